package com.game.sdk.okhttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调，泛型参数为返回数据解析成的类型，两个方法都在主线程调用
 */
public abstract class ResultCallback<T> {

    Type mType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            mType = Object.class;
        }
    }

    public abstract void httpSuccess(T t);

    public abstract void httpFail(int code, String msg);
}
