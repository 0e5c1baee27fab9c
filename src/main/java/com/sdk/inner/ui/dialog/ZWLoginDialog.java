/*
 * Shows the SDK's first login screen, offering account login, phone login or quick registration,
 * and opens the matching dialog when one is tapped. Each choice shows the next dialog first and
 * then dismisses this one, so a dialog stays on screen during the change. Quick registration fills
 * in a random account and password and passes them to the registration dialog. Tapping the logo
 * five times shows a toast with the SDK version and app id.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

public class ZWLoginDialog extends Dialog  implements android.view.View.OnClickListener{
    private Context mContext;
	BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
	private ZWRegDialog mZWRegDialog;
	/**
	 * Both start empty, so the first quick-login tap generates them; later taps on the same
	 * instance reuse the pair it generated.
	 */
	String account = "";
	String password = "";
	private ImageView mIvLogo;
	/**
	 * Counts logo taps toward the hidden info toast and goes back to 0 each time that toast is
	 * shown.
	 */
	private int mLogoClickTimes = 0;
    public ZWLoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_layout_login"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(),"layout_account")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"layout_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"layout_quicklogin")).setOnClickListener(this);

        // Registers this instance with the shared ControlUI, so other parts of the SDK can reach
        // the open login dialog.
        ControlUI.getInstance().mZWLoginDialog = this;
        setCanceledOnTouchOutside(false);
		mIvLogo = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_logo"));
		mIvLogo.setOnClickListener(this);
    }

	/**
	 * Left empty so the back key cannot close the dialog; the user must pick one of the login
	 * options.
	 */
	@Override
    public void onBackPressed(){
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "layout_account")) {
			ZWAcountLoginDialog dialog = new ZWAcountLoginDialog(mContext);
			dialog.show();
			dismiss();
		}
		else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "layout_phone")) {
			ZWPhoneLoginDialog dialog = new ZWPhoneLoginDialog(mContext);
			dialog.show();
			dismiss();
		}
		// 注册部分
		else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "layout_quicklogin")) {
			if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
				account  = CommonFunctionUtils.getRandomAccount();
				password = CommonFunctionUtils.getRandomPassword();
			}
			// Built once and cached, so reopening quick login shows the same dialog with the
			// credentials generated first.
			if (mZWRegDialog == null) {
				mZWRegDialog = new ZWRegDialog(mContext,account,password);
			}
			mZWRegDialog.show();
			dismiss();
		}

		if(v.getId() == mIvLogo.getId()){
			mLogoClickTimes ++;
			// Example: the fifth tap makes the count 5, which is more than 4, so the count goes
			// back to 0 and the toast is shown.
			if(mLogoClickTimes>4){
				mLogoClickTimes = 0;
				Toast.makeText(mContext,"sdkVersion:3.1.1\rappid:"+baseInfo.gAppId,Toast.LENGTH_LONG).show();
			}
		}
	}
}
