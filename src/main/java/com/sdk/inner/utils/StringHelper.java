/*
 * Reports whether a string holds any ideograph in the basic CJK range, or any whitespace. find
 * matches anywhere in the string, and null returns false.
 */
package com.sdk.inner.utils;

import java.util.regex.Pattern;

/**
 * 字符串检查
 */
public class StringHelper {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern SPACE = Pattern.compile("\\s");

    public static boolean hasChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean hasSpace(String str) {
        return str != null && SPACE.matcher(str).find();
    }
}
