/*
 * Full-screen dialog with a transparent background that asks the user to confirm spending the
 * given number of coins. On confirm it starts the payment through YbBalanceTask.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.task.YbBalanceTask;

/**
 * 游币支付确认框：确认后用游币（支付方式"21"）下单
 */
public class ZwYoubiPayConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private int mCoins;

    public ZwYoubiPayConfirmDialog(Context context, int coins) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        mCoins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_youbi_confirm"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_youbi_tips")))
                .setText("本次支付将消耗" + mCoins + "游币，确认支付？");
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_youbi_confirm")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_youbi_cancel")).setOnClickListener(this);
        // Outside taps don't close it, so the user picks confirm or cancel, while back still
        // cancels by the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler: only confirm starts the payment, and the dialog closes
        // either way.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_youbi_confirm")) {
            new YbBalanceTask(mContext).pay("21");
        }
        dismiss();
    }
}
