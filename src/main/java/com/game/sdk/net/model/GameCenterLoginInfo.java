/*
 * Read-only set of game center login values, all kept as strings, including the request time and
 * sign. Nothing in this class assigns the fields, so a default instance returns null from every
 * getter.
 */
package com.game.sdk.net.model;

/**
 * 游戏中心登录参数
 */
public class GameCenterLoginInfo {

    private String type;
    private String isnuoer;
    private String platform;
    private String uid;
    /**
     * A String, so any numeric time must be parsed by the caller before comparison.
     */
    private String req_time;
    private String access_token;
    private String sign;

    public String getType() {
        return type;
    }

    public String getIsnuoer() {
        return isnuoer;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUid() {
        return uid;
    }

    public String getReq_time() {
        return req_time;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "GameCenterLoginInfo{" +
                "type=" + type +
                ", isnuoer=" + isnuoer +
                ", platform=" + platform +
                ", uid=" + uid +
                ", req_time=" + req_time +
                ", access_token=" + access_token +
                ", sign=" + sign +
                '}';
    }
}
