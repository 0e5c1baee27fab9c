/*
 * Adds only a Context constructor to WebView; all page behaviour is WebView's own.
 */
package com.belnotec.yegameSdk.yegame.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * 游戏页面的 WebView
 */
public class YEWebview extends WebView {

    public YEWebview(Context context) {
        super(context);
    }
}
