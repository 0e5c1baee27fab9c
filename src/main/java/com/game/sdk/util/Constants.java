package com.game.sdk.util;

/**
 * Shared limits, handler message codes and fixed strings for the SDK UI and requests.
 */
public class Constants {
	
	public static final String SdkVersion = "1.1.2";
	//最小账号
	public static final int ACCOUNT_MIN_LENGTH = 3;
	//最大账号长度
	public static final int ACCOUNT_MAX_LENGTH = 20;
	//最小密码长度
	public static final int PWD_MIN_LENGTH = 3;
	//最大密码长度
	public static final int PWD_MAX_LENGTH = 20;
	//历史账号存储的个数
	public static final int HISTORY_ACCOUNT_NUM = 5;
	/**
	 * Handler message codes; they only need to differ from each other and from any other message
	 * code on the same Handler.
	 */
	public static final int HANDLER_FLOAT_SMALL = 0x3e9;
	public static final int HANDLER_POSITION_LEFT = 0x3eb;
	public static final int HANDLER_POSITION_RIGHT = 0x3ea;
	public static final int HANDLER_FLOAT_MOVE = 0x3ec;

	/**
	 * Mutable: empty until set at runtime, and read by LiulianUtil.getPayCustomerPhone.
	 */
	public static String HOTLINE="";

	/**
	 * The message embeds the limits, so changing a length constant also updates the shown text.
	 */
	public static final String ACCOUNT_ERROR_MSG = "账号必须是" + ACCOUNT_MIN_LENGTH + "~" + ACCOUNT_MAX_LENGTH + "位数字、字母或下划线";
	public static final String PWD_ERROR_MSG = "密码必须是" + PWD_MIN_LENGTH + "~" + PWD_MAX_LENGTH + "位数字加字母组合";

	public static final String FLAOT_TIP = "float_tip";

	public class CODE_TYPE {
		//验证码的类型
		public static final String LOGIN_PHONE_CODE = "1";
		public static final String BIND_PHONE_CODE = "2";
		public static final String FORGET_PHONE_CODE = "3";
	}
	public class REG_TYPE {
		//注册类型
		public static final String REG_BY_ACCOUNT = "1";
		public static final String REG_BY_RANDOM = "2";
		public static final String REG_BY_PHONE = "3";
	}

}
