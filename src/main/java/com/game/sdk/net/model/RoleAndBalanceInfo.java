package com.game.sdk.net.model;

/**
 * 角色信息和余额
 */
public class RoleAndBalanceInfo {
}
