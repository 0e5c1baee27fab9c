/*
 * Single callback passing the balance back as a String, not a number.
 */
package com.game.sdk.interfaces;

/**
 * 钱包子页面返回时带回最新余额
 */
public interface LiulianDialogListener {
    void onBack(String amount);
}
