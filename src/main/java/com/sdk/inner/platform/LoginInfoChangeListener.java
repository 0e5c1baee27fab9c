package com.sdk.inner.platform;

/**
 * 登录信息变化的监听器（ControlCenter 只持有该类型的字段）
 */
public interface LoginInfoChangeListener {
}
