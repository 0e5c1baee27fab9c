/*
 * Two int counters, coin and point, both 0 until set.
 */
package com.sdk.inner.bean;

/**
 * 游币余额：游币与积分
 */
public class YouBiBalanceBean {

    private int coin;
    private int point;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
