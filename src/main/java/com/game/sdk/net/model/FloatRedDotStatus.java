/*
 * Response model, extending BaseModel, that pairs a show flag with an optional FlaotRedDotInfo
 * holding the per-section counts.
 */
package com.game.sdk.net.model;

/**
 * 悬浮球红点显示状态，包含个数
 */
public class FloatRedDotStatus extends BaseModel {
    private int isShowRedpoint;  //0不显示，否则显示
    /**
     * Stays null until set, so callers of getRedPointCountsVo must check it; toString then prints
     * null for it.
     */
    private FlaotRedDotInfo redPointCountsVo;  //详情

    public int getIsShowRedpoint() {
        return isShowRedpoint;
    }

    public void setIsShowRedpoint(int isShowRedpoint) {
        this.isShowRedpoint = isShowRedpoint;
    }

    public FlaotRedDotInfo getRedPointCountsVo() {
        return redPointCountsVo;
    }

    public void setRedPointCountsVo(FlaotRedDotInfo redPointCountsVo) {
        this.redPointCountsVo = redPointCountsVo;
    }

    @Override
    public String toString() {
        return "FloatRedDotStatus{" +
                "isShowRedpoint=" + isShowRedpoint +
                ", redPointCountsVo=" + redPointCountsVo +
                '}';
    }
}
