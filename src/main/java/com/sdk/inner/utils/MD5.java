/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters.
 */
package com.sdk.inner.utils;

import java.security.MessageDigest;

/**
 * MD5摘要，返回32位小写十六进制
 */
public class MD5 {

    public static String getMD5String(String str) {
        // Null is hashed as an empty string instead of failing.
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending. %02x pads each byte
                // to two characters, so 0x0a gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string comes back only when hashing throws.
        return "";
    }
}
