/*
 * Ad-attribution SDK stand-in (iQiyi QiLin conversion upload): the real service can't be reached here.
 * Written from the callers in this project; events are logged and kept in EVENTS for tests.
 */
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QiLinTrans {

    /** Names of the events uploaded so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private QiLinTrans() {
    }

    private static void record(String event, String detail) {
        EVENTS.add(event);
        Log.i("QiLinTrans-stub", event + " " + detail);
    }

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        Log.i("QiLinTrans-stub", "debug " + level + " " + debug);
    }

    public static void init(Context context, String appId) {
        record("init", appId);
    }

    public static void init(Context context, String appId, String channel, String oaid) {
        record("init", appId + "/" + channel + "/" + oaid);
    }

    public static void uploadTrans(String event) {
        record(event, "");
    }

    public static void uploadTrans(String event, JSONObject params) {
        record(event, String.valueOf(params));
    }

    public static void onResume() {
        record("resume", "");
    }

    public static void onDestroy() {
        record("destroy", "");
    }
}
