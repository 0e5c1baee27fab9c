/*
 * Lets a user reset the account password with a phone number, a texted verification code and a new
 * password typed twice. onClick routes the close button to dismiss. It routes the get-code button,
 * after a phone check, to refreshAuthMsg, and the submit button to doResetPass. Network calls run
 * on worker threads and report back only by posting codes to the Handler, which closes the loading
 * dialog, shows toasts, ends the session on success, or redraws the countdown button each second.
 * The shared uiState.timeAuth stamp records when a code was last requested, so a countdown begun
 * earlier resumes when the dialog is created again within 120 seconds.
 */
package com.sdk.inner.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PhoneUtils;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.StringHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZWChangePsdByPhoneDialog extends Dialog implements android.view.View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtCode;

    private Button mBtnGetCode;
    private EditText mEtPwd;
    private EditText mEtPwd2;
    private Context mContext;
    private Dialog mLoadingDialog;
    /**
     * Written by worker threads and read by the Handler when MSG_RESET_FAIL or an unknown code
     * arrives, so it must be set before the message is posted.
     */
    private String errorMsg = "";
    private final int MSG_RESET_SUCCESS = 2;
    private final int MSG_RESET_FAIL = 3;
    /**
     * Posted once a second by the Timer while a countdown runs; the two other codes carry the
     * result of a worker request.
     */
    private final int MSG_TIMER = 1;
    private EditText passnewcomfirm;
    /**
     * Replaced with a new Timer each time refreshAuthMsg starts a countdown, and cancelled by the
     * Handler once the remaining time reaches zero.
     */
    private Timer timer;

    public ZWChangePsdByPhoneDialog(Context context) {
        // The style and every view id below are looked up by resource name at runtime, so the
        // names must exist in the host app's resources.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.mContext = context;
    }

    public void onClick(View v) {
        // Each click resolves the ids by name and compares them with the clicked view's id; a view
        // matching none of the three is ignored.
        if (v.getId() == ResourceUtil.getIdResIDByName(
                this.getContext(), "float_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(
                this.getContext(), "submit")) {
            doResetPass();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this.getContext(), "btn_get_code")) {
            String phone = mEtPhone.getText().toString().trim();
            // Only the phone is checked here; refreshAuthMsg then silently ignores the tap if the
            // last request was within 120 seconds.
            if (!PhoneUtils.isChinaPhoneLegal(phone)) {
                Toast.makeText(mContext, "手机号不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            refreshAuthMsg(phone, false);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this.getContext(), "dialog_float_change_password_by_phone"));
        mEtPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "et_pwd"));
        mEtPwd2 = (EditText) findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "et_pwd_2"));

        mEtPhone = (EditText) findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "et_phone"));
        mEtCode = (EditText) findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "et_code"));
        mBtnGetCode = (Button) findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "btn_get_code"));
        mBtnGetCode.setOnClickListener(this);

        passnewcomfirm = (EditText) findViewById(ResourceUtil.getIdResIDByName(
                this.getContext(), "edit_new_password_confirm"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "float_close"))
                .setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "submit"))
                .setOnClickListener(this);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // With isFirst true nothing is sent: a countdown starts only if a code was requested less
        // than 120 seconds ago, otherwise the button keeps its layout state.
        refreshAuthMsg(null, true);

    }

    // 重置密码
    private void doResetPass() {
        // All four fields are read and trimmed into final locals before validation, so the worker
        // thread below uses these copies and never touches the views.
        final String pwd = mEtPwd.getText().toString().trim();
        final String pwdConfirm = mEtPwd2.getText().toString().trim();
        final String phone = mEtPhone.getText().toString().trim();
        final String code = mEtCode.getText().toString().trim();

        String errorStr = checkInput(phone,pwd, pwdConfirm, code);
        if (errorStr != null) {
            Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading dialog is labelled with the phone number stored in BaseInfo, not the one
        // typed in the field.
        String phoneNum = ControlCenter.getInstance().getBaseInfo().phoneNum;

        // showLoading returns early while a loading dialog is open, so a repeated tap reuses that
        // dialog but still starts its own request.
        showLoading(phoneNum);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    HttpResultData result = ControlCenter.getInstance().getmLoginService()
                            .resetPasswordByMobile(phone, code, pwd);

                    LogUtil.d("重置密码:"+result.toString());
                    // result.state holds the server status: code 1 means success, and any other
                    // value sends its msg to the failure toast; a missing key throws into the
                    // catch below.
                    int resultCode = result.state.getInt("code");
                    String msg = result.state.getString("msg");

                    if (resultCode == 1) {
                        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                        // On success the new password goes into BaseInfo, the saved login list
                        // entry for the current user name and the in-memory login, all before
                        // success is posted.
                        baseInfo.resetPass = pwd;

                        // 修改loginlist中的密码
                        CommonFunctionUtils.update_loginList(mContext, baseInfo.loginList, baseInfo.login.getUserName(), pwd);
                        baseInfo.login.setPassword(pwd);
                        handler.sendEmptyMessage(MSG_RESET_SUCCESS);
                    } else {
                        errorMsg = msg;
                        handler.sendEmptyMessage(MSG_RESET_FAIL);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a null result, ends as this generic failure toast.
                    errorMsg = "重置密码出错!";
                    handler.sendEmptyMessage(MSG_RESET_FAIL);
                }
            }
        }).start();
    }

    // 检查输入的内容是否合法
    private String checkInput(String phone,String pwd, String pwdConfirm,String code) {
        // Returns the message of the first failed rule, or null when all pass, in this order:
        // phone format, empty password, length under 6, spaces, mismatch with the confirmation,
        // empty code, code under 4 characters. For example, password "12345" fails on length
        // before its confirmation is compared.
        if (! PhoneUtils.isChinaPhoneLegal(phone)){
            return "手机号不正确";
        }else if (TextUtils.isEmpty(pwd)) {
            return "密码不能为空！";
        } else if (pwd.length() < 6) {
            return "密码不能低于6位字符";
        } else if (StringHelper.hasSpace(pwd) || StringHelper.hasSpace(pwd)) {
            return "密码中不能包含空格";
        } else if (!pwd.equals(pwdConfirm)) {
            return "两次密码不一致";
        } else if (TextUtils.isEmpty(code)) {
            return "验证码不能为空";
        } else if (code.length()<4){
            return "验证码错误";
        }
        return null;
    }

    // 关闭loading
    private void closeLoading() {
        // Called only from the Handler; nulling the field lets the next showLoading create a fresh
        // dialog.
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
     * isFirst true only starts the one-second Timer, and only when uiState.timeAuth is under 120 s
     * old. isFirst false refuses inside that window; otherwise it stamps the current time and
     * requests a code on a worker thread. That thread re-enters with isFirst true on success.
     * Example: a code requested at t and the dialog reopened at t+30 s starts a countdown showing
     * 90.
     */
    private void refreshAuthMsg(final String phone, boolean isFirst) {
        long timeCur = System.currentTimeMillis();
        if (isFirst) {
            if (timeCur - uiState.timeAuth > 120 * 1000) {
                return;
            }
        } else {
            // A tap 60 seconds after the last request returns here without any message.
            if (timeCur - uiState.timeAuth <= 120 * 1000) {
                return;
            }
            // Stamping before the request makes a second tap during the network call fail the
            // check above.
            uiState.timeAuth = timeCur;
            // The request runs on a worker thread; the countdown starts only once the code was sent,
            // and a refusal or a malformed response clears the stamp and shows its message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phone);
                    // Default failure text, replaced by the server's msg when the response parses
                    // but its state code is not 1.
                    errorMsg = "重置密码出错!";
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean success = (jsonObject.getJSONObject("state").getInt("code") == 1);
                            if (success) {
                                // Runs on the worker thread; the Timer only posts MSG_TIMER, so
                                // button updates still happen on the Handler's thread.
                                refreshAuthMsg(null, true);
                                return;
                            }
                            errorMsg = jsonObject.getJSONObject("state").getString("msg");
                        } catch (Exception e) {
                            // a malformed response keeps the message set above
                        }
                    }
                    // Resetting the stamp to 0 lets the next tap pass the cooldown check at once.
                    uiState.timeAuth = 0;
                    handler.sendEmptyMessage(MSG_RESET_FAIL);
                }
            }).start();
            return;
        }
        timer = new Timer();
        // Delay 0 and period 1000 ms, so the button changes on the first tick and then once a
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TIMER);
            }
        }, 0, 1000);

    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the dialog; all toasts and view updates for worker results happen here.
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
            }else if (msg.what == MSG_TIMER){
                long time = 120 * 1000;
                // Remaining whole seconds of the 120-second window: a stamp 30.5 s old gives
                // (120000 - 30500) / 1000 = 89 after int truncation.
                int remainTime = (int) ((time - (System.currentTimeMillis() - uiState.timeAuth)) / 1000);
                setTimerButton(remainTime);
                // On the tick where the value reaches zero or below, setTimerButton has already
                // restored the button, so the Timer can stop.
                if (remainTime<=0 && timer!=null){
                    timer.cancel();
                }
            } else {
                // Any other message code also shows the current errorMsg.
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * View.setBackground needs API 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTimerButton(int remainTime) {
        // A positive count disables the button and shows the countdown text; zero or below
        // re-enables it with the default label.
        if (remainTime > 0) {
            mBtnGetCode.setBackground(uiUtils.createAuthDrawableN());
            mBtnGetCode.setText(remainTime + "秒内有效");
            mBtnGetCode.setEnabled(false);
        } else {
            mBtnGetCode.setBackground(uiUtils.createAuthDrawable());
            mBtnGetCode.setText("获取验证码");
            mBtnGetCode.setEnabled(true);
        }
    }

}
