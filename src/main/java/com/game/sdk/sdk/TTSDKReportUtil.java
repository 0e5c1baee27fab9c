/*
 * Sends account, payment, role and lifecycle events to the AppLog SDK and mirrors registration and
 * payment to the game's server through SystemService, tagged "3". init reads an app id and name
 * from manifest metadata. Only when both are present does it initialise AppLog and set isInit. The
 * register, pay, login, role and user-id methods return early otherwise. onResume, onPause,
 * customEventReport and setOaid call AppLog without that check. Payments are first checked with
 * the pay report endpoint, and the purchase event and server mirror go out only when the reply
 * asks for them.
 */
package com.game.sdk.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.net.model.AdReportRecord;
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.ReportReturn;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.net.service.SystemService;
import com.game.sdk.okhttp.OKHttpUtils;
import com.game.sdk.okhttp.ResultCallback;
import com.game.sdk.util.CommonUtil;
import com.game.sdk.util.Logs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSDKReportUtil {
    private static final String TAG = TTSDKReportUtil.class.getSimpleName();
    SystemService service = new SystemService();
    private static TTSDKReportUtil instance;
    private static Context mContext;
    private static IOaidObserver.Oaid mOaid;

    private static int TT_ID;

    private static String TT_NAME;

    public static TTSDKReportUtil getInstance() {
        if (instance == null) {
            instance = new TTSDKReportUtil();
        }
        return instance;
    }

    /**
     * Set only after AppLog.init. A later init with missing metadata resets it to false.
     */
    private boolean isInit = false;

    public void init(Context mContext) {
        this.mContext = mContext;
        Logs.log("mContext-->>" + this.mContext);
        TT_NAME = CommonUtil.getStringFromMateData(mContext, "LLHY_TT_NAME");
        TT_ID = CommonUtil.getIntFromMateData(mContext, "LLHY_TT_ID");

        // An id of 0 means the metadata is missing or unreadable; either value missing leaves the
        // reporter disabled.
        if (TT_ID == 0 || TextUtils.isEmpty(TT_NAME)) {
            isInit = false;
            return;
        }

        final InitConfig config = new InitConfig(TT_ID + "", TT_NAME + "");
        config.setUriConfig(0);
        config.setLogger((msg, throwable) -> Log.d(TAG, msg, throwable));
        config.setEnablePlay(true);
        config.setAutoStart(true);

        // AppLog starts with the Context saved above, so the caller's Context is the one the SDK
        // keeps.
        AppLog.init(this.mContext, config);
        Log.i(TAG, TT_ID + "-" + TT_NAME);
        isInit = true;
        Log.i(TAG, "头条上报初始化成功");
    }

    public void registReport(String regType, String uname, LoginReturn loginReturn) {
        if (isInit == false) {
            return;
        }
        //平台注册上报
        GameReportHelper.onEventRegister(regType, true);
        Log.i(TAG, "注册上报成功");
        // The mirror runs off the calling thread, takes the uid from the new account's
        // loginReturn, and prints and drops any exception.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdReportRecord recordInfo = LiulianSdkCenter.getInstance().getRecordInfo();
                    recordInfo.setUid(loginReturn.getUid());
                    service.sendAdReport2Server(loginReturn, recordInfo, "3", "reg", "", uname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }


    public void payReport(final LiulianPayInfo payParams) {
        if (isInit == false) {
            return;
        }
        // These run on the calling thread with no catch, so null login or platform info throws to
        // the caller.
        LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
        Map map = new HashMap<>();
        map.put("uid", loginInfo.getUid());
        map.put("adId", LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id());
        // A null or empty order id falls back to LlhyAdSDK's stored order id. An empty
        // BaseService.URL is then replaced by the default and written back.
        if (payParams.getOrderID() != null && TextUtils.isEmpty(payParams.getOrderID()) == false) {
            map.put("orderNo", payParams.getOrderID());
        } else {
            map.put("orderNo", LlhyAdSDK.getInstance().getOrderId());
        }
        Log.e("payReport", "============ payReport()" + BaseService.URL);
        if (BaseService.URL == null || TextUtils.isEmpty(BaseService.URL)) {
            BaseService.URL = "https://api.gamesdk.example";
        }
        OKHttpUtils.getInstance().doPost(map, BaseService.URL + "/paycenter/pay/v2/report", new ResultCallback<BaseModel<ReportReturn>>() {
            @Override
            public void httpSuccess(BaseModel<ReportReturn> model) {
                Log.i(TAG, model.getData() + "");
                // All three must hold: code 200, non-null data, and needreport true. Otherwise
                // neither the purchase event nor the mirror is sent.
                if (model.getCode() == 200 && model.getData() != null && model.getData().isNeedreport()) {
                    try {
                        // The product name fills both the type and name arguments, the buy count
                        // and price come from the pay info, and the success flag is true. A
                        // failure here still lets the mirror run.
                        GameReportHelper.onEventPurchase(payParams.getProductName() + "", payParams.getProductName() + "", payParams.getProductId() + "", payParams.getBuyNum(), "llhy", "￥", true, payParams.getPrice());
                        Log.i(TAG, "支付上报成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdReportRecord recordInfo = LiulianSdkCenter.getInstance().getRecordInfo();
                                recordInfo.setUid(LiulianSdkCenter.getInstance().getLoginInfo().getUid());
                                // The order number is the pay info's own, without the fallback
                                // used in the request. The extra field is the price with the
                                // product name appended directly, so a price of 6 and name Gems
                                // give "6Gems".
                                service.sendAdReport2Server(LiulianSdkCenter.getInstance().getLoginInfo(), recordInfo, "3", "pay", payParams.getOrderID(), payParams.getPrice() + payParams.getProductName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                } else {
                    Log.i(TAG, "无需上报");
                }
            }

            @Override
            public void httpFail(int code, String message) {
                Log.i(TAG, message + "");
            }
        });
    }


    public void onResume(Context context) {
        AppLog.onResume(context);
    }

    public void onPause(Context context) {
        AppLog.onPause(context);
    }

    public void loginReport(String loginType) {
        if (isInit == false) {
            return;
        }
        Log.i(TAG, "头条登录上报");
        GameReportHelper.onEventLogin("" + loginType, true);
    }

    /**
     * Data type 1 reports role creation by id and 2 reports a level change. Every other type is
     * ignored.
     */
    public void roleReport(String roleId, int dataType, int level) {
        if (isInit == false) {
            return;
        }
        //角色创建
        if (dataType == 1) {
            GameReportHelper.onEventCreateGameRole(roleId);
        }
        //角色等级
        else if (dataType == 2) {
            GameReportHelper.onEventUpdateLevel(level);
        }
    }

    // 自定义事件上报
    public static void customEventReport() {
        JSONObject param = new JSONObject();
        try {
            param.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("custom_event", param);
    }

    /**
     * Ignored before a successful init; otherwise it passes the id straight to AppLog.
     */
    public void setUserUniqueID(String uniqueId) {
        if (isInit == false) {
            return;
        }
        Log.i("tfz", "------设置用户唯一id-----------" + uniqueId);
        AppLog.setUserUniqueID(uniqueId);
    }

    public void setOaid() {
        // The observer keeps the latest OAID AppLog delivers in the static mOaid, replacing any
        // earlier value.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                mOaid = oaid;
            }
        });
    }
}
