/*
 * Central singleton that holds the SDK's session state and host Activity, gates the public SDK
 * calls on init and login state, and relays each outcome to the registered IListener. Startup runs
 * in order: applicationInit copies channel, app id, key and device build data into BaseInfo and
 * InitInfo, then inital stores the Activity, loads asset images and calls reInit, which either
 * starts the loading-init UI or calls onInit at once. login, pay, enterGame and IDVerification
 * read the shared baseInfo (session id, login result, saved login) and hand the work to ControlUI
 * or task classes. The on* callbacks notify listeners first and then drive the float window, the
 * anti-addiction timer and the real-name check. setListener should run before inital so the init
 * callback reaches a listener, and setInitOK must have run before login, pay or enterGame proceed.
 */
package com.sdk.inner.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.service.RedPackService;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.SPUtil;
import com.sdk.inner.utils.SimulatorUtils;
import com.sdk.inner.utils.XmlTools;
import com.sdk.inner.utils.task.EnterGameTask;
import com.sdk.inner.utils.task.H5GetOrderTask;
import com.sdk.inner.utils.task.PayStateTaskV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK总控制中心，单例模式，负责SDK初始化、管理、和各界面跳转控制
 *
 */
public class ControlCenter {

    /**
     * Host Activity, set only by inital through a cast; until then it is null, and showToast
     * returns early on null.
     */
    private Activity mContext;

    /**
     * Set to true only by setInitOK. isInited reads it, and login, pay, enterGame and
     * IDVerification refuse to proceed while it is false.
     */
    private boolean isInitOk = false;

    /**
     * 当前assets中的图片数量
     */
    public final int imgNumInAssets = 59;
    //防沉迷检测间隔（毫秒）
    private int mCheckTimeSpace = 1 * 60 * 1000;

    /**
     * 防沉迷检测用的Handler
     **/
    public Handler mCheckTimeHandler;
    /**
     * Package name of the Activity passed to inital; null until inital runs.
     */
    private String mPackageName;

    /**
     * Bound to the main looper, so runnables posted through runOnMainThread run on the UI thread
     * whichever thread posts them.
     */
    public Handler mainThreadHandler;


    /**
     * 用于启动整个界面SDK交互的监听器，包含初始化成功、登录是否成功、登录成功、支付结果等重要回调
     */
    private List<IListener> listeners;
    /**
     * 注册监听器
     */
    private RegListener mReglistener;

    /**
     * Shared session record for the whole SDK. A non-empty gSessionId is what isLogin treats as
     * logged in, and logout resets it to an empty string.
     */
    private BaseInfo baseInfo = new BaseInfo();

    /**
     * Static lock object that getInstance synchronizes on, so two threads cannot each build an
     * instance.
     */
    private static Object mLock = new Object();

    private static ControlCenter instance;

    /**
     * Static and created in the constructor. getmLoginService recreates it if it is ever null, but
     * requestKefuUrl uses the field directly.
     */
    private static LoginService mLoginService;
    //是否显示提审模式的标志位
    public boolean mPurseState = false;
    /**
     * Created lazily on the enterGame reporting thread and set to null by onLogout. For that
     * reason the delayed timer tasks re-check it for null before use.
     */
    private RedPackService mRedPackService;
    private LoginInfoChangeListener mLoginInfoChangeListener;
    /**
     * enterGame does the red-pack reporting only when this equals 1 and mPurseState is true.
     */
    public int mRewardReport = 0;
    public String mZwKey;
    public boolean mRedPackRedPoint = false;
    public String mGameUrl;
    /**
     * One Timer shared by all delayed promotion submissions, so their tasks run one after another
     * on its single background thread.
     */
    private Timer mTimer = new Timer();

