/*
 * Ad-attribution SDK stand-in (UC Gism event builders): the real service can't be reached here.
 * One builder serves every event kind: it collects the values the callers set.
 */
package com.gism.sdk;

import com.gism.sdk.event.GismEvent;
import com.gism.sdk.event.RoleGismEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every builder in this stub, role events included, only gathers values in insertion order under
 * its event name into a GismEvent, which GismSDK.onEvent logs and lists rather than reporting as
 * the real SDK does.
 */
public class GismEventBuilder {

    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<>();

    protected GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static RoleGismEvent.Builder onRoleEVent() {
        return new RoleGismEvent.Builder();
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder registerType(String type) {
        return putKeyValue("registerType", type);
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return putKeyValue("success", success);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return putKeyValue("success", success);
    }

    public GismEventBuilder payAmount(double amount) {
        return putKeyValue("amount", amount);
    }

    public GismEventBuilder contentName(String contentName) {
        return putKeyValue("contentName", contentName);
    }

    public GismEventBuilder level(int level) {
        return putKeyValue("level", level);
    }

    public GismEventBuilder putKeyValue(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public GismEvent build() {
        return new GismEvent(name, params);
    }
}
