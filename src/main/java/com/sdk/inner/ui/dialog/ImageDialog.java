/*
 * Shows an account name and password in a dialog, saves a PNG capture of that dialog one second
 * after creation, and closes itself after five seconds. onCreate fills in the views and writes
 * false to the SDK_MOBILELOGIN_FLAG preference. It sets the wallet tip from ControlCenter's
 * mPurseState, then schedules the capture and the countdown. The capture's path is stored in
 * Constants.SCREEN_SHOT_FILE, and the media scanner is told about the file.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;
import com.sdk.inner.utils.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;

/*
 *截屏显示账号密码详情，结束后自动消失
 */
public class ImageDialog extends Dialog implements View.OnClickListener {
    private TextView acountTxt;
    private TextView passwordTxt;
    private String acc;
    private String pass;
    private TextView remainTimeTxt;
    private Context context;
    private TextView walletTips;

    public ImageDialog(Context context, String acc, String pass) {
        super(context);
        this.acc = acc;
        this.pass = pass;
        this.context = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_screenshot"));
        acountTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_acount_txt"));
        passwordTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_psd_text"));
        remainTimeTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "count_down_remain_time"));
        walletTips = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "wallet_tips"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        acountTxt.setText("账号：" + acc);
        passwordTxt.setText("密码：" + pass);
        setCanceledOnTouchOutside(true);
        // The preference is written as false every time the dialog is created.
        CommonFunctionUtils.setSharePreferences(context,"SDK_MOBILELOGIN_FLAG",false);

        if (ControlCenter.getInstance().mPurseState){
            walletTips.setVisibility(View.VISIBLE);
        }else {
            walletTips.setVisibility(View.GONE);
        }
        // The screenshot reads the views' drawing cache, so it runs on the UI thread
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                screenshot();
            }
        }, 1000);
        // The countdown lasts 5000 ms with a tick every 1000 ms, so the capture at one second
        // happens well before the dismiss.
        new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 2999 ms remaining shows 2.
                remainTimeTxt.setText((millisUntilFinished / 1000) + "s后自动关闭");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Only this dialog's own window is captured, because the bitmap comes from its decor view's
     * drawing cache. A null cache writes nothing. Each capture gets a new file named by the
     * current time in milliseconds.
     */
    private void screenshot() {
        View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();
        try {
            if (bmp != null) {
                String screenShotDirPath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/belnoTec";
                String screenShotFilePath = screenShotDirPath + File.separator +
                        System.currentTimeMillis() + ".png";
                //存储路径
                Constants.SCREEN_SHOT_FILE = screenShotFilePath;
                File screenShotDir = new File(screenShotDirPath);
                if (!screenShotDir.exists()) {
                    // mkdirs also creates any missing parent folders of the target directory.
                    screenShotDir.mkdirs();
                }
                File screenShotFile = new File(screenShotFilePath);
                FileOutputStream fos = new FileOutputStream(screenShotFile);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(screenShotFile);
                intent.setData(uri);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }

    }
}
