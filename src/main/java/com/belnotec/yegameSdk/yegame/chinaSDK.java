/*
 * Shared state behind both the game facade and the channel callbacks. init records the app ID and
 * key, reads manifest and channel settings, and creates or reloads the device UUID. It then checks
 * for an emulator, fetches channel info off the main thread and starts the channel back on the
 * main thread. chinaImpl and Comm read and update the remaining state through the getters and
 * setters.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.impl.UploadInfoManager;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.verify.SDKVerify;
import com.lorvilix.bggameSdk.BuildConfig;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.SimulatorUtils;

import java.util.UUID;

/**
 * SDK 核心：合并参数、设备信息、渠道信息、当前用户，持有渠道 ISDK 和游戏回调
 */
public class chinaSDK {
    // 唯一的渠道SDK（Channel_gameSDK）的编号；为 2 时 SDKVerify 交换 channelID/sdkChannelID
    private static final int SDK_CHANNEL_ID = 1;

    private static chinaSDK instance;
    /**
     * Bound to the main looper when the object is built, so runOnMainThread targets the UI thread
     * whichever thread first calls getInstance.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ISDK mSdk;
    private BelnoTecListener mListener;
    private ActivityCallbackAdapter mActivityCallback;
    private String mMergeAppId;
    private String mMergeAppKey;
    private String mMergeChannel;
    private String mUUID;
    private String mChannelInfo;
    /**
     * Starts empty, not null, and stays empty until chinaImpl calls setUserID after a verified
     * login.
     */
    private String mUserID = "";

    public String mChannel_real_appid;
    /**
     * Copied from SimulatorUtils.isEmulator right after checkSimulator runs, so it reflects that
     * check.
     */
    public boolean emulatorNotAccess;

    public static chinaSDK getInstance() {
        if (instance == null) {
            instance = new chinaSDK();
        }
        return instance;
    }

    private chinaSDK() {
    }

    /**
     * 顺序：应用级初始化 -> 读取配置 -> 子线程获取渠道信息 -> 主线程 ISDK.init
     */
    public void init(final Activity activity, String appId, String appKey) {
        mMergeAppId = appId;
        mMergeAppKey = appKey;
        // 没有自定义 Application，这里用 Activity 所属的 Application
        UploadInfoManager.getInstance().applicationInit(activity.getApplication());
        ControlCenter.getInstance().applicationInit(activity.getApplication());

        // Null when the manifest lacks this meta-data key.
        mChannel_real_appid = SDKTools.getMetaData(activity, "zhangwan_real_appid");
        mMergeChannel = CommonFunctionUtils.getLogicChannel(activity, "u8channel_");
        mUUID = loadUUID(activity);
        SimulatorUtils.checkSimulator(activity);
        emulatorNotAccess = SimulatorUtils.isEmulator;
        LogUtil.i("chinaSDK init appId:" + appId + " channel:" + mMergeChannel);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Written on this worker thread before the post below, so the channel's init on
                // the main thread sees it; getChannelInfo returns null until then.
                mChannelInfo = SDKVerify.channelInfo();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getISDK().init(activity);
                    }
                });
            }
        }).start();
    }

    private String loadUUID(Context context) {
        // The first launch stores a random UUID under "uuid" in the private "yegame_sdk"
        // preferences, and apply saves it in the background. Later launches reuse it, so it stays
        // fixed until app data is cleared.
        SharedPreferences sp = context.getSharedPreferences("yegame_sdk", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public ISDK getISDK() {
        // Created on first use, so calling getISDK even before init already binds Channel_gameSDK.
        if (mSdk == null) {
            mSdk = Channel_gameSDK.getInstance();
        }
        return mSdk;
    }

    public void setListener(BelnoTecListener listener) {
        mListener = listener;
    }

    public BelnoTecListener getListener() {
        return mListener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        mActivityCallback = callback;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return mActivityCallback;
    }

    public void runOnMainThread(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public String getUUID() {
        return mUUID;
    }

    public String getMergeAppId() {
        return mMergeAppId;
    }

    public String getMergeAppKey() {
        return mMergeAppKey;
    }

    public String getMergeChannel() {
        return mMergeChannel;
    }

    public int getSdkChannelID() {
        return SDK_CHANNEL_ID;
    }

    public String getSDKVersionCode() {
        // Concatenating with "" turns the int build code into text, for example 12 becomes "12".
        return BuildConfig.VERSION_CODE + "";
    }

    public String getSDKVersionLocal() {
        return BuildConfig.VERSION_NAME;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    public String getChannelInfo() {
        return mChannelInfo;
    }
}
