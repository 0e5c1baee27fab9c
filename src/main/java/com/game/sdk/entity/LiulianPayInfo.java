/*
 * Order request from the game: product, role, server and purchase details plus an order id, all
 * stored exactly as set. Quantity, price and role level are ints defaulting to 0, and the
 * remaining fields default to null, so a caller that skips a setter passes those defaults along.
 * No setter validates its argument, so negative counts or prices are kept as given.
 */
package com.game.sdk.entity;

/**
 * 游戏下单信息
 */
public class LiulianPayInfo {

    /**
     * No lower bound; 0 is both the default and a value a caller can set explicitly.
     */
    private int buyNum;
    private String extension;  // 透传参数
    private int price;  // 金额
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * An int here while LiulianRoleInfo keeps roleLevel as a String, so moving a level between the
     * two needs a conversion.
     */
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Spelled orderID here and orderid in OrderInfo, so whoever copies the value maps one name to
     * the other.
     */
    private String orderID;  // 订单号

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        return "LiulianPayInfo{" +
                "buyNum=" + buyNum +
                ", extension=" + extension +
                ", price=" + price +
                ", productId=" + productId +
                ", productName=" + productName +
                ", productDesc=" + productDesc +
                ", roleId=" + roleId +
                ", roleLevel=" + roleLevel +
                ", roleName=" + roleName +
                ", serverId=" + serverId +
                ", serverName=" + serverName +
                ", orderID=" + orderID +
                '}';
    }
}
