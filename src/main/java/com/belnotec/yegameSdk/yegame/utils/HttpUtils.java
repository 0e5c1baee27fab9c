/*
 * Single static entry point for form POSTs, delegating to the shared HttpConnectionUtil instance.
 */
package com.belnotec.yegameSdk.yegame.utils;

import com.sdk.inner.net.HttpConnectionUtil;

import java.util.Map;

public class HttpUtils {

    /**
     * 表单POST，返回响应内容；请求在工作线程执行，调用方阻塞等待
     */
    public static String httpPost(String url, Map<String, String> params) {
        return HttpConnectionUtil.getHttp().postRequset(url, params);
    }
}
