/*
 * Parameters of one order. Thirteen values are fixed at construction. serverName, sign, payUrl and
 * orderId are filled in later through setters and stay null until then. ChannelSDK.wdPay sets
 * serverName and sign on a newly created instance.
 */
package com.sdk.inner.base;

/**
 * 当前订单参数
 */
public class PayParam {

    private String uid;
    private String userName;
    /**
     * Kept as the string exactly as passed, with no parsing or range check.
     */
    private String price;
    private String cpOrder;
    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private String serverId;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String extendstr;
    private String payUrl;
    private String sign;
    /** 平台订单号 */
    private String orderId;

    /**
     * serverName is not among the arguments, so getServerName returns null until setServerName is
     * called.
     */
    public PayParam(String uid, String userName, String price, String cpOrder, String goodsID,
                    String goodsName, String goodsDesc, String serverId, String roleID, String roleName,
                    String roleLevel, String vipLevel, String extendstr) {
        this.uid = uid;
        this.userName = userName;
        this.price = price;
        this.cpOrder = cpOrder;
        this.goodsID = goodsID;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.serverId = serverId;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.extendstr = extendstr;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrice() {
        return price;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The platform order number is assigned after construction. Until it is set, getOrderId
     * returns null.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
