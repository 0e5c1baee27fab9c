/*
 * Read-only order response with the order id, an extra string and the hotline. The field is
 * orderid, while LiulianPayInfo spells its copy orderID, so values are moved between them by hand.
 */
package com.game.sdk.net.model;

/**
 * 下单返回
 */
public class OrderInfo {

    private String orderid;
    private String ext;
    private String hotline;  // 客服热线

    public String getOrderid() {
        return orderid;
    }

    public String getExt() {
        return ext;
    }

    public String getHotline() {
        return hotline;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderid=" + orderid +
                ", ext=" + ext +
                ", hotline=" + hotline +
                '}';
    }
}
