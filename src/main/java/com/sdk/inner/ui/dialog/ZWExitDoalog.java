/*
 * Shows an exit prompt with continue, exit and copy buttons, plus a name and a QR image taken from
 * getWxPublicInfo. Continue reports to the callback and dismisses. Exit only reports and leaves
 * the dialog open for the callback to handle. Copy puts a string resource on the clipboard. The
 * image is downloaded on a worker thread and set through runOnUiThread.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class ZWExitDoalog extends Dialog implements View.OnClickListener {

    private ZwExitCallback exitCallback;
    /**
     * Kept as an Activity to reach the clipboard service and runOnUiThread.
     */
    private Activity mActivity;
    private TextView mTvGzhName;
    private String gzhName;
    private ImageView mIvQrcode;
    private String picUrl;

    public ZWExitDoalog(Activity ctx, ZwExitCallback exitCallback) {
        super(ctx);
        this.mActivity = ctx;
        this.exitCallback = exitCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this.getContext(), "zw_dialog_exit"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "zw_exit_continue")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "zw_exit_exit")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "zw_exit_copy_gzh")).setOnClickListener(this);
        mIvQrcode = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "iv_qrcode"));
        mTvGzhName = (TextView) findViewById(ResourceUtil.getIdResIDByName(this.getContext(), "tv_gzh_name"));
        // getWxPublicInfo is called during onCreate; a null result leaves the name and image as
        // the layout defines them.
        LoginService loginService = new LoginService();

        JSONObject wxPublicInfo = loginService.getWxPublicInfo();
        if (wxPublicInfo != null) {
            try {
                // getString throws if either key is missing, and the catch then skips both the
                // name and the image.
                gzhName = wxPublicInfo.getString("wx_public_name");
                picUrl = wxPublicInfo.getString("wx_public_url");

                if (!TextUtils.isEmpty(gzhName)) {
                    mTvGzhName.setText(gzhName);
                }

                if (!TextUtils.isEmpty(picUrl)) {
                    // A malformed URL throws into the same catch, leaving the image unset.
                    URL url = new URL(picUrl);
                    requestImg(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(this.getContext(), "zw_exit_continue")) {
            if (exitCallback != null) {
                exitCallback.onContinue();
            }
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this.getContext(), "zw_exit_exit")) {
            // Unlike continue, this branch does not dismiss the dialog.
            if (exitCallback != null) {
                exitCallback.onExitGame();
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this.getContext(), "zw_exit_copy_gzh")) {
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text comes from the "gzh" string resource, not from the gzhName fetched
            // above.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", mActivity.getString(ResourceUtil.getStringResIDByName(this.getContext(), "gzh"))));
            Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();

        }
    }

    private void requestImg(final URL imgUrl) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = imgUrl.openStream();// 返回一个InputStream对象读取数据

                    // decodeStream returns null when the data is not an image, and
                    // setImageBitmap(null) then clears the view.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);// 通过decodeStream方法创建bitmap对象
                    in.close();
                    showImg(bitmap);// 显示图片
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Views may only be changed on the main thread, so the worker hands the bitmap over through
     * runOnUiThread.
     */
    private void showImg(final Bitmap bitmap) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mIvQrcode.setImageBitmap(bitmap);
            }
        });

    }
}
