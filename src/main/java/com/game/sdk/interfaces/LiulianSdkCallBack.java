/*
 * Result callbacks to the game: init, login and logout carry a code, and pay adds a message.
 */
package com.game.sdk.interfaces;

import com.game.sdk.entity.LiuLianUser;

/**
 * 回调给游戏的结果
 */
public interface LiulianSdkCallBack {

    void onInitResult(int code);

    void onLoginResult(int code, LiuLianUser user);

    void onLogoutResult(int code);

    void onPayResult(int code, String msg);
}
