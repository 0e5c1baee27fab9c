/*
 * Public facade of the Liulian SDK: each method hands its arguments straight to the
 * LiulianSdkCenter singleton, which does the work. Besides init, login, logout, pay, role
 * submission, exit and the public-account dialog, it relays each activity lifecycle event to the
 * center together with the Activity it concerns. The game therefore talks only to this class and
 * never to the center directly.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.interfaces.LiulianExitListener;
import com.game.sdk.interfaces.LiulianSdkCallBack;
import com.game.sdk.sdk.LlhyAdSDK;
import com.game.sdk.util.Constants;

/**
 * SDK 对外入口，所有调用转给 LiulianSdkCenter
 */
public class LiulianSdk {

    private static final String TAG = "llhy--liuliansdk";

    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static LiulianSdk instance;

    private int screenOrientation;

    public static LiulianSdk getInstance() {
        if (instance == null) {
            instance = new LiulianSdk();
        }
        return instance;
    }

    /**
     * 初始化，广告 SDK 需要 Application，先于 SDK 初始化
     */
    public void init(Activity activity, LiulianSdkCallBack callBack) {
        // Passes the Application rather than the Activity, so the ad SDK holds a context that
        // outlives this screen.
        LlhyAdSDK.getInstance().init(activity.getApplication());
        // callBack is handed to the center unchanged.
        LiulianSdkCenter.getInstance().sdkInit(activity, callBack);
    }

    public void login(Activity activity) {
        LiulianSdkCenter.getInstance().sdkLogin(activity);
    }

    public void logout(Activity activity) {
        LiulianSdkCenter.getInstance().sdkLogout(activity);
    }

    public void pay(Activity activity, LiulianPayInfo payInfo) {
        LiulianSdkCenter.getInstance().sdkPay(activity, payInfo);
    }

    public void submitRoleInfo(Activity activity, LiulianRoleInfo roleInfo) {
        LiulianSdkCenter.getInstance().sdkSubmitRole(activity, roleInfo);
    }

    public void exit(Activity activity, LiulianExitListener listener) {
        LiulianSdkCenter.getInstance().sdkExit(activity, listener);
    }

    /**
     * 打开公众号弹窗
     */
    public void openPublicDialog() {
        LiulianSdkCenter.getInstance().openPublicDialog();
    }

    /**
     * The lifecycle relays start here; each passes the Activity along with the event.
     */
    public void onCreate(Activity activity) {
        LiulianSdkCenter.getInstance().sdkOnCreate(activity);
    }

    public void onStart(Activity activity) {
        LiulianSdkCenter.getInstance().sdkOnStart(activity);
    }

    public void onPause(Activity activity) {
        LiulianSdkCenter.getInstance().sdkOnPause(activity);
    }

    public void onResume(Activity activity) {
        LiulianSdkCenter.getInstance().sdkOnResume(activity);
    }

    public void onStop(Activity activity) {
        LiulianSdkCenter.getInstance().sdkOnStop(activity);
    }

    public void onDestroy(Activity activity) {
        LiulianSdkCenter.getInstance().sdkOnDestroy(activity);
    }

    public void onRestart(Activity activity) {
        LiulianSdkCenter.getInstance().sdkOnRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LiulianSdkCenter.getInstance().sdkOnNewIntent(activity, intent);
    }

    /**
     * Passes requestCode, resultCode and data through unchanged.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LiulianSdkCenter.getInstance().sdkOnActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 屏幕方向，Configuration.ORIENTATION_*
     */
    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    public void printSdkVersion() {
        // Logs the version from Constants at info level under this class's tag.
        Log.i(TAG, "sdk version:" + Constants.SdkVersion);
    }
}
