package com.game.sdk.net.model;

/**
 * 礼包信息
 */
public class LiulianGiftInfo {
}
