/*
 * Looks up generated resource IDs by type name and field name through reflection on the app's R
 * class, and loads settings into static fields of HYGlobalset and HYChannelSDKConfig.
 * LoadHYSDKSetting reads an encoded XML asset, decodes it in memory with filekey, and copies
 * attributes of its game element and two payment elements. LoadDownSetting reads a plain XML file
 * from the shared Download folder for the download prompt. Both loaders catch every exception and
 * still return true, so callers learn of no failure, and fields assigned before a failure keep
 * their new values.
 */
package com.welvavia;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class HYMResource {

	
		static final String TAG = "HYMResource";	
	
		/**
		 * Key handed to HYFileUtils.DecodeStream to decode the bundled settings asset; the asset
		 * must have been encoded to match it.
		 */
		static final String filekey = "hyhyhy11";		
	
	
		/**
		 * Resolves an ID such as R.layout.<name> at runtime. Each nested class of <package>.R has
		 * a binary name like "com.example.R$layout", so splitting on "$" and taking part 1 gives
		 * "layout" to compare with className. Returns 0 when the R class, the type or the field is
		 * missing, and the failure is only logged.
		 */
		public static int getIdByName(Context context, String className,
				String name) {
	
			String packageName = context.getPackageName();
			Class desireClass = null;
	 
			int idVal = 0;
	 
			try {
	 
				Class[] classes = Class.forName(packageName + ".R").getClasses();
	 
				for (int i = 0; i < classes.length; i++) {
					if (classes[i].getName().split("\\$")[1].equals(className)) {
						desireClass = classes[i];
						break;
					}
				}
	 
				// The R fields are static, so the object passed to getInt is ignored.
				if (desireClass != null)
					idVal = desireClass.getField(name).getInt(desireClass);
	 
			} catch (Exception e) {
				HYLogUtils.PrintfLog(TAG, "没有找到资源:" +name);
			}
	 
			return idVal;
		}
	 
	 
		/**
		 * Same lookup as getIdByName, but for an int[] field; returns null when the type or field
		 * is missing or the value is not an array. Failures print a stack trace instead of going
		 * through HYLogUtils.
		 */
		public static int[] getIdsByName(Context context, String className,
				String name) {
	 
			String packageName = context.getPackageName();
			Class desireClass = null;
	 
			int[] ids = null;
	 
			try {
	 
				Class[] classes = Class.forName(packageName + ".R").getClasses();
	 
				for (int i = 0; i < classes.length; i++) {
					if (classes[i].getName().split("\\$")[1].equals(className)) {
						desireClass = classes[i];
						break;
					}
				}
	 
				if (desireClass != null && desireClass.getField(name).get(desireClass) != null
						&& desireClass.getField(name).get(desireClass).getClass().isArray()) {
					ids = (int[]) desireClass.getField(name).get(desireClass);
				}
	 
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
	 
			return ids;
		}
	
		
		
		
		
		
		/**
		 * The first "game" element and the first of each payment element are required. If one is
		 * missing, item(0) returns null and the following getAttribute throws, which skips every
		 * later assignment.
		 */
		static boolean LoadHYSDKSetting(Context context) 
		{
			String fileName = "HYSDKConfig_encode.xml";
			try 
			{
		        Context appcontext = context.getApplicationContext();  
		        InputStream inputStream = appcontext.getAssets().open(fileName);  
		        InputStream decode_inputStream;
		        try {
		        	decode_inputStream = HYFileUtils.DecodeStream(inputStream, filekey);
		        } finally {
		        	inputStream.close(); // DecodeStream has read it whole; what it returns holds the bytes in memory
		        }

				
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(decode_inputStream);
				Element root = dom.getDocumentElement();

				Element gamesetting = (Element)root.getElementsByTagName("game").item(0);
				
				HYGlobalset.msAppid = gamesetting.getAttribute("hy_appid");
				HYGlobalset.msAppkey = gamesetting.getAttribute("hy_appkey");
			
				HYGlobalset.msUplineCode=gamesetting.getAttribute("upline");
				
				// These four attributes must be decimal integers. A missing one reads as an empty
				// string, which Integer.valueOf rejects with NumberFormatException, and the later
				// parses then never run.
				HYGlobalset.mnAutoRegistType = Integer.valueOf(gamesetting.getAttribute("autoRegistType"));
				
				HYGlobalset.mnIsAutoAddFirstScore = Integer.valueOf(gamesetting.getAttribute("isAutoAddFirstScore"));
				
				HYGlobalset.mnIsTest = Integer.valueOf(gamesetting.getAttribute("istest"));

				HYGlobalset.useSwitchLoginSys = Integer.valueOf(gamesetting.getAttribute("useSwitchLoginSys")); 				
				
				HYLogUtils.PrintfLog("BB", "上线: "+ HYGlobalset.msUplineCode);
				
				HYLogUtils.PrintfLog("BB", "自动注册类型: "+HYGlobalset.mnAutoRegistType);
				
				Element alipaysetting = (Element)root.getElementsByTagName("alipay").item(0);
				
				HYChannelSDKConfig.msAliPayNoticeURL_Debug = alipaysetting.getAttribute("paycallback_debug");
				
				HYChannelSDKConfig.msAliPayNoticeURL_Release = alipaysetting.getAttribute("paycallback_release");
				
				
				// This element supplies its own app ID, key and callback URLs, and also the three
				// anysdk_* keys read below.
				Element iapppayset = (Element)root.getElementsByTagName("iapppay").item(0);
				
				HYChannelSDKConfig.sIAppPay_appid = iapppayset.getAttribute("iapppay_appid");
				HYChannelSDKConfig.msIAppPayPrivateKey = iapppayset.getAttribute("iapppay_privateKey");
				Log.i("TAG", "iapppay_appid: "+HYChannelSDKConfig.sIAppPay_appid);
				
				 
				HYChannelSDKConfig.msIAppPayNoticeURL_Debug = iapppayset.getAttribute("paycallback_debug");
				
				HYChannelSDKConfig.msIAppPayNoticeURL_Release = iapppayset.getAttribute("paycallback_release");
						 
				HYChannelSDKConfig.msAnysdk_appKey = iapppayset.getAttribute("anysdk_appKey");
				HYChannelSDKConfig.msAnysdk_appSecret = iapppayset.getAttribute("anysdk_appSecret");
				HYChannelSDKConfig.msAnysdk_privateKey = iapppayset.getAttribute("anysdk_privateKey");
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returned whether or not the load succeeded.
			return true;
		}
		
		/**
		 * Reads Download/hysdkconfig.xml from external storage. A missing file or "downsetting"
		 * element ends the load in the catch, leaving the fields unchanged or only partly set.
		 */
		static boolean LoadDownSetting(Context context) 
		{
			
			try 
			{		
		        String sSavePath = Environment.getExternalStorageDirectory() + "/Download";
				File confile = new File(sSavePath, "hysdkconfig.xml");
                
				 
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				// The file lives on shared storage; never resolve external entities from it
				builder.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document dom = builder.parse(confile);
				Element root = dom.getDocumentElement();

				Element downsetting = (Element)root.getElementsByTagName("downsetting").item(0);
				
			
				HYGlobalset.nIsShowDownIfNeed = Integer.valueOf(downsetting.getAttribute("isshow"));
						
				HYGlobalset.msDownURL =  downsetting.getAttribute("downurl");
			
 				// The APK name is the last "/"-separated part of the URL, so ".../files/game.apk"
 				// gives "game.apk". String.split drops trailing empty strings, so a URL ending in
 				// "/" yields the segment before that slash.
 				String[] sarry = HYGlobalset.msDownURL.split("/");
 				HYGlobalset.msApkName = sarry[sarry.length-1];
 				
				HYLogUtils.PrintfLog("HYMResource", "msDownURL:"+HYGlobalset.msDownURL);
				HYLogUtils.PrintfLog("HYMResource", "msApkName:"+HYGlobalset.msApkName);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
}
