package com.game.sdk.net.model;

/**
 * 游戏中心弹窗公告
 */
public class SdkNews {
}
