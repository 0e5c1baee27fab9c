/*
 * Logs in with a phone number and an SMS verification code, and offers links to account login,
 * registration and the agreement pages. Sending a code stamps the shared uiState.timeAuth, and a
 * one-second Timer posts MSG_TIMER to a main-thread Handler that counts the send button down over
 * a 120-second window. Because the stamp lives in uiState and not in the dialog, a newly opened
 * dialog resumes a countdown still in progress. reset clears the stamp whenever the dialog is
 * dismissed or backed out of. onStop reopens the main login UI unless the user moved on to another
 * screen, which is tracked by isStartMainLogin.
 */
package com.sdk.inner.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZWPhoneLoginDialog extends Dialog implements android.view.View.OnClickListener{
    private Context mContext;
    private EditText mPhone,mCode;
    private CheckBox mCheckBox;
    private Button submitLogin,submitCode;
    private ZWAcountLoginDialog mZWAcountLoginDialog;
    private ZWRegDialog mZWRegDialog;
    private Timer timer;
	private TextView mTvXieyi;
	private String errorMsg = "";
	/**
	 * True means closing this dialog should bring back the main login UI in onStop; moving to
	 * registration, account login or a login attempt sets it to false, and closing or backing out
	 * sets it to true again.
	 */
	private boolean isStartMainLogin = true;
	private final int MSG_TIMER = 1;
	private final int MSG_REG_SUCCESS = 2;
	private final int MSG_REG_FAIL = 3;
	/**
	 * Created on the main thread, so Timer ticks from the background thread are handled here and
	 * can safely change the button.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==MSG_TIMER){
				long timerLen = 1000 * 120;
				long currentTime = System.currentTimeMillis();
				// Seconds left in the 120 s window; for example, a code sent 30 000 ms ago gives
				// (120000 - 30000) / 1000 = 90.
				int authTimeout = (int) ((timerLen - (currentTime - uiState.timeAuth)) / 1000);
				setTimerButton(authTimeout);
				// Once the window has run out, the button is already re-enabled above, and the
				// timer stops ticking.
				if (authTimeout <= 0) {
					if (timer != null) {
						timer.cancel();
					}
				}
			}else if(msg.what == MSG_REG_SUCCESS){
				Toast.makeText(mContext,"手机登陆成功",Toast.LENGTH_SHORT).show();
				ControlUI.getInstance().closeSDKUI();
				// After a phone login succeeds, clears the p value kept in the shared login info
				// and stores a flag in shared preferences saying a mobile login has happened.
				ControlCenter.getInstance().getBaseInfo().login.setPassword("");
				CommonFunctionUtils.setSharePreferences(mContext, "SDK_MOBILELOGIN_FLAG",true);
			}else if(msg.what == MSG_REG_FAIL){
				if("手机号已被注册".equals(errorMsg)){
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

    public ZWPhoneLoginDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"dialogFullScreen"));
        mContext = context;
    }

	/**
	 * Every dismissal also resets the code button and clears the send stamp, so a code can be
	 * requested again at once next time.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		reset();
	}

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_layout_login_phone"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(),"float_close")).setOnClickListener(this);
		findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_phone")).setOnClickListener(this);
		findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_reg")).setOnClickListener(this);
		submitCode = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(),"submit_code"));
        submitLogin = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(),"submit"));
		mPhone = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_layout_login_acount_editacount"));
        mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_checkbox"));
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_user_xieyi")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_privacy")).setOnClickListener(this);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }
		// Fills in a phone number saved earlier under "phone_number" in the shared store.
		String phoneString = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_number");
		mPhone.setText(phoneString);
		mCode = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_layout_login_acount_psd"));
        submitCode.setOnClickListener(this);
        submitLogin.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        ControlUI.getInstance().mZWPhoneLoginDialog = this;

		// With isLaunch true this only resumes a countdown that is still running; it never sends a
		// code.
		refreshAuthMsg(null,true);
    }

    @Override
    public void onClick(View v) {
        // Marks the dialog so onStop brings back the main login UI.
        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"float_close")){
			isStartMainLogin = true;
            dismiss();
			reset();
        }

        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"login_textview_reg")){
            if(mZWRegDialog==null)
                mZWRegDialog = new ZWRegDialog(mContext);
            mZWRegDialog.show();
			isStartMainLogin = false;
            dismiss();
        }

		if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"login_textview_phone")){
			if(mZWAcountLoginDialog==null){
				mZWAcountLoginDialog = new ZWAcountLoginDialog(mContext);
			}
			mZWAcountLoginDialog.show();
			isStartMainLogin = false;
			dismiss();
		}

		//发送验证码
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit_code")) {
			// The agreement checkbox is checked first, then empty input, then the number format;
			// the first rule that fails shows a toast and stops.
			if (!mCheckBox.isChecked()) {
				Toast.makeText(mContext, "请勾选同意用户协议及隐私协议，即可进入游戏", Toast.LENGTH_SHORT).show();
				return;
			}
			if (isInputEmpty()) {
				Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			String phone = mPhone.getText().toString().trim();
			String errString = checkPhoneInput(phone);
			if (errString != null) {
				Toast.makeText(mContext, errString, Toast.LENGTH_SHORT).show();
				return;
			} else {
				refreshAuthMsg(phone, false);
			}

		}
		//登陆部分
		else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(), "submit")){
			if (!mCheckBox.isChecked()) {
				Toast.makeText(mContext, "请勾选同意用户协议及隐私协议，即可进入游戏", Toast.LENGTH_SHORT).show();
				return;
			}
			//确认验证码登陆，进入到验证过程
			if(TextUtils.isEmpty(mPhone.getText().toString())){
				Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(mCode.getText().toString())){
				Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			// Hands the number and code to ControlUI to log in; this dialog stays open, and the
			// success path in the handler closes the SDK UI.
			ControlUI.getInstance().doLoadingLoginMobile(mPhone.getText().toString(), mCode.getText().toString());
			isStartMainLogin = false;
		}
        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"login_textview_user_xieyi")){
            WebDialog dialog = new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT);
            dialog.show();
        }
        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"login_textview_privacy")){
            WebDialog dialog = new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.PRIVACY_AGREEMENT);
            dialog.show();
        }
    }

	/**
	 * Returns null when the number is valid, or else an error text. A valid number has 11 digits,
	 * starts with 1 and has a second digit from 2 to 9: "13800000000" passes, while "10800000000"
	 * or a 10-digit string fails.
	 */
	private String checkPhoneInput(String phone) {
		String mobilePatten = "[1][23456789]\\d{9}";
		String error = null;
		if (TextUtils.isEmpty(phone)) {
			error = "手机号为空！";
		} else {
			boolean isInvalid = phone.length() != 11
					| !phone.matches(mobilePatten);
			if (isInvalid) {
				error = "手机号码格式错误!";
			}
		}
		return error;
	}

	private boolean isInputEmpty() {
		if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
			return true;
		}
		return false;
	}

	//重置
	private void reset() {
		uiState.timeAuth = 0;
		submitCode.setBackground(uiUtils.createAuthDrawable());
		submitCode.setText("获取验证码");
		submitCode.setEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(isStartMainLogin){
			ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
		}
	}

	/**
	 * With isLaunch false this sends a code, on a worker thread, only when no window is open. It
	 * stamps the time before sending; once the code was sent the countdown starts as with isLaunch
	 * true, while a reply whose state code is not 1, or that cannot be parsed, clears the stamp and
	 * is shown as a toast. With isLaunch true, a call that does not return early starts a Timer
	 * that ticks at once and then every second.
	 */
	private void refreshAuthMsg(final String phone, final boolean isLaunch) {
		final long timerLen = 1000 * 120;
		long currentTime = System.currentTimeMillis();

		if (isLaunch) {
			if ((currentTime - uiState.timeAuth) > timerLen)
				return;
		} else {
			// A tap within 120 s of the last send does nothing, which stops repeated sends while
			// the button might still be enabled.
			if ((currentTime - uiState.timeAuth) <= timerLen)
				return;
			uiState.timeAuth = currentTime;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String result = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phone);
					errorMsg = "连接服务器失败";
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jo = new JSONObject(result);
							int stateCode = jo.getJSONObject("state").getInt("code");
							if (stateCode == 1) {
								refreshAuthMsg(null, true);
								return;
							}
							errorMsg = jo.getJSONObject("state").getString("msg");
						}catch (Exception e){
							
						}
					}
					uiState.timeAuth = 0;
					handler.sendEmptyMessage(MSG_REG_FAIL);
				}
			}).start();
			return;
		}

		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_TIMER);
			}
		}, 0, 1000);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setTimerButton(int time){
		if (time > 0) {
			submitCode.setBackground(uiUtils.createAuthDrawableN());
			submitCode.setText(time + "秒内有效");
			submitCode.setEnabled(false);
		}else{
			submitCode.setBackground(uiUtils.createAuthDrawable());
			submitCode.setText("获取验证码");
			submitCode.setEnabled(true);
		}
	}

    public void onBackPressed(){
		isStartMainLogin = true;
		super.onBackPressed();
		reset();
    }
}
