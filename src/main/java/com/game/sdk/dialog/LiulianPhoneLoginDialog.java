/*
 * Shows the phone-number login dialog: the user enters an 11-character number, requests a login
 * code, then submits number and code through LiulianLoginControl, whose callbacks pass the result
 * to LiulianSdkCenter.listener, store the account and close the dialog. Side links replace this
 * dialog with the account-login or registration dialog. The listener given to the constructor is
 * notified after a phone login succeeds while a login listener is registered, or when the
 * account-login dialog closes. isLogining blocks a second submit while a request is in flight, and
 * history accounts reloaded on each resume feed a popup list whose visibility is tracked by pop
 * and isShow.
 */
package com.game.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.LiulianSdk;
import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianHistoryAccount;
import com.game.sdk.interfaces.LiulianCloseListener;
import com.game.sdk.interfaces.LiulianExitListener;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.sdk.LlhyAdSDK;
import com.game.sdk.sdk.TTSDKReportUtil;
import com.game.sdk.util.Constants;
import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.Logs;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.CountDownTimerButton;
import com.game.sdk.view.LoadingDialog;

import java.util.List;

public class LiulianPhoneLoginDialog extends BaseDialogFragment implements View.OnClickListener{

	public static final String TAG = LiulianPhoneLoginDialog.class.getSimpleName();
	private LinearLayout mLayout;
	private CountDownTimerButton bt_get_code;
	private Button bt_login;
	private ImageView llhy_iv_close;
	/**
	 * Set before a login request and cleared in each of its callbacks; onClick ignores the login
	 * button while it is true.
	 */
	private boolean isLogining;
	private boolean isByPhone = true;
	private EditText et_phone;
	private EditText et_code;
	private TextView tv_login_problem;
	/**
	 * Built lazily by clickLoginMore; isShow mirrors whether it is currently displayed so later
	 * taps can toggle it.
	 */
	private PopupWindow pop;
	private boolean isShow = false;
	/**
	 * Reloaded from LiulianLoginControl on every onResume; the adapter reads rows from this same
	 * list and removes deleted accounts from it.
	 */
	private List<LiulianHistoryAccount> historyAccounts;
	private LoginHistoryAdapter mAdapter;
	private ListView mListView;
	private TextView llhy_login_register;
	/**
	 * Handed to the account-login dialog so that its closing dismisses this dialog and forwards
	 * onClose(0) to closeListener, whatever flag it receives.
	 */
	LiulianCloseListener close = new LiulianCloseListener() {
		
		@Override
		public void onClose(int flag) {
			LiulianPhoneLoginDialog.this.dismiss();
			closeListener.onClose(0);
		}
	};

