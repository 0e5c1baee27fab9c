/*
 * Shows a voucher panel whose only control is a close image: onStart sizes the window by
 * orientation, initView binds the image, and onClick dismisses the dialog when it is tapped.
 */
package com.game.sdk.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.util.RUtil;

/**
 * @描述:领券中心
 */
public class GetVouchersDialog extends BaseDialogFragment implements View.OnClickListener{

    private ImageView llhy_close_img;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            //横屏
            if (dm.widthPixels > dm.heightPixels) {
                // Landscape takes 60% of the width at full height, pinned left, e.g. 1920x1080
                // gives 1152x1080; portrait keeps the default gravity at 90% by 80%, e.g.
                // 1080x1920 gives 972x1536.
                mDialog.getWindow().setLayout((int) (0.6 * dm.widthPixels), dm.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                //竖屏
                mDialog.getWindow().setLayout((int) (0.9 * dm.widthPixels), (int) (0.8 * dm.heightPixels));
            }
        }
    }

    @Override
    public void initView(View view) {
        // Looked up by name through RUtil; this image is the only listener the dialog registers.
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_get_voucher";
    }


    @Override
    public void onClick(View v) {
        // Taps on any other view do nothing.
        if(v==llhy_close_img){
            dismiss();
        }
    }
}
