/*
 * Shows a dialog with an official account name and a copy button, sized and docked by orientation.
 * Copy puts the label's trimmed text on the clipboard and shows a toast. Close dismisses, and
 * every dismiss calls centerDotListener.onBack("", 1).
 */
package com.game.sdk.dialog;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.interfaces.LiulianCenterDotListener;
import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.common.SystemUtil;

public class OfficialAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView llhy_gongzhonghao_tv;
    private Button llhy_btn_official_copy;
    private LiulianCenterDotListener centerDotListener;

    public OfficialAccountDialog(LiulianCenterDotListener centerDotListener) {
        this.centerDotListener = centerDotListener;
    }

    @Override
    public String getLayoutId() {
        // Chooses between the landscape layout and the portrait layout by the orientation that
        // LiulianUtil reports for mContext.
        if (LiulianUtil.isLandscape(mContext)){
            return "llhy_dialog_official_account_land";
        }
        return "llhy_dialog_official_account_new";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            // Same sizing as the other dialogs: 60% of the width at full height docked left in
            // landscape, or full width at 60% height docked bottom in portrait.
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), dm.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                mDialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void initView(View view) {
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        llhy_gongzhonghao_tv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_gongzhonghao_tv", "id"));
        llhy_btn_official_copy = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_btn_official_copy", "id"));
        llhy_btn_official_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == llhy_close_img) {
            dismiss();
        }else if (view == llhy_btn_official_copy){
            // Copies the text shown on screen, trimmed of surrounding whitespace, so the copied
            // value follows whatever the layout displays.
            SystemUtil.copyText(getActivity(),llhy_gongzhonghao_tv.getText().toString().trim());
            ToastUtils.toastShow(getActivity(), "公众号已复制");
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the close button or otherwise, with no condition.
        centerDotListener.onBack("",1);
    }
}
