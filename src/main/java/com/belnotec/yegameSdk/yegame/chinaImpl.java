/*
 * Entry point for results coming back from the channel: each result goes to the game's
 * BelnoTecListener. Login is verified on a worker thread before the game hears of it. A payment
 * reaches the game at once and is reported to the server afterwards.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.belnotec.yegameSdk.yegame.verify.SDKVerify;

/**
 * 渠道SDK（ISDK 实现）的回调入口，转给 SDKVerify 和游戏回调 BelnoTecListener
 */
public class chinaImpl {
    private static chinaImpl instance;

    public static chinaImpl getInstance() {
        if (instance == null) {
            instance = new chinaImpl();
        }
        return instance;
    }

    private chinaImpl() {
    }

    public chinaSDK getSdk() {
        return chinaSDK.getInstance();
    }

    /**
     * Read from chinaSDK on every call, so a later setSdkListener takes effect at once.
     */
    private BelnoTecListener listener() {
        return getSdk().getListener();
    }

    public void onInit() {
        listener().onInit();
    }

    public void onResult(int code, String msg) {
        listener().onResult(code, msg);
    }

    /**
     * @param json 渠道登录结果 {"uid":..,"token":..}，到服务器验证后回调游戏
     */
    public void onLoginResult(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Verification runs off the caller's thread, so every listener call below arrives
                // on this worker thread.
                SDKToken token = SDKVerify.auth(json);
                if (token.isSuc()) {
                    // The user ID is stored before the game is told, so chinaSDK.getUserID already
                    // holds it inside onLoginResult.
                    getSdk().setUserID(token.getUserID());
                    listener().onLoginResult(token);
                } else {
                    // 登录失败，与渠道 -2 的映射相同
                    onResult(-30, token.getMsg());
                }
            }
        }).start();
    }

    public void onLogout() {
        listener().onLogout();
    }

    public void onPayResult() {
        // Only logs; the game's onPayResult comes from onPayNotify.
        LogUtil.i("chinaImpl onPayResult");
    }

    /**
     * @param orderID 渠道回调的游戏订单号
     */
    public void onPayNotify(final String orderID) {
        listener().onPayResult(orderID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDKVerify.payNotify(orderID);
            }
        }).start();
    }

    public void onExit() {
        listener().onExit();
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        getSdk().setActivityCallback(callback);
    }

    public String getChannelInfo() {
        return getSdk().getChannelInfo();
    }
}
