/*
 * Sends a form-encoded POST on a new background thread and blocks the calling thread until a
 * result string is ready. The worker builds the body from the parameter map and reads the whole
 * body only on HTTP 200. It turns any exception inside the request into a JSON string whose state
 * code is -1, so callers normally get parseable JSON. Null comes back only when waiting on the
 * task itself fails.
 */
package com.sdk.inner.net;

import android.util.Log;

import com.sdk.inner.log.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class HttpConnectionUtil {
    /**
     * Shared instance handed out by getHttp; no per-request state lives on the object, so one
     * instance can serve every call.
     */
    public static HttpConnectionUtil http = new HttpConnectionUtil();

    public static HttpConnectionUtil getHttp() {
        return http;
    }

    public String postRequset(final String url, final Map<String, String> params) {
        // Only the worker thread appends here, and the caller reads it only through task.get(),
        // which waits for the worker to finish.
        final StringBuilder sb = new StringBuilder();
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                BufferedReader in = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(15 * 1000);
                    conn.setReadTimeout(15 * 1000);

                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);// 自动处理重定向
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Charset", "utf-8");
                    DataOutputStream dos = new DataOutputStream(
                            conn.getOutputStream());
                    // 把要post的参数拼接成一个字符串
                    StringBuilder postData = new StringBuilder();
                    // Pairs follow the map's iteration order. Values are URL-encoded as UTF-8 but
                    // keys go in as given; a null value makes encode throw and the request ends in
                    // the failure JSON. Example: {a="x y"} builds "a=x+y&".
                    for (String key : params.keySet()) {
                        postData.append(key + "="
                                + URLEncoder.encode(params.get(key), "UTF-8")
                                + "&");
                    }
                    // Drops the trailing '&', so "a=x+y&" becomes "a=x+y". With an empty map the
                    // length is 0, substring(0, -1) throws, and the catch returns the failure JSON
                    // before any body is written.
                    String postData_ = postData.substring(0,
                            postData.length() - 1);
                    // Only the URL and the parameter names are logged, never the values.
                    Log.e("gameSDK", "url:" + url);
                    Log.e("gameSDK", "request params:" + params.keySet());
                    // writeBytes sends the low byte of each char; the encoded values are plain
                    // ASCII, so they pass through unchanged.
                    dos.writeBytes(postData_);
                    dos.flush();
                    dos.close();
                    // Redirects are already followed here. Any other final status is thrown as
                    // IOException so it takes the same failure path as a network error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        in = new BufferedReader(new InputStreamReader(is));
                        String temp = null;
                        // readLine strips line breaks, so a multi-line body is joined into one
                        // string with no separators.
                        while ((temp = in.readLine()) != null) {
                            sb.append(temp);
                        }
                    } else {
                        LogUtil.d("网络错误：" + conn.getResponseCode());
                        throw new IOException("网络错误：" + conn.getResponseCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("Exception:" + e);
                    // Builds a reply shaped like a server answer,
                    // {"state":{"code":-1,"msg":"..."}}, so callers can read state the same way on
                    // failure.
                    JSONObject postJsonObject = new JSONObject();
                    JSONObject postJsonObjectState = new JSONObject();
                    postJsonObjectState.put("code", -1);
                    postJsonObjectState.put("msg", "连接服务器失败:" + e);
                    postJsonObject.put("state", postJsonObjectState);
                    return postJsonObject.toString();

                } finally {
                    // Runs before either return. If close throws here, the task fails and
                    // postRequset returns null.
                    if (in != null) {
                        in.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }

                }
                return sb.toString();
            }
        });
        // Starts one new thread per call; the caller stays blocked in get() until that thread
        // ends.
        new Thread(task).start();

        try {
            // Returns null only if the wait is interrupted or call() throws past its own catch.
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

}
