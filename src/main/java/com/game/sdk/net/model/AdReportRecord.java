/*
 * Common fields for ad reports: ad and channel ids as ints, and device and user ids as strings,
 * each set and read with no checks. The uid field has a setter but no getter, so it is visible
 * outside the class only through toString.
 */
package com.game.sdk.net.model;

/**
 * 广告上报公共字段
 */
public class AdReportRecord {

    /**
     * Defaults to 0 when never set, as does agentId.
     */
    private int adId;  // 广告ID(站点ID)
    private int agentId;  // 渠道编号
    private String imei;
    private String oaid;
    private String uuid;
    private String uid;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AdReportRecord{" +
                "adId=" + adId +
                ", agentId=" + agentId +
                ", imei=" + imei +
                ", oaid=" + oaid +
                ", uuid=" + uuid +
                ", uid=" + uid +
                '}';
    }
}
