/*
 * Singleton entry point for the channel layer that forwards each call to the ControlCenter
 * singleton, except exit, which opens the exit dialog itself. wdPay reads the BaseInfo payParam
 * reference before and after ControlCenter.pay() and adds the server name and sign only to a newly
 * stored order object. onActivityDestroy tears down ControlCenter, then any update dialog, then
 * the float window once init has completed.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.dialog.ZWExitDoalog;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;

/**
 * 渠道对接层调用的SDK入口，转发给 ControlCenter
 */
public class ChannelSDK {

    private static ChannelSDK instance;

    private ChannelSDK() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    public void wdSetListener(ChannelListener listener) {
        ControlCenter.getInstance().setListener(listener);
    }

    /**
     * 初始化：读取游戏与设备信息后初始化SDK，context 须为 Activity
     */
    public void wdInital(Context context, String appId, String appKey) {
        // applicationInit runs before inital, and both receive the same context.
        ControlCenter.getInstance().applicationInit(context);
        ControlCenter.getInstance().inital(context, appId, appKey);
    }

    public void wdLogin() {
        ControlCenter.getInstance().login();
    }

    public void wdLogout() {
        ControlCenter.getInstance().logout();
    }

    public void wdPay(String price, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String productName, String productId, String cpOrderId,
                      String extension, String notifyUrl, String sign) {
        ControlCenter cc = ControlCenter.getInstance();
        // Keeping the previous reference lets the code detect whether pay() stored a new PayParam.
        // If the reference is unchanged, serverName and sign are not written, so an earlier order
        // is never altered.
        PayParam lastParam = cc.getBaseInfo().payParam;
        // productName fills both the goods-name and goods-description positions, and the literal
        // "0" goes in the position after roleLevel.
        cc.pay(price, cpOrderId, productId, productName, productName, serverId, roleId, roleName,
                roleLevel, "0", notifyUrl, extension);
        // 区服名与签名不在 pay 的参数中，补到本次订单上
        PayParam payParam = cc.getBaseInfo().payParam;
        if (payParam != null && payParam != lastParam) {
            payParam.setServerName(serverName);
            payParam.setSign(sign);
        }
    }

    /**
     * 角色数据上报，dataType：2 创建角色，3 进入游戏，4 角色升级
     */
    public void wdSubExtraData(String dataType, String serverId, String serverName, String roleId,
                               String roleName, String roleLevel, String moneyNum, String extend,
                               String roleCTime, String roleZsLevel) {
        // The argument order differs from this method's own parameters: roleLevel comes before
        // roleName and extend goes last. Changing either signature must keep this mapping intact.
        ControlCenter.getInstance().enterGame(dataType, serverId, serverName, roleId, roleLevel,
                roleName, moneyNum, roleCTime, roleZsLevel, extend);
    }

    public void wdIDVerification() {
        ControlCenter.getInstance().IDVerification();
    }

    public void exit(Activity activity, ZwExitCallback callback) {
        new ZWExitDoalog(activity, callback).show();
    }

    public void onActivityPause() {
        ControlCenter.getInstance().onActivityPause();
    }

    public void onActivityResume() {
        ControlCenter.getInstance().onActivityResume();
    }

    public void onActivityDestroy() {
        ControlCenter.getInstance().onActivityDestroy();
        // mUpdateDialog is null when no update dialog was created, so it is checked before
        // forwarding.
        if (ControlUI.getInstance().mUpdateDialog != null) {
            ControlUI.getInstance().mUpdateDialog.onActivityDestroy();
        }
        // The float window is released only when ControlCenter reports that init has completed.
        if (ControlCenter.getInstance().isInited()) {
            FloatWindowManager.getInstance().release();
        }
    }
}
