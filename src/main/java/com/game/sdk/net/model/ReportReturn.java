/*
 * Read-only single flag; as a primitive boolean it is false on a default instance.
 */
package com.game.sdk.net.model;

/**
 * 广告支付上报返回
 */
public class ReportReturn {

    private boolean needreport;  // 是否需要上报

    public boolean isNeedreport() {
        return needreport;
    }

    @Override
    public String toString() {
        return "ReportReturn{" +
                "needreport=" + needreport +
                '}';
    }
}
