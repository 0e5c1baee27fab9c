/*
 * Callback with one method for each outcome of the exit prompt.
 */
package com.game.sdk.interfaces;

/**
 * 退出游戏弹窗的结果
 */
public interface LiulianExitListener {

    void onSuccess();

    void onCancel();
}
