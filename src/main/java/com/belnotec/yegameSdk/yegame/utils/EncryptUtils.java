/*
 * Routes MD5 hashing through the bundled MD5 helper's getMD5String.
 */
package com.belnotec.yegameSdk.yegame.utils;

import com.sdk.inner.utils.MD5;

public class EncryptUtils {

    public static String md5(String str) {
        return MD5.getMD5String(str);
    }
}
