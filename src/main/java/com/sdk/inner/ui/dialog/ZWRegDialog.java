/*
 * Registers a new account from an account name and password typed by the user, or filled in ahead
 * of time by the quick-login flow through the three-argument constructor. On submit, the trimmed
 * input is stored in the shared BaseInfo.regName and checked against local rules. The agreement
 * checkbox must be checked, and the request then goes to ControlUI.doLoadingReg. Closing the
 * dialog returns to the main login UI.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.StringHelper;

public class ZWRegDialog extends Dialog  implements android.view.View.OnClickListener{
    private Context mContext;
    private EditText mAcountEdit;
    private EditText mPsdEdit;
	private CheckBox mCheckBox;
	private String mAccount;
	private String mPwd;
		
    public ZWRegDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"dialogFullScreen"));
        mContext = context;
    }
	/**
	 * Used by quick login; empty or null values leave the fields blank, because onCreate fills
	 * them only when they are not empty.
	 */
	public ZWRegDialog(Context context,String account,String pwd) {
		super(context, ResourceUtil.getStyleResIDByName(context,"dialogFullScreen"));
		mContext = context;
		mAccount = account;
		mPwd = pwd;
	}

	/**
	 * Shared SDK info, fetched when the dialog is built; submit writes the typed account name into
	 * it.
	 */
	BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_layout_reg_acount"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"submit")).setOnClickListener(this);
        mAcountEdit = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_layout_login_acount_editacount"));
        mPsdEdit = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_layout_login_acount_psd"));

		if(!TextUtils.isEmpty(mAccount)){
			mAcountEdit.setText(mAccount);
		}
		if(!TextUtils.isEmpty(mPwd)){
			mPsdEdit.setText(mPwd);
		}

		mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_checkbox"));
		findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_user_xieyi")).setOnClickListener(this);
		findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_privacy")).setOnClickListener(this);

        ControlUI.getInstance().mZWRegDialog = this;
        setCanceledOnTouchOutside(false);

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
    
    /**
     * Returns null when the input passes, or the first error found. The rules are checked in
     * order: both fields filled, account 4 to 15 characters, password at least 6, password
     * different from the account, then no Chinese characters and no spaces. For example, "abc"
     * with "123456" fails on account length before the password is looked at. If a StringHelper
     * check throws, a general input error is returned.
     */
    private String checkInput(String theAcount,String thePsd) {
		String error = null;
		if (TextUtils.isEmpty(theAcount) || TextUtils.isEmpty(thePsd)) {
			error =  "账号或密码都不能为空！";
		} else if (theAcount.length() < 4) {
			error ="账号不能低于4位字符";
		} else if (theAcount.length() > 15) {
			error = "账号不能多于15位字符";
		}
		else if (thePsd.length() < 6) {
			error = "密码不能低于6位字符";
		} else if (thePsd.equals(theAcount)) {
			error = "账号和密码不能一样！";
		} else {
			try {
				if(StringHelper.hasChinese(theAcount) || StringHelper.hasChinese(thePsd)){
					error = "账号密码中不能包含中文";
					return error;
				}
				if(StringHelper.hasSpace(theAcount)|| StringHelper.hasSpace(thePsd)){
					error = "账号或密码中不能包含空格";
					return error;
				}
			}catch (Exception e){
				e.printStackTrace();
				error = "账号密码输入错误";
			}
		}
		return error;
	}

    public void onClick(View v) {
        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"float_close")){
            dismiss();
            // Returns to the main login screen, since this dialog is reached from there or from
            // phone login.
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
        
        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"submit")){
        	String theAcount,thePsd;
        	theAcount = mAcountEdit.getText().toString().trim();
        	thePsd = mPsdEdit.getText().toString().trim();
			
			// Stored before validation, so regName keeps the last typed name even when the input
			// is then rejected.
			baseInfo.regName = theAcount;

        	String errString = checkInput(theAcount, thePsd);

			if (null != errString) {
				Toast toast = Toast.makeText(mContext, errString, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}

			// The input rules are checked before the agreement checkbox, so a bad input shows its
			// own error first.
			if (!mCheckBox.isChecked()) {
				Toast toast = Toast.makeText(mContext, "请勾选同意用户协议及隐私协议，即可进入游戏", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
            //注册
            ControlUI.getInstance().doLoadingReg(theAcount, thePsd);
        }
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")) {
			WebDialog dialog = new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT);
			dialog.show();
		}
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")) {
			WebDialog dialog = new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.PRIVACY_AGREEMENT);
			dialog.show();
		}
    }
}
