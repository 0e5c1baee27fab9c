/*
 * Builds a full-screen, non-cancellable prompt that asks the user to complete identity
 * verification. onCreate installs the view tree from createUI, which stacks a logo row, a tips
 * image and an orange button in a vertical layout whose children are sized by weight. Pressing the
 * button closes the current SDK UI through ControlUI and then shows a ZwIDVerifyDialog, which is
 * created on the first press and reused after that.
 */
package com.sdk.inner.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.BaseDialog;
import com.sdk.inner.ui.dialog.ZwIDVerifyDialog;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;

public class VerificationDialog extends BaseDialog {
	
	public VerificationDialog(TYPE name, Context context) {
		super(TYPE.ID_VERIFICATION, context);
	}

	public VerificationDialog(Context context) {
		this(TYPE.ID_VERIFICATION, context);
	}

	/**
	 * Created lazily by the button handler and kept, so repeated presses show the same
	 * verification dialog instance.
	 */
	private ZwIDVerifyDialog mIDVerfyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(createUI(mContext), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The back key and outside touches are ignored, so the button is the only way out of this
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	
	private LinearLayout createUI(Context context){

		LinearLayout body = uiUtils.createLayout(uiUtils.LAYOUT.LOGIN_BASE, context);

		body.setBackgroundColor(0xFFFAFAFA);
		body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		// The child weights are 0.5 for the logo, 0.19 for the tips and 0.2 for the button.
		// Against this sum of 1 they add to 0.89, which leaves 0.11 of the height unassigned.
		body.setWeightSum(1f);
		body.setOrientation(LinearLayout.VERTICAL);
		
		//----游戏商logo-------------------
		LinearLayout logoLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams logoLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f);
		logoLayout.setOrientation(LinearLayout.HORIZONTAL);
		logoLayout.setWeightSum(1f);
		logoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The top gap is 8% of mHeight; with an mHeight of 1000 that is 80 px.
		logoLayoutLp.setMargins(0,(int) (mHeight*0.08),0, 0);
		logoLayout.setLayoutParams(logoLayoutLp);
		
		ImageView imageView = new ImageView( mContext);
		// The width is mHeight*0.375, so an mHeight of 800 gives a 300 px wide logo that fills the
		// row's height.
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams((int)(mHeight*0.3/0.8), LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setImageBitmap(uiState.getResMap().get("game_flag"));
		imageView.setImageDrawable(new BitmapDrawable(uiState.getResMap().get("game_flag")));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		//----提示语布局-------------------
		LinearLayout tipsLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams tipsLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.19f);
		tipsLayout.setOrientation(LinearLayout.VERTICAL);
		tipsLayout.setGravity(Gravity.CENTER_VERTICAL);

		tipsLayoutLp.setMargins(0, 0, 0, 0);

		//----提示语-------------------
		ImageView tips = new ImageView( mContext);
		tips.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams tipsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		tips.setImageBitmap(uiState.getResMap().get("game_text_verification"));
		tips.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		Button button = new Button(mContext);
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams((int)(mWidth*0.89f),0,0.2f);
		// A width of 0.89*mWidth plus two side margins of 0.053*mWidth covers 99.6% of mWidth; for
		// an mWidth of 1000 that is an 890 px button with 53 px on each side.
		btnLp.setMargins((int)(mWidth*0.053),(int)(mHeight*0.05f),(int)(mWidth*0.053),0);
		GradientDrawable buttonBg = new GradientDrawable();
		buttonBg.setShape(GradientDrawable.RECTANGLE);
		buttonBg.setColor(0xFFFEA501);
		buttonBg.setStroke(uiUtils.getDipSize(1), 0xFFC9C9C9);
		// The corner radius is in raw pixels, unlike the stroke width, which goes through
		// getDipSize.
		buttonBg.setCornerRadius(6f);
		button.setBackgroundDrawable(buttonBg);
		button.setText("前往完善");
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControlUI.getInstance().closeSDKUI();
				if (mIDVerfyDialog == null) {
					mIDVerfyDialog = new ZwIDVerifyDialog(mContext);
				}
				mIDVerfyDialog.show();
			}
		});
												
		logoLayout.addView(imageView, ivLp);
		tipsLayout.addView(tips, tipsLp);
		body.addView(logoLayout, logoLayoutLp);
		body.addView(tipsLayout, tipsLayoutLp);
		body.addView(button,btnLp);
		
		return body;
	}
}
