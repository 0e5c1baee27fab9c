/*
 * Base for payment methods settled on the server. A background thread places the order and then
 * asks for its status at once. The UI thread then closes the pay dialog and reports the result.
 * Missing order data gives onResult(-3) with the server's message. A status code of 1 gives
 * onPayResult with the order id. Anything else gives onResult(-3) with the server's message, or
 * with the subclass's unpaid text when that message is empty.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;

/**
 * 下单后查询订单状态：已支付回调 onPayResult，否则 onResult(-3)
 */
class OrderPayTask {
	protected Context mContext;

	OrderPayTask(Context context) {
		mContext = context;
	}

	protected void orderAndCheck(final String payChannel, final String unpaidMsg) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayService payService = new PayService();
				final HttpResultData order = payService.getOrderInfo(payChannel, mContext);
				String orderId = null;
				HttpResultData status = null;
				// Without order data no status request is made, so fStatus stays null and marks an
				// order failure below.
				if (order.data != null) {
					orderId = order.data.optString("order_id");
					// The order id is also written into the shared PayParam, where other code can
					// read it.
					ControlCenter.getInstance().getBaseInfo().payParam.setOrderId(orderId);
					status = payService.checkPayResult(orderId);
				}
				final String fOrderId = orderId;
				final HttpResultData fStatus = status;
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ControlUI.getInstance().dismissPayDialog();
						if (fStatus == null) {
							String msg = order.state == null ? "支付错误" : order.state.optString("msg");
							ControlCenter.getInstance().onResult(-3, msg);
						} else if (fStatus.state != null && fStatus.state.optInt("code") == 1) {
							ControlCenter.getInstance().onPayResult(fOrderId);
						} else {
							String msg = fStatus.state == null ? "" : fStatus.state.optString("msg");
							ControlCenter.getInstance().onResult(-3, TextUtils.isEmpty(msg) ? unpaidMsg : msg);
						}
					}
				});
			}
		}).start();
	}
}
