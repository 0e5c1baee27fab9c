/*
 * Shows which account is about to log in and counts down on the main thread. When the count
 * reaches zero it calls autoLogin, unless the player first presses the switch button, which
 * cancels the count and calls switchAccount. setSwitchAccountListener must run before the dialog
 * is shown so the name and listener are in place.
 */
package com.game.sdk.dialog;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.RUtil;

/**
 * 自动登录提示：显示“xxx 正在登录”，倒计时内点击切换账号则回调 SwitchAccount，
 * 否则倒计时结束回调 autoLogin。
 */
public class SwitchAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 自动登录前等待的秒数
     */
    private static final int WAIT_SECONDS = 3;

    private String username;
    private SwitchAccountListener listener;
    private TextView mAccountTv;
    private Button mSwitchBtn;
    private int seconds;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * With WAIT_SECONDS at 3, the button shows (3), (2) and (1) one second apart. The fourth run,
     * about three seconds after the first, dismisses the dialog and calls autoLogin.
     */
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (seconds <= 0) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.autoLogin();
                }
                return;
            }
            mSwitchBtn.setText("切换账号(" + seconds + ")");
            seconds--;
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setSwitchAccountListener(String username, SwitchAccountListener listener) {
        this.username = username;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
            // Sized from the shorter screen side, so rotation does not change it. For example, a
            // 1080 px short side gives an 864 x 378 window pinned to the top.
            mDialog.getWindow().setLayout((int) (shortSide * 0.8), (int) (shortSide * 0.35));
            mDialog.getWindow().setGravity(Gravity.TOP);
        }
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_switch_account";
    }

    @Override
    public void initView(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        // Not cancelable, so only the button or the timer can end it.
        getDialog().setCancelable(false);
        mAccountTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_switch_account_tv", "id"));
        mSwitchBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_switch_account_btn", "id"));
        mSwitchBtn.setOnClickListener(this);
        mAccountTv.setText(username + "，正在登录...");
        seconds = WAIT_SECONDS;
        // Any pending run is removed before starting, so two countdowns never overlap.
        mHandler.removeCallbacks(countDown);
        mHandler.post(countDown);
    }

    @Override
    public void onClick(View v) {
        if (v == mSwitchBtn) {
            mHandler.removeCallbacks(countDown);
            dismiss();
            if (listener != null) {
                listener.switchAccount();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown when the view goes away, so autoLogin is not called for a closed
        // dialog.
        mHandler.removeCallbacks(countDown);
        super.onDestroyView();
    }

    public interface SwitchAccountListener {
        void switchAccount();

        void autoLogin();
    }
}
