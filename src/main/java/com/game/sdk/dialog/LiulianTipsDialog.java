/*
 * Shows a one-button tip dialog with the text given to the constructor. onStart sizes the window
 * to half the screen in landscape or to 80% of the width by 30% of the height in portrait, and the
 * confirm button only dismisses it.
 */
package com.game.sdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.RUtil;

public class LiulianTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button mConfirmBtn;
    private TextView mTipsTv;
    private UserCenterDialog.DismissListener listener;
    private String content;

    public LiulianTipsDialog(String content) {
        this.content = content;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            // For example, a 1920x1080 landscape display gives a 960x540 window, and a 1080x1920
            // portrait display gives 864x576.
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.5));
            } else {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.3));
            }

        }
    }

    @Override
    public void initView(View view) {
        // Touches outside the window do not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        mConfirmBtn = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_tip_confirm", "id"));
        mConfirmBtn.setOnClickListener(this);
        mTipsTv = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_tip_text", "id"));
        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            mTipsTv.setText(content);
        }

    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_tips";
    }

    public interface OnTipBtnOnClickListener {
        void onCancel();

        void onConfirm();
    }

    public void setListener(UserCenterDialog.DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            dismiss();
        }
    }
}
