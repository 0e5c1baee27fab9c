/*
 * Lists the games that have welfare gifts for the logged-in user, and opens the detail dialog for
 * the game tapped. initView sends one request built from the login info and platform info. The
 * reply replaces mDatas and a new adapter is set; when the list is empty or the request fails, an
 * image is shown instead. Layout and docking follow the same landscape and portrait rules as the
 * wallet panel, and closing notifies the user center through the dot listener.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianPlatFormInfo;
import com.game.sdk.interfaces.LiulianCenterDotListener;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.WelfareListInfo;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的福利：按游戏列出福利礼包，点击打开该游戏的礼包详情（WelfareListDetailDialog）。
 */
public class WelfareListDialog extends BaseDialogFragment implements View.OnClickListener {

    private ListView mListView;
    private ImageView mNothingImg;
    private ProgressBar mProgressbar;
    private LinearLayout llhy_ll_root;
    /**
     * Shared by the adapter and the click handler; list positions index into it directly.
     */
    private List<WelfareListInfo> mDatas = new ArrayList<>();
    private LiulianCenterDotListener centerDotListener;

    public WelfareListDialog(LiulianCenterDotListener centerDotListener) {
        this.centerDotListener = centerDotListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter inflates rows, and the fail callback toasts, with this context.
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            // On a 1920 x 1080 landscape screen the panel is 1152 x 1080, docked left. In portrait
            // it is full width and 60% of the height, at the bottom.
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
    public String getLayoutId() {
        return "llhy_dialog_welfare_list";
    }

    @Override
    public void initView(View view) {
        llhy_ll_root = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_ll_root", "id"));
        if (isLandscape()) {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_land", "drawable"));
        } else {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_p", "drawable"));
        }
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        mProgressbar = (ProgressBar) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_welfare_list_pro", "id"));
        mNothingImg = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_welfare_list_nothing", "id"));
        mListView = (ListView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_welfare_list_lv", "id"));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap opens a separate detail dialog keyed only by that row's game id.
                WelfareListDetailDialog detailDialog = new WelfareListDetailDialog(
                        mDatas.get(position).getGameId());
                detailDialog.show(getFragmentManager(), "welfareListDetailDialog");
            }
        });

        // The user id and platform ids come from LiulianSdkCenter, so a login must exist before
        // this panel opens.
        LoginReturn loginReturn = LiulianSdkCenter.getInstance().getLoginInfo();
        LiulianPlatFormInfo platFormInfo = LiulianSdkCenter.getInstance().getmPlatFormInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", loginReturn.getUid());
        params.put("adid", platFormInfo.getSite_Id());
        params.put("agentId", platFormInfo.getAgentId());
        params.put("appid", platFormInfo.getAppId());
        // The params map goes to getWelfareList as built; type is the constant 2 for this list.
        params.put("type", 2);
        LiulianLoginControl.getInstance().getWelfareList(params, new HttpCallBack<List<WelfareListInfo>>() {
            @Override
            public void success(List<WelfareListInfo> datas) {
                // The spinner is hidden on both outcomes before the list is filled.
                mProgressbar.setVisibility(View.GONE);
                // Clearing first lets a null reply show as an empty list rather than as stale
                // rows.
                mDatas.clear();
                if (datas != null) {
                    mDatas.addAll(datas);
                }
                // Setting the empty view only after loading keeps the nothing image hidden while
                // the spinner runs.
                mListView.setEmptyView(mNothingImg);
                // A fresh adapter reads mDatas, so rows appear for exactly the items just
                // received.
                mListView.setAdapter(new WelfareListAdapter());
            }

            @Override
            public void fail(String msg) {
                ToastUtils.toastShow(mContext, msg);
                mProgressbar.setVisibility(View.GONE);
                // On failure no adapter is set, so the list counts as empty and the nothing image
                // shows.
                mListView.setEmptyView(mNothingImg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (centerDotListener != null) {
            // Same close notice as the wallet panel: an empty string and 1.
            centerDotListener.onBack("", 1);
        }
    }

    /**
     * Row adapter over mDatas; each item id is just its position.
     */
    class WelfareListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled; each call rebinds the name, which is the
            // only field shown.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        RUtil.getRInfo(mContext, "llhy_welfare_list_item", "layout"), parent, false);
            }
            WelfareListInfo info = mDatas.get(position);
            TextView nameTv = (TextView) convertView.findViewById(
                    RUtil.getRInfo(mContext, "llhy_welfare_item_name", "id"));
            nameTv.setText(info.getGameName());
            return convertView;
        }
    }
}
