/*
 * Reads one application meta-data value through the package manager and returns it as a string.
 */
package com.sdk.inner.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中的 meta-data
 */
public class SDKTools {

    /**
     * @return meta-data 的值，没有该项时返回 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Values that are not strings are converted with String.valueOf, so an integer 10
            // becomes "10". A lookup failure or a missing key gives "".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
