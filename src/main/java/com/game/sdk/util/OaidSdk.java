package com.game.sdk.util;

/**
 * 设备 OAID，系统未提供时为空字符串
 */
public class OaidSdk {

    private static OaidSdk instance;

    private String oaid = "";

    public static OaidSdk getInstance() {
        if (instance == null) {
            instance = new OaidSdk();
        }
        return instance;
    }

    public String getOAID() {
        return oaid;
    }
}
