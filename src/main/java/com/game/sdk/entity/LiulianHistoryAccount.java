/*
 * One locally kept account entry holding name, password, token and uid as plain strings, each
 * settable and readable with no validation.
 */
package com.game.sdk.entity;

/**
 * 本地保存的历史账号
 */
public class LiulianHistoryAccount {

    private String uname;
    private String pwd;
    private String token;
    private String uid;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Puts every field, pwd and token among them, into the returned text, with unset ones
        // printed as null.
        return "LiulianHistoryAccount{" +
                "uname=" + uname +
                ", pwd=" + pwd +
                ", token=" + token +
                ", uid=" + uid +
                '}';
    }
}
