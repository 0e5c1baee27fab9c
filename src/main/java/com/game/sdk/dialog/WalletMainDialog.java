/*
 * Wallet panel that loads the balance on open and opens the charge and exchange-detail dialogs on
 * top of itself. It passes itself to both as their LiulianDialogListener. This makes onBack the
 * single place where the balance text and the money field change, both for the first load and for
 * updates from those dialogs. Closing the panel notifies the user center through the dot listener.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.interfaces.LiulianCenterDotListener;
import com.game.sdk.interfaces.LiulianDialogListener;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.BalanceInfo;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;

/**
 * 我的钱包：显示余额，进入充值中心（WalletChargeDialog）和兑换明细（WalletExchangeDetialDialog），
 * 两者充值成功后通过 onBack 回传新余额。
 */
public class WalletMainDialog extends BaseDialogFragment implements View.OnClickListener, LiulianDialogListener {

    private LinearLayout llhy_ll_root;
    private TextView mBalanceTv;
    private Button mChargeBtn, mDetailBtn;
    /**
     * Latest balance string, passed to the charge dialog; empty until the first onBack.
     */
    private String money = "";
    private LiulianCenterDotListener centerDotListener;

    public WalletMainDialog(LiulianCenterDotListener centerDotListener) {
        this.centerDotListener = centerDotListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the activity for the toast in the balance failure callback.
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            // Landscape takes the left 60% of the width at full height; portrait takes the bottom
            // 60% of the height at full width. For example, a 2400 x 1080 landscape screen gives a
            // 1440 x 1080 panel docked left.
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), dm.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                mDialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_wallet_main";
    }

    @Override
    public void initView(View view) {
        llhy_ll_root = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_ll_root", "id"));
        // The background matches the side the panel is docked to.
        if (isLandscape()) {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_land", "drawable"));
        } else {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_p", "drawable"));
        }
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        mBalanceTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_balance_tv", "id"));
        mChargeBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_charge_btn", "id"));
        mChargeBtn.setOnClickListener(this);
        mDetailBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_detail_btn", "id"));
        mDetailBtn.setOnClickListener(this);

        // Only a non-null reply updates the balance; until then the text keeps its layout default.
        LiulianLoginControl.getInstance().getBalance(new HttpCallBack<BalanceInfo>() {
            @Override
            public void success(BalanceInfo info) {
                if (info != null) {
                    onBack(info.getWzAmount());
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }

    @Override
    public void onBack(String amount) {
        money = amount;
        // Guarded, so a call with no view still records the amount for the next charge dialog.
        if (mBalanceTv != null) {
            mBalanceTv.setText("余额：" + amount);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img) {
            dismiss();
        } else if (v == mChargeBtn) {
            // The charge dialog gets the current balance, and this dialog as its listener for
            // reporting a new amount.
            WalletChargeDialog chargeDialog = new WalletChargeDialog(money, this);
            chargeDialog.show(getFragmentManager(), "walletChargeDialog");
        } else if (v == mDetailBtn) {
            WalletExchangeDetialDialog detialDialog = new WalletExchangeDetialDialog(this);
            detialDialog.show(getFragmentManager(), "walletExchangeDetialDialog");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (centerDotListener != null) {
            // Called with an empty string and 1 on every close.
            centerDotListener.onBack("", 1);
        }
    }
}
