/*
 * Shows a tip dialog with a caller-supplied message that neither the back key nor an outside touch
 * can close. When the confirm button is pressed and CheckTimeOutHelper reports a timeout value of
 * 1, the dialog stops the periodic time check and logs the user out before it closes.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.ChannelSDK;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

public class CheckTimeoutTipsDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private TextView tvMsg;
    private String mMsg;


    public CheckTimeoutTipsDialog(Context context,String msg) {
        super(context);
        this.mContext=context;
        this.mMsg=msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_fcm_tips"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_confirm")).setOnClickListener(this);
        tvMsg=(TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_tips"));
        // Registers itself with ControlUI so other code can reach the dialog while it is shown.
        ControlUI.getInstance().mZWCheckTimeoutTipsDialog=this;
        setCanceledOnTouchOutside(false);
        tvMsg.setText(mMsg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "btn_confirm")) {
            if(CheckTimeOutHelper.getInstance().getTimeout()==1){
                // 超时后停止计时并登出
                ControlCenter.getInstance().mCheckTimeHandler.removeCallbacksAndMessages(null);
                ChannelSDK.getInstance().wdLogout();
            }
            dismiss();
        } else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(), "iv_close")){
            dismiss();
        }
    }

    //屏蔽返回键
    @Override
    public void onBackPressed(){

    }
}
