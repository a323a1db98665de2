package com.welvavia;

/**
 * Stand-in for the DES decoder of the encoded settings asset. The settings stay hidden here:
 * decode refuses, and HYMResource.LoadHYSDKSetting keeps HYGlobalset's defaults.
 */
public class HYDes {
	public static String decode(String key, String data) {
		throw new UnsupportedOperationException("HYDes stand-in: the settings asset is not decoded here");
	}
}
