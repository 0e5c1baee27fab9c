/*
 * Callbacks for the exit dialog's two choices: keep playing or exit the game.
 */
package com.sdk.inner.callback;

/**
 * 退出弹窗的回调
 */
public interface ZwExitCallback {

    void onContinue();

    void onExitGame();
}
