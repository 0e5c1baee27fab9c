package com.sdk.inner.base;

/**
 * 一个保存的账号：账号名与密码
 */
public class LoginInfo {

    private String u = "";
    private String p = "";

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
