/*
 * Requests an order on a background thread and handles the answer on the main thread through
 * ControlCenter. A state code of 1 stores order_id in the PayParam. It also opens pay_url in
 * WebViewActivity when that URL is present and ControlCenter holds a context. Any other code
 * reports -3 with the server's message.
 */
package com.sdk.inner.utils.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.PayService;
import com.sdk.inner.ui.Activity.WebViewActivity;

/**
 * 请求H5订单号，成功后打开订单的支付页，失败时回调 onResult(-3)
 */
public class H5GetOrderTask {

	public void getOrderId(final PayParam payParam) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final HttpResultData result = new PayService().getOrderId(payParam);
				ControlCenter.getInstance().runOnMainThread(new Runnable() {

					@Override
					public void run() {
						if (result.state != null && result.state.optInt("code") == 1) {
							// With code 1 but no data, no page opens and no callback fires; only
							// the log line runs.
							if (result.data != null) {
								payParam.setOrderId(result.data.optString("order_id"));
								String payUrl = result.data.optString("pay_url");
								Context context = ControlCenter.getInstance().getmContext();
								if (!TextUtils.isEmpty(payUrl) && context != null) {
									Intent intent = new Intent(context, WebViewActivity.class);
									intent.putExtra("url", payUrl);
									context.startActivity(intent);
								}
							}
							LogUtil.d("H5 order:" + payParam.getOrderId());
						} else {
							// A missing state gets a fixed message in place of the server's.
							String msg = result.state == null ? "获取订单失败" : result.state.optString("msg");
							ControlCenter.getInstance().onResult(-3, msg);
						}
					}
				});
			}
		}).start();
	}
}
