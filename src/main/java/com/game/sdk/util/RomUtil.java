package com.game.sdk.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统 ROM 判断
 */
public class RomUtil {

    /**
     * 小米 MIUI
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    private static String getProp(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
