/*
 * Shows a dialog that lists welfare detail entries, each with a title and content, for one game
 * id. initView binds the views and builds the request parameters from the stored login and
 * platform info. It then asks the login control for page 1, with up to 20 entries. The success
 * callback refills mDatas and attaches a WelfareDetailAdapter, which renders each entry as a row.
 * onStart sizes the window against the screen: 60% of the width along the left edge in landscape,
 * or 60% of the height along the bottom in portrait. Tapping the close image dismisses the dialog.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.content.Context;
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
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.WelfareDetailInfo;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包详情列表弹窗
 *
 */
public class WelfareListDetailDialog extends BaseDialogFragment implements View.OnClickListener{
    private ListView mListView;
    private ImageView mNothingImg;
    private ProgressBar mProgressbar;
    private LinearLayout llhy_ll_root;


    /**
     * Backing list shared by the request callback and the adapter; it is cleared and refilled in
     * place, so the adapter reads the same list object the callback fills.
     */
    private List<WelfareDetailInfo> mDatas=new ArrayList<>();
    private WelfareDetailAdapter mAdapter;
    private LoginReturn loginReturn;
    private LiulianPlatFormInfo platFormInfo;
    /**
     * Game id given to the constructor and sent unchanged as the gameId request parameter.
     */
    private String gameId;

    public WelfareListDetailDialog(String gameId) {
        this.gameId=gameId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so the request callback can show toasts and the adapter can obtain a layout
        // inflater.
        mContext = activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reads the full display size so the window can be sized as a fraction of the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取窗口大小
        if (mDialog != null && mDialog.getWindow() != null) {
            // Example: a 1920x1080 landscape screen gives a 1152x1080 window anchored left; a
            // 1080x1920 portrait screen gives 1080x1152 anchored to the bottom. The int cast
            // truncates any fractional pixel.
            if (dm.widthPixels > dm.heightPixels) {//判断横竖屏幕(横屏)
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), dm.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);//左侧

            } else {//竖屏
                mDialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);//下侧

            }
        }

    }

    @Override
    public void initView(View view) {
        llhy_ll_root= (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_ll_root","id"));
        // The rounded background drawable is chosen by orientation, matching the edge the window
        // is anchored to in onStart.
        if (isLandscape()){
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(),"ll_btn_bg_half_round_land","drawable"));
        }else {
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(getActivity(),"ll_btn_bg_half_round_p","drawable"));
        }
        llhy_close_img= (ImageView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_close_img","id"));
        llhy_close_img.setOnClickListener(this);
        mProgressbar= (ProgressBar) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_welfare_detail_pro","id"));
        mNothingImg= (ImageView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_welfare_detail_nothing","id"));
        mListView= (ListView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_welfare_detail_lv","id"));

        // Both objects are dereferenced while the parameter map is built, so login and platform
        // info must already be set before this view is created.
        loginReturn = LiulianSdkCenter.getInstance().getLoginInfo();
        platFormInfo = LiulianSdkCenter.getInstance().getmPlatFormInfo();
        Map<String,Object> params = new HashMap<>();
        params.put("userId",loginReturn.getUid());
        params.put("adid",platFormInfo.getSite_Id());
        params.put("agentId",platFormInfo.getAgentId());
        params.put("appid",platFormInfo.getAppId());
        // type is fixed at 2, and only the first page of 20 entries is requested; no later page is
        // fetched here.
        params.put("type",2);
        params.put("gameId",gameId);
        params.put("pageNum", 1);
        params.put("pageSize", 20);
        // The result arrives through either fail or success, and the progress bar is hidden in
        // both.
        LiulianLoginControl.getInstance().getWelfareDetail(params, new HttpCallBack<List<WelfareDetailInfo>>() {
            @Override
            public void fail(String msg) {
                ToastUtils.toastShow(mContext, msg);
                // On failure the empty image is hidden as well, leaving a blank area under the
                // toast.
                mNothingImg.setVisibility(View.INVISIBLE);
                mProgressbar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void success(List<WelfareDetailInfo> datas) {
                // The empty image shows for a null or empty result and is hidden otherwise.
                mNothingImg.setVisibility(datas == null || datas.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                mProgressbar.setVisibility(View.INVISIBLE);
                // Clearing in place, rather than replacing the list, keeps mDatas the same object
                // the adapter reads.
                if (mDatas!=null&&mDatas.size()>0){
                    mDatas.clear();
                }
                // With a null result the list stays empty and no adapter is set, so the list view
                // shows nothing but the empty-state image.
                if (datas!=null){
                    mDatas.addAll(datas);
                    // A fresh adapter is set on each success that has data.
                    mAdapter=new WelfareDetailAdapter();
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }


            }

        });

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    });
    }


    /**
     * Appends eight entries built from three objects, so repeated entries are the same instances.
     */
    private void testData(){
        WelfareDetailInfo welfareDetailInfo1=new WelfareDetailInfo();
        welfareDetailInfo1.setTitle("测试-新手礼包1");
        welfareDetailInfo1.setContent("元宝*10，金币*100000，无敌法术");
        WelfareDetailInfo welfareDetailInfo2=new WelfareDetailInfo();
        welfareDetailInfo2.setTitle("测试-新手礼包2");
        welfareDetailInfo2.setContent("元宝*10，金币*100000，无敌法术");
        WelfareDetailInfo welfareDetailInfo3=new WelfareDetailInfo();
        welfareDetailInfo3.setTitle("测试-新手礼包3");
        welfareDetailInfo3.setContent("元宝*10，金币*100000，无敌法术");
        mDatas.add(welfareDetailInfo1);
        mDatas.add(welfareDetailInfo2);
        mDatas.add(welfareDetailInfo3);
        mDatas.add(welfareDetailInfo1);
        mDatas.add(welfareDetailInfo3);
        mDatas.add(welfareDetailInfo2);
        mDatas.add(welfareDetailInfo1);
        mDatas.add(welfareDetailInfo3);
    }

    @Override
    public void onClick(View v) {
        // Only the close image is handled; any other view routed here is ignored.
        if (v==llhy_close_img){
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        // The layout is given by name, like every resource in this class, and looked up at
        // runtime.
        return "llhy_welfare_detail_list";
    }


    /**
     * Renders rows from the outer mDatas list, so refilling that list changes what getCount and
     * getView return.
     */
    class WelfareDetailAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public WelfareDetailAdapter() {
            super();
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mDatas==null){
                mDatas=new ArrayList<>();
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
            // The position doubles as the id, so ids do not stay with an entry once the list is
            // refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder = null;
            // A recycled row carries its Holder as a tag, so the two findViewById lookups run only
            // when a row is first inflated.
            if (convertView == null) {
                // With a null parent, the item root's layout params are not applied during
                // inflation.
                convertView = mInflater.inflate(RUtil.getRInfo(getActivity(),"llhy_welfare_detail_item","layout"), null);
                holder = new Holder();
                holder.tvTitle = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_welfare_detail_title","id"));
                holder.tvContent = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_welfare_detail_desc","id"));
              convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Both texts are rebound on every call, so a recycled row never keeps the previous
            // entry's text.
            final WelfareDetailInfo welfareDetailInfo=mDatas.get(position);
            holder.tvTitle.setText(welfareDetailInfo.getTitle());
            holder.tvContent.setText(welfareDetailInfo.getContent());
            return convertView;
        }


        class Holder {
            TextView tvTitle;
            TextView tvContent;
        }

    }



}
