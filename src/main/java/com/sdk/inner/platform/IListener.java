/*
 * Callback interface with one method per SDK event; onPayResult receives an order ID, and onResult
 * an integer code with a message.
 */
package com.sdk.inner.platform;

import com.sdk.inner.base.LoginResult;

/**
 * SDK回调：初始化、错误结果、登录、登出、支付、角色上报、实名认证
 */
public interface IListener {

    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(String orderId);

    void onEnterGameResult();

    void onIDVerification();
}
