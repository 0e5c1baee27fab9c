/*
 * Shows a customer-service web page in a dialog pane that takes 60% of the screen's longer side.
 * When the view is built it reads the current login and role from the SDK center, configures the
 * Tencent X5 WebView, then asks the server for customer-service entries. The value of the "qq"
 * entry becomes the start of a link that carries the player's details as URL-encoded JSON, and the
 * WebView loads it. The close image dismisses the dialog, and tearing down the view destroys the
 * WebView.
 */
package com.game.sdk.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.CustomerReturn;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.service.SystemService;
import com.game.sdk.util.Logs;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class KeFuDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Root layout; initView gives it a different half-round background for landscape and portrait.
     */
    private LinearLayout llhy_ll_root;
    private WebView webView;
    /**
     * Read once in initView and used later in the asynchronous server callback for the uid and
     * account name.
     */
    private LoginReturn loginReturn;
    /**
     * Role reported to the SDK center, or an empty placeholder created in the callback when none
     * was reported.
     */
    private LiulianRoleInfo roleInfo;
    /**
     * Holds the value of the most recent "qq" entry read from the server.
     */
    private String qq;

    @Override
    public void onStart() {
        super.onStart();
        // Orientation is decided by comparing the current display's width and height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (mDialog != null && mDialog.getWindow() != null) {
            // Landscape 1920x1080 gives a 1152x1080 pane on the left; portrait 1080x2340 gives a
            // 1080x1404 pane at the bottom.
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                mDialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.6), displayMetrics.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                mDialog.getWindow().setLayout(displayMetrics.widthPixels, (int) (displayMetrics.heightPixels * 0.6));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }

    }

    @Override
    public void initView(View view) {
        // Taps outside do not close the dialog; the close image does.
        getDialog().setCanceledOnTouchOutside(false);
        loginReturn = LiulianSdkCenter.getInstance().getLoginInfo();
        roleInfo = LiulianSdkCenter.getInstance().getRoleInfo();
        llhy_close_img = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        llhy_ll_root = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_ll_root", "id"));
        if (isLandscape()) {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_land", "drawable"));
        } else {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_p", "drawable"));
        }
        webView = view.findViewById(RUtil.getRInfo(getActivity(), "kf_webview", "id"));
        // WebView settings are applied before the request starts, so the loaded page runs with
        // them.
        initWebView();
        initCustomerData();
    }

    private void initCustomerData() {
        new SystemService().getCustomerFormServer(new HttpCallBack<CustomerReturn>() {
            @Override
            public void success(CustomerReturn customerReturn) {
                // A response without a data list arrives as an empty list; no entries shows the
                // error toast.
                if (customerReturn != null && customerReturn.getData().size() > 0) {
                    for (CustomerReturn.Customer customer : customerReturn.getData()) {
                        // Every entry of type "qq" builds and loads its own link, so with several
                        // such entries the WebView loads each one in turn.
                        if (customer.getType().equals("qq")) {
                            qq = customer.getValue();
                            // An empty value shows a toast and returns, so entries after it are
                            // not checked.
                            if (!TextUtils.isEmpty(qq)) {
                                try {
                                    // Gives the role getters below an object to read when no role
                                    // was reported.
                                    if (roleInfo == null) {
                                        roleInfo = new LiulianRoleInfo();
                                    }
                                    // Only the part after "&params=" is built here; the server
                                    // value is used as the link prefix as-is, and the JSON is
                                    // appended URL-encoded. A null uid gives "partnerid=null".
                                    String serviceLink = qq + "&partnerid=" + loginReturn.getUid() + "&params=";
                                    // Local time to the second, logged and sent as the contact
                                    // time.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String time = sdf.format(new Date());
                                    Logs.log("--------------------" + time);
                                    // The keys are Chinese labels for company name, account, role
                                    // id, role name, server, role level, sub-package app id and
                                    // contact time.
                                    JSONObject paramerter = new JSONObject();
                                    paramerter.put("公司名称", "示例游戏");
                                    paramerter.put("账号", loginReturn.getUname());
                                    paramerter.put("角色id", roleInfo.getRoleID());
                                    paramerter.put("角色名称", roleInfo.getRoleName());
                                    paramerter.put("角色区服", roleInfo.getServerID());
                                    paramerter.put("角色等级", roleInfo.getRoleLevel());
                                    paramerter.put("分包id", LiulianSdkCenter.getInstance().getmPlatFormInfo().getAppId());
                                    paramerter.put("联系时间", time);
                                    // Encoding makes the JSON braces, quotes and Chinese text fit
                                    // into the link as a single value.
                                    serviceLink += URLEncoder.encode(paramerter.toString(), "UTF-8");
                                    Logs.log("--------------------serviceLink: " + serviceLink);
                                    webView.loadUrl(serviceLink);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.toastShow(mContext, "获取信息错误");
                                return;
                            }
                        }
                    }
                } else {
                    ToastUtils.toastShow(mContext, "信息错误");
                }
            }

            // On a failed request nothing is shown and the WebView stays empty.
            @Override
            public void fail(String errMsg) {

            }
        });

    }

    private void initWebView() {
        // JavaScript and DOM storage are on for the page's scripts, and the WebView does not save
        // passwords.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Logs the X5 extension object the WebView reports, which helps check which WebView kernel
        // is in use.
        Log.i("llhy", "x5WebViewExtension:" + webView.getX5WebViewExtension());
        // These overrides only call through to the default behaviour and give places to hook page
        // events.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
        // Window-close and progress events are also passed through unchanged.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onClick(View v) {
        // Only the close image is wired to this listener.
        if (v == llhy_close_img) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the base class tears down the rest of the view.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_kefu";
    }

}
