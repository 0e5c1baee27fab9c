/*
 * Hosts a JavaScript-enabled WebView with a close button in a title-less activity. When no address
 * is known, the request runs on a worker thread. The result is cached in ControlCenter before
 * loading, so later openings can skip the request. Back walks the page history before closing.
 */
package com.sdk.inner.sohot;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.ResourceUtil;

/**
 * 在线客服页面。地址取自启动参数"address"，没有时用初始化返回的客服地址，再没有时向服务器请求。
 */
public class SobotMainActivity extends Activity implements View.OnClickListener {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "zw_activity_kefu"));
        findViewById(ResourceUtil.getIdResIDByName(this, "float_close")).setOnClickListener(this);
        mWebView = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "zw_kefu_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        String address = getIntent().getStringExtra("address");
        if (TextUtils.isEmpty(address)) {
            address = ControlCenter.getInstance().getmKefuUrl();
        }
        if (!TextUtils.isEmpty(address)) {
            loadAddress(address);
            // Returning here skips the network request whenever an address is already known.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // requestKefuUrl is called off the UI thread, and its result is applied back on
                // the UI thread through runOnUiThread.
                final String url = ControlCenter.getInstance().requestKefuUrl();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result leaves the page blank, with no retry and no message.
                        if (!TextUtils.isEmpty(url)) {
                            ControlCenter.getInstance().setmKefuUrl(url);
                            loadAddress(url);
                        }
                    }
                });
            }
        }).start();
    }

    private void loadAddress(String address) {
        LogUtil.d("kefu address = " + address);
        mWebView.loadUrl(address);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view given this listener, so any click finishes the
        // activity.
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
