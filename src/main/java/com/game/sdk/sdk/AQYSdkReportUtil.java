/*
 * Forwards game lifecycle events (start, register, login, logout, role changes, payment, resume,
 * destroy) to the QiLinTrans reporting library. For start, register and payment it also reports to
 * the game's own server through SystemService.sendAdReport2Server on a new background thread. All
 * state lives in a lazily created singleton: init reads a key and an id from manifest meta-data
 * and sets isInit, and every reporting method does nothing until init has succeeded. Payment first
 * asks the backend's report endpoint whether the order should be reported, and uploads the
 * purchase only when the reply says so.
 */
package com.game.sdk.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.IOaidObserver;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.net.model.AdReportRecord;
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.ReportReturn;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.net.service.SystemService;
import com.game.sdk.okhttp.OKHttpUtils;
import com.game.sdk.okhttp.ResultCallback;
import com.game.sdk.util.CommonUtil;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AQYSdkReportUtil {
    private static AQYSdkReportUtil instance;
    private static Context mContext;
    private static IOaidObserver.Oaid mOaid;
    private static final String TAG = AQYSdkReportUtil.class.getSimpleName();
    /**
     * Set only by init, and checked first by every reporting method; true once QiLinTrans.init has
     * been called with a usable id.
     */
    private boolean isInit = false;
    /**
     * Shared by the background threads that send the server-side ad reports.
     */
    SystemService service = new SystemService();

    /**
     * Created on the first call, and later calls return the same object, so init must run on this
     * object before any report here does anything.
     */
    public static AQYSdkReportUtil getInstance() {
        if (instance == null) {
            instance = new AQYSdkReportUtil();
        }
        return instance;
    }

    public void init(Application context) {
        mContext = context;
        Log.i(TAG, "----------- 爱奇艺 sdk初始化开始 -------------");

        String aqySdkKey = CommonUtil.getStringFromMateData(context, "LLHY_AQY_KEY");
        String aqySdkId = CommonUtil.getStringFromMateData(context, "LLHY_AQY_ID");

        // Reporting is enabled only when the key is not the literal text "null" and the id is
        // non-null, not "null" and not empty; anything else takes the else branch.
        if (!aqySdkKey.equals("null") && aqySdkId != null && !aqySdkId.equals("null") && !TextUtils.isEmpty(aqySdkId)) {
            Log.i(TAG, "爱奇艺上报初始化... ");
            // 元数据中的 id 带一个前缀字符，需去掉
            aqySdkId = aqySdkId.substring(1);
            QiLinTrans.setDebug(TransParam.LogLevel.LOG_INFO, false, "");
            QiLinTrans.init(context, aqySdkId);
            isInit = true;
            Log.i(TAG, "爱奇艺上报初始化成功" + aqySdkId);
        } else {
            Log.i(TAG, "---- AQY_APPID is null ---- ");
            // Cleared explicitly, so a later init with unusable meta-data turns reporting off
            // again.
            isInit = false;
        }
    }


    /**
     * Once initialized, sends the server report tagged "act" with code "16" for the current login;
     * no permission result is read here.
     */
    public void OnRequestPermissionsResult() {

        if (isInit) {
            Log.i(TAG, "启动上报成功");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The record and uid are read when the worker thread runs, so they reflect the
                    // login info at that moment rather than at the call.
                    AdReportRecord record = LiulianSdkCenter.getInstance().getRecordInfo();
                    record.setUid(LiulianSdkCenter.getInstance().getLoginInfo().getUid());
                    service.sendAdReport2Server(
                            LiulianSdkCenter.getInstance().getLoginInfo(),
                            record,
                            "16",
                            "act",
                            "",
                            ""
                    );
                }
            }).start();
        }
    }


    /**
     * 注册上报爱奇艺
     *
     * @param method  登录方式
     * @param uname
     * @param loginReturn
     */
    public void registReport(String method, String uname, LoginReturn loginReturn) {
        if (isInit) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The account name is the only field of the "register" payload.
                jsonObject.put("account", uname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //注册事件
            QiLinTrans.uploadTrans("register", jsonObject);
            Log.i(TAG, "爱奇艺注册上报成功");
            // The server report is sent whether or not uploadTrans succeeded, and it uses the
            // caller's loginReturn for the uid as well.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdReportRecord record = LiulianSdkCenter.getInstance().getRecordInfo();
                        // The uid comes from the loginReturn passed in, not from the stored login
                        // info, and uname is sent as the last argument of the "reg" report.
                        record.setUid(loginReturn.getUid());
                        service.sendAdReport2Server(
                                loginReturn,
                                record,
                                "16",
                                "reg",
                                "",
                                uname
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 支付上报
     */
    public void payReport(final LiulianPayInfo payParams) {
        if (isInit) {


            LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();

            Map<String, String> params = new HashMap<>();
            // The backend query carries the current login's uid, the platform site id as adId, and
            // the order number.
            params.put("uid", loginInfo.getUid());
            params.put("adId", String.valueOf(LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id()));//第三方 id
            // A null or empty order id falls back to LlhyAdSDK's order id; for example, an empty
            // string from getOrderID sends LlhyAdSDK's id instead.
            if (payParams.getOrderID() != null && !TextUtils.isEmpty(payParams.getOrderID())) {
                params.put("orderNo", payParams.getOrderID()); //第三方订单号
            } else {
                params.put("orderNo", LlhyAdSDK.getInstance().getOrderId());
            }

            Log.e("payReport","============ payReport()" + BaseService.URL);
            // A null or empty base URL is replaced by a fixed default and written back into the
            // static BaseService.URL, so later requests use it as well.
            if (BaseService.URL==null||TextUtils.isEmpty(BaseService.URL)) {
                BaseService.URL="https://api.sdk-backend.example";
            }

            // Both channel reports happen only inside the success callback of this request.
            OKHttpUtils.getInstance().doPost(params, BaseService.URL + "/paycenter/pay/v2/report", new ResultCallback<
                    BaseModel<ReportReturn>>() {

                @Override
                public void httpSuccess(BaseModel<ReportReturn> model) {

                    Log.i(TAG,  String.valueOf(model.getData()));
                    // All three must hold: code 200, a non-null data object, and isNeedreport
                    // true; for example, code 200 with isNeedreport false only logs.
                    if (model.getCode() == 200 && model.getData() != null && model.getData().isNeedreport()) {

                        try {

                            JSONObject params = new JSONObject();
                            // The price goes into the purchase payload as money.
                            params.put("money", payParams.getPrice());
                            //付费事件
                            QiLinTrans.uploadTrans("purchase", params);

                            Log.i(TAG, "爱奇艺支付上报成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AdReportRecord record = LiulianSdkCenter.getInstance().getRecordInfo();
                                    record.setUid(LiulianSdkCenter.getInstance().getLoginInfo().getUid());
                                    service.sendAdReport2Server(
                                            LiulianSdkCenter.getInstance().getLoginInfo(),
                                            record,
                                            "16",
                                            "pay",
                                            payParams.getOrderID() + "",
                                            payParams.getPrice() + ""
                                    );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    } else {
                        Log.i(TAG, "爱奇艺支付无需上报");
                    }
                }

                @Override
                public void httpFail(int httpCode, final String errorMsg) {
                    // A failed request is only logged, and neither channel report is made.
                    Log.i(TAG,  "" + errorMsg);

                }
            });

        }
    }


    /**
     * 登录上报  登录接口调用成功后调用此接口
     */
    public void loginReport(String method) {
        if (isInit) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", method);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uploads the "login" event to QiLinTrans; login sends no server report.
            QiLinTrans.uploadTrans("login");
            Log.i(TAG, "爱奇艺login上报成功");
        }
    }

    /**
     * 退出登录上报  退出登录成功后调用此接口
     *
     * @param method
     */
    public void logoutReport(String method) {
        if (isInit) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", method);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uploads "logout" to QiLinTrans; logout sends no server report.
            QiLinTrans.uploadTrans("logout");
            Log.i(TAG, "爱奇艺logout上报成功");
        }

    }


    /**
     * 角色信息上报  角色进入游戏以及角色升级后调用此接口
     *
     * @param roleInfo
     */
    public void roleReport(LiulianRoleInfo roleInfo) {
        if (isInit) {
            // dataType 1 uploads "create_role" and 2 uploads "upgrade"; any other value uploads
            // nothing, though the log line below is still written.
            if (roleInfo.getDataType() == 1) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("role_name", roleInfo.getRoleName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QiLinTrans.uploadTrans("create_role");
            } else if (roleInfo.getDataType() == 2) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("role_name", roleInfo.getRoleName());
                    jsonObject.put("role_level", roleInfo.getRoleLevel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QiLinTrans.uploadTrans("upgrade");
            }
            Log.i(TAG, "爱奇艺角色信息上报成功");
        }
    }

    /**
     * 可通过 onResume 记录应用停留时长。
     */
    public void onResume() {
        if (isInit) {
            // Forwarded only after init, so calls made before it are dropped.
            QiLinTrans.onResume();
        }
    }

    public void onDestroy() {
        if (isInit) {
            // Only runs when initialized; exitAppReport also reaches this call.
            QiLinTrans.onDestroy();
            Log.i(TAG, "爱奇艺destroy上报成功");
        }
    }

    public static void customEventReport() {
    }

    /**
     * 设置用户唯一id
     *
     * @param userUniqueID
     */
    public void setUserUniqueID(String userUniqueID) {

        if (isInit) {
            // Only logs the id; nothing is passed to QiLinTrans.
            Log.i("tfz","------设置用户唯一id-----------"+userUniqueID);
        }
    }


    /**
     * 退出游戏上报
     */
    public void exitAppReport() {
        if (isInit) {
            //注销
            onDestroy();
            Log.i(TAG, "退出游戏上报成功");
        }

    }


    public void setOaid() {

    }
}
