/*
 * Mutable holder for a snapshot of device and network facts plus the current user id and phone
 * number, filled through setters and read back field by field or as one string. Setters store
 * values as given with no checks, so a field never set stays null, or false for the emulator flag.
 * Seven fields (model, brand, manufacturer, display, netWorkName, systemversion, ua) have setters
 * but no getters, so outside this class they surface only through toString.
 */
package com.game.sdk.entity;

/**
 * 设备参数
 */
public class DeviceParameter {

    private String imei;  // 设备号
    private String uuid;  // 设备唯一标识
    private String model;
    private String brand;
    private String manufacturer;
    private String display;
    private String network;  // 网络类型
    private String netWorkName;
    private String ip;
    private String systemversion;
    private String systemsdkversion;
    /**
     * Primitive, so an instance that was never set reports false rather than an unknown state.
     */
    private boolean emulator;  // 是否模拟器
    private String oaid;
    private String ua;
    /**
     * Starts as null, not "0"; the "0" for a logged-out user appears only if a caller sets it.
     */
    private String uid;  // 未登录为 "0"
    private String phonenum;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNetWorkName(String netWorkName) {
        this.netWorkName = netWorkName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public String getSystemsdkversion() {
        return systemsdkversion;
    }

    public void setSystemsdkversion(String systemsdkversion) {
        this.systemsdkversion = systemsdkversion;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so unset strings print as null and values are
        // not quoted; for example a fresh instance prints imei=null and emulator=false.
        return "DeviceParameter{" +
                "imei=" + imei +
                ", uuid=" + uuid +
                ", model=" + model +
                ", brand=" + brand +
                ", manufacturer=" + manufacturer +
                ", display=" + display +
                ", network=" + network +
                ", netWorkName=" + netWorkName +
                ", ip=" + ip +
                ", systemversion=" + systemversion +
                ", systemsdkversion=" + systemsdkversion +
                ", emulator=" + emulator +
                ", oaid=" + oaid +
                ", ua=" + ua +
                ", uid=" + uid +
                ", phonenum=" + phonenum +
                '}';
    }
}
