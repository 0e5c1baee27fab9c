/*
 * Reports app start, registration, login, order completion and payment to the GDT action SDK
 * (GDTAction and ActionUtils). Registration and qualifying payments are also sent to the game's
 * server through SystemService on background threads. A lazily created singleton holds the state:
 * init reads a numeric id and a key from manifest meta-data and sets isInit, and every report
 * returns early until that has succeeded. On Android 6.0 and above, start reporting first checks
 * READ_PHONE_STATE. When it is missing, the permission is requested, and the host must pass the
 * grant results to OnRequestPermissionsResult, which either logs START_APP or opens the app's
 * settings page.
 */
package com.game.sdk.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  激活、登陆、注册、充值
 */
public class GdtSdkReportUtil implements IReport{

    private static GdtSdkReportUtil instance;
    private static Context mContext;
    /**
     * Read as an int, where 0 means the id is not configured.
     */
    private static int GDT_ID;
    private static String GDT_KEY;
    private static final String TAG = GdtSdkReportUtil.class.getSimpleName();
    private boolean isInit = false;
    SystemService service = new SystemService();
    public static GdtSdkReportUtil getInstance() {
        if (instance == null) {
            instance = new GdtSdkReportUtil();
        }
        return instance;
    }

    @Override
    public void init(Context mContext) {
        this.mContext = mContext;
        GDT_KEY = CommonUtil.getStringFromMateData(mContext,"LLHY_GDT_KEY");
        GDT_ID = CommonUtil.getIntFromMateData(mContext,"LLHY_GDT_ID");

        // A zero id or an empty key leaves reporting disabled and skips GDTAction.init; for
        // example, id 1234 with an empty key stops here.
        if (GDT_ID==0||TextUtils.isEmpty(GDT_KEY)){
            isInit = false;
            return;
        }

        // The SDK takes the id as a string, so the int is concatenated with "".
        GDTAction.init(mContext, GDT_ID + "", GDT_KEY);
        isInit = true;

        Log.i(TAG, "" + GDT_ID);
        Log.i(TAG, "GDT上报初始化成功");
    }

