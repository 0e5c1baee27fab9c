/*
 * Builds request parameters for SDK endpoints and sends them to BaseUrl-joined paths inherited
 * from BaseService, so setDomain must run before any call. Three sending styles appear:
 * activateReport and submitRoleInfoToServer post synchronously on a new thread and only log or
 * drop the reply; checkUpdate, getCustomerFormServer, gameCenterLogin and getAgreementFormServer
 * use async calls whose ResultCallback passes the data or the failure text on to the caller's
 * HttpCallBack; sendAdReport2Server and submitClick start no thread, so they run on whatever
 * thread calls them. The only state kept between calls is the activation preference and the marker
 * directory used by activateReport.
 */
package com.game.sdk.net.service;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.game.sdk.activity.LiulianAgreementActivity;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.DeviceParameter;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.AdReportRecord;
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.CustomerReturn;
import com.game.sdk.net.model.GameCenterLoginInfo;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.UpdateInfo;
import com.game.sdk.okhttp.OKHttpUtils;
import com.game.sdk.okhttp.ResultCallback;
import com.game.sdk.util.CommonUtil;
import com.game.sdk.util.common.MD5;
import com.game.sdk.util.common.SPUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemService extends BaseService {

    /**
     * 激活用户
     */
    public void activateReport(Activity activity) {
        // Set once the report is sent; with the marker directory below it gates the report, as the
        // directory can't be made where shared storage is scoped.
        boolean isReport = (boolean) SPUtils.get(activity, "liuliansdk.xml", "isActivate", false);
        Log.d("llhy", "activateReport-" + isReport);
        // Directory name is llhy plus the MD5 of the package name, so each app on the device gets
        // its own marker.
        File activatedMarker = new File(Environment.getExternalStorageDirectory(),
                "llhy" + MD5.getMD5String(activity.getPackageName() + ""));
        Log.d("llhy", "activateReport-" + activatedMarker.getName() + ";" + activatedMarker.exists());
        // Reports only when neither the preference flag nor the marker is present and the network
        // is up; either one alone blocks the report, for example when the preference is cleared
        // while the marker remains.
        if (!isReport && !activatedMarker.exists() && CommonUtil.isNetWorkAvailable(activity)) {
            Log.i("llhy", "-----------activateReport----------------");
            // Marker and flag are written before the request thread starts, so a later call does
            // not report again even if this request fails.
            activatedMarker.mkdirs();
            SPUtils.put(activity, "liuliansdk.xml", "isActivate", true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceParameter param = LiulianSdkCenter.getInstance().getmDeviceParam();
                    Map<String, Object> params = new HashMap<>();

                    params.put("androidVersion", param.getSystemsdkversion());
                    params.put("imei", param.getImei());
                    params.put("ipAdress", param.getIp());
                    params.put("networkType", param.getNetwork());
                    params.put("uuid", param.getUuid());
                    // uid and token are always sent as empty strings here.
                    params.put("uid", "");
                    params.put("token", "");
                    String result = OKHttpUtils.getInstance().doSyncPost(BaseUrl + ACTIVATE_GAME_URL, params);
                    Log.i("llhy", "activateReport->" + result);
                }
            }).start();
        } else {
            Log.i("llhy", "activateReport->" + isReport);
        }
    }

    /**
     * 提交角色信息
     */
    public void submitRoleInfoToServer(LiulianRoleInfo info, String uid) {
        final Map<String, Object> params = new HashMap<>();
        // The first nine values are joined to an empty string, so a null one is sent as the text
        // null; the rest are put as returned.
        params.put("uid", "" + uid);
        params.put("dataType", "" + info.getDataType());
        params.put("serverid", "" + info.getServerID());
        params.put("serverName", "" + info.getServerName());
        params.put("roleId", "" + info.getRoleID());
        params.put("roleName", "" + info.getRoleName());
        params.put("roleLevel", "" + info.getRoleLevel());
        params.put("roleCreateTime", "" + info.getRoleCreateTime());
        params.put("moneyNum", "" + info.getMoneyNum());
        params.put("gender", info.getGender());
        params.put("guildId", info.getGuildId());
        params.put("guildLeader", info.getGuildLeader());
        params.put("guildLevel", info.getGuildLevel());
        params.put("guildName", info.getGuildName());
        params.put("guildroleid", info.getGuildroleid());
        params.put("guildrolename", info.getGuildrolename());
        params.put("power", info.getPower());
        params.put("profession", info.getProfession());
        params.put("professionid", info.getProfessionid());
        params.put("professionroleid", info.getProfessionroleid());
        params.put("professionrolename", info.getProfessionrolename());
        params.put("vip", info.getVip());


        // Fire-and-forget: the reply from the sync post is dropped and no callback reports
        // failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OKHttpUtils.getInstance().doSyncPost(BaseUrl + SUBMIT_ROLE_URL, params);
            }
        }).start();
    }

    public void checkUpdate(String version, final HttpCallBack<UpdateInfo> callBack) {
        // 版本检查地址
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("cur_version", version);

        OKHttpUtils.getInstance().doPost(map, BaseUrl + UPDATE_URL, new ResultCallback<BaseModel<UpdateInfo>>() {

            @Override
            public void httpSuccess(BaseModel<UpdateInfo> model) {
                String data = model.toString();
                Log.i("llhy", "checkUpdate-->result:" + data);
                // Passes the model's data on without checking it, so the callback can receive
                // null.
                callBack.success(model.getData());
            }

            @Override
            public void httpFail(int errorId, String result) {
                // Only the failure text reaches the callback; errorId is dropped.
                callBack.fail(result);
            }

        });
    }

    public void getCustomerFormServer(final HttpCallBack<CustomerReturn> callback) {
        Map<String, Object> par = new HashMap<String, Object>();
        // Posts an empty parameter map; the server list is wrapped in a new CustomerReturn before
        // it is handed on.
        OKHttpUtils.getInstance().doPost(par, BaseUrl + CUSTOMER_URL, new ResultCallback<BaseModel<List<CustomerReturn.Customer>>>() {

            @Override
            public void httpSuccess(BaseModel<List<CustomerReturn.Customer>> model) {
                String data = model.toString();
                Log.i("llhy", "getCustomerFormServer-->result:" + data);
                CustomerReturn result = new CustomerReturn();
                // A response without a data list gives an empty list.
                if (model.getData() != null) {
                    result.getData().addAll(model.getData());
                }
                callback.success(result);
            }

            @Override
            public void httpFail(int errorId, String result) {
                callback.fail(result);
            }

        });
    }

    public void gameCenterLogin(final String token, final String uid, final HttpCallBack<GameCenterLoginInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The token is sent under the key uname, next to fixed values for isnuoer, gameCenterType
        // and platform.
        params.put("uname", token);
        params.put("isnuoer", 0);
        params.put("gameCenterType", 1);
        params.put("platform", "ll");
        params.put("uid", uid);
        Log.i("llhy", "param:" + params);
        OKHttpUtils.getInstance().doPost(params, BaseUrl + GAME_CENTER_LOGIN_URL, new ResultCallback<BaseModel<GameCenterLoginInfo>>() {
            @Override
            public void httpSuccess(BaseModel<GameCenterLoginInfo> model) {
                Log.i("llhy", "loginByAccount-->success:" + model);
                callBack.success(model.getData());
            }

            @Override
            public void httpFail(int errorId, String result) {
                Log.i("llhy", "result:" + result);
                callBack.fail(result);
            }

        });

    }

    public void getAgreementFormServer(final HttpCallBack<LiulianAgreementActivity.AgreeMentContent> callback) {
        // A GET with no parameters; success and failure are relayed the same way as in
        // checkUpdate.
        OKHttpUtils.getInstance().doAsyncGet(BaseUrl + USER_AGREEMENTURL, new ResultCallback<BaseModel<LiulianAgreementActivity.AgreeMentContent>>() {

            @Override
            public void httpSuccess(BaseModel<LiulianAgreementActivity.AgreeMentContent> model) {
                String data = model.toString();
                Log.i("llhy", "getAgreementFormServer-->result:" + data);
                callback.success(model.getData());
            }

            @Override
            public void httpFail(int errorId, String result) {
                callback.fail(result);
            }

        });
    }

    public void sendAdReport2Server(LoginReturn info, AdReportRecord record, String adID,
                                    String type, String result, String data) {
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("adId", record.getAdId()); //对应广告ID
        par.put("agentId", record.getAgentId());  // 渠道编号
        par.put("imei", record.getImei());  //设备值
        par.put("uuid", record.getUuid());
        par.put("oaid", record.getOaid());
        // The adID argument is sent as inputTypeId, while adId comes from the record.
        par.put("inputTypeId", adID);
        // A null info or a null uid gives uid 0.
        if (info != null && info.getUid() != null) {
            par.put("uid", info.getUid());
        } else {
            par.put("uid", "0");
        }
        par.put("reportResult", result);
        par.put("reportData", data); //上报值，在广告下放是 那个上报值,一般给传0
        // type picks which of act, reg and pay is 1 while the other two go out empty; for example,
        // reg gives reg=1 with act and pay empty. Any other value sets none of the three keys, and
        // a null type throws NullPointerException.
        if (type.equals("act")) {
            par.put("act", "1");
            par.put("reg", "");
            par.put("pay", "");
        }
        if (type.equals("reg")) {
            par.put("reg", "1");
            par.put("act", "");
            par.put("pay", "");
        }
        if (type.equals("pay")) {
            par.put("pay", "1");
            par.put("act", "");
            par.put("reg", "");
        }
        // Uses the doPost overload that takes the URL first and returns the response text, which
        // is only logged.
        String response = OKHttpUtils.getInstance().doPost(BaseUrl + SEND_REPORT_RECORD, par);

        Log.i("llhy", "sendAdReport2Server result-->" + type + " " + response);
    }

    public void submitClick(String type, int adId) {
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("type", type);
        // Posts to the same ad-report path as sendAdReport2Server, with only type and the id,
        // which goes under the key id.
        par.put("id", adId);  //对应广告ID
        String response = OKHttpUtils.getInstance().doPost(BaseUrl + SEND_REPORT_RECORD, par);

        Log.i("llhy", "submitClick result-->" + response);
    }
}
