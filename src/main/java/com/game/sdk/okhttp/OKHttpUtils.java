package com.game.sdk.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.sdk.net.model.BaseModel;
import com.game.sdk.view.LoadingDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：POST 以表单提交，返回 {"code","msg","data"}，code 为 200 表示成功
 */
public class OKHttpUtils {

    private static final String TAG = "llhy";
    public static final int SUCCESS_CODE = 200;
    /** 网络错误 */
    public static final int NET_ERROR = -1;
    /** 数据解析错误 */
    public static final int PARSE_ERROR = -2;

    private static OKHttpUtils instance;

    private OkHttpClient mClient;
    private Gson mGson = new Gson();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OKHttpUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OKHttpUtils getInstance() {
        if (instance == null) {
            instance = new OKHttpUtils();
        }
        return instance;
    }

    /**
     * 异步 POST
     */
    public <T> void doPost(Map<String, ?> params, String url, ResultCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(buildBody(params)).build();
        } catch (IllegalArgumentException e) {
            sendFail(callback, NET_ERROR, "请求地址错误");
            return;
        }
        enqueue(request, callback);
    }

    /**
     * 异步 GET
     */
    public <T> void doAsyncGet(String url, ResultCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            sendFail(callback, NET_ERROR, "请求地址错误");
            return;
        }
        enqueue(request, callback);
    }

    /**
     * 同步 POST，返回内容，不能在主线程调用
     */
    public String doPost(String url, Map<String, Object> params) {
        return doSyncPost(url, params);
    }

    /**
     * 同步 POST，返回内容，不能在主线程调用
     */
    public String doSyncPost(String url, Map<String, Object> params) {
        try {
            Request request = new Request.Builder().url(url).post(buildBody(params)).build();
            Response response = mClient.newCall(request).execute();
            try {
                return response.body() == null ? "" : response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "doSyncPost fail: " + url + " " + e);
            return "";
        }
    }

    private FormBody buildBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    private <T> void enqueue(Request request, final ResultCallback<T> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request fail: " + call.request().url() + " " + e);
                sendFail(callback, NET_ERROR, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    sendFail(callback, NET_ERROR, "网络连接失败，请检查网络");
                    return;
                } finally {
                    response.close();
                }
                T parsed = null;
                try {
                    parsed = mGson.fromJson(body, callback.mType);
                } catch (Exception e) {
                    Log.e(TAG, "parse fail: " + call.request().url() + " " + body);
                }
                final T result = parsed;
                if (result == null && !response.isSuccessful()) {
                    sendFail(callback, response.code(), "服务器错误(" + response.code() + ")");
                } else if (result == null) {
                    sendFail(callback, PARSE_ERROR, "数据解析失败");
                } else if (result instanceof BaseModel && ((BaseModel) result).getCode() != SUCCESS_CODE) {
                    sendFail(callback, ((BaseModel) result).getCode(), ((BaseModel) result).getMsg());
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.hideDialogForLoading();
                            callback.httpSuccess(result);
                        }
                    });
                }
            }
        });
    }

    private <T> void sendFail(final ResultCallback<T> callback, final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.hideDialogForLoading();
                callback.httpFail(code, msg);
            }
        });
    }
}
