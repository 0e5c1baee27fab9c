/*
 * Shows the personal account center, with entries to change the password, bind a phone, complete
 * real-name verification and log out. initView reads the login info once. When bindPhone is "1",
 * it appends the masked phone number to the bind label and colors it. Each entry checks that same
 * login info before opening its own dialog. Logout shows a loading dialog and calls the login
 * control, then reports to the SDK listener, to the dismiss listener set through setListener, and
 * dismisses.
 */
package com.game.sdk.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.interfaces.LiulianCenterDotListener;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.common.StringUtil;
import com.game.sdk.view.LoadingDialog;

/**
 * 	个人账户中心
 */
public class UserAccountDialog extends BaseDialogFragment implements View.OnClickListener {

	private TextView llhy_change_pwd,llhy_binding_phone,llhy_user_fcm;
	private Button llhy_user_logout;
	private LoginReturn mLoginInfo;
	/**
	 * Result callback for LiulianLoginControl.logout; both methods receive a message string.
	 */
	public interface LogoutCallback{
		public void success(String msg);
		public void fail(String msg);
	}
	@Override
	public void initView(View view) {
		mLoginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
		this.llhy_change_pwd = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_change_pwd","id"));
		this.llhy_change_pwd.setOnClickListener(this);
		this.llhy_binding_phone = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_binding_phone","id"));
		this.llhy_binding_phone.setOnClickListener(this);
		this.llhy_user_fcm = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_user_fcm","id"));
		this.llhy_user_fcm.setOnClickListener(this);

		this.llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
		this.llhy_close_img.setOnClickListener(this);

		this.llhy_user_logout = (Button) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_user_logout_btn","id"));
		this.llhy_user_logout.setOnClickListener(this);

		// A bindPhone value of "1" counts as a bound phone; any other value, or null, leaves the
		// label unchanged.
		if(mLoginInfo.getBindPhone()!=null && mLoginInfo.getBindPhone().equals("1")){
			String phone = mLoginInfo.getPhone();
			phone = StringUtil.phoneToSc(phone);
			String phoneLine = llhy_binding_phone.getText()+"\t\t"+phone;
			// The color span runs from the start of the phone text to the end of the line. For a
			// 5-character label, two tabs and an 11-character masked number, the line is 18
			// characters long and the span covers 7 to 18.
			int start = phoneLine.indexOf(phone);
			SpannableString colouredLine = new SpannableString(phoneLine);
			colouredLine.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136)),start,phoneLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			llhy_binding_phone.setText(colouredLine);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}



	@Override
	public void onActivityCreated(Bundle args) {
		super.onActivityCreated(args);
	}

	@Override
	public void onClick(View view) {
		if(llhy_change_pwd == view){
			// Blocks only when bindPhone is non-null and not "1"; a null value still opens the
			// change-password dialog.
			if(mLoginInfo.getBindPhone()!=null && !mLoginInfo.getBindPhone().equals("1")){
				Toast.makeText(getActivity(), "修改密码，请先绑定手机", Toast.LENGTH_SHORT).show();
				return;
			}
			ChangePwdDialog changePwdDialog = new ChangePwdDialog();
			changePwdDialog.show(getFragmentManager(), "changepwd");
		}else if(llhy_binding_phone == view){
			if(mLoginInfo.getBindPhone()!=null && mLoginInfo.getBindPhone().equals("1")){
				Toast.makeText(getActivity(), "你已经绑定了手机", Toast.LENGTH_SHORT).show();
				return;
			}
			// Passes a listener that does nothing, so closing the bind dialog does not update this
			// dialog's label.
			BingPhoneDialog bingPhoneDialog = new BingPhoneDialog(new LiulianCenterDotListener() {
				@Override
				public void onBack(String path, int num) {

				}
			});
			bingPhoneDialog.show(getFragmentManager(), "bingdingphone");
		}else if(llhy_user_fcm == view){
			if(mLoginInfo.getFcm().equals("1")){
				Toast.makeText(getActivity(), "你已经完成了实名认证", Toast.LENGTH_SHORT).show();
				return;
			}
			UserFcmDialog userFcmDialog = new UserFcmDialog();
			userFcmDialog.show(getFragmentManager(), "userfcm");
		}else if(llhy_user_logout==view){
			LoadingDialog.showDialogForLoading(getActivity(), "正在注销...");
			LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
			// Both callbacks run the same steps, so logging out proceeds locally whether the
			// server call succeeds or fails. If the SDK listener is null, neither step runs and
			// this dialog stays open.
			LiulianLoginControl.getInstance().logout(loginInfo.getUname(), loginInfo.getUid(), new LogoutCallback() {
				@Override
				public void success(String msg) {
					if(LiulianSdkCenter.getInstance().listener!=null){
						LiulianSdkCenter.getInstance().listener.logout(1);
						// Uses the listener from setListener, so that must be set before the
						// logout button is pressed.
						listener.onDismiss();
						dismiss();
					}


				}

				@Override
				public void fail(String msg) {
					if(LiulianSdkCenter.getInstance().listener!=null){
						LiulianSdkCenter.getInstance().listener.logout(1);
						listener.onDismiss();
						dismiss();
					}
				}
			});
		}else if(llhy_close_img == view){
			dismiss();
		}
	}
	/**
	 * Notified on logout before this dialog dismisses itself.
	 */
	private UserCenterDialog.DismissListener listener;

	public void setListener(UserCenterDialog.DismissListener listener){
		this.listener = listener;
	}
	@Override
	public String getLayoutId() {
		return "llhy_dialog_account";
	}

}
