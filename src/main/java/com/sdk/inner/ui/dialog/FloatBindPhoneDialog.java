/*
 * Binds a phone number to the logged-in account from a bottom-anchored dialog. A code request is
 * allowed at most once per 120 seconds, tracked by the class-level uiState.timeAuth stamp, so the
 * limit holds across dialog instances. The SMS and binding requests run on worker threads and
 * report through handler, which runs the countdown button, toasts and success bookkeeping.
 * errorMsg carries the failure text from those threads to handler.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatBindPhoneDialog extends Dialog implements View.OnClickListener {
	private EditText et_phone_number,et_phone_code;
	private Button btn_binding,btn_get_code;
	private NewsBean newsBean;

	private Context context;
	private Timer timer;
	
	/**
	 * Message codes for handler; MSG_TIMER ticks the countdown, the other two report the result of
	 * the binding thread (MSG_BINDING_FAIL also that of a refused code request).
	 */
	private final int MSG_TIMER = 1;
	private final int MSG_BINDING_SUCCESS = 2;
	private final int MSG_BINDING_FAIL = 3;
	
	private String errorMsg = "";
	/**
	 * Non-null while a binding request is in flight; onClick uses it to ignore repeated taps on
	 * the bind button.
	 */
	private Dialog mLoadingDialog;

	public FloatBindPhoneDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_bind_phone"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
		
		et_phone_number = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_et_phone_number"));
		et_phone_code = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_et_phone_code"));
		btn_get_code = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_btn_get_code"));
		btn_binding = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_btn_binding"));
		btn_get_code.setOnClickListener(this);
		btn_binding.setOnClickListener(this);
		ControlUI.getInstance().mFloatBindPhoneDialog = this;
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
			return;
		}
		
		// isInputEmpty catches a blank field first, so only the 11-character length rule of
		// checkPhoneInput applies here; "1381234567" (10 digits) gets a toast and no request.
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_btn_get_code")) {
			Toast toast = null;
			if(isInputEmpty()){
				toast = Toast.makeText(context, "请输入正确的手机号码!", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}else{
				
				String phone = et_phone_number.getText().toString().trim();
				
				String phoneCheck = checkPhoneInput(phone);
				if(phoneCheck == null) {
					refreshAuthMsg(phone, false);
				}else {
					toast = Toast.makeText(context, phoneCheck, Toast.LENGTH_SHORT);
					toast.show();
				}
				return;
			}
			
	
		}
		
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_btn_binding")) {
			if(mLoadingDialog != null) {
				return;
			}
			doBinding();
		}
		
		
	}

	
	private boolean isInputEmpty(){
		if(TextUtils.isEmpty(et_phone_number.getText().toString().trim())){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns null when the number is acceptable, otherwise the message to toast; only emptiness
	 * and length are checked, not digits.
	 */
	private String checkPhoneInput(String phone){
		String error = null;
		if(TextUtils.isEmpty(phone)){
			error = "手机号为空！";
		}else if(phone.length() != 11){
			error = "请输入正确的手机号码!";
		}
		return error;
	}
	
	
	
	/**
	 * 获取认证码
	 */
	private void refreshAuthMsg(final String phone, boolean runTime) {
		long currTime = System.currentTimeMillis();

		if (runTime) {
			//请求倒计时回调中，且保持原来的倒计时状态
			if (currTime - uiState.timeAuth > 120000L) {
				return;
			}
		} else {
			//点击获取认证码，且处于可以点击“获取认证码”的状态
			if (currTime - uiState.timeAuth > 120000L) {
				uiState.timeAuth = currTime;
			} else {
				return;
			}
			
			// The SMS request runs on a worker thread. The countdown starts only once the code was
			// sent; a refusal or an unreadable reply clears the stamp and shows its message.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String msg = ControlCenter.getInstance().getmLoginService().sendBindAuthMsg(phone);
					errorMsg = "验证出错!";
					if(!TextUtils.isEmpty(msg)){
						try {
							JSONObject result = new JSONObject(msg);
							JSONObject res_state = result.getJSONObject("state");
							int error_code = res_state.getInt("code");
							if(error_code == 1){
								refreshAuthMsg(null, true);
								return;
							}
							errorMsg = res_state.getString("msg");
						} catch (Exception e) {
			
						}
					}
					// Clearing the stamp to 0 lets the next click pass the 120-second check at
					// once.
					uiState.timeAuth = 0;
					handler.sendEmptyMessage(MSG_BINDING_FAIL);
				}
			}).start();
			return;
		}


		// Fires immediately and then every 1000 ms; each tick only posts MSG_TIMER, so the button
		// is changed by handler and not by the timer thread.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_TIMER);
			}
		}, 0, 1000);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the dialog, so the
	 * view updates below run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_TIMER) {
				// Seconds left truncate toward zero: 30500 ms after the stamp gives (120000 -
				// 30500) / 1000 = 89. At 0 or below the button is re-enabled and the timer stops.
				int leftSeconds = (int) ((120000L - (System.currentTimeMillis() - uiState.timeAuth)) / 1000);
				setTimerButton(leftSeconds);
				if (leftSeconds <= 0 && timer != null) {
					timer.cancel();
				}
			} else if(msg.what == MSG_BINDING_SUCCESS){
				closeLoading();
				Toast.makeText(context, "手机绑定成功", Toast.LENGTH_SHORT).show();
				//改变绑定状态
				ControlCenter.getInstance().getBaseInfo().loginResult.setBindPhone(true);
				ControlUI.getInstance().closeSDKUI();
				ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
				ControlUI.getInstance().mFloatUserDialog.setRedState();
				
				dismiss();
			}else if(msg.what == MSG_BINDING_FAIL){
				closeLoading();
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				
			}
		}
	};


	/**
	 * 设置按钮显示与提示语
	 */
	private void setTimerButton(int runTime) {
		if (runTime > 0) {
			btn_get_code.setBackground(uiUtils.createAuthDrawableN());
			btn_get_code.setText(runTime + "秒内有效");
			btn_get_code.setEnabled(false);
		} else {
			btn_get_code.setBackground(uiUtils.createAuthDrawable());
			btn_get_code.setText("获取验证码");
			btn_get_code.setEnabled(true);
		}
	}
	
	
	/**
	 * Needs both fields non-empty; the 11-digit rule is not applied here, and the account name
	 * comes from the current login.
	 */
	private void doBinding(){
		final String phone = et_phone_number.getText().toString().trim();
		final String code = et_phone_code.getText().toString().trim();
		if(!TextUtils.isEmpty(phone) && ! TextUtils.isEmpty(code)){
			showLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpResultData result = ControlCenter.getInstance().getmLoginService().bindingPhone(ControlCenter.getInstance().getBaseInfo().login.getUserName(), phone, code);
						// optInt yields 0 when "code" is missing, so such a reply counts as a
						// failure and shows its msg.
						int net_state = result.state.optInt("code");
						String msg = result.state.optString("msg");
						
						if(net_state == 1){
							handler.sendEmptyMessage(MSG_BINDING_SUCCESS);
						}else{
							errorMsg = msg;
							handler.sendEmptyMessage(MSG_BINDING_FAIL);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						errorMsg = "验证出错!";
						handler.sendEmptyMessage(MSG_BINDING_FAIL);
					}
					
				}
			}).start();
			
		}else{
			Toast.makeText(context, "输入不能为空！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	private void showLoading() {
        if (mLoadingDialog != null){
            return;
        }
        String username = et_phone_number.getText().toString().trim();
        // The typed phone number is passed where LoadingBase takes a user name.
        mLoadingDialog = new LoadingBase(context, username, "绑定手机...");
       
        mLoadingDialog.show();
    }

    private void closeLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

	

}
