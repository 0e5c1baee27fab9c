/*
 * Reads and writes strings in a private preferences file kept apart from the one
 * CommonFunctionUtils uses. Writes go through apply, so they reach disk asynchronously.
 */
package com.sdk.inner.utils;

import android.content.Context;

/**
 * 缓存数据（区服id等）的本地存储
 */
public class PreferenceUtil {

    private static final String SP_NAME = "zw_sdk_cache";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
