/*
 * Empty Dialog subclass that has only a context constructor and uses the default dialog theme.
 */
package com.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;

/**
 * 重置密码对话框的类型（用户中心实际使用的是ZWChangePsdDialog/ZWChangePsdByPhoneDialog）
 */
public class ResetPassDialog extends Dialog {

    public ResetPassDialog(Context context) {
        super(context);
    }
}
