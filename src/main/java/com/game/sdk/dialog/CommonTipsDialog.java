/*
 * Yes/no prompt whose text depends on type; a tap on either button closes it and then calls the
 * matching listener method. onStart sizes the window to the screen's shape. Outside taps are
 * disabled, so the prompt ends only through a button.
 */
package com.game.sdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.RUtil;

/**
 * 通用的确认/取消提示框，type 决定提示文字：1 为实名认证提示，2 为退出游戏提示。
 */
public class CommonTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final int TYPE_FCM = 1;
    public static final int TYPE_EXIT = 2;

    private Button llhy_btn_no, llhy_btn_yes;
    private TextView mTipsTv;
    private int type;
    protected OnTipBtnOnClickListener listener;

    public CommonTipsDialog(int type, OnTipBtnOnClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes are fractions of the screen: a 1920×1080 landscape screen gives a 960×540 dialog,
        // and a 1080×1920 portrait one gives 864×576. An exactly square screen takes the portrait
        // sizes.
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
        // Any other type leaves the layout's own text in place.
        if (type == TYPE_FCM) {
            mTipsTv.setText("根据国家相关规定，游戏用户需要先完成实名认证，是否立即认证？");
        } else if (type == TYPE_EXIT) {
            mTipsTv.setText("确定要退出游戏吗？");
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, whichever button was pressed; with a null listener the buttons simply
        // close the dialog.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == llhy_btn_yes) {
            listener.onConfirm();
        } else if (v == llhy_btn_no) {
            listener.onCancel();
        }
    }

    /**
     * onConfirm answers the yes button and onCancel answers the no button.
     */
    public interface OnTipBtnOnClickListener {
        void onConfirm();

        void onCancel();
    }
}
