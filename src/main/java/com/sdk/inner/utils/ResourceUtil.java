/*
 * Looks up resource ids by name at runtime with getIdentifier in the app's own package, so the SDK
 * can reach layouts, views, styles, strings and drawables without compile-time R fields. An
 * unknown name gives 0, which is not a valid resource.
 */
package com.sdk.inner.utils;

import android.content.Context;

/**
 * 按名称取资源id
 */
public class ResourceUtil {

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResId(context, name, "drawable");
    }
}
