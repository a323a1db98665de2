/*
 * Keeps, in one shared instance, three lists of charge items (first charge, coin, diamonds) and a
 * debug and a release payment callback URL. Loading code sizes a list with InitChargeFete and then
 * fills its slots with SetChargeFeteItem, passing the same list constant to both. Reading goes
 * through mnCurrShowTab: SetCurrShowTab picks a list, and GetTypeNum, GetItem and the GetProduct
 * getters all answer from that one list, so the tab must be set before any index is used.
 */
package com.welvavia;

import android.util.Log;

public class HYChargeFeteManage 
{
	/**
	 * Created when the class loads; getInstance returns this object, so every caller shares the
	 * same lists and the same current tab.
	 */
	static HYChargeFeteManage obj = new HYChargeFeteManage();
	static String TAG = "HYChargeFeteManage";
	
	private HYChargeFeteItem[] mFirstChargeFeteArry;
	private int mnFirstChargeFeteNum;
	private HYChargeFeteItem[] mCoinChargeFeteArry;
	private int mnCoinChargeFeteNum=0;
	private HYChargeFeteItem[] mDiamondsChargeFeteArry;
	private int mnDiamondsChargeFeteNum;
	
	private String msPayNoticeURL_Debug="";//支付宝回调
	private String msPayNoticeURL_Release="";
	
	static final int SHOW_TAB_FirstCharge = 0;//首次充值
	static final int SHOW_TAB_CoinCharge = 1;//金币充值
	static final int SHOW_TAB_DiamondsCharge=2;//钻石充值
	/**
	 * Starts on the coin list; a value other than the three constants makes every getter return
	 * its default.
	 */
	private int mnCurrShowTab = SHOW_TAB_CoinCharge;
	
	public static HYChargeFeteManage getInstance(){return obj;}


	public void SetAliPayCallbackURL(String url_debug,String url_release)
	{
		msPayNoticeURL_Debug = url_debug;
		msPayNoticeURL_Release = url_release;
	}
	public String GetAliNoticeURL()
	{
		// Exactly 1 selects the debug URL; any other value, including 0, gives the release URL.
		if(HYGlobalset.mnIsTest==1)
		{
			return msPayNoticeURL_Debug;
		}
		else{
			return msPayNoticeURL_Release;
		}
	}
	
	/**
	 * Returns 0 when the tab matches no list, and also for a list never passed to InitChargeFete.
	 */
	int GetTypeNum()
	{
		int num=0;
		if(mnCurrShowTab==SHOW_TAB_FirstCharge)//选的首次充值
		{
			num = mnFirstChargeFeteNum;
		}
		else if(mnCurrShowTab==SHOW_TAB_CoinCharge)//选的金币充值
		{
			num = mnCoinChargeFeteNum;
		}
		else if(mnCurrShowTab==SHOW_TAB_DiamondsCharge)//选的钻石充值
		{
			num = mnDiamondsChargeFeteNum;
		}
		return num;
	}
	void SetCurrShowTab(int currtab)
	{
		mnCurrShowTab = currtab;
	}
	
	/**
	 * Nothing checks the bounds: index must lie in 0..count-1 of the current list, and that list
	 * must already exist, or the array access throws; an unknown tab gives null.
	 */
	HYChargeFeteItem GetItem(int index)
	{
		HYChargeFeteItem item = null;
		if(mnCurrShowTab==SHOW_TAB_FirstCharge)
		{
			item = mFirstChargeFeteArry[index];
		}
		else if(mnCurrShowTab==SHOW_TAB_CoinCharge)
		{
			item = mCoinChargeFeteArry[index];
		}
		else if(mnCurrShowTab==SHOW_TAB_DiamondsCharge)
		{
			item = mDiamondsChargeFeteArry[index];
		}
		return item;
	}
	
	public int GetProductID(int index)
	{
		int id = 0;
		if(mnCurrShowTab==SHOW_TAB_FirstCharge)
		{
			id = mFirstChargeFeteArry[index].id;
		}
		else if(mnCurrShowTab==SHOW_TAB_CoinCharge)
		{
			id = mCoinChargeFeteArry[index].id;
		}
		else if(mnCurrShowTab==SHOW_TAB_DiamondsCharge)
		{
			id = mDiamondsChargeFeteArry[index].id;
		}
		else{
			Log.i("BB", "GetProductID index越界");
		}
		return id;
	}
	
	public String GetProductName(int index)
	{
		String name = "道具";
		if(mnCurrShowTab==SHOW_TAB_FirstCharge)
		{
			name = mFirstChargeFeteArry[index].name;
		}
		else if(mnCurrShowTab==SHOW_TAB_CoinCharge)
		{
			name = mCoinChargeFeteArry[index].name;
		}
		else if(mnCurrShowTab==SHOW_TAB_DiamondsCharge)
		{
			name = mDiamondsChargeFeteArry[index].name;
		}
		else{
			Log.i("BB", "GetProductID index越界");
		}
		return name;
	}
	
	public int GetProductPrice(int index)
	{
		int money = 0;
		if(mnCurrShowTab==SHOW_TAB_FirstCharge)
		{
			money = mFirstChargeFeteArry[index].money;
		}
		else if(mnCurrShowTab==SHOW_TAB_CoinCharge)
		{
			money = mCoinChargeFeteArry[index].money;
		}
		else if(mnCurrShowTab==SHOW_TAB_DiamondsCharge)
		{
			money = mDiamondsChargeFeteArry[index].money;
		}
		return money;
	}
	
	/**
	 * Replaces the chosen list with num empty slots and records num as its count, dropping earlier
	 * items; e.g. InitChargeFete(3, SHOW_TAB_CoinCharge) needs SetChargeFeteItem for indexes 0, 1
	 * and 2 before GetItem returns a non-null item.
	 */
	void InitChargeFete(int num,int which)
    {
		if(which==SHOW_TAB_FirstCharge)
		{
			mFirstChargeFeteArry = new HYChargeFeteItem[num];
			mnFirstChargeFeteNum = num;
		}
		else if(which==SHOW_TAB_CoinCharge)
		{
			mCoinChargeFeteArry = new HYChargeFeteItem[num];
			mnCoinChargeFeteNum = num;
		}
		else if(which==SHOW_TAB_DiamondsCharge)
		{
			mDiamondsChargeFeteArry = new HYChargeFeteItem[num];
			mnDiamondsChargeFeteNum = num;
		}
    }
	
	/**
	 * Stores the given object in the slot; index must be below the num last passed to
	 * InitChargeFete for the same list.
	 */
	void SetChargeFeteItem(int index,HYChargeFeteItem item,int which)
	{
		if(which==SHOW_TAB_FirstCharge)
		{
			mFirstChargeFeteArry[index] = item;
		}
		else if(which==SHOW_TAB_CoinCharge)
		{
			mCoinChargeFeteArry[index] = item;
		}
		else if(which==SHOW_TAB_DiamondsCharge)
		{
			mDiamondsChargeFeteArry[index] = item;
		}
	}
	
}
