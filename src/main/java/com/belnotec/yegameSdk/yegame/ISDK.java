/*
 * Channel operations reached through chinaSDK.getISDK. chinaSDK.init calls init on the main thread
 * after fetching channel info, and Comm forwards most game requests straight to the matching
 * method.
 */
package com.belnotec.yegameSdk.yegame;

import android.content.Context;

import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * 渠道SDK接口，由 impl.Channel_gameSDK 实现
 */
public interface ISDK {

    void init(Context context);

    void login();

    /**
     * Receives the string argument of Comm.wdLogin(String) unchanged.
     */
    void loginCustom(String showlogout);

    void switchLogin();

    void logout();

    void showAccountCenter();

    void pay(PayParams payParams);

    void queryAntiAddiction();

    void submitExtendData(UserExtraData data);

    void postGiftCode(String code);

    void share(ShareParams shareParams);

    void realNameRegister();

    void exit();
}
