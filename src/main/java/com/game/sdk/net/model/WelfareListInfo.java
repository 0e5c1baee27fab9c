package com.game.sdk.net.model;

/**
 * 福利任务列表项
 */
public class WelfareListInfo {

    private String gameId;
    private String gameName;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    @Override
    public String toString() {
        return "WelfareListInfo{" +
                "gameId=" + gameId +
                ", gameName=" + gameName +
                '}';
    }
}
