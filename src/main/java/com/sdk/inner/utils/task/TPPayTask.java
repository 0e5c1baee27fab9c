/*
 * Runs OrderPayTask's flow for two payment channels, platform currency and vouchers, each with its
 * own unpaid message.
 */
package com.sdk.inner.utils.task;

import android.content.Context;

/**
 * 平台币、代金券支付：下单并查询订单状态
 */
public class TPPayTask extends OrderPayTask {

	public TPPayTask(Context context) {
		super(context);
	}

	public void payOnPlatform(String payChannel) {
		orderAndCheck(payChannel, "平台币支付未完成");
	}

	public void payByTicket(String payChannel) {
		orderAndCheck(payChannel, "代金券支付未完成");
	}
}
