/*
 * Read-only wallet record with a time, an amount and an int status. The amount is a String, so
 * totals need parsing, and status is 0 on a default instance.
 */
package com.game.sdk.net.model;

/**
 * 钱包记录
 */
public class MyRewardDetial {

    private String createTime;
    private String amount;
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "MyRewardDetial{" +
                "createTime=" + createTime +
                ", amount=" + amount +
                ", status=" + status +
                '}';
    }
}
