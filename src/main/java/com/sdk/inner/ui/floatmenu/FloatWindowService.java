/*
 * Runs a bound service that draws a draggable floating ball as a window attached to the host
 * Activity, plus a guidance tip beside it on first use. Binding takes the Activity from
 * ControlCenter, builds the window parameters and inflates the ball. The returned binder lets
 * FloatWindowManager show the ball through mHandler, hide it, set the red-point flag and refresh
 * its image. Touch handling drags the ball, snaps it to the nearer side edge on release and later
 * slides it half off-screen. Each animation start flips isShowTotalFloatWindow between shown and
 * collapsed, and that value feeds the image level.
 */
package com.sdk.inner.ui.floatmenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

/**
 * Registers itself on its own ball for clicks and touches, and on its collapse and expand
 * animators for start and end callbacks.
 */
public class FloatWindowService extends Service implements View.OnClickListener, View.OnTouchListener, Animator.AnimatorListener {
    private WindowManager mWM;
    private WindowManager.LayoutParams mParams;       //布局参数
    private WindowManager.LayoutParams mTipParams;
    private Activity mActivity;
    private Point mDisplaySize;
    private ViewGroup mView; //悬浮框
    private ViewGroup mTipView;//提醒
    private int startY;                      //开始触控的坐标，移动时用到
    private int startX;                      //开始触控的坐标，移动时用到
    /**
     * Read from preferences with a default of true, and cleared by cancelTip. While it is true,
     * the collapse animation is skipped so the ball stays fully visible beside the tip.
     */
    private boolean isFirstInstall;
    /**
     * When true at ACTION_UP, the event is consumed, so neither the edge snap nor the click
     * follows.
     */
    private boolean isIntercept;

    private ImageView floatWindowImgBtn;


    private FloatHomeDialog mFloatHomeDialog;
    //是否显示红点
    private boolean isRedPoint;

    private AnimatorSet animatorSet;
    private AnimatorSet animatorSetShow;
    /**
     * 是否显示全部悬浮窗
     */
    private int isShowTotalFloatWindow;
    /**
     * isShowTotalFloatWindow holds 1 while the ball is fully shown and SHOW_NOT (0) while it is
     * collapsed. It is also added directly into the image level.
     */
    private static final int SHOW_TOTAL_FLOAT_WINDOW = 1;
    private static final int SHOW_RIGHT = 1;
    private static final int SHOW_NOT = 0;
    /**
     * Controls whether onTouch cancels running collapse and expand animators before handling the
     * event.
     */
    private boolean isDownShowNot = true;

    /**
     * Guards addView so the ball window is added once. It is reset when the ball is removed or
     * when adding fails.
     */
    private boolean isAdded = false;
    private AnimationDrawable animationDrawable;

    public FloatWindowService() {
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d("FloatWindowService onBind");
        Context context = ControlCenter.getInstance().getmContext();
        // If the stored context is not an Activity, no views are built, but a binder is still
        // returned.
        if (context != null && context instanceof  Activity) {
            mActivity = (Activity) context;
            initView();
            initVariable();
            // initListener must follow initVariable because it uses the ImageView inflated there.
            initListener();
        } else {
            LogUtil.e("FloatWindowService Activity is null:" + context);
        }
        return new FloatWindowBinder();
    }

    private void initVariable() {
        // The layout and the view id are resolved by name at runtime from the host package's
        // resources.
        int resIDByName = getResources().getIdentifier("zw_uc_server_float_window", "layout", getPackageName());
        mView = (ViewGroup) View.inflate(this, resIDByName, null);
        floatWindowImgBtn = (ImageView) mView.findViewById(getResources().getIdentifier("zw_imgBtn_float_window", "id", getPackageName()));
        floatWindowImgBtn.setTag("sdk_user_open");
        isFirstInstall = CommonFunctionUtils.getStringKeyForBoolValue(mActivity, IS_FIRST_SHOW, true);

        // Read once per bind; within this class nothing else sets mIsRedPackIcon, so later changes
        // to mPurseState do not reach the image level until the next bind.
        mIsRedPackIcon = ControlCenter.getInstance().mPurseState;
        LogUtil.d("示例悬浮球 initVariable mIsRedPackIcon=" + mIsRedPackIcon);
    }

