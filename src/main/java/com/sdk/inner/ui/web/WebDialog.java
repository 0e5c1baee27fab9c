/*
 * A full-screen dialog that shows either the user agreement or the privacy policy in a WebView.
 * The type given at construction picks the title and which URL is read from ControlCenter when the
 * dialog is created. The close button dismisses the dialog. Styles, layout and view ids are all
 * looked up by name through ResourceUtil, so those names must exist in the host package.
 */
package com.sdk.inner.ui.web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

/**
 * 用户协议 / 隐私政策页面，地址来自初始化接口的reg_agree_url和privacy_url
 */
public class WebDialog extends Dialog implements View.OnClickListener {
    /**
     * PRIVACY_AGREEMENT selects the privacy page; any other value, including null, falls back to
     * the user agreement.
     */
    private ControlUI.WEB_TYPE mType;

    public WebDialog(Context context, ControlUI.WEB_TYPE type) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_web"));
        // A transparent background and MATCH_PARENT sizes make the window fill the screen instead
        // of taking the default dialog size.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        TextView title = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_web_title"));
        WebView webView = (WebView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_web_content"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());

        String url;
        if (mType == ControlUI.WEB_TYPE.PRIVACY_AGREEMENT) {
            title.setText("隐私政策");
            url = ControlCenter.getInstance().getmPrivacyXieyiUrl();
        } else {
            title.setText("用户协议");
            url = ControlCenter.getInstance().getmUserXieyiUrl();
        }
        // An empty or null URL leaves the page blank, but the title is still shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // The close id is resolved by name again on each click and compared with the clicked
        // view's id.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
    }
}
