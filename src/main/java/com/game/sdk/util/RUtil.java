package com.game.sdk.util;

import android.content.Context;

/**
 * 按名称获取资源 id，type 为 id / layout / drawable 等
 */
public class RUtil {

    public static int getRInfo(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
