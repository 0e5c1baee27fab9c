/*
 * Presents a payment sheet with the product and price from the shared BaseInfo pay parameters and
 * a selectable list of pay channels. The constructor reads those parameters and sorts the
 * channels; onCreate binds the views and preselects the first channel, and list taps change the
 * selected channel type string. onClick dispatches a submit on that string to the matching pay
 * task, or reports a cancel result for the close button. For WeChat, BaseInfo.WxPayFlag links the
 * return of window focus to checkPayResult, which queries the server for the order state and
 * forwards the outcome to ControlCenter.
 */
package com.sdk.inner.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.bean.PayChannelBean;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;
import com.sdk.inner.ui.adapter.PayListAdapter;
import com.sdk.inner.ui.dialog.ZwYoubiPayConfirmDialog;
import com.sdk.inner.ui.dialog.ZwYoubiPayTipsDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.task.AliPayTask;
import com.sdk.inner.utils.task.BalanceTask;
import com.sdk.inner.utils.task.TPPayTask;
import com.sdk.inner.utils.task.WechatPayTask;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class PayDialog extends Dialog implements View.OnClickListener {

	private ListView mLvPayList;
	private PayListAdapter mPayListAdapter;
	private Context mContext;
	/**
	 * Holds a channel type string, not a list index, and onClick switches on it. onCreate replaces
	 * it with the first sorted channel's type.
	 */
	private String selectedPayChannel = "3";
	private BaseInfo baseInfo;
	private TextView mProductTxt;
	private TextView mPriceTxt;
	private String mProductName;
	private String mPrice;
	private Button submit;
	private String mUserName;
	private View line;
	private ArrayList<PayChannelBean> mChannels;
	private ArrayList<PayChannelBean> mPayChannelList;
	private int mBalance;
	private String mBalanceResult;
	private int mPayTag = 1;
	private YouBiBalanceBean mYoubiBalance;
	public PayDialog(Context context, ArrayList<PayChannelBean> payChannels) {
		super(context);
		// Window features must be requested before any content is set, which is why this runs in
		// the constructor, ahead of the setContentView call in onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		mContext = context;
		mChannels=payChannels;
		// Both fields refer to the caller's own list, so sorting reorders it in place, and the
		// order defined by PayChannelBean's comparison is what the adapter shows.
		mPayChannelList=mChannels;
		
		Collections.sort(mChannels);
		Collections.sort(mPayChannelList);
		
		baseInfo = ControlCenter.getInstance().getBaseInfo();
		mUserName = baseInfo.payParam.getUserName();
		mPrice = baseInfo.payParam.getPrice();
		mProductName = baseInfo.payParam.getGoodsName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_charge"));
		
		// Landscape centres the sheet, while portrait stretches it to full width and pins it to
		// the bottom. Any other orientation value keeps the window defaults.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setGravity(Gravity.CENTER);
		} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			 getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
			 getWindow().setGravity(Gravity.BOTTOM);
		}

		mPriceTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "pay_charge_price"));
		mProductTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "pay_charge_productname"));
		mPriceTxt.setText(mPrice + "元");
		mProductTxt.setText(mProductName);
		
		submit = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "pay_submit"));
		mLvPayList = (ListView) findViewById(ResourceUtil.getIdResIDByName(getContext(),"lv_paylist"));
		
		mPayListAdapter = new PayListAdapter(getContext(),
				ResourceUtil.getLayoutResIDByName(getContext(), "zw_item_pay"),
				mPayChannelList);
		
		mLvPayList.setAdapter(mPayListAdapter);
		mLvPayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					selectedPayChannel = mPayChannelList.get(position).getType();
					mPayListAdapter.setSeclectedPosition(position);
			}
		});
		
		
		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
		submit.setOnClickListener(this);
		// An empty channel list makes get(0) throw here, so at least one channel is required.
		selectedPayChannel = mPayChannelList.get(0).getType();
	}
	
	/**
	 * Parses the wallet balance JSON. mBalance changes only when state.code is 1; an empty
	 * response or a parse error leaves it as it was.
	 */
	private void getBalance(){
		mBalanceResult = new PayService().getWalletBalance(baseInfo.extraData);
		
		if(!TextUtils.isEmpty(mBalanceResult)){
			try {
				JSONObject object=new JSONObject(mBalanceResult);
				JSONObject state = object.getJSONObject("state");
				int code = state.getInt("code");
				String msg = state.getString("msg");
				if (code == 1) {
					JSONObject data = object.getJSONObject("data");
					mBalance=data.getInt("balance");
				}
			} catch (Exception e) {
			}
		}
	}
	private void getYoubiBalance(){
		mYoubiBalance = new PayService().getYouBiBalance();
		YouBiBalanceBean balanceBean=mYoubiBalance;
		
	}
	
	
	@SuppressWarnings("deprecation")
	private void setonClick(View view){
		view.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		//关闭按钮
		if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")){	
			ControlUI.getInstance().dismissPayDialog();
			ControlCenter.getInstance().onResult(-3, "支付取消");
		}
		
		if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "pay_submit")){	
			//提交按钮
			baseInfo.payChannel = selectedPayChannel;
			Log.e("gameSDK", "channel:" + selectedPayChannel);
			// The chosen type has just been stored on the shared BaseInfo as payChannel. A type
			// not listed below falls to default, and nothing happens.
			switch (selectedPayChannel) {
			case "3":
				new AliPayTask(mContext).aliPay("3");
				break;
				
			case "10":
				// WeChat is launched only when the app is installed; otherwise a toast is shown
				// and no payment starts.
				if (CommonFunctionUtils.isWXAppInstalled(mContext)) {
 			        new WechatPayTask(mContext).payOnWechat("10");
				}else{
					ControlCenter.getInstance().showToast("未安装微信");
				}
				LogUtil.d("支付：PAYCHANNEL_WECHAT");
				break;
				
			case "101":
				payByBalance();
				break;
			case "6":
				new TPPayTask(mContext).payOnPlatform("6");
				break;
				
			case "4":
				new TPPayTask(mContext).payByTicket("4");
				break;
				
			case "21":
				payByYouBiBalance();
				break;
				
			default:
				break;
			}
		}
	}

	private void payByBalance() {
        // The price string is parsed and truncated to an int before it is compared with the
        // adapter's balance: a price of 12.8 becomes 12, so a balance of 12 is enough. A
        // non-numeric price makes parseFloat throw NumberFormatException.
        if(mPayListAdapter.mRedBlance<(int)Float.parseFloat(mPrice)){
            Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
            return;
        }
		new BalanceTask(mContext).pay("101");
	}
	
	/**
	 * The int cast binds before the multiplication, so the coin amount is the truncated price
	 * times ten: a price of 12.8 gives 12*10 = 120 coins. Too few coins shows the tips dialog and
	 * dismisses this sheet. Enough coins opens a confirm dialog for that amount, and this sheet
	 * stays open.
	 */
	private void payByYouBiBalance() {
		//对比银币余额与当前支付金额
		if (mPayListAdapter.mYoubiCoin < ((int) Float.parseFloat(mPrice)*10)) {
            ZwYoubiPayTipsDialog mYoubiPayTipsDialog = new ZwYoubiPayTipsDialog(mContext);
			mYoubiPayTipsDialog.show();
			PayDialog.this.dismiss();
			return;
		} else {
			//显示确认支付的对话框
			ZwYoubiPayConfirmDialog mYoubiPayConfirmDialog  = new ZwYoubiPayConfirmDialog(mContext,((int) Float.parseFloat(mPrice)*10));
			mYoubiPayConfirmDialog.show();
		
		}
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.e("pay dialog onWindowFocusChanged:" + hasFocus);
		//隐藏虚拟按键
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The immersive flags are applied only on KitKat or later and only while the dialog has
		// focus. The fullscreen window flag above is set on every focus change.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (hasFocus) {  
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
						    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
						    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		    }	
		}
		// If focus comes back while WxPayFlag is set, the sheet is dismissed and the order is
		// checked with the server.
		if(hasFocus && baseInfo.WxPayFlag){
			ControlUI.getInstance().dismissPayDialog();
			checkPayResult();
		}
	}
	
	

	@Override
	public void show() {
		super.show();
		LogUtil.e("PayDialog:show()...");
		
	}
	
	/**
	 * Does nothing unless WxPayFlag is set. A null response reports -3 and leaves the flag set.
	 * Any other response clears the flag before it is parsed, so that response is handled once.
	 * Code 1 forwards the order id to onPayResult. Other codes report -3 with the server message,
	 * or with a default cancel text if the message is empty. Any throwable while reading reports
	 * -3 with a query-error text.
	 */
	public void checkPayResult(){
		LogUtil.d("pay dialog dismiss");
		if(baseInfo.WxPayFlag){
			
			HttpResultData result= new PayService().checkPayResult(
					baseInfo.payParam.getOrderId()
					);
			if(result == null){
				ControlCenter.getInstance().onResult(-3, "微信订单返回为空");
				return;
			}else{
				ControlCenter.getInstance().getBaseInfo().WxPayFlag = false;
				try {
					int code2 = result.state.optInt("code");
					String msg2= result.state.optString("msg");
					if(code2==1){
						LogUtil.d("pay dialog dismiss"+code2);
						ControlCenter.getInstance().onPayResult(baseInfo.payParam.getOrderId());
					}else{
						if(TextUtils.isEmpty(msg2)){
							msg2 = "微信支付取消";
						}
						ControlCenter.getInstance().onResult(-3, msg2);
					}
				} catch (Throwable e) {
					LogUtil.d("pay dialog dismiss"+e);
					e.printStackTrace();
					ControlCenter.getInstance().onResult(-3, "查询微信支付结果出错");
				}
			}
		}
	}
}
