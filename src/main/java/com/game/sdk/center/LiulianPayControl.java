/*
 * Sends the SDK's pay-related HTTP requests: create an order, fetch the pay data for an order and
 * pay type, and query an order's payment result. Each is a POST through OKHttpUtils whose
 * BaseModel result is unwrapped and passed to the caller's HttpCallBack; on failure only the error
 * message is forwarded. The class is a lazily created singleton that also keeps one reusable pay
 * dialog. Order creation reads user and platform info from LiulianSdkCenter and signs the request
 * with an MD5 of selected fields plus a timestamp. Base URLs come from static fields on
 * BaseService, with defaults filled in when they are unset.
 */
package com.game.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.dialog.LiulianPayDialog;
import com.game.sdk.entity.LLUserInfo;
import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.FinalPayInfo;
import com.game.sdk.net.model.OrderInfo;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.okhttp.OKHttpUtils;
import com.game.sdk.okhttp.ResultCallback;
import com.game.sdk.util.common.MD5;

import java.util.HashMap;
import java.util.Map;

public class LiulianPayControl {

    private final static String TAG = LiulianPayControl.class.getSimpleName();
    private static LiulianPayControl instance;

    private LiulianPayDialog mPayDialog;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static LiulianPayControl getInstance() {
        if (instance == null) {
            instance = new LiulianPayControl();
        }
        return instance;
    }

    /**
     * The dialog is created once and reused, and each call replaces its pay info, so the most
     * recent payInfo is what it shows.
     */
    public LiulianPayDialog createPayDialog(Context context, LiulianPayInfo payInfo) {
        if (mPayDialog == null)
            mPayDialog = new LiulianPayDialog();
        mPayDialog.setPayInfo(payInfo);
        return mPayDialog;
    }

    public void requestOrderByService(Activity activity, LiulianPayInfo payInfo,
                                      final HttpCallBack<OrderInfo> httpCallBack) {

        Map<String, String> params = new HashMap<>();
        LLUserInfo userInfo = LiulianSdkCenter.getInstance().getUserInfo(activity);
        //游戏调登陆之后获得用户id
        if(userInfo.getUserID()!=null && !TextUtils.isEmpty(userInfo.getUserID())){
            params.put("uid", userInfo.getUserID());
        }else{
            params.put("uid", LiulianSdkCenter.getInstance().getmDeviceParam().getUid());
        }
        //需要传递的支付用参数

        params.put("uname", userInfo.getUserName());
        params.put("sessionid", userInfo.getUserToken());
        // Appending "" turns each value into a string. A null value is sent as the text "null".
        params.put("money", payInfo.getPrice()+"");
        params.put("extension", payInfo.getExtension()+"");

        params.put("rolename", payInfo.getRoleName()+"");
        params.put("roleid", payInfo.getRoleId()+"");
        params.put("rolelevel", payInfo.getRoleLevel()+"");
        params.put("serverid", payInfo.getServerId()+"");
        params.put("servername", payInfo.getServerName()+"");

        params.put("productid", payInfo.getProductId()+"");
        params.put("productname", payInfo.getProductName()+"");

        long time = System.currentTimeMillis();
        int agentid = LiulianSdkCenter.getInstance().getmPlatFormInfo().getAgentId();
        int site_id = LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id();
        int appid = LiulianSdkCenter.getInstance().getmPlatFormInfo().getAppId();
        // Concatenates price, user id, agent id, app id, site id, server id and time in that
        // order, without separators, and hashes the result. The same time value is sent in the
        // "time" parameter.
        String md5Str = payInfo.getPrice() + userInfo.getUserID() + agentid
                + appid + site_id + payInfo.getServerId() + time;
        params.put("sign", MD5.getMD5String(md5Str));
        params.put("time", time+"");
        params.put("md5Value", "");
        params.put("payType", "");

        // Order creation uses BaseService.BaseUrl, while the prepay and query calls below use
        // BaseService.URL.
        if(BaseService.BaseUrl==null){
            BaseService.BaseUrl = "https://api.gamesdk.example/api";
        }

        OKHttpUtils.getInstance().doPost(params, (BaseService.BaseUrl
                        + "/member/addOrder"),
                new ResultCallback<BaseModel<OrderInfo>>() {

                    @Override
                    public void httpSuccess(BaseModel<OrderInfo> baseModel) {
                        Log.i("llhy", "requestOrderByService-result:"+baseModel);
                        // Only the data part of the response reaches the caller.
                        httpCallBack.success(baseModel.getData());
                    }

                    @Override
                    public void httpFail(int errcode, String errmsg) {
                        httpCallBack.fail(errmsg);
                    }
                });
    }

    /**
     * 服务器获取支付信息
     *
     * @param payType
     */
    public void requestPayUrlFormServer(String payType,String orderId,
                                        final HttpCallBack<FinalPayInfo> httpCallBack) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("payType", payType);

        // Concatenates BaseService.URL as it stands, with no default applied here.
        // checkOrderPayResult and the web pay activity are where that default gets set.
        OKHttpUtils.getInstance().doPost(params, BaseService.URL
                        + "/paycenter/pay/prepay",
                new ResultCallback<BaseModel<FinalPayInfo>>() {

                    @Override
                    public void httpSuccess(BaseModel<FinalPayInfo> baseModel) {
                        Log.i("llhy", "requestPayUrlFormServer-result:"+baseModel);
                        httpCallBack.success(baseModel.getData());
                    }

                    @Override
                    public void httpFail(int errcode, String errmsg) {
                        httpCallBack.fail(errmsg);
                    }
                });
    }

    /**
     * 主动查询支付结果
     * @param orderId
     * @param httpCallBack
     */
    public void checkOrderPayResult(String orderId, final HttpCallBack<String> httpCallBack) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // Sets the default base on the shared static when it is null or empty, which also affects
        // later prepay calls.
        if(BaseService.URL == null || TextUtils.isEmpty(BaseService.URL))
            BaseService.URL = "https://api.gamesdk.example";

        OKHttpUtils.getInstance().doPost(params, BaseService.URL
                        + "/paycenter/pay/payQuery",
                new ResultCallback<BaseModel>() {

                    @Override
                    public void httpSuccess(BaseModel t) {
                        Log.i("llhy", "checkOrderPayResult-result:"+t);
                        // Reports the response message rather than its data.
                        httpCallBack.success(t.getMsg());;
                    }

                    @Override
                    public void httpFail(int errcode, String errmsg) {
                        httpCallBack.fail(errmsg);
                    }
                });
    }
}
