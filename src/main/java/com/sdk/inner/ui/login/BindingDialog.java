/*
 * Empty Dialog subclass that has only a context constructor and uses the default dialog theme.
 */
package com.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;

/**
 * 绑定手机对话框的类型（悬浮菜单中实际使用的是FloatBindPhoneDialog）
 */
public class BindingDialog extends Dialog {

    public BindingDialog(Context context) {
        super(context);
    }
}
