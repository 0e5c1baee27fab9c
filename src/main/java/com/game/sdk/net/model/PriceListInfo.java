package com.game.sdk.net.model;

/**
 * 提现金额列表项
 */
public class PriceListInfo {
}
