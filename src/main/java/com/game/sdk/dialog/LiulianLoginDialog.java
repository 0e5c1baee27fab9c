/*
 * Shows the main login dialog. It binds its views by resource name through RUtil and routes each
 * click in onClick to one of several actions: visitor login, phone-code login, account login, the
 * forget-password dialog, or one of two separate login dialogs that share closeListener so they
 * can dismiss this one. On success, and only when the static LiulianSdkCenter.listener is set,
 * each login path reports to LlhyAdSDK, hands the LoginReturn to that listener with code 1,
 * records the account in history and dismisses; the visitor path records it only when name and
 * password are non-empty. initView wires the views once, while onResume refills the account and
 * phone fields through initData. A PopupWindow backed by LoginHistoryAdapter lists saved accounts
 * below the account row.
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
import com.game.sdk.util.RUtil;
import com.game.sdk.view.CountDownTimerButton;
import com.game.sdk.view.LoadingDialog;

import java.util.List;

public class LiulianLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = LiulianLoginDialog.class.getSimpleName();

    private LinearLayout tv_login_problem;//游客登陆
    private LinearLayout bt_login_by_account;//账号登陆
    private LinearLayout bt_login_by_phone;//手机登陆
    private TextView tv_forget_pwd;
    private LinearLayout layout_account, layout_phone;
    private View line_login_by_account, line_login_by_phone;
    private EditText et_account, et_pwd, et_phone, et_code;
    private ImageView img_more_account, img_del_account;
    private CountDownTimerButton bt_get_code;
    private Button bt_login;
    private LinearLayout mLayout;
    private PopupWindow pop;
    private ListView mListView;
    /**
     * Selects the path bt_login takes in onClick: true runs loginByPhone, false runs
     * loginByAccount; it starts as true.
     */
    private boolean isByPhone = true;
    private LoginHistoryAdapter mAdapter;

    /**
     * Reloaded by initData on every resume and read directly by LoginHistoryAdapter, so any
     * removal from it must be followed by notifyDataSetChanged to keep the popup rows in step.
     */
    private List<LiulianHistoryAccount> historyAccounts;

    /**
     * Tracks whether pop is on screen, because clickLoginMore toggles one PopupWindow between
     * shown and hidden instead of rebuilding it each tap.
     */
    private boolean isShow = false;

    /**
     * Set before a visitor, phone or account request and cleared in both callbacks; while true,
     * taps on bt_login are ignored.
     */
    private boolean isLogining;

    /**
     * Handed to the account and phone login dialogs; when either reports close, this dialog
     * dismisses as well, whatever the event code.
     */
    LiulianCloseListener closeListener = new LiulianCloseListener() {

        @Override
        public void onClose(int eventcode) {
            dismiss();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Back-press cancel and outside-touch are both disabled, so the dialog can only be left
        // through a login or the exit flow on the back key; the catch covers getDialog() returning
        // null.
        try {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_login_new";
    }

    @Override
    public void initView(View view) {
        // Every view is looked up by its resource name through RUtil.getRInfo rather than by a
        // generated id constant.
        tv_login_problem = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_problem", "id"));

        bt_login_by_account = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_by_account", "id"));

        bt_login_by_phone = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_by_phone", "id"));

        tv_forget_pwd = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_forget_password", "id"));

        line_login_by_account = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_by_account_line", "id"));

        line_login_by_phone = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_by_phone_line", "id"));

        et_account = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_account_login_account", "id"));

        // Any focus change closes the history popup; the clear button is shown only while the
        // field has focus and already holds text.
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                closePopWindow();
                if (hasFocus && !TextUtils.isEmpty(et_account.getText().toString())) {
                    img_del_account.setVisibility(View.VISIBLE);
                } else {
                    img_del_account.setVisibility(View.GONE);
                }
            }
        });
        et_pwd = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_account_login_password", "id"));

        et_phone = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_phone_number_et", "id"));

        et_code = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_phone_code_et", "id"));

        bt_get_code = (CountDownTimerButton) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_get_code_btn", "id"));

        mLayout = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_account_layout", "id"));

        layout_account = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_account_layout", "id"));

        layout_phone = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_phone_layout", "id"));

        img_more_account = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_account_login_more", "id"));

        img_del_account = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_del_account", "id"));

        bt_login = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_login_confirm", "id"));

        tv_login_problem.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        bt_login_by_account.setOnClickListener(this);
        bt_login_by_phone.setOnClickListener(this);
        img_more_account.setOnClickListener(this);
        img_del_account.setOnClickListener(this);
        bt_get_code.setOnClickListener(this);
        bt_login.setOnClickListener(this);

        initLoginView();

        // The back key acts on ACTION_UP so one press starts the exit flow once, not on both down
        // and up; returning false leaves the event unconsumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    LiulianSdk.getInstance().exit(getActivity(), new LiulianExitListener() {

                        @Override
                        public void onSuccess() {
                            // A confirmed exit finishes the host activity and then ends the whole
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

    /**
     * Fills the account fields from the last login. When the stored last account has a name but an
     * empty password, the password comes from the first history entry with the same name; e.g.
     * last {"a", ""} with history {"a", "x"} fills "a" and "x". If no entry matches, the fields
     * are left as they were.
     */
    private void initData() {
        setPhoneText();
        historyAccounts = LiulianLoginControl.getInstance().getAllHistoryAccount(getActivity());
        LiulianHistoryAccount lastAccount = LiulianLoginControl.getInstance().getLastLoginAccount(getActivity());
        Log.i(TAG, "initData: " + lastAccount);
        if (lastAccount != null && lastAccount.getUname() != null && !TextUtils.isEmpty(lastAccount.getUname()) && TextUtils.isEmpty(lastAccount.getPwd())) {
            // 从历史记录中找回上次登录账号的密码并填入
            for (LiulianHistoryAccount account : historyAccounts) {
                if (account.getUname().equals(lastAccount.getUname())) {
                    lastAccount.setPwd(account.getPwd());
                    et_account.setText(lastAccount.getUname());
                    et_pwd.setText(lastAccount.getPwd());
                    break;
                }
            }
        } else if (lastAccount != null && !TextUtils.isEmpty(lastAccount.getUname())) {
            et_account.setText(lastAccount.getUname());
            et_pwd.setText(lastAccount.getPwd());
        }
    }

    /**
     * Prefills the phone field only when the device parameters hold a number, so an empty value
     * leaves whatever is typed untouched.
     */
    private void setPhoneText() {
        String mobile = LiulianSdkCenter.getInstance().getmDeviceParam().getPhonenum();
        if (!TextUtils.isEmpty(mobile)) {
            et_phone.setText(mobile);
        }
    }

    public void initLoginView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so history and the last account are read again
        // each time the dialog returns to the front.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v == tv_login_problem) {//游客登陆
            visitorLogin();
        } else if (v == tv_forget_pwd) {//忘记密码
            LiulianLoginControl.getInstance().createForgetPwdDialog(getActivity()).show(getFragmentManager(), "forgetpwd");
        } else if (v == bt_login_by_account) {//账号登陆
            // Both sub-dialogs get closeListener, so closing either one also dismisses this
            // dialog.
            new LiulianAccountLoginDialog(closeListener).show(getFragmentManager(), "accountLoginDialog");
        } else if (v == bt_login_by_phone) {//手机登陆
            new LiulianPhoneLoginDialog(closeListener).show(getFragmentManager(), "phoneLoginDialog");
        } else if (v == img_more_account) {//历史记录
            clickLoginMore();
        } else if (v == img_del_account) {
            // Clears both account and password, since the password belongs to the account being
            // removed.
            et_account.setText("");
            et_pwd.setText("");
            img_del_account.setVisibility(View.GONE);

        } else if (v == bt_get_code) {
            String phone = et_phone.getText().toString().trim();
            // Only the length is checked: any trimmed 11-character string is accepted as a phone
            // number.
            if (phone.length() != 11) {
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
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button available to retry.
                    bt_get_code.startTimer();
                    showToast(msg);
                }
            });
        } else if (v == bt_login) {
            // 登录进行中时忽略重复点击
            if (isLogining) {
                return;
            }
            if (isByPhone) {
                loginByPhone();
            } else {
                loginByAccount();
            }
        }
    }

    /**
     * Sends a registration report on every success; the login report, listener hand-off, history
     * save and quick-register prompt follow only when a listener is set. History gets the returned
     * name and password only when both are non-empty, while showQuickRegist receives them as
     * returned.
     */
    private void visitorLogin() {
        isLogining = true;
        LoadingDialog.showDialogForLoading(getActivity());
        LiulianLoginControl.getInstance().loginByVisitor(new HttpCallBack<LoginReturn>() {

            @Override
            public void fail(String msg) {
                isLogining = false;
                showToast(msg);
            }

            @Override
            public void success(LoginReturn loginReturn) {
                isLogining = false;
                LlhyAdSDK.getInstance().registReport("visitor", loginReturn.getUname(), loginReturn);
                if (LiulianSdkCenter.listener != null) {
                    LlhyAdSDK.getInstance().loginReport("loginbyvisitor");
                    LiulianSdkCenter.listener.login(1, loginReturn);
                    Log.i("llhy", "login by visitor result:" + loginReturn);
                    String uname = loginReturn.getUname();
                    String pwd = loginReturn.getPwd();
                    if (uname != null && pwd != null && !TextUtils.isEmpty(uname) && !TextUtils.isEmpty(pwd)) {
                        LiulianLoginControl.getInstance().addNewAccount(mContext, loginReturn.getUname(), loginReturn.getPwd());
                    }
                    // 显示快速注册
                    LiulianSdkCenter.getInstance().showQuickRegist(uname, pwd);

                    dismiss();
                }
            }
        });
    }

    /**
     * Requires a trimmed phone of exactly 11 characters and a non-empty code before any request.
     * On failure the listener gets code -1 and null. On success a registration report is sent only
     * when the server marks the account as newly registered, and history stores the returned name
     * and password rather than the typed phone.
     */
    private void loginByPhone() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入手机验证码");
            return;
        }
        isLogining = true;
        LoadingDialog.showDialogForLoading(getActivity(), "正在登陆...", false);
        LiulianLoginControl.getInstance().loginByPhone(phone, code, new HttpCallBack<LoginReturn>() {

            @Override
            public void fail(String msg) {
                showToast(msg);
                if (LiulianSdkCenter.listener != null) {
                    LiulianSdkCenter.listener.login(-1, null);
                }
                isLogining = false;
            }

            @Override
            public void success(LoginReturn loginReturn) {
                Log.i("llhy", "login dialog --->result:" + loginReturn.toString());
                isLogining = false;
                if (LiulianSdkCenter.listener != null) {
                    LiulianSdkCenter.listener.login(1, loginReturn);
                    Log.i("llhy", "login by phone result:" + loginReturn);

                    // 注册
                    if (loginReturn.isNewRegist()) {
                        LlhyAdSDK.getInstance().registReport("phone", loginReturn.getUname(), loginReturn);
                    }
                    LlhyAdSDK.getInstance().loginReport("loginbyphone");

                    LiulianLoginControl.getInstance().addNewAccount(mContext, loginReturn.getUname(), loginReturn.getPwd());
                    dismiss();
                }
            }
        });
    }

    private void reportToToutiao(String eventName) {
        TTSDKReportUtil.getInstance().loginReport(eventName);
    }

    /**
     * Both fields are trimmed before the empty checks and the request. Unlike the other paths,
     * history saves the typed account and password, which are final so the callback can read them.
     */
    private void loginByAccount() {
        final String account = et_account.getText().toString().trim();
        final String pwd = et_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            showToast("请输入用户账号");
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入用户密码");
            return;
        }

        isLogining = true;
        LoadingDialog.showDialogForLoading(getActivity(), "正在登陆...", false);
        LiulianLoginControl.getInstance().loginByAccount(account, pwd, new HttpCallBack<LoginReturn>() {

            @Override
            public void fail(String msg) {
                showToast(msg);
                if (LiulianSdkCenter.listener != null) {
                    LiulianSdkCenter.listener.login(-1, null);
                }
                isLogining = false;
            }

            @Override
            public void success(LoginReturn loginReturn) {
                Log.i("llhy", "login dialog --->result:" + loginReturn.toString());
                isLogining = false;
                if (LiulianSdkCenter.listener != null) {
                    LlhyAdSDK.getInstance().loginReport("loginbyaccount");
                    LiulianSdkCenter.listener.login(1, loginReturn);
                    LiulianLoginControl.getInstance().addNewAccount(mContext, account, pwd);
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns at once when there are no saved accounts. The first call builds the adapter, list
     * and popup, sized to mLayout's width, and drops it below mLayout; later calls toggle that
     * popup using isShow. Because closePopWindow sets pop to null, the next call builds a new
     * popup around the same list and adapter.
     */
    private void clickLoginMore() {
        Log.i(TAG, "clickLoginMore: " + historyAccounts.size());
        if (historyAccounts == null || historyAccounts.size() < 1) {
            return;
        }
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mContext);
                mListView.setAdapter(mAdapter);
            }
            pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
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

    /**
     * Unlike the toggle in clickLoginMore, this discards pop entirely, and only while it is
     * showing.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * Runs the same exit flow as the key listener in initView for callers that forward key events,
     * and always returns false.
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
     * Skips the toast once the fragment has no activity, so network callbacks that run after
     * detaching need no context.
     */
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Feeds historyAccounts to the popup list; each row shows a saved name plus a delete icon.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG, "mLoginInfoList size:" + historyAccounts.size());
        }

        @Override
        public int getCount() {
            // 最多显示5条历史账号
            final int size = historyAccounts.size();
            // Caps the list at five rows: with 7 saved accounts only the first 5 appear, with 3
            // all 3 do.
            if (size > 5) {
                return 5;
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return historyAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a Holder kept in the view tag; listeners are attached again on
         * every call, so each row's taps use this call's position, name and password.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.i(TAG, "getView position:" + position);
            final String name = historyAccounts.get(position).getUname();
            final String password = historyAccounts.get(position).getPwd();
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(RUtil.getRInfo(getActivity(), "llhy_login_history_item", "layout"),
                        null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),
                        "llhy_history_account", "id"));
                holder.image = (ImageView) convertView.findViewById(RUtil.getRInfo(getActivity(),
                        "llhy_account_is_select", "id"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row, its text and its icon all take the position as their id.
                convertView.setId(position);
                holder.setId(position);

                holder.view.setText(name);
                // Picking a name fills both fields and hides the popup; pop is kept, so the next
                // tap on the more icon shows it again.
                holder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        et_account.setText(name);
                        et_pwd.setText(password);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });

                // The account is removed from storage first; only if that succeeds is it dropped
                // from the list. The fields are cleared when they show that account, and the popup
                // is hidden once no accounts remain.
                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LiulianHistoryAccount loginInfo = (LiulianHistoryAccount) getItem(position);

                        if (LiulianLoginControl.getInstance().removeHistoryAccount(mContext, loginInfo.getUname())) {
                            // 如果删除的要是当前显示的用户账号，就清空输入框内容
                            if (loginInfo.getUname().equals(et_account.getText().toString().trim())) {
                                et_account.setText("");
                                et_pwd.setText("");
                                img_del_account.setVisibility(View.GONE);
                            }
                            historyAccounts.remove(loginInfo);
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

        class Holder {
            TextView view;
            ImageView image;

            void setId(int i) {
                view.setId(i);
                image.setId(i);
            }

        }
    }

}
