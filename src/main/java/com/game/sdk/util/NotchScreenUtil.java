package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏和导航栏
 */
public class NotchScreenUtil {

    /**
     * 导航栏高度(px)
     */
    public static int getNavigationBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static boolean hasNotchInScreen(Context context) {
        return getCutout(context) != null;
    }

    /**
     * 刘海高度(px)，没有刘海返回 0
     */
    public static int getNotchSize(Context context) {
        DisplayCutout cutout = getCutout(context);
        if (cutout == null) {
            return 0;
        }
        return Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
    }

    private static DisplayCutout getCutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
