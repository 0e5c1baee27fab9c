package com.game.sdk.util;

import android.util.Log;

/**
 * 日志
 */
public class Logs {

    private static final String TAG = "llhy";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
