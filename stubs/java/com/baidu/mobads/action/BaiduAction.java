/*
 * Ad-attribution SDK stand-in (Baidu conversion actions): the real service can't be reached here.
 * Written from the callers in this project; actions are logged and kept in EVENTS for tests.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduAction {

    /** Names of the actions reported so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private BaiduAction() {
    }

    private static void record(String action, String detail) {
        EVENTS.add(action);
        Log.i("BaiduAction-stub", action + " " + detail);
    }

    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long actionId, String actionKey) {
        record("INIT", String.valueOf(actionId));
    }

    public static void setPrivacyStatus(int status) {
        Log.i("BaiduAction-stub", "privacy status " + status);
    }

    public static void setOaid(String oaid) {
        Log.i("BaiduAction-stub", "oaid " + oaid);
    }

    public static void logAction(String action) {
        record(action, "");
    }

    public static void logAction(String action, JSONObject params) {
        record(action, String.valueOf(params));
    }
}
