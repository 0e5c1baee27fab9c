/*
 * Places an order on a background thread, then on the UI thread either reports failure or gets
 * ready for payment. On success it records the order id, sets the BaseInfo flag WxPayFlag and
 * launches the wechat app by package name. The payment result is not checked here; the flag and
 * the stored order id are left for later code.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;

/**
 * 微信支付：下单后记下订单号并打开微信，回到游戏时由 PayDialog 查询支付结果
 */
public class WechatPayTask {
	private Context mContext;

	public WechatPayTask(Context context) {
		mContext = context;
	}

	public void payOnWechat(final String payChannel) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final HttpResultData result = new PayService().getWeChatOrder(payChannel, mContext);
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// No data means no order. The pay dialog is closed only on this path and
						// -3 is reported; on success the dialog stays open while the app launches.
						if (result.data == null) {
							ControlUI.getInstance().dismissPayDialog();
							String msg = result.state == null ? "支付错误" : result.state.optString("msg");
							ControlCenter.getInstance().onResult(-3, msg);
							return;
						}
						BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
						baseInfo.payParam.setOrderId(result.data.optString("order_id"));
						baseInfo.WxPayFlag = true;
						Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
						// Without a launch intent the flag and order id stay set, and only a log
						// line records the miss.
						if (intent != null) {
							mContext.startActivity(intent);
						} else {
							LogUtil.e("wechat not found");
						}
					}
				});
			}
		}).start();
	}
}
