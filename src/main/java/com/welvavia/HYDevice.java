/*
 * Shared instance that reads the SIM subscriber id through TelephonyManager and sorts it by
 * leading digits into card codes 0 to 3.
 */
package com.welvavia;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/*
 * 读取设备手机卡信息
 */
public class HYDevice {

	static HYDevice obj = new HYDevice();
	public static HYDevice getInstance(){return obj;}
	
	static final String TAG="HYDevice";
	
	/*
	 * 设备上手机卡序列号
	 */
	public String GetIMSI(Context context)
	{
		 TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
		 // Can be null, and the null is passed on to callers.
		 String IMSI = telephonyManager.getSubscriberId();
		 if (IMSI != null) 
		 {
			 Log.i(TAG, ">>IMSI:" + IMSI);
	     } 
		 else 
		 {
			 Log.i(TAG, ">>this device no IMSI");
	     }
		 return IMSI;
	}
	
	/*
	 * 读取本地手机卡号
	 * 返回0无卡
	 * 1移动
	 * 2联通
	 * 3电信   
	 */
	public int CheckSwitchTelNO(Context context)
	{
		// Compares prefixes only; a null id or a prefix outside the listed groups gives 0, e.g. an
		// id starting "46001" gives 2.
		int cardid=0;
		String imsi = GetIMSI(context);
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            	 cardid = 1;
            } else if (imsi.startsWith("46001")) {
            	 cardid = 2;
            } else if (imsi.startsWith("46003") ||imsi.startsWith("46005")) {
            	 cardid = 3;
            }
        }
        return cardid;
	}
}
