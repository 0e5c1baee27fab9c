/*
 * Dialog for binding a phone number to the logged-in account. The code button requests an SMS code
 * through LiulianLoginControl.getPhoneCode and starts its countdown once the request succeeds. The
 * confirm button calls bindingPhone, and on success the cached login info's bind flag and phone
 * are updated. In landscape the dialog covers the left 60% of the width at full height; in
 * portrait it covers the bottom 60% at full width. Every dismissal reports onBack("", 1) to the
 * listener.
 */
package com.game.sdk.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.interfaces.LiulianCenterDotListener;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.util.Constants;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.CountDownTimerButton;
import com.game.sdk.view.LoadingDialog;

/**
 * 绑定手机号弹窗
 *
 */

public class BingPhoneDialog extends BaseDialogFragment implements
        View.OnClickListener {

    private Button mConfirmBtn;
    private CountDownTimerButton mCodeBtn;
    private EditText et_phone, et_code;
    private RelativeLayout llhy_ll_root;
    private LiulianCenterDotListener callListener;

    /**
     * The listener must be non-null, because onDismiss calls it.
     */
    public BingPhoneDialog(LiulianCenterDotListener listener){
        callListener = listener;
    }

    @Override
    public void onStart() {
        // Overrides the 80% square size that the base class sets. For example, a 2340x1080
        // landscape screen gives a 1404x1080 window placed at the left.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow()
                        .setLayout((int) (dm.widthPixels * 0.6), dm.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                mDialog.getWindow()
                        .setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(
                getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        llhy_ll_root = (RelativeLayout) view.findViewById(RUtil.getRInfo(
                getActivity(), "llhy_ll_root", "id"));

        // Picks the half-round background variant that matches the orientation.
        if (isLandscape()) {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(),
                    "ll_btn_bg_half_round_land", "drawable"));
        } else {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(),
                    "ll_btn_bg_half_round_p", "drawable"));
        }
        mConfirmBtn = (Button) view.findViewById(RUtil.getRInfo(
                getActivity(), "llhy_binding_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);

        mCodeBtn = (CountDownTimerButton) view.findViewById(RUtil.getRInfo(
                getActivity(), "llhy_binding_get_code_btn", "id"));
        mCodeBtn.setOnClickListener(this);

        et_phone = (EditText) view.findViewById(RUtil.getRInfo(
                getActivity(), "llhy_binding_phone_number_et", "id"));
        et_code = (EditText) view.findViewById(RUtil.getRInfo(
                getActivity(), "llhy_binding_phone_code_et", "id"));
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including a click on close.
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        // The uname and uid for both requests come from the login info cached in LiulianSdkCenter.
        LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();

        if (v == llhy_close_img) {
            dismiss();
        } else if (v == mConfirmBtn) {
            // Checks only that the trimmed text is 11 characters long; the content is not checked,
            // and a 10-character entry is rejected.
            if (phone.length() != 11) {
                showToast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(code)) {
                showToast("请输入短信验证码");
            } else {
                LoadingDialog.showDialogForLoading(getActivity(), "绑定中...");

                LiulianLoginControl.getInstance().bindingPhone(
                        loginInfo.getUname(), loginInfo.getUid(), phone, code,
                        new HttpCallBack<String>() {

                            @Override
                            public void success(String msg) {
                                // Dismissing here fires onDismiss, and so the listener callback,
                                // before the cached bind flag is set to "1" and the phone is
                                // stored.
                                showToast(msg);
                                dismiss();
                                LiulianSdkCenter.getInstance().getLoginInfo()
                                        .setBindPhone("1");
                                LiulianSdkCenter.getInstance().getLoginInfo()
                                        .setPhone(phone);
                            }

                            @Override
                            public void fail(String error) {
                                showToast(error);
                            }
                        });
            }
        } else if (v == mCodeBtn) {
            // A code request needs the same 11-character phone and stops early otherwise.
            if (phone.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }
            LiulianLoginControl.getInstance().getPhoneCode(phone,
                    loginInfo.getUname(), Constants.CODE_TYPE.BIND_PHONE_CODE, new HttpCallBack<String>() {

                        @Override
                        public void success(String result) {
                            // The countdown starts only after the server accepts the request, so a
                            // failed request can be retried at once.
                            mCodeBtn.startTimer();
                            showToast(result);
                        }

                        @Override
                        public void fail(String error) {
                            showToast(error);
                        }
                    });
        }
    }

    /**
     * Callbacks can arrive after the fragment has detached, when getActivity is null; the toast is
     * skipped then.
     */
    private void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from the close button, a successful binding or any
        // other dismiss.
        super.onDismiss(dialog);
        callListener.onBack("", 1);
    }


}
