/*
 * Lists payment channels as selectable rows, each with an icon and label chosen by the channel's
 * type code, an optional recommended badge and a mark on the selected row. When built, it scans
 * the channels and fetches the matching balance on the calling thread for wallet ("101") and coin
 * ("21") entries. It stores each balance in a public int field that getView later prints. Callers
 * move the mark with setSeclectedPosition, which redraws the list.
 */
package com.sdk.inner.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.bean.PayChannelBean;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.PayService;
import com.sdk.inner.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayListAdapter extends ArrayAdapter<PayChannelBean> {
	
	
	/**
	 * Row index that shows the selection mark, so the first row is marked until
	 * setSeclectedPosition is called.
	 */
	private int selectedPosition = 0;// 选中的位置
	private ArrayList<PayChannelBean> mPayChannelList;
	
	private String mBalanceResult;
	private YouBiBalanceBean mYoubiBalance;
	
	public int mYoubiCoin = 0;
	public int mRedBlance = 0;

	public PayListAdapter(Context context, int resource, List<PayChannelBean> payChannelList) {
		super(context, resource, payChannelList);
		// The same list object is handed to the superclass; the cast means callers must pass an
		// ArrayList, or construction throws ClassCastException.
		mPayChannelList = (ArrayList<PayChannelBean>) payChannelList;
		initBalance();
	}
	
	
	/**
	 * Runs one balance query per matching entry, so a list with two "101" channels fetches the
	 * wallet balance twice, while other types trigger none. All queries finish before the
	 * constructor returns.
	 */
	private void initBalance() {
		 for (int i=0 ;i<mPayChannelList.size();i++) {
			//根据渠道去查询相关余额
			 if(mPayChannelList.get(i).getType().equals("101")){//钱包余额
				 getBalance();
			 }
			 if(mPayChannelList.get(i).getType().equals("21")){//游币余额
				 getYoubiBalance();
			 }
		 }
	}

	@Nullable
	@Override
	public PayChannelBean getItem(int position) {
		return mPayChannelList.get(position);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayChannelBean item = getItem(position);
		
		ViewHolder viewHolder;

		View rowView = convertView;

		// Rows are inflated only when no recycled view is offered. A recycled row reuses the
		// ViewHolder kept in its tag, so each field below must be set again for every position.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(getContext());

			rowView = inflater.inflate(ResourceUtil.getLayoutResIDByName(getContext(), "zw_item_pay"), parent, false);
			
			viewHolder = new ViewHolder();

			viewHolder.iv_icon = (ImageView)rowView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_pay_icon"));
			viewHolder.tv_name = (TextView) rowView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_pay_name"));
			viewHolder.tv_balance = (TextView) rowView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_pay_balance"));
			viewHolder.iv_selected = (ImageView)rowView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_pay_selecet"));
			viewHolder.tv_recomend = (TextView) rowView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_recomend"));

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only types "3", "10", "21" and "101" set the icon and name, so a row of any other type
		// keeps whatever its recycled view last showed. The balance line is hidden for the first
		// two types and shown for the two balance-based ones.
		if(item.getType().equals("3")){
			viewHolder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_alipay")));
			viewHolder.tv_name.setText("支付宝支付");
			viewHolder.tv_balance.setVisibility(View.GONE);
		}else if(item.getType().equals("10")){
			viewHolder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_weixin")));
			viewHolder.tv_name.setText("微信支付");
			viewHolder.tv_balance.setVisibility(View.GONE);
		}else if(item.getType().equals("21")){
			viewHolder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_youbi")));
			viewHolder.tv_name.setText("游币支付");
			
			// Shows the coins that initBalance fetched for the "21" entry.
			viewHolder.tv_balance.setText("当前剩余游币："+mYoubiCoin+"个");
			viewHolder.tv_balance.setVisibility(View.VISIBLE);
		}else if(item.getType().equals("101")){
			viewHolder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_wallet")));
			viewHolder.tv_name.setText("红包余额支付");
			
			// mRedBlance stays 0 if the wallet query failed or returned a non-success code.
			viewHolder.tv_balance.setText("需足够余额，当前余额："+mRedBlance+"元");
			viewHolder.tv_balance.setVisibility(View.VISIBLE);
		}

		if(item.getRecommend() == 1){
			viewHolder.tv_recomend.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_recomend.setVisibility(View.GONE);
		}
		
		// With selectedPosition 2, row 2 shows the mark and every other row hides it.
		if(position == selectedPosition){
			viewHolder.iv_selected.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_selected.setVisibility(View.GONE);
		}
		
		
		return rowView;
	}

	class ViewHolder {
		ImageView iv_icon,iv_selected;
		TextView tv_name,tv_recomend,tv_balance;
		
	}
	
	public void setSeclectedPosition(int position){
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	
	/**
	 * Parses a reply shaped {state:{code,msg},data:{balance}}; only code 1 updates mRedBlance,
	 * read as an int. An empty reply, another code or any parsing error keeps the previous value,
	 * since exceptions are swallowed.
	 */
	private void getBalance() {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		mBalanceResult = new PayService().getWalletBalance(baseInfo.extraData);
		try {
			if (!TextUtils.isEmpty(mBalanceResult)) {
				JSONObject result = new JSONObject(mBalanceResult);
				JSONObject res_state = result.getJSONObject("state");
				int error_code = res_state.getInt("code");
				String msg = res_state.getString("msg");
				if (error_code == 1) {
					JSONObject res_data = result.getJSONObject("data");
					mRedBlance = res_data.getInt("balance");
				}
			}

		} catch (Exception e) {
		}
	}
	
	/**
	 * A null result keeps mYoubiCoin at its previous value, 0 on a fresh adapter.
	 */
	private void getYoubiBalance() {
		mYoubiBalance = new PayService().getYouBiBalance();
		if(mYoubiBalance != null){
			mYoubiCoin = mYoubiBalance.getCoin();
		}
	}
	
	
}
