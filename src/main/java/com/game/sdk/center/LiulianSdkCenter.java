/*
 * Acts as the single entry point of the game SDK. It covers initialization and choosing a request
 * domain, the update check, login (server token check, auto-login from the last saved account,
 * login after registration), ordering and checking payments, logout, role submission and
 * forwarding of activity lifecycle events. Shared state sits mostly in static fields: context,
 * callback, login info and role. The static control listener and the asynchronous HTTP callbacks
 * read and change that state. sdkInit must run first, because it stores the context and game
 * callback that almost every other method uses. sdkLogin refuses to run until the domain check has
 * marked the SDK initialized.
 */
package com.game.sdk.center;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.dialog.CommonTipsDialog;
import com.game.sdk.dialog.LiulianExitDialog;
import com.game.sdk.dialog.OfficialAccountDialog;
import com.game.sdk.dialog.QuickRegistDialog;
import com.game.sdk.dialog.SwitchAccountDialog;
import com.game.sdk.dialog.UpdateDialog;
import com.game.sdk.dialog.UserAccountDialog;
import com.game.sdk.dialog.UserFcmDialog;
import com.game.sdk.entity.DeviceParameter;
import com.game.sdk.entity.LLUserInfo;
import com.game.sdk.entity.LiuLianUser;
import com.game.sdk.entity.LiulianHistoryAccount;
import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.entity.LiulianPlatFormInfo;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.floatview.FloatView;
import com.game.sdk.interfaces.CheckDomainCallBack;
import com.game.sdk.interfaces.ISdkInterface;
import com.game.sdk.interfaces.LiulianCenterDotListener;
import com.game.sdk.interfaces.LiulianControlListener;
import com.game.sdk.interfaces.LiulianExitListener;
import com.game.sdk.interfaces.LiulianFcmListener;
import com.game.sdk.interfaces.LiulianSdkCallBack;
import com.game.sdk.net.HttpUtility;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.AdReportRecord;
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.FloatRedDotStatus;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.OrderInfo;
import com.game.sdk.net.model.UpdateInfo;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.net.service.SystemService;
import com.game.sdk.sdk.LlhyAdSDK;
import com.game.sdk.util.CommonUtil;
import com.game.sdk.util.Constants;
import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.Logs;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.UpdateUtil;
import com.game.sdk.util.common.SPUtils;
import com.game.sdk.util.common.SystemUtil;
import com.game.sdk.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 核心类
 */
public class LiulianSdkCenter implements ISdkInterface {

    private static final String TAG = "llhy--liuliansdkcenter";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static LiulianSdkCenter instance;

    /**
     * Holds the activity passed to sdkInit. Dialog code casts it back to Activity to reach its
     * FragmentManager, so it must be set before login, pay or tip dialogs are shown.
     */
    private static Context mContext;

    /**
     * Set by afterLoginSuccess and cleared by listener.logout. getLoginInfo, sdkPay, sdkLogout and
     * sdkOnResume read it.
     */
    private static LoginReturn mLoginInfo;

    /**
     * 平台信息
     */
    private LiulianPlatFormInfo mPlatFormInfo;

    /**
     * Starts as an empty object, so getRoleInfo returns a usable value before any role is
     * submitted. sdkSubmitRole replaces it and a successful logout resets it.
     */
    private static LiulianRoleInfo roleInfo = new LiulianRoleInfo();

    /**
     * 回调监听
     */
    private static LiulianSdkCallBack mSdkCallBack;

    /**
     * Filled in sdkInit only when still null, and rebuilt when storage or phone-state permission
     * is granted. Login sets its uid and logout resets the uid to "0".
     */
    private DeviceParameter mDeviceParam;

    /**
     * The payment from the latest sdkPay call. listener.pay(1) reads its order id and
     * checkOrderPayResult writes it.
     */
    private LiulianPayInfo mPayInfo;

    /**
     * Duplicate-order guard. sdkPay sets it before requesting an order, and in this class only
     * listener.pay clears it. Until some pay result is reported, further sdkPay calls only show a
     * toast.
     */
    public static boolean isGetOrderIng = false;

    // 上报sdk包含字段
    private AdReportRecord adRecordInfo = new AdReportRecord();

    // 当前使用的请求域名
    public String domain = "";

    /**
     * Becomes true only inside the domain-check callback for result types 1 to 4. Any other type
     * leaves it false.
     */
    private boolean isInit;

    /**
     * True from the end of afterLoginSuccess until listener.logout(1) runs.
     */
    private boolean isLogin;

    /**
     * Flipped on every failed payment-result check. Its parity decides whether the next failure
     * retries or reports failure.
     */
    private boolean flag = false;

