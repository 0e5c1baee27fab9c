/*
 * One notice list entry pairing the notice content with an int read flag; both are getter-only,
 * and a default instance reports isRead 0.
 */
package com.game.sdk.net.model;

/**
 * 公告列表项
 */
public class MsgInfo {

    private MsgSecondInfo sdkNews;
    private int isRead;  // 0 未读

    public MsgSecondInfo getSdkNews() {
        return sdkNews;
    }

    public int getIsRead() {
        return isRead;
    }

    @Override
    public String toString() {
        return "MsgInfo{" +
                "sdkNews=" + sdkNews +
                ", isRead=" + isRead +
                '}';
    }
}
