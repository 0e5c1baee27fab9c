/*
 * Real-name verification form. It checks the name and ID number locally, then sends them with the
 * logged-in user's name and id through userFcm. On success it marks the shared login info as
 * verified, closes, and calls the optional listener with status 1 and the server message. Failures
 * only show a toast and leave the form open.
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
import com.game.sdk.interfaces.LiulianFcmListener;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.LoadingDialog;

/**
 * 实名认证：填写真实姓名和身份证号提交，成功后标记已实名并回调 authentication(1, msg)。
 */
public class UserFcmDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mNameEt, mIdCardEt;
    private Button mConfirmBtn;
    private LiulianFcmListener listener;

    /**
     * listener 可以为 null
     */
    public void setListener(LiulianFcmListener listener) {
        this.listener = listener;
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_user_fcm";
    }

    @Override
    public void initView(View view) {
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        mNameEt = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_fcm_name_et", "id"));
        mIdCardEt = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_fcm_idcard_et", "id"));
        mConfirmBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_fcm_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img) {
            dismiss();
        } else if (v == mConfirmBtn) {
            // Both fields are trimmed, so a name made only of spaces counts as empty.
            String truename = mNameEt.getText().toString().trim();
            String idcard = mIdCardEt.getText().toString().trim();
            if (TextUtils.isEmpty(truename)) {
                showToast("请输入真实姓名");
                return;
            }
            // Accepts 15 digits, or 17 digits followed by a digit or an X in either case. A
            // 16-digit number, or one with an X elsewhere, is rejected.
            if (!idcard.matches("\\d{15}|\\d{17}[0-9Xx]")) {
                showToast("请输入正确的身份证号码");
                return;
            }
            final LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
            // The request needs the uid and uname of a logged-in user, so without login info
            // nothing is sent.
            if (loginInfo == null) {
                showToast("请先登录");
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "认证中...");
            LiulianLoginControl.getInstance().userFcm(loginInfo.getUname(), loginInfo.getUid(),
                    truename, idcard, new HttpCallBack<String>() {
                        @Override
                        public void success(String msg) {
                            showToast(msg);
                            // The flag is written on the object returned by LiulianSdkCenter, so
                            // later reads of that login info see the user as verified without
                            // another request.
                            loginInfo.setFcm("1");
                            dismiss();
                            if (listener != null) {
                                listener.authentication(1, msg);
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            showToast(msg);
                        }
                    });
        }
    }

    private void showToast(String msg) {
        // Toasts are dropped once the fragment has no activity, which can happen when a reply
        // arrives after closing.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