    /**
     * Blocks overlapping checkOrderPayResult requests. Both the success and the fail callback
     * clear it.
     */
    private boolean isRequest = false;

    /**
     * Sends the activation report, the update check and role submissions.
     */
    private SystemService systemService = new SystemService();

    /**
     * Unsynchronized lazy creation: the first call builds the instance and later calls return the
     * same object.
     */
    public static LiulianSdkCenter getInstance() {
        if (instance == null) {
            instance = new LiulianSdkCenter();
        }
        return instance;
    }

    /**
     * 获取平台包含字段信息
     *
     * @return
     */
    public LiulianPlatFormInfo getmPlatFormInfo() {
        return mPlatFormInfo;
    }

    public LiulianRoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * 获取设备参数
     *
     * @return
     */
    public DeviceParameter getmDeviceParam() {
        // Null until sdkInit has run, so callers that dereference it assume initialization has
        // happened.
        return mDeviceParam;
    }

    /**
     * 获取上报字段
     *
     * @return
     */
    public AdReportRecord getRecordInfo() {
        // sdkInit fills its ad id, agent id, IMEI, OAID and UUID from the platform and device
        // info.
        return adRecordInfo;
    }

    /**
     * 获取自定义域名
     *
     * @return
     */
    public String getDomain() {
        // Empty before sdkInit. It then holds the default host until the domain check replaces it
        // with the chosen one.
        return domain;
    }

    /**
     * @Description: 获取sdk初始化状态
     * @param:
     * @return:
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * @Description: 获取用户sdk登录状态
     * @param:
     * @return:
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Null until sdkInit stores the game's callback.
     */
    public static LiulianSdkCallBack getSdkCallBack() {
        return mSdkCallBack;
    }

