/*
 * Runs a balance payment request on a background thread and reports the outcome on the UI thread.
 * pay fetches order info for the channel through PayService, then posts a runnable to the Activity
 * that dismisses the pay dialog and sends either the order id to ControlCenter.onPayResult or code
 * -3 with a message to onResult.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;

public class BalanceTask{
	/**
	 * Cast to Activity in pay, so it must be an Activity by then.
	 */
	private Context mContext;
	
	public BalanceTask(Context context){
		mContext = context;
	}
	
	public void pay(final String paychannel){
		new Thread(new Runnable(){

			@Override
			public void run() {
				final HttpResultData resultData = new PayService().getOrderInfo(paychannel, mContext);
				
				((Activity)mContext).runOnUiThread(new Runnable(){

					@Override
					public void run() {
						if(resultData == null){
							ControlUI.getInstance().dismissPayDialog();
							ControlCenter.getInstance().onResult(-3, "支付错误");
							return;
						}
						try{
							int code = resultData.state.optInt("code");
							String msg = resultData.state.optString("msg");
							// A missing code reads as 0 through optInt and so takes the failure
							// branch.
							if(code == 1){
							ControlUI.getInstance().dismissPayDialog();
								Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
								String order_id = resultData.data.optString("order_id");
								ControlCenter.getInstance().onPayResult(order_id);
							}else{
							ControlUI.getInstance().dismissPayDialog();
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
								ControlCenter.getInstance().onResult(-3, msg);
							}
						}catch(Exception e){
							e.printStackTrace();
							ControlCenter.getInstance().onResult(-3, "支付错误");
						}
						
					}
					
				});
				
			}
			
		}).start();
	}
}
