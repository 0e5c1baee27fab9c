/*
 * ControlUI calls onRegResult after a successful registration, but only when a listener is set.
 */
package com.sdk.inner.platform;

import com.sdk.inner.ui.floatmenu.MenuItem;

/**
 * 注册成功及悬浮菜单点击的回调
 */
public interface RegListener {

    void onRegResult();

    void onFloatMenuClick(MenuItem.TYPE type);
}
