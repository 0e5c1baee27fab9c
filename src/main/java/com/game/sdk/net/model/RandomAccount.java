/*
 * Read-only name and password pair; the same uname and pwd names appear in LiulianHistoryAccount,
 * which unlike this class has setters.
 */
package com.game.sdk.net.model;

/**
 * 随机账号
 */
public class RandomAccount {

    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public String toString() {
        return "RandomAccount{" +
                "uname=" + uname +
                ", pwd=" + pwd +
                '}';
    }
}
