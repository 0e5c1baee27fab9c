/*
 * Forwards game lifecycle and business events (launch, resume, pause, register, login, role
 * creation, level up, payment and exit) to the ad-attribution reporting SDK that matches the
 * current platform channel string. The channel lives in the shared BaseInfo held by ControlCenter,
 * and most entry points first overwrite it with the "channel_name" meta-data when that is
 * non-empty, then dispatch by string equality against the channel key fields. applicationInit must
 * run first: it stores the Application that the GDT setup later uses and reads the UC credentials
 * that gate every UC event. init then asks LoginService whether reporting is allowed and sets up
 * GDT and the selected channel's SDK; that answer, kept in isUpload, stops most later calls.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadInfoManager {

	/**
	 * Last context handed to onResume. init passes it to onGDTResume, which ignores it, so it may
	 * still be null at that point.
	 */
	private  Context mContext;
	private static UploadInfoManager instance;
	private  Application mApplication;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UploadInfoManager getInstance() {
		if (instance == null) {
			instance = new UploadInfoManager();
		}
		return instance;
	}

	/**
	 * Channel keys. Every dispatch compares BaseInfo.platformChannel with these strings using
	 * equals, so a channel name must match exactly, including case.
	 */
	public String juliang = "juliang";
	public String asgardstudio = "asgardstudio";

	/**
	 * 广点通渠道
	 */
	public String gdt = "gdt";

	/**
	 * 快手渠道
	 */
	public String kuaishou = "kuaishou";

	/**
	 * 百度渠道
	 */
	public String baidu = "baidu";

	/**
	 * UC 渠道
	 */
	public String uc = "uc";
	/**
	 * Read from meta-data in applicationInit. Every UC event below fires only when both values are
	 * non-empty, so UC sends nothing if applicationInit never ran.
	 */
	private String ucAppid;
	private String ucAppname;

	/**
	 * iqy 渠道
	 */
	public String iqy = "iqy";

	/**
	 * Holds the result of LoginService.uploadCheck from init. It starts as true, so calls made
	 * before init still report.
	 */
	private boolean isUpload = true;
	/**
	 * Set once GDT has been initialized; onGDTResume does nothing until then.
	 */
	private boolean isOnApplicationCreate = false;
	/**
	 * Set by onGDTResume once it gets past its checks. init reads it to skip its own START_APP
	 * attempt.
	 */
	private boolean isOnResume = false;

	private UploadInfoManager() {
	}

	/**
	 * 在渠道中集成 uc 百度
	 * @param mApplication
	 */
	public void applicationInit(Application mApplication) {
		 this.mApplication = mApplication;
		  Log.i("MergeSDK", "applicationInit===========");
		 // Baidu is set up only when baidu_actionId is present. Long.parseLong throws
		 // NumberFormatException if the value is not numeric; the exception leaves applicationInit
		 // and skips the UC setup below.
		 if(!TextUtils.isEmpty(SDKTools.getMetaData(mApplication,"baidu_actionId"))){
			 //百度信息
			BaiduAction.setPrintLog(true);
	        BaiduAction.init(mApplication,
	        		Long.parseLong(SDKTools.getMetaData(mApplication,"baidu_actionId")),
	        		SDKTools.getMetaData(mApplication,"baidu_actionkey"));
	        // 注册上报时，请设置PrivacyStatus为ON,   PrivacyStatus.ON表示开启隐私
	        BaiduAction.setPrivacyStatus(1);
		 }
	    //uc初始化
		ucAppid = SDKTools.getMetaData(mApplication,"uc_appid");
		ucAppname = SDKTools.getMetaData(mApplication,"uc_appname");
	      
	      Log.i("MergeSDK", ""+CommonFunctionUtils.getLogicChannel(mApplication,"u8channel_"));
	      // Gism is initialized only when both credentials exist. The same pair of checks guards
	      // each UC event elsewhere, so they must stay in step with this one.
	      if (!TextUtils.isEmpty(ucAppid)&&!TextUtils.isEmpty(ucAppname)) {
	          GismSDK.init(
	        		  GismConfig.newBuilder(mApplication).appID(ucAppid).appName(ucAppname).appChannel(CommonFunctionUtils.getLogicChannel(mApplication,"u8channel_")).build());

	    	        Log.i("MergeSDK", "uc init："+"appid"+ucAppid+" appname :"+ucAppname
	    		        +" channel:"+CommonFunctionUtils.getLogicChannel(mApplication,"u8channel_"));
			}
	      Log.i("MergeSDK", "uc init2："+"appid"+ucAppid+" appname :"+ucAppname
	    	        +" channel:"+CommonFunctionUtils.getLogicChannel(mApplication,"u8channel_"));
	      

		
	}
	
	/**
	 * Initializes GDT from meta-data using the Application saved by applicationInit, so that call
	 * has to come first. It then marks GDT as ready and, unless onGDTResume has already passed,
	 * tries to log START_APP right away.
	 */
	private void onGDTApplication(Application mApplication) {
		Log.i("MergeSDK", "applicationInit=========== gdt");
		GDTAction.init(mApplication, SDKTools.getMetaData(mApplication,"gdt_actionId"), SDKTools.getMetaData(mApplication,"gdt_actionkey"));
		isOnApplicationCreate = true;
		if (!isOnResume) {
			onGDTResume(mContext);
		}
	}


	// 初始化上报
	public void init(Context context, BaseInfo baseInfo) {
	    LogUtil.i("上报init=================");
		// A false answer stops init before the GDT setup and leaves isUpload false, which makes
		// most other methods return immediately.
		isUpload = new LoginService().uploadCheck();
		if (!isUpload) {
			return;
		}
        //广点通
		onGDTApplication(mApplication);
		// When present, the meta-data channel overrides the value in the BaseInfo passed in; the
		// other methods repeat this override on the ControlCenter copy.
		String channelName = SDKTools.getMetaData(context,"channel_name");
		if (!TextUtils.isEmpty(channelName)) {
			baseInfo.platformChannel = channelName;
		}


          LogUtil.i("uploadmanager init " + baseInfo.platformChannel);
		if (baseInfo.platformChannel == null) {
			return;
		}
		
		 // Kuaishou: init with the app id and name from meta-data and the game channel, report
		 // activation, then listen for the OAID, which is only logged.
		 if (baseInfo.platformChannel.equals(kuaishou)) {
	            // 启动快手上报SDK
	            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
	                    .setAppId(SDKTools.getMetaData(context,"kuaishou_appid")) // 填写快手应用 ID。
	                    .setAppName(SDKTools.getMetaData(context,"kuaishou_appname")) // 填写应用名。
	                    .setAppChannel(baseInfo.gChannnel)// 填写渠道名。
	                    .setEnableDebug(true) // 打开 logcat 日志开关，正式上线时请关闭。
	                    .build());
				TurboAgent.onAppActive(); // 激活上报。

				// 获取 OAID 的异步回调接口。
			       TurboAgent.registerOAIDListener(context, new OAIDListener() {
		            @Override
		            public void OnOAIDValid(String OAID) { // 返回当前设备的 OAID
		                LogUtil.i("the kuaishou oaid is:" + OAID);
		            }
		        });
	            return;
		 }
		  //广点通的上报
	        if (baseInfo.platformChannel.equals(gdt)) {
	    		return;
	        }
		 if (baseInfo.platformChannel.equals(juliang)) {
		      LogUtil.i("juliang:" + SDKTools.getMetaData(context,"juliang_appid"));
			 // Juliang: the user unique id is set before AppLog.init. When a non-null OAID arrives
			 // later, AppLog.init is called again with the same config.
			 final InitConfig config = new InitConfig(SDKTools.getMetaData(context,"juliang_appid"),
					 	baseInfo.gChannnel);
				 config.setUriConfig(0);
				 config.setAutoStart(true);
				 config.setEnablePlay(true);
                 LogUtil.i("the client uuid is "+baseInfo.UUID);  
				 AppLog.setUserUniqueID(baseInfo.UUID);
				 AppLog.init(context, config);
				 LogUtil.i("juliang: init success");
					AppLog.setOaidObserver(new IOaidObserver() {
					@Override
					public void onOaidLoaded(IOaidObserver.Oaid oaid) {
						    if (oaid != null) {
								 AppLog.init(context, config);
						      }else {
						    	  LogUtil.i("aoid is null");
							    }
					}
					});
					// The AppLog ids read right after init are stored in the shared BaseInfo
					// fields ttiid, ttdid and ttssid.
					ControlCenter.getInstance().getBaseInfo().ttiid=AppLog.getIid();
					ControlCenter.getInstance().getBaseInfo().ttdid=AppLog.getDid();
					ControlCenter.getInstance().getBaseInfo().ttssid=AppLog.getSsid();
			return;
		}else if (baseInfo.platformChannel.equals(baidu)) {
        	// Baidu was already initialized in applicationInit; here it only receives the OAID
        	// when one is known.
        	if(!TextUtils.isEmpty(baseInfo.oaId)) {
        		BaiduAction.setOaid(baseInfo.oaId);
        	}
		}else if (baseInfo.platformChannel.equals(iqy)) {
		    try {
		    	QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, true, "");
		    	// The first four characters of the meta-data value are dropped. A value shorter
		    	// than four characters throws, and the empty catch swallows that and any init
		    	// failure, leaving iqy uninitialized with no log.
		    	String appId = SDKTools.getMetaData(context,"aiqiyi_appid").substring(4);
                String channel = baseInfo.gChannnel;
                QiLinTrans.init(context, appId, channel, baseInfo.oaId);
                Log.d("uploadmanager", "uploadmanager init iqy appid=" + appId + " channel = " + channel);
            } catch (Exception e) {
            	
            }
		}

	}


	/**
	 * Reports a registration. Kuaishou is checked in its own if, outside the else-if chain;
	 * because the keys differ, at most one SDK receives the event.
	 */
	public void register(Context context) {
		if (!isUpload) {
			return;
		}
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String channelName = SDKTools.getMetaData(context,"channel_name");
		if (!TextUtils.isEmpty(channelName)) {
			ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
		}
		LogUtil.i("uploadmanager register:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
		if (baseInfo.platformChannel == null) {
			return;
		}
		if (baseInfo.platformChannel.equals(kuaishou)) {
			TurboAgent.onRegister();
		}
		// The uc branch further down also needs both UC credentials. Without them uc falls through
		// and nothing is sent.
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
			ActionUtils.onRegister("REGISTER", true);
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
			GameReportHelper.onEventRegister("platform", true);
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
			BaiduAction.logAction("REGISTER");
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)
							&&!TextUtils.isEmpty(ucAppid)
							&&!TextUtils.isEmpty(ucAppname)) {
			GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType("fast")
                    .build());
			LogUtil.i("uc register");
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("register");
			LogUtil.i("uploadmanager register iqy");
		}
		
	}

	/**
	 * Reports a login for gdt, juliang, baidu and iqy only; kuaishou and uc get no login event.
	 */
	public void login(Context context) {
		
		   LogUtil.d("登陆：isUpload = " + isUpload);
		
		if (!isUpload) {
			return;
		}
		String channelName = SDKTools.getMetaData(context,"channel_name");
		if (!TextUtils.isEmpty(channelName)) {
			ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
		}
		
		LogUtil.i("uploadmanager login:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
			ActionUtils.onLogin("LOGIN", true);
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
			
			// The juliang ids are only logged here.
			LogUtil.i(AppLog.getSsid()+"======:getSsid");
			LogUtil.i(AppLog.getDid()+"======:getDid");
			LogUtil.i(AppLog.getIid()+"======:getIid");
			
			GameReportHelper.onEventLogin("login", true);
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
			BaiduAction.logAction("LOGIN");
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("login");
			LogUtil.i("uploadmanager login iqy");
		}
	}

	/**
	 * 等级提升上报
	 */
	public void levelUp(String dataType,String serverId, String serverName,
			String roleId,String roleName,String roleLevel,String moneyNum,String extend) {
		  if (!isUpload) {
		    return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		// The empty gdt and juliang branches mean those channels send nothing, and they end the
		// chain before uc and iqy are checked.
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)
				&&!TextUtils.isEmpty(ucAppid)
				&&!TextUtils.isEmpty(ucAppname)) {
			// roleLevel must be a decimal integer. Integer.parseInt throws NumberFormatException
			// otherwise, for example on "12a" or null, and the exception leaves levelUp.
			GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
	                .level(Integer.parseInt(roleLevel))
	                .build());
			LogUtil.d("uc levelUp");
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("upgrade");
			LogUtil.i("uploadmanager levelUp iqy");
		}
	   LogUtil.d("uploadmanager upgrade");
	}
	
   /**
    *  创建角色上报
    */
	public void createRole(String dataType,String serverId, String serverName,
			String roleId,String roleName,String roleLevel,String moneyNum,String extend) {
		if (!isUpload) {
		   return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		// gdt sends no role event; juliang, uc and iqy each report one.
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
			GameReportHelper.onEventCreateGameRole("onEventCreateGameRole");
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)
				&&!TextUtils.isEmpty(ucAppid)
				&&!TextUtils.isEmpty(ucAppname)) {
			GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
			LogUtil.d("uc createRole");
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("create_role");
			LogUtil.i("uploadmanager createRole iqy");
		}
		LogUtil.d("uploadmanager createRole");
	}

	/**
	 * Reports a payment. Unlike most methods here it does not read isUpload, so it still reports
	 * after uploadCheck returned false.
	 */
	public void pay(PayParams payParams, Context context) {
		LogUtil.i("uploadmanager pay price= +" + payParams.getPrice());
		String channelName = SDKTools.getMetaData(context,"channel_name");
		if (!TextUtils.isEmpty(channelName)) {
			ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou)) {
			// Kuaishou stands outside the else-if chain and gets the raw price.
			TurboAgent.onPay(payParams.getPrice()); // 充值上报。
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
			LogUtil.i("upload " + payParams);
			// The price in yuan is sent in fen, rounded: a price of 6.5 becomes 650.
			ActionUtils.onPurchase("PURCHASE", payParams.getProductName(), payParams.getProductID(), 1, "platform",
					"CNY", Math.round(payParams.getPrice() * 100), true);
		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {

			// Juliang gets the price cast to int, which truncates a fractional price. A price of
			// 6.5 is sent as 6, while GDT and Baidu get 650 in fen.
			GameReportHelper.onEventPurchase("gift", payParams.getProductName(), payParams.getProductID(), 1,
					"platform", "rmb", true, (int) payParams.getPrice());

		} else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
			try {
				JSONObject ext_info = new JSONObject();
				// Same fen conversion as the GDT purchase: 6.5 is sent as 650.
				ext_info.put("purchase_money", Math.round(payParams.getPrice()*100));
				BaiduAction.logAction("PURCHASE",ext_info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)
				&&!TextUtils.isEmpty(ucAppid)
				&&!TextUtils.isEmpty(ucAppname)) {
			// UC gets the raw price, with no unit conversion.
			GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(true)
                    .payAmount(payParams.getPrice())
                    .contentName(payParams.getProductName())
                    .build());
			LogUtil.d("uc pay "+payParams.getPrice());
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
		    // iqy gets the raw price. Any exception, including a JSON one, is swallowed silently.
		    try {
		    	JSONObject ext_info = new JSONObject();
		    	ext_info.put("money",  payParams.getPrice());
		    	QiLinTrans.uploadTrans("purchase",ext_info);
                LogUtil.i("uploadmanager pay iqy , money= " + payParams.getPrice());            } catch (Exception e) {
            }
		}
		LogUtil.i("uploadmanager pay +" + payParams);
		
	}

	/**
	 * Only uc and iqy have exit hooks; other channels send nothing.
	 */
	public void exit() {
		if (!isUpload) {
			return;
		}
		LogUtil.d("uploadmanager onExit");
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)
				&&!TextUtils.isEmpty(ucAppid)
				&&!TextUtils.isEmpty(ucAppname)) {
			GismSDK.onExitApp();
			LogUtil.d("uc exit");
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.onDestroy();
			LogUtil.i("uploadmanager exit iqy");
		}
		
		return;
	}
	
	/**
	 * Logs START_APP for gdt once GDT is initialized; the context argument is not used. isOnResume
	 * is set before the gdt check, so a call on any channel counts as done and init will not try
	 * again.
	 */
	public void onGDTResume(Context context) {
		if (!isUpload) {
			return;
		}
		if (!isOnApplicationCreate) {
			return;
		}
		// With no channel yet there is nothing to route START_APP to; a later init tries again.
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		isOnResume = true;
		if (ControlCenter.getInstance().getBaseInfo() != null) {
			if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
				GDTAction.logAction("START_APP");
			}
		}
	}
	
	/**
	 * Saves the context for init's START_APP attempt and forwards resume to kuaishou, juliang or
	 * iqy. It does not read isUpload.
	 */
	public void onResume(Context context) {
	    LogUtil.i("上报onResume=================");
		this.mContext = context;
	    LogUtil.i("onResume=================");
		String channelName = SDKTools.getMetaData(context,"channel_name");
		if (!TextUtils.isEmpty(channelName)) {
			ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
		}

		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou)) {
			// The cast needs context to be an Activity; any other Context throws
			// ClassCastException.
			TurboAgent.onPageResume((Activity)context); // 页面恢复上报。
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
			AppLog.onResume(context);
			return;
		}else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.onResume();
			LogUtil.i("uploadmanager onResume iqy");
		}
	
	}

	/**
	 * Forwards pause to kuaishou or juliang; gdt and other channels do nothing.
	 */
	public void onPause(Context context) {
		if (!isUpload) {
			return;
		}
		LogUtil.i("onPause=================");
		String channelName = SDKTools.getMetaData(context,"channel_name");
		if (!TextUtils.isEmpty(channelName)) {
			ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou)) {
			// Same Activity requirement as in onResume.
			TurboAgent.onPagePause((Activity)context); // onPause为后台方法，activity 为渠道包的activity
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
			return;
		}
		if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
			AppLog.onPause(context);
			return;
		}

	}
	
	/**
	 * Fires the Gism launch event whenever both UC credentials are set, whatever the current
	 * channel, since platformChannel is only logged here.
	 */
	public void onLaunchApp(Context context) {
		if (!isUpload) {
			return;
		}
		LogUtil.d("onLaunchApp channel= " + ControlCenter.getInstance().getBaseInfo().platformChannel);
		if (!TextUtils.isEmpty(ucAppid)&&!TextUtils.isEmpty(ucAppname)) {
			GismSDK.onLaunchApp();
			LogUtil.d("uc onLaunchApp");
		}
		
	
	}
}
