/*
 * Forwards game lifecycle, registration, payment and role events to the TurboAgent reporting
 * library. It mirrors activation, registration and payment to the game's own server through
 * SystemService, tagging each with "8". init reads an app id and name from manifest metadata and
 * sets isInit only when both are present. Every other reporting method returns early while isInit
 * is false, so init must run first. Payment is checked with the pay report endpoint first: the
 * agent's pay event and the server mirror go out only when the reply asks for them. Background
 * server calls run on new plain threads.
 */
package com.game.sdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.HashMap;
import java.util.Map;

public class KSSdkReportUtil implements IReport {
    private static final String TAG = KSSdkReportUtil.class.getSimpleName();
    /**
     * Created lazily by getInstance, so every caller shares one object and therefore one isInit
     * flag.
     */
    private static KSSdkReportUtil instance;
    private static Context mContext;
    private static int KS_ID;
    private static String KS_NAME;
    SystemService service = new SystemService();
    /**
     * Set only after TurboAgent.init completes. Each reporting method checks it before touching
     * the agent.
     */
    private boolean isInit = false;

    public static KSSdkReportUtil getInstance() {
        if (instance == null) {
            instance = new KSSdkReportUtil();
        }
        return instance;
    }

    @Override
    public void init(Context mContext) {
        this.mContext = mContext;
        // A missing or unreadable id comes back as 0, which the next check treats as absent.
        KS_ID = CommonUtil.getIntFromMateData(mContext, "LLHY_KS_ID");
        KS_NAME = CommonUtil.getStringFromMateData(mContext, "LLHY_KS_NAME");
        // Either value missing leaves the reporter disabled. A later init with bad metadata also
        // resets isInit to false, even after an earlier successful start.
        if (KS_ID == 0 || TextUtils.isEmpty(KS_NAME)) {
            isInit = false;
            return;
        }
        TurboConfig.TurboConfigBuilder builder = TurboConfig.TurboConfigBuilder.create(mContext)
                .setAppId(KS_ID + "")
                .setAppName(KS_NAME)
                .setAppChannel("1")
                .setOAIDProxy(new OAIDProxy() { // OAID 值获取
                    @Override
                    public String getOAID() {
                        return LiulianSdkCenter.getInstance().getmDeviceParam().getOaid();
                    }
                }).setEnableDebug(true);
        TurboConfig turboConfig = builder.build();
        TurboAgent.init(turboConfig);
        isInit = true;

        // Sent straight after a successful init, so each init with valid metadata reports one
        // activation.
        TurboAgent.onAppActive();
        Log.i(TAG, "快手onAppActive上报成功");

        // The activation mirror uses the current login and record info and leaves the order and
        // extra fields empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                service.sendAdReport2Server(LiulianSdkCenter.getInstance().getLoginInfo(), LiulianSdkCenter.getInstance().getRecordInfo(), "8", "act", "", "");
            }
        }).start();
    }

    public void onResumeReport(Activity context) {
        if (isInit == false) {
            return;
        }
        TurboAgent.onPageResume(context);
    }

    public void onPauseReport(Activity context) {
        if (isInit == false) {
            return;
        }
        TurboAgent.onPagePause(context);
    }

    @Override
    public void registReport(String regType, String uname, LoginReturn loginReturn) {
        if (isInit == false) {
            return;
        }
        TurboAgent.onRegister();
        Log.i(TAG, "快手注册上报成功");
        // The registration mirror runs off the calling thread. Its uid comes from the new
        // account's loginReturn, not the center's login info, and any exception is printed and
        // dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdReportRecord recordInfo = LiulianSdkCenter.getInstance().getRecordInfo();
                    recordInfo.setUid(loginReturn.getUid());
                    service.sendAdReport2Server(loginReturn, recordInfo, "8", "reg", "", uname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void payReport(LiulianPayInfo payParams) {
        if (isInit == false) {
            return;
        }
        // This runs on the calling thread with no catch, so a null login info or platform info
        // throws to the caller.
        LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
        Map map = new HashMap<>();
        map.put("uid", loginInfo.getUid());
        map.put("adId", LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id());
        // A null or empty order id falls back to the order id stored by LlhyAdSDK.setOrderId. For
        // example, an order id of "" sends whatever was last passed to setOrderId.
        if (payParams.getOrderID() != null && TextUtils.isEmpty(payParams.getOrderID()) == false) {
            map.put("orderNo", payParams.getOrderID());
        } else {
            map.put("orderNo", LlhyAdSDK.getInstance().getOrderId());
        }
        Log.e("payReport", "============ payReport()" + BaseService.URL);
        // An empty base URL is replaced by the default and written back to BaseService.URL, so
        // later requests use it too.
        if (BaseService.URL == null || TextUtils.isEmpty(BaseService.URL)) {
            BaseService.URL = "https://api.gamesdk.example";
        }
        OKHttpUtils.getInstance().doPost(map, BaseService.URL + "/paycenter/pay/v2/report", new ResultCallback<BaseModel<ReportReturn>>() {
            @Override
            public void httpSuccess(BaseModel<ReportReturn> model) {
                Log.i(TAG, model.getData() + "");
                // All three must hold: code 200, non-null data, and needreport true. Otherwise
                // nothing is reported to the agent or the server.
                if (model.getCode() == 200 && model.getData() != null && model.getData().isNeedreport()) {
                    try {
                        // Wrapped on its own so a failing agent call still lets the server mirror
                        // below run.
                        TurboAgent.onPay(payParams.getPrice());
                        Log.i(TAG, "快手支付上报成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdReportRecord recordInfo = LiulianSdkCenter.getInstance().getRecordInfo();
                                // The uid is read at callback time from the current login info,
                                // not from the map built before the request.
                                recordInfo.setUid(LiulianSdkCenter.getInstance().getLoginInfo().getUid());
                                // The order number is the one reported above, fallback included.
                                service.sendAdReport2Server(LiulianSdkCenter.getInstance().getLoginInfo(), recordInfo, "8", "pay", map.get("orderNo") + "", payParams.getPrice() + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Log.i(TAG, "快手无需上报");
                }
            }

            @Override
            public void httpFail(int code, String message) {
                Log.i(TAG, message + "");
            }
        });
    }

    public void onRoleData(LiulianRoleInfo info) {
        if (isInit == false) {
            return;
        }
        // Only data type 2 (create role, by name) and 4 (upgrade, by level) reach the agent. Other
        // types are ignored.
        if (info.getDataType() == 2) {
            TurboAgent.onGameCreateRole(info.getRoleName());
        } else if (info.getDataType() == 4) {
            int level = -1;
            try {
                // A level that is not an integer, such as "12a", throws here, so the upgrade event
                // is skipped rather than sent with a default.
                level = Integer.parseInt(info.getRoleLevel());
                TurboAgent.onGameUpgradeRole(level);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Logs only; price is not used and no event reaches the agent.
     */
    public void getOrderReport(int price) {
        if (isInit == false) {
            return;
        }
        Log.i(TAG, "快手onOrderSubmit上报成功");
    }
}
