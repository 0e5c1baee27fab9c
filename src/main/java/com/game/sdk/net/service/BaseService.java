/*
 * Host fields are mutable statics, so one setDomain call on any instance, of this class or a
 * subclass such as SystemService, changes the hosts for every service at once. setDomain must run
 * before any request: until then BaseUrl is null, and Java string joining yields a URL that begins
 * with the text null. Each non-empty path constant begins with a slash, so the domain passed in
 * should not end with one.
 */
package com.game.sdk.net.service;

/**
 * Holds the request hosts (URL, and BaseUrl under it) and the endpoint paths joined to them.
 */
public class BaseService {

    /**
     * Shared instance that create builds on its first call and returns afterwards; create builds a
     * plain BaseService here, not a subclass.
     */
    public static BaseService bs;

    /**
     * Raw domain as passed to setDomain, with no /api suffix.
     */
    public static String URL;

    // 由 setDomain 设置为 URL + "/api"
    public static String BaseUrl;
    /**
     * Endpoint paths are relative; a request URL is BaseUrl plus one of them, so with a domain of
     * d the login request goes to d/api/member/login.
     */
    public static final String REG_URL = "/member/reg";  //常规注册地址
    public static final String RANDOM_ACCOUNT_URL = "/member/fastreg"; //随机账号
    public static final String CUSTOMER_URL = "/member/customer";  //客服列表地址
    public static final String USER_AGREEMENTURL = "/member/agreement";  //用户协议地址
    public static final String LOING_VISITOR = "/member/tourist";  //游客登陆地址
    public static final String UPDATE_URL = "/member/checkVersion";  //更新地址
    public static final String LOGIN_URL = "/member/login";  //登陆URL
    public static final String BIND_PHONE_URL = "/member/bind_phone_code";//绑定手机号
    public static final String RETSET_PWD_URL = "/member/reset";//绑定手机号【重置】密码
    public static final String CHANGE_PWD = "/member/password";//修改密码
    public static final String VERIFY_LOGIN_TOKEN = "/member/token";  //登陆返回token验证地址
    public static final String SUBMIT_ROLE_URL = "/member/getUserInfo";  //提交角色地址
    public static final String GET_ORDER_URL = "/member/addOrder";  // 获取订单地址
    public static final String GET_PAY_ULR = "/paycenter/pay/prepay";  //支付地址请求地址
    // 由 setDomain 设置为 BaseUrl + "/"
    public static String QUICK_LOGIN_BY_PHONE;//手机号快速登录
    public static final String ACTIVATE_GAME_URL = "/member/device"; //设备激活地址
    public static final String GET_GIFT_CODE_URL = "";  //礼包方式领取地址
    public static final String GET_GIFT_LIST_URL = "/member/gift";  //礼包方式领取地址
    public static final String CHECK_ORDER_PAY_RESULT = "/paycenter/pay/payQuery";  //查询订单状态地址
    public static final String CHECK_ORDER_REPORT = "/paycenter/pay/report";  //上报支付状态地址
    public static final String CHECK_AD_REPORT = "/paycenter/pay/v2/report";//广告上报用的
    public static final String GAME_CENTER_LOGIN_URL = "/gameCenter/getCenterData";  //游戏中心登录地址
    public static final String SEND_CLICK_RED_DOT = "/sdk/redClick";  //所有点击红点记录返回地址

    /**
     * SystemService posts both ad reports and click records to this one path.
     */
    public static final String SEND_REPORT_RECORD = "/ad/report";  //广告数据上报地址
    public static final String REPORT_ROLE_INFO = "/activity/reportStandardsDetails";  //游戏角色上报
    public static final String REPORT_CENTER_RED_DOT = "/sdk/new/addSdkRedLog";  //游戏中心新增红点数据
    public static final String GET_CENTER_RED_DOT_TYPE = "/sdk/new/getSdkRedLogs";  //获取游戏中心红点数据
    public static final String CHECK_FLOAT_RED_DOT  = "/sdk/new/isShowRedpoint";  //检查是否要显示红点
    public static final String GET_ITEM_STATUS = "/sdk/new/getAllRedPoint";  //获取邮件和福利任务是否出现红点

