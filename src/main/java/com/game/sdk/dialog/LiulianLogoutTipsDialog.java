/*
 * Asks the user to confirm logout, showing an optional custom message. The yes button reads the
 * current login from LiulianSdkCenter and asks LiulianLoginControl to log out by name and uid.
 * Whether that request succeeds or fails, a set SDK listener gets logout(1), then the
 * DismissListener given through setListener is told and the dialog closes. Both callbacks call
 * that DismissListener, so it is expected to be set before the dialog is shown.
 */
package com.game.sdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.LoadingDialog;

public class LiulianLogoutTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button llhy_btn_no, llhy_btn_yes;
    private TextView mTipsTv;

    private String content;

    private UserCenterDialog.DismissListener listener;

    public LiulianLogoutTipsDialog(String content) {
        this.content = content;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the window from screen metrics: landscape uses half width and half height, e.g.
        // 1920x1080 gives 960x540; portrait uses 80% width and 30% height, e.g. 1080x1920 gives
        // 864x576.
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            // 横屏显示
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.5));
            } else {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.3));
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_logout_tips";
    }

    @Override
    public void initView(View rootView) {
        getDialog().setCanceledOnTouchOutside(false);
        llhy_btn_no = (Button) rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_btn_no", "id"));
        llhy_btn_no.setOnClickListener(this);

        llhy_btn_yes = (Button) rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_btn_yes", "id"));
        llhy_btn_yes.setOnClickListener(this);
        mTipsTv = (TextView) rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_tip_text", "id"));
        // Only non-blank text replaces the layout's default tip; content must be non-null because
        // it is trimmed first.
        if (!TextUtils.isEmpty(content.trim())) {
            mTipsTv.setText(content);
        }
    }

    public void setListener(UserCenterDialog.DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_btn_no) {
            dismiss();
        } else if (v == llhy_btn_yes) {
            logout();
        }
    }

    private void logout() {
        LoadingDialog.showDialogForLoading(getActivity(), "正在注销...");
        // A current login is required here, since its name and uid are read without a null check.
        LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
        LiulianLoginControl.getInstance().logout(loginInfo.getUname(), loginInfo.getUid(), new UserAccountDialog.LogoutCallback() {

            @Override
            public void fail(String msg) {
                // Failure is handled exactly like success, so a failed request still reports
                // logout(1), notifies the DismissListener and closes the dialog.
                if (LiulianSdkCenter.getInstance().listener != null) {
                    LiulianSdkCenter.getInstance().listener.logout(1);
                    listener.onDismiss();
                    dismiss();
                }
            }

            @Override
            public void success(String msg) {
                if (LiulianSdkCenter.getInstance().listener != null) {
                    LiulianSdkCenter.getInstance().listener.logout(1);
                    listener.onDismiss();
                    dismiss();
                }
            }
        });
    }

    public interface OnTipBtnOnClickListener {
        void onConfirm();

        void onCancel();
    }

}
