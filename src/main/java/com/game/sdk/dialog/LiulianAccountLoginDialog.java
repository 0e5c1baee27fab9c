/*
 * Shows a login dialog where the user signs in with an account and password, as a visitor through
 * the login-problem link, or with a phone number and SMS code. initView binds the views and the
 * back-key handler. Each onResume reloads the saved history accounts and refills the fields. A
 * drop-down popup lists up to five saved accounts for picking or deleting. Each login path sends a
 * request through LiulianLoginControl, reports the result to the global LiulianSdkCenter.listener
 * and the ad SDK, saves the credentials and closes the dialog. The isLogining flag and the
 * pop/isShow pair are state shared across the click handlers and the async callbacks.
 */
package com.game.sdk.dialog;

import android.app.Dialog;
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

import java.util.Iterator;
import java.util.List;

/**
 * A dialog fragment that gets its close listener through the constructor. After a successful
 * visitor or account login, the listener is called with 0, right after dismiss.
 */
public class LiulianAccountLoginDialog extends BaseDialogFragment  implements View.OnClickListener {
    public static final String TAG = LiulianAccountLoginDialog.class.getSimpleName();

    /**
     * The countdown on this button starts only when the code request succeeds, so after a failed
     * request the user can ask again at once.
     */
    private CountDownTimerButton bt_get_code;
    /**
     * Set to true when a login request starts and reset to false in its fail and success
     * callbacks. Only the login-button branch of onClick checks it, to stop a second account login
     * while one is still running.
     */
    private boolean  isLogining;
    private EditText et_account;
    private EditText et_pwd;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_login_problem,tv_forget_pwd,llhy_login_register;
    private LinearLayout mLayout;
    private LinearLayout layout_phone;
    private LinearLayout layout_account;
    private ImageView img_more_account;
    private ImageView img_del_account;
    private Button bt_login;
    private ImageView llhy_iv_close;
    /**
     * Reloaded by initData on every resume. LoginHistoryAdapter reads this same list, and deleting
     * a row removes the account from it.
     */
    private List<LiulianHistoryAccount> historyAccounts;
    private LiulianCloseListener closeListener;

    public LiulianAccountLoginDialog(LiulianCloseListener listener) {
        this.closeListener = listener;
    }

