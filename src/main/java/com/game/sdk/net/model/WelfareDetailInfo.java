package com.game.sdk.net.model;

/**
 * 福利任务详情
 */
public class WelfareDetailInfo {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "WelfareDetailInfo{" +
                "title=" + title +
                ", content=" + content +
                '}';
    }
}
