/*
 * Drives the SDK's login flow from the UI side: it opens the login, registration, real-name and
 * pay dialogs, and runs the init, login and register requests. Each request method shows a loading
 * dialog, calls LoginService on a new worker thread, then posts back through
 * ControlCenter.runOnMainThread to dismiss the loader and handle the result. Successful logins and
 * registrations share onLoginSuccess. That method fills BaseInfo, saves accounts and flags to
 * shared preferences, builds a LoginResult, closes the login dialogs and reports to ControlCenter.
 */
package com.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.bean.PayChannelBean;
import com.sdk.inner.download.view.UpdateDialog;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.dialog.CheckTimeoutTipsDialog;
import com.sdk.inner.ui.dialog.FloatBindPhoneDialog;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.ui.dialog.FloatMessageContentDialog;
import com.sdk.inner.ui.dialog.FloatMessageListDialog;
import com.sdk.inner.ui.dialog.FloatUserDialog;
import com.sdk.inner.ui.dialog.ImageDialog;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.dialog.ZWPhoneLoginDialog;
import com.sdk.inner.ui.dialog.ZWRegDialog;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.pay.PayDialog;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SDK界面控制，单例模式：打开登录、注册、实名、支付等界面，执行带加载框的初始化/登录/注册请求，
 * 并持有当前打开的SDK对话框（各对话框在onCreate中把自己登记到这里）。
 */
public class ControlUI {

    /**
     * Selects which dialog startUI opens.
     */
    public enum LOGIN_TYPE {
        LOGIN, PHONE_LOGIN, ACCOUNT_LOGIN, REG_RANDOM, ID_VERIFICATION_FORCE
    }

    public enum WEB_TYPE {
        USER_AGREEMENT, PRIVACY_AGREEMENT
    }

    /**
     * Used only when BaseInfo carries no sdkVersion of its own.
     */
    private static final String SDK_VERSION = "3.1.1";

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still get one
     * shared instance.
     */
    private static ControlUI instance;

    /**
     * closeSDKUI and isShowingDialog read these fields. A reference left to an already dismissed
     * dialog does no harm, because both methods check isShowing first.
     */
    public ZWLoginDialog mZWLoginDialog;
    public ZWRegDialog mZWRegDialog;
    public ZWAcountLoginDialog mZWAcountLoginDialog;
    public ZWPhoneLoginDialog mZWPhoneLoginDialog;
    public FloatHomeDialog mFloatHomeDialog;
    public FloatUserDialog mFloatUserDialog;
    public FloatBindPhoneDialog mFloatBindPhoneDialog;
    public FloatMessageListDialog mFloatMessageListDialog;
    public FloatMessageContentDialog mFloatMessageContentDialog;
    public ZwIDVerifyForceDialog mIDVerifyForceDialog;
    public CheckTimeoutTipsDialog mZWCheckTimeoutTipsDialog;
    public UpdateDialog mUpdateDialog;

    /**
     * These two are assigned only by showPayDialog and showLoading, and are reset to null when
     * dismissed through this class.
     */
    private PayDialog mPayDialog;
    private LoadingBase mLoadingDialog;

    private ControlUI() {
    }

