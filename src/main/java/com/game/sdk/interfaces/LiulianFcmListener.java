/*
 * Single callback delivering a result code with a message string.
 */
package com.game.sdk.interfaces;

/**
 * 实名认证结果
 */
public interface LiulianFcmListener {
    void authentication(int code, String msg);
}
