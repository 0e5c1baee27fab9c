/*
 * Reads one meta-data value from the application's manifest entry and interprets it as a boolean.
 */
package com.sdk.inner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中的布尔型 meta-data
 */
public class XmlTools {

    public static boolean getBooleanMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // The value is turned into text first, so a boolean true and the string true both
                // give true, ignoring case. A missing key, any other text or a lookup failure
                // gives false.
                return Boolean.parseBoolean(String.valueOf(metaData.get(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
