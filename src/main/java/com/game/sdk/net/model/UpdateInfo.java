package com.game.sdk.net.model;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    private int force;  // 0 不更新, 1 可选更新, 2 强制更新
    private String version;
    private String url;  // 下载地址
    private String content;  // 更新说明

    public int getForce() {
        return force;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "force=" + force +
                ", version=" + version +
                ", url=" + url +
                ", content=" + content +
                '}';
    }
}
