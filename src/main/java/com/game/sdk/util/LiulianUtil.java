/*
 * Mixed helpers for the SDK: a permission check, assembling a DeviceParameter from SystemUtil and
 * OaidSdk, screen size and orientation, saving a screenshot, and reading and writing the private
 * "liuliansdk.xml" preferences. A screenshot goes through three steps: getScreenshotsDirectory
 * picks and creates the folder, getscreenShotFile names a timestamped PNG in it, and
 * takeScreenShot captures into it with Falcon and broadcasts a media scan.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.game.sdk.entity.DeviceParameter;
import com.game.sdk.util.common.Falcon;
import com.game.sdk.util.common.SystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiulianUtil {
    
    /**
     * Checks against the application context; true only for PERMISSION_GRANTED.
     */
    public static boolean checkSelfPermission (Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 游戏设计的客服电话
     * @param context
     * @return
     */
    public static String getPayCustomerPhone(Context context) {
        // The context is not used; this returns whatever was last assigned to Constants.HOTLINE,
        // "" by default.
        return Constants.HOTLINE;
    }
    
    /**
     * Each field is filled from one collector call; uid is fixed to "0", the network type and SDK
     * version are turned into strings by concatenation, and the user agent comes from the
     * http.agent system property.
     */
    public static DeviceParameter getDeviceInfo(Context context) {
        DeviceParameter deviceParameter = new DeviceParameter();
        deviceParameter.setImei(SystemUtil.getImei(context));
        deviceParameter.setUuid(SystemUtil.getDeviceParams(context));
        deviceParameter.setModel(SystemUtil.getSystemModel());
        deviceParameter.setBrand(SystemUtil.getDeviceBrand());
        deviceParameter.setManufacturer(SystemUtil.getSystemProductor());
        deviceParameter.setDisplay(SystemUtil.getDisplay(context));
        deviceParameter.setNetwork(SystemUtil.getNetwordType(context) + "");
        deviceParameter.setNetWorkName(SystemUtil.getNetWorkName(context));
        deviceParameter.setIp(SystemUtil.getIPAddress(context));
        deviceParameter.setSystemversion(SystemUtil.getSystemVersion());
        deviceParameter.setSystemsdkversion(SystemUtil.getSystemSdkVersion()+"");
        deviceParameter.setEmulator(SystemUtil.notHasLightSensorManager(context));
        deviceParameter.setOaid(OaidSdk.getInstance().getOAID());
        deviceParameter.setUa(System.getProperty("http.agent"));
        deviceParameter.setUid("0");
        deviceParameter.setPhonenum(SystemUtil.getPhoneNum(context));
        return deviceParameter;
    }
    
    /**
     * Pixel size from the current display metrics, returned as a float.
     */
    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The file path is created before the capture, and the broadcast afterwards lets the media
     * scanner index the new PNG.
     */
    public static void takeScreenShot(Activity activity) throws IllegalAccessException{
        File file = getscreenShotFile(activity);
        Falcon.takeScreenshot(activity, file);
        Uri uri = Uri.fromFile(file);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    private static File getscreenShotFile(Activity activity) throws IllegalAccessException {
        File directory  = getScreenshotsDirectory(activity);
        // Millisecond precision keeps captures taken within the same second from sharing a file
        // name.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS",
                Locale.getDefault()).format(new Date());
        return new File(directory, timestamp + ".png");
    }

    private static File getScreenshotsDirectory(Activity activity) throws IllegalAccessException {
        String appName = SystemUtil.getAppName(activity);
        String externalStorageState = Environment.getExternalStorageState();
        // Uses the external storage root when it is mounted, else the app's cache directory;
        // either way screenshots go into a subfolder named after the app.
        String storage = Environment.MEDIA_MOUNTED.equals(externalStorageState) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() :
                activity.getCacheDir().getPath();
        File directory = new File(storage, appName);
        // An existing directory is reused; a missing one that cannot be created raises
        // IllegalAccessException to the caller.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IllegalAccessException("Unable to create screenshot directory "
                    + directory.getAbsolutePath());
        }
        return directory;
    }

    public static boolean isLandscape(Context context) {

        int ori = context.getResources().getConfiguration().orientation; //获取屏幕方向
        // Only ORIENTATION_LANDSCAPE returns true; portrait and undefined both give false.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    public static String getStringKeyForValue(Context mContext, String key) {
        // All four preference helpers share "liuliansdk.xml" in MODE_PRIVATE; a missing key reads
        // as "" here and as false below.
        SharedPreferences preferences = mContext.getSharedPreferences("liuliansdk.xml", mContext.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static boolean getBooleanKeyForValue(Context mContext, String key) {
        SharedPreferences preferences = mContext.getSharedPreferences("liuliansdk.xml", mContext.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static void setBooleanKeyForValue(Context mContext,String key, boolean value) {
        SharedPreferences preferences = mContext.getSharedPreferences("liuliansdk.xml", mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously on the calling thread and returns once the value is
        // stored.
        editor.commit();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("liuliansdk.xml", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


}
