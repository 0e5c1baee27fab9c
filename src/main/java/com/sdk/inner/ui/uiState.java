/*
 * Static state shared across the SDK screens. The image map stays null until setResMap is called,
 * and until then uiUtils.getResBitmap returns null.
 */
package com.sdk.inner.ui;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * SDK界面的全局状态：assets中加载的图片表，以及短信验证码的发送时间。
 */
public class uiState {

    /**
     * 最近一次发送短信验证码的时间（毫秒），各验证码界面共用120秒的倒计时
     */
    public static long timeAuth = 0;

    private static HashMap<String, Bitmap> resMap;

    public static void setResMap(HashMap<String, Bitmap> map) {
        resMap = map;
    }

    public static HashMap<String, Bitmap> getResMap() {
        return resMap;
    }
}
