/*
 * Runs OrderPayTask's order-then-check flow, passing its own message for an order that is not
 * paid.
 */
package com.sdk.inner.utils.task;

import android.content.Context;

/**
 * 支付宝支付：下单并查询订单状态
 */
public class AliPayTask extends OrderPayTask {

	public AliPayTask(Context context) {
		super(context);
	}

	public void aliPay(String payChannel) {
		orderAndCheck(payChannel, "支付宝支付未完成");
	}
}
