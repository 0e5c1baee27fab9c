/*
 * Shows a fullscreen dialog that cannot be cancelled and steps through a list of asset image
 * names, one every showTime milliseconds, then dismisses itself. show() opens the dialog and
 * starts a chain of showNext() calls. Each call sets the next bitmap, advances mIndex and
 * schedules itself again on a main-looper Handler until the index passes the end of the list.
 */
package com.game.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.List;

/**
 * 闪屏：全屏依次显示 assets 中的图片，每张 showTime 毫秒，全部显示完后自动关闭（触发 OnDismissListener）。
 */
public class SplashDialog extends Dialog {

    private List<String> mImages;
    private int mShowTime;
    /**
     * Only moves forward and is never reset, so calling show() again after the slideshow finishes
     * finds the list exhausted and dismisses at once.
     */
    private int mIndex = 0;
    private ImageView mImageView;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SplashDialog(Context context, List<String> assetImages, int showTime) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mImages = assetImages;
        this.mShowTime = showTime;
        setCancelable(false);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(mImageView);
    }

    @Override
    public void show() {
        super.show();
        showNext();
    }

    private void showNext() {
        // A null list ends the slideshow the same way as reaching the end. For example, with two
        // names and showTime 2000, images appear at 0 and 2000 ms and the dialog closes at about
        // 4000 ms.
        if (mImages == null || mIndex >= mImages.size()) {
            if (isShowing()) {
                dismiss();
            }
            return;
        }
        // getAssetBitmap returns null on any failure, which leaves the ImageView empty for that
        // slot while the timer still advances.
        mImageView.setImageBitmap(getAssetBitmap(mImages.get(mIndex++)));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        }, mShowTime);
    }

    private Bitmap getAssetBitmap(String name) {
        try {
            InputStream is = getContext().getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
