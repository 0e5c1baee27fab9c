/*
 * Lets a logged-in user change the password by typing the old password and a new one twice. Submit
 * validates on the main thread against the password held in BaseInfo's login, then calls
 * resetPassword on a worker thread. The worker stores the new credentials or writes errorMsg, and
 * posts a code that the Handler turns into toasts, closed dialogs and a delayed logout. The
 * loading dialog is created by showLoading and cleared only by the Handler.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.StringHelper;

public class ZWChangePsdDialog extends Dialog implements View.OnClickListener {
    private EditText passold;
    private EditText passnew;
    private EditText passnewcomfirm;
    private Context mContext;
    private Dialog mLoadingDialog;

    private String errorMsg = "";
    /**
     * Holds the MD5 digest of the typed old password, which is what the request sends.
     */
    private String mPwdOld;
    private final int MSG_RESET_SUCCESS = 2;
    private final int MSG_RESET_FAIL = 3;

    public ZWChangePsdDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(
                this.getContext(), "float_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(
                this.getContext(), "submit")) {
            doResetPass();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this.getContext(), "dialog_float_change_password"));
        passold = (EditText) findViewById(ResourceUtil.getIdResIDByName(
                this.getContext(), "edit_old_password"));
        passnew = (EditText) findViewById(ResourceUtil.getIdResIDByName(
                this.getContext(), "edit_new_password"));
        passnewcomfirm = (EditText) findViewById(ResourceUtil.getIdResIDByName(
                this.getContext(), "edit_new_password_confirm"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "float_close"))
                .setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "submit"))
                .setOnClickListener(this);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);



    }

    // 重置密码
    private void doResetPass() {
        final String newPwd = passnew.getText().toString().trim();
        final String confirmPwd = passnewcomfirm.getText().toString().trim();
        mPwdOld = passold.getText().toString().trim();

        // The digest is taken before validation, so it is overwritten on every submit even when
        // checkInput then fails.
        mPwdOld = MD5.getMD5String(mPwdOld);


        // checkInput reads the old password field again itself, not mPwdOld.
        String errorStr = checkInput(newPwd, confirmPwd);
        if (errorStr != null) {
            Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneNum = ControlCenter.getInstance().getBaseInfo().phoneNum;
        showLoading(phoneNum);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Sends the new password as typed and the old one as its digest; a state code
                    // of 1 means success, and any other value routes msg to the failure toast.
                    HttpResultData result = ControlCenter.getInstance().getmLoginService()
                            .resetPassword("", newPwd, mPwdOld);

                    LogUtil.d("重置密码:"+result.toString());
                    int code = result.state.getInt("code");
                    String msg = result.state.getString("msg");

                    if (code == 1) {
                        // 修改loginlist中的密码

                        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
                        // On success BaseInfo, the saved login list entry for the current user
                        // name and the in-memory login all take the new password before success is
                        // posted.
                        info.resetPass = newPwd;

                        CommonFunctionUtils.update_loginList(mContext, info.loginList, info.login.getUserName(), newPwd);
                        info.login.setPassword(newPwd);
                        handler.sendEmptyMessage(MSG_RESET_SUCCESS);
                    } else {
                        errorMsg = msg;
                        handler.sendEmptyMessage(MSG_RESET_FAIL);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a null result or a missing state key, ends as this
                    // generic failure toast.
                    errorMsg = "重置密码出错!";
                    handler.sendEmptyMessage(MSG_RESET_FAIL);
                }
            }
        }).start();
    }

    // 检查输入的内容是否合法
    private String checkInput(String newPwd, String confirmPwd) {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();

        // The old password is compared as plain trimmed text with login.getPassword(), not with
        // the digest; a mismatch stops before any new-password rule is checked.
        if (!passold.getText().toString().trim().equals(info.login.getPassword() )) {
            return "原密码输入错误";
        }
        // Rules run in order: both fields non-empty, both at least 6 characters, equal, not the
        // same as the user name, no spaces. Example: "abc123" and "abc124" pass the length rule
        // and fail the equality rule.
        if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
            if (newPwd.length() < 6 || confirmPwd.length() < 6) {
                return "密码不能低于6位字符";
            }
            if (!TextUtils.equals(newPwd, confirmPwd)) {
                return "两次输入密码不一致";
            }
            if (TextUtils.equals(newPwd, info.login.getUserName())) {
                return "账号和密码不能一致";
            }
            // An exception from the space check returns a generic message instead of reaching the
            // server.
            try {
                if (StringHelper.hasSpace(newPwd) ||  StringHelper.hasSpace(confirmPwd)) {
                    return "密码中不能包含空格";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "密码输入错误";
            }
        } else {
            return "密码不能为空！";
        }

        return null;
    }

    // 关闭loading
    private void closeLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void showLoading(String account) {
        if (mLoadingDialog != null) {
            return;
        }
        mLoadingDialog = new LoadingBase(mContext, account, "重置密码...");
        mLoadingDialog.show();
    }

    /**
     * Bound to the Looper of the thread that constructs the dialog; it is the only place worker
     * results reach the views and toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESET_SUCCESS) {
                closeLoading();
                Toast.makeText(mContext, "密码重置成功,请重新登陆", Toast.LENGTH_SHORT).show();
                // 登出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // 退出登录
                        ControlCenter.getInstance().logout();

                    }
                }, 2000);

                ControlUI.getInstance().mFloatUserDialog.dismiss();

                ControlUI.getInstance().closeSDKUI();

                dismiss();

            } else if (msg.what == MSG_RESET_FAIL) {
                closeLoading();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

}
