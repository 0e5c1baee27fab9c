package com.game.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.util.RUtil;

/**
 * 请求中的加载框：请求前调用 showDialogForLoading，请求返回（成功或失败）后由网络层调用
 * hideDialogForLoading 关闭。同一时间只显示一个。
 */
public class LoadingDialog {

    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Context context) {
        showDialogForLoading(context, "加载中...", true);
    }

    public static void showDialogForLoading(Context context, String msg) {
        showDialogForLoading(context, msg, true);
    }

    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        hideDialogForLoading();
        View view = LayoutInflater.from(context).inflate(
                RUtil.getRInfo(context, "llhy_dialog_loading", "layout"), null);
        TextView loadingText = (TextView) view.findViewById(
                RUtil.getRInfo(context, "llhy_loading_tv", "id"));
        loadingText.setText(msg);
        mLoadingDialog = new Dialog(context, RUtil.getRInfo(context, "llhy_loading_dialog", "style"));
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
    }

    /**
     * 关闭加载框，可在任意线程调用；没有显示时不做任何事。
     */
    public static void hideDialogForLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideDialogForLoading();
                }
            });
            return;
        }
        if (mLoadingDialog != null) {
            try {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingDialog = null;
        }
    }
}