	private LiulianCloseListener closeListener;
	/**
	 * closeListener is called without a null check in close and in the phone-login success path,
	 * so callers must pass a non-null listener.
	 */
	public LiulianPhoneLoginDialog(LiulianCloseListener closeListener) {
		super();
		this.closeListener = closeListener;
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog() can return null, and the NullPointerException is caught so start still
		// completes. With cancel disabled, neither an outside touch nor back dismisses the dialog;
		// back is handled by the key listener set in initView.
		try {
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().setCancelable(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getLayoutId() {
		// Returns a resource name, not an ID, chosen by the current orientation.
		if(LiulianUtil.isLandscape(mContext)){
			Logs.log("---------------------- now is Lanscape -------------------------");
			return "llhy_dialog_phone_login_land";
		}else{
			Logs.log("---------------------- now isn't Lanscape -------------------------");
			return "llhy_dialog_phone_login_p";
		}
	}

	@Override
	public void initView(View view) {
		// Views are looked up by resource name through RUtil, so every name used here must exist
		// in both the landscape and portrait layouts.
		tv_login_problem = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_problem","id"));
		llhy_login_register = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_register","id"));
		et_phone = (EditText) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_phone_number_et","id"));
		et_code = (EditText) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_phone_code_et","id"));
		bt_get_code = (CountDownTimerButton) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_get_code_btn","id"));
		mLayout = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_account_layout", "id"));
		bt_login = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_confirm", "id"));
		llhy_iv_close = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_iv_close", "id"));

		tv_login_problem.setOnClickListener(this);
		bt_get_code.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		llhy_iv_close.setOnClickListener(this);
		llhy_login_register.setOnClickListener(this);
		//监听返回按钮
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the ACTION_UP half of a back press opens the exit prompt, so one press
				// triggers it once; returning false leaves the event unconsumed.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
					LiulianSdk.getInstance().exit(getActivity(), new LiulianExitListener() {

						@Override
						public void onSuccess() {
							// A confirmed exit finishes the activity and then ends the whole
							// process.
							getActivity().finish();
							System.exit(0);
						}

						@Override
						public void onCancel() {

						}
					});
				}
				return false;
			}
		});
	}

	private void initData() {
		setPhoneText();


		historyAccounts= LiulianLoginControl.getInstance().getAllHistoryAccount(getActivity());
		LiulianHistoryAccount lastLoginAccount = LiulianLoginControl.getInstance().getLastLoginAccount(getActivity());
		Log.i(TAG, "initData: "+lastLoginAccount);
		// When the last login has a name but no stored password, its password is filled from the
		// first history entry with the same name.
		if(lastLoginAccount!=null && lastLoginAccount.getUname()!=null && !TextUtils.isEmpty(lastLoginAccount.getUname())
				&& TextUtils.isEmpty(lastLoginAccount.getPwd())){
			for (LiulianHistoryAccount account : historyAccounts) {
				if(account.getUname().equals(lastLoginAccount.getUname())){
					lastLoginAccount.setPwd(account.getPwd());
					break;
				}
			}
		}
	}

	private void setPhoneText(){
		// Prefills the phone field from the device parameters; an empty number leaves the field as
		// it is.
		String phonenum = LiulianSdkCenter.getInstance().getmDeviceParam().getPhonenum();
		if(!TextUtils.isEmpty(phonenum)){
			et_phone.setText(phonenum);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the history is reloaded and the phone field prefilled again
		// each time the dialog returns to the foreground.
		initData();
	}

	@Override
	public void onClick(View v) {
		if (v == tv_login_problem) {
			// Passes close so that closing the account-login dialog also reaches this dialog's
			// closeListener.
			new LiulianAccountLoginDialog(close).show(getFragmentManager(), "accountLoginDialog");
			dismiss();
		} else if (v == bt_get_code) {
			String phone = et_phone.getText().toString().trim();
			// Only the length is checked: "12345678901" passes, while " 1234567890 " trims to 10
			// characters and is rejected.
			if (phone.length()!=11) {
				showToast("请输入正确的手机号码");
				return;
			}
			LoadingDialog.showDialogForLoading(getActivity(), "请求中...");
			LiulianLoginControl.getInstance().getPhoneCode(phone, "", Constants.CODE_TYPE.LOGIN_PHONE_CODE, new HttpCallBack<String>() {
				@Override
				public void fail(String msg) {
					showToast(msg);
				}

				@Override
				public void success(String msg) {
					// The countdown starts only on success, so after a failed request the button
					// can be pressed again at once.
					bt_get_code.startTimer();
					showToast(msg);
				}
			});
		} else if (v == bt_login) {
			// Drops repeated taps while a login request is pending.
			if (isLogining)
				return;
			loginByPhone();

		} else if (v == llhy_iv_close) {
			dismiss();
		} else if(v == llhy_login_register){
			// Unlike the account-login path, no close listener is passed to the registration
			// dialog.
			new LiulianRegistDialog().show(getFragmentManager(),"registDialog");
			dismiss();
		}
	}

	/**
	 * Logs in as a visitor. On success it reports the registration, and if
	 * LiulianSdkCenter.listener is set it reports the login and passes the result with code 1. It
	 * then saves the account only when both name and password are non-empty, offers quick
	 * registration with those credentials and dismisses; closeListener is not called.
	 */
	private void visitorLogin(){
		isLogining = true;
		LoadingDialog.showDialogForLoading(getActivity());
		LiulianLoginControl.getInstance().loginByVisitor(new HttpCallBack<LoginReturn>() {
			@Override
			public void fail(String msg) {
				isLogining = false;
				showToast(msg);
			}

			@Override
			public void success(LoginReturn lr) {
				isLogining = false;
				LlhyAdSDK.getInstance().registReport("visitor",lr.getUname(),lr);
				if (LiulianSdkCenter.listener != null) {
					LlhyAdSDK.getInstance().loginReport("loginbyvisitor");
					LiulianSdkCenter.listener.login(1, lr);
					Log.i("llhy", "login by visitor result:" + lr);
					String uname = lr.getUname();
					String pwd = lr.getPwd();
					if(uname!=null&&pwd!=null&&!TextUtils.isEmpty(uname) &&!TextUtils.isEmpty(pwd)){
						LiulianLoginControl.getInstance().addNewAccount(mContext,lr.getUname(),lr.getPwd());
					}
					LiulianSdkCenter.getInstance().showQuickRegist(uname,pwd);
					dismiss();
				}
			}
		});
	}
	private void loginByPhone() {
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// Input is checked before any request, so invalid input never sets isLogining or shows the
		// loading dialog.
		if (phone.length()!=11) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			showToast("请输入手机验证码");
			return;
		}
		isLogining = true;
		LoadingDialog.showDialogForLoading(getActivity(),"正在登陆...",false);
		LiulianLoginControl.getInstance().loginByPhone(phone, code, new HttpCallBack<LoginReturn>() {
			@Override
			public void fail(String msg) {
				showToast(msg);
				// A failure notifies the SDK listener with code -1 and no result.
				if (LiulianSdkCenter.listener != null) {
					LiulianSdkCenter.listener.login(-1, null);
				}
				isLogining = false;
			}

			@Override
			public void success(LoginReturn lr) {
				Log.i("llhy","login dialog --->result:" + lr.toString());
				isLogining = false;
				if (LiulianSdkCenter.listener != null) {
					LiulianSdkCenter.listener.login(1, lr);
					Log.i("llhy", "login by phone result:" + lr);
					// Registration is reported only when the result flags a newly created account;
					// the login report is sent every time.
					if(lr.isNewRegist()){
						LlhyAdSDK.getInstance().registReport("phone",lr.getUname(),lr);
					}
					LlhyAdSDK.getInstance().loginReport("loginbyphone");
					LiulianLoginControl.getInstance().addNewAccount(mContext,lr.getUname(),lr.getPwd());
					// Dismisses and then notifies closeListener with 0; like the reports and the
					// account save, this happens only when a login listener is registered.
					dismiss();
					closeListener.onClose(0);
				}
			}
		});
	}


	private void reportToToutiao(String eventName){
		TTSDKReportUtil.getInstance().loginReport(eventName);
	}



	/**
	 * Backs the history popup with historyAccounts, showing at most the first five entries;
	 * tapping a row's name hides the popup, and tapping its icon deletes that account.
	 */
	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		class Holder {
			TextView view;
			ImageView image;

			void setId(int id) {
				view.setId(id);
				image.setId(id);
			}
		}

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Log.i(TAG, "mLoginInfoList size:" + historyAccounts.size());
		}

		@Override
		public int getCount() {
			int size = historyAccounts.size();
			// For example, 8 stored accounts give 5 rows, and 3 accounts give 3.
			return size > 5 ? 5 : size;
		}

		@Override
		public Object getItem(int position) {
			return historyAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			Log.i(TAG, "getView position:" + position);
			final String account = historyAccounts.get(position).getUname();
			String password = historyAccounts.get(position).getPwd();

			// Rows are inflated once and reused; the Holder kept in the tag caches the two child
			// views.
			if (convertView == null) {
				convertView = mInflater.inflate(RUtil.getRInfo(getActivity(),"llhy_login_history_item","layout"), null);
				holder = new Holder();
				holder.view = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_history_account","id"));
				holder.image = (ImageView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_account_is_select","id"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				// Row and child IDs are reset to the position on each bind, so reused views carry
				// the index of the row they now show.
				convertView.setId(position);
				holder.setId(position);
				holder.view.setText(account);
				holder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a name hides the popup and refreshes the list.
						pop.dismiss();
						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});

				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiulianHistoryAccount item = (LiulianHistoryAccount) getItem(position);
						// The in-memory entry is removed only if the stored account was removed,
						// keeping the list and storage in step; the popup closes once no accounts
						// remain.
						if (LiulianLoginControl.getInstance().removeHistoryAccount(mContext, item.getUname())) {
							historyAccounts.remove(item);
							mAdapter.notifyDataSetChanged();
							if (historyAccounts.size() <= 0) {
								pop.dismiss();
							}
						}
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Toggles the history popup below mLayout. The first call with at least one account builds the
	 * adapter, list view and popup at mLayout's current width and shows it; later calls switch
	 * between dismiss and show using isShow.
	 */
	private void clickLoginMore() {
		Log.i(TAG, "clickLoginMore: "+historyAccounts.size());
		if (historyAccounts == null) {
			return;
		}
		if (historyAccounts.size() >= 1) {
			if (pop == null) {
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(mContext);
					mListView.setAdapter(mAdapter);
				}
				pop = new PopupWindow(mListView, mLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
				//点击外部消失
				pop.setOutsideTouchable(true);
				pop.showAsDropDown(mLayout);
				isShow = true;
			} else {
				if (isShow) {
					pop.dismiss();
					isShow = false;
				} else if (!isShow) {
					pop.showAsDropDown(mLayout);
					isShow = true;
				}
			}
		}
	}

	/**
	 * Acts only while the popup is showing and then drops it, so the next clickLoginMore builds a
	 * new popup at the current width, reusing the existing list view.
	 */
	private void closePopWindow() {
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}
	/**
	 * Shows the same exit prompt as the dialog key listener, but for both the press and release of
	 * back; it always returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LiulianSdk.getInstance().exit(getActivity(), new LiulianExitListener() {
				@Override
				public void onSuccess() {
					getActivity().finish();
					System.exit(0);
				}

				@Override
				public void onCancel() {

				}
			});
		}
		return false;
	}

	/**
	 * Callbacks that arrive after the fragment has left its activity are skipped instead of
	 * toasting with no context.
	 */
	public void showToast(String text) {
		if (getActivity() != null)
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
