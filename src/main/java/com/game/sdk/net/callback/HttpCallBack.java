/*
 * Generic result callback: success receives a value of type T, fail a message string.
 */
package com.game.sdk.net.callback;

/**
 * 请求结果回调，在主线程调用
 */
public interface HttpCallBack<T> {

    void success(T t);

    void fail(String message);
}