    public static synchronized ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    /**
     * 初始化：补全设备信息，在子线程请求初始化接口，完成后回到主线程通知初始化成功
     */
    public void doLoadingInit(final BaseInfo baseInfo, final Context context, String zwAppId, String zwKey) {
        // Fills only the BaseInfo fields the caller left empty, so values already set win over the
        // passed app ID and key, the generated UUID and the default version.
        if (TextUtils.isEmpty(baseInfo.gAppId)) {
            baseInfo.gAppId = zwAppId;
        }
        if (TextUtils.isEmpty(baseInfo.gAppKey)) {
            baseInfo.gAppKey = zwKey;
        }
        if (TextUtils.isEmpty(baseInfo.UUID)) {
            baseInfo.UUID = getDeviceUUID(context);
        }
        // oaId is replaced only when null; an empty string is kept as is.
        if (baseInfo.oaId == null) {
            baseInfo.oaId = "";
        }
        if (TextUtils.isEmpty(baseInfo.sdkVersion)) {
            baseInfo.sdkVersion = SDK_VERSION;
        }
        // Shown before the worker thread starts; it is dismissed in the callback posted back to
        // the main thread.
        showLoading(context, "", "初始化中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginService loginService = ControlCenter.getInstance().getmLoginService();
                // notifyInitSDK runs before init on this worker thread, and the main-thread
                // callback is posted only after both have returned.
                loginService.notifyInitSDK();
                loginService.init();
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // 读取本地保存的账号，最后一个为最近登录的账号
                        baseInfo.loginList = CommonFunctionUtils.getLoginListFromSharePreferences(context);
                        // With saved accounts [a, b, c], c becomes the preselected login; an empty
                        // list leaves baseInfo.login unchanged.
                        if (baseInfo.loginList.size() > 0) {
                            baseInfo.login = baseInfo.loginList.get(baseInfo.loginList.size() - 1);
                        }
                        ControlCenter.getInstance().setInitOK();
                        ControlCenter.getInstance().onInit();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns a random UUID created on first use and stored in shared preferences under
     * zw_device_uuid, so later calls reuse the same value.
     */
    private String getDeviceUUID(Context context) {
        String uuid = CommonFunctionUtils.getStringKeyForValue(context, "zw_device_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            CommonFunctionUtils.setSharePreferences(context, "zw_device_uuid", uuid);
        }
        return uuid;
    }

    /**
     * Creates and shows a new dialog on each call; only LOGIN is skipped when a user is already
     * logged in.
     */
    public void startUI(Context context, LOGIN_TYPE type) {
        LogUtil.d("startUI " + type);
        switch (type) {
            case LOGIN:
                // 已登录时不再打开登录主界面（登录成功关闭账号登录框时其onStop会请求打开）
                if (ControlCenter.getInstance().isLogin()) {
                    return;
                }
                new ZWLoginDialog(context).show();
                break;
            case PHONE_LOGIN:
                new ZWPhoneLoginDialog(context).show();
                break;
            case ACCOUNT_LOGIN:
                new ZWAcountLoginDialog(context).show();
                break;
            case REG_RANDOM:
                // The register dialog is prefilled with a generated account and password.
                new ZWRegDialog(context, CommonFunctionUtils.getRandomAccount(),
                        CommonFunctionUtils.getRandomPassword()).show();
                break;
            case ID_VERIFICATION_FORCE:
                // Reads loginResult from BaseInfo, so this case needs a completed login that has
                // set loginResult.
                new ZwIDVerifyForceDialog(context,
                        ControlCenter.getInstance().getBaseInfo().loginResult.isTrueNameSwitch()).show();
                break;
        }
    }

    /**
     * 账号密码登录（登录框提交或自动登录）
     */
    public void doLoadingLogin(final String account, final String pwd) {
        // The loader, the toasts and the preferences all use ControlCenter's stored context, not
        // one passed by the caller.
        final Context context = ControlCenter.getInstance().getmContext();
        showLoading(context, account, "登录中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking login call runs on this worker thread; isSuccess later treats a
                // null result as a failure.
                final HttpResultData res = ControlCenter.getInstance().getmLoginService().login(account, pwd);
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (!isSuccess(res)) {
                            onLoginFail(context, res, "登录失败");
                            return;
                        }
                        // Clearing the mobile-login flag marks this as an account login, the
                        // opposite of what the phone path stores.
                        CommonFunctionUtils.setSharePreferences(context, "SDK_MOBILELOGIN_FLAG", false);
                        onLoginSuccess(context, res, account, pwd, true);
                    }
                });
            }
        }).start();
    }

    /**
     * 手机号+短信验证码登录（手机登录框提交或手机号自动登录）
     */
    public void doLoadingLoginMobile(final String phone, final String code) {
        final Context context = ControlCenter.getInstance().getmContext();
        showLoading(context, phone, "登录中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResultData res = ControlCenter.getInstance().getmLoginService()
                        .loginMobile(context, phone, code, false);
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (!isSuccess(res)) {
                            onLoginFail(context, res, "手机登录失败");
                            return;
                        }
                        Toast.makeText(context, "手机登陆成功", Toast.LENGTH_SHORT).show();
                        // 保存手机号和服务器返回的校验码，供下次自动登录
                        CommonFunctionUtils.setSharePreferences(context, "phone_number", phone);
                        // res.data is non-null here because isSuccess checked it, and a missing
                        // checkcode is stored as an empty string by optString.
                        CommonFunctionUtils.setSharePreferences(context, "phone_check_code", res.data.optString("checkcode"));
                        CommonFunctionUtils.setSharePreferences(context, "SDK_MOBILELOGIN_FLAG", true);
                        ControlCenter.getInstance().getBaseInfo().phoneNum = phone;
                        // saveAccount is false, so phone logins are not added to the saved account
                        // list and no password is kept.
                        onLoginSuccess(context, res, phone, "", false);
                    }
                });
            }
        }).start();
    }

    /**
     * 账号注册，成功后按登录成功处理，并弹出账号密码截图框
     */
    public void doLoadingReg(final String account, final String pwd) {
        final Context context = ControlCenter.getInstance().getmContext();
        showLoading(context, account, "注册中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResultData res = ControlCenter.getInstance().getmLoginService().register(account, pwd);
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (!isSuccess(res)) {
                            // A failed registration only shows a toast; unlike the login paths it
                            // does not report -2 to ControlCenter.
                            String msg = res == null || res.state == null ? "" : res.state.optString("msg");
                            Toast.makeText(context, TextUtils.isEmpty(msg) ? "注册失败" : msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CommonFunctionUtils.setSharePreferences(context, "SDK_MOBILELOGIN_FLAG", false);
                        onLoginSuccess(context, res, account, pwd, true);
                        // The account dialog is shown after onLoginSuccess has closed the login
                        // dialogs. The optional register listener is notified last and is skipped
                        // when null.
                        new ImageDialog(context, account, pwd).show();
                        if (ControlCenter.getInstance().getRegListener() != null) {
                            ControlCenter.getInstance().getRegListener().onRegResult();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Success needs state and data both present and state.code equal to 1; for example, code 0 or
     * a missing data object both count as failure.
     */
    private boolean isSuccess(HttpResultData res) {
        return res != null && res.state != null && res.data != null && res.state.optInt("code") == 1;
    }

    /**
     * 登录失败：提示并以-2通知；自动登录失败时ControlCenter会关闭自动登录并打开登录主界面
     */
    private void onLoginFail(Context context, HttpResultData res, String def) {
        // The server's message wins; when the result or its state is null, or the msg is empty,
        // the caller's default text is shown instead.
        String msg = res == null || res.state == null ? "" : res.state.optString("msg");
        if (TextUtils.isEmpty(msg)) {
            msg = def;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        // Both login paths report their failures through this single call with code -2.
        ControlCenter.getInstance().onResult(-2, msg);
    }

    /**
     * 登录/注册成功：保存会话和账号，生成LoginResult，关闭登录界面并通知游戏
     */
    private void onLoginSuccess(Context context, HttpResultData res, String account, String pwd, boolean saveAccount) {
        // Requires res and res.data to be non-null, which each caller ensures through isSuccess
        // beforehand.
        JSONObject data = res.data;
        // 先写入sid，关闭登录框时isLogin()已为true
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo(data);
        // Prefers the server's username and falls back to the typed account; for example, a phone
        // reply with no username keeps the phone number.
        String userName = data.optString("username", account);
        LoginInfo login = new LoginInfo();
        login.setUserName(userName);
        login.setPassword(pwd);
        baseInfo.login = login;
        baseInfo.userName = userName;
        // An empty or absent mobile leaves the phone number already in BaseInfo, such as the one
        // the phone path has just set.
        if (!TextUtils.isEmpty(data.optString("mobile"))) {
            baseInfo.phoneNum = data.optString("mobile");
        }
        if (saveAccount) {
            ArrayList<LoginInfo> list = CommonFunctionUtils.getLoginListFromSharePreferences(context);
            // Walks backwards so that removals don't shift indexes still to be visited. Every
            // stored copy of the user name is removed, then the login is appended, so the newest
            // account ends up last; for example, [a, b, a] with login a becomes [b, a].
            for (int i = list.size() - 1; i >= 0; i--) {
                if (userName.equals(list.get(i).getUserName())) {
                    list.remove(i);
                }
            }
            list.add(login);
            CommonFunctionUtils.setLoginListToSharePreferences(context, list);
            baseInfo.loginList = list;
        }
        // Set for each successful login or registration, whether or not the account list was
        // saved.
        CommonFunctionUtils.setSharePreferences(context, "game_is_auto_login", true);

        LoginResult result = new LoginResult();
        result.setUuid(baseInfo.gUid);
        result.setUsername(userName);
        // The extension carries the whole reply as text, built by HttpResultData.toString.
        result.setExtension(res.toString());
        result.setTrueName(data.optInt("truename") == 1);
        result.setTrueNameSwitch(data.optInt("truename_switch"));
        // The bind-phone state is taken from BaseInfo, not from a field of the reply.
        result.setBindPhone(baseInfo.isBinding);
        result.setHeartBeat(data.optInt("heartbeat") == 1);
        result.setAdult(data.optInt("is_adult") == 1);
        baseInfo.loginResult = result;

        // Dismissal of the login UI is requested before the listener is told, so the game's
        // callback runs after closeSDKUI has been called.
        closeSDKUI();
        ControlCenter.getInstance().onLoginResult(result);
    }

    /**
     * 关闭登录流程中的界面和加载框；悬浮菜单的对话框由调用方自己处理
     */
    public void closeSDKUI() {
        dismissDialog(mZWLoginDialog);
        dismissDialog(mZWAcountLoginDialog);
        dismissDialog(mZWPhoneLoginDialog);
        dismissDialog(mZWRegDialog);
        dismissLoading();
    }

    /**
     * Checks every tracked dialog, including the pay and loading dialogs, and returns true as soon
     * as one is visible.
     */
    public boolean isShowingDialog() {
        Dialog[] dialogs = {mZWLoginDialog, mZWRegDialog, mZWAcountLoginDialog, mZWPhoneLoginDialog,
                mFloatHomeDialog, mFloatUserDialog, mFloatBindPhoneDialog, mFloatMessageListDialog,
                mFloatMessageContentDialog, mIDVerifyForceDialog, mZWCheckTimeoutTipsDialog, mUpdateDialog,
                mPayDialog, mLoadingDialog};
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    public void showPayDialog(ArrayList<PayChannelBean> payChannels) {
        // Any pay dialog still held is dismissed first, so only the newest one is referenced.
        dismissPayDialog();
        mPayDialog = new PayDialog(ControlCenter.getInstance().getmContext(), payChannels);
        mPayDialog.show();
    }

    public void dismissPayDialog() {
        dismissDialog(mPayDialog);
        mPayDialog = null;
    }

    /**
     * 页面通知红点状态后刷新悬浮球红点；悬浮球在登录后才显示
     */
    public void updateRedState() {
        if (!ControlCenter.getInstance().isLogin()) {
            return;
        }
        FloatWindowManager.getInstance().updateRedState();
        // This call can set the red point on but never clears it.
        if (ControlCenter.getInstance().getBaseInfo().showRedPoint) {
            FloatWindowManager.getInstance().setRedPoint(true);
        }
    }

    private void showLoading(Context context, String account, String tip) {
        // An earlier loader is dismissed before the new one is created, so only one is tracked at
        // a time.
        dismissLoading();
        mLoadingDialog = new LoadingBase(context, account, tip);
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    private void dismissDialog(Dialog dialog) {
        // Null and hidden dialogs are skipped, so callers can pass fields that were never set.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
