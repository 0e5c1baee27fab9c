/*
 * Mutable login result, filled field by field through setters and read back through accessors.
 * Unset strings stay null, unset flags stay false, and trueNameSwitch defaults to 0.
 */
package com.sdk.inner.base;

/**
 * 登录结果，登录/注册成功后由 ControlUI 生成并交给 IListener.onLoginResult
 */
public class LoginResult {

    /** 用户id */
    private String uuid;
    /** 账号名 */
    private String username;
    /** 完整的登录返回 {"state":{...},"data":{...}} */
    private String extension;
    /** 是否已实名 */
    private boolean trueName;
    /** 实名开关：0 关闭，1 强制实名，2 可关闭的实名 */
    private int trueNameSwitch;
    private boolean bindPhone;
    /** 是否需要防沉迷定时检测 */
    private boolean heartBeat;
    private boolean adult;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    /**
     * Despite the is prefix, this returns the raw int exactly as set. Nothing in this class
     * restricts it to the values documented on the field.
     */
    public int isTrueNameSwitch() {
        return trueNameSwitch;
    }

    public void setTrueNameSwitch(int trueNameSwitch) {
        this.trueNameSwitch = trueNameSwitch;
    }

    public boolean getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(boolean heartBeat) {
        this.heartBeat = heartBeat;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }
}
