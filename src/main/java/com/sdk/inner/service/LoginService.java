/*
 * Sends the SDK's account, payment-check and configuration requests to the backend and copies
 * selected results into shared SDK state. Each method reads app credentials and device details
 * from ControlCenter's BaseInfo and the InitInfo singleton, posts a request, and blocks until the
 * reply string is returned. The JSON reply carries a "state" object whose "code" is 1 on success
 * and a "data" object with the payload. Portal-style requests pack device fields into a JSON
 * "data" string signed with the service name, appId and appKey, while gateway-style requests send
 * plain form fields through BHttpUtil. init, initChannel and notifyInitSDK write results back into
 * ControlCenter, BaseInfo, UpdateHelper and the saved login list, which later calls such as
 * fastRegister read. Nearly every method catches all exceptions and returns a fallback (null, "",
 * true or the input price), so callers see a failure only as that default.
 */
package com.sdk.inner.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.UpdateHelper;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;
import com.sdk.inner.utils.SimulatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields of its own; every piece of state it reads or writes lives in ControlCenter,
 * BaseInfo, InitInfo or UpdateHelper, so separate instances behave the same. The account helpers
 * called without a receiver (accountLogin, getResult, getAuthCode, bindMobile, resetPwd,
 * resetPwdByPhone) come from HttpUtility.
 */
public class LoginService extends HttpUtility {

    /*初始化sdk*/
    public void notifyInitSDK() {
        // BaseInfo must already be filled in before this runs: this read sits outside the try
        // block, so a missing instance would throw straight to the caller.
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String channnel = info.gChannnel;
        String UUID = info.UUID;
        String packageName = info.packageName;

        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String model = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            // An empty string keeps the decryptChannel key in the payload. org.json's put with a
            // null value removes the key, so any other field below that is null is simply left out
            // of the JSON.
            if(decryptChannel == null){
                decryptChannel = "";
            }


            jsonObject.put("decryptChannel", decryptChannel);
            jsonObject.put("unDecryptChannel", unDecryptChannel);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("phoneModel", model);
            jsonObject.put("oldChannel", oldChannel);
            jsonObject.put("channel", channnel);
            jsonObject.put("udid", UUID);
            jsonObject.put("packageName", packageName);


            // The sign covers the service name, appId, appKey and the finished JSON object, so
            // every field must be put before this call; a field added after signing would make the
            // sent data differ from what was signed.
            String service = "sdk.game.initsdk";
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, jsonObject);

            HttpResultData res = new HttpResultData();
            String postUrl = "https://portal.example/";

            // The appKey itself is never sent; it only reaches the server through the sign value.
            Map<String, String> args = new HashMap<String, String>();
            args.put("service", service);
            args.put("appid", appId);
            args.put("androidId", info.androidId);
            args.put("data", jsonObject.toString());
            args.put("sign", sign);

            // A reply that is not valid JSON makes the parse below throw, and the catch ends the
            // method without touching any saved state.
            String result = HttpConnectionUtil.getHttp().postRequset(postUrl,
                    args);
            JSONObject jsonData = new JSONObject(result);

            // optJSONObject yields null when a key is missing. If "state" is absent, the optInt
            // call below throws and the catch ends the method.
            res.state = jsonData.optJSONObject("state");
            res.data = jsonData.optJSONObject("data");

            Log.i("gameSDK:", "notifyInitSDK:" + res);

