package com.sdk.inner.utils;

/**
 * SDK常量
 */
public class Constants {

    /** 注册账号截图保存的文件路径 */
    public static String SCREEN_SHOT_FILE;
}
