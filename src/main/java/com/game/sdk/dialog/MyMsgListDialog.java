/*
 * Shows the player's messages as a list in a dialog whose size and edge depend on screen
 * orientation. The constructor receives message entries and read flags, and initView copies each
 * entry's news item into mDatas and its read flag into isReaded, so the adapter reads both lists
 * at the same position. Tapping a row opens a detail dialog. For an unread row it also reports the
 * read state through isReadedMsg, and on success flips that row's flag to 1, refreshes the list
 * and sets hadRead. On dismiss, hadRead decides whether centerDotListener.onBack("", 1) is called.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.MsgInfo;
import com.game.sdk.net.model.MsgSecondInfo;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MyMsgListDialog extends BaseDialogFragment implements View.OnClickListener {
    private ListView mListView;
    private LinearLayout llhy_ll_root;
    private MsgAdapter mAdapter;
    /**
     * Holds one news item per row, in the same order as the read flags in isReaded.
     */
    private List<MsgSecondInfo> mDatas = new ArrayList<MsgSecondInfo>();
    private ImageView mNothingImg;
    private ProgressBar mProgressbar;
    private List<MsgInfo> msgInfos;
    private LiulianCenterDotListener centerDotListener;
    /**
     * Read flag per row, where 0 means unread; getView and the click handler index it by the same
     * position as mDatas.
     */
    private List<Integer> isReaded = new ArrayList<Integer>();
    private LoginReturn loginReturn;
    private LiulianPlatFormInfo platFormInfo;
    /**
     * Set only by a successful mark-as-read call, and checked in onDismiss to decide whether the
     * listener is told.
     */
    boolean hadRead = false;

    public MyMsgListDialog(List<MsgInfo> msgInfos, List<Integer> isReaded, LiulianCenterDotListener centerDotListener) {
        this.msgInfos = msgInfos;
        // The list passed in is kept and initView appends to it, so rows line up with mDatas only
        // if this list starts empty.
        this.isReaded = isReaded;
        this.centerDotListener = centerDotListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // MsgAdapter's constructor gets its inflater from mContext, so this must run before
        // initView creates the adapter.
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            // Landscape (width greater than height) uses 60% of the width at full height, docked
            // left; 1920x1080 gives 1152x1080. Portrait uses full width at 60% height, docked
            // bottom; 1080x1920 gives 1080x1152.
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
        llhy_ll_root = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_ll_root", "id"));
        if (isLandscape()) {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_land", "drawable"));
        } else {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(), "ll_btn_bg_half_round_p", "drawable"));
        }

        this.llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);

        mProgressbar = (ProgressBar) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_list_pro", "id"));
        mProgressbar.setVisibility(View.INVISIBLE);
        loginReturn = LiulianSdkCenter.getInstance().getLoginInfo();
        platFormInfo = LiulianSdkCenter.getInstance().getmPlatFormInfo();

        mNothingImg = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_list_nothing", "id"));
        mNothingImg.setVisibility(View.INVISIBLE);
        mListView = (ListView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_list_lv", "id"));
        mAdapter = new MsgAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Each entry adds one item and one flag, keeping the two lists the same length for
        // getCount and getView.
        if (msgInfos != null && msgInfos.size() > 0) {
            for (int i = 0; i < msgInfos.size(); i++) {
                mDatas.add(msgInfos.get(i).getSdkNews());
                isReaded.add(msgInfos.get(i).getIsRead());
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Set only when no messages were given; the ListView then shows the placeholder image
            // because the adapter count is 0.
            mListView.setEmptyView(mNothingImg);
        }

    }


    /**
     * Backs the ListView with mDatas for titles and times and with isReaded for title color and
     * click behaviour.
     */
    class MsgAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MsgAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mDatas == null) {
                mDatas = new ArrayList<MsgSecondInfo>();
            }
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Row views are recycled: a new view is inflated and its Holder stored as the tag only
            // once, and later binds reuse the cached views.
            if (convertView == null) {
                convertView = mInflater.inflate(RUtil.getRInfo(getActivity(), "llhy_msg_list_item", "layout"), null);
                holder = new Holder();
                holder.llhy_msg_list_item = (LinearLayout) convertView.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_list_item", "id"));
                holder.tvTitle = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_item_title", "id"));
                holder.tvTime = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "llhy_msg_item_time", "id"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            MsgSecondInfo info = mDatas.get(position);
            holder.tvTitle.setText(info.getTitle());
            holder.tvTime.setText(info.getCreateTime());
            // Unread rows (flag 0) get one title color and read rows another.
            if (isReaded.get(position) == 0) {
                holder.tvTitle.setTextColor(Color.parseColor("#F25C14"));
            } else {
                holder.tvTitle.setTextColor(Color.parseColor("#6B6868"));
            }

            // The listener is set again on every bind so a recycled row captures its current
            // position, not the one it was first inflated for.
            holder.llhy_msg_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only unread rows trigger the server call; read rows just open the detail
                    // dialog.
                    if (isReaded.get(position) == 0) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("userId", loginReturn.getUid());
                        map.put("adid", platFormInfo.getSite_Id());
                        map.put("agentId", platFormInfo.getAgentId());
                        map.put("sdkNewsId", mDatas.get(position).getId());
                        map.put("appid", platFormInfo.getAppId());
                        map.put("type", 2);
                        LiulianLoginControl.getInstance().isReadedMsg(map, new HttpCallBack<BaseModel>() {
                            @Override
                            public void fail(String msg) {
                                ToastUtils.toastShow(mContext, msg);
                            }

                            @Override
                            public void success(BaseModel baseModel) {
                                // Marks the row read locally only after the server accepts, then
                                // redraws so the title color changes.
                                isReaded.set(position, 1);
                                mAdapter.notifyDataSetChanged();
                                hadRead = true;
                            }
                        });
                    }

                    // Runs right after the request is sent, without waiting for its result, so the
                    // detail opens whether or not marking as read succeeds.
                    MyMsgDetailDialog dialog = new MyMsgDetailDialog(mDatas.get(position));
                    dialog.show(getFragmentManager(), "myMsgDetailDialog");
                }
            });
            return convertView;
        }

        class Holder {
            TextView tvTitle;
            TextView tvTime;
            LinearLayout llhy_msg_list_item;
        }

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
        if (hadRead) {
            centerDotListener.onBack("", 1);
        }
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_msg_list";
    }

}
