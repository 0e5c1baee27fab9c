/*
 * Response model, extending BaseModel, holding two int counts for email and welfare tasks; both
 * read 0 until set, and they mirror the first two counts of FlaotRedDotInfo as a separate type.
 */
package com.game.sdk.net.model;

public class ItemStatusInfo extends BaseModel {
    /**
     * emailCount : 0
     * welfareTaskCount : 0
     */

    private int emailCount;
    private int welfareTaskCount;

    public int getEmailCount() {
        return emailCount;
    }

    public void setEmailCount(int emailCount) {
        this.emailCount = emailCount;
    }

    public int getWelfareTaskCount() {
        return welfareTaskCount;
    }

    public void setWelfareTaskCount(int welfareTaskCount) {
        this.welfareTaskCount = welfareTaskCount;
    }

    @Override
    public String toString() {
        return "ItemStatusInfo{" +
                "emailCount=" + emailCount +
                ", welfareTaskCount=" + welfareTaskCount +
                '}';
    }
}
