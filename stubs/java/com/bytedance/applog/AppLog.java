/*
 * Ad-attribution SDK stand-in (ByteDance AppLog): the real service can't be reached here.
 * Written from the callers in this project; events are logged and kept in EVENTS for tests.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLog {

    /** Names of the events reported so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    static final String TAG = "AppLog-stub";
    private static InitConfig config;
    private static String userUniqueId = "";

    private AppLog() {
    }

    static void record(String event, String detail) {
        EVENTS.add(event);
        Log.i(TAG, event + " " + detail);
        if (config != null && config.logger != null) {
            config.logger.log(event + " " + detail, null);
        }
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init", initConfig.appId + "/" + initConfig.channel);
    }

    public static void onResume(Context context) {
        record("resume", String.valueOf(context));
    }

    public static void onPause(Context context) {
        record("pause", String.valueOf(context));
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event, String.valueOf(params));
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        Log.i(TAG, "user unique id " + id);
    }

    /** Answers at once with the stand-in device's id. */
    public static void setOaidObserver(IOaidObserver observer) {
        observer.onOaidLoaded(new IOaidObserver.Oaid());
    }

    public static String getIid() {
        return config == null ? "" : "iid-" + config.appId;
    }

    public static String getDid() {
        return config == null ? "" : "did-" + IOaidObserver.Oaid.STUB_ID;
    }

    public static String getSsid() {
        return config == null ? "" : "ssid-" + userUniqueId;
    }
}
