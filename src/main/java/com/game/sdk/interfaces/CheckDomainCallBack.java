/*
 * Single-method callback reporting which checked domain can be used.
 */
package com.game.sdk.interfaces;

/**
 * 域名检测结果，type 为可用域名的序号(1~4)
 */
public interface CheckDomainCallBack {
    void onCheckResult(int type);
}
