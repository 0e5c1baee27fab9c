/*
 * Base for the SDK's dialog fragments. A subclass names its layout resource by string and binds
 * its views in initView. The base inflates that layout, makes the dialog window transparent,
 * untitled and full-screen, and in onStart sizes it to a square of 80% of the shorter screen side.
 * mContext is set in onAttach and used for the resource lookup, so it is available by the time
 * onCreateView runs.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.RUtil;

public abstract class BaseDialogFragment extends DialogFragment {

	public Activity mContext;
	public Dialog mDialog;
    public ImageView llhy_close_img;

	/**
	 * 获取布局ID
	 * 
	 * @return
	 */
	public abstract String getLayoutId();

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	public abstract void initView(View view);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getDialog returns null when the fragment is not shown as a dialog, and the window setup
		// is then skipped.
		mDialog = getDialog();
		if (mDialog != null) {
			Window window = mDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			applyCompat(window);
		}
		// Passes container as the root, so the layout is attached to it when it is non-null.
		View view = inflater.inflate(
				RUtil.getRInfo(mContext, getLayoutId(), "layout"),
				container);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(mDialog!=null && mDialog.getWindow()!=null){
			// Uses the shorter side for both dimensions. For example, 1920x1080 in landscape and
			// 1080x1920 in portrait both give 864x864.
			if (dm.widthPixels > dm.heightPixels) {
				mDialog.getWindow()
						.setLayout((int) (dm.heightPixels * 0.8),
								(int) (dm.heightPixels  * 0.8));
			} else {
				mDialog.getWindow()
						.setLayout((int) (dm.widthPixels * 0.8),
								(int) (dm.widthPixels * 0.8) );
			}
		}
		
	}

	/**
	 * Adds the fragment with commitAllowingStateLoss, so showing it after the activity has saved
	 * its state does not throw, but the dialog may not be restored.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * fullscreen platform specific compat
	 * 
	 * @param win
	 */
	private void applyCompat(Window win) {
		// Below KitKat the full-screen flag is not applied.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public boolean isLandscape(){
		return LiulianUtil.isLandscape(mContext);
	}
}
