/*
 * Builds signed form requests to a single gateway URL for channel lookup, full and channel-only
 * login, extra user data, order creation and payment checks. It reads app, channel and device
 * values from the chinaSDK singleton. Each public method fills a parameter map with a service name
 * and an extension JSON, then adds sign, the lowercase MD5 of service, appID, usually channelID,
 * extension and the merge app key joined without separators. It posts the map through
 * HttpUtils.httpPost. Login replies are turned into an SDKToken by parseAuthResult; the other
 * methods return the raw reply or nothing. Failures during building or posting are caught and
 * become null, an empty token, a fixed message or no result.
 */
package com.belnotec.yegameSdk.yegame.verify;

import android.os.Build;
import android.text.TextUtils;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.EncryptUtils;
import com.belnotec.yegameSdk.yegame.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVerify {

    /**
     * Each constant is sent as the service parameter and also opens its method's signed string, so
     * the posted value and the signed value must stay identical.
     */
    private static final String CHANNEL_INFO_SERVICE = "us.info.channel";
    private static final String LOGIN_SERVICE = "us.login.check";
    private static final String LOGIN_CHANNEL_SERVICE = "us.login.channel";
    private static final String EXTRA_DATA_SERVICE = "us.info.user";
    private static final String ORDER_SERVICE = "cp.pay.create";
    private static final String CHECKPAY_SERVICE = "us.pay.checkPay";

    /**
     * All six requests go to this one URL; only the service parameter tells them apart.
     */
    private static final String AUTH_URL = "https://sdk-gateway.example/";

    private static String userID = "";

    /**
     * 获取渠道信息
     */
    public static String  channelInfo() {
        // Returns the raw response body unparsed, or null if building or posting throws.
        try {
            JSONObject extension = new JSONObject();
            extension.put("udid", chinaSDK.getInstance().getUUID());
            LogUtil.d("channelInfo udid = "+chinaSDK.getInstance().getUUID());

            Map<String, String> infoParams = new HashMap<>();
            infoParams.put("service", CHANNEL_INFO_SERVICE);
            infoParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            infoParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
            infoParams.put("extension", extension.toString());
            infoParams.put("sdkVersionCode", chinaSDK.getInstance().getSDKVersionCode());
            infoParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
            // Sends "1" when emulatorNotAccess is true and "0" otherwise.
            infoParams.put("emulator",chinaSDK.getInstance().emulatorNotAccess? "1" : "0");
            LogUtil.d("123123:"+extension.toString()+"'''"+chinaSDK.getInstance().getSDKVersionCode());
            // With appID "100", merge channel 15 and UUID "abc", this yields
            // service=us.info.channelappID=100channelID=15extension={"udid":"abc"} followed by the
            // key. sdkVersionCode, channelrealid and emulator are posted but not part of it.
            // extension must serialize to the same text that was put in the map.
            String sign = "service=" + CHANNEL_INFO_SERVICE + "appID=" + chinaSDK.getInstance().getMergeAppId() +
                    "channelID=" + chinaSDK.getInstance().getMergeChannel() + "extension=" + extension.toString() + chinaSDK.getInstance().getMergeAppKey();
            // The server-side comparison therefore sees lowercase hex, whatever case
            // EncryptUtils.md5 produces.
            infoParams.put("sign", EncryptUtils.md5(sign).toLowerCase());

            LogUtil.e("appId:" + chinaSDK.getInstance().getMergeAppId());
            LogUtil.e("infoParams:" + infoParams);
            return HttpUtils.httpPost(AUTH_URL, infoParams);

        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    /**
     * 认证
     * @param authJson 第三方Token和userID
     */
    public static SDKToken auth(String authJson) {
        // authJson must be JSON object text. If parsing or anything else throws, an empty SDKToken
        // is returned, and when parsing fails nothing is sent.
        try {
            JSONObject extension = new JSONObject(authJson);
            extension.put("udid", chinaSDK.getInstance().getUUID());

            Map<String, String> authParams = new HashMap<>();
            authParams.put("service", LOGIN_SERVICE);
            authParams.put("appID", chinaSDK.getInstance().getMergeAppId());

            // Channel values swap when the SDK channel ID is 2. With merge channel 15, this sends
            // channelID=2 and sdkChannelID=15. With SDK channel 3 instead, it sends channelID=15
            // and sdkChannelID=3.
            if (chinaSDK.getInstance().getSdkChannelID() == 2 ) {
                authParams.put("channelID", chinaSDK.getInstance().getSdkChannelID() + "");
                authParams.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel() + "");
            }else {
                authParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
                authParams.put("sdkChannelID", chinaSDK.getInstance().getSdkChannelID() + "");
            }
            authParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
            authParams.put("uuid", chinaSDK.getInstance().getUUID() + "");
            authParams.put("model", Build.MODEL);
            authParams.put("manufacturer", Build.MANUFACTURER);
            authParams.put("extension", extension.toString());
            authParams.put("sdkVersionCode", chinaSDK.getInstance().getSDKVersionCode());
            StringBuilder sb = new StringBuilder();
            // Repeats the test from the map branch so the signed channelID equals the posted one.
            // Appending the JSONObject uses its toString, the same text stored under extension.
            if (chinaSDK.getInstance().getSdkChannelID() == 2 ) {
                sb.append("service=").append(LOGIN_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getSdkChannelID()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
            }else {
                sb.append("service=").append(LOGIN_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getMergeChannel()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
            }

            String sign = sb.toString();
            authParams.put("sign", EncryptUtils.md5(sign).toLowerCase());

            LogUtil.e("authParams:" + authParams);
            // A null or empty reply yields a default SDKToken rather than an error.
            return parseAuthResult(HttpUtils.httpPost(AUTH_URL, authParams));
        } catch (Exception e) {
            e.printStackTrace();
            return new SDKToken();
        }
    }

    /**
     * 局部登录
     *
     * @param authJson 第三方Token和userID
     */
    public static SDKToken authGame(String authJson) {
        // Matches auth except for the service name, which appears in both the map and the signed
        // string; keep the two methods in step when changing either.
        try {
            JSONObject extension = new JSONObject(authJson);
            extension.put("udid", chinaSDK.getInstance().getUUID());

            Map<String, String> authParams = new HashMap<>();
            authParams.put("service", LOGIN_CHANNEL_SERVICE);
            authParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            if (chinaSDK.getInstance().getSdkChannelID() == 2 ) {
                authParams.put("channelID", chinaSDK.getInstance().getSdkChannelID() + "");
                authParams.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel() + "");
            }else {
                authParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
                authParams.put("sdkChannelID", chinaSDK.getInstance().getSdkChannelID() + "");
            }
            authParams.put("uuid", chinaSDK.getInstance().getUUID() + "");
            authParams.put("model", Build.MODEL);
            authParams.put("manufacturer", Build.MANUFACTURER);
            authParams.put("extension", extension.toString());
            authParams.put("sdkVersionCode", chinaSDK.getInstance().getSDKVersionCode());
            authParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
            StringBuilder sb = new StringBuilder();
            if (chinaSDK.getInstance().getSdkChannelID() == 2 ) {
                sb.append("service=").append(LOGIN_CHANNEL_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getSdkChannelID()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
            }else {
                sb.append("service=").append(LOGIN_CHANNEL_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getMergeChannel()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
            }
            String sign = sb.toString();
            authParams.put("sign", EncryptUtils.md5(sign).toLowerCase());

            LogUtil.e("authParams:" + authParams);
            return parseAuthResult(HttpUtils.httpPost(AUTH_URL, authParams));
        } catch (Exception e) {
            e.printStackTrace();
            return new SDKToken();
        }
    }

    /**
     * 提交用户扩展数据
     *
     * @param extraData 扩展数据
     */
    public static void submitExtraData(UserExtraData extraData) {
        // Writes the current user ID into the caller's object before it is serialized on the next
        // lines.
        extraData.setUserID(chinaSDK.getInstance().getUserID());
        try {
            // extraData.toString() must produce JSON object text; otherwise the JSONException is
            // caught and no request is sent.
            JSONObject extension = new JSONObject(extraData.toString());
            extension.put("udid", chinaSDK.getInstance().getUUID());
            Map<String, String> submitParams = new HashMap<>();
            submitParams.put("service", EXTRA_DATA_SERVICE);
            submitParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            // Uses the same channel swap as auth, and the signed channelID at the next branch
            // follows it.
            if (chinaSDK.getInstance().getSdkChannelID() == 2 ) {
                submitParams.put("channelID", chinaSDK.getInstance().getSdkChannelID() + "");
                submitParams.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel() + "");
            }else {
                submitParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
                submitParams.put("sdkChannelID", chinaSDK.getInstance().getSdkChannelID() + "");
            }
            submitParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
            submitParams.put("extension", extension.toString());
            StringBuilder sb = new StringBuilder();
            if (chinaSDK.getInstance().getSdkChannelID() == 2 ) {
                sb.append("service=").append(EXTRA_DATA_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getSdkChannelID()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
            }else {
                sb.append("service=").append(EXTRA_DATA_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getMergeChannel()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
            }

            String sign = sb.toString();
            submitParams.put("sign", EncryptUtils.md5(sign).toLowerCase());

            LogUtil.e("submitParams:" + submitParams);
            // The reply is ignored; this method reports neither success nor failure.
            HttpUtils.httpPost(AUTH_URL, submitParams);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下单
     *
     * @param orderParams 渠道SDK下单返回
     */
    public static String order(OrderParams orderParams) {
        // Runs outside the try, so it is the one step here whose exception reaches the caller.
        LogUtil.e("orderParams:" + orderParams);
        try {
            // orderParams.toString() must be JSON object text, and the device udid is added to it.
            JSONObject extension = new JSONObject(orderParams.toString());
            extension.put("udid", chinaSDK.getInstance().getUUID());

            // The order sign has no channelID segment:
            // service=cp.pay.createappID=100extension={...} plus the key.
            StringBuilder sb = new StringBuilder();
            sb.append("service=").append(ORDER_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                    .append("extension=").append(extension.toString());
            // Logged before the key is appended on the next line, so the key stays out of this
            // log.
            LogUtil.i(sb.toString() + "=============");
            sb.append(chinaSDK.getInstance().getMergeAppKey());
            String sign = sb.toString();
            sign = EncryptUtils.md5(sign).toLowerCase();

            Map<String, String> orderParamsMap = new HashMap<>();
            orderParamsMap.put("service", ORDER_SERVICE);
            orderParamsMap.put("appID", chinaSDK.getInstance().getMergeAppId());
            orderParamsMap.put("extension", extension.toString());
            orderParamsMap.put("sign", sign);
            // h5type and channelrealid are posted but not covered by the sign.
            orderParamsMap.put("h5type", orderParams.getIsH5game());
            orderParamsMap.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);

            // Returns the gateway reply unparsed; parseOrderResult is not applied here.
            return HttpUtils.httpPost(AUTH_URL, orderParamsMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, so callers get this fixed text instead of a
        // reply.
        return "下单失败..";
    }

    /**
     * 充值异常回调
     *
     * @param orderID 订单号
     */
    public static void payNotify(String orderID) {
        try {
            // The extension holds only orderID, with no udid, unlike the other requests.
            JSONObject extendsion = new JSONObject();
            extendsion.put("orderID", orderID);
            Map<String, String> payNotifyParams = new HashMap<>();
            payNotifyParams.put("service", CHECKPAY_SERVICE);
            payNotifyParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            // Always sends the merge channel here; the SDK-channel-2 swap used by login is not
            // applied.
            payNotifyParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+ "");
            payNotifyParams.put("extension", extendsion.toString());
            payNotifyParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);

            // Signed as service, appID, channelID and extension, in that order, followed by the
            // key.
            String sign = "service=" + CHECKPAY_SERVICE + "appID=" + chinaSDK.getInstance().getMergeAppId() +
                    "channelID=" + chinaSDK.getInstance().getMergeChannel() + "extension=" + extendsion.toString() + chinaSDK.getInstance().getMergeAppKey();
            payNotifyParams.put("sign", EncryptUtils.md5(sign).toLowerCase());
            LogUtil.e("payNotifyParams:" + payNotifyParams);
            HttpUtils.httpPost(AUTH_URL, payNotifyParams);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the gateway JSON to a token. An empty reply gives a default token, state.code 1 gives a
     * token built from data, and any other code gives a token carrying state.msg. A JSONException
     * is logged, and the token built so far, the default one, is returned.
     */
    private static SDKToken parseAuthResult(String result) {
        SDKToken sdkToken = new SDKToken();
        if (result == null || TextUtils.isEmpty(result)) return sdkToken;

        try {
            JSONObject resultObject = new JSONObject(result);
            JSONObject stateObject = resultObject.optJSONObject("state");
            // A missing code defaults to 0, so it counts as failure.
            int state = stateObject.optInt("code", 0);
            if (state == 1) {
                JSONObject dataObject = resultObject.optJSONObject("data");
                // Missing ID fields fall back to "0" and the text fields to "". For example, data
                // {"userID":"42","token":"t"} gives userID "42", sdkUserID "0" and empty names and
                // extension.
                sdkToken = new SDKToken(dataObject.optString("userID", "0"), dataObject.optString("sdkUserID", "0"),
                        dataObject.optString("username", ""),dataObject.optString("sdkUserName", ""),dataObject.optString("token", ""), dataObject.optString("extension", ""));
            } else {
                // Falls back to the fixed message when state carries no msg.
                String msg = stateObject.optString("msg", "验证异常");
                sdkToken = new SDKToken(msg);
                LogUtil.e("auth failed. state = " + state + "; msg = " + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdkToken;
    }

    /**
     * Returns data.orderID when state.code is 1, the server msg or a fixed message otherwise, and
     * another fixed message on malformed JSON. All outcomes are plain strings, so a caller cannot
     * tell an order ID from an error by type.
     */
    private static String parseOrderResult(String result) {
        if (result == null || TextUtils.isEmpty(result)) return "获取订单失败";
        try {
            JSONObject resultObject = new JSONObject(result);
            JSONObject stateObject = resultObject.optJSONObject("state");
            int state = stateObject.optInt("code", 0);
            if (state == 1) {
                JSONObject dataObject = resultObject.optJSONObject("data");
                // An absent orderID yields the empty string from optString.
                return dataObject.optString("orderID");
            } else {
                String msg = stateObject.optString("msg", "获取订单失败");
                LogUtil.e("order failed. state = " + state + "; msg = " + msg);
                return msg;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return "下单失败...";
    }
}
