/*
 * Registration form pre-filled with a server-generated account name and password, which the player
 * may keep, refresh or overwrite. regist checks the trimmed fields locally and requires the
 * agreement box, then sends them through quickRegist. On success it closes the login dialogs and
 * this one, and hands the credentials to LiulianSdkCenter.registSuccess for login. randomUname and
 * randomPwd remember the last generated pair so the code can tell whether the player kept it.
 */
package com.game.sdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.activity.LiulianAgreementActivity;
import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.RandomAccount;
import com.game.sdk.net.model.RegisterModel;
import com.game.sdk.util.Constants;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.LoadingDialog;

/**
 * 账号注册：打开时向服务器取一个随机账号密码填入，可修改；同意用户协议后注册，
 * 注册成功即用该账号登录。未修改随机账号时按快速注册处理，登录后显示账号密码。
 */
public class LiulianRegistDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mAccountEt, mPwdEt;
    private TextView mRefreshTv, mAgreementTv;
    private CheckBox mAgreeCb;
    private Button mRegistBtn;
    /**
     * Last pair received from refreshAccount; null until the first request succeeds.
     */
    private String randomUname, randomPwd;
    /**
     * Blocks a second request while one is pending; it is cleared in both callbacks.
     */
    private boolean isRegisting;

    @Override
    public String getLayoutId() {
        return "llhy_dialog_regist";
    }

    @Override
    public void initView(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        mAccountEt = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_regist_account_et", "id"));
        mPwdEt = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_regist_pwd_et", "id"));
        mRefreshTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_regist_refresh", "id"));
        mRefreshTv.setOnClickListener(this);
        mAgreeCb = (CheckBox) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_regist_agree_cb", "id"));
        mAgreementTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_regist_agreement_tv", "id"));
        mAgreementTv.setOnClickListener(this);
        mRegistBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_regist_confirm_btn", "id"));
        mRegistBtn.setOnClickListener(this);
        // Fetching a pair on open means the form normally starts filled; a failure only shows a
        // toast and leaves the fields empty.
        refreshAccount();
    }

    private void refreshAccount() {
        LiulianLoginControl.getInstance().refreshAccount(new HttpCallBack<RandomAccount>() {
            @Override
            public void success(RandomAccount account) {
                if (account == null || mAccountEt == null) {
                    return;
                }
                randomUname = account.getUname();
                randomPwd = account.getPwd();
                mAccountEt.setText(randomUname);
                mPwdEt.setText(randomPwd);
            }

            @Override
            public void fail(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img) {
            dismiss();
        } else if (v == mRefreshTv) {
            refreshAccount();
        } else if (v == mAgreementTv) {
            startActivity(new Intent(getActivity(), LiulianAgreementActivity.class));
        } else if (v == mRegistBtn) {
            regist();
        }
    }

    private void regist() {
        if (isRegisting) {
            return;
        }
        final String uname = mAccountEt.getText().toString().trim();
        final String pwd = mPwdEt.getText().toString().trim();
        // The pattern is built from the constants, so bounds of 6 and 20 would give
        // [A-Za-z0-9_]{6,20}. Under that pattern 'abc' fails as too short, and a name with a space
        // or a Chinese character also fails. Trimming first means surrounding spaces are not
        // counted.
        if (!uname.matches("[A-Za-z0-9_]{" + Constants.ACCOUNT_MIN_LENGTH + "," + Constants.ACCOUNT_MAX_LENGTH + "}")) {
            showToast(Constants.ACCOUNT_ERROR_MSG);
            return;
        }
        // Passwords use the same letters and digits as names but no underscore, so 'pass_123' is
        // rejected here.
        if (!pwd.matches("[A-Za-z0-9]{" + Constants.PWD_MIN_LENGTH + "," + Constants.PWD_MAX_LENGTH + "}")) {
            showToast(Constants.PWD_ERROR_MSG);
            return;
        }
        if (!mAgreeCb.isChecked()) {
            showToast("请先阅读并同意用户协议");
            return;
        }
        // Both trimmed values must equal the generated pair. If no pair was ever fetched, the
        // stored values are null and this is false. Editing either field makes it a normal
        // registration.
        final boolean isQuickRegist = uname.equals(randomUname) && pwd.equals(randomPwd);
        isRegisting = true;
        LoadingDialog.showDialogForLoading(getActivity(), "注册中...", false);
        LiulianLoginControl.getInstance().quickRegist(uname, pwd, new HttpCallBack<RegisterModel>() {
            @Override
            public void success(RegisterModel model) {
                isRegisting = false;
                // 关闭登录、注册界面后用新账号登录
                LiulianLoginControl.getInstance().clearAllDialog();
                dismiss();
                // registSuccess runs last, after the dialogs are gone. It receives the
                // quick-registration flag, so login can decide whether to show the account and
                // password.
                LiulianSdkCenter.getInstance().registSuccess(uname, pwd, isQuickRegist);
            }

            @Override
            public void fail(String msg) {
                // The form keeps its values so the player can correct them and try again.
                isRegisting = false;
                showToast(msg);
            }
        });
    }

    private void showToast(String msg) {
        // Replies may arrive after the fragment has detached, when there is no activity to toast
        // on.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
