/*
 * Mutable bean for one payment request, filled through setters and passed by Comm.wdPay to the
 * channel's pay. toString serializes it with Gson, which writes every non-null field: the int and
 * float fields always appear and default to 0, while strings that were never set are omitted. For
 * example, setting only productID "p1" and price 6 gives productID, price 6.0 and zeros for ratio,
 * buyNum and roleLevel.
 */
package com.belnotec.yegameSdk.yegame.param;

import com.google.gson.Gson;

/**
 * 支付参数，由游戏页面的 apkPay 填写
 */
public class PayParams {
    private int ratio;
    private String productID;
    private String productName;
    /**
     * Held as a float, so decimal prices such as 0.1 are stored only approximately.
     */
    private float price;
    private int buyNum;
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;
    private String extension;
    private String orderID;
    /**
     * An int here but a String in UserExtraData, so the level is written unquoted here and quoted
     * there.
     */
    private int roleLevel;
    private String payNotifyUrl;
    private String sign;

    /**
     * Leaves every numeric field at 0 and every string null until a setter runs.
     */
    public PayParams() {
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        // Builds a new Gson per call, so the output reflects the field values at the moment of the
        // call.
        return new Gson().toJson(this);
    }
}
