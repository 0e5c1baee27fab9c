package com.belnotec.yegameSdk.yegame.param;

/**
 * 分享参数（渠道未开放分享，无字段被使用）
 */
public class ShareParams {
}
