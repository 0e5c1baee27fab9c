/*
 * Read-only notice body with id, title, creation time and content, all strings. Because the time
 * is a String, any date handling must parse it first.
 */
package com.game.sdk.net.model;

/**
 * 公告内容
 */
public class MsgSecondInfo {

    private String id;
    private String title;
    private String createTime;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MsgSecondInfo{" +
                "id=" + id +
                ", title=" + title +
                ", createTime=" + createTime +
                ", content=" + content +
                '}';
    }
}
