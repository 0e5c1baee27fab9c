/*
 * Accepts exactly 11 digits: a 1, then 2 to 9, then nine more digits; null fails.
 */
package com.sdk.inner.utils;

/**
 * 手机号校验
 */
public class PhoneUtils {

    /**
     * 11位大陆手机号：1开头，第二位为2-9
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("[1][23456789]\\d{9}");
    }
}
