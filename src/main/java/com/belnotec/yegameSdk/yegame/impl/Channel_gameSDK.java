/*
 * Adapts one channel SDK to the game-facing ISDK interface, forwarding login, logout, payment,
 * role data, real-name checks and exit calls to ChannelSDK, and forwarding its callbacks back
 * through chinaImpl. Each callback also reports the event to UploadInfoManager. init must run
 * first: it registers the listeners, reads the app id and key from chinaImpl's channel info, and
 * then starts ChannelSDK. pay must come before the pay callback, which reads the parameters pay
 * stored. The Activity lifecycle reaches ChannelSDK and UploadInfoManager through the adapter that
 * init registers.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.ISDK;
import com.belnotec.yegameSdk.yegame.chinaImpl;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.sdk.ChannelListener;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.RegListener;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.floatmenu.MenuItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel_gameSDK implements ISDK {
    /**
     * Lazily created single instance; getInstance builds it on first use.
     */
    private static Channel_gameSDK instance = null;
    private ChannelSDK sdk;
    /**
     * Context given to init; later used by uploads and cast to Activity by exit.
     */
    private Context ctx;
    private chinaImpl sdkImpl;
    private PayParams mPayParams;
    private String mUid;
    private String mUsername;
    /**
     * Filled by parseChannelInfo from the extension's appid key before being passed to wdInital.
     */
    private String mAppid = "";
    private String mAppKey = "";

    /**
     * Set after the first onInit callback so later onInit calls return at once and do not repeat
     * setup.
     */
    private boolean isInit=false;

    public static Channel_gameSDK getInstance() {
        if (instance == null) {
            instance = new Channel_gameSDK();
        }
        return instance;
    }

    /**
     * Private so instances come only from getInstance; caches the ChannelSDK and chinaImpl
     * singletons.
     */
    private Channel_gameSDK() {
        sdk = ChannelSDK.getInstance();
        sdkImpl = chinaImpl.getInstance();
    }

    /**
     * Registration order matters: listeners and the activity callback are set first, and
     * parseChannelInfo fills mAppid and mAppKey before wdInital receives them.
     */
    @Override
    public void init(final Context context) {
        LogUtil.i("channel youyu init");
        ctx = context;
        sdk.wdSetListener(new ChannelListener() {
            //初始化回调
            @Override
            public void onInit() {
                LogUtil.d("初始化成功");
                if(isInit){
                    return;
                }
                // The upload manager is set up on the main thread with the base info from
                // ControlCenter, while sdkImpl.onInit is called on the current thread.
                sdkImpl.getSdk().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                    }
                });
                sdkImpl.onInit();
                isInit=true;
                UploadInfoManager.getInstance().onLaunchApp(context);
            }

            @Override
            public void onResult(int code, String msg) {
                // Maps channel codes -1 to -4 onto -10, -30, -50 and -70, so -3 is reported as
                // -50. Any other code is passed through unchanged.
                switch (code) {
                    case -4:
                        sdkImpl.onResult(-70, msg);
                        break;
                    case -3:
                        sdkImpl.onResult(-50, msg);
                        break;
                    case -2:
                        sdkImpl.onResult(-30, msg);
                        break;
                    case -1:
                        sdkImpl.onResult(-10, msg);
                        break;
                    default:
                        sdkImpl.onResult(code, msg);
                }
            }

            @Override
            public void onEnterGameResult() {

            }

            // Stores the user id and name, then turns the extension JSON into a reply holding uid
            // and token. For example, {"data":{"uid":"7","sid":"s1"}} becomes
            // {"uid":"7","token":"s1"}.
            @Override
            public void onLoginResult(LoginResult loginResult) {
                LogUtil.i("Channel_gameSDK:onLoginResult");
                UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                mUid = loginResult.getUuid();
                mUsername = loginResult.getUsername();
                try {
                    JSONObject jsonObject = new JSONObject(loginResult.getExtension());
                    jsonObject = jsonObject.getJSONObject("data");
                    String uid = jsonObject.getString("uid");
                    String token = jsonObject.getString("sid");
                    JSONObject result = new JSONObject();
                    result.put("uid", uid);
                    result.put("token", token);
                    sdkImpl.onLoginResult(result.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UploadInfoManager.getInstance().login(context);

            }

            @Override
            public void onLogout() {
                sdkImpl.onLogout();
            }

            // Uses mPayParams from the latest pay call, whose price has already been divided by
            // 100.
            @Override
            public void onPayResult(String orderId) {
                sdkImpl.onPayResult();
                sdkImpl.onPayNotify(orderId);
                LoginService loginService = new LoginService();
				float payprice = loginService.checkpayUploadV2(mPayParams.getPrice(), mPayParams.getOrderID(), mPayParams.getRoleID(), mPayParams.getServerID());
				LogUtil.i("payprice:" + payprice);
				// A result of -10 skips the upload. A positive result replaces the stored price
				// before uploading, and any other value uploads the price unchanged.
				if (payprice != -10) {
					if(payprice > 0){
						mPayParams.setPrice(payprice);
					}
					UploadInfoManager.getInstance().pay(mPayParams, context);
				}
            }

            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
            }
        });

        // Reports registrations to the upload manager, which is set up again with the current base
        // info before the upload is posted to the main thread.
        ControlCenter.getInstance().setRegListener(new RegListener() {
            @Override
            public void onRegResult() {
                Log.i("gameSDK", "onRegResult");
                UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                sdkImpl.getSdk().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadInfoManager.getInstance().register(context);
                    }
                });
            }

            @Override
            public void onFloatMenuClick(MenuItem.TYPE type) {
            }
        });

        sdkImpl.setActivityCallback(mActivityCallbackAdapter);
		parseChannelInfo();
        sdk.wdInital(context,mAppid,mAppKey);
    }

    /**
     * Sets up the upload manager again so it holds the base info current at login time.
     */
    @Override
    public void login() {
        UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
        sdk.wdLogin();
    }

    @Override
    public void loginCustom(String showlogout) {

    }

    /**
     * Switching accounts only logs out; the channel's logout callback then reaches
     * sdkImpl.onLogout.
     */
    @Override
    public void switchLogin() {
        sdk.wdLogout();
    }

    @Override
    public void logout() {
        LogUtil.i("logout");
        sdk.wdLogout();
    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void pay(PayParams payParams) {
		// The total is unit price times count, divided by 100 before it is sent. For example,
		// buyNum 2 and price 600 give 1200, which is sent as "12.0".
		float price = payParams.getBuyNum() * payParams.getPrice();
		String serverName = payParams.getServerName();
		String serverId = payParams.getServerID() + "";
		String roleName = payParams.getRoleName();
		String roleId = payParams.getRoleID();
		String roleLevel = payParams.getRoleLevel() + "";
		String productName = payParams.getProductName();
		String productId = payParams.getProductID();
		String orderId = payParams.getOrderID();
		String extension = payParams.getExtension();
		String sign = payParams.getSign();
		
        // The same PayParams object is kept and changed here, so the caller's object also ends up
        // holding the divided price.
        mPayParams = payParams;
        mPayParams.setPrice(price/100);
        sdk.wdPay(price/100 + "", serverName, serverId, roleName, roleId, roleLevel, productName, productId, orderId, extension, payParams.getPayNotifyUrl(), sign);
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitExtendData(UserExtraData extraData) {

        // Numeric fields are turned into strings by concatenation, and the switch below compares
        // those strings.
        String dataType = extraData.getDataType() + "";
        String serverId = extraData.getServerID() + "";
        String serverName = extraData.getServerName();
        String roleId = extraData.getRoleID();
        String roleName = extraData.getRoleName();
        String roleLevel = extraData.getRoleLevel();
        String moneyNum = extraData.getPayLevel();
        String extend = extraData.getExtension();

        // Every data type goes to the channel; only types 2 and 4 are also uploaded.
        sdk.wdSubExtraData(dataType, serverId, serverName, roleId, roleName, roleLevel, moneyNum, extend, extraData.getRoleCTime() + "", extraData.getRoleZsLevel() + "");

        // "2": role created, "4": role leveled up
        switch (dataType) {
            case "2":
                UploadInfoManager.getInstance().createRole(dataType, serverId, serverName, roleId, roleName, roleLevel, moneyNum, extend);
                break;
            case "4":
                UploadInfoManager.getInstance().levelUp(dataType, serverId, serverName, roleId, roleName, roleLevel, moneyNum, extend);
                break;
            default:
                break;
        }
    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void share(ShareParams shareParams) {
        Log.e("share", "分享功能未开放");
    }

	@Override
	public void realNameRegister() {
		LogUtil.i("channel realNameRegister");
		sdk.wdIDVerification();
	}

	@Override
    public void exit() {
        sdk.exit((Activity) ctx, new ZwExitCallback() {
            @Override
            public void onContinue() {

            }

            @Override
            public void onExitGame() {
                //游戏数据上报
                UploadInfoManager.getInstance().exit();
                ControlCenter.getInstance().onActivityDestroy();
                sdkImpl.onExit();
                System.exit(0);
            }
        });
    }


    /**
     * Expects root JSON with state.code equal to 1 and data.extension as a string. On failure it
     * reports -10 through sdkImpl.onResult and leaves mAppid and mAppKey unchanged.
     */
    private void parseChannelInfo() {
        String channelInfo = sdkImpl.getChannelInfo();
        if (TextUtils.isEmpty(channelInfo)) {
            sdkImpl.onResult(-10, "初始化时获取渠道信息失败");
            return;
        }

        try {
            JSONObject jsonObjectRoot = new JSONObject(channelInfo);

            JSONObject state = jsonObjectRoot.getJSONObject("state");
            int code = state.getInt("code");
            if (code != 1) {
                sdkImpl.onResult(-10, "初始化时获取渠道信息失败,MSG:" + state.getString("msg"));
                return;
            }

            JSONObject objectData = jsonObjectRoot.getJSONObject("data");

            String extensionStr = objectData.getString("extension");

            HashMap<String, String> hashMap = new HashMap<>();
            // Reads extension as a flat brace-wrapped list: strips the first and last character,
            // removes every double quote, then splits on commas and each pair on the first colon
            // piece only. Example: {"appid":"12","appLoginKey":"ab"} gives appid=12 and
            // appLoginKey=ab. A value holding a comma or colon is cut short, and a piece with no
            // colon (as in an empty {}) is skipped.
            String[] infos = extensionStr.substring(1, extensionStr.length() - 1).replaceAll("\"", "").split(",");
            for (String info : infos) {
                String[] element = info.split(":");
                if (element.length > 1) {
                    hashMap.put(element[0], element[1]);
                }
            }
            // Either key may be missing; each key that is found replaces its field on its own.
            if (hashMap.containsKey("appid")) {
                mAppid = hashMap.get("appid");
            }
            if (hashMap.containsKey("appLoginKey")) {
                mAppKey = hashMap.get("appLoginKey");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Registered with chinaImpl in init; only pause, resume and destroy do work beyond calling the
     * base class.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {

        @Override
        public void onCreate() {
            super.onCreate();

        }

        @Override
        public void onCreate(Activity activity) {
            super.onCreate();
            LogUtil.d("onCreate");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

        }

        // Pause and resume go to the channel SDK first and then to the upload manager with the
        // stored context.
        @Override
        public void onPause() {
            super.onPause();
            sdk.onActivityPause();
            UploadInfoManager.getInstance().onPause(ctx);
        }

        @Override
        public void onResume() {
            super.onResume();
            sdk.onActivityResume();
            UploadInfoManager.getInstance().onResume(ctx);
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        // Only the channel SDK is told of destroy; the upload manager gets no call here.
        @Override
        public void onDestroy() {
            super.onDestroy();
            sdk.onActivityDestroy();
        }

        @Override
        public void onRestart() {
            super.onRestart();
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            super.onConfigurationChanged(configuration);

        }
    };
}
