/*
 * Facade the game calls: each wd method hands work to the chinaSDK singleton, its channel ISDK or
 * its registered lifecycle adapter, and looks each of these up again on every call. Game requests
 * reach the channel synchronously on the caller's thread, while role data is also reported to the
 * server on a new thread. Set the listener through wdSetSdkListener before wdInital, because init
 * goes on to start the channel and chinaImpl reads the listener without a null check.
 */
package com.belnotec.yegameSdk.yegame.base;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.ISDK;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKVerify;

/**
 * BelnoTecSDK 的实现：转到 chinaSDK 和渠道 ISDK
 */
public class Comm {
    private static Comm instance;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static Comm getInstance() {
        if (instance == null) {
            instance = new Comm();
        }
        return instance;
    }

    private Comm() {
    }

    /**
     * Always resolves to the one Channel_gameSDK that chinaSDK caches.
     */
    private ISDK channel() {
        return chinaSDK.getInstance().getISDK();
    }

    /**
     * Null until chinaImpl.setActivityCallback registers an adapter, which is why each forwarder
     * below checks it first.
     */
    private ActivityCallbackAdapter callback() {
        return chinaSDK.getInstance().getActivityCallback();
    }

    public void wdInital(Activity activity, Boolean isDebug, String appId, String appKey) {
        LogUtil.i("wdInital debug:" + isDebug);
        // chinaSDK keeps appId and appKey, and they are read back later through getMergeAppId and
        // getMergeAppKey.
        chinaSDK.getInstance().init(activity, appId, appKey);
    }

    public void wdSetSdkListener(BelnoTecListener listener) {
        chinaSDK.getInstance().setListener(listener);
    }

    public void wdLogin() {
        channel().login();
    }

    public void wdLogin(String showlogout) {
        channel().loginCustom(showlogout);
    }

    public void wdRealName() {
        channel().realNameRegister();
    }

    public void wdPostGiftCode(String giftCode) {
        channel().postGiftCode(giftCode);
    }

    public void wdQueryAntiAddiction() {
        channel().queryAntiAddiction();
    }

    public void wdSwitchLogin() {
        channel().switchLogin();
    }

    public void wdLogout() {
        channel().logout();
    }

    public void wdSubmitExtraData(final UserExtraData data) {
        // The channel gets the data first, on this thread; the server report runs separately, so a
        // slow request cannot hold up the caller.
        channel().submitExtendData(data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDKVerify.submitExtraData(data);
            }
        }).start();
    }

    public void wdRunOnMainThread(Runnable runnable) {
        // Always queued through the main-looper Handler, so the runnable runs later even when this
        // is called from the main thread.
        chinaSDK.getInstance().runOnMainThread(runnable);
    }

    public void wdShare(ShareParams shareParams) {
        channel().share(shareParams);
    }

    public void wdPay(PayParams params, boolean isCombineCharge) {
        channel().pay(params);
    }

    public String wdOrder(OrderParams params) {
        // Unlike role reporting, this runs on the caller's thread and returns whatever
        // SDKVerify.order produces.
        return SDKVerify.order(params);
    }

    public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback() != null) {
            callback().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void wdonStart() {
        if (callback() != null) {
            callback().onStart();
        }
    }

    public void wdonPause() {
        if (callback() != null) {
            callback().onPause();
        }
    }

    public void wdonResume() {
        if (callback() != null) {
            callback().onResume();
        }
    }

    public void wdonNewIntent(Intent intent) {
        if (callback() != null) {
            callback().onNewIntent(intent);
        }
    }

    public void wdonStop() {
        if (callback() != null) {
            callback().onStop();
        }
    }

    public void wdonDestroy() {
        if (callback() != null) {
            callback().onDestroy();
        }
    }

    public void wdonRestart() {
        if (callback() != null) {
            callback().onRestart();
        }
    }

    /**
     * 渠道 exit 显示退出框
     */
    public boolean wdIsSupportExit() {
        return true;
    }

    public void wdExit() {
        channel().exit();
    }
}
