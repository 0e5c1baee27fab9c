/*
 * Full-screen dialog with a transparent background and one button that closes it; it keeps no
 * state.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sdk.inner.utils.ResourceUtil;

/**
 * 游币余额不足提示
 */
public class ZwYoubiPayTipsDialog extends Dialog implements View.OnClickListener {

    public ZwYoubiPayTipsDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_youbi_tips"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only this button gets the listener; back and outside taps follow the Dialog defaults.
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
