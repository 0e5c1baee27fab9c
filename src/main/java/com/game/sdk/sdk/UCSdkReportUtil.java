/*
 * Sends app launch, registration, payment, role and exit events to the Gism SDK, and mirrors
 * launch, registration and payment to the game's own server through
 * SystemService.sendAdReport2Server on background threads. init must run first: it reads an app id
 * and name from manifest meta-data and initializes GismSDK only when both are present, setting the
 * isInit flag that every report method checks before doing anything. Payment is a two-step flow:
 * the order is first posted to the server's pay report endpoint, and the Gism pay event and the
 * server ad record are sent only when that response asks for a report.
 */
package com.game.sdk.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.IOaidObserver;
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
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.RoleGismEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Used as a singleton; state shared between calls is the static context and app id/name plus the
 * instance's isInit flag.
 */
public class UCSdkReportUtil {
	private static UCSdkReportUtil instance;
	private static final String TAG = UCSdkReportUtil.class
			.getSimpleName();
	/**
	 * Comes from getIntFromMateData, so it is 0 when the meta-data key is absent, and 0 keeps
	 * reporting disabled.
	 */
	private static int UC_APPID;
	private static String UC_APPNAME;
	/**
	 * Gate for every report method; while false, each one returns without sending anything.
	 */
	private boolean isInit = false;//是否初始化
	/**
	 * One SystemService instance is used by all the background report threads started below.
	 */
	SystemService service = new SystemService();

	private static Context mContext;

	private static IOaidObserver.Oaid mOaid;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static UCSdkReportUtil getInstance() {
		if (instance == null) {
			instance = new UCSdkReportUtil();
		}
		return instance;
	}

	/**
	 * uc初始化，gismsdk方法
	 */
	public void init(Application app){
		mContext = app;
		Logs.log("mContext-->>" + mContext);
		Logs.log("----------- uc sdk初始化开始 -------------");

		UC_APPNAME=CommonUtil.getStringFromMateData(app, "LLHY_UC_NAME");
		UC_APPID=CommonUtil.getIntFromMateData(app, "LLHY_UC_ID");

		// Both values are required; if either is missing, isInit stays false and all later report
		// calls are no-ops.
		if(UC_APPID == 0 || TextUtils.isEmpty(UC_APPNAME)){
			isInit = false;
		}else {
			// The app id is passed as a string and the channel is fixed to "1".
			GismSDK.init(GismConfig
					.newBuilder(app)
					.appID(""+UC_APPID)//当前应用的ID
					.appName(UC_APPNAME)//当前应用的短名称， 英文名
					.appChannel("1")//渠道
					.build());

			isInit=true;
			Log.i(TAG, "uc上报初始化成功");
		}
	}

