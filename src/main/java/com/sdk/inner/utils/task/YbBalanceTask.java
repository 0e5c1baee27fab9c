/*
 * Pays from a balance for the given channel. pay fetches order info through PayService on a worker
 * thread and then, on the Activity's UI thread, closes the pay dialog and forwards either the
 * order id to ControlCenter.onPayResult or code -3 with a message to ControlCenter.onResult.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;

public class YbBalanceTask{
	/**
	 * pay casts this to Activity to reach the UI thread.
	 */
	private Context mContext;
	
	public YbBalanceTask(Context context){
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
						// A null result from getOrderInfo is reported with a fixed message, since
						// there is no server msg to show.
						if(resultData == null){
							ControlUI.getInstance().dismissPayDialog();
							ControlCenter.getInstance().onResult(-3, "支付错误");
							return;
						}
						try{
							int code = resultData.state.optInt("code");
							String msg = resultData.state.optString("msg");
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
