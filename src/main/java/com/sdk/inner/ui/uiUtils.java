/*
 * Helpers for the code-built SDK screens. They load every image in the assets folder into a map
 * keyed by base name and look images up through uiState. They also build rounded button
 * backgrounds and convert dp to pixels.
 */
package com.sdk.inner.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.sdk.inner.log.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * SDK界面工具：加载assets中的图片、生成验证码按钮背景、创建基础布局。
 */
public class uiUtils {

    /**
     * assets中存放SDK图片的目录，图片以文件名（不含扩展名）为key
     */
    private static final String ASSETS_IMG_DIR = "zwsdk";

    public enum LAYOUT {
        LOGIN_BASE
    }

    /**
     * 加载assets中的全部SDK图片，目录为空或读取失败时返回null
     */
    public static HashMap<String, Bitmap> loadAssetsImg(Context context) {
        try {
            String[] names = context.getAssets().list(ASSETS_IMG_DIR);
            if (names == null || names.length == 0) {
                return null;
            }
            HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
            for (String name : names) {
                // Each file is decoded fully into memory before the next one is opened.
                InputStream in = context.getAssets().open(ASSETS_IMG_DIR + "/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // One file that fails to decode makes the whole load return null rather than a
                // partial map.
                if (bitmap == null) {
                    return null;
                }
                int dot = name.lastIndexOf('.');
                // For example, "btn_ok.png" is stored as "btn_ok" and "a.b.png" as "a.b". A name
                // with no dot or only a leading dot, such as ".hidden", is stored unchanged.
                map.put(dot > 0 ? name.substring(0, dot) : name, bitmap);
            }
            LogUtil.d("loadAssetsImg size = " + map.size());
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getResBitmap(String name) {
        // Returns null both before the map is set and for names not in it.
        if (uiState.getResMap() == null) {
            return null;
        }
        return uiState.getResMap().get(name);
    }

    /**
     * 获取验证码按钮可点击时的背景
     */
    public static Drawable createAuthDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0xFFFEA501);
        // The 4dp radius matches the grey variant, so the button keeps its shape when its
        // background is swapped.
        drawable.setCornerRadius(getDipSize(4));
        return drawable;
    }

    /**
     * 倒计时中（不可点击）的背景
     */
    public static Drawable createAuthDrawableN() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0xFFC9C9C9);
        drawable.setCornerRadius(getDipSize(4));
        return drawable;
    }

    /**
     * Returns a new, empty vertical LinearLayout for the caller to fill.
     */
    public static LinearLayout createLayout(LAYOUT type, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public static int getDipSize(int dp) {
        // Uses the system display density rather than a context's, and rounds to the nearest
        // pixel: 4dp at density 2.75 is 11.0, plus 0.5 is 11.5, which truncates to 11.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