	/**
	 * uc启动上报
	 */
	public void OnRequestPermissionsResult() {
		// Reports launch to Gism, then sends an "act" record with type "7" to the server.
		if(isInit){
			GismSDK.onLaunchApp();
			Log.i(TAG, "uc启动上报成功");



			// The server call runs on its own thread so the caller is not blocked; any exception
			// is only printed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AdReportRecord info = LiulianSdkCenter.getInstance().getRecordInfo();
						service.sendAdReport2Server(LiulianSdkCenter.getInstance().getLoginInfo(),info,"7",
								"act", "","");
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}).start();

		}
	}

	/**
	 * uc的注册上报
	 * @param registerType 注册的方式，例：游戏，移动端，手机，微信，QQ等
	 * @param loginReturn
	 * @param uname
	 */
	public void registReport(String registerType, String uname, LoginReturn loginReturn){
		if(isInit){
			GismSDK.onEvent(GismEventBuilder
					.onRegisterEvent()
					.registerType(registerType)
					.isRegisterSuccess(true)
					.build());
			Log.i(TAG, "uc注册上报成功");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AdReportRecord info = LiulianSdkCenter.getInstance().getRecordInfo();
						// The record's uid is overwritten with the uid from loginReturn before
						// sending, and uname goes in the last argument of the "reg" record.
						String SDKUid = loginReturn.getUid();
						info.setUid(SDKUid);
						service.sendAdReport2Server(loginReturn,info,"7",
								"reg","",uname);
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}).start();


		}
	}

	/**
	 * uc的支付上报
	 * @param payParams
	 */
	public void payReport(final LiulianPayInfo payParams) {

		// Server check first: the order is posted, and only the success callback can trigger the
		// Gism pay event and the "pay" ad record.
		if(isInit){
			Log.i(TAG, "uc付费上报成功");
			LoginReturn loginInfo = LiulianSdkCenter.getInstance().getLoginInfo();

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("uid", loginInfo.getUid());
			paramMap.put("adId", String.valueOf(LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id()));
			// Order number choice: a non-empty payParams order id is used as is; null or "" falls
			// back to LlhyAdSDK's order id.
			if (payParams.getOrderID() != null) {
			    if (!TextUtils.isEmpty(payParams.getOrderID())) {
			        paramMap.put("orderNo", payParams.getOrderID());
                } else {
                    paramMap.put("orderNo", LlhyAdSDK.getInstance().getOrderId());
                }                
            } else {
                paramMap.put("orderNo", LlhyAdSDK.getInstance().getOrderId());
            }

			Log.e("payReport", "============ payReport()" + BaseService.URL);

			// A null or empty base URL is replaced in the static field, so later requests from
			// anywhere also use the fallback.
			if (BaseService.URL == null || TextUtils.isEmpty(BaseService.URL)) {
				BaseService.URL = "https://api.report.example";
			}

			OKHttpUtils.getInstance().doPost(paramMap, BaseService.URL + "/paycenter/pay/v2/report",
					new ResultCallback<BaseModel<ReportReturn>>() {

				@Override
				public void httpSuccess(BaseModel<ReportReturn> respon) {
					Log.i(TAG, "" + String.valueOf(respon.getData()));
					// All three must hold: code 200, non-null data and isNeedreport() true;
					// otherwise only "no report needed" is logged.
					if (respon.getCode() == 200 && respon.getData() != null
                            && respon.getData().isNeedreport()) {
						// Kept in its own try so a Gism failure does not stop the server report
						// that follows.
						try {
							GismSDK.onEvent(GismEventBuilder
									.onPayEvent()
									.isPaySuccess(true)
									.payAmount(payParams.getPrice())
									.build());
							Log.i(TAG, "UC支付上报成功");
						} catch (Exception ex1) {
							ex1.printStackTrace();
						}

						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									AdReportRecord info = LiulianSdkCenter.getInstance().getRecordInfo();
									String SDKUid = LiulianSdkCenter.getInstance().getLoginInfo().getUid();
									info.setUid(SDKUid);
									// The order id and price are turned into strings by
									// concatenation; the uid is taken from the current login info,
									// not from the earlier request.
									service.sendAdReport2Server(LiulianSdkCenter.getInstance().getLoginInfo(),info,"7", "pay","" + payParams.getOrderID(),""+payParams.getPrice());
								} catch (Exception ex1) {
									ex1.printStackTrace();
								}
							}
						}).start();

					} else {
						Log.i(TAG, "UC无需上报");
					}
				}

				@Override
				public void httpFail(int code, String msg) {
					Log.i(TAG, "" + msg);
				}
			});


		}
	}

	/**
	 * uc登陆上报
	 * @param loginInfo
	 */
	public void loginReport(String loginInfo){
		if(isInit){

		}
	}

	/**
	 * 角色信息上报
	 * @param roleId
	 * @param reportType 1 角色信息，2 等级提升
	 */
	public void roleReport(String roleId, int reportType, int level){
		// reportType 1 sends a role event keyed by roleId, 2 sends an upgrade event with level,
		// and any other value sends nothing, though the log line still runs.
		if(isInit){

			if(reportType == 1){//角色信息上报
				GismSDK.onEvent(((RoleGismEvent.Builder)GismEventBuilder
						.onRoleEVent()
						.putKeyValue(roleId, roleId))
						.build());
			}else if (reportType == 2){//等级提升
				GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()//玩家升级事件
						.level(level)//升级后的等级
						.build());
			}

			Log.i(TAG, "uc角色信息上报成功");
		}

	}

	/**
	 * 自定义事件上报
	 */
	public static void customEventReport(){

	}
	/**
	 * 设置玩家在游戏内的唯一id
	 * @param id
	 */
	public void setUserUniqueID(String id){
		// Only logs the id; nothing is sent.
		if(isInit) {
			Log.i("tfz", "------设置用户唯一id-----------" + id);
		}
	}

	/**
	 * 退出游戏上报
	 */
	public void exitAppReport(){
		// Reports app exit to Gism.
		if(isInit){
			GismSDK.onExitApp();
			Log.i(TAG, "uc退出游戏上报成功");
		}

	}

	public void setOaid(){
	}
}
