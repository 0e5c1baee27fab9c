/*
 * Hosts a full-screen web game in a WebView and connects it to the native SDK in both directions.
 * onCreate builds and configures the WebView, then runs init either at once or after the
 * permission request returns. init registers an SDK listener and starts SDK initialization with an
 * app id and key chosen by the "mergeswitch" meta-data. Page scripts call native login, pay, role
 * submission, exit, logout and account switch through the JSInterface object exposed as
 * "youyusdk". SDK results reach the page as javascript: URLs posted to the main thread, and the
 * game URL is loaded only after the SDK's onInit callback fires.
 */
package com.belnotec.yegameSdk.yegame.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.belnotec.bggameSdk.R;
import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {

    /**
     * Created in onCreate and used by every listener callback, which reaches it through
     * sdkRunOnMainThread because WebView methods must run on the UI thread.
     */
    private YEWebview mWebView;
    /**
     * Set in onInit from the channel info and loaded again by onLogout to send the page back to
     * the game's start URL.
     */
    private String mUrl;
    /**
     * Cached at construction; the lifecycle forwards and the JS bridge both go through this
     * reference.
     */
    private final BelnoTecSDK sdk=BelnoTecSDK.getInstance();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView below, otherwise Android throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWebView = new YEWebview(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        setContentView(mWebView);
        webViewSetting();
        // Loading every clicked URL in the same view and returning true keeps navigation inside
        // this WebView instead of handing links to another app.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackgroundResource(R.drawable.webview_bg);
        // Page scripts see this object as window.youyusdk; only its methods annotated with
        // @JavascriptInterface can be called from JavaScript.
        mWebView.addJavascriptInterface(new JSInterface(), "youyusdk");
        // When permissions are missing, init is deferred until the result of the request arrives
        // in onRequestPermissionsResult.
        if(SDKTools.isPermission(this)){
            init();
        }else{
            SDKTools.checkPermission(this);
        }
    }

    private void webViewSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }
        WebSettings ws = mWebView.getSettings();
        // JavaScript is required both by the game page and by the youyusdk bridge registered in
        // onCreate.
        ws.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,
                    true);
        }
        // 使用localStorage则必须打开
        ws.setDomStorageEnabled(true);
        // 滚动条不占用空间，直接覆盖在网页上
        mWebView.setVerticalScrollbarOverlay(true);
        // Alerts fall through to the default WebChromeClient handling.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        // For request code 100, each entry of grantResults is checked in turn: a granted one calls
        // init, a denied one closes the activity.
        switch (requestCode) {
            case 100:
                for (int i = 0; i < permissions.length; i++) {
                    if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                        init();
                    }else{
                        finish();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void init() {
        // The listener is set before sdkInit is called at the end of this method, so it is in
        // place when the SDK starts reporting results.
        BelnoTecSDK.getInstance().setSdkListener(new BelnoTecListener() {
            @Override
            public void onResult(final int code, String msg) {
                LogUtil.i(code + "==========");
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code is wrapped in single quotes inside a javascript: URL, so the
                        // page function receives it as a string, e.g. code 1 becomes
                        // youyuResult('1').
                        mWebView.loadUrl("javascript:youyuResult('" + code + "')");
                    }
                });
            }

            @Override
            public void onLoginResult(SDKToken data) {
                // The JSON is built by hand from getMergeAppId and the token_bg field, e.g.
                // {"appid":"A","token":"T"}, and sits inside single quotes so the page receives it
                // as a string to parse.
                final String result = "{\"appid\":\"" + chinaSDK.getInstance().getMergeAppId() + "\",\"token\":\"" + data.getToken_bg() + "\"}";
                Log.d("MergeSDK", "onLoginResult");
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:youyuLoginCallback('" + result + "')");
                    }
                });
            }

            @Override
            public void onInit() {
                // parseBoolean gives true only for the text "true" in any case; null or any other
                // meta-data value means non-merge mode.
                boolean merge = Boolean.parseBoolean(SDKTools.getMetaData(WebViewActivity.this,"mergeswitch"));
                try {
                    // The channel info must be JSON with state.code and data.extension; the URL is
                    // chosen only when state.code is 1, taken from extension.gameUrl in merge mode
                    // or from ControlCenter's mGameUrl otherwise, and an empty URL leaves the page
                    // unloaded.
                    JSONObject channel = new JSONObject(chinaSDK.getInstance().getChannelInfo());
                    JSONObject state = channel.optJSONObject("state");
                    if (state.optInt("code")==1){
                        JSONObject data = channel.optJSONObject("data");
                        JSONObject ext = data.optJSONObject("extension");
                        mUrl = merge?ext.optString("gameUrl"):ControlCenter.getInstance().mGameUrl;
                        LogUtil.i(mUrl + "=========");
                        if (!TextUtils.isEmpty(mUrl)) {
                            sdk.sdkRunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(mUrl);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Malformed channel info ends up here, and no page is loaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogout() {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(mUrl);
                    }
                });
            }

            @Override
            public void onPayResult(final String orderId) {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The order id reaches youyuPayResult as a quoted string, in the same way
                        // as the result code above.
                        mWebView.loadUrl("javascript:youyuPayResult('" + orderId + "')");
                    }
                });
            }

            @Override
            public void onExit() {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closing the activity and then calling System.exit ends the whole
                        // process, not only this screen.
                        finish();
                        System.exit(0);
                    }
                });
            }
        });
        String Merge_YESDK_APPID;
        String Merge_YESDK_APPKEY;
        // The same switch as in onInit picks the credentials: merge mode reads YESDK_APPID and
        // YESDK_APPKEY, otherwise zhangwan_real_appid and ZW_APPKEY.
        boolean merge = Boolean.parseBoolean(SDKTools.getMetaData(WebViewActivity.this, "mergeswitch"));
        if (merge) {
            Merge_YESDK_APPID = SDKTools.getMetaData(this, "YESDK_APPID");
            Merge_YESDK_APPKEY = SDKTools.getMetaData(this, "YESDK_APPKEY");
        } else {
            Merge_YESDK_APPID = SDKTools.getMetaData(this, "zhangwan_real_appid");
            Merge_YESDK_APPKEY = SDKTools.getMetaData(this, "ZW_APPKEY");
        }
        BelnoTecSDK.getInstance().sdkInit(this,true,Merge_YESDK_APPID,Merge_YESDK_APPKEY);
    }

    private String buildLoginResult(String s) {
        String result = "{\"state\":{\"code\":1," +
                "\"msg\":\"\"}," +
                "\"data\":" + s.toString() +
                "}";
        result = result.replaceAll("token_bg", "token");
        result = result.replaceAll("sdkUsername", "sdkUserName");
        return result;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity here; closing is left to the
        // SDK exit flow, and the onExit callback above is where this class finishes.
        BelnoTecSDK.getInstance().sdkExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle override hands the event to the SDK first and then to the superclass.
        sdk.sdkonActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        sdk.sdkonStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        sdk.sdkonPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        sdk.sdkonResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdk.sdkonNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        sdk.sdkonStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        sdk.sdkonDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        sdk.sdkonRestart();
        super.onRestart();
    }

    /**
     * Bridge methods are invoked on a WebView background thread, not the UI thread, which is why
     * several of them post their SDK call with runOnUiThread.
     */
    public class JSInterface{

        @JavascriptInterface
        public void apkLogin() {
            LogUtil.i("apkLogin=======");
            BelnoTecSDK.getInstance().sdkLogin();
        }

        @JavascriptInterface
        public void apkPay(String payjson) {
            LogUtil.d("payjson = "+payjson);
            try {
                // Page fields map onto PayParams with ratio and buy count fixed at 1: total
                // becomes the integer price, gameOrder the order id and notifyUrl the notify URL.
                // Absent keys give empty strings or 0 through the opt methods, while unparsable
                // JSON is only logged and no payment starts.
                JSONObject object=new JSONObject(payjson);
                final PayParams params=new PayParams();
                params.setRatio(1);
                params.setProductID(object.optString("productID"));
                params.setProductName(object.optString("productName"));
                params.setPrice(object.optInt("total"));
                params.setBuyNum(1);
                params.setRoleID(object.optString("roleID"));
                params.setRoleName(object.optString("roleName"));
                params.setServerID(object.optString("serverID"));
                params.setServerName(object.optString("serverName"));
                params.setExtension(object.optString("extension"));
                params.setOrderID(object.optString("gameOrder"));
                params.setRoleLevel(object.optInt("roleLevel"));
                params.setPayNotifyUrl(object.optString("notifyUrl"));
                params.setSign(object.optString("sign"));
                LogUtil.i("start apkpay:"+ params.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread since the bridge call itself arrived on a
                        // background thread.
                        sdk.sdkPay(params,true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void apkExit() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.sdkExit();
                }
            });
        }

        @JavascriptInterface
        public void apkSubmitInfo(int type, String info) {
            Log.d("","apkSubmitInfo "+info);
            try {
                JSONObject object=new JSONObject(info);
                UserExtraData data=new UserExtraData();
                // The type passed from the page becomes the data type; pay level is fixed at "0"
                // and extension is empty. serverID is read as an int, so a non-numeric value
                // becomes 0, and roleTransLevel fills roleZsLevel.
                data.setDataType(type);
                data.setRoleID(object.optString("roleID"));data.setRoleName(object.optString("roleName"));
                data.setRoleLevel(object.optString("roleLevel"));data.setRoleCTime(object.optLong("createTime"));
                data.setPayLevel("0");
                data.setServerID(object.optInt("serverID"));data.setServerName(object.optString("serverName"));
                data.setExtension("");
                data.setRoleZsLevel(object.optInt("roleTransLevel"));
                sdk.sdkSubmit(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String apkVersion() {
            // The return value goes straight back to the calling script as a string.
            return chinaSDK.getInstance().getSDKVersionLocal();
        }

        @JavascriptInterface
        public void apkLogout() {
            sdk.sdkLogout();
        }

        @JavascriptInterface
        public void apkSwitch() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.sdkSwitch();
                }
            });
        }

        @JavascriptInterface
        public String apkgetUdid() {
            // Gives the page the UUID held in ControlCenter's base info.
            return ControlCenter.getInstance().getBaseInfo().UUID;
        }

        //更新红点状态
        @JavascriptInterface
        public void apkCheckRedState(final boolean show) {
            // The flag is stored in the shared base info and the red-point state refreshed on the
            // UI thread, because this call arrives on the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("gameSDK","apkCheckRedState:"+show);
                    ControlCenter.getInstance().getBaseInfo().showRedPoint = show;
                    ControlUI.getInstance().updateRedState();
                }
            });
        }

        @JavascriptInterface
        public String getRealAppid(){
            // Returns data.extension.appid from the channel info; empty channel info, a missing
            // key or a parse error all yield "", so the page always receives a string.
            if(TextUtils.isEmpty(chinaSDK.getInstance().getChannelInfo())){
                return "";
            }
            try {
                return new JSONObject(chinaSDK.getInstance().getChannelInfo()).getJSONObject("data").getJSONObject("extension").getString("appid");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
