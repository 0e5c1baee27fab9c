package com.game.sdk.net.model;

/**
 * 游戏返点规则
 */
public class CodeAndRuleInfo {
}
