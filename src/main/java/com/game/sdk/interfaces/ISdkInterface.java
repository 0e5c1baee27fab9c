/*
 * Entry points the game calls: setup, login, pay, logout, exit and role reporting, plus hooks
 * forwarded from each matching Activity lifecycle and result callback. sdkInit is the only method
 * taking a LiulianSdkCallBack, so the game's result receiver is supplied there; login, pay and
 * logout take no listener of their own.
 */
package com.game.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.entity.LiulianRoleInfo;

/**
 * SDK 核心接口
 */
public interface ISdkInterface {

    void sdkInit(Activity activity, LiulianSdkCallBack callBack);

    void sdkLogin(Activity activity);

    void sdkPay(Activity activity, LiulianPayInfo payInfo);

    void sdkLogout(Activity activity);

    void sdkExit(Activity activity, LiulianExitListener listener);

    void sdkSubmitRole(Activity activity, LiulianRoleInfo roleInfo);

    void sdkOnCreate(Activity activity);

    void sdkOnResume(Activity activity);

    void sdkOnStart(Activity activity);

    void sdkOnPause(Activity activity);

    void sdkOnStop(Activity activity);

    void sdkOnRestart(Activity activity);

    void sdkOnDestroy(Activity activity);

    void sdkOnNewIntent(Activity activity, Intent intent);

    void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
