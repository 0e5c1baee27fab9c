/*
 * Ad-attribution SDK stand-in (Tencent GDT standard actions): the real service can't be reached here.
 * Actions go to GDTAction.EVENTS.
 */
package com.qq.gdt.action;

public final class ActionUtils {

    private ActionUtils() {
    }

    public static void onLogin(String method, boolean success) {
        GDTAction.record("LOGIN", method + " " + success);
    }

    public static void onRegister(String method, boolean success) {
        GDTAction.record("REGISTER", method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
            String currency, int value, boolean success) {
        GDTAction.record("PURCHASE", type + " " + name + " " + id + " x" + num + " " + channel + " "
                + value + currency + " " + success);
    }
}
