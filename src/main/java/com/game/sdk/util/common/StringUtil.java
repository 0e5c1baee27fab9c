package com.game.sdk.util.common;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 是否全部为数字
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 手机号中间四位显示为 *
     */
    public static String phoneToSc(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
