/*
 * Static shortcut to the charge type count held by HYChargeManage's shared instance.
 */
package com.welvavia;

public class HYGetChargeNumCom
{
	 public static int  GetChargeTypeNum()
	 {
		 return HYChargeManage.getInstance().GetTypeNum();
	 }
}
