/*
 * Holds the channel payment settings as mutable public statics that all start as empty strings;
 * each notice address comes as a debug and a release pair.
 */
package com.welvavia;

/**
 * Channel payment settings, read from the settings asset by HYMResource.LoadHYSDKSetting.
 */
public class HYChannelSDKConfig {
	public static String msAliPayNoticeURL_Debug = "";
	public static String msAliPayNoticeURL_Release = "";
	public static String sIAppPay_appid = "";
	public static String msIAppPayPrivateKey = "";
	public static String msIAppPayNoticeURL_Debug = "";
	public static String msIAppPayNoticeURL_Release = "";
	public static String msAnysdk_appKey = "";
	public static String msAnysdk_appSecret = "";
	public static String msAnysdk_privateKey = "";
}
