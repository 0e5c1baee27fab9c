/*
 * Shows one NewsBean's title and content in a dialog. When the bean has a non-empty wx_public_url,
 * the image is downloaded on a background thread and set through the owning Activity's UI thread.
 * The dialog registers itself in ControlUI.mFloatMessageContentDialog. Closing it reopens the home
 * panel if one is registered.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FloatMessageContentDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private NewsBean newsBean;
    /**
     * Not used.
     */
    private StringBuilder sb = new StringBuilder();
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_content;
    private ImageView mIvPic;

    /**
     * Takes an Activity because showImg posts through runOnUiThread; newsBean may be null, in
     * which case the layout's default text stays.
     */
    public FloatMessageContentDialog(Activity activity, NewsBean newsBean) {
        super(activity);
        this.mActivity = activity;
        this.newsBean = newsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_message_content"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        tv_title = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_message_title"));
        tv_date = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_message_date"));
        tv_content = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_tv_message_content"));
        mIvPic = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_pic"));

        // A null bean leaves the title, the content and the image view's layout visibility
        // unchanged.
        if (newsBean != null) {
            tv_title.setText(newsBean.getTitle());
            tv_content.setText(newsBean.getContent());
            // A malformed URL is only printed, so the image view stays visible but empty.
            if (!TextUtils.isEmpty(newsBean.getWx_public_url())) {
                mIvPic.setVisibility(View.VISIBLE);
                try {
                    requestImg(new URL(newsBean.getWx_public_url()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                mIvPic.setVisibility(View.GONE);
            }

        }
        ControlUI.getInstance().mFloatMessageContentDialog = this;
        // Width matches the parent and height wraps the content, set after the content view
        // exists.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens and decodes the stream on a new thread so the download does not block the UI thread;
     * on an IOException the trace is printed and no image is set.
     */
    private void requestImg(final URL imgUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = imgUrl.openStream();
                    // BitmapFactory.decodeStream returns null for data it cannot decode, and
                    // setting a null bitmap leaves the view without an image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    showImg(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * View changes must run on the UI thread, so the bitmap from the worker thread is posted
     * through the Activity.
     */
    private void showImg(final Bitmap bitmap) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvPic.setImageBitmap(bitmap);
            }
        });

    }

    @Override
    public void onClick(View v) {
        //返回
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            // Dismisses, then brings back the home panel so the user returns to the menu.
            dismiss();
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.show();
            }
        }

    }
}