    /**
     * 上报开启
     *
     * @param activity
     */
    public void startApp(Activity activity) {
        if (!isInit) {
            return;
        }
        // On API 23 and above, START_APP is sent once READ_PHONE_STATE is granted: at once when it
        // already is, else from the grant callback below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            checkAndRequestPermission(activity);
        } else {
            // Below API 23, permissions are granted at install time, so START_APP is logged at
            // once.
            logAction("START_APP");
            Log.i(TAG, "GDT上报 START_APP 成功");
        }
    }


    /**
     * Lets callers check whether init succeeded before routing events here.
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * 注册上报广点通
     * @param method 登录方式
     * @param uname
     * @param loginReturn
     */
    @Override
    public void registReport(final String method, final String uname, final LoginReturn loginReturn) {
        if (!isInit) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // uname and method make up the REGISTER payload; uname is also the last argument of
            // the server-side "reg" report with code "4".
            params.put("uname", uname);
            params.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logAction("REGISTER", params);

        // The server report runs on its own thread, and any exception there is printed instead of
        // escaping the thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdReportRecord record = LiulianSdkCenter.getInstance().getRecordInfo();
                    record.setUid(loginReturn.getUid());
                    service.sendAdReport2Server(
                            loginReturn,
                            record,
                            "4",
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

    /**
     * 登录上报  登录接口调用成功后调用此接口
     */
    public void loginReport(String method){
        if (!isInit) {
            return;
        }
        // Login goes through ActionUtils with the method and a success flag of true; no server
        // report is made.
        ActionUtils.onLogin(method, true);

    }

    public void getOrderReport(String orderno){
        if (!isInit) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("order", orderno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Calls GDTAction directly, so unlike the logAction helpers it writes no log line.
        GDTAction.logAction("COMPLETE_ORDER", params);
    }

    /**
     * 支付上报
     */
    @Override
    public void payReport(final LiulianPayInfo payParams) {
        if (!isInit) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("order", payParams.getOrderID());
            params.put("roleid", payParams.getRoleId());
            params.put("rolename", payParams.getRoleName());
            params.put("price", payParams.getPrice());
            params.put("value", payParams.getPrice() * 100);
            params.put("productname", payParams.getProductName());
            params.put("productid", payParams.getProductId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();
        Map<String, String> reportParams = new HashMap<>();
        // The backend query holds the current login's uid, the platform site id and the order
        // number, and falls back to LlhyAdSDK's order id when getOrderID is null or empty.
        reportParams.put("uid", loginInfo.getUid());
        reportParams.put("adId", String.valueOf(LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id()));//第三方 id
        if (payParams.getOrderID() != null && !TextUtils.isEmpty(payParams.getOrderID())) {
            reportParams.put("orderNo", payParams.getOrderID()); //第三方订单号
        } else {
            reportParams.put("orderNo", LlhyAdSDK.getInstance().getOrderId());
        }

        Log.e("payReport","============ payReport()" + BaseService.URL);
        // A null or empty base URL is set to a fixed default in the shared static field, which
        // later requests also see.
        if (BaseService.URL==null||TextUtils.isEmpty(BaseService.URL)) {
            BaseService.URL="https://api.sdk-backend.example";
        }

        // The backend reply decides whether the purchase is reported to GDT and to the server.
        OKHttpUtils.getInstance().doPost(reportParams, BaseService.URL + "/paycenter/pay/v2/report", new ResultCallback<
                BaseModel<ReportReturn>>() {

            @Override
            public void httpSuccess(BaseModel<ReportReturn> model) {

                Log.i(TAG,  String.valueOf(model.getData()));
                // Needs code 200, non-null data and isNeedreport true; any other reply only logs.
                if (model.getCode() == 200 && model.getData() != null && model.getData().isNeedreport()) {

                    try {
                        // Passes the product fields, a count of 1, "llhy", currency "CNY", the
                        // price times 100 (a price of 6 is passed as 600), and a success flag of
                        // true.
                        ActionUtils.onPurchase(payParams.getProductName(), payParams.getProductDesc(), payParams.getProductId(), 1, "llhy", "CNY", payParams.getPrice() * 100, true);

                        Log.i(TAG, "gdt支付上报成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even if onPurchase threw, because that exception is caught above.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdReportRecord record = LiulianSdkCenter.getInstance().getRecordInfo();
                                record.setUid(LiulianSdkCenter.getInstance().getLoginInfo().getUid());
                                service.sendAdReport2Server(
                                        LiulianSdkCenter.getInstance().getLoginInfo(),
                                        record,
                                        "4",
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
                    Log.i(TAG, "gdt无需上报");
                }
            }

            @Override
            public void httpFail(int httpCode, final String errorMsg) {
                // A failed request is only logged, and nothing is reported.
                Log.i(TAG,  "" + errorMsg);

            }
        });
    }

    /**
     * Both overloads send the action to GDTAction and log its type; the second also logs the JSON
     * payload.
     */
    private void logAction(String actionType) {
        GDTAction.logAction(actionType);
        Log.i(TAG, "GDT上报" + "---" + actionType);
    }

    private void logAction(String actionType, JSONObject params) {
        GDTAction.logAction(actionType, params);
        Log.i(TAG, "GDT上报" + "---" + actionType + ";params:" + params);
    }

    /**
     * android 6.0 以上需要动态申请权限
     *
     * @param activity 上下文
     */
    private void checkAndRequestPermission(Activity activity) {
        List<String> lackedPermission = new ArrayList<String>();
        // Only READ_PHONE_STATE is checked, so the list holds at most one entry.
        if (!(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 如果需要的权限都已经有了，那么直接上报
        if (lackedPermission.size() == 0) {
            logAction("START_APP");
            Log.i(TAG, "GDT上报" + "---" + "START_APP");
        } else {
            // 请求所缺少的权限，结果在 OnRequestPermissionsResult 中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // requestPermissions returns at once, so START_APP is not logged on this path; it is
            // logged later only if a grant arrives.
            ActivityCompat.requestPermissions(activity, requestPermissions, LlhyAdSDK.PERMISSIONCODE);
        }
    }

    /**
     * 判断是否获得所有需要动态申请的权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // A single denied entry fails the check, while an empty array passes and counts as
        // granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限回调，当check权限后，如果没有获取权限则进行申请，申请后回调至此处，
     * 此处如果权限获取失败，弹出提示并打开应用设置页，引导用户手动打开。
     */
    public void OnRequestPermissionsResult(Activity activity, int[] grantResults) {
        // No request code is passed in, so the caller decides which permission results reach this
        // method.
        if (!isInit) {
            return;
        }
        // On denial, the user is sent to this app's settings page. On a grant, the start is
        // reported.
        if (!hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(activity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI opens this app's own details page in system settings.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } else {
            logAction("START_APP");
        }
    }

}
