/*
 * Ad-attribution SDK stand-in (UC Gism): the real service can't be reached here.
 * Written from the callers in this project; events are logged and kept in EVENTS for tests.
 */
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.event.GismEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GismSDK {

    /** Names of the events reported so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private GismSDK() {
    }

    private static void record(String event, String detail) {
        EVENTS.add(event);
        Log.i("GismSDK-stub", event + " " + detail);
    }

    public static void init(GismConfig config) {
        record("init", config.appId + "/" + config.appName + "/" + config.appChannel);
    }

    public static void onLaunchApp() {
        record("launch", "");
    }

    public static void onExitApp() {
        record("exit", "");
    }

    public static void onEvent(GismEvent event) {
        record(event.name, event.params.toString());
    }
}
