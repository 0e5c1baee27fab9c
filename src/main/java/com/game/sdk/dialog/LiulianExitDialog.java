package com.game.sdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.interfaces.LiulianExitListener;
import com.game.sdk.sdk.LlhyAdSDK;
import com.game.sdk.util.RUtil;

/**
 * 退出游戏确认框：确定回调 onSuccess（并上报退出），取消回调 onCancel。
 */
public class LiulianExitDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button llhy_btn_no, llhy_btn_yes;
    private TextView mTipsTv;
    private LiulianExitListener exitListener;

    public void setLiulianExitListener(LiulianExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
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
        mTipsTv.setText("确定要退出游戏吗？");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == llhy_btn_yes) {
            LlhyAdSDK.getInstance().exitGameReport();
            if (exitListener != null) {
                exitListener.onSuccess();
            }
        } else if (v == llhy_btn_no) {
            if (exitListener != null) {
                exitListener.onCancel();
            }
        }
    }
}
