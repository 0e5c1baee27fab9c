package com.game.sdk.entity;

/*
 * ---------------------游戏自定义配置参数---------------------
 * */
public class LiulianParamKey {

    // 流连配置文件
    public static final String LLHY_CONFIG_INI = "llhyConfig.ini";

    // 流链 AppID
    public static final String LLHY_APP_ID = "LLHY_APP_ID";

    // 流连 AppKey
    public static final String LLHY_APP_KEY = "LLHY_APP_KEY";

    // 广点通 ID
    public static final String LLHY_GDT_ID = "LLHY_GDT_ID";

    // 广点通 Key
    public static final String LLHY_GDT_KEY = "LLHY_GDT_KEY";

    // 爱奇艺 ID
    public static final String LLHY_AQY_ID = "LLHY_AQY_ID";

    // 爱奇艺 Key
    public static final String LLHY_AQY_KEY = "LLHY_AQY_KEY";

    // 头条 ID
    public static final String LLHY_TT_APP_ID = "LLHY_TT_ID";

    // 头条名称
    public static final String LLHY_TT_APP_NAME = "LLHY_TT_NAME";

    // 微信 ID
    public static final String LLHY_WX_ID = "LLHY_GDT_ID";

    // 微信 Key
    public static final String LLHY_WX_KEY = "LLHY_GDT_KEY";

    // 快手 ID
    public static final String LLHY_KS_ID = "LLHY_KS_ID";

    // 快手名称
    public static final String LLHY_KS_NAME = "LLHY_KS_NAME";

    //	 UC ID
    public static final String LLHY_UC_APP_ID = "LLHY_UC_ID";

    //	 UC名称
    public static final String LLHY_UC_APP_NAME = "LLHY_UC_NAME";

}
