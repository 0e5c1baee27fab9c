/*
 * Moves the FloatView popup with the finger, snaps it to the nearer side on release, and reports
 * what happened through the handler given in setTwFloatViewOntouch. That call must come before any
 * touch, since onTouch uses the handler, popup and context it stores. FloatView shares state
 * through setters: setIsFloatSmall marks the button as docked, so the next press only sends
 * HANDLER_FLOAT_SMALL and the moves after it are ignored until release. setIsStartTimer makes the
 * first move send HANDLER_FLOAT_MOVE, and setIsPopShow blocks moving. mScreenY is the popup's top
 * y, which FloatView reads when it repositions the button.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.game.sdk.util.Constants;
import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.NotchScreenUtil;
import com.game.sdk.util.RomUtil;
import com.game.sdk.util.common.SystemUtil;

public class FloatViewOntouch implements View.OnTouchListener {
    /**
     * Height passed in by FloatView; in this class it is only written to log output.
     */
    public int floatViewHeight;
    /**
     * Popup's top y: set on press by getScreenY and on release from my, and reset to 0 by
     * onDestory.
     */
    public int mScreenY;
    private Context mContext;
    private Handler mHander;
    private int lastX, lastY;
    private int mx, my; //左上角的绝对坐标
    /**
     * x after the last snap: 0 on the left, or screen width minus content width on the right; drag
     * offsets are added to it.
     */
    private int mScreenX;
    private int touchY;
    private FloatView mFloatLayout;

    private boolean mIsFloatSmall = false; // 判断浮点是否半隐藏

    private boolean mIsPopShow = false; //判断当前activity 有没有popwindow弹出
    /**
     * Buffer reused by getScreenY for getLocationOnScreen results.
     */
    private int[] location = new int[2];

    private boolean mIsStartTimer = false; // 判断是否开启定时器的开关,默认false

    private static FloatViewOntouch instance;

    /**
     * False from a press on the docked button until the release, so moves within that gesture do
     * not move the popup.
     */
    private boolean mIsSendMsg = true;

    public static FloatViewOntouch getInstance() {
        if (instance == null)
            instance = new FloatViewOntouch();
        return instance;
    }

    public void setTwFloatViewOntouch(Context context, Handler handler,
                                      FloatView layout, int height) {
        mHander = handler;
        mFloatLayout = layout;
        mContext = context;
        floatViewHeight = height;
    }

    public void setIsFloatSmall(boolean isfloatsmall) {
        mIsFloatSmall = isfloatsmall;
    }

    public void setIsPopShow(boolean ispopshow) {
        mIsPopShow = ispopshow;
    }

    /**
     * Picks the side by comparing the view's on-screen x with half the screen width. On a 1080 px
     * wide screen, x 539 snaps left to 0 and x 540 snaps right to 1080 minus the content width; y
     * stays mScreenY.
     */
    private Message floatViewToGo(View v, Message msg) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);// 获取自身在屏幕上的坐标
        Log.d("llhy-floatview", "mScreenY:" + mScreenY);
        {
            if (location[0] < ((int) LiulianUtil.getScreenWidth(mContext)) >> 1) {
                mScreenX = 0;
                mFloatLayout.update(0, mScreenY, -1, -1);
                msg.what = Constants.HANDLER_POSITION_LEFT;// 说明在屏幕左侧
            } else {
                mFloatLayout.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mScreenX = (int) LiulianUtil.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
                mFloatLayout.update(((int) LiulianUtil.getScreenWidth(mContext)) - mFloatLayout.getContentView().getWidth(), mScreenY, -1, -1);
                msg.what = Constants.HANDLER_POSITION_RIGHT;
            }
        }
        return msg;
    }

    // 开始定时器的方法
    public void setIsStartTimer(boolean istimer) {
        mIsStartTimer = istimer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("llhy-float", "--------------MotionEvent.ACTION_DOWN----------------" + floatViewHeight);
                // A press on the docked button sends HANDLER_FLOAT_SMALL so FloatView restores the
                // full image and restarts the countdown. It clears mIsSendMsg so the following
                // moves are ignored, and returns true so the view's own handling of this press is
                // skipped.
                if (mIsFloatSmall) {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    Message message = mHander.obtainMessage();
                    message.what = Constants.HANDLER_FLOAT_SMALL;
                    message.obj = false;
                    mHander.sendMessage(message);
                    mIsSendMsg = false;
                    Log.d("llhy-float", "--------------MotionEvent.ACTION_DOWN  mIsFloatSmall----------------");
                    return true;
                } else {
                    // A normal press records the raw start point and refreshes mScreenY and my
                    // from where the popup is on screen.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    touchY = (int) event.getY(); // 触摸点相对于当前控件的y坐标
                    Log.d("llhy-float", "event.getRawY()---->>" + event.getRawY() + "  event.getY()--->>" + event.getY() + "  getNavigationBarHeight--->>" + NotchScreenUtil.getNavigationBarHeight(mContext));
                    getScreenY();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("llhy-float", "-----------MotionEvent.ACTION_MOVE-------------------");
                // The first move after FloatView arms the flag sends HANDLER_FLOAT_MOVE, which
                // cancels the countdown; clearing the flag limits it to one message per arming.
                if (mIsStartTimer) {
                    Message message = mHander.obtainMessage();
                    message.what = Constants.HANDLER_FLOAT_MOVE;
                    mHander.sendMessage(message);
                    mIsStartTimer = false;
                }

                if (!mIsSendMsg) {
                    return false;
                }

                if (mIsPopShow) {
                    return false;
                }

                // The new top-left is the finger's offset since the press plus the popup's start:
                // press at (500, 800), now at (530, 760), mScreenX 0 and mScreenY 900 give mx 30
                // and my 860.
                mx = (int) event.getRawX() - lastX + mScreenX;
                my = (int) event.getRawY() - lastY + mScreenY;

                // Above API 23, y is clamped. With a content height of 100 and a screen height of
                // 1920, my 30 becomes 0 and my 1850 becomes 1820, which is 1920 minus 2 × 50.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mFloatLayout.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int halfHeight = mFloatLayout.getContentView().getHeight() / 2;
                    if (my < halfHeight) {
                        my = 0;
                    }
                    if (my > LiulianUtil.getScreenHeight(mContext) - 2 * halfHeight) {
                        my = (int) (LiulianUtil.getScreenHeight(mContext) - 2 * halfHeight);
                    }
                }
                mFloatLayout.update(mx, my, -1, -1);

                break;

            // Release or cancel re-enables moving, stores my as mScreenY and snaps the popup to
            // the nearer side.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.d("llhy-float", "---------------MotionEvent.ACTION_UP---------------");
                mIsSendMsg = true;

                // A my of 0, as after onDestory or after a drag clamped to the top, becomes half
                // the screen height.
                if (0 == my) {
                    my = (int) LiulianUtil.getScreenHeight(mContext) / 2;
                }

                mScreenY = my;
                Message message = mHander.obtainMessage();
                // 将小图标移动到边界的为题
                message = floatViewToGo(mFloatLayout.getContentView(), message);

                Log.d("llhy-float", "ACTION_UP--->>lastX:" + lastX + " lastY:" + lastY + " mx:" + mx + " my:" + my + " floatViewHeight:" + floatViewHeight + " getScreenHeight:" + LiulianUtil.getScreenHeight(mContext));

                // Under 10 px on both axes counts as a tap: a press at (500, 800) and release at
                // (506, 795) gives 6 and 5. Returning false then lets the view's click handling
                // run; a larger move returns true and consumes the event.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    Log.d("llhy-float", "--------------触摸移动的范围---------------");
                    message.obj = false;// 说明是点击事件
                    mHander.sendMessage(message);
                    return false;

                } else {
                    Log.d("llhy-float", "--------------触摸移动的范围过大---------------");
                    message.obj = true;
                    mHander.sendMessage(message);
                    return true;
                }
        }
        return false;
    }

    /**
     * 重置记录的坐标
     */
    public void onDestory() {
        lastX = 0;
        lastY = 0;
        mx = 0;
        my = 0;
        mScreenX = 0;
        mScreenY = 0;
    }

    /**
     * Refreshes mScreenY and my from the popup's on-screen y, with rules that depend on the API
     * level; below API 24 neither is changed here, so the values from the last release stay.
     */
    private void getScreenY() {
        // On API 24 to 27 the raw on-screen y is used as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mFloatLayout.getContentView().getLocationOnScreen(location);
            // 获作用于整个屏幕的坐标
            mScreenY = location[1];
            my = mScreenY;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // In landscape on API 28 and up, the on-screen y is taken only when RomUtil.isMiui()
            // is true or a notch exists and y exceeds the notch size; otherwise the previous
            // mScreenY stays.
            if (SystemUtil.getScreenOrivation((Activity) mContext) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mFloatLayout.getContentView().getLocationOnScreen(location);
                if (RomUtil.isMiui() || (NotchScreenUtil.hasNotchInScreen(mContext) && location[1] > NotchScreenUtil.getNotchSize(mContext))) {
                    // 获作用于整个屏幕的坐标
                    mScreenY = location[1];
                }

                my = mScreenY;
            } else {
                mFloatLayout.getContentView().getLocationOnScreen(location);
                // In portrait the navigation bar height is subtracted and a fixed offset added: y
                // 900 with a 120 px bar gives 900 − 120 + 40 = 820 when RomUtil.isMiui() is false.
                if (RomUtil.isMiui() || (NotchScreenUtil.hasNotchInScreen(mContext) && location[1] > NotchScreenUtil.getNavigationBarHeight(mContext))) {
                    if (RomUtil.isMiui()) {
                        Log.d("llhy-float", "-============= isMiui ================-");
                        mScreenY = location[1] - NotchScreenUtil.getNavigationBarHeight(mContext) + 55;
                    } else {
                        Log.d("llhy-float", "-============= not isMiui ================-");
                        mScreenY = location[1] - NotchScreenUtil.getNavigationBarHeight(mContext) + 40;
                    }
                } else {
                    Log.i("llhy-float", "--------- not hasNotchInScreen -----------");
                    mScreenY = location[1];
                }
                my = mScreenY;
            }

            Log.i("llhy-float", "-------getScreenY end -------" + mScreenY);
        }
    }
}
