/*
 * Shows one web page in a title-less activity with a close button, with JavaScript and DOM storage
 * enabled for the page. Back steps through the page's history before leaving the activity.
 */
package com.sdk.inner.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.utils.ResourceUtil;

/**
 * 显示启动参数"url"指定的网页（悬浮菜单中的红包活动页）
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "zw_activity_webview"));
        findViewById(ResourceUtil.getIdResIDByName(this, "float_close")).setOnClickListener(this);
        mWebView = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "zw_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        LogUtil.d("WebViewActivity open page");
        // Without a url extra nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Set only on the close button, so any click finishes the activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
