/*
 * Guesses whether the app runs in an emulator by matching the build fingerprint, model and
 * hardware against known markers. The answer goes into a public static flag that other code reads
 * after checkSimulator has run.
 */
package com.sdk.inner.utils;

import android.content.Context;
import android.os.Build;

import com.sdk.inner.log.LogUtil;

/**
 * 模拟器检测，结果保存在 isEmulator
 */
public class SimulatorUtils {

    /**
     * Stays false until checkSimulator is called.
     */
    public static boolean isEmulator = false;

    public static void checkSimulator(Context context) {
        // String.valueOf turns a null Build field into the text null, so the checks below never
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        isEmulator = fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("vbox")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86");
        LogUtil.d("isEmulator = " + isEmulator);
    }
}
