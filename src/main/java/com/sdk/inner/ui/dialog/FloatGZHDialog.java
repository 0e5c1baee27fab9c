/*
 * Shows a dialog with an account name and a QR image, both read from LoginService.getWxPublicInfo
 * during onCreate. Tapping the copy text places that name on the clipboard. The picture URL is
 * opened on a worker thread, and the decoded bitmap is posted back through the activity's UI
 * thread.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class FloatGZHDialog extends Dialog implements View.OnClickListener {
	private TextView gzhText;
	private Activity mActivity;
	
	private String gzhName,picUrl;
	private TextView mTvGzhName;
	private ImageView mIvQrcode;

	public FloatGZHDialog(Activity activity) {
		// Uses the "dialogFullScreen" style resource looked up by name.
		super(activity, ResourceUtil.getStyleResIDByName(activity, "dialogFullScreen"));
		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_gongzhonghao"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		gzhText = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "gongzhonghao_click_copy"));
		mTvGzhName = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_gzh_name"));
		mIvQrcode = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_qrcode"));
		
		gzhText.setOnClickListener(this);
		
		LoginService loginService = new LoginService();
		// Runs on the thread calling onCreate; a null result leaves the layout's default name and
		// an empty image.
		JSONObject wxInfo = loginService.getWxPublicInfo();
		
		if(wxInfo != null){
			// getString throws when a key is missing, so a missing name also skips the image; a
			// malformed URL is caught here too.
			try {
				gzhName = wxInfo.getString("wx_public_name");
				picUrl = wxInfo.getString("wx_public_url");
				if(!TextUtils.isEmpty(gzhName)){
					mTvGzhName.setText(gzhName);
				}
				if(! TextUtils.isEmpty(picUrl)){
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
		//关闭窗口
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
		}
		
		//复制公众号
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "gongzhonghao_click_copy")) {
			ClipboardManager cbm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			// Falls back to the "gzh" string resource when no name was loaded.
			cbm.setPrimaryClip(ClipData.newPlainText("Label", TextUtils.isEmpty(gzhName)?mActivity.getString(ResourceUtil.getStringResIDByName(getContext(), "gzh")):gzhName));
			Toast.makeText(mActivity,  "复制成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On an IOException the trace is printed and the ImageView keeps its current content.
	 */
	private void requestImg(final URL imgUrl){
    	new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// decodeStream returns null for undecodable data, in which case the ImageView
					// is cleared. The stream is closed either way.
					InputStream in = imgUrl.openStream();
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
     * Views may only be changed on the UI thread, so the bitmap is handed over through
     * runOnUiThread.
     */
    private void showImg(final Bitmap bitmap){
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mIvQrcode.setImageBitmap(bitmap);
			}
		});
    }

}
