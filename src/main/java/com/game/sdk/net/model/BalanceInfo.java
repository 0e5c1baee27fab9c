/*
 * Read-only balance kept as a String; nothing here assigns it, so a default instance returns null.
 */
package com.game.sdk.net.model;

/**
 * 钱包余额
 */
public class BalanceInfo {

    private String wzAmount;  // 余额

    public String getWzAmount() {
        return wzAmount;
    }

    @Override
    public String toString() {
        return "BalanceInfo{" +
                "wzAmount=" + wzAmount +
                '}';
    }
}