    public static final String SDK_NEWS = "/sdk/news";  //获取游戏中心弹窗公告
    public static final String GET_MSG_LIST = "/sdk/new/newsList"; //获取公告列表
    /**
     * Same path string as GET_MSG_DETAIL below, so a request built with either constant reaches
     * one endpoint.
     */
    public static final String IS_READED_MSG = "/sdk/new/getNewsDetail"; //判断公告是否已读
    public static final String GET_MSG_DETAIL = "/sdk/new/getNewsDetail"; //获取公告详情
    public static final String GET_PRODUCT_LIST = "/wallet/getProductList"; //获取钱包商品列表
    public static final String APPLY_PRIZE = "/wallet/applyPrize"; //申请红包金额
    public static final String GET_PRIZE_LIST = "/wallet/getPrizeList"; //申请记录
    public static final String GET_PRICE_LIST = "/wallet/getPriceList"; //提现金额
    public static final String GET_PRIZE_DETIAL = "/wallet/getRewardRecord"; //申请金额详情
    public static final String GET_EXCHANGE_RECORD = "/wallet/getConvertRecord"; //兑换记录
    public static final String GET_CHARGE_RECORD = "/wallet/getChargeRecord"; // 充值记录
    public static final String GET_ROLE_INFO_BALANCE = "/wallet/getGameUserInfo"; //获取角色信息和余额
    public static final String CHARGE_GAME = "/wallet/chargeGame"; //充值到余额
    public static final String SAVE_USER_INFO = "/wallet/saveUserInfo"; //保存角色信息
    public static final String GET_BALANCE = "/wallet/getMoney"; //获取余额和充值比例
    public static final String CHECK_WELFARE_ACTIVE = "/sdk/new/welfareTask/unlockWelfareTaskGift"; //领取完福利奖励解锁
    public static final String GET_CODE_RULE = "/wallet/getGameInfo"; //获取游戏返点规则
    public static final String GET_PHONE_CODE = "/member/code"; //获取手机验证码
    public static final String GET_WELFARE_LIST = "/sdk/new/welfareTask/getWelfareTaskAndGiftNameList"; //获取福利任务列表
    public static final String GET_WELFARE_DETAIL = "/sdk/new/welfareTask/getWelfareTaskGiftsByGameId"; //获取某一款游戏的福利任务列表
    public static final String GET_WELFARE = "/sdk/new/welfareTask/receiveWelfareTaskGift";  //领取福利任务奖励
    public static final String FCM_URL = "/member/setFcm";  //防沉迷信息提交
    public static final String GET_PACKEY_LIST = "/wallet/getRedPacketList";  //获取红包任务列表
    public static final String GET_TAKE_PACKEY = "/wallet/takeRedPacket";  //抢红包
    public static final String GET_CHARGE_HONGBAO_LIST = "/sdk/getChargeAmountList";  //获取充值红包列表
    public static final String TAKE_CHARGE_HONGBAO = "/sdk/takeChargeAmount";  //抢充值红包
    public static final String LOGOUT_URL = "/member/unlogin";//注销账号




    /**
     * Instance method that writes only statics. Worked example: domain d gives URL d, BaseUrl
     * d/api and QUICK_LOGIN_BY_PHONE d/api/; a trailing slash, as in d/, would give d//api.
     * Calling it again replaces all three.
     */
    public void setDomain(String domain){
        URL = domain;
        BaseUrl = URL + "/api";
        QUICK_LOGIN_BY_PHONE = BaseUrl + "/";
    }

    /**
     * Lazily makes the shared instance on the first call and returns the same one after that; it
     * does not call setDomain, so hosts stay unset until some caller does.
     */
    public static BaseService create() {
        if (null == bs) {
            bs = new BaseService();
        }
        return bs;
    }

}
