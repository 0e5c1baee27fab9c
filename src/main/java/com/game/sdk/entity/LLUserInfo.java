/*
 * Mutable record of the logged-in user: id, token and name can be read back, while phone,
 * bindPhone and fcm have setters only and show up outside the class only through toString.
 */
package com.game.sdk.entity;

/**
 * 当前登录用户信息
 */
public class LLUserInfo {

    private String userID;
    private String userToken;
    private String userName;
    private String phone;
    /**
     * Boolean here, as is fcm, unlike the "1"-style strings LoginReturn uses for the same flags,
     * so copying from a login result needs a comparison.
     */
    private boolean bindPhone;  // 是否绑定手机
    private boolean fcm;  // 是否实名认证

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setFcm(boolean fcm) {
        this.fcm = fcm;
    }

    @Override
    public String toString() {
        return "LLUserInfo{" +
                "userID=" + userID +
                ", userToken=" + userToken +
                ", userName=" + userName +
                ", phone=" + phone +
                ", bindPhone=" + bindPhone +
                ", fcm=" + fcm +
                '}';
    }
}
