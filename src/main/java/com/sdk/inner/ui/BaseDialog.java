/*
 * Base for full-screen SDK dialogs that keeps the context and the screen size in pixels for
 * subclasses to lay out their views.
 */
package com.sdk.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.sdk.inner.utils.ResourceUtil;

/**
 * 代码布局的全屏SDK对话框基类，mWidth/mHeight为屏幕宽高（像素）
 */
public abstract class BaseDialog extends Dialog {

    public enum TYPE {
        ID_VERIFICATION
    }

    protected Context mContext;
    protected int mWidth;
    protected int mHeight;

    public BaseDialog(TYPE type, Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        // The size is read once here, so a later rotation doesn't update mWidth and mHeight.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }
}
