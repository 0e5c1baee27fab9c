/*
 * Plain mutable holder for game, device, account, role and order state, shared through public
 * fields with no logic or synchronization. The extraData and payParam fields hold the current role
 * report and the current order.
 */
package com.sdk.inner.base;

import java.util.ArrayList;

/**
 * SDK运行期的游戏、设备与会话信息，由 ControlCenter 持有
 */
public class BaseInfo {

    /** 游戏appid（meta-data zhangwan_real_appid） */
    public String gAppId;
    /** 游戏appkey（meta-data ZW_APPKEY），用于签名 */
    public String gAppKey;
    /** 渠道号 */
    public String gChannnel;
    public String packageName;

    public String androidId;
    public String gIMSI1;
    public String gIMSI2;
    /** 设备标识（udid） */
    public String UUID;
    public String oaId;
    public String sdkVersion;
    public String ttdid;
    public String ttiid;
    public String ttssid;
    /** 平台渠道账号 */
    public String platformChannel;

    /** 是否自动登录 */
    public boolean gIsAutoLogin;
    public String gSessionId;
    public String gUid;
    public String nickName;
    /** 是否已绑定手机 */
    public boolean isBinding;
    public String userName;
    public String regName;
    public String phoneNum;
    public String resetPass;

    /** 当前账号 */
    public LoginInfo login;
    /** 保存过的账号，按登录先后排列 */
    public ArrayList<LoginInfo> loginList;
    public LoginResult loginResult;

    public ExtraData extraData;
    /**
     * Replaced for each order. ChannelSDK.wdPay compares this reference before and after pay() to
     * detect that a new order was created.
     */
    public PayParam payParam;
    public String payChannel;
    /** 微信支付已发起，回到游戏时查询结果 */
    public boolean WxPayFlag;

    public boolean showRedPoint;
}
