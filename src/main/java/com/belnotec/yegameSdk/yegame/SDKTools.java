/*
 * Static helpers for manifest meta-data and the READ_PHONE_STATE runtime permission. isPermission
 * checks the grant, checkPermission asks for it, and the answer comes back through the activity's
 * permission callback.
 */
package com.belnotec.yegameSdk.yegame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class SDKTools {

    /**
     * The single permission that isPermission and checkPermission both work on, so adding entries
     * here extends both.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * 读取 AndroidManifest 中的 meta-data，数值/布尔值也以文本返回；没有则返回 null
     */
    public static String getMetaData(Context context, String key) {
        // A failed package lookup is logged and then falls through to the same null returned for
        // an absent key.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPermission(Activity activity) {
        // Runtime permissions start at API 23 (M); older devices grant them at install, so this
        // reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : PERMISSIONS) {
            // Returns false at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，结果在 WebViewActivity.onRequestPermissionsResult (requestCode 100)
     */
    public static void checkPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 100);
    }
}
