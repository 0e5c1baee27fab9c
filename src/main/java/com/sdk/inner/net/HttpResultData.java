/*
 * Holds the state and data objects of a server reply and writes them back out as a single JSON
 * object in text form.
 */
package com.sdk.inner.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回结果：state {code, msg} 与 data
 */
public class HttpResultData {

    public JSONObject state;

    public JSONObject data;

    /**
     * 返回 {"state":{...},"data":{...}} 形式的JSON文本
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            JSONObject s = state;
            if (s == null) {
                // 请求失败时没有state
                s = new JSONObject();
                s.put("code", -1);
                s.put("msg", "连接服务器失败");
            }
            obj.put("state", s);
            // A missing data object is written as {}, so readers of the text find both keys; for
            // example, a failed request gives a state with code -1 and "data":{}.
            obj.put("data", data != null ? data : new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
