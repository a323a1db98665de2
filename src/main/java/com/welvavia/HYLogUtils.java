/*
 * Writes error-level logs only when HYGlobalset.mbPrintfLog is set.
 */
package com.welvavia;

import android.util.Log;

public class HYLogUtils
{
	public static void PrintfLog(String stag,String status)
	{
		if(HYGlobalset.mbPrintfLog)
		{
			Log.e(stag, status);
		}
	}
}