    private LoginHistoryAdapter mAdapter;
    private ListView mListView;
    /**
     * Created lazily by clickLoginMore. closePopWindow sets it back to null, so the next click on
     * the more icon builds a new PopupWindow.
     */
    private PopupWindow pop ;
    private boolean isByPhone =true; //true 使用手机登录，false 使用普通登录方式
    /**
     * Tracks whether the history popup is currently showing, so clickLoginMore can toggle it and
     * closePopWindow knows when to act.
     */
    private boolean isShow =false;
    @Override
    public void onStart() {
        super.onStart();
        try {
           Dialog dialog = getDialog();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        if(LiulianUtil.isLandscape(mContext)){
            Logs.log("---------------------- now is Lanscape -------------------------");
            return "llhy_dialog_account_login_land";
        }else {
            Logs.log("---------------------- now isn't Lanscape -------------------------");
            return "llhy_dialog_account_login_p";
        }
    }

    @Override
    public void initView(View view) {
        tv_login_problem =view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_problem","id"));
        tv_forget_pwd =view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_forget_password","id"));
        llhy_login_register =view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_register","id"));
        et_account=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_account_login_account","id"));
        // Any focus change closes the history popup. The delete icon appears only while the
        // account field has focus and is not empty.
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                closePopWindow();
                if (hasFocus && !TextUtils.isEmpty(et_account.getText().toString())) {
                    img_del_account.setVisibility(View.VISIBLE);
                } else {
                    img_del_account.setVisibility(View.GONE);
                }
            }
        });
        et_pwd=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_account_login_password","id"));
        et_phone=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_phone_number_et","id"));
        et_code=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_phone_code_et","id"));
        bt_get_code=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_get_code_btn","id"));
        mLayout=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_account_layout","id"));
        layout_account=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_account_layout","id"));
        layout_phone=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_phone_layout","id"));
        img_more_account=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_account_login_more","id"));
        img_del_account=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_del_account","id"));
        bt_login=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_login_confirm","id"));
        llhy_iv_close=view.findViewById(RUtil.getRInfo(getActivity(),"llhy_iv_close","id"));

        tv_login_problem.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        img_more_account.setOnClickListener(this);
        img_del_account.setOnClickListener(this);
        bt_get_code.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        llhy_iv_close.setOnClickListener(this);
        llhy_login_register.setOnClickListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press (a down and an up event) start the
                // exit flow once. Confirming the exit finishes the activity and ends the process.
                // Returning false leaves the key unconsumed.
                if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){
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
        });
    }
    /**
     * Prefills the phone field and reloads the history. If the last login account has a non-empty
     * name but an empty password, copies the password from the first history entry with the same
     * name into both fields. Example: last = ("a", ""), history contains ("a", "p1"), so the
     * fields become "a" and "p1". If the last account already has a password, or no entry matches,
     * the fields are left as they are.
     */
    private void initData() {
        setPhoneText();
        historyAccounts=LiulianLoginControl.getInstance().getAllHistoryAccount(getActivity());
        LiulianHistoryAccount lastAccount=LiulianLoginControl.getInstance().getLastLoginAccount(getActivity());
        Log.i(TAG, "initData: "+(lastAccount != null ? lastAccount.getUname() : null));
        if(lastAccount!=null&&lastAccount.getUname()!=null && !TextUtils.isEmpty(lastAccount.getUname())&& TextUtils.isEmpty(lastAccount.getPwd()) ){
            for ( LiulianHistoryAccount account: historyAccounts){
                if(account.getUname().equals(lastAccount.getUname())){
                    lastAccount.setPwd(account.getPwd());
                    et_account.setText(lastAccount.getUname());
                    et_pwd.setText(lastAccount.getPwd());
                    return;
                }
            }
        }
    }

    private void setPhoneText(){
        // The phone field is filled only when the device parameters hold a non-empty number, so
        // text the user typed is not wiped with an empty value.
        String phonenum= LiulianSdkCenter.getInstance().getmDeviceParam().getPhonenum();
        if(!TextUtils.isEmpty(phonenum)){
            et_phone.setText(phonenum);
        }
    }
    public void initLoginView() {
        if(isByPhone){
            // 使用手机号登录
        }else {
        }
    }

    @Override
    public void onResume() {
        // Because initData runs on every resume, the history list is reloaded and the fields may
        // be refilled each time the fragment comes back to the front.
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View view) {
        // A tap on the login-problem text starts visitor login. This branch does not check
        // isLogining.
        if (view == tv_login_problem) {
            visitorLogin();
        } else if(view == tv_forget_pwd){
            LiulianLoginControl.getInstance().createForgetPwdDialog(
                    getActivity()).show(getFragmentManager(),"forgetpwd");
        } else if (view ==img_more_account) {
            clickLoginMore();
        } else if (view ==img_del_account) {
            // Clears both credential fields together, so a password is never left paired with a
            // removed account name.
            et_account.setText("");
            et_pwd.setText("");
            img_del_account.setVisibility(View.GONE);
        } else if (view == bt_get_code) {
            String phone = et_phone.getText().toString().trim();
            // The only check is that the trimmed text is exactly 11 characters long, with no check
            // on the digits. "1380013800" (10 characters) is rejected, and any 11-character string
            // passes.
            if (phone.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }
            // 获取手机验证码
            LoadingDialog.showDialogForLoading(getActivity(), "请求中...");
            // On failure only a toast is shown. On success the button countdown starts and the
            // server message is shown as a toast.
            LiulianLoginControl.getInstance().getPhoneCode(phone,"",Constants.CODE_TYPE.LOGIN_PHONE_CODE, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    showToast(msg);
                }
                @Override
                public void success(String msg) {
                    bt_get_code.startTimer();
                    showToast(msg);
                }
            });
        } else if (view == bt_login) {
            // Ignores taps while an earlier login request is still waiting for its callback.
            if(isLogining){
                return;
            }
            loginByAccount();
        }else if (view==llhy_iv_close) {
            dismiss();
        } else if (view == llhy_login_register){
            // Opens the registration dialog and then closes this one.
            LiulianRegistDialog dialog = new LiulianRegistDialog();
            dialog.show(getFragmentManager(),"registDialog");
            dismiss();
        }
    }

    // 游客登录
    private void visitorLogin() {
        // On success, the registration report is sent under "visitor" every time. Everything after
        // it runs only when LiulianSdkCenter.listener is set: the login report, listener.login(1,
        // result), saving the credentials, the quick-register prompt, dismiss and
        // closeListener.onClose(0). With no listener the dialog stays open.
        isLogining = true;
        LoadingDialog.showDialogForLoading(getActivity());
        LiulianLoginControl.getInstance().loginByVisitor(new HttpCallBack<LoginReturn>() {
            @Override
            public void fail(String msg) {
                isLogining = false;
                showToast(msg);
            }

            @Override
            public void success(LoginReturn result) {
                isLogining = false;

                LlhyAdSDK.getInstance().registReport("visitor",result.getUname(),result);
                // 返回登陆成功信息
                if (LiulianSdkCenter.listener != null) {
                    LlhyAdSDK.getInstance().loginReport("loginbyvisitor");
                    LiulianSdkCenter.listener.login(1, result);
                    // 添加历史账号
                    Log.i("llhy","login by visitor result:"+result.getUname());
                    String uname = result.getUname();
                    String pwd = result.getPwd();
                    // Saves the visitor account only when the server returned both a name and a
                    // password that are non-null and non-empty.
                    if(uname!=null&& pwd !=null && !TextUtils.isEmpty(uname) && !TextUtils.isEmpty(pwd)){
                        LiulianLoginControl.getInstance().addNewAccount(mContext, result.getUname(), result.getPwd());
                    }
                    LiulianSdkCenter.getInstance().showQuickRegist(uname,pwd);
                    // 关闭登录界面
                    dismiss();
                    closeListener.onClose(0);
                }
            }

        });

    }


    // 手机登录
    private void loginByPhone() {
        // Requires an 11-character phone and a non-empty code, showing one toast for the first
        // check that fails. A request failure reports login(-1, null) to the listener. On success,
        // a registration report is sent only when isNewRegist is true. The name and password
        // returned by the server are saved, and the dialog is dismissed without calling
        // closeListener.
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入手机验证码");
            return;
        } else {
            isLogining = true;
            LoadingDialog.showDialogForLoading(getActivity(), "正在登陆...",false);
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
                    // 返回登陆成功信息
                    Log.i("llhy", "login dialog --->result:" + loginReturn.getUname());
                    isLogining=false;
                    if (LiulianSdkCenter.listener != null) {

                        LiulianSdkCenter.listener.login(1, loginReturn);
                        // 添加历史账号
                        Log.i("llhy","login by phone result:"+loginReturn.getUname());
                        if(loginReturn.isNewRegist()){
                            LlhyAdSDK.getInstance().registReport("phone",loginReturn.getUname(),loginReturn);
                        }
                        LlhyAdSDK.getInstance().loginReport("loginbyphone");
                        LiulianLoginControl.getInstance().addNewAccount(mContext, loginReturn.getUname(), loginReturn.getPwd());
                        // 关闭登录界面
                        dismiss();
                    }
                }
            });
        }
    }
    private void reportToToutiao(String key){
            TTSDKReportUtil.getInstance().loginReport(key);
    }
    private void loginByAccount(){
        // Checks the account first and then the password, so the user sees one toast at a time.
        // The values are final because the callback below uses them.
        final String account = et_account.getText().toString().trim();
        final String password = et_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(account)){
            showToast("请输入用户账号");
        }else if(TextUtils.isEmpty(password)){
            showToast("请输入用户密码");
        }else{
            isLogining = true;
            LoadingDialog.showDialogForLoading(getActivity(), "正在登陆...",false);
            LiulianLoginControl.getInstance().loginByAccount(account, password, new HttpCallBack<LoginReturn>() {
                @Override
                public void fail(String msg) {
                    showToast(msg);
                    if (LiulianSdkCenter.listener != null) {
                        // Failures are passed on to the SDK listener as code -1 with no result,
                        // while the dialog stays open for another try.
                        LiulianSdkCenter.listener.login(-1, null);
                    }
                    isLogining=false;
                }


                @Override
                public void success(LoginReturn loginReturn) {
                    // 返回登陆成功信息
                    Log.i("llhy", "login dialog --->result:" + loginReturn.getUname());
                    isLogining=false;
                    if (LiulianSdkCenter.listener != null) {
                        LlhyAdSDK.getInstance().loginReport("loginbyaccount");
                        LiulianSdkCenter.listener.login(1, loginReturn);
                        // 添加历史账号
                        LiulianLoginControl.getInstance().addNewAccount(mContext, account, password);

                        // 关闭登录界面
                        dismiss();
                        closeListener.onClose(0);
                    }
                }


            });
        }
    }
    // 点开历史账户按钮，弹出所有的账户列表
    private void clickLoginMore() {
        // Does nothing when there is no history. The first call builds the adapter and list view
        // once and opens a popup as wide as mLayout just below it. Later calls toggle the same
        // popup. After closePopWindow has cleared pop, a new PopupWindow is built around the
        // existing ListView.
        Log.i(TAG, "clickLoginMore: "+(historyAccounts==null?0:historyAccounts.size()));
        if(historyAccounts==null || historyAccounts.size()<1){
            return;
        }
        if(pop==null){
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mContext);
                mListView.setAdapter(mAdapter);
            }
            pop = new PopupWindow(
                    mListView, mLayout.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(mLayout);
            isShow =true;
        }else {
            if(isShow){
                pop.dismiss();
                isShow =false;
            }else if(!isShow){
                pop.showAsDropDown(mLayout);
                isShow =true;
            }
        }
    }

    private void closePopWindow(){
        // Acts only while the popup is showing. It drops the popup reference as well as dismissing
        // it, which is what makes clickLoginMore rebuild it later.
        if(isShow){
            if(pop!=null){
                pop.dismiss();
                pop =null;
                isShow =false;
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same exit flow as the dialog's key listener, except that it reacts to any back-key
        // event without checking the action. It always returns false.
        if(keyCode==KeyEvent.KEYCODE_BACK){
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

    public void showToast(String msg){
        // Callbacks can arrive after the fragment has left its activity. In that case getActivity
        // is null and the toast is skipped.
        if(getActivity()!=null){
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 选择账号填充的适配器
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG, "mLoginInfoList size:" + historyAccounts.size());
        }

        @Override
        public int getCount() {
            int size = historyAccounts.size();
            // Caps the list at five rows. With 7 saved accounts only the first 5 are shown, and
            // with 3 all 3 are shown.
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
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            Log.i(TAG, "getView position:" + position);
            final String name = historyAccounts.get(position).getUname();
            final String password=historyAccounts.get(position).getPwd();
            Holder holder;
            // Inflates a row only when no recycled view is given. The Holder is stored as the tag
            // so later calls skip the findViewById lookups.
            if(convertView==null){
                convertView = mInflater.inflate(RUtil.getRInfo(getActivity(),"llhy_login_history_item","layout"), null);
                holder=new Holder();
                holder.view=(TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_history_account","id"));
                holder.image=(ImageView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_account_is_select","id"));
                convertView.setTag(holder);
            }else{
                holder=(Holder) convertView.getTag();
            }
            if(holder != null) {
                // The row and both of its child views take the row position as their view id.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the popup but keeps pop, so the next click on the more icon shows
                        // this same popup again.
                        pop.dismiss();
                        et_account.setText(name);
                        et_pwd.setText(password);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiulianHistoryAccount account=(LiulianHistoryAccount) getItem(position);
                        // The in-memory list and the fields change only if removing the account
                        // from storage succeeds. If the deleted name matches the account field,
                        // both fields are cleared. Example: with 6 accounts, deleting one leaves
                        // 5, and the account that was sixth now shows as the fifth row. The popup
                        // closes when the list becomes empty.
                        boolean isSuccess=LiulianLoginControl.getInstance().removeHistoryAccount(mContext, account.getUname());
                        if(isSuccess){
                            if(account.getUname().equals(et_account.getText().toString().trim())) {
                                et_account.setText("");
                                et_pwd.setText("");
                                img_del_account.setVisibility(View.GONE);
                            }
                            historyAccounts.remove(account);
                            mAdapter.notifyDataSetChanged();
                            if(historyAccounts.size()<=0) {
                                pop.dismiss();
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the two child views of a row. setId gives both views the row position as their
         * id.
         */
        class Holder{
            TextView view;
            ImageView image;
            void setId(int position){
                view.setId(position);
                image.setId(position);
            }
        }
    }
}
