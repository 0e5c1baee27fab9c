/*
 * Lets the player pick Alipay or WeChat for the order held in a LiulianPayInfo, asks the server
 * for a pay URL for that order and payment type, and opens LiulianWebPayActivity with it.
 * setPayInfo must be called before the dialog is shown; otherwise the product text stays empty and
 * the pay buttons do nothing. payCode records the outcome and is reported to
 * LiulianSdkCenter.listener from onDismiss, however the dialog closes.
 */
package com.game.sdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.activity.LiulianWebPayActivity;
import com.game.sdk.center.LiulianPayControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.FinalPayInfo;
import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.LoadingDialog;

/**
 * 支付方式选择：显示商品和金额，选择支付宝或微信后向服务器取支付链接，打开支付页面。
 * 关闭时回调 pay：已打开支付页为 2（结果由支付页查询），未支付为 -1。
 */
public class LiulianPayDialog extends BaseDialogFragment implements View.OnClickListener {

    private LiulianPayInfo mPayInfo;
    private TextView mProductTv, mPriceTv, mHotlineTv;
    private Button mAlipayBtn, mWxBtn;
    /**
     * Set while a pay URL request is in flight, so repeated taps on either button send only one
     * request.
     */
    private boolean isPaying;
    /**
     * Result reported on dismiss: -1 unless a pay page was opened, then 2.
     */
    private int payCode;

    public void setPayInfo(LiulianPayInfo payInfo) {
        this.mPayInfo = payInfo;
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_pay";
    }

    @Override
    public void initView(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        // Reset here so that every newly built view starts as unpaid.
        payCode = -1;
        isPaying = false;
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        mProductTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_pay_product_tv", "id"));
        mPriceTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_pay_price_tv", "id"));
        mHotlineTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_pay_hotline_tv", "id"));
        mAlipayBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_pay_alipay_btn", "id"));
        mAlipayBtn.setOnClickListener(this);
        mWxBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_pay_wx_btn", "id"));
        mWxBtn.setOnClickListener(this);

        if (mPayInfo != null) {
            mProductTv.setText("商品：" + mPayInfo.getProductName());
            mPriceTv.setText("金额：" + mPayInfo.getPrice() + "元");
        }
        String hotline = LiulianUtil.getPayCustomerPhone(getActivity());
        if (!TextUtils.isEmpty(hotline)) {
            mHotlineTv.setText("客服热线：" + hotline);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img) {
            dismiss();
        } else if (v == mAlipayBtn) {
            requestPayUrl(LiulianWebPayActivity.PAY_TYPE_ALIPAY);
        } else if (v == mWxBtn) {
            requestPayUrl(LiulianWebPayActivity.PAY_TYPE_WX);
        }
    }

    private void requestPayUrl(final String payType) {
        // A null pay info means there is no order id to send, so the tap is ignored.
        if (isPaying || mPayInfo == null) {
            return;
        }
        isPaying = true;
        final String orderId = mPayInfo.getOrderID();
        LoadingDialog.showDialogForLoading(getActivity(), "正在获取支付信息...");
        LiulianPayControl.getInstance().requestPayUrlFormServer(payType, orderId,
                new HttpCallBack<FinalPayInfo>() {
                    @Override
                    public void success(FinalPayInfo info) {
                        isPaying = false;
                        // The reply can arrive after the dialog has left its activity; then
                        // nothing is started and payCode stays -1.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), LiulianWebPayActivity.class);
                        intent.putExtra(LiulianWebPayActivity.PAY_URL, info.getPayUrl());
                        intent.putExtra(LiulianWebPayActivity.ORDER_ID, orderId);
                        intent.putExtra(LiulianWebPayActivity.PAY_TYPE, payType);
                        getActivity().startActivity(intent);
                        // Set before dismiss so that the onDismiss callback reports 2 rather than
                        // -1.
                        payCode = 2;
                        dismiss();
                    }

                    @Override
                    public void fail(String msg) {
                        // On failure the dialog stays open and the flag is cleared, so the player
                        // can retry or choose the other method.
                        isPaying = false;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every way of closing ends here. For example, the close icon gives pay(-1), and an opened
        // web pay page gives pay(2).
        if (LiulianSdkCenter.listener != null) {
            LiulianSdkCenter.listener.pay(payCode);
        }
    }
}
