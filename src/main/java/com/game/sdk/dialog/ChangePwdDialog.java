/*
 * Password-change dialog: the confirm button validates the three fields, then calls
 * LiulianLoginControl.changePwd for the logged-in user and shows the server's message as a toast.
 * On success the new password is saved for that account through addNewAccount and the dialog
 * closes. On failure the dialog stays open for another try.
 */
package com.game.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.util.Constants;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.LoadingDialog;

/**
 * 修改密码：原密码、新密码、确认新密码，成功后更新保存的账号密码。
 */
public class ChangePwdDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mOldPwdEt, mNewPwdEt, mAgainPwdEt;
    private Button mConfirmBtn;

    @Override
    public String getLayoutId() {
        return "llhy_dialog_change_pwd";
    }

    @Override
    public void initView(View view) {
        // Stored so onClick can recognise the close button by identity.
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        mOldPwdEt = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_change_pwd_old_et", "id"));
        mNewPwdEt = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_change_pwd_new_et", "id"));
        mAgainPwdEt = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_change_pwd_again_et", "id"));
        mConfirmBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_change_pwd_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img) {
            dismiss();
        } else if (v == mConfirmBtn) {
            // Inputs are trimmed first, so surrounding spaces never count toward length or
            // matching: "  abc123 " is checked as "abc123", six characters.
            String oldPwd = mOldPwdEt.getText().toString().trim();
            final String newPwd = mNewPwdEt.getText().toString().trim();
            String againPwd = mAgainPwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd)) {
                showToast("请输入原密码");
                return;
            }
            // The bounds come from Constants and are inclusive, so a length equal to either limit
            // passes.
            if (newPwd.length() < Constants.PWD_MIN_LENGTH || newPwd.length() > Constants.PWD_MAX_LENGTH) {
                showToast(Constants.PWD_ERROR_MSG);
                return;
            }
            // Compared after trimming, so "abc123" and "abc123 " count as the same.
            if (!newPwd.equals(againPwd)) {
                showToast("两次输入的密码不一致");
                return;
            }
            // Requires a logged-in user; the account name sent to the server comes from the
            // center's stored login.
            final LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
            LoadingDialog.showDialogForLoading(getActivity(), "修改中...");
            LiulianLoginControl.getInstance().changePwd(loginInfo.getUname(), oldPwd, newPwd,
                    new HttpCallBack<String>() {
                        @Override
                        public void success(String msg) {
                            showToast(msg);
                            // The fragment may have detached while the request ran; the save is
                            // then skipped, though dismiss still runs.
                            if (getActivity() != null) {
                                LiulianLoginControl.getInstance().addNewAccount(getActivity(),
                                        loginInfo.getUname(), newPwd);
                            }
                            dismiss();
                        }

                        @Override
                        public void fail(String msg) {
                            showToast(msg);
                        }
                    });
        }
    }

    private void showToast(String msg) {
        // Guards against a detached fragment, where getActivity returns null and a toast would
        // have no context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
