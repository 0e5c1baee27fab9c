/*
 * Shows a draggable floating button as a PopupWindow over the activity's content and opens the
 * user-center dialog when it is tapped. startFloatView dismisses any earlier popup, inflates and
 * shows the layout, and starts a 100 ms timer. After about three seconds that timer swaps in a
 * side-docked image and, on the right edge, shifts the popup mostly past the screen edge. Dragging
 * is handled by the FloatViewOntouch singleton, which gets this instance's handler. It reports
 * drags, edge snaps and presses on the docked button back as messages, and each message restarts
 * or cancels the timer.
 */
package com.game.sdk.floatview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.game.sdk.dialog.UserCenterDialog;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.util.Constants;
import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.common.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class FloatView extends PopupWindow {

    /**
     * Lazily created shared instance; startFloatView can be called on it again with a new
     * activity, which replaces the context and shows a fresh layout.
     */
    private static FloatView mInstance = null;

    private Activity mContext;

    private View mParentView, mFloatLayout;

    private ImageButton mFloatView;
    private ImageView mFloatTips;

    private Timer mTimer;

    /**
     * Login result whose getAccountRedDot() value of 1 selects the red-dot images; when null it is
     * replaced by an empty LoginReturn before use.
     */
    private LoginReturn loginReturn;

    /**
     * Timer tick count, reset to 0 by startTimer and cancelTimer; tick 28 marks the button small
     * and tick 30 docks it.
     */
    private int mCnt;

    /**
     * Edge the button last snapped to, set from handler messages; it picks the left or right
     * docked image and whether x is recomputed against the screen width.
     */
    private boolean isPopInRight = false;

    public static FloatView getInstance() {
        if (mInstance == null)
            mInstance = new FloatView();
        return mInstance;
    }

    /**
     * onDestroyFloatView runs first so the old popup is dismissed, the shared touch coordinates
     * are reset and the old timer is stopped before initView shows the new layout.
     */
    public void startFloatView(Activity context, LoginReturn loginReturn) {
        this.mContext = context;
        this.loginReturn = loginReturn;

        onDestroyFloatView();
        initView();
        startTimer();
    }

    private void initView() {
        // Resources are looked up by name through RUtil, so the layout, ids and drawables used in
        // this class must exist under exactly these names.
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtil.getRInfo(mContext, "llhy_floatwindow", "layout"),
                null, false);

        mFloatView = (ImageButton) mFloatLayout.findViewById(RUtil.getRInfo(mContext, "llhy_img_floatwindows", "id"));
        mFloatTips = mFloatLayout.findViewById(RUtil.getRInfo(mContext, "iv_flaot_tips", "id"));
        // The first child of the decor view serves as the anchor view for showAtLocation.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);

        int height = mFloatView.getHeight();
        // 设置 FloatViewOntouch 的参数
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this, height);

        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        // Tapping ends a running hint animation and stores float_tip as 1, which stops
        // showTipsView from showing the hint again; then the hint is hidden and the user-center
        // dialog is opened.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animator != null && animator.isRunning()) {
                    animator.end();//结束动画
                    SPUtils.put(mContext, "float_tip", "float_tip", 1);
                }
                mFloatTips.setVisibility(View.GONE);
                new UserCenterDialog().show(mContext.getFragmentManager(), "userCenterDialog");
            }
        });
        // The popup sizes to its content; later update calls pass -1 for width and height to keep
        // this size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);

        if (mParentView == null && isShowing()) // 判断此时弹窗是否是显示的
            return;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Placed flush left, halfway down: for a screen height of 1920 px the popup's top is
            // at y 960.
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, (int) LiulianUtil.getScreenHeight(mContext) / 2);
        } else {
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, (int) LiulianUtil.getScreenHeight(mContext) / 2);
        }
    }

    /**
     * Receives the messages FloatViewOntouch sends through the handler given to it in initView;
     * each case either restarts or stops the docking timer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A press on the docked button restores the full image, using the red-dot variant
                // when getAccountRedDot() is 1. On the right edge it moves the popup back so its
                // whole width fits, then it restarts the countdown.
                case Constants.HANDLER_FLOAT_SMALL:
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null == loginReturn) {
                                loginReturn = new LoginReturn();
                            }
                            if (1 == loginReturn.getAccountRedDot()) {
                                mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo_dot", "drawable"));
                            } else {
                                mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo", "drawable"));
                            }
                            if (isPopInRight) {
                                // x is the screen width minus the content width, so the right side
                                // sits flush with the screen edge; y is the shared mScreenY.
                                FloatView.this.update((int) LiulianUtil.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1, -1); // 不改变宽高
                            }
                        }
                    });
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                // A drag or tap ended with a snap to an edge; remember the side and restart the
                // countdown.
                case Constants.HANDLER_POSITION_RIGHT:
                    isPopInRight = true;
                    startTimer();
                    break;
                case Constants.HANDLER_POSITION_LEFT:
                    isPopInRight = false;
                    startTimer();
                    break;
                // The first move of a drag after a restart stops the countdown so the button does
                // not dock while being dragged.
                case Constants.HANDLER_FLOAT_MOVE:
                    cancelTimer();
                    break;
            }
        }
    };

    /**
     * Makes the first startTimer call skip setIsStartTimer, so only later restarts let the next
     * drag cancel the timer.
     */
    private boolean mIsFirLogin = true;

    /**
     * <pre>
     * 开始定时器
     * 1. 初始化参数
     * 2. 开始执行定时器逻辑
     *    1) 如果不是第一次打开，则允许拖动时取消计时
     * </pre>
     */
    private void startTimer() {
        // Clearing the small flag first means a touch during the countdown is treated as a normal
        // drag, not a press on the docked button.
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;

        // The earlier timer is cancelled so only one countdown runs at a time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirLogin) { // 非首次启动时，下一次拖动会通知取消定时器
            FloatViewOntouch.getInstance().setIsStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        // Runs at once and then every 100 ms; mCnt is 1 at 0 ms, so it reaches 28 at 2700 ms and
        // 30 at 2900 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                    // The TimerTask runs on the timer's background thread, so the image and
                    // position changes are posted to the view's UI thread.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == loginReturn) {
                                loginReturn = new LoginReturn();
                            }
                            if (isPopInRight) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                if (null != loginReturn) {
                                    if (1 == loginReturn.getAccountRedDot()) {
                                        mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo_right", "drawable"));
                                    } else {
                                        mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo_small_right", "drawable"));
                                    }
                                } else {
                                    mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo_small_right", "drawable"));
                                }
                                // Integer math goes left to right: for a content width of 162 px,
                                // 162 * 80 / 162 / 2 = 40, so x is the screen width minus 40 and
                                // most of the button lies past the right edge.
                                FloatView.this.update(((int) LiulianUtil.getScreenWidth(mContext)) - getContentView().getWidth() * 80 / 162 / 2, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            } else {
                                if (null != loginReturn) {
                                    if (1 == loginReturn.getAccountRedDot()) {
                                        mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo_left", "drawable"));
                                    } else {
                                        mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo_small_left", "drawable"));
                                    }
                                } else {
                                    mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, "llhy_float_logo_small_left", "drawable"));
                                }
                            }
                        }
                    });

                    // Stops further ticks and resets mCnt; the runnable posted above still runs
                    // once.
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * Dismisses the popup, clears the shared touch state and stops the timer and the hint. It is safe to call
     * when nothing is showing.
     */
    public void onDestroyFloatView() {
        if (isShowing()) {
            dismiss();
        }
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        cancelTimer();
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean onShowing() {
        return isShowing();
    }

    /**
     * Hint animation; the click listener ends it, and onDestroyFloatView and the next showTipsView
     * call cancel it.
     */
    ObjectAnimator animator;

    public void showTipsView(LiulianRoleInfo roleInfo) {
        // float_tip defaults to 0 and is set to 1 by the click listener, after which this method
        // no longer shows the hint.
        int isClick = (int) SPUtils.get(mContext, "float_tip", "float_tip", 0);
        // This starts a new animator each call and replaces the field, ending the one before. The
        // hint moves right by 60 px and back, with a bounce, repeating forever after a 500 ms delay.
        if (animator != null) {
            animator.cancel();
        }
        // Four keyframes split the 2800 ms into three segments of about 933 ms each; the final 0
        // to 0 segment holds the hint still before the next repeat.
        animator = ObjectAnimator.ofFloat(mFloatTips, "translationX", 0,60,0,0);
        animator.setDuration(2800);
        animator.setInterpolator(new BounceInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(500);

        // The animator is always built, but it starts only when float_tip is 0 and getDataType()
        // is 3; in that case roleInfo must not be null.
        if (0 == isClick) {
            if (roleInfo.getDataType() == 3) {
                mFloatTips.setVisibility(View.VISIBLE);
                animator.start();
            }
        }
    }
}