            int code = res.state.optInt("code", 0); // 服务器返回的状态码，1 为成功
            // The username from the server is used only when no login is stored on the device yet.
            // Example: on a first launch with code 1 and data {"username":"u123"}, a one-entry
            // list holding u123 with an empty password is saved and becomes info.login. If any
            // login is already stored, the reply is ignored.
            ArrayList<LoginInfo> savedLogins = CommonFunctionUtils.getLoginListFromSharePreferences(ControlCenter.getInstance()
                    .getmContext());
            if (savedLogins.size() == 0) {
                if (code == 1) {
                    if (res.data == null) {
                        return;
                    }
                    String name = res.data.optString("username");
                    if (name == null) {
                        return;
                    }

                    // An empty username skips saving, so the stored list stays empty and
                    // info.login keeps its previous value.
                    if (!TextUtils.isEmpty(name)) {
                        LoginInfo obj = new LoginInfo();
                        obj.setUserName(name);
                        obj.setPassword("");
                        ArrayList<LoginInfo> list = new ArrayList<LoginInfo>();
                        list.add(obj);
                        CommonFunctionUtils.setLoginListToSharePreferences(ControlCenter.getInstance()
                                .getmContext(), list);
                        // info.login is the fallback name that fastRegister uses when it is called
                        // with an empty account name.
                        info.login = obj;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*初始化sdk*/
    public void init() {
        // Builds the same device payload as notifyInitSDK plus oaid, imei, sdkVersion and user
        // agent, and sends it unsigned as a single "data" form field to the gateway.
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String channnel = info.gChannnel;
        String UUID = info.UUID;
        String packageName = info.packageName;
        // System.getProperty("http.agent") gives the runtime's default HTTP user-agent string, or
        // null if the property is unset, in which case put leaves the "ua" key out.
        String userAgent = System.getProperty("http.agent");

        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String model = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            if(decryptChannel == null){
                decryptChannel = "";
            }

            jsonObject.put("decryptChannel", decryptChannel);
            jsonObject.put("unDecryptChannel", unDecryptChannel);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("phoneModel", model);
            jsonObject.put("oldChannel", oldChannel);
            jsonObject.put("channel", channnel);
            jsonObject.put("udid", UUID);
            jsonObject.put("packageName", packageName);


            jsonObject.put("oaid", info.oaId);
            jsonObject.put("imei", info.gIMSI1);
            jsonObject.put("sdkVersion", info.sdkVersion);
            jsonObject.put("ua",userAgent);


            HttpResultData res = new HttpResultData();
            String postUrl = "https://gateway.example/api/game/init";

            Map<String, String> args = new HashMap<String, String>();
            args.put("data", jsonObject.toString());
            String result = BHttpUtil.getInstance().post(postUrl, args);
            JSONObject jsonData = new JSONObject(result);

            res.state = jsonData.optJSONObject("state");
            res.data = jsonData.optJSONObject("data");

            Log.i("gameSDK:", "dataDecrypt init =" + result);
            Log.i("gameSDK:", "init:" + result);

            // Unlike notifyInitSDK this uses getInt, so a missing "state" object or "code" key
            // throws and nothing below is applied.
            int code = jsonData.optJSONObject("state").getInt("code"); // 服务器返回的状态码，1 为成功
            if (code == 1) {
                if (res.data == null) {
                    return;
                }

                // optString returns "" for a missing key, so the support URL is set to "" when the
                // server omits it.
                String kefuUrl = res.data.optString("serviceurl");
                if(kefuUrl!=null){
                    ControlCenter.getInstance().setmKefuUrl(kefuUrl);//获取客服地址
                }


                // Both agreement URLs are stored whether present or not, as "" when absent,
                // replacing any earlier values.
                String reg_agree_url = res.data.optString("reg_agree_url");
                String privacy_url = res.data.optString("privacy_url");
                ControlCenter.getInstance().setmUserXieyiUrl(reg_agree_url);//获取用户协议地址
                ControlCenter.getInstance().setmPrivacyXieyiUrl(privacy_url);//获取隐私政策地址

                String main_url = res.data.optString("gameUrl");
                ControlCenter.getInstance().setmGameUrl(main_url);//获取主地址


                // The reply must contain sdkchannel with an account string. Without it an
                // exception skips every remaining step: purse state, reward flag and the update
                // check.
                String channelAccount = res.data.optJSONObject("sdkchannel").getString("account");
                ControlCenter.getInstance().getBaseInfo().platformChannel = channelAccount;
                LogUtil.d("channel platform = "+ControlCenter.getInstance().getBaseInfo().platformChannel);

                String purseState = res.data.optString("purseState");
                // Only the exact value "open" turns the purse flag on. Nothing here turns it off,
                // so a true set earlier stays true.
                if(purseState.equals("open")){
                    ControlCenter.getInstance().mPurseState = true;
                }

                // optInt returns 0 when reward_report is missing or not numeric.
                int rewardState = res.data.optInt("reward_report");
                ControlCenter.getInstance().mRewardReport = rewardState;
                LogUtil.d("channel redpack = state = "+ControlCenter.getInstance().mPurseState + " mRewardReport=" + ControlCenter.getInstance().mRewardReport);


                // upsdk must be present, otherwise the optInt call throws and the update check
                // never runs.
                JSONObject upsdk = res.data.optJSONObject("upsdk");
                int forceLevel = upsdk.optInt("force_level");
                String downloadUrl = upsdk.optString("apk_url");

                UpdateHelper.getInstance().mForceLevel = forceLevel;
                UpdateHelper.getInstance().mDownloadUrl = downloadUrl;
                // The update check runs last, after the force level and download URL it reads are
                // set. The stored context must be an Activity; any other Context makes the cast
                // throw and the check is skipped.
                UpdateHelper.getInstance().checkUpdate((Activity )ControlCenter.getInstance().getmContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*初始化渠道*/
    public void initChannel() {
        // Sends the signed device payload under service sdk.game.initchannel (without
        // packageName). The only value used from the reply is data.account, which goes into
        // platformChannel whatever the state code is.
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String channnel = info.gChannnel;
        String UUID = info.UUID;

        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String model = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            if(decryptChannel == null){
                decryptChannel = "";
            }

            jsonObject.put("decryptChannel", decryptChannel);
            jsonObject.put("unDecryptChannel", unDecryptChannel);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("phoneModel", model);
            jsonObject.put("oldChannel", oldChannel);
            jsonObject.put("channel", channnel);
            jsonObject.put("udid", UUID);


            String service = "sdk.game.initchannel";
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, jsonObject);

            HttpResultData res = new HttpResultData();
            String postUrl = "https://portal.example/";

            Map<String, String> args = new HashMap<String, String>();
            args.put("service", service);
            args.put("appid", appId);
            args.put("androidId", info.androidId);
            args.put("data", jsonObject.toString());
            args.put("sign", sign);

            String result = HttpConnectionUtil.getHttp().postRequset(postUrl,
                    args);
            JSONObject jsonData = new JSONObject(result);

            res.state = jsonData.optJSONObject("state");
            res.data = jsonData.optJSONObject("data");

            Log.i("gameSDK:", "initchannel:" + res);

            // getString throws when data is null or account is missing; platformChannel then keeps
            // whatever value it had before.
            String channelAccount = res.data.getString("account");
            ControlCenter.getInstance().getBaseInfo().platformChannel = channelAccount;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录请求
     *
     * @param mName
     *            账号名
     * @param mPassWord
     *            密码
     * @return result 返回值
     */
    public HttpResultData login(String mName, String mPassWord) {
        // Delegates to the inherited accountLogin with the portal URL and three empty extra
        // arguments, logs the result and returns it, or null if anything throws.
        try {
            String service = "sdk.user.login";
            String postUrl = "https://portal.example/";
            HttpResultData res = accountLogin(mName, mPassWord, service, postUrl, "", "", "");

            LogUtil.e("login:"+res);

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 登录请求
     *
     * @param context 上下文
     * @param mMobile 手机号码
     * @param mCode 短信验证码
     * @return result 返回值
     */

    public HttpResultData loginMobile(Context context, String mMobile, String mCode, boolean register) {
        // Phone login against the gateway. The context is used only to read the stored
        // phone_check_code value.
        try {
            HttpResultData res = new HttpResultData();

            BaseInfo info = ControlCenter.getInstance().getBaseInfo();
            String channelId = info.gChannnel;
            String key = info.gAppKey;
            String appId = info.gAppId;
            String udid = info.UUID;
            String sid = info.gSessionId;
            String packages = info.packageName;
            String userAgent = System.getProperty("http.agent");
            InitInfo initInfo = InitInfo.getInstance();
            String androidVersion = initInfo.getAndroidVersion();


            // The emulator check is sent as the string "1" or "0".
            boolean emulator = SimulatorUtils.isEmulator;
            int isEmulator = 0;
            if(emulator)
                isEmulator = 1;

            String ttdid = info.ttdid;
            String ttiid = info.ttiid;
            String ttssid = info.ttssid;

            // A stored check code takes the place of the SMS code: with a stored value "abc" the
            // form gets checkcode=abc and no "code" field, so mCode is not sent. With nothing
            // stored, "code" carries mCode.
            String phoneCheckCode  = CommonFunctionUtils.getStringKeyForValue(context,"phone_check_code");

            Map<String, String> args = new HashMap<>();
            try {
                args.put("mobile",mMobile);
                args.put("sid",sid);
                args.put("imei1", info.gIMSI1);
                args.put("imei2", info.gIMSI2);
                args.put("packageName",packages);
                args.put("sdkVersion", info.sdkVersion);
                args.put("ua",userAgent);
                args.put("androidVersion",androidVersion);
                args.put("ttdid",ttdid);
                args.put("ttiid",ttiid);
                args.put("ttssid",ttssid);
                args.put("is_emulator",""+isEmulator);
                // codetype is always "login" here, whatever the register argument is.
                args.put("codetype","login");
                if(!(TextUtils.isEmpty(phoneCheckCode))){
                    args.put("checkcode",phoneCheckCode);
                }else{
                    args.put("code",mCode);
                }

                String result = BHttpUtil.getInstance().post("https://gateway.example/api/user/mobilelogin", args);
                LogUtil.i("getResult============: "+result);
                JSONObject jsonData = new JSONObject(result);
                res.state = jsonData.optJSONObject("state");

                int code = jsonData.optJSONObject("state").getInt("code");// 服务器返回的状态码，1 为成功
                // On a non-1 code, data is set to an empty object, so callers can read data
                // without a null check while the error stays in state.
                if(code==1){
                    res.data = jsonData.optJSONObject("data");
                }else{
                    res.data = new JSONObject("{}");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 注册请求
     *
     * @param mName
     *            账号名
     * @param mPassWord
     *            密码
     * @return result 返回值
     */
    public HttpResultData register(String mName, String mPassWord) {
        try {
            HttpResultData res = fastRegister(mName, mPassWord);

            LogUtil.e("register:"+res);

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 快速注册，账号名为空时使用本地保存的账号
     */

    private HttpResultData fastRegister(String mName, String mPassWord) {

        // Builds a gateway registration form; the result follows the same rule as loginMobile:
        // data on code 1, an empty object otherwise, and null fields if the request fails.
        HttpResultData res = new HttpResultData();

        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String channelId = info.gChannnel;
        String key = info.gAppKey;
        String appId = info.gAppId;
        String udid = info.UUID;
        String sid = info.gSessionId;
        // Only the MD5 digest of the password goes into the form as passwd.
        String password = MD5.getMD5String(mPassWord);
        String packages = info.packageName;
        String userAgent = System.getProperty("http.agent");
        InitInfo initInfo = InitInfo.getInstance();
        String androidVersion = initInfo.getAndroidVersion();


        boolean emulator = SimulatorUtils.isEmulator;
        int isEmulator = 0;
        if(emulator)
            isEmulator = 1;

        String ttdid = info.ttdid;
        String ttiid = info.ttiid;
        String ttssid = info.ttssid;

        // An empty or null name falls back to the username in info.login, which notifyInitSDK may
        // have seeded from the server. Example: called with "" after a first launch that saved
        // u123, the form sends username=u123.
        if(mName==null||TextUtils.isEmpty(mName)){
            mName = info.login.getUserName();
        }



        Map<String, String> args = new HashMap<>();
        try {
            args.put("username",mName);
            args.put("passwd",password);
            args.put("channel",channelId);
            args.put("sid",sid);
            args.put("imei1", info.gIMSI1);
            args.put("imei2", info.gIMSI2);
            args.put("packageName",packages);
            args.put("androidVersion",androidVersion);
            args.put("ttdid",ttdid);
            args.put("ttiid",ttiid);
            args.put("ttssid",ttssid);
            args.put("is_emulator",""+isEmulator);
            String Channel_ID = initInfo.getChannel_ID();
            String LogicChannel = initInfo.getLogicChannel();
            String Manufacturer = initInfo.getManufacturer();
            String Model = initInfo.getModel();
            String U8OldChannel = initInfo.getU8OldChannel();
            // Empty string keeps decryptChannel present; the other channel and device fields are
            // sent as they are.
            if(Channel_ID==null){
                Channel_ID = "";
            }

            args.put("decryptChannel",Channel_ID);
            args.put("unDecryptChannel",LogicChannel);
            args.put("manufacturer",Manufacturer);
            args.put("phoneModel",Model);
            args.put("oldChannel",U8OldChannel);


            // 日志中不输出密码
            Map<String, String> logArgs = new HashMap<>(args);
            // The copy is edited, so the passwd entry stays in args and is still sent.
            logArgs.remove("passwd");
            LogUtil.i(logArgs.toString());



            String result = BHttpUtil.getInstance().post("https://gateway.example/api/user/reg", args);
            LogUtil.i("getResult============: "+result);
            JSONObject jsonData = new JSONObject(result);
            res.state = jsonData.optJSONObject("state");

            // getInt throws when state or code is missing; the catch below then returns res with
            // null state and data.
            int code = jsonData.optJSONObject("state").getInt("code");// 服务器返回的状态码，1 为成功
            if(code==1){
                res.data = jsonData.optJSONObject("data");
            }else{
                res.data = new JSONObject("{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }


    // sdk.user.mobileReg -> 账号短信注册
    public HttpResultData regPhone(String mobile, String pass, String code, String channel) {
        try {
            String service = "sdk.user.mobileReg";
            String postUrl = "https://portal.example/";
            // The extra map passes the plain password under "pwd" to the inherited getResult; the
            // mobile number fills both the first and third arguments.
            HashMap<String, Object> args = new HashMap<String, Object>();
            args.put("pwd", pass);
            HttpResultData res = getResult(mobile, pass, mobile, code, service, postUrl, "", "", "", args);

            LogUtil.e("regPhone:"+res);

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // 发送短信验证码-login
    public String sendAuthMsg(String mobile) {

        // The three SMS senders differ only in the type string given to getAuthCode: "login",
        // "bindmobile" or "findpwd". Each returns the string form of the result object, not parsed
        // fields, and has no try block.
        HttpResultData res = getAuthCode(mobile, mobile, "login");

        LogUtil.e("sendAuthMsg:"+res);

        return res.toString();
    }

    // 发送短信验证码-bindmobile
    public String sendBindAuthMsg(String mobile) {

        HttpResultData res = getAuthCode(mobile, mobile, "bindmobile");

        LogUtil.e("sendAuthMsg:"+res);

        return res.toString();
    }

    // 发送短信验证码-findpwd
    public String sendFindAuthMsg(String mobile) {

        HttpResultData res = getAuthCode(mobile, mobile, "findpwd");

        LogUtil.e("sendAuthMsg:"+res);

        return res.toString();
    }

    // sdk.user.checkUserMobileCode -> 短信验证
    public HttpResultData checkAuthMsg(String mobile, String code,
                                       String authType) {
        try {
            String service = "sdk.user.checkUserMobileCode";
            String postUrl = "https://portal.example/";

            // Sends the verification through getResult with an empty password and the mobile
            // number in both account positions.
            HttpResultData res = getResult(mobile, "", mobile, code,
                    service, postUrl, "", "", "");

            LogUtil.e("checkAuthMsg:"+res);

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 绑定手机
    public HttpResultData bindingPhone(String mPhone, String code, String pwd) {
        try {
            // Thin wrapper around the inherited bindMobile that logs the result and returns null
            // if it throws.
            HttpResultData res = bindMobile(mPhone, code, pwd);

            LogUtil.e("bindingPhone:"+res);

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // sdk.user.updatePwd -> 重置密码
    public HttpResultData resetPassword(String userName, String newPass,
                                        String oldPass) {
        try {
            String service = "sdk.user.updatePwd";
            String postUrl = "https://portal.example/";
            String code = "";
            String mobile = "";
            // The old password authorises this change, so the mobile and code arguments are sent
            // blank.
            HttpResultData res = resetPwd(userName, newPass, oldPass, mobile, code,
                    service, postUrl, "", "", "");
            LogUtil.e("resetPassword:"+res);

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // sdk.user.updatePwdByMobile -> 短信验证码重置密码
    public HttpResultData resetPasswordByMobile(String mobile, String code,
                                                String newPass) {
        try {
            String service = "sdk.user.updatePwdByMobile";
            String postUrl = "https://portal.example/";
            // Argument order differs from resetPwd: the new password comes before the code, and
            // the service name comes before an empty string and the URL.
            HttpResultData res = resetPwdByPhone(mobile, newPass, code, service,
                    "", postUrl, "", "");

            LogUtil.e("resetPassword:"+res);

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // sdk.game.payUpload -> 上传支付信息
    public boolean checkpayUpload(String price, String cpOrder, String roleId,
                                  String serverId) {
        // Signs and posts the order details together with the device payload and uid, then returns
        // the server's "upload" flag.
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String channnel = info.gChannnel;
        String UUID = info.UUID;
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");
        String uid = info.gUid;

        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String model = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            if(decryptChannel == null){
                decryptChannel = "";
            }

            jsonObject.put("decryptChannel", decryptChannel);
            jsonObject.put("unDecryptChannel", unDecryptChannel);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("phoneModel", model);
            jsonObject.put("oldChannel", oldChannel);
            jsonObject.put("channel", channnel);
            jsonObject.put("udid", UUID);
            jsonObject.put("packageName", packageName);

            jsonObject.put("oaid", info.oaId);
            jsonObject.put("imei", info.gIMSI1);
            jsonObject.put("sdkVersion", info.sdkVersion);
            jsonObject.put("ua",userAgent);
            jsonObject.put("uid", uid);

            jsonObject.put("price", price);
            jsonObject.put("orderId", cpOrder);
            jsonObject.put("roleId", roleId);
            jsonObject.put("serverId", serverId);


            String service = "sdk.game.payUpload";
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, jsonObject);

            HttpResultData res = new HttpResultData();
            String postUrl = "https://portal.example/";

            Map<String, String> args = new HashMap<String, String>();
            args.put("service", service);
            args.put("appid", appId);
            args.put("androidId", info.androidId);
            args.put("data", jsonObject.toString());
            args.put("sign", sign);

            String result = HttpConnectionUtil.getHttp().postRequset(postUrl,
                    args);


            Log.i("gameSDK:", "checkpayUpload:" + result);

            JSONObject jsonData = new JSONObject(result);

            res.state = jsonData.optJSONObject("state");
            res.data = jsonData.optJSONObject("data");

            // Boolean.parseBoolean is true only for "true" in any letter case, so "false", "1" or
            // "" all give false.
            if (res.data != null) {
                String upload = res.data.getString("upload");
                return Boolean.parseBoolean(upload);
            }
        } catch (Exception e) {
        }
        // Any failure or a reply without data gives true, so by default the upload is treated as
        // allowed.
        return true;
    }


    // sdk.game.sdkUploadCheck
    public boolean sdkUploadCheck() {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String channnel = info.gChannnel;
        String UUID = info.UUID;
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");

        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String model = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            if(decryptChannel == null){
                decryptChannel = "";
            }

            jsonObject.put("decryptChannel", decryptChannel);
            jsonObject.put("unDecryptChannel", unDecryptChannel);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("phoneModel", model);
            jsonObject.put("oldChannel", oldChannel);
            jsonObject.put("channel", channnel);
            jsonObject.put("packageName", packageName);

            jsonObject.put("oaid", info.oaId);
            jsonObject.put("imei", info.gIMSI1);
            jsonObject.put("sdkVersion", info.sdkVersion);
            jsonObject.put("ua",userAgent);

            // Signs and posts the device payload; the reply is only logged and never parsed.
            String service = "sdk.game.sdkUploadCheck";
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, jsonObject);

            HttpResultData res = new HttpResultData();
            String postUrl = "https://portal.example/";

            Map<String, String> args = new HashMap<String, String>();
            args.put("service", service);
            args.put("appid", appId);
            args.put("androidId", info.androidId);
            args.put("data", jsonObject.toString());
            args.put("sign", sign);

            String result = HttpConnectionUtil.getHttp().postRequset(postUrl,
                    args);

            Log.i("gameSDK:", "sdkUploadCheck:" + result);

            // Returns true on every path, whatever the server answers or whether the request
            // fails.
            return true;

        } catch (Exception e) {
        }
        return true;
    }

    // 实名认证
    public String IDVerification(String uname, String realName, String cardID) {
        // Sends the username, real name and ID card number as plain gateway form fields, unsigned.
        Map<String, String> args = new HashMap<String, String>();
        args.put("username", uname);
        args.put("truename", realName);
        args.put("idcard", cardID);

        String result = "";
        try {
            String postUrl = "https://gateway.example/api/user/bindreadname";
            result = BHttpUtil.getInstance().post(postUrl,args);
            Log.i("gameSDK:", "idverification:" + result);
            // The raw reply string is returned unparsed; on an exception the method returns "".
            return result;
        }catch (Exception e) {
        }


        return result;
    }

    /*检查领取福利*/
    public  String checkUserReward() {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appId = info.gAppId;
        String UUID = info.UUID;
        // loginResult must be set, which normally means a login has finished; this read is outside
        // the try block, so a null value throws to the caller.
        String userName = info.loginResult.getUsername();

        // Role and server ids default to "0" when extraData is missing or its value is empty.
        // Example: extraData with role "r9" and an empty server id sends role_id=r9 and
        // server_id=0.
        String roleId = "0";
        if (info.extraData != null) {
            if (!TextUtils.isEmpty(info.extraData.getRoleID())) {
                roleId = info.extraData.getRoleID();
            }
        }

        String serverId = "0";
        if (info.extraData != null) {
            if (!TextUtils.isEmpty(info.extraData.getServerID())) {
                serverId = info.extraData.getServerID();
            }
        }


        try {
            String postUrl = "https://bonus.example/api.php";

            Map<String, String> args = new HashMap<String, String>();
            // Fixed protocol value sent as is with each reward check.
            args.put("protocol", "-1001");
            args.put("user_name", userName);
            args.put("game_id", appId);
            args.put("role_id", roleId);
            args.put("server_id", serverId);
            args.put("uuid",UUID);

            String result = HttpConnectionUtil.getHttp().postRequset(postUrl,
                    args);

            Log.i("gameSDK:", "checkUserReward:" + result);

            // Returns the raw reply string for the caller to parse; "" on failure.
            return result;
        } catch (Exception e) {
        }


        return "";
    }

    // sdk.info.getCustomerService -> 获取客服联系方式
    public String getKefuUrl() {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appKey = info.gAppKey;
        String appId = info.gAppId;
        String channnel = info.gChannnel;
        String UUID = info.UUID;
        String packageName = info.packageName;
        String uid = info.gUid;

        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String model = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            if(decryptChannel == null){
                decryptChannel = "";
            }

            jsonObject.put("decryptChannel", decryptChannel);
            jsonObject.put("unDecryptChannel", unDecryptChannel);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("phoneModel", model);
            jsonObject.put("oldChannel", oldChannel);
            jsonObject.put("channel", channnel);
            jsonObject.put("udid", UUID);
            jsonObject.put("packageName", packageName);

            // Adds uid, username and role details. Without extraData every role field is the
            // string "0", and the sign below covers these fields too.
            jsonObject.put("uid", uid);
            jsonObject.put("username", info.userName);
            ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
            if (extraData != null) {
                jsonObject.put("serverid", extraData.getServerID());
                jsonObject.put("servername", extraData.getServerName());
                jsonObject.put("roleid", extraData.getRoleID());
                jsonObject.put("rolename", extraData.getRoleName());
                jsonObject.put("rolelevel", extraData.getRoleLV());
            } else {
                jsonObject.put("serverid", "0");
                jsonObject.put("servername", "0");
                jsonObject.put("roleid", "0");
                jsonObject.put("rolename", "0");
                jsonObject.put("rolelevel", "0");
            }
            // This request sends the fixed string "3.1.1" as sdkVersion, not info.sdkVersion as
            // init does.
            jsonObject.put("sdkVersion","3.1.1");


            String service = "sdk.info.getCustomerService";
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, jsonObject);

            HttpResultData res = new HttpResultData();
            String postUrl = "https://portal.example/";

            Map<String, String> args = new HashMap<String, String>();
            args.put("service", service);
            args.put("appid", appId);
            args.put("androidId", info.androidId);
            args.put("data", jsonObject.toString());
            args.put("sign", sign);

            String result = HttpConnectionUtil.getHttp().postRequset(postUrl,
                    args);
            JSONObject jsonData = new JSONObject(result);

            res.state = jsonData.optJSONObject("state");
            res.data = jsonData.optJSONObject("data");

            Log.i("gameSDK:", "getCenterUrl:" + res.data);

            // Only code 1 returns a URL; any other code gives "". A missing state object throws,
            // and the catch also returns "".
            int code = res.state.optInt("code", 0); // 服务器返回的状态码，1 为成功
            if (code == 1) {
                // optString gives "" when service_url is absent, so a success without a URL also
                // yields "".
                return res.data.optString("service_url");
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    // 获取微信公众号信息
    public JSONObject getWxPublicInfo() {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String uid = info.gUid;

        // Posts only the uid to the gateway and returns the reply's data object, or null when data
        // is missing or the request fails.
        Map<String, String> args = new HashMap<String, String>();
        args.put("uid", uid);


        try {
            HttpResultData res = new HttpResultData();


            String result = BHttpUtil.getInstance().post("https://gateway.example/api/game/getwxinfo", args);


            Log.i("gameSDK:", "checkUpload:" + result);

            JSONObject jsonData = new JSONObject(result);

            res.state = jsonData.optJSONObject("state");
            res.data = jsonData.optJSONObject("data");

            if (res.data != null) {
                return res.data;
            }
        } catch (Exception e) {
        }


        return null;
    }

    // 上传支付信息，返回服务器给出的金额
    public float checkpayUploadV2(float price, String cpOrder, String roleId,
                                  String serverId) {

        // Returns -10 when the server says the upload is not allowed, the server's price when it
        // sends one, and the caller's price in every failure case.
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String appKey = info.gAppKey;
        String uid = info.gUid;
        String username = info.userName;

        Map<String, String> args = new HashMap<String, String>();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String oldChannel = initInfo.getU8OldChannel();
            args.put("uid", uid);
            args.put("username", username);
            // The float is turned into text by concatenation, so 6.0f is sent as "6.0".
            args.put("price", price+"");

            String result = BHttpUtil.getInstance().post("https://gateway.example/api/game/payupload", args);

            HttpResultData res = new HttpResultData();


            Log.i("gameSDK:", "checkpayUpload:" + result);

            JSONObject jsonData = new JSONObject(result);

            res.state = jsonData.optJSONObject("state");
            res.data = jsonData.optJSONObject("data");

            // getString throws when data is null or upload is missing, which drops to the final
            // return of the original price. Example with price 6.0: upload "false" gives -10;
            // upload "true" with price "5.4" gives 5.4; an unreadable reply gives 6.0.
            String upload = res.data.getString("upload");
            if(!Boolean.parseBoolean(upload)){
                return -10;
            }
            if (res.data != null) {
                // The price string must parse as a float; a NumberFormatException is caught and
                // the caller's price is returned.
                String ratePrice = res.data.getString("price");
                LogUtil.d("请求金额："+ Float.parseFloat(ratePrice));
                return Float.parseFloat(ratePrice);
            }
        } catch (Exception e) {
        }
        return price;
    }


    /**
     * Sends the channel and device fields with the uid as plain gateway form fields and returns
     * the server's upload flag.
     */
    public boolean uploadCheck() {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        String channnel = info.gChannnel;
        String UUID = info.UUID;
        String packageName = info.packageName;
        String userAgent = System.getProperty("http.agent");
        String uid = info.gUid;

        Map<String, String> args = new HashMap<String, String>();
        InitInfo initInfo = InitInfo.getInstance();
        String Channel_ID = initInfo.getChannel_ID();
        String LogicChannel = initInfo.getLogicChannel();
        String androidVersion = initInfo.getAndroidVersion();
        String manufacturer = initInfo.getManufacturer();
        String model = initInfo.getModel();
        String U8OldChannel = initInfo.getU8OldChannel();

        if(Channel_ID==null){
            Channel_ID = "";
        }
        args.put("decryptChannel", Channel_ID);
        args.put("unDecryptChannel", LogicChannel);
        args.put("androidVersion", androidVersion);
        args.put("manufacturer", manufacturer);
        args.put("phoneModel", model);
        args.put("oldChannel", U8OldChannel);
        args.put("uid", uid);

        HttpResultData res = new HttpResultData();

        // The post sits outside the try block, so anything it throws reaches the caller instead of
        // producing the default true.
        String result = BHttpUtil.getInstance().post("https://gateway.example/api/game/sdkuploadcheck", args);

        Log.i("gameSDK:", "checkUpload:" + result);
        try {
            JSONObject jsonData = new JSONObject(result);

            res.state = jsonData.optJSONObject("state");

            res.data = jsonData.optJSONObject("data");

            // As in checkpayUpload, only "true" in any case gives true; a reply without data, or a
            // parse failure, falls through to true.
            if (res.data != null) {
                String upload = res.data.getString("upload");

                return Boolean.parseBoolean(upload);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }



}