    /**
     * Both handlers use the main looper, so the anti-addiction check posted later runs on the UI
     * thread. The listener list is sized for one entry because setListener keeps at most one
     * listener.
     */
    private ControlCenter() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        mCheckTimeHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>(1);
        mLoginService = new LoginService();
    }

    /**
     * The null check and the creation both sit inside the lock. The return is outside it and reads
     * the instance that was already published.
     */
    public static ControlCenter getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new ControlCenter();
            }
        }
        return instance;
    }


    /**
     * Empties the listener list. setListener only adds to an empty list, so this is what lets a
     * different listener be registered.
     */
    public void resetData() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public String getPackageName() {
        return this.mPackageName;
    }


    /**
     * True only after setInitOK has run. baseInfo is created with the object, so in practice the
     * result follows isInitOk.
     */
    public boolean isInited() {
        if (baseInfo == null) {
            return false;
        }
        return isInitOk;
    }

    public void setInitOK() {
        isInitOk = true;
    }

    /**
     * The cast means a non-Activity context throws ClassCastException. If the asset images fail to
     * load, the method reports -1 and returns before reInit, so onInit never fires and the SDK
     * stays uninitialized. mContext must be set before reInit, because reInit reads the device ids
     * from mContext rather than from its parameter.
     */
    public void inital(Context context, String zwAppId, String zwKey) {
        Log.i("gameSDK", "inital====================");
        this.mZwKey = zwKey;
        mContext = (Activity) context;
        SimulatorUtils.checkSimulator(mContext);
        mPackageName = mContext.getPackageName();
        HashMap<String, Bitmap> map = uiUtils.loadAssetsImg(mContext);
        if (map == null) {//如果全局静态资源初始化失败
            onResult(-1, "sdk图片资源初始化失败");
            return;
        }
        uiState.setResMap(map);
        reInit(context, zwAppId, zwKey);
        reCreatMenu();
    }

    /**
     * Fills baseInfo from manifest metadata and the context's package name, then gives InitInfo
     * the device build data. The same channel value goes into InitInfo's channel, logic-channel
     * and old-channel fields.
     */
    public void applicationInit(Context context) {
        /**
         * 存放游戏基本信息，获取渠道号、appid、appkey及设备信息
         */
        if (baseInfo == null) {
            baseInfo = new BaseInfo();
        }
        baseInfo.gChannnel = CommonFunctionUtils.getLogicChannel(context,
                "u8channel_");
        baseInfo.gAppId = SDKTools.getMetaData(context, "zhangwan_real_appid");
        baseInfo.gAppKey = SDKTools.getMetaData(context, "ZW_APPKEY");
        baseInfo.packageName = context.getPackageName();

        String androidVersion = android.os.Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        InitInfo initInfo = InitInfo.getInstance();
        initInfo.setAndroidVersion(androidVersion);
        initInfo.setManufacturer(manufacturer);
        initInfo.setModel(model);
        initInfo.setChannel_ID(baseInfo.gChannnel);
        initInfo.setLogicChannel(baseInfo.gChannnel);
        initInfo.setU8OldChannel(baseInfo.gChannnel);
    }

    /**
     * 判断用户是否已经登陆
     *
     * @return
     */
    public boolean isLogin() {
        // A null or empty session id counts as logged out. getBaseInfo(JSONObject) sets the id and
        // logout clears it.
        return !TextUtils.isEmpty(baseInfo.gSessionId);
    }

    /**
     * 判断用户是否已经有账号登陆过
     *
     * @return
     */
    private boolean hasAccountInfo() {
        // Returns false when there is no saved login or its username is exactly "". A null
        // username counts as account info, because "".equals(null) is false.
        if (baseInfo.login == null) {
            return false;
        }
        return !"".equals(baseInfo.login.getUserName());
    }

    /**
     * The device ids come from mContext, so inital (or some other step that sets mContext) must
     * run first. On the first call isInitOk is false and the loading-init UI takes over. On a
     * later call after setInitOK, listeners get onInit directly.
     */
    public void reInit(final Context context, String zwAppId, String zwKey) {
        /**
         * 获取androidid、imei1、imei2
         */
        baseInfo.androidId = CommonFunctionUtils.getAndroidID(mContext);
        baseInfo.gIMSI1 = CommonFunctionUtils.getImei1(mContext);
        baseInfo.gIMSI2 = CommonFunctionUtils.getImei2(mContext);
        LogUtil.i(baseInfo.androidId + "-" + baseInfo.gIMSI1 + "-" + baseInfo.gIMSI2);
        /**
         * 判断是否初始化
         *
         */
        if (!isInited()) {
            ControlUI.getInstance().doLoadingInit(baseInfo, context, zwAppId, zwKey);
        } else {
            onInit();
        }
    }


    /**
     * 登录，进入登录界面，该方法需要在登录操作时调用，如点击登录、切换帐号时调用
     * 此处根据用户登录状态判断，如果用户没有登录，则进入登录界面，否则直接显示主界面（用户重启游戏后再点击）
     */
    public void login() {
        // Reporting -2 also reaches the -2 case in onResult. That case clears a saved auto-login
        // and opens the login screen.
        if (!isInited()) {
            onResult(-2, "sdk尚未初始化！");
            return;
        }

        // Login is ignored while the forced ID-verification dialog is on screen, so no login UI
        // opens over it.
        if (ControlUI.getInstance().mIDVerifyForceDialog != null) {
            if (ControlUI.getInstance().mIDVerifyForceDialog.isShowing()) {
                return;
            }
        }
        // The route is chosen as follows. With the mobile-login flag set, the user goes to
        // autoLogin if auto-login is on, otherwise to the phone login UI. Without the flag and
        // with no saved account, the "zw_register_mode" metadata picks the random-register or the
        // plain login UI. With a saved account, the user goes to autoLogin, or to the account-list
        // UI when loginList is non-empty, or else the same register/login choice is made.
        boolean isMobileLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext,
                "SDK_MOBILELOGIN_FLAG", false);
        baseInfo.gIsAutoLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext,
                "game_is_auto_login");
        if (isMobileLogin) {
            if (baseInfo.gIsAutoLogin) {
                autoLogin();
            } else {
                ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.PHONE_LOGIN);
            }
        } else {
            if (!hasAccountInfo()) {
                if (XmlTools.getBooleanMetaData(mContext, "zw_register_mode")) {
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                } else {
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                }
            } else {
                /**
                 * 用户已经登陆过游戏，有默认的账号登陆
                 */
                if (baseInfo.gIsAutoLogin) {
                /* 自动登录，则直接进入游戏主界面，无需再次登录  */
                    autoLogin();
                } else {
                    LogUtil.d("isMobileLogin = " + isMobileLogin);
                    if (baseInfo.loginList != null && baseInfo.loginList.size() > 0) {
                        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ACCOUNT_LOGIN);

                    } else {
                        if (XmlTools.getBooleanMetaData(mContext, "zw_register_mode")) {
                            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                        } else {
                            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                        }
                    }
                }
            }
        }
    }

    /**
     * 自动登录
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void autoLogin() {
        // The mobile branch logs in with the stored phone number and check code. The other branch
        // reads baseInfo.login, which login only reaches after hasAccountInfo has found a saved
        // login.
        if (CommonFunctionUtils.getStringKeyForBoolValue(mContext, "SDK_MOBILELOGIN_FLAG", false)) {
            String phone_number = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_number");
            String vcode = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_check_code");
            ControlUI.getInstance().doLoadingLoginMobile(phone_number, vcode);
        } else {
            ControlUI.getInstance().doLoadingLogin(baseInfo.login.getUserName(), baseInfo.login.getPassword());
        }
    }

    /**
     * logout
     */
    public void logout() {
        // Clearing the auto-login flag and the stored check code means the next login call shows a
        // login UI instead of logging in silently.
        if (!isLogin()) {
            onResult(-4, "尚未登陆");
            return;
        }
        baseInfo.gSessionId = "";
        CommonFunctionUtils.setSharePreferences(mContext, "game_is_auto_login", false);
        CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");
        onLogout();
    }


    /**
     * 支付
     *
     * @param totalAmount  支付金额
     * @param cpOrderID    游戏订单号
     * @param productID    商品ID
     * @param productName  商品名称
     * @param productDesc  商品描述
     * @param serverID     服务器ID
     * @param roleID       角色ID
     * @param roleName     角色名称
     * @param roleLV       角色等级
     * @param vipLV        VIP等级
     * @param payUrl       支付地址
     * @param callBackInfo 回调传输的信息
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pay(String totalAmount, String cpOrderID, String productID, String productName,
                    String productDesc, String serverID, String roleID, String roleName, String roleLV,
                    String vipLV, String payUrl, String callBackInfo) {
        // Both the uninitialized case and the logged-out case report the same code, -3; only the
        // message text tells them apart. When real-name checking is on and the user is not
        // verified (for example switch 1 with isTrueName false), no order is created and no result
        // is reported. Only the verification flow starts.
        if (!isInited()) {
            onResult(-3, "sdk未初始化");
            return;
        }
        if (!isLogin()) {
            onResult(-3, "账号未登录");
            return;
        } else if (baseInfo.loginResult.isTrueNameSwitch() > 0 && !baseInfo.loginResult.isTrueName()) {
            IDVerification();
        } else {
            String gUid = baseInfo.gUid;
            String userName = baseInfo.loginResult.getUsername();
            // The PayParam is kept on baseInfo, so later payment steps can read the current order
            // from the shared record.
            baseInfo.payParam = new PayParam(gUid, userName, totalAmount + "", cpOrderID, productID, productName, productDesc,
                    serverID, roleID, roleName, roleLV, vipLV, callBackInfo);
            baseInfo.payParam.setPayUrl(payUrl);
            LogUtil.d("支付金额：" + totalAmount);
            PayStateTaskV2 pt = new PayStateTaskV2(mContext);
            pt.getPayStateV2(baseInfo.payParam);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void H5Pay(PayParam payParam) {
        // Unlike pay, this method checks neither init nor login state before requesting an order
        // id.
        H5GetOrderTask pt = new H5GetOrderTask();
        pt.getOrderId(payParam);
    }


    /**
     * Uninitialized and logged-out callers both get -5. Otherwise the role data goes to
     * EnterGameTask, and red-pack reporting runs on a separate new thread. That thread holds its
     * own final reference to extraData, which is the same object stored in baseInfo.extraData
     * afterwards.
     */
    public void enterGame(String dataType, String serverID, String serverName, String roleID, String roleLV, String roleName, String balance, String roleCTime, String roleZsLevel, String extendstr) {
        if (!isInited()) {
            onResult(-5, "sdk未初始化");
            return;
        } else if (!isLogin()) {
            onResult(-5, "账号未登录");
            return;
        } else {
            String userName = baseInfo.loginResult.getUsername();
            String gUid = baseInfo.gUid;
            final ExtraData extraData = new ExtraData(gUid, dataType, userName, serverID, serverName, roleID, roleLV, roleName,
                    balance, roleCTime, roleZsLevel, extendstr);
            EnterGameTask gt = new EnterGameTask(mContext);
            gt.postUserInfo(extraData);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mPurseState && mRewardReport == 1) {//过审包状态并且允许上传服务器才进行所有上报
                        if (mRedPackService == null) {
                            mRedPackService = new RedPackService();
                        }
                        // The cache is read only when the service has no server id yet and the
                        // caller's serverID is not "0". The key joins app id and role id; for
                        // example, app id 100 and role 7 give "youyu_100_7".
                        if (TextUtils.isEmpty(mRedPackService.mServerId) && !serverID.equals("0")) {
                            //如果等于空，就读取缓存文件
                            String youyuServerId = PreferenceUtil.getString(ControlCenter.getInstance().getmContext(), "youyu_" + baseInfo.gAppId + "_" + roleID, "");
                            if (!TextUtils.isEmpty(youyuServerId)) {
                                //如果缓存文件存在值，就进行保存
                                mRedPackService.mServerId = youyuServerId;
                                LogUtil.d("读取缓存区服id = " + youyuServerId + " key = " + "youyu_" + baseInfo.gAppId + "_" + roleID);
                            }
                        }
                        // The service's server id replaces the caller's on the shared extraData
                        // object, so baseInfo.extraData sees the change too.
                        if (!TextUtils.isEmpty(mRedPackService.mServerId)) {
                            extraData.setServerID(mRedPackService.mServerId);
                        }

                        // The data type picks the reports. "2" sends userUpload, while "3" and "4"
                        // send levelSend and userLevelUp. Each of the three then schedules a
                        // promotion submission 5000 ms later on mTimer.
                        if (extraData.getType().equals("2")) {
                            mRedPackService.userUpload(extraData);
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // onLogout may set mRedPackService to null during the delay.
                                    if (mRedPackService != null) {
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                    }
                                }
                            }, 5000);
                        }
                        if (extraData.getType().equals("3")) {
                            mRedPackService.levelSend(extraData);
                            mRedPackService.userLevelUp(extraData);
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (mRedPackService != null) {
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                    }
                                }
                            }, 5000);
                        }
                        if (extraData.getType().equals("4")) {
                            // If the role level is not an integer, the reporting thread ends here,
                            // before levelSend and userLevelUp run for type "4".
                            try {
                                Integer.parseInt(extraData.getRoleLV());
                            } catch (NumberFormatException e) {
                                return;
                            }
                            mRedPackService.levelSend(extraData);
                            mRedPackService.userLevelUp(extraData);
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (mRedPackService != null) {
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                    }
                                }
                            }, 5000);
                        }
                    }
                }
            }).start();
            baseInfo.extraData = extraData;
        }
    }


    /**
     * 防沉迷定时检测
     *
     * @param hasCheckTask 是否需要定时检测
     * @param isAdult 是否已成年，已成年则不检测
     */
    public void checkRealNameTimeout(boolean hasCheckTask, boolean isAdult) {
        // The check of an earlier login stops here. No timer is started for adults (isAdult
        // true) or when the server sends no heartbeat flag.
        mCheckTimeHandler.removeCallbacksAndMessages(null);
        if (hasCheckTask && !isAdult) {
            mCheckTimeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable re-posts itself before running the check, so the check repeats
                    // every mCheckTimeSpace (one minute) until the next login or a timeout
                    // removes it.
                    mCheckTimeHandler.postDelayed(this, mCheckTimeSpace);
                    //每1分钟检测一次
                    CheckTimeOutHelper.getInstance().checkTimeOut(mContext);
                }
            }, 1000);
        }
    }


    /**
     * When the SDK is not ready or the user is not logged in, this only shows a toast. The method
     * also returns without any UI when the switch is 0, when the login result says the user is
     * verified, or when the "trueNameList" preferences hold a non-empty entry for the username.
     * Only the remaining case opens the forced verification screen.
     */
    public void IDVerification() {
        if (!isInited()) {
            String tip = "sdk未初始化";
            showToast(tip);
        } else if (!isLogin()) {
            String tip = "账号未登录";
            showToast(tip);
        } else {
            int realNameSwitch = baseInfo.loginResult.isTrueNameSwitch();
            boolean isTrueNameInLogin = baseInfo.loginResult.isTrueName();
            if (realNameSwitch == 0) {
                return;
            }
            if (!isTrueNameInLogin) {
                String spKey = new SPUtil
                        (mContext,
                                "trueNameList").getString(baseInfo.login.getUserName(), "");
                if (!TextUtils.isEmpty(spKey)) {
                    return;
                }
            }else{
                return;
            }
            LogUtil.e("IDVerification");
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ID_VERIFICATION_FORCE);
        }
    }

    /**
     * Creates an empty LoginInfo when none exists, so callers can read login fields without a null
     * check.
     */
    public BaseInfo getBaseInfo() {
        if (baseInfo.login == null) {
            baseInfo.login = new LoginInfo();
        }
        return baseInfo;
    }

    /**
     * The keys are read in order: sid, uid, nick_name, isBindMobile. A missing key throws at get
     * and the exception is caught, so the fields before it keep their new values and the later
     * ones keep their old values. isBindMobile "0" gives false and any other value gives true.
     * Setting sid is what makes isLogin true.
     */
    public BaseInfo getBaseInfo(JSONObject paramObj) {
        try {
            baseInfo.gSessionId = paramObj.get("sid").toString();
            baseInfo.gUid = paramObj.get("uid").toString();
            baseInfo.nickName = paramObj.get("nick_name").toString();
            baseInfo.isBinding = !TextUtils.equals(paramObj.get("isBindMobile").toString(), "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return baseInfo;
    }


    /**
     * The handler is created in the constructor, so the Activity fallback matters only if the
     * field is ever null. If both are null, the runnable is dropped.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mContext != null) {
            mContext.runOnUiThread(runnable);
        }
    }

    public LoginService getmLoginService() {
        if (mLoginService == null) {
            mLoginService = new LoginService();
        }
        return mLoginService;
    }

    public Context getmContext() {
        return this.mContext;
    }

    /**
     * Only the first non-null listener is kept. Later calls are ignored until resetData empties
     * the list.
     */
    public void setListener(IListener listener) {
        if (listeners != null && listeners.size() == 0 && listener != null) {
            listeners.add(listener);
        }
    }

    public void setRegListener(RegListener reglistener) {
        this.mReglistener = reglistener;
    }



    public RegListener getRegListener() {
        return this.mReglistener;
    }


    /**
     * A null or empty message is replaced with a generic error text. Listeners are told first, and
     * then only code -2 triggers any further action.
     */
    public void onResult(int state, String result) {
        if (TextUtils.isEmpty(result)) {
            result = "错误";
        }
        for (IListener listener : listeners) {
            listener.onResult(state, result);
        }
        switch (state) {
            case -7:
                break;
            case -6:
                break;
            case -4:
                break;
            case -3:
                break;
            case -1:
                break;
            case -2://未初始化
                // When auto-login was on, the flag and the stored check code are cleared so the
                // same saved credentials are not retried, and the plain login UI opens.
                if (CommonFunctionUtils.getStringKeyForBoolValue(mContext,
                        "game_is_auto_login")) {
                    CommonFunctionUtils.setSharePreferences(mContext,
                            "game_is_auto_login", false);
                    CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");
                    ControlUI.getInstance().startUI(mContext,
                            ControlUI.LOGIN_TYPE.LOGIN);
                }
                break;
        }

    }

    /**
     * Listeners are told first, and then the float window is set up with the Activity stored by
     * inital.
     */
    public void onInit() {
        LogUtil.e("gameSDK init success.");
        for (IListener listener : listeners) {
            listener.onInit();
        }
        FloatWindowManager.getInstance().initFloatWindow(mContext);

    }

    /**
     * After the listeners, the order is: fetch messages, show the float window, restart the
     * anti-addiction timer from the heartbeat and adult flags, and finally run the real-name
     * check. That check may open the forced verification screen.
     */
    public void onLoginResult(LoginResult loginResult) {
        LogUtil.e("gameSDK login success.");
        for (IListener listener : listeners) {
            listener.onLoginResult(loginResult);
        }
        FloatMessageManager.getInstance().requestMessage(mContext);
        FloatWindowManager.getInstance().show();
        checkRealNameTimeout(loginResult.getHeartBeat(),
                loginResult.isAdult());
        IDVerification();
    }

    /**
     * Clearing mRedPackService makes the next enterGame report create a fresh service, and it lets
     * pending timer tasks skip their submission.
     */
    public void onLogout() {
        LogUtil.e("gameSDK logout success.");
        for (IListener listener : listeners) {
            listener.onLogout();
        }
        mRedPackService = null;
        FloatMessageManager.getInstance().mBoxPayUrl = "";
        FloatWindowManager.getInstance().hide();
    }

    public void onPayResult(String cpOrderID) {
        LogUtil.e("gameSDK pay success. orderId:" + cpOrderID);
        for (IListener listener : listeners) {
            listener.onPayResult(cpOrderID);
        }
    }

    public void onEnterGameResult() {
        LogUtil.e("gameSDK submitGameData success.");
        for (IListener listener : listeners) {
            listener.onEnterGameResult();
        }
    }

    /**
     * The toast is posted to the main thread and the listeners are called on the current thread,
     * so listeners may run before the toast appears.
     */
    public void onIDVerification() {
        LogUtil.e("gameSDK IDVerification success.");
        showToast("实名认证成功");
        for (IListener listener : listeners) {
            listener.onIDVerification();
        }
    }

    public void showMenu() {
        this.isLogin();
    }

    public void hideMenu() {
    }

    public void normalizeMenu() {
    }

    public String requestKefuUrl() {
        return mLoginService.getKefuUrl();
    }

    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
    }

    public void reCreatMenu() {
        if (this.isLogin()) {
            Activity context = mContext;
        }

    }


    public void onActivityResume() {
        if (!ControlUI.getInstance().isShowingDialog()) {
            showMenu();
        }
    }

    public void onActivityPause() {
        hideMenu();
    }

    /**
     * Only hides the float window; the Activity reference and session state stay as they are.
     */
    public void onActivityDestroy() {
        FloatWindowManager.getInstance().hide();
    }

    /**
     * Returns silently when no Activity is stored. Otherwise the toast is posted to the main
     * thread, so the method can be called from background threads such as the reporting thread.
     */
    public void showToast(final String desc) {
        if (mContext == null) {
            return;
        }
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Plain holders filled through their setters. They are separate from requestKefuUrl, which
     * asks the login service instead.
     */
    private String mKefuUrl;
    private String mUserXieyiUrl;
    private String mPrivacyXieyiUrl;

    public String getmKefuUrl() {
        return mKefuUrl;
    }

    public void setmKefuUrl(String mKefuUrl) {
        this.mKefuUrl = mKefuUrl;
    }

    public String getmUserXieyiUrl() {
        return mUserXieyiUrl;
    }

    public void setmUserXieyiUrl(String mUserXieyiUrl) {
        this.mUserXieyiUrl = mUserXieyiUrl;
    }

    public String getmPrivacyXieyiUrl() {
        return mPrivacyXieyiUrl;
    }

    public void setmPrivacyXieyiUrl(String mPrivacyXieyiUrl) {
        this.mPrivacyXieyiUrl = mPrivacyXieyiUrl;
    }

    public String getmGameUrl() {
        return mGameUrl;
    }

    public void setmGameUrl(String mGameUrl) {
        this.mGameUrl = mGameUrl;
    }
}
