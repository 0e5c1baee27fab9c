package com.game.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.center.LiulianPayControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.util.Logs;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.common.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class LiulianWebPayActivity extends Activity {

    final public static String ORDER_ID = "orderId";

    final public static String PAY_URL = "payUrl";

    final public static String PAY_TYPE = "payType";
    final public static String PAY_TYPE_ALIPAY = "alipay";
    final public static String PAY_TYPE_WX = "wx";

    /**
     * Built from LiulianPayControl's simple name, so log lines from this activity appear under
     * that class's tag.
     */
    final public static String TAG = LiulianPayControl.class.getSimpleName();

    private WebView mWebView = null;
    /**
     * Matched with contains, so the scheme can appear anywhere in the URL; PAY_WX below is matched
     * only as a prefix.
     */
    public final String PAY_ALIPAY = "alipays://";
    private final String PAY_WX = "weixin:";

    private String mPayUrl;
    private String mOrderId;
    private String mPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(RUtil.getRInfo(this, "llhy_pay_web_layout", "layout"));
        // Must run before initview, which reads mPayType and mPayUrl.
        getdata();
        initview();
    }

    private void getdata() {
        Intent intent = getIntent();
        mPayUrl = intent.getStringExtra(PAY_URL);
        mOrderId = intent.getStringExtra(ORDER_ID);
        mPayType = intent.getStringExtra(PAY_TYPE);
    }

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    private void initview() {
        mWebView = (WebView) findViewById(
                RUtil.getRInfo(this, "llhy_pay_web_wv", "id"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);//开启

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // The launching Intent has to carry a PAY_TYPE extra, because equals is called on it
        // directly. For alipay the background follows the orientation that SystemUtil reports.
        if(mPayType.equals(PAY_TYPE_ALIPAY)){
            Log.e("llhy", "screen:"+SystemUtil.getScreenOrivation(this));
            if(SystemUtil.getScreenOrivation(this)==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                    SystemUtil.getScreenOrivation(this)==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                //宽屏
                mWebView.setBackgroundResource(
                        RUtil.getRInfo(this, "llhy_alipay_l_bg", "drawable"));
            }else{
                //高屏
                mWebView.setBackgroundResource(
                        RUtil.getRInfo(this, "llhy_alipay_p_bg", "drawable"));
            }
        }else if(mPayType.equals(PAY_TYPE_WX)){
        }

		beginToLoadPayUrl();

        mWebView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        mWebView.setWebViewClient(new PayWebViewClient());
    }

    /**
     * Fills the shared static BaseService.URL with a default when it is empty, so later pay calls
     * see the same base. A null pay URL loads nothing.
     */
    private void beginToLoadPayUrl(){
        if(TextUtils.isEmpty(BaseService.URL)){
            BaseService.URL = "https://api.gamesdk.example";
        }
        if(mPayUrl!=null){
            // WeChat prepay pages, recognised by "prepay_id=wx" in the URL, are loaded with a
            // Referer header set to the API base URL. Every other URL is loaded plainly.
            if(mPayUrl.contains("prepay_id=wx")){
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", BaseService.URL);
                mWebView.loadUrl(mPayUrl, extraHeaders);
            }else{
                Log.i(TAG, mPayUrl);
                mWebView.loadUrl(mPayUrl);
            }
        }
    }

    public static interface PayResultCall{
        abstract void cancel();
        abstract void goOn();
    }

    private class PayWebViewClient extends WebViewClient{

        /**
         * Returning true keeps the WebView from loading app-scheme URLs itself. Both schemes open
         * through ACTION_VIEW with request code 10012, which is the code onActivityResult waits
         * for. Any other URL falls through to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "url:" + url);
            if(url.contains(PAY_ALIPAY)){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, 10012);
            }else if(url.startsWith(PAY_WX)){
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 10012);
            }else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Runs after every finished page, so the anchor hook is applied again on each
            // navigation.
            openImage();
        }
    }

    // 注入js函数监听
    private void openImage() {
        // Takes only the first <a> element and sets its onclick to call openImage through the
        // "imagelistner" bridge registered in initview. On a page without anchors, objs[0] is
        // undefined and the script fails inside the page.
        mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){window.imagelistner.openImage(this.src);  }})()");

    }

    public class JavascriptInterfaces {

        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        /**
         * Invoked from page JavaScript through the bridge. The argument is only logged, and the
         * call just closes the pay screen.
         */
        @JavascriptInterface
        public void openImage(String img) {
            Log.i(TAG, "JavascriptInterfaces----->openImage" + img);
            LiulianWebPayActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Logs.log("pay onActivityResult requestCode:" + requestCode
                + " resultCode:" + resultCode);
        // Only request code 10012 triggers the query, and resultCode is ignored, so a cancelled
        // external payment is still checked. The order is queried 2000 ms after control returns,
        // and the activity then closes.
        if (requestCode == 10012) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiulianSdkCenter.getInstance().checkOrderPayResult(mOrderId);
                    LiulianWebPayActivity.this.finish();
                }
            }, 2000);

        }
    }

    /**
     * Clears the WebView background before finishing the activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        mWebView.setBackground(null);
        finish();
    }

}
