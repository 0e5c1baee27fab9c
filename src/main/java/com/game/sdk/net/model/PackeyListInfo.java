package com.game.sdk.net.model;

/**
 * 红包列表项
 */
public class PackeyListInfo {
}