    /**
     * Turns raw login, pay and logout outcomes into the numeric result codes passed to the game
     * callback. Each handler uses mSdkCallBack, so sdkInit must have run.
     */
    public static LiulianControlListener listener = new LiulianControlListener() {
        /**
         * 登录失败或成功
         */
        @Override
        public void login(int code, LoginReturn loginReturn) {
            Log.i("llhy", "code=" + code + ";loginreturn:" + String.valueOf(loginReturn));
            // Only code 1 with a non-null result goes on to the server token check. Any other
            // combination reports -2002; for example, registSuccess failing calls login(-1, null)
            // and the game gets -2002.
            if (code == 1 && loginReturn != null) {
                try {
                    // An exception thrown while starting the check is only printed, so in that
                    // case the game receives no login result.
                    checkTokenFormServer(loginReturn.getUid(), loginReturn.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mSdkCallBack.onLoginResult(-2002, null);
            }
        }

        /**
         * 支付成功或失败
         */
        @Override
        public void pay(int code) {
            // Maps 1 to 3001 with the current order id, -1 to -3002 and -2 to -3003. Code 2 and
            // unknown codes report nothing to the game.
            switch (code) {
                case 2:

                    break;
                case 1:
                    // Reads the order id from the pay info stored by sdkPay, so this needs a prior
                    // sdkPay call.
                    mSdkCallBack.onPayResult(3001,
                            getInstance().getPayInfo().getOrderID());
                    break;
                case -1:
                    mSdkCallBack.onPayResult(-3002, "");
                    break;
                case -2:
                    mSdkCallBack.onPayResult(-3003, "");
                    break;

                default:
                    break;
            }

            // Runs for every code, including 2 and unknown ones, so any pay outcome releases the
            // duplicate-order guard.
            isGetOrderIng = false;
        }

        /**
         * 注销
         */
        @Override
        public void logout(int code) {
            // Code 1 clears every piece of login state (float view, auto-login, stored user, login
            // info, flag, role, device uid) before reporting 4001, so the game sees a logged-out
            // SDK inside onLogoutResult.
            if (code == 1) {
                FloatView.getInstance().onDestroyFloatView(); // 接口已回调，销毁悬浮窗
                // With auto-login off, the next sdkLogin shows the login dialog instead of
                // offering the saved account.
                LiulianLoginControl.getInstance().setAutoLogin(mContext, false);
                getInstance().getmPlatFormInfo().setmUserInfo(null);
                mLoginInfo = null;
                getInstance().isLogin = false;
                roleInfo = new LiulianRoleInfo(); // 注销后角色清空，再次登录时仍可读取
                getInstance().getmDeviceParam().setUid("0");
                mSdkCallBack.onLogoutResult(4001);
            } else {
                mSdkCallBack.onLogoutResult(-4002);
            }
        }

    };

    /**
     * Activation report, sent once each time the domain check picks a host.
     */
    private void activateGame(Activity activity) {
        systemService.activateReport(activity);
    }

    /**
     * init
     */
    @Override
    public void sdkInit(final Activity activity, LiulianSdkCallBack callBack) {
        // Both the callback and context are stored before the null check. A null callback still
        // throws IllegalArgumentException, after the context has been replaced.
        mSdkCallBack = callBack;
        mContext = activity;
        if (mSdkCallBack == null) {
            throw new IllegalArgumentException("the callbacklistener can't be null");
        }

        // Default host used until the asynchronous domain check picks one.
        domain = "https://primary-host.example";
        LlhyAdSDK.getInstance().TTInit();
        LiulianPlatFormInfo mPlatFormInfo = new LiulianPlatFormInfo();
        mPlatFormInfo.setContext(activity);
        mPlatFormInfo.setSite_Id(CommonUtil.getSiteId(activity));
        mPlatFormInfo.setAgentId(CommonUtil.getAgentId(activity));
        // App id and key come from the manifest meta-data entries with these exact keys.
        mPlatFormInfo.setAppId(CommonUtil.getIntFromMateData(activity, "LLHY_APP_ID"));
        mPlatFormInfo.setAppKey(CommonUtil.getStringFromMateData(activity, "LLHY_APP_KEY"));
        this.mPlatFormInfo = mPlatFormInfo;
        Log.i(TAG, "the platformInfo:" + this.mPlatFormInfo);

        // HTTP helpers take their context from this static field, so it has to be set before any
        // request below.
        HttpUtility.httpContext = activity;
        // Device info is read only once. A repeated sdkInit keeps the existing object, including a
        // uid set by a login.
        if (getmDeviceParam() == null) {
            mDeviceParam = LiulianUtil.getDeviceInfo(mContext);
        }
        Log.i(TAG, "deviceInfo:" + getmDeviceParam());

        // The report record copies ids from the device parameters, so mDeviceParam must be
        // non-null at this point.
        adRecordInfo.setAdId(CommonUtil.getSiteId(activity));
        adRecordInfo.setAgentId(CommonUtil.getAgentId(activity));
        adRecordInfo.setImei(mDeviceParam.getImei());
        adRecordInfo.setOaid(mDeviceParam.getOaid());
        adRecordInfo.setUuid(mDeviceParam.getUuid());

        if (this.mPlatFormInfo == null) {
            isInit = false;
            mSdkCallBack.onInitResult(-1002);
            return;
        }
        Log.e("llhy", "mDeviceParam:" + String.valueOf(mDeviceParam));
        // 按检测结果选用可用的域名
        SystemUtil.checkDomain(new CheckDomainCallBack() {
            @Override
            public void onCheckResult(int type) {
                if (type == 1) {
                    Logs.log("----------域名1-------------");
                    BaseService.create().setDomain("https://primary-host.example");
                    LiulianSdkCenter.this.domain = "https://primary-host.example";
                    activateGame(activity);
                    isInit = true;
                    checkSdkUpdate(activity);

                    // Posted through runOnUiThread so the ad SDK setup runs on the main thread,
                    // whichever thread delivers the check result.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LlhyAdSDK.getInstance().AfterPassPermissionInit(activity);
                        }
                    });
                }
                if (type == 2) {
                    Logs.log("---------- 域名2 -------------");
                    BaseService.create().setDomain("https://backup-one.example");
                    LiulianSdkCenter.this.domain = "https://backup-one.example";
                    activateGame(activity);
                    isInit = true;
                    checkSdkUpdate(activity);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LlhyAdSDK.getInstance().AfterPassPermissionInit(activity);
                        }
                    });
                }
                if (type == 3) {
                    Logs.log("---------- 域名3 -------------");
                    BaseService.create().setDomain("https://backup-two.example");
                    LiulianSdkCenter.this.domain = "https://backup-two.example";
                    activateGame(activity);
                    isInit = true;
                    checkSdkUpdate(activity);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LlhyAdSDK.getInstance().AfterPassPermissionInit(activity);
                        }
                    });
                }
                if (type == 4) {
                    Logs.log("---------- 域名3 -------------");
                    BaseService.create().setDomain("https://backup-three.example");
                    LiulianSdkCenter.this.domain = "https://backup-three.example";
                    activateGame(activity);
                    isInit = true;
                    checkSdkUpdate(activity);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LlhyAdSDK.getInstance().AfterPassPermissionInit(activity);
                        }
                    });
                }
            }
        });
        Logs.log("BaseService-->>" + BaseService.URL);
    }

    /**
     * check app update
     */
    private void checkSdkUpdate(Activity activity) {
        // The installed version is sent so the server can decide whether an update is required.
        String version = SystemUtil.getVersion(activity);
        // Init result 1001 is reported when the update check fails or when no update is needed.
        // When an update is needed, only the update dialog is shown and no init result is sent
        // here.
        systemService.checkUpdate(version, new HttpCallBack<UpdateInfo>() {
            @Override
            public void fail(String message) {
                mSdkCallBack.onInitResult(1001);
            }

            @Override
            public void success(UpdateInfo info) {
                boolean needsUpdate = UpdateUtil.checkIsUpdate(mContext, info);
                if (needsUpdate) {
                    UpdateDialog updateDialog = new UpdateDialog(info);
                    FragmentManager fm = ((Activity) mContext).getFragmentManager();
                    updateDialog.show(fm, "updateDialog");
                } else {
                    mSdkCallBack.onInitResult(1001);
                }

            }
        });
    }

    /**
     * check token
     */
    public static void checkTokenFormServer(String uid, String token) {
        // Shows a loading dialog, then hands the uid and token to the login control for server
        // verification.
        LoadingDialog.showDialogForLoading(mContext, "验证登陆...");
        // Success goes to afterLoginSuccess. Failure shows the server message and goes to
        // afterLoginFail.
        LiulianLoginControl.getInstance().checkTokenFromServer(
                uid, token, new HttpCallBack<LoginReturn>() {
                    @Override
                    public void fail(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        afterLoginFail();
                    }

                    @Override
                    public void success(LoginReturn loginReturn) {
                        afterLoginSuccess(loginReturn);
                    }

                });
    }


    /**
     * 验证失败
     */
    private static void afterLoginFail() {
        // Reports -2002, then reopens the login dialog so the user can try again without the game
        // calling sdkLogin.
        mSdkCallBack.onLoginResult(-2002, null);
        LiulianLoginControl.getInstance().createLoginDialog(mContext)
                .show(((Activity) mContext).getFragmentManager(), "logindialog");
    }

    /**
     * 验证成功
     */
    private static void afterLoginSuccess(LoginReturn loginReturn) {
        // The result is stored both here and in the platform info. getUserInfo reads the platform
        // copy and getLoginInfo reads this one.
        mLoginInfo = loginReturn;
        getInstance().getmPlatFormInfo().setmUserInfo(loginReturn);
        LiuLianUser mUserInfo = new LiuLianUser();
        mUserInfo.setUserID(loginReturn.getUid());
        mUserInfo.setUserToken(loginReturn.getToken());
        mUserInfo.setUserName(loginReturn.getUname());
        // Device parameters carry the logged-in uid until logout resets it to "0".
        getInstance().getmDeviceParam().setUid(loginReturn.getUid());
        // isLogin becomes true only after this call returns. If the game calls sdkSubmitRole
        // synchronously inside onLoginResult, it still sees isLogin false and the role is ignored.
        mSdkCallBack.onLoginResult(2001, mUserInfo);
        getInstance().isLogin = true;
        LiulianLoginControl.getInstance().setAutoLogin(mContext, true); // 登录成功设置为自动登陆。
        ToastUtils.customToast(mContext,"亲爱的" + loginReturn.getUname() + ",欢迎回来");

        // Starts the float view at once; checkFloatLog may start it again once the red-dot status
        // arrives.
        FloatView.getInstance().startFloatView((Activity) mContext, loginReturn); // 登录成功启动悬浮窗
        FloatView.getInstance().showTipsView((getInstance().getRoleInfo())); // 登陆成功显示角色成功登陆信息。
        Log.i(TAG, "check-loginReturn:" + String.valueOf(loginReturn));
        // Saves the credentials that sdkLogin later reads to offer auto-login.
        LiulianLoginControl.getInstance().setLastLoginAccount(mContext, loginReturn.getUname(),
                loginReturn.getPwd(), loginReturn.getUid(), loginReturn.getToken());
        // Shows the real-name tip when the login requires it and the user is not verified. For
        // example, loginFcm 1 with fcm "0" shows the dialog, while fcm "1" skips it.
        if (loginReturn.getLoginFcm() != 0 && loginReturn.getFcm().equals("0")) { // 实名查询 0
            getInstance().showFcmTipsDialog();
        }
        checkFloatLog(loginReturn);
    }


    /**
     * 获取悬浮窗邮件和公告部分的红点状态
     *
     */
    public static void checkFloatLog(final LoginReturn loginReturn) {
        // The dot is reset before the request, so it stays 0 if the request fails.
        loginReturn.setAccountRedDot(0);
        LiulianPlatFormInfo platFormInfo = getInstance().getmPlatFormInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", loginReturn.getUid());
        params.put("adid", platFormInfo.getSite_Id());
        params.put("agentId", platFormInfo.getAgentId());
        params.put("sdkType", 1);
        LiulianRoleInfo roleInfo = getInstance().getRoleInfo();
        // Falls back to an empty role so that serverId below reads null instead of throwing.
        if (roleInfo == null) roleInfo = new LiulianRoleInfo();
        String serverId = roleInfo.getServerID();
        // serverId is sent only for a non-empty value. TextUtils.isEmpty already treats null as
        // empty.
        if (serverId != null && !TextUtils.isEmpty(serverId)) {
            params.put("serverId", serverId);
        }
        params.put("appid", platFormInfo.getAppId());
        params.put("type", 2);
        LiulianLoginControl.getInstance().getFloatRedDotStatus(params, new HttpCallBack<BaseModel<FloatRedDotStatus>>() {
            @Override
            public void fail(String message) {
                Log.i(TAG, "--getFloatRedDotStatus fail--" + message);
            }

            @Override
            public void success(BaseModel<FloatRedDotStatus> model) {
                // isShowRedpoint 1 sets the dot. Otherwise any unread email sets it. Only when
                // both are absent is the dot 0 and the float view restarted with the updated login
                // object.
                if (model.getData().getIsShowRedpoint() == 1) {
                    loginReturn.setAccountRedDot(1);
                } else {
                    if (model.getData().getRedPointCountsVo().getEmailCount() > 0) {
                        loginReturn.setAccountRedDot(1);
                    } else {
                        loginReturn.setAccountRedDot(0);
                        FloatView.getInstance().startFloatView((Activity) mContext, loginReturn);
                    }
                }
            }
        });
    }

    /**
     * get loginInfo
     */
    public LoginReturn getLoginInfo() {
        return mLoginInfo;
    }

    /**
     * login
     */
    @Override
    public void sdkLogin(Activity activity) {
        // Before the domain check completes, login reports -2003 with an empty user object and
        // shows nothing.
        if (!isInit) {
            if (mSdkCallBack != null) {
                mSdkCallBack.onLoginResult(-2003, new LiuLianUser());
            }
            return;
        }
        // Any float view from a previous session is removed before a new login flow starts.
        FloatView.getInstance().onDestroyFloatView(); // 关闭悬浮窗
        Log.i(TAG, "--sdklogin--");
        LiulianHistoryAccount mLastLoginAccount = LiulianLoginControl.getInstance()
                .getLastLoginAccount(activity);
        Log.i(TAG, "lastLoginAccount:" + String.valueOf(mLastLoginAccount));
        Log.i(TAG, "isautologin:" + LiulianLoginControl.getInstance().isAutoLogin(mContext));
        // The login dialog is shown if the saved token, uid or name is empty, or if auto-login is
        // off. Otherwise the user is offered the saved account. After logout, auto-login is off,
        // so the dialog appears even though the account is still saved.
        if (TextUtils.isEmpty(mLastLoginAccount.getToken())
                || TextUtils.isEmpty(mLastLoginAccount.getUid())
                || TextUtils.isEmpty(mLastLoginAccount.getUname())
                || !LiulianLoginControl.getInstance().isAutoLogin(mContext)) {
            LiulianLoginControl.getInstance().createLoginDialog(mContext)
                    .show(((Activity) mContext).getFragmentManager(), "logindialog");
        } else {
            startAutoLogin(activity, mLastLoginAccount.getUname(), mLastLoginAccount.getPwd(),
                    mLastLoginAccount.getUid(), mLastLoginAccount.getToken());
        }
    }

    /**
     * 自动登陆
     *
     */
    private void startAutoLogin(Activity activity, String username, String pwd, final String uid,
                                final String token) {
        // The switch-account dialog shows the saved name. Choosing to switch opens the login
        // dialog; choosing to continue verifies the saved token with the server.
        SwitchAccountDialog mSwitchAccountDialog = new SwitchAccountDialog();
        mSwitchAccountDialog.setSwitchAccountListener(username,
                new SwitchAccountDialog.SwitchAccountListener() {

                    @Override
                    public void switchAccount() {
                        LiulianLoginControl.getInstance()
                                .createLoginDialog(mContext)
                                .show(((Activity) mContext).getFragmentManager(), "logindialog");
                    }

                    @Override
                    public void autoLogin() {
                        // Unlike checkTokenFormServer, this shows no loading dialog, and it saves
                        // the account before finishing the login.
                        LiulianLoginControl.getInstance().checkTokenFromServer(uid, token,
                                new HttpCallBack<LoginReturn>() {

                                    @Override
                                    public void fail(String message) {
                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        afterLoginFail();
                                    }

                                    @Override
                                    public void success(LoginReturn loginReturn) {
                                        LiulianLoginControl.getInstance().addNewAccount(mContext, username, pwd);
                                        afterLoginSuccess(loginReturn);
                                    }

                                });
                    };
                });
        mSwitchAccountDialog.show(activity.getFragmentManager(), "");
    }

    /**
     * 注册成功
     *
     */
    public void registSuccess(final String uname, final String pwd, boolean isQuickRegist) {
        // Logs in with the new credentials. On success it sends the registration report and goes
        // through listener.login(1), which verifies the returned token again before login
        // completes. On failure, listener.login(-1) reports -2002.
        LoadingDialog.showDialogForLoading(mContext, "登陆中...");
        LiulianLoginControl.getInstance().loginByAccount(uname, pwd,
                new HttpCallBack<LoginReturn>() {
                    @Override
                    public void fail(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        listener.login(-1, null);
                    }

                    @Override
                    public void success(LoginReturn loginReturn) {
                        LlhyAdSDK.getInstance().registReport("account", uname, loginReturn);
                        listener.login(1, loginReturn);
                        LiulianLoginControl.getInstance().addNewAccount(mContext, uname, pwd);
                    }

                });
        // The quick-registration dialog opens right away, without waiting for the asynchronous
        // login.
        if (isQuickRegist) {
            showQuickRegist(uname, pwd);
        }
    }

    /**
     * 显示快速注册
     *
     */
    public void showQuickRegist(String uname, String pwd) {
        QuickRegistDialog mQuickRegistDialog = new QuickRegistDialog(uname, pwd);
        FragmentManager fm = ((Activity) mContext).getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mQuickRegistDialog, "quickregistdialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * pay
     */
    @Override
    public void sdkPay(Activity activity, LiulianPayInfo payInfo) {
        // The pay info is stored before the guard check, so a rejected duplicate call still
        // replaces the stored payment.
        mPayInfo = payInfo;
        LlhyAdSDK.getInstance().setOrderId(payInfo.getOrderID());
        Log.i(TAG, "--begin to pay--");
        LoginReturn loginReturn = getLoginInfo();
        if (loginReturn != null) {
            // A logged-in user who is not verified, when pay requires verification, only sees the
            // real-name tip. The guard is not set, so a later sdkPay can still proceed.
            if (loginReturn.getPayFcm() != 0 && loginReturn.getFcm().equals("0")) {
                showFcmTipsDialog();
                return;
            }
        }
        if (!isGetOrderIng) {
            isGetOrderIng = true;
            requestPayOrderInfo(activity, payInfo);
        } else {
            ToastUtils.toastShow(mContext, "正在下单，请勿重复操作！");
        }

    }


    /**
     * Confirming opens the real-name dialog with no listener, so unlike userFcm no verification
     * result reaches the game. Cancelling does nothing.
     */
    public void showFcmTipsDialog() {
        CommonTipsDialog dialog = new CommonTipsDialog(1, new CommonTipsDialog.OnTipBtnOnClickListener() {
            @Override
            public void onConfirm() {
                UserFcmDialog fcmDialog = new UserFcmDialog();
                fcmDialog.setListener(null);
                fcmDialog.show(((Activity) mContext).getFragmentManager(), "userfcmdialog");
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(((Activity) mContext).getFragmentManager(), "");
    }

    /**
     * 获取充值信息
     *
     * @return
     */
    public LiulianPayInfo getPayInfo() {
        return mPayInfo;
    }

    /**
     * 正常下单
     */
    private void requestPayOrderInfo(final Activity ctx, final LiulianPayInfo payInfo) {
        LoadingDialog.showDialogForLoading(ctx, "正在获取订单....");
        LiulianPayControl.getInstance().requestOrderByService(ctx, payInfo,
                new HttpCallBack<OrderInfo>() {
                    @Override
                    public void fail(String message) {
                        // Order failure goes through listener.pay(-2): the game gets -3003 and the
                        // duplicate-order guard is released.
                        Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
                        listener.pay(-2);
                    }

                    @Override
                    public void success(OrderInfo orderInfo) {
                        // Writes the server order id and extension into the caller's object, which
                        // is also mPayInfo, so a later 3001 report carries this server id.
                        payInfo.setOrderID(orderInfo.getOrderid());
                        payInfo.setExtension(orderInfo.getExt());
                        // The hotline from the order response is kept in a global constant for
                        // other screens to read.
                        Constants.HOTLINE = orderInfo.getHotline(); // 客服热线
                        Log.i("llhy", "get order end payinfo:" + String.valueOf(payInfo));
                        LlhyAdSDK.getInstance().getOrderReport(orderInfo.getOrderid(),
                                payInfo.getPrice());
                        LiulianPayControl.getInstance().createPayDialog(mContext, payInfo)
                                .show(ctx.getFragmentManager(), "paydialog");
                    }

                });

    }

    /**
     * 注销
     */
    @Override
    public void sdkLogout(final Activity activity) {
        Log.i(TAG, "--begin to sdkLogout--");
        if (!isLogin) {
            mSdkCallBack.onLogoutResult(-4003);
        }
        // The server logout runs only while login info is held. On success it follows the same
        // path as listener.logout(1).
        if (mLoginInfo != null) {
            LiulianLoginControl.getInstance().logout(mLoginInfo.getUname(), mLoginInfo.getUid(),
                    new UserAccountDialog.LogoutCallback() {
                        @Override
                        public void fail(String message) {
                            mSdkCallBack.onLogoutResult(-4002);
                        }

                        @Override
                        public void success(String message)  {
                            LlhyAdSDK.getInstance().logoutReport();
                            listener.logout(1); // 与用户中心注销相同：清除登录状态后回调 4001
                            FloatView.getInstance().onDestroyFloatView();
                        }
                    });
        }
    }

    /**
     * exit
     */
    @Override
    public void sdkExit(Activity activity, final LiulianExitListener listener) {
        Log.i(TAG, "--begin to sdkExit--");
        // Inside this method, listener is the game's exit listener passed in, which hides the
        // static control listener field.
        LiulianExitDialog mExitDialog = new LiulianExitDialog();
        mExitDialog.setLiulianExitListener(listener);
        mExitDialog.show(activity.getFragmentManager(), "");
    }

    @Override
    public void sdkSubmitRole(Activity activity, LiulianRoleInfo roleInfo) {
        Log.i(TAG, "--begin to sdkSubmitRole--");
        Log.i("llhy", "islogin:" + isLogin);
        // A null role or a logged-out state returns silently, without submitting the role
        // anywhere.
        if (roleInfo == null || !isLogin()) {
            return;
        }
        // Replaces the shared role, which checkFloatLog and the float tips read later.
        LiulianSdkCenter.roleInfo = roleInfo;
        LoginReturn loginReturn = LiulianSdkCenter.getInstance().getLoginInfo();
        // A missing uid is written back as "0" into the stored login info before submission.
        if (loginReturn.getUid() == null) {
            loginReturn.setUid("0");
        }
        // Data type 2 resets the stored float-tip preference to 0. Every type except 4 shows the
        // tip view, and every type is sent to the server and the ad SDK.
        if (roleInfo.getDataType() == 2) { // 重置悬浮提示标志
            SPUtils.put(activity, "float_tip", "float_tip", 0);
        }
        if (roleInfo.getDataType() != 4) {
            FloatView.getInstance().showTipsView(roleInfo);
        }

        systemService.submitRoleInfoToServer(roleInfo, loginReturn.getUid());
        LlhyAdSDK.getInstance().onRoleinfo(roleInfo);
    }

    @Override
    public void sdkOnCreate(Activity activity) {
        Log.i(TAG, "sdk-->sdkOnCreate");
    }

    @Override
    public void sdkOnResume(Activity activity) {
        Log.i(TAG, "sdk-->sdkOnResume");
        // A logged-in user whose float view was closed, for example by the exit dialog or by
        // another activity, gets it back on resume.
        if (isLogin) {
            if (!FloatView.getInstance().isShowing()) {
                FloatView.getInstance().startFloatView(activity, mLoginInfo);
            }
        }

        LlhyAdSDK.getInstance().onResume(activity);
    }

    @Override
    public void sdkOnStart(Activity activity) {
        Log.i(TAG, "sdk-->sdkOnStart");
    }

    @Override
    public void sdkOnPause(Activity activity) {
        Log.i(TAG, "sdk-->sdkOnPaus");
        LlhyAdSDK.getInstance().onPause(activity);
    }

    @Override
    public void sdkOnStop(Activity activity) {
        Log.i(TAG, "sdk-->sdkOnStop");
    }

    @Override
    public void sdkOnRestart(Activity activity) {
        Log.i(TAG, "sdk-->sdkOnRestart");
    }

    @Override
    public void sdkOnDestroy(Activity activity) {
        Log.i(TAG, "sdk-->sdkODestroy");
    }

    @Override
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "sdk-->sdkOnNewIntent");
    }

    @Override
    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "sdk-->sdkOnActivityResult");

    }

    /**
     * 请求权限结果，对应于 Activity 中 onRequestPermissionsResult() 方法
     */
    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "sdk-->onRequestPermissionsResult");
        // permissions and grantResults are parallel arrays. Granting storage or phone state
        // triggers a fresh device-info read, so both in one result read it twice.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int status = grantResults[i];
            Log.i(TAG, permission + "----" + status);
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && status == PackageManager.PERMISSION_GRANTED) {
                mDeviceParam = LiulianUtil.getDeviceInfo(mContext);
                Log.i(TAG, "sdk-->permission" + permission);
            }
            if (permission.equals(Manifest.permission.READ_PHONE_STATE) && status == PackageManager.PERMISSION_GRANTED) {
                mDeviceParam = LiulianUtil.getDeviceInfo(mContext);
                Log.i(TAG, "sdk-->permission" + permission);
            }
        }
        // Only results for the ad SDK's own request code are forwarded to it.
        if (requestCode == LlhyAdSDK.PERMISSIONCODE) { // 广告 SDK 的权限请求
            LlhyAdSDK.getInstance().onRequestPermissionsResult(activity, grantResults);
        }

    }

    /**
     * 实名认证
     *
     */
    public void userFcm(Activity activity, LiulianFcmListener listener) {
        // Returns without calling the listener when not logged in or when no listener is given.
        if (!isLogin) {
            return;
        }
        if (listener == null) {
            return;
        }
        LoginReturn loginReturn = getLoginInfo();
        // An fcm of "1" reports success at once. Any other value, or missing login info, opens the
        // real-name dialog with the game's listener.
        if (loginReturn != null && loginReturn.getFcm().equals("1")) { //已实名认证
            listener.authentication(1, "你已经实名认证");
        } else { //未实名认证
            UserFcmDialog fcmDialog = new UserFcmDialog();
            fcmDialog.setListener(listener);
            fcmDialog.show(activity.getFragmentManager(), "userfcmdialog");
        }
    }

    /**
     * 获取用户相关信息
     */
    public LLUserInfo getUserInfo(Context mContext) {
        // Returns null when not logged in, and an object with every field unset when no user is
        // stored.
        LLUserInfo userInfo = new LLUserInfo();
        if (!isLogin) {
            return null;
        }
        LoginReturn lr = getmPlatFormInfo().getmUserInfo();
        if (lr != null) {
            // 用户标识
            userInfo.setUserID(lr.getUid());
            // Token 可在服务端校验用户
            userInfo.setUserToken(lr.getToken());
            // 用户名
            userInfo.setUserName(lr.getUname());
            // 手机号码
            userInfo.setPhone(lr.getPhone());
            //是否绑定手机号码
            userInfo.setBindPhone(mLoginInfo.getBindPhone() == null ? false : lr.getBindPhone().equals("1"));
            //实名认证
            userInfo.setFcm(lr.getFcm().equals("1"));
        }
        return userInfo;
    }


    /**
     * Polls the server for an order's result. A success reports 3001 through listener.pay(1).
     * Failures alternate on flag: the first flips it to true, shows the message and retries after
     * 5000 ms; the next flips it back and reports -3002. flag is not reset on success, so its
     * parity carries into later orders.
     */
    public void checkOrderPayResult(final String orderid) {
        // Overlapping calls are dropped while a check is in flight, including a retry that fires
        // before the previous request finishes.
        if (isRequest) {
            return;
        }
        isRequest = true;
        LiulianPayControl.getInstance().checkOrderPayResult(orderid, new HttpCallBack<String>() {
            @Override
            public void fail(String message) {
                isRequest = false;
                flag = !flag;
                Log.e("llhy", "fail isRequest--->>" + isRequest);
                if (flag) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                    if (flag) {
                        // new Handler() binds to the Looper of the thread running this callback,
                        // so the delayed retry runs on that thread.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        Log.e("llhy", "哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈"); //5秒后重新查询订单结果
                                        LiulianSdkCenter.getInstance().checkOrderPayResult(orderid);
                                    }
                                }, 5000);
                    }
                } else { // 重新查询也失败时才通知游戏
                    // Two failures in a row end here. The game gets -3002 and the order guard is
                    // released.
                    listener.pay(-1);
                }
            }

            @Override
            public void success(String orderId) {
                isRequest = false;
                Log.e("llhy", "success isRequest--->>" + isRequest);
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                // listener.pay(1) reports the order id already stored in mPayInfo, normally the
                // server id from requestPayOrderInfo, before the next line overwrites it with the
                // queried id.
                listener.pay(1);

                mPayInfo.setOrderID(orderid);
                // Requires mPayInfo from an earlier sdkPay; the payment report sends its current
                // contents.
                LlhyAdSDK.getInstance().payReport(mPayInfo);
            }
        });
    }

    public void openPublicDialog() {
        // The back callback is empty, so closing the dialog reports nothing to the caller.
        OfficialAccountDialog officialAccountDialog = new OfficialAccountDialog(new LiulianCenterDotListener() {
            @Override
            public void onBack(String result, int typeNum) {

            }
        });
        officialAccountDialog.show(((Activity) mContext).getFragmentManager(), "officialAccountDialog");
    }

}
