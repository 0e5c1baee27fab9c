/*
 * Callback for internal login, pay and logout results; login also hands over the LoginReturn.
 */
package com.game.sdk.interfaces;

import com.game.sdk.net.model.LoginReturn;

/**
 * SDK 内部的登录、支付、注销结果通知，code 为 1 表示成功
 */
public interface LiulianControlListener {

    void login(int code, LoginReturn loginReturn);

    void pay(int code);

    void logout(int code);
}
