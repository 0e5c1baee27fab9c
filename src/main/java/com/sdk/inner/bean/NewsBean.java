/*
 * Holds one news item: several strings as given to the setters, plus a read flag that defaults to
 * false. Accessors store and return values unchanged with no checks, and every unset string stays
 * null.
 */
package com.sdk.inner.bean;

/**
 * 一条消息（/api/game/newslist 返回的 data 数组项）
 */
public class NewsBean {

    private String id;
    private String title;
    private String content;
    private String game_id;
    private String game_sub_id;
    private String ver_id;
    private String status;
    private String create_user;
    private String create_time;
    private String wx_public_url;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_sub_id(String game_sub_id) {
        this.game_sub_id = game_sub_id;
    }

    public void setVer_id(String ver_id) {
        this.ver_id = ver_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getWx_public_url() {
        return wx_public_url;
    }

    public void setWx_public_url(String wx_public_url) {
        this.wx_public_url = wx_public_url;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
