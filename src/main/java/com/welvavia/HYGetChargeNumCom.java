package com.welvavia;

/**
 * Exposes the charge type count from HYChargeManage.
 */
public class HYGetChargeNumCom
{
	 public static int  GetChargeTypeNum()
	 {
		 int num=HYChargeManage.getInstance().GetTypeNum();
		 return num;
	 }
}
