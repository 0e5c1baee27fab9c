/*
 * Static holder for one Context shared by all callers; it stays null until code assigns
 * httpContext.
 */
package com.game.sdk.net;

import android.content.Context;

/**
 * 网络层使用的上下文，SDK 初始化时设置
 */
public class HttpUtility {

    public static Context httpContext;
}
