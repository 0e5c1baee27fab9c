/*
 * Callbacks through which the game hears SDK results; chinaImpl calls each, and delivers login
 * results from a worker thread.
 */
package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.verify.SDKToken;

/**
 * 游戏侧回调，由 BelnoTecSDK.setSdkListener 设置
 */
public interface BelnoTecListener {

    void onResult(int code, String msg);

    void onLoginResult(SDKToken data);

    void onInit();

    void onLogout();

    void onPayResult(String orderId);

    void onExit();
}