    private void initListener() {
        floatWindowImgBtn.setOnTouchListener(this);
        floatWindowImgBtn.setOnClickListener(this);
    }

    private void initView() {
        mWM = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();

        mDisplaySize = new Point();
        // getSize needs API 13; older devices use the width and height getters instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWM.getDefaultDisplay().getSize(mDisplaySize);
        } else {
            mDisplaySize.x = mWM.getDefaultDisplay().getWidth();
            mDisplaySize.y = mWM.getDefaultDisplay().getHeight();
        }

        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL lets touches outside the ball reach the Activity, and NOT_FOCUSABLE
        // keeps key input with the Activity.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSLUCENT;   //设置背景透明
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mParams.token = mActivity.getWindow().getDecorView().getWindowToken();   //关联Activity，TYPE_APPLICATION_ATTACHED_DIALOG类型才需要的
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.x = 0;
        // This starting y is overwritten by showFloatWindow before the view is first added.
        mParams.y = mDisplaySize.y / 2 + 100;
    }


    public void showFloatWindow() {
        mParams.x = 0;
        // For example, a display 1920 px tall at density 3 gives dip2px(175) = 525, so y = 960 -
        // 525 = 435.
        mParams.y = mDisplaySize.y / 2 - dip2px(175);

        try {
            LogUtil.w("showFloatWindow");
            // Clears any leftover half-hidden offset, rotation or dimming from an earlier
            // collapse.
            floatWindowImgBtn.setTranslationX(0);
            floatWindowImgBtn.setRotation(0);
            floatWindowImgBtn.setAlpha(1f);
            LogUtil.w("showFloatWindow-------------------------------------");
            if (!isAdded) {
                isAdded = true;
                // Adding a view that is already attached throws, so isAdded limits this to the
                // first show after a removal.
                mWM.addView(mView, mParams);
            }
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED fills getMeasuredWidth before layout; the collapse slide
            // and the right-edge snap depend on that width.
            floatWindowImgBtn.measure(w, h);
            isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
            //显示浮动窗口时候 更新“红点”状态
            FloatWindowManager.getInstance().updateRedState();
            setFloatWindowImg();

            // The ball slides half off-screen 3000 ms after showing, unless a touch cancels the
            // animation first.
            updateViewLayoutToHide(3000);
            //第一次进来的时候先平移下 引导用户
            if(isFirstInstall && !tipIsAdded) {
                createTips();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag lets the next show retry addView.
            isAdded = false;
        }

    }

    @Override
    public void onClick(View view) {
        // Messages are requested on every click, before the view id is checked.
        FloatMessageManager.getInstance().requestMessage(mActivity);
        LogUtil.d("点击悬浮球");
        if (view.getId() == floatWindowImgBtn.getId()) {
            setFloatWindowImg();
            // A new dialog is created on each click. The click only fires if the press stayed
            // within the touch slop and UP was not consumed.
            mFloatHomeDialog = new FloatHomeDialog(mActivity);
            mFloatHomeDialog.show();
        }
    }

    public void updateViewLayoutToShow() {
        LogUtil.d("updateViewLayoutToShow");
        floatWindowImgBtn.setAlpha(1f);
        // The button stays disabled until onAnimationEnd re-enables it.
        floatWindowImgBtn.setEnabled(false);
        mWM.updateViewLayout(mView, mParams);
        // Animates from the current offset back to 0, so the ball returns from either the left or
        // the right half-hidden position.
        translateAnimationShow = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", new float[]{floatWindowImgBtn.getTranslationX(), 0});
        animatorSetShow = new AnimatorSet();
        animatorSetShow.setTarget(floatWindowImgBtn);
        animatorSetShow.playTogether(translateAnimationShow);

        // Zero duration with a 1 ms delay makes the return immediate but still runs the start and
        // end callbacks that flip the shown state.
        animatorSetShow.setDuration(0);
        animatorSetShow.setStartDelay(1);
        animatorSetShow.start();
        translateAnimationShow.addListener(this);
        updateViewLayoutToHide(3000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch removes the tip and permanently clears the first-show flag.
        cancelTip();
        if (isDownShowNot) {
            if (animatorSet != null && animatorSet.isStarted()) {
                animatorSet.cancel();
            }

            if (animatorSetShow != null&& animatorSetShow.isStarted()) {
                animatorSetShow.cancel();

            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("ACTION_DOWN");
                //获取当前的坐标
                startX = (int) event.getRawX();
                // Raw screen coordinates are used because the window itself moves during a drag.
                startY = (int) event.getRawY();
                // A collapsed ball is first expanded by this press, with the next collapse
                // scheduled.
                if (isShowTotalFloatWindow == SHOW_NOT) {
                    isDownShowNot = false;
                    LogUtil.d("展示整个~~~~");
                    updateViewLayoutToHide(3000);
                    updateViewLayoutToShow();

                    //移动动画
                    isIntercept = true;
                }
                // Whichever branch ran, a press ends with isDownShowNot true and isIntercept
                // false, so only a collapsing MOVE makes the following UP consumed.
                isDownShowNot = true;
                isIntercept = false;

                floatWindowImgBtn.setClickable(true);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("move+++++");
                int nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                int movedX = nowX - startX;
                int movedY = nowY - startY;

                LogUtil.d("ViewConfiguration.get(this).getScaledTouchSlop() = " + ViewConfiguration.get(mActivity).getScaledTouchSlop());
                // Squared distance is compared with four times the slop. For example, with a slop
                // of 8 the threshold is 32, so a move of (6, 0) gives 36 and turns off the click.
                if (movedX * movedX + movedY * movedY > ViewConfiguration.get(mActivity).getScaledTouchSlop() * 4) {
                    LogUtil.d("禁止点击事件");
                    floatWindowImgBtn.setClickable(false);
                }
                // At the left edge (x 0), pulling further left by more than the square root of the
                // slop collapses the ball; for a slop of 8 that is about 2.83 px. The right edge
                // works the same way for rightward pulls.
                if ((mParams.x == 0 && movedX < -Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop())) || (mParams.x == (mDisplaySize.x - floatWindowImgBtn.getWidth()) && movedX > Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))) {
                    LogUtil.d("动画收起来");
                    floatWindowImgBtn.setEnabled(false);
                    updateViewLayoutToHide(10);
                    isIntercept = true;
                    if (tipIsAdded) {
                        cancelTip();
                    }
                } else {
                    LogUtil.d("拖动");
                    // Adds the incremental delta; a position that has gone negative is replaced by
                    // 0 on the next move.
                    mParams.x = mParams.x < 0 ? 0 : (movedX + mParams.x);
                    mParams.y = mParams.y < 0 ? 0 : (mParams.y + movedY);
                    // Keeps the ball fully on screen at the right and bottom edges by clamping to
                    // the display size minus the ball size.
                    if (mParams.x > mDisplaySize.x - floatWindowImgBtn.getWidth()) {
                        mParams.x = mDisplaySize.x - floatWindowImgBtn.getWidth();

                    }
                    if (mParams.y > mDisplaySize.y - floatWindowImgBtn.getHeight()) {
                        mParams.y = mDisplaySize.y - floatWindowImgBtn.getHeight();
                    }
                    mWM.updateViewLayout(mView, mParams);
                    // Resetting the start point makes each later delta relative to the previous
                    // move, not to the original press.
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    LogUtil.e("start x = " + startX + "startY = " + startY);
                }


                break;
            case MotionEvent.ACTION_UP:
                if (tipIsAdded) {
                    LogUtil.d("关闭提示");
                    cancelTip();
                }
                isDownShowNot = true;
                if (isIntercept) {
                    // Returning true consumes UP, so the view's click handling never sees it.
                    return true;
                }
                if (isShouldRemove) {
                    // Removes the ball window when isShouldRemove is set and records that the user
                    // hid it.
                    hideFloatWindow();
                    isUserHide = true;
                } else if (event.getRawX() < (mDisplaySize.x) / 2) {
                    //左移动
                    LogUtil.d("图标icon吸附在左边");
                    // A release left of the screen's middle snaps to the left edge. For example,
                    // on a 1080 px wide screen a release at x 400 is below 540.
                    mParams.x = 0;
                    setFloatWindowImg();
                    updateViewLayoutToHide(3000);
                } else {
                    LogUtil.d("图标icon吸附在右边");
                    // Snapping to the right edge uses the measured width from showFloatWindow, so
                    // the ball sits flush with the screen edge.
                    mParams.x = mDisplaySize.x - floatWindowImgBtn.getMeasuredWidth();
                    setFloatWindowImg();
                    updateViewLayoutToHide(3000);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (tipIsAdded) {
                    LogUtil.d("关闭提示");
                    cancelTip();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view, so a click can still fire after UP.
        return false;
    }


    /**
     * Single bits (16 and 4096) keep the summed image level distinct from the 0 or 1 shown flag.
     */
    private static final int SHOW_RED_POINT = 1 << 4;
    private static final int RED_PACK = 1 << 12;
    private boolean isUserHide = false;
    private boolean isUserShow = false;
    private boolean mIsRedPackIcon;
    private int isShowRedPoint = SHOW_NOT;
    private ObjectAnimator translateAnimation = null;
    private ObjectAnimator translateAnimationShow = null;



    public void hideFloatWindow() {
        isShouldRemove = false;
        LogUtil.d("hideFloatWindow");
        if (mView != null ) {
            try {
                isAdded = false;
                // isAdded is cleared before removal, so a later show re-adds the view even if this
                // removal throws.
                mWM.removeViewImmediate(mView);
            } catch (Exception e) {
                LogUtil.w(e.toString());
            }
        }
        cancelTip();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only the message sent by FloatWindowBinder.show is handled, so showFloatWindow runs
            // on the handler's thread.
            switch (msg.what) {
                case 101: {
                    showFloatWindow();
                }
                break;
                default:
                    break;
            }
        }
    };

    public void setShowRedPoint(boolean isShow) {
        // Only stores the state; the image changes when setFloatWindowImg next runs.
        isShowRedPoint = isShow ? SHOW_RED_POINT : SHOW_NOT;
        isRedPoint = isShow;
        LogUtil.d("红点状态：isShowRedPoint=" + isShowRedPoint);
    }

    public void updateViewLayoutToHide(int time) {
        LogUtil.d("updateViewLayoutToHide");
        LogUtil.d("隐藏mParams.x >>>>>>>>>>>>>>>>  " + mParams.x);
        mWM.updateViewLayout(mView, mParams);
        // The 20 ms post lets the layout update apply before the slide is built.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mParams.x == 0) {
                    LogUtil.d("floatWindowImgBtn.getWidth()>>>>>>>>>>>>>>" + floatWindowImgBtn.getMeasuredWidth());
                    // Slides by half the measured width, left from the left edge or right
                    // otherwise. For example, a width of 120 gives an offset of -60 or 60.
                    translateAnimation = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", new float[]{0, -floatWindowImgBtn.getMeasuredWidth() / 2});

                    LogUtil.d("左移");
                } else {
                    translateAnimation = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", new float[]{0, floatWindowImgBtn.getMeasuredWidth() / 2});

                    LogUtil.d("右移");
                }
                // Cancelling the previous set prevents two collapse slides from running together.
                if (animatorSet != null && animatorSet.isStarted()) {
                    animatorSet.cancel();
                }
                // While the tip is showing, the ball is never slid away.
                if(isFirstInstall) {
                    return;
                }
                animatorSet = new AnimatorSet();
                animatorSet.setTarget(floatWindowImgBtn);
                animatorSet.playTogether(translateAnimation);

                animatorSet.setDuration(200);
                // The delay is the caller's time: 3000 ms after showing or snapping, or 10 ms for
                // an edge pull.
                animatorSet.setStartDelay(time);
                animatorSet.start();
                translateAnimation.addListener(FloatWindowService.this);
            }
        }, 20);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.d("开始动画是否展示全部悬浮窗 isShowTotalFloatWindow = " + isShowTotalFloatWindow);
        // Every start toggles between 1 and 0, so each collapse and each expand flips the shown
        // state once.
        isShowTotalFloatWindow = 1 - isShowTotalFloatWindow;

        floatWindowImgBtn.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (isShowTotalFloatWindow == SHOW_NOT) {
            // A collapsed ball is dimmed to half alpha; showFloatWindow and updateViewLayoutToShow
            // restore full alpha.
            floatWindowImgBtn.setAlpha(0.5f);
        }

        floatWindowImgBtn.setEnabled(true);
        LogUtil.d("结束动画偏移值getTranslationX>>>>>>>>>>>>>>>>>>" + floatWindowImgBtn.getTranslationX());
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    public void setFloatWindowImg() {
        LogUtil.d("悬浮球设置图片：isShowRedPoint=" + isShowRedPoint);
        if (mIsRedPackIcon) {
            // For example, in red-pack mode with the red point on and the ball shown, the level is
            // 4096 + 16 + 1 = 4113; without red-pack mode it is 17.
            floatWindowImgBtn.setImageLevel(RED_PACK + isShowRedPoint + isShowTotalFloatWindow);
        } else {
            floatWindowImgBtn.setImageLevel(isShowRedPoint + isShowTotalFloatWindow);
        }
        // The logged value always includes RED_PACK, even when the level set above does not.
        LogUtil.d("悬浮球设置图片：isShowRedPoint + isShowTotalFloatWindow=" + (RED_PACK + isShowRedPoint + isShowTotalFloatWindow));
    }


    public class FloatWindowBinder extends Binder {
        void show() {
            Message message = new Message();
            message.what = 101;
            // show is routed through mHandler; hide, setRedPoint and updateView run directly on
            // the caller's thread.
            mHandler.sendMessage(message);
        }

        void hide() {
            hideFloatWindow();
        }

        void setRedPoint(boolean isRedPoint) {
            setShowRedPoint(isRedPoint);
        }

        void updateView() {
            // FloatWindowService.this selects the service's method, not this binder method.
            FloatWindowService.this.updateView();
        }
    }

    public void updateView() {
        // Does nothing unless the user is logged in.
        if (ControlCenter.getInstance().isLogin()) {
            LogUtil.d("悬浮球updateView");
            //根据绑定次数以及公众号状态 改变“红点状态”
            FloatWindowManager.getInstance().updateRedState();
            setFloatWindowImg();
            mWM.updateViewLayout(mView, mParams);
        }
    }


    private int tipWidth;
    private int tipHeight;
    boolean tipIsAdded;
    private ObjectAnimator tipAnimator;

    /**
     * The tip is inflated and positioned only once; cancelTip nulls mTipView so a later call
     * rebuilds it.
     */
    public void createTips() {
        if (mTipParams == null || mTipView == null) {
            int resIDByName = ResourceUtil.getLayoutResIDByName(mActivity, "zw_windows_float_guidance");
            mTipView = (ViewGroup) View.inflate(mActivity, resIDByName, null);
            mTipParams = new WindowManager.LayoutParams();
            mTipParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mTipParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mTipParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mTipParams.format = PixelFormat.TRANSLUCENT;   //设置背景透明
            mTipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            mTipParams.token = mActivity.getWindow().getDecorView().getWindowToken();   //关联Activity，TYPE_APPLICATION_ATTACHED_DIALOG类型才需要的
            mTipParams.gravity = Gravity.START | Gravity.TOP;
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mTipView.measure(w, h);
            tipWidth = mTipView.getMeasuredWidth();
            mTipView.measure(w, h);
            tipHeight = mTipView.getMeasuredHeight();
            LogUtil.e("ll_sendHeight = " + tipWidth);
            // The tip sits 55 dip to the right of the ball's left edge and is vertically centred
            // on the ball's top, raised by a further 20 px.
            mTipParams.x = mParams.x + dip2px(55);
            // The measured height is used, as the view has not been laid out yet.
            mTipParams.y = mParams.y - tipHeight / 2 - 20;
        }


        // Must be paired with cancelTip; adding again while tipIsAdded is true throws.
        mWM.addView(mTipView, mTipParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A bounce toward the right that repeats without end every 5 seconds after a 1 second
            // delay, until cancelTip cancels it.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(mTipView, "translationX", new float[]{0, 30, 0, 20, 0});
            translationX.setDuration(5000);
            translationX.setInterpolator(new BounceInterpolator());
            translationX.setRepeatCount(ValueAnimator.INFINITE);

            translationX.setStartDelay(1000);
            translationX.start();
            tipAnimator = translationX;

        }
        // Set only after addView succeeds; checked by showFloatWindow and the touch handler before
        // adding or removing the tip again.
        tipIsAdded = true;

    }

    private int dip2px(int dip) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 175 dip at
        // density 2.75 gives 481.25 + 0.5, which becomes 481.
        return (int) (dip * scale + 0.5f);
    }

    public void cancelTip() {
        isFirstInstall = false;
        // Persisting false means the tip and the delayed-collapse skip only apply until the first
        // touch, hide or collapse pull.
        CommonFunctionUtils.setSharePreferences(mActivity, IS_FIRST_SHOW, false);
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        if (mTipView != null) {
            try {
                // The flag is cleared before removal, so a failed removal still counts as not
                // added.
                tipIsAdded = false;
                mWM.removeViewImmediate(mTipView);
                mTipView = null;
            } catch (Exception e) {
                LogUtil.w(e.toString());
            }
        }
    }


    private boolean isShouldRemove = false;

    private final String IS_FIRST_SHOW = "zw_is_first_show_float";
    private void satartAnim(boolean isRedPacket) {
        animationDrawable = new AnimationDrawable();
        int[] res = null;

        if (isRedPacket) {
            res = new int[]{ResourceUtil.getDrawableResIDByName(mActivity , "floatview_icon_logo_red_1"), ResourceUtil.getDrawableResIDByName(mActivity , "floatview_icon_logo_red_2")};

        } else {
            res = new int[]{ResourceUtil.getDrawableResIDByName(mActivity , "floatview_icon_logo_1"), ResourceUtil.getDrawableResIDByName(mActivity , "floatview_icon_logo_2")};
        }
        for (int i = 0; i < res.length;i++) {
            Drawable drawable = getResources().getDrawable(res[i]);
            // Each frame shows for 500 ms, and setOneShot(false) loops the frames.
            animationDrawable.addFrame(drawable, 500);

        }
        animationDrawable.setOneShot(false);
        floatWindowImgBtn.setImageDrawable(animationDrawable);
        // The frame loop only starts while the ball is fully shown.
        if (isShowTotalFloatWindow != SHOW_NOT) {
            animationDrawable.start();
        }
    }

    private void continueAnim() {

        // Does nothing until satartAnim has created the drawable.
        if (animationDrawable != null) {
            animationDrawable.start();

        }
    }

    private void stopAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
