/*
 * Ad-attribution SDK stand-in (Tencent GDT user actions): the real service can't be reached here.
 * Written from the callers in this project; actions are logged and kept in EVENTS for tests.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GDTAction {

    /** Names of the actions reported so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private GDTAction() {
    }

    static void record(String action, String detail) {
        EVENTS.add(action);
        Log.i("GDTAction-stub", action + " " + detail);
    }

    public static void init(Context context, String actionId, String actionKey) {
        record("INIT", actionId);
    }

    public static void logAction(String actionType) {
        record(actionType, "");
    }

    public static void logAction(String actionType, JSONObject params) {
        record(actionType, String.valueOf(params));
    }
}
