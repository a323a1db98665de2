/*
 * Constant settings for the in-app payment SDK: app id, name, two keys, and ware ids 1 to 9.
 */
package org.cocos2dx.cpp;

/**
 * 应用基本信息及计费点信息配置类 
 *
 */
public class IAppPaySDKConfig {
	//商务基本信息配置
	//应用ID
	public static final String APP_ID = "YOUR_APP_ID";
	//应用名称
	public static final String APP_NAME = "\u5a11\u581f\u79f7\u6d94\ufffd";
	//应用密钥
	public static final String APPV_KEY = "YOUR_APPV_KEY";
	//平台公钥
	public static final String PLATP_KEY = "YOUR_PLATP_KEY";
	
	//计费点商品编号
	public static final int WARES_ID_1 = 1; 
	/**
	 * As static final ints, these are copied in wherever they are used, so changing one requires
	 * recompiling those callers.
	 */
	public static final int WARES_ID_2 = 2;
	public static final int WARES_ID_3 = 3;
	public static final int WARES_ID_4 = 4;
	public static final int WARES_ID_5 = 5;
	public static final int WARES_ID_6 = 6;
	public static final int WARES_ID_7 = 7;
	public static final int WARES_ID_8 = 8;
	public static final int WARES_ID_9 = 9;

}
