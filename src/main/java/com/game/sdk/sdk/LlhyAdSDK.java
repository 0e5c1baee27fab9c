/*
 * Fans each game event out to the per-network reporting singletons, so the game calls one entry
 * point. Each fan-out method picks its own subset of reporters: loginReport skips the KS and UC
 * reporters, and onPause reaches only KS and TT. Initialisation comes in three steps: init for
 * reporters that start at once, TTInit, and AfterPassPermissionInit after permission handling. All
 * three use the Context stored by init, so init must run first. The class also holds the last
 * order id, which the KS and TT payment reports fall back to.
 */
package com.game.sdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.net.model.LoginReturn;

public class LlhyAdSDK {

    private static final String TAG = LlhyAdSDK.class.getSimpleName();
    public static final int PERMISSIONCODE = 1024;
    private static LlhyAdSDK instance;
    private static Context mContext;
    /**
     * Fallback order number for the KS and TT payment reports when the pay info carries none. It
     * stays null until setOrderId is called.
     */
    private String orderId;

    public static LlhyAdSDK getInstance() {
        if (instance == null) {
            instance = new LlhyAdSDK();
        }
        return instance;
    }

    public void setOrderId(String orderid) {
        this.orderId = orderid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void init(Context mContext) {
        this.mContext = mContext;

        GdtSdkReportUtil.getInstance().init(mContext);

        // The cast requires init to receive an Application instance; any other Context throws
        // ClassCastException here.
        UCSdkReportUtil.getInstance().init((Application) mContext);

        AQYSdkReportUtil.getInstance().init((Application) mContext);
    }

    //头条上报初始化
    public void TTInit() {
        // Uses the Context saved by init; calling this before init passes a null Context.
        TTSDKReportUtil.getInstance().init(mContext);
    }

    //请求权限回调后再执行的初始化
    public void AfterPassPermissionInit(Context context) {
        // The argument is not used; the KS reporter gets the Context saved by init.
        KSSdkReportUtil.getInstance().init(mContext);
        UCSdkReportUtil.getInstance().OnRequestPermissionsResult();
    }

    public void loginReport(String loginType) {
        TTSDKReportUtil.getInstance().loginReport(loginType);
        GdtSdkReportUtil.getInstance().loginReport(loginType);

        AQYSdkReportUtil.getInstance().loginReport(loginType);
    }

    public void registReport(String regType, String uname, LoginReturn loginReturn) {
        TTSDKReportUtil.getInstance().registReport(regType, uname, loginReturn);
        GdtSdkReportUtil.getInstance().registReport(regType, uname, loginReturn);
        KSSdkReportUtil.getInstance().registReport(regType, uname, loginReturn);
        UCSdkReportUtil.getInstance().registReport(regType, uname, loginReturn);

        AQYSdkReportUtil.getInstance().registReport(regType, uname, loginReturn);
    }

    public void logoutReport() {

    }

    /**
     * orderNo goes only to Gdt and price only to Kuaishou.
     */
    public void getOrderReport(String orderNo, int price) {
        GdtSdkReportUtil.getInstance().getOrderReport(orderNo);
        KSSdkReportUtil.getInstance().getOrderReport(price);

    }


    public void payReport(LiulianPayInfo payParams) {
        TTSDKReportUtil.getInstance().payReport(payParams);
        GdtSdkReportUtil.getInstance().payReport(payParams);
        // The KS and TT reporters return early when not initialised. Each one that is initialised
        // sends its own request to the pay report endpoint.
        KSSdkReportUtil.getInstance().payReport(payParams);
        UCSdkReportUtil.getInstance().payReport(payParams);
        AQYSdkReportUtil.getInstance().payReport(payParams);
    }

    //退出游戏
    public void exitGameReport(){
        UCSdkReportUtil.getInstance().exitAppReport();

        AQYSdkReportUtil.getInstance().exitAppReport();
    }

    public void onResume(Activity context) {
        KSSdkReportUtil.getInstance().onResumeReport(context);
        GdtSdkReportUtil.getInstance().startApp(context);
        TTSDKReportUtil.getInstance().onResume(context);

        AQYSdkReportUtil.getInstance().onResume();
    }

    public void onPause(Activity context) {
        KSSdkReportUtil.getInstance().onPauseReport(context);
        TTSDKReportUtil.getInstance().onPause(context);
    }

    public void onRequestPermissionsResult(Activity activity, int[] grantResults) {

        // Only the Gdt reporter receives the permission result.
        GdtSdkReportUtil.getInstance().OnRequestPermissionsResult(activity, grantResults);

    }

    public void onRoleinfo(LiulianRoleInfo info) {

        // The KS reporter parses the level itself and skips the upgrade on a bad value.
        KSSdkReportUtil.getInstance().onRoleData(info);
        // A role level that is not an integer goes to UC as 0.
        int roleLevel = 0;
        try {
            roleLevel = Integer.parseInt(info.getRoleLevel());
        } catch (NumberFormatException e) {
        }
        UCSdkReportUtil.getInstance().roleReport(info.getRoleID(),info.getDataType(),roleLevel);

        AQYSdkReportUtil.getInstance().roleReport(info);
    }

    public void onLogout(){

        AQYSdkReportUtil.getInstance().logoutReport("logout");

    }
}
