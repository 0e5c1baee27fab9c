/*
 * One saved account's name and password. Both start as empty strings rather than null.
 */
package com.sdk.inner.base;

/**
 * 一个保存的账号：账号名与密码
 */
public class LoginInfo {

    private String userName = "";
    private String password = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
