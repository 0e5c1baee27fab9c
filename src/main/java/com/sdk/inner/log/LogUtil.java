/*
 * Thin wrapper over android.util.Log that writes each message at debug, info, warning or error
 * level under one fixed tag.
 */
package com.sdk.inner.log;

import android.util.Log;

/**
 * SDK日志，统一使用 "gameSDK" 标签
 */
public class LogUtil {

    private static final String TAG = "gameSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so the Log call gets a
        // non-null string.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
