/*
 * Routes a product purchase by index: cheaper products open a payment choice dialog, and dearer
 * ones start the channel SDK payment at once with mode 0.
 */
package com.welvavia;

import android.app.Activity;

import com.libhychannelsdk.HYChannelSDKCom;

public class HYPayCom {
	public static void StartPay(Activity context,int nProductIndex)
	{
		// Integer division truncates, so a price of 2099 gives 20 and shows the dialog, while 2100
		// gives 21 and goes straight to the SDK.
		if(HYChargeFeteManage.getInstance().GetProductPrice(nProductIndex)/100<=20)
		{
			//20元以下显示对话框选择充值
    		HYPayListDialog.getInstance().ShowPayListDialog(context, nProductIndex);
		}else{
			int gameid = HYGlobalset.mnGameid;
			int playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
			String productName = HYChargeFeteManage.getInstance().GetProductName(nProductIndex);
			int productid = HYChargeFeteManage.getInstance().GetProductID(nProductIndex);
			int productPrice = HYChargeFeteManage.getInstance().GetProductPrice(nProductIndex);;
			int mode = 0;
			//SDK充值
			HYChannelSDKCom.getInstance().StartPay(context, gameid, playerid, nProductIndex, productName, productid, productPrice, mode);
		}
	}
}
