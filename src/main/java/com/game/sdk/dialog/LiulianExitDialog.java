/*
 * Confirmation dialog for leaving the game, built on CommonTipsDialog with the exit type. Its
 * button listener forwards confirm and cancel to an optional exit listener that the caller sets
 * after construction.
 */
package com.game.sdk.dialog;

import com.game.sdk.interfaces.LiulianExitListener;
import com.game.sdk.sdk.LlhyAdSDK;

/**
 * 退出游戏确认框：确定回调 onSuccess（并上报退出），取消回调 onCancel。
 */
public class LiulianExitDialog extends CommonTipsDialog {

    private LiulianExitListener exitListener;

    public LiulianExitDialog() {
        super(TYPE_EXIT, null);
        listener = new OnTipBtnOnClickListener() {
            @Override
            public void onConfirm() {
                // The exit report is sent before onSuccess, and it is sent even when no listener
                // has been set.
                LlhyAdSDK.getInstance().exitGameReport();
                if (exitListener != null) {
                    exitListener.onSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (exitListener != null) {
                    exitListener.onCancel();
                }
            }
        };
    }

    public void setLiulianExitListener(LiulianExitListener listener) {
        this.exitListener = listener;
    }
}
