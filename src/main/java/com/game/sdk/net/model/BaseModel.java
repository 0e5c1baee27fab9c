/*
 * Generic response wrapper with getters only; nothing in this class assigns its fields, so a
 * default instance reports code 0, msg null and data null.
 */
package com.game.sdk.net.model;

/**
 * 接口返回的统一结构 {"code","msg","data"}，code 为 200 表示成功
 */
public class BaseModel<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "code=" + code +
                ", msg=" + msg +
                ", data=" + data +
                '}';
    }
}
