/*
 * Login response for one user: identity, credentials, phone and verification flags, the
 * new-registration marker and an account red-dot count. Only uid, phone, bindPhone, fcm and
 * accountRedDot can be changed after creation; token, uname, pwd, loginFcm, payFcm and newRegist
 * have getters only.
 */
package com.game.sdk.net.model;

/**
 * 登录返回的用户信息
 */
public class LoginReturn {

    private String uid;
    private String token;
    private String uname;
    private String pwd;
    private String phone;
    /**
     * A String flag, so a check must compare against "1"; LLUserInfo keeps this flag and fcm as
     * booleans instead.
     */
    private String bindPhone;  // "1" 已绑定手机
    private String fcm;  // "1" 已实名
    /**
     * loginFcm and payFcm default to 0, which per their notes means no verification is asked for.
     */
    private int loginFcm;  // 非0 登录时需实名
    private int payFcm;  // 非0 支付时需实名
    private boolean newRegist;  // 是否新注册
    private int accountRedDot;  // 客户端设置的账号红点

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getLoginFcm() {
        return loginFcm;
    }

    public int getPayFcm() {
        return payFcm;
    }

    public boolean isNewRegist() {
        return newRegist;
    }

    public int getAccountRedDot() {
        return accountRedDot;
    }

    /**
     * The only int here with a setter, so the count can be adjusted after the response arrives.
     */
    public void setAccountRedDot(int accountRedDot) {
        this.accountRedDot = accountRedDot;
    }

    @Override
    public String toString() {
        return "LoginReturn{" +
                "uid=" + uid +
                ", token=" + token +
                ", uname=" + uname +
                ", pwd=" + pwd +
                ", phone=" + phone +
                ", bindPhone=" + bindPhone +
                ", fcm=" + fcm +
                ", loginFcm=" + loginFcm +
                ", payFcm=" + payFcm +
                ", newRegist=" + newRegist +
                ", accountRedDot=" + accountRedDot +
                '}';
    }
}
