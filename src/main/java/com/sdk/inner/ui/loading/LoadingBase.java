/*
 * Full-screen dialog with a transparent background that shows the account name and tip text given
 * at construction. ControlUI creates one for each request and dismisses it when the result
 * arrives.
 */
package com.sdk.inner.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sdk.inner.utils.ResourceUtil;

/**
 * 请求进行中的加载框，显示当前账号和提示语，不可取消
 */
public class LoadingBase extends Dialog {
    private String mAccount;
    private String mTip;

    public LoadingBase(Context context, String account, String tip) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mAccount = account;
        mTip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_loading"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_loading_account"))).setText(mAccount);
        ((TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_loading_tip"))).setText(mTip);
        // Neither back nor an outside tap closes it, so it goes away only when code calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
