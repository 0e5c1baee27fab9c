/*
 * Shows one message's title, creation time and content in a panel at full height over the left 60%
 * of a landscape screen, or at full width over the bottom 60% of a portrait screen. onStart sizes
 * and places the window from the display metrics. initView picks a half-rounded background for the
 * orientation, fills the three text views from the MsgSecondInfo passed to the constructor and
 * wires the close icon to dismiss.
 */
package com.game.sdk.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.net.model.MsgSecondInfo;
import com.game.sdk.util.RUtil;

/**
 * 消息二级详情框
 */
public class MyMsgDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView llhy_msg_title, llhy_msg_date, llhy_msg_content;
    private ImageView llhy_close_img;
    private MsgSecondInfo msgInfo;
    private LinearLayout llhy_ll_root;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                // For example, a 2400x1080 landscape display gives a 1440x1080 window pinned left,
                // and a 1080x2400 portrait display gives 1080x1440 pinned to the bottom.
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), dm.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                mDialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    public MyMsgDetailDialog(MsgSecondInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    @Override
    public void initView(View view) {
        llhy_ll_root = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_ll_root", "id"));
        // The background variant follows orientation, matching the window placement chosen in
        // onStart.
        if (isLandscape()) {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_land", "drawable"));
        } else {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_p", "drawable"));
        }
        llhy_msg_title = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_title", "id"));
        llhy_msg_date = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_date", "id"));
        llhy_msg_content = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_content", "id"));
        llhy_close_img = view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        // With a null message the close icon is still wired and the text views keep their layout
        // defaults.
        if (msgInfo == null) return;
        llhy_msg_title.setText(msgInfo.getTitle());
        llhy_msg_date.setText(msgInfo.getCreateTime());
        llhy_msg_content.setText(msgInfo.getContent());
    }

    @Override
    public String getLayoutId() {
        return "llhy_msg_list_detail";
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img) {
            dismiss();
        }
    }
}
