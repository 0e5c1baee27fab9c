/*
 * Process-wide singleton holding device details (Android version, manufacturer, model) and three
 * channel strings. All values are set and read through plain accessors with no validation or
 * locking. Every value is null until its setter runs.
 */
package com.sdk.inner.base;

/**
 * 设备与渠道信息，单例
 */
public class InitInfo {

    private static InitInfo instance;

    private String androidVersion;
    private String manufacturer;
    private String model;
    /** 解析后的渠道号，上报为 decryptChannel */
    private String Channel_ID;
    /** 包内原始渠道号，上报为 unDecryptChannel */
    private String LogicChannel;
    /** 旧渠道号，上报为 oldChannel */
    private String U8OldChannel;

    private InitInfo() {
    }

    /**
     * Created lazily under the class lock and never reset, so the stored values last for the life
     * of the process.
     */
    public static synchronized InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getChannel_ID() {
        return Channel_ID;
    }

    public void setChannel_ID(String channel_ID) {
        Channel_ID = channel_ID;
    }

    public String getLogicChannel() {
        return LogicChannel;
    }

    public void setLogicChannel(String logicChannel) {
        LogicChannel = logicChannel;
    }

    public String getU8OldChannel() {
        return U8OldChannel;
    }

    public void setU8OldChannel(String u8OldChannel) {
        U8OldChannel = u8OldChannel;
    }
}
