package com.game.sdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：发送成功后调用 startTimer，倒计时期间不可点击，结束后恢复原文字。
 */
public class CountDownTimerButton extends Button {

    /**
     * 倒计时总时长（毫秒）
     */
    private static final long TOTAL_TIME = 60 * 1000;

    private CountDownTimer mTimer;

    private CharSequence mNormalText;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mNormalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        mTimer.start();
    }

    private void reset() {
        mTimer = null;
        setText(mNormalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            reset();
        }
    }
}
