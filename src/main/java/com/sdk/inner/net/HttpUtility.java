/*
 * Builds the SDK's account requests (login, registration, verification codes, mobile binding and
 * password changes) from the shared BaseInfo and InitInfo state, posts them, and wraps the JSON
 * reply in an HttpResultData. Two request styles exist. The getResult methods pack their fields
 * into a JSON "data" string, sign it with service, appid and appKey, and post it through
 * HttpConnectionUtil to one gateway URL. The other methods post flat form fields through BHttpUtil
 * to a separate endpoint per action, with no signature. Every method catches all exceptions and
 * returns the result object as far as it got, so callers must allow state and data to be null.
 */
package com.sdk.inner.net;

import android.text.TextUtils;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;
import com.sdk.inner.utils.SimulatorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpUtility {

    /**
     * Error id to exception class table. It starts empty and is filled only through
     * registerException or registerExceptionEntry.
     */
    private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap();//用户错误 对照表
    /**
     * Call result codes exposed as constants; the response handling below tests the reply's state
     * code against 1 instead.
     */
    public static final int CALLRESULT_OK = 200;//请求成功，用户请求成功
    public static final int CALLRESULT_USER_ERROR = 444;//用户错误，如未登陆，权限不足等
    public static final int CALLRESULT_SERVER_ERROR = 555;//服务器错误
    public static final int CALLRESULT_TIMEOUT = 408;//请求超时      请求配置超时,请求资源超时

    public HttpUtility() {
        // Passing null leaves the empty TreeMap created with the field in place.
        registerException(null);
    }

    /**
     * A non-null map replaces the current one. The old map is cleared first, so anyone still
     * holding it sees it emptied. The new map is kept by reference, so later
     * registerExceptionEntry calls write into the caller's map.
     */
    public void registerException(TreeMap<Integer, Class<? extends Exception>> dicExceptionClass) {
        if (dicExceptionClass != null) {
            this.m_dicExceptionClass.clear();
            this.m_dicExceptionClass = dicExceptionClass;
        }
    }

    /**
     * Adds an entry or overwrites the class already registered for that id.
     */
    protected void registerExceptionEntry(int errorID, Class<? extends Exception> clsException) {
        this.m_dicExceptionClass.put(errorID, clsException);
    }

    /**
     * Signed gateway request. It fills a JSON object with account, device and session fields, adds
     * channel and device details for the two registration services, signs the object, and posts
     * it. On state code 1 the reply's data is kept; on any other code data becomes an empty
     * object.
     */
    public HttpResultData getResult(String tel, String password, String mobile, String code, String service,
                                    String bak, String roleName, String extend, String zoneValue){
        HttpResultData httpResultData = new HttpResultData();
        String response = null;
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String channel = info.gChannnel;
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String UUID = info.UUID;
        String sessionId = info.gSessionId;
        // Only the MD5 hash of the password goes into the request; the plain text is not sent.
        String pwdMD5 = MD5.getMD5String(password);
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");
        String androidVersion = InitInfo.getInstance().getAndroidVersion();
        // Sent as 1 when SimulatorUtils flags an emulator, otherwise 0.
        int is_emulator = SimulatorUtils.isEmulator ? 1 : 0;
        String ttdid = info.ttdid;
        String ttiid = info.ttiid;
        String ttssid = info.ttssid;
        // A null or empty username falls back to the logged-in user's name, which needs info.login
        // to be set.
        if (tel == null || TextUtils.isEmpty(tel)) {
            tel = info.login.getUserName();
        }
        // On Android's JSONObject, putting a null value removes the key, so null arguments such as
        // an absent mobile or code simply leave that field out of data.
        JSONObject requestCodeObj = new JSONObject();

        try {
            //登录相关
            requestCodeObj.put("username", tel);

            //密码
            requestCodeObj.put("passwd", pwdMD5);
            //渠道
            requestCodeObj.put("channel", channel);
            //验证码
            requestCodeObj.put("code", code);
            //udid
            requestCodeObj.put("udid", UUID);
            //手机号码
            requestCodeObj.put("mobile", mobile);

            //session id
            requestCodeObj.put("sid", sessionId);
            //区服名
            requestCodeObj.put("server", zoneValue);
            //角色id
            requestCodeObj.put("role", roleName);
            // 客户端额外参数
            requestCodeObj.put("extends", extend);

            // gIMSI1
            requestCodeObj.put("imei1", info.gIMSI1);
            // gIMSI2
            requestCodeObj.put("imei2", info.gIMSI2);
            // pkg
            requestCodeObj.put("packageName", packageName);
            //oaid
            requestCodeObj.put("oaid", info.oaId);
            // imei
            requestCodeObj.put("imei", info.gIMSI1);
            //sdkversion
            requestCodeObj.put("sdkVersion", info.sdkVersion);
            //userAgent
            requestCodeObj.put("ua", userAgent);
            //androidVersion
            requestCodeObj.put("androidVersion", androidVersion);
            requestCodeObj.put("ttdid",ttdid);
            requestCodeObj.put("ttiid",ttiid);
            requestCodeObj.put("ttssid",ttssid);
            requestCodeObj.put("is_emulator",is_emulator);
            // These fields are added only for the two registration services. A null decryptChannel
            // is replaced with "" so the key is always present.
            if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)){
                InitInfo initInfo = InitInfo.getInstance();
                String decryptChannel = initInfo.getChannel_ID();
                String unDecryptChannel = initInfo.getLogicChannel();
                String manufacturer = initInfo.getManufacturer();
                String model = initInfo.getModel();
                String oldChannel = initInfo.getU8OldChannel();

                requestCodeObj.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
                requestCodeObj.put("unDecryptChannel", unDecryptChannel);
                requestCodeObj.put("manufacturer", manufacturer);
                requestCodeObj.put("phoneModel", model);
                requestCodeObj.put("oldChannel", oldChannel);
            }

            // The signature is computed only after every field is in requestCodeObj. A field added
            // after this line would still be sent but would not be covered by sign.
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, requestCodeObj);
            // Logs the field names only, not their values.
            LogUtil.i(String.valueOf(requestCodeObj.names()));

            Map<String, String> params = new HashMap<>();
            params.put("service", service);
            params.put("appid", appId);
            params.put("androidId", info.androidId);
            // The JSON object travels as one string field, the same text the signature was
            // computed over.
            params.put("data", requestCodeObj.toString());
            params.put("sign", sign);
            response = HttpConnectionUtil.getHttp().postRequset("https://mp.sdkserver.example/", params);
            LogUtil.i("getResult============: " + response);
            // A null response makes this constructor throw, and the catch returns the result with
            // nothing filled in. A transport failure arrives as the code -1 JSON, so state is set
            // and data becomes {}.
            JSONObject jsRet = new JSONObject(response);
            httpResultData.state = jsRet.optJSONObject("state");
            // If the reply has no state object, optJSONObject returns null and getInt throws; the
            // catch leaves state null and data unset.
            if (jsRet.optJSONObject("state").getInt("code")==1) {
                httpResultData.data = jsRet.optJSONObject("data");
            } else {
                httpResultData.data = new JSONObject("{}");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResultData;
    }

    /**
     * Asks the user server to send a verification code. It posts flat form fields with no
     * signature, and codeType is passed through unchanged.
     */
    public HttpResultData getAuthCode(String userName, String mobile, String codeType) {
        HttpResultData httpResultData = new HttpResultData();
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String sessionId = info.gSessionId;
        int is_emulator = SimulatorUtils.isEmulator ? 1 : 0;
        String ttdid = info.ttdid;
        String ttiid = info.ttiid;
        String ttssid = info.ttssid;
        // Same username fallback as in getResult.
        if (userName == null || TextUtils.isEmpty(userName)) {
            userName = info.login.getUserName();
        }

        Map<String, String> params = new HashMap<>();
        try {
            //登录相关
            params.put("username", userName);
            params.put("mobile", mobile);
            params.put("codetype", codeType);
            params.put("sid", sessionId);
            params.put("imei1", info.gIMSI1);
            params.put("imei2", info.gIMSI2);
            params.put("ttdid", ttdid);
            params.put("ttiid", ttiid);
            params.put("ttssid", ttssid);
            // Form values are strings, so the flag goes out as "1" or "0".
            params.put("is_emulator", "" + is_emulator);
            String response = BHttpUtil.getInstance().post("https://api.userserver.example/api/user/sendcode", params);
            LogUtil.i("getResult============: " + response);
            // Reply handling matches getResult: code 1 keeps data, any other code sets {}, and a
            // parse failure leaves the result partly filled.
            JSONObject jsRet = new JSONObject(response);
            httpResultData.state = jsRet.optJSONObject("state");
            if (jsRet.optJSONObject("state").getInt("code")==1) {
                httpResultData.data = jsRet.optJSONObject("data");
            } else {
                httpResultData.data = new JSONObject("{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResultData;
    }

    /**
     * Binds a mobile number to the account using the received code. It posts flat form fields with
     * no signature and also sends the stored uid.
     */
    public HttpResultData bindMobile(String userName, String mobile, String code) {
        HttpResultData httpResultData = new HttpResultData();
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String sessionId = info.gSessionId;
        int is_emulator = SimulatorUtils.isEmulator ? 1 : 0;
        String ttdid = info.ttdid;
        String ttiid = info.ttiid;
        String ttssid = info.ttssid;
        if (userName == null || TextUtils.isEmpty(userName)) {
            userName = info.login.getUserName();
        }

        Map<String, String> params = new HashMap<>();
        try {
            //登录相关
            params.put("username", userName);
            params.put("uid", info.gUid);
            params.put("mobile", mobile);
            params.put("code", code);
            // The code type is fixed here rather than taken from the caller, unlike getAuthCode.
            params.put("codetype", "bindmobile");
            params.put("sid", sessionId);
            params.put("imei1", info.gIMSI1);
            params.put("imei2", info.gIMSI2);
            params.put("ttdid", ttdid);
            params.put("ttiid", ttiid);
            params.put("ttssid", ttssid);
            params.put("is_emulator", "" + is_emulator);
            String response = BHttpUtil.getInstance().post("https://api.userserver.example/api/user/bindmobile", params);
            LogUtil.i("getResult============: " + response);
            JSONObject jsRet = new JSONObject(response);
            httpResultData.state = jsRet.optJSONObject("state");
            if (jsRet.optJSONObject("state").getInt("code")==1) {
                httpResultData.data = jsRet.optJSONObject("data");
            } else {
                httpResultData.data = new JSONObject("{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResultData;
    }

    /**
     * Unsigned login request. It posts flat form fields to the login endpoint and adds channel
     * fields when the service names a registration. Reply handling matches the other methods.
     */
    public HttpResultData accountLogin(String userName, String password, String service, String bak, String roleName,
                                    String extend, String zoneValue) {
        HttpResultData httpResultData = new HttpResultData();
        String response = null;
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String channel = info.gChannnel;
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String UUID = info.UUID;
        String sessionId = info.gSessionId;
        String pwdMD5 = MD5.getMD5String(password);
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");
        String androidVersion = InitInfo.getInstance().getAndroidVersion();
        int is_emulator = SimulatorUtils.isEmulator ? 1 : 0;
        String ttdid = info.ttdid;
        String ttiid = info.ttiid;
        String ttssid = info.ttssid;
        if (userName == null || TextUtils.isEmpty(userName)) {
            userName = info.login.getUserName();
        }
        Map<String, String> params = new HashMap<>();

        try {
            //登录相关
            if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)){
                InitInfo initInfo = InitInfo.getInstance();
                String decryptChannel = initInfo.getChannel_ID();
                String noDecryptChannel = initInfo.getLogicChannel();
                initInfo.getManufacturer();
                initInfo.getModel();
                String oldChannel = initInfo.getU8OldChannel();

                params.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
                params.put("unDecryptChannel", noDecryptChannel);
                params.put("oldChannel", oldChannel);
            }
            params.put("username", userName);
            params.put("passwd", pwdMD5);
            params.put("ttdid", ttdid);
            params.put("ttiid", ttiid);
            params.put("ttssid", ttssid);
            params.put("androidVersion", androidVersion);
            // Sent as the string "1" or "0".
            params.put("is_emulator", "" + is_emulator);
            // Both imei and imei1 carry the same gIMSI1 value.
            params.put("imei", info.gIMSI1);
            params.put("imei1", info.gIMSI1);
            params.put("imei2", info.gIMSI2);
            // 客户端额外参数
            params.put("extends", extend);
            params.put("role", roleName);
            params.put("sid", sessionId);
            params.put("server", zoneValue);

            // The request goes through BHttpUtil rather than HttpConnectionUtil, so how it fails
            // is decided there; a null reply makes the JSON parse below throw into the catch.
            response = BHttpUtil.getInstance().post("https://api.userserver.example/api/user/login", params);
            LogUtil.i("getResult============: " + response);
            JSONObject jsRet = new JSONObject(response);
            httpResultData.state = jsRet.optJSONObject("state");
            if (jsRet.optJSONObject("state").getInt("code")==1) {
                httpResultData.data = jsRet.optJSONObject("data");
            } else {
                httpResultData.data = new JSONObject("{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResultData;
    }

    /**
     * Signed gateway request like the nine-argument getResult, with caller-supplied extra fields.
     * It sends fewer device fields: no imei1/imei2, tt ids or emulator flag, and androidVersion
     * only for registration. It keeps the reply's data whatever the state code is.
     */
    public HttpResultData getResult(String tel, String password, String mobile, String code, String service,
                                    String bak, String roleName, String extend, String zoneValue, HashMap<String, Object> extraParams) {
        HttpResultData httpResultData = new HttpResultData();
        String response = null;
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String channel = info.gChannnel;
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String UUID = info.UUID;
        String sessionId = info.gSessionId;
        String pwdMD5 = MD5.getMD5String(password);
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");

        // Same username fallback as the other getResult.
        if (tel == null || TextUtils.isEmpty(tel)) {
            tel = info.login.getUserName();
        }
        JSONObject requestCodeObj = new JSONObject();

        try {
            //登录相关
            requestCodeObj.put("username", tel);

            //密码
            requestCodeObj.put("passwd", pwdMD5);
            //渠道
            requestCodeObj.put("channel", channel);
            //验证码
            requestCodeObj.put("code", code);
            //udid
            requestCodeObj.put("udid", UUID);
            //手机号码
            requestCodeObj.put("mobile", mobile);

            //session id
            requestCodeObj.put("sid", sessionId);
            //区服名
            requestCodeObj.put("server", zoneValue);
            //角色id
            requestCodeObj.put("role", roleName);
            // 客户端额外参数
            requestCodeObj.put("extends", extend);

            // pkg
            requestCodeObj.put("packageName", packageName);
            //oaid
            requestCodeObj.put("oaid", info.oaId);
            // imei
            requestCodeObj.put("imei", info.gIMSI1);
            //sdkversion
            requestCodeObj.put("sdkVersion", info.sdkVersion);
            //userAgent
            requestCodeObj.put("ua", userAgent);
            // Registration-only block; unlike the other getResult, androidVersion is sent only
            // here.
            if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)){
                InitInfo initInfo = InitInfo.getInstance();
                String decryptChannel = initInfo.getChannel_ID();
                String noDecryptChannel = initInfo.getLogicChannel();
                String androidVersion = initInfo.getAndroidVersion();
                String manufacturer = initInfo.getManufacturer();
                String model = initInfo.getModel();
                String oldChannel = initInfo.getU8OldChannel();

                requestCodeObj.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
                requestCodeObj.put("unDecryptChannel", noDecryptChannel);
                requestCodeObj.put("androidVersion", androidVersion);
                requestCodeObj.put("manufacturer", manufacturer);
                requestCodeObj.put("phoneModel", model);
                requestCodeObj.put("oldChannel", oldChannel);
            }

            // extraParams must not be null, or this line throws and an empty result comes back.
            // Extras are put last, so a key such as "username" overrides the value set above. They
            // are also covered by the signature. A null extra value removes that key.
            Set<String> keys = extraParams.keySet();
            for (String key:keys){
                requestCodeObj.put(key, extraParams.get(key));
            }
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, requestCodeObj);
            LogUtil.i("data : " + requestCodeObj.names());

            Map<String, String> params = new HashMap<>();
            params.put("service", service);
            params.put("appid", appId);
            params.put("androidId", info.androidId);
            params.put("data", requestCodeObj.toString());
            params.put("sign", sign);
            response = HttpConnectionUtil.getHttp().postRequset("https://mp.sdkserver.example/", params);
            LogUtil.i("getResult: ===========" + response);

            JSONObject jsRet = new JSONObject(response);
            httpResultData.state = jsRet.optJSONObject("state");
            // Data is taken as the server sent it, even when the state code is not 1; it is null
            // if the reply has no data object.
            httpResultData.data = jsRet.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResultData;
    }

    /**
     * Changes the password using the old password, posted as flat unsigned form fields. Reply
     * handling matches accountLogin.
     */
    public HttpResultData resetPwd(String userName, String newPwd, String oldPwd, String mobile, String code, String service,
                                    String bak, String roleName, String extend, String zoneValue) {
        HttpResultData httpResultData = new HttpResultData();
        String response = null;
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String channel = info.gChannnel;
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String UUID = info.UUID;
        String sessionId = info.gSessionId;
        // Only the new password is hashed here.
        String pwdMD5 = MD5.getMD5String(newPwd);
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");
        String androidVersion = InitInfo.getInstance().getAndroidVersion();

        String ttdid = info.ttdid;
        String ttiid = info.ttiid;
        String ttssid = info.ttssid;
        if (userName == null || TextUtils.isEmpty(userName)) {
            userName = info.login.getUserName();
        }
        Map<String, String> params = new HashMap<>();

        try {
            //登录相关
            params.put("username", userName);

            //密码
            params.put("passwd", oldPwd);
            // passwd carries oldPwd exactly as passed in, while newpwd is the MD5 of newPwd.
            params.put("newpwd", pwdMD5);
            // 验证码
            params.put("code", code);
            // 手机号
            params.put("mobile", mobile);

            //session id
            params.put("sid", sessionId);
            //区服名
            params.put("server", zoneValue);
            //角色id
            params.put("role", roleName);
            // 客户端额外参数
            params.put("extends", extend);

            // imei
            params.put("imei1", info.gIMSI1);
            params.put("imei2", info.gIMSI2);

            params.put("ttdid", ttdid);
            params.put("ttiid", ttiid);
            params.put("ttssid", ttssid);
            
            // Code 1 keeps the reply's data; other codes set {}; a parse failure leaves the result
            // partly filled.
            response = BHttpUtil.getInstance().post("https://api.userserver.example/api/user/uppwd",  params);
            LogUtil.i("getResult============: " + response);
            JSONObject jsRet = new JSONObject(response);
            httpResultData.state = jsRet.optJSONObject("state");
            if (jsRet.optJSONObject("state").getInt("code")==1) {
                httpResultData.data = jsRet.optJSONObject("data");
            } else {
                httpResultData.data = new JSONObject("{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResultData;
    }

    /**
     * Resets the password through a mobile number and code, posted as flat unsigned form fields.
     * State and data are copied without checking the code.
     */
    public HttpResultData resetPwdByPhone(String mobile, String newPwd, String code, String service, String bak,
                                   String roleName, String extend, String zoneValue) {
        HttpResultData httpResultData = new HttpResultData();
        String response = null;
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String channel = info.gChannnel;
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String UUID = info.UUID;
        String sessionId = info.gSessionId;
        String pwdMD5 = MD5.getMD5String(newPwd);
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");
        Map<String, String> params = new HashMap<>();

        // The username comes from info.userName rather than info.login, with no fallback. No
        // device or tt id fields are sent.
        try {
            //登录相关
            params.put("username", info.userName);

            //密码
            params.put("passwd", pwdMD5);
            // 验证码
            params.put("code", code);
            // 手机号
            params.put("mobile", mobile);

            //session id
            params.put("sid", sessionId);
            //区服名
            params.put("server", zoneValue);
            //角色id
            params.put("role", roleName);
            // 客户端额外参数
            params.put("extends", extend);
            // Fixed code type for the by-mobile reset, matching whatever type the caller requested
            // when asking for the code.
            params.put("codetype", "mobileup");

            response = BHttpUtil.getInstance().post("https://api.userserver.example/api/user/uppwdbymobile",  params);
            LogUtil.i("getResult: ===========" + response);

            // A null or non-JSON reply throws here, and the caller gets the result with nothing
            // filled in.
            JSONObject jsRet = new JSONObject(response);
            httpResultData.state = jsRet.optJSONObject("state");
            // Copied as sent; null when the reply has no data object.
            httpResultData.data = jsRet.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResultData;
    }
}
