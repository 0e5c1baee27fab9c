/*
 * Ad-attribution SDK stand-in (ByteDance AppLog game events): the real service can't be reached here.
 * Events go to AppLog.EVENTS.
 */
package com.bytedance.applog;

/**
 * Each event is only added to AppLog.EVENTS and logged under a fixed name in this stub, whereas
 * the real helper reports it to the attribution service.
 */
public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register", method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.record("login", method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
            String currency, boolean success, int amount) {
        AppLog.record("purchase", type + " " + name + " " + id + " x" + num + " " + channel + " "
                + amount + currency + " " + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("create_gamerole", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("update_level", String.valueOf(level));
    }
}
