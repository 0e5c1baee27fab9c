/*
 * Shared SDK helpers built around one private SharedPreferences file. They cover typed get and set
 * wrappers, a saved account list stored as one JSON array, and a device id that falls back to a
 * generated value kept in the same file. The account-list methods always read or write the whole
 * array; delete and update change the caller's list in place and then save all of it. Other
 * helpers read the channel from the APK's zip entries, read IMEIs by SIM slot, check whether a
 * package is installed, make random credentials and compute a request signature with MD5.
 */
package com.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.log.LogUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK公共方法：本地存储、账号列表、设备与渠道信息、签名
 */
public class CommonFunctionUtils {

    /** SDK的本地存储文件 */
    private static final String SP_NAME = "zw_sdk_config";
    /**
     * Holds the account list as JSON text of the form [{"u":name,"p":password}], in list order.
     */
    private static final String LOGIN_LIST_KEY = "zw_login_list";
    /**
     * Holds the generated fallback id, so the same value comes back across launches.
     */
    private static final String DEVICE_ID_KEY = "zw_device_id";
    /** 未打渠道包时使用的渠道号 */
    private static final String DEFAULT_CHANNEL = "0";

    /**
     * Opened by name on each call; Android returns the same SharedPreferences instance for a given
     * name within a process.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a boxed value with the caller's default; the two-argument overload below returns a
     * primitive that defaults to false.
     */
    public static Boolean getStringKeyForBoolValue(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return getSp(context).getString(key, "");
    }

    public static int getIntKeyForValue(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but later reads see the new value at once.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * 读取保存的账号列表，按登录先后排列，不会返回 null
     */
    public static ArrayList<LoginInfo> getLoginListFromSharePreferences(Context context) {
        ArrayList<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            // A missing key parses as an empty array. Malformed JSON stops the loop, and the
            // entries already read are still returned.
            JSONArray array = new JSONArray(getSp(context).getString(LOGIN_LIST_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                LoginInfo info = new LoginInfo();
                // optString gives an empty string for a missing u or p instead of failing the
                // entry.
                info.setUserName(obj.optString("u"));
                info.setPassword(obj.optString("p"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setLoginListToSharePreferences(Context context, ArrayList<LoginInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : list) {
                JSONObject obj = new JSONObject();
                obj.put("u", info.getUserName());
                obj.put("p", info.getPassword());
                array.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored list is replaced as a whole. If building an entry throws, or the list is
        // null, the exception is caught and whatever array was built so far is saved.
        getSp(context).edit().putString(LOGIN_LIST_KEY, array.toString()).apply();
    }

    /**
     * 从列表中删除账号并保存
     */
    public static void delete_loginList(Context context, ArrayList<LoginInfo> list, String name) {
        // Removes every entry whose name matches, so duplicates all go. TextUtils.equals treats
        // two nulls as equal.
        Iterator<LoginInfo> it = list.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getUserName(), name)) {
                it.remove();
            }
        }
        setLoginListToSharePreferences(context, list);
    }

    /**
     * 修改列表中账号的密码并保存
     */
    public static void update_loginList(Context context, ArrayList<LoginInfo> list, String name, String newPwd) {
        // Updates every matching entry. A name not in the list changes nothing, but the list is
        // still saved.
        for (LoginInfo info : list) {
            if (TextUtils.equals(info.getUserName(), name)) {
                info.setPassword(newPwd);
            }
        }
        setLoginListToSharePreferences(context, list);
    }

    /**
     * 渠道号：包内 META-INF/&lt;prefix&gt;&lt;渠道号&gt; 文件名中的渠道号，没有时为默认渠道
     */
    public static String getLogicChannel(Context context, String prefix) {
        String entryPrefix = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Returns the rest of the first APK entry that starts with META-INF/ plus the
                // prefix and has more after it. Example: prefix chan_ and entry META-INF/chan_1024
                // give 1024; an entry of exactly META-INF/chan_ is skipped.
                if (name.startsWith(entryPrefix) && name.length() > entryPrefix.length()) {
                    return name.substring(entryPrefix.length());
                }
            }
        } catch (Exception e) {
            LogUtil.d("getLogicChannel: " + e);
        } finally {
            // The zip is closed on every path, including the return from inside the loop.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached when no entry matches or the APK cannot be read.
        return DEFAULT_CHANNEL;
    }

    /**
     * ANDROID_ID，取不到时使用本地生成并保存的标识
     */
    public static String getAndroidID(Context context) {
        String id = null;
        try {
            // A failure to read ANDROID_ID is treated the same as an empty value.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = getSp(context).getString(DEVICE_ID_KEY, "");
            if (TextUtils.isEmpty(id)) {
                // The fallback is a random UUID with its dashes removed, cut to the first 16 hex
                // characters, and saved so later calls reuse it.
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                getSp(context).edit().putString(DEVICE_ID_KEY, id).apply();
            }
        }
        return id;
    }

    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    /**
     * 没有读取手机状态的权限时返回 ""
     */
    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei needs the phone-state permission and a newer API level. Catching Throwable
            // turns a SecurityException, a missing method on older systems or a null manager into
            // an empty string.
            String imei = tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isWXAppInstalled(Context context) {
        try {
            // Only NameNotFoundException means the package is not installed; any other exception
            // propagates.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 随机账号：字母开头，共10位
     */
    public static String getRandomAccount() {
        // Always zw followed by eight random digits, ten characters in all, for example
        // zw04718263.
        Random random = new Random();
        StringBuilder sb = new StringBuilder("zw");
        for (int i = 0; i < 8; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 随机密码：8位小写字母与数字
     */
    public static String getRandomPassword() {
        // The 32-character alphabet leaves out l, o, 0 and 1. Each of the eight positions is drawn
        // from it independently.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 接口签名：md5(service + appId + data + appKey)，小写十六进制
     */
    public static String getSignString(String service, String appId, String appKey, JSONObject data) {
        // The signed text joins service, appId, data and appKey in that order. data contributes
        // its own toString text, or the word null when it is null.
        return MD5.getMD5String(service + appId + String.valueOf(data) + appKey);
    }
}
