/*
 * Sends SDK API requests and always returns a string, never null: either the server's body or a
 * JSON state object with code -1 and a message. Both post and httpGet first pass their parameters
 * through commonParams. It copies them, turns null values into empty strings and adds the game
 * appid when it is absent. post hands the request to HttpConnectionUtil. httpGet opens its own
 * HttpURLConnection on a new thread and blocks the caller on a FutureTask until that thread
 * returns.
 */
package com.sdk.inner.utils;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.platform.ControlCenter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * SDK接口的HTTP请求。请求在子线程执行，调用方阻塞等待结果，可在UI线程调用；
 * 返回响应文本 {"state":{"code":..,"msg":..},"data":..}，失败时返回 code 为 -1 的 state。
 */
public class BHttpUtil {

    /**
     * Created lazily in getInstance, which is synchronized so two threads never build two
     * instances.
     */
    private static BHttpUtil instance;

    private BHttpUtil() {
    }

    public static synchronized BHttpUtil getInstance() {
        if (instance == null) {
            instance = new BHttpUtil();
        }
        return instance;
    }

    /**
     * 表单POST，由 HttpConnectionUtil 发送；参数为空值的按 "" 发送，并补上游戏 appid
     */
    public String post(String url, Map<String, String> params) {
        // A null result from HttpConnectionUtil becomes the error JSON, so callers can always
        // parse a state.
        String result = HttpConnectionUtil.getHttp().postRequset(url, commonParams(params));
        if (result == null) {
            return errorResult("请求中断");
        }
        return result;
    }

    /**
     * GET请求，参数拼接为URL查询串
     */
    public String httpGet(final String url, Map<String, String> query) {
        final Map<String, String> params = commonParams(query);
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection conn = null;
                try {
                    StringBuilder fullUrl = new StringBuilder(url);
                    // Uses & when the URL already carries a query string, and ? otherwise.
                    fullUrl.append(url.contains("?") ? "&" : "?");
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        fullUrl.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
                                .append(URLEncoder.encode(e.getValue(), "UTF-8")).append("&");
                    }
                    // Each pair is URL-encoded as UTF-8 and followed by &, and the trailing & is
                    // cut here. commonParams always adds appid, so at least one pair exists and
                    // the cut never removes a character of the base URL. Example: base a/b with
                    // appid=7 becomes a/b?appid=7& and then a/b?appid=7.
                    fullUrl.setLength(fullUrl.length() - 1);
                    LogUtil.d("url:" + fullUrl);
                    conn = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
                    conn.setRequestMethod("GET");
                    // Connect and read each time out after 15 seconds; a timeout throws and is
                    // reported through the catch as a failed connection.
                    conn.setConnectTimeout(15 * 1000);
                    conn.setReadTimeout(15 * 1000);
                    // Any status other than 200, other 2xx codes included, is returned as an error
                    // state carrying that code, and the body is not read.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        LogUtil.d("网络错误：" + conn.getResponseCode());
                        return errorResult("网络错误：" + conn.getResponseCode());
                    }
                    StringBuilder sb = new StringBuilder();
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined into one line;
                    // JSON parses the same either way.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    return sb.toString();
                } catch (Exception e) {
                    LogUtil.e("Exception:" + e);
                    return errorResult("连接服务器失败:" + e);
                } finally {
                    // Disconnects on every path, including the early error returns.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        // The request runs on its own new thread while task.get blocks the calling thread, so the
        // caller can wait up to the connect and read timeouts.
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the wait is interrupted or the task throws; the caller still gets a
        // parsable error state.
        return errorResult("请求中断");
    }

    /**
     * Builds a new HashMap, so the caller's map is left unchanged. An appid the caller supplies
     * wins over the one from ControlCenter's base info. Null params give a map that holds only
     * appid.
     */
    private static Map<String, String> commonParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                all.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (!all.containsKey("appid")) {
            String appId = ControlCenter.getInstance().getBaseInfo().gAppId;
            all.put("appid", appId == null ? "" : appId);
        }
        return all;
    }

    /**
     * Builds {"state":{"code":-1,"msg":msg}}. If building the JSON throws, a fixed string of the
     * same shape with an empty message is returned.
     */
    private static String errorResult(String msg) {
        try {
            JSONObject state = new JSONObject();
            state.put("code", -1);
            state.put("msg", msg);
            return new JSONObject().put("state", state).toString();
        } catch (Exception e) {
            return "{\"state\":{\"code\":-1,\"msg\":\"\"}}";
        }
    }
}
