/*
 * Static helpers: one records landscape screen metrics into HYGlobalset, one strips a bracketed
 * url tag, and a pair parses length-prefixed strings through a static cursor that persists between
 * calls.
 */
package com.welvavia;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;

/**
 * 一些全局的功能函数都放在这里
 *
 */
public class HYGlobalFunc {
	private static int mnPos = 0;
	// 得到屏幕的尺寸
	static void GetScreenSize(Activity context)
	{
		DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        HYGlobalset.mnScreenW = dm.widthPixels;
        HYGlobalset.mnScreenH = dm.heightPixels;
        // 纠正尺寸
        if (HYGlobalset.mnScreenW < HYGlobalset.mnScreenH)
        {
        	int temp = HYGlobalset.mnScreenW;
        	HYGlobalset.mnScreenW = HYGlobalset.mnScreenH;
        	HYGlobalset.mnScreenH = temp;
        }
        // 设置宽度比值
        HYGlobalset.mfScreenRate_W = (float)((float)HYGlobalset.mnScreenW / 1280.0);
        
        HYGlobalset.mfScaledDensity = dm.scaledDensity; // 当前字体密度
        HYLogUtils.PrintfLog("BB", "w: " + HYGlobalset.mnScreenW + "  H: " + HYGlobalset.mnScreenH); 
 
	}
	
	// 去掉里面的url标志
	public static String FilterString_url(String sdetial)
	{
		// 查找url关键字
		int urlCharIndex_Start = sdetial.indexOf("[url=");
		// Only the first tag is handled, and both "][u]" and "[/url]" must follow it, or substring
		// throws. The text between those two markers is dropped: "a[url=x][u]y[/url]b" becomes
		// "axb".
		if (urlCharIndex_Start != -1)
		{
			int urlCharIndex_End1 = sdetial.indexOf("][u]");
			int urlCharIndex_End2 = sdetial.indexOf("[/url]");
			// 前面部分
			String sfront = sdetial.substring(0, urlCharIndex_Start);
			//url中间的部分
			String surl = sdetial.substring(urlCharIndex_Start + ("[url=").length(), urlCharIndex_End1);
			//后面
			String send = sdetial.substring(urlCharIndex_End2 + ("[/url]").length(), sdetial.length());
			sdetial = sfront + surl + send;
		}
		return sdetial;
	}
	
	/**
	 * Must be called before parsing a new string, since mnPos carries over between calls.
	 */
	public static void ResetStringIterator()
	{
		mnPos = 0 ;
	}
	//获取下一个字符串
	public static String GetNextStringValue(String text)
	{
		// get bytearray
		String value = null;
		try {
			// The whole text is re-encoded on each call and mnPos is a byte offset into it, so
			// lengths count UTF-8 bytes, not characters.
			byte []bytearray = text.getBytes("utf-8");
			// 先计算字节长度
			byte []sizebyte = new byte[5];
			for (int i = 0; i < 5; i++)
			{
				sizebyte[i] = bytearray[mnPos++];
			}
			// 还原成字符串，转成int类型值
			String ssize = new String(sizebyte, "utf-8"); 
			// Each field is a 5-digit decimal byte count followed by the bytes: "00003abc00002hi"
			// yields "abc", then "hi". A non-numeric prefix throws NumberFormatException, and
			// reading past the end throws ArrayIndexOutOfBoundsException; neither is caught here.
			int size =  Integer.valueOf(ssize);
			sizebyte = new byte [size];
			// 获取真实数据
			for (int i = 0; i < size; i++)
			{
				sizebyte[i] = bytearray[mnPos++];
			}
			value = new String(sizebyte,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}finally
		{
			// Returns an empty string instead of null if the encoding is rejected.
			if (value == null)
				value = "";
		}
		
		return value;
	}
}
