/*
 * Asks the server how a payment should proceed and routes the caller there. getPayStateV2 calls
 * PayService on a new thread, treating any exception as a null result. Then, on the Activity's UI
 * thread, it opens the pay dialog with the channels from the response, falls back to
 * ControlCenter.H5Pay, or reports code -3 to ControlCenter.onResult.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.bean.PayChannelBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class PayStateTaskV2 {
	private Activity mContext;

	public PayStateTaskV2(Activity context) {
		mContext = context;
	}

	public void getPayStateV2(final PayParam payParam) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpResultData fetched = null;
				try {
					// Each call keeps its own result, so overlapping calls on one instance stay apart.
					fetched = new PayService().getPayStateV2(payParam);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the UI-thread runnable can capture it.
				final HttpResultData result = fetched;
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (result == null) {
							ControlCenter.getInstance().onResult(-3, "获取支付渠道返回为空");
							return;
						}

						try {
							int code = result.state.optInt("code");
							if (code == 1) {
								LogUtil.e("getPayState:" + result.data);
								int payState = result.data.optInt("payState");
								// A payState of 1 shows the channel dialog; any other value,
								// including a missing one that optInt reads as 0, goes to H5Pay
								// with the same payParam.
								if(payState == 1) {
									JSONObject payObj = result.data.getJSONObject("payChannel");
									Iterator<String> it = payObj.keys();
			
									ArrayList<PayChannelBean> list = new ArrayList<PayChannelBean>();
									// Each key of payChannel becomes the bean type, and its value
									// is read as a string and reparsed as JSON. A value that is
									// not a JSON object throws into the catch below, so no dialog
									// opens.
									while (it.hasNext()) {
										String key = it.next();
										String value = payObj.optString(key);
										JSONObject obj = new JSONObject(value);
										PayChannelBean bean = new PayChannelBean();
										bean.setType(key);
										bean.setName(obj.optString("name"));
										bean.setOrder(obj.optInt("order"));
										bean.setRecommend(obj.optInt("is_recommend"));
										list.add(bean);
									}
									ControlUI.getInstance().showPayDialog(list);
								}
								else {
									ControlCenter.getInstance().H5Pay(payParam);
								}
							} else {
								String msg = result.state.optString("msg");
								ControlCenter.getInstance().onResult(-3, "获取订单信息错误，msg:"+msg);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							ControlCenter.getInstance().onResult(-3, "解析订单错误");
							return;
						}

					}

				});
			}

		}).start();
	}

}
