/*
 * Read-only payment page address; with nothing assigning it here, a default instance returns null.
 */
package com.game.sdk.net.model;

/**
 * 支付地址信息
 */
public class FinalPayInfo {

    private String payUrl;  // 支付页面地址

    public String getPayUrl() {
        return payUrl;
    }

    @Override
    public String toString() {
        return "FinalPayInfo{" +
                "payUrl=" + payUrl +
                '}';
    }
}
