/*
 * Holds the platform setup, the site, channel and app ids, the app key and a Context, together
 * with the current LoginReturn. The login result is stored by reference, so changes made through
 * it are seen by every holder of the same object.
 */
package com.game.sdk.entity;

import android.content.Context;
import com.game.sdk.net.model.LoginReturn;

/**
 * 平台信息
 */
public class LiulianPlatFormInfo {

    /**
     * Settable but never returned by a getter; outside this class it appears only through
     * toString, which calls the Context's own toString.
     */
    private Context context;
    private int site_Id;  // 站点(广告)ID
    private int agentId;  // 渠道ID
    private int appId;
    private String appKey;
    private LoginReturn mUserInfo;  // 当前登录信息

    public void setContext(Context context) {
        this.context = context;
    }

    public int getSite_Id() {
        return site_Id;
    }

    public void setSite_Id(int site_Id) {
        this.site_Id = site_Id;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public LoginReturn getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(LoginReturn mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    @Override
    public String toString() {
        return "LiulianPlatFormInfo{" +
                "context=" + context +
                ", site_Id=" + site_Id +
                ", agentId=" + agentId +
                ", appId=" + appId +
                ", appKey=" + appKey +
                ", mUserInfo=" + mUserInfo +
                '}';
    }
}
