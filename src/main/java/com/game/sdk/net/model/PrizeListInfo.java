package com.game.sdk.net.model;

/**
 * 申请记录列表项
 */
public class PrizeListInfo {
}
