/*
 * Holds the enum of floating-menu item types that RegListener.onFloatMenuClick receives.
 */
package com.sdk.inner.ui.floatmenu;

/**
 * 悬浮菜单项
 */
public class MenuItem {

    public enum TYPE {
        SERVICE
    }
}
