/*
 * Wraps one private SharedPreferences file named by the caller. The handle is fetched once in the
 * constructor and reused for every get and put.
 */
package com.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定名称的 SharedPreferences 文件
 */
public class SPUtil {

    private SharedPreferences sp;

    public SPUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
