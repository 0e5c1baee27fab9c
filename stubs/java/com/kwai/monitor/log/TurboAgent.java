/*
 * Ad-attribution SDK stand-in (Kuaishou turbo monitor): the real service can't be reached here.
 * Written from the callers in this project; events are logged and kept in EVENTS for tests.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TurboAgent {

    /** Names of the events reported so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    static final String STUB_OAID = "00000000-stub-oaid";
    private static TurboConfig config;

    private TurboAgent() {
    }

    private static void record(String event, String detail) {
        EVENTS.add(event);
        Log.i("TurboAgent-stub", event + " " + detail);
    }

    /** The OAID as the app's proxy gives it, asked when a conversion is reported. */
    private static String oaid() {
        return config == null || config.oaidProxy == null ? STUB_OAID : config.oaidProxy.getOAID();
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        record("init", turboConfig.appId + "/" + turboConfig.appName + "/" + turboConfig.appChannel);
    }

    public static void onAppActive() {
        record("active", "");
    }

    public static void onPageResume(Activity activity) {
        record("page_resume", String.valueOf(activity));
    }

    public static void onPagePause(Activity activity) {
        record("page_pause", String.valueOf(activity));
    }

    public static void onRegister() {
        record("register", "oaid " + oaid());
    }

    public static void onPay(double amount) {
        record("pay", amount + " oaid " + oaid());
    }

    public static void onGameCreateRole(String roleName) {
        record("create_role", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("upgrade_role", String.valueOf(level));
    }

    /** Answers at once with the stand-in device's id. */
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        listener.OnOAIDValid(STUB_OAID);
    }
}
