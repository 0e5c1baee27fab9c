/*
 * Three-field value passed to the game after login, carrying id, token and name with plain getters
 * and setters and no checks.
 */
package com.game.sdk.entity;

/**
 * 登录成功后回调给游戏的用户
 */
public class LiuLianUser {

    private String userID;
    private String userToken;
    private String userName;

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

    @Override
    public String toString() {
        // Unset fields print as null; for example a fresh instance gives LiuLianUser{userID=null,
        // userToken=null, userName=null}.
        return "LiuLianUser{" +
                "userID=" + userID +
                ", userToken=" + userToken +
                ", userName=" + userName +
                '}';
    }
}
