/*
 * Keeps the paging state of the player's bag along with the goods of the current page, and asks
 * the server for a page through HYNetSend. Page data lives in a fixed array of 12 reused
 * HYBagGoods slots, SetThisPageGoodsNum says how many are valid, and GetItem returns null outside
 * that range. SetCurrTab resets to the first page, while GetLastPage and GetNextPage move one page
 * and request it, refusing to go past either end.
 */
package com.welvavia;

public class HYBagManage 
{
	static HYBagManage obj = new HYBagManage();
	static final String TAG = "HYBagManage";
	static final int mnOncePageGoodsNum = 12;
	private int mnCurrTab;	
	private HYBagGoods[] mGoodsArry = null;
	private int mnGoodsCountNum = 0;
	private int mnPageCount = 0;
	private int mnCurrPageIndex = 0;
	private int mThisPageGoodsNum = 0;
	
	public static HYBagManage getInstance()
	{
		return obj;
	}
	HYBagManage()
	{
		mGoodsArry = new HYBagGoods[mnOncePageGoodsNum];
		for(int i = 0;i < mnOncePageGoodsNum;i++){
			mGoodsArry[i] = new HYBagGoods();
		}
	}
	/**
	 * Returns the array itself, not a copy, so writes through it change what GetItem returns.
	 */
	public HYBagGoods[] GetGoodsArry()
	{
		return mGoodsArry;
	}
	public void SetGoodsCountNum(int num)
	{
		mnGoodsCountNum = num;
		// Rounds up: 25 goods gives 25/12 = 2 with remainder 1, so 3 pages, while 24 gives exactly
		// 2.
		mnPageCount = mnGoodsCountNum/mnOncePageGoodsNum;
		if(mnGoodsCountNum%mnOncePageGoodsNum > 0)
			mnPageCount++;
	}
	public void SetCurrPageIndex(int index)
	{
		mnCurrPageIndex = index;
	}
	public int GetCurrPageIndex()
	{
		return mnCurrPageIndex;
	}
	public int GetPageCount()
	{
		return mnPageCount;
	}
	public void SetThisPageGoodsNum(int num)
	{
		mThisPageGoodsNum = num;
	}
	public int GetGoodsCount()
	{
		return mnGoodsCountNum;
	}
	public int GetTypeNum()
	{
		return mThisPageGoodsNum;
	}
	public HYBagGoods GetItem(int index)
	{
		if(index < 0 || index >= mThisPageGoodsNum)
			return null;
		else 
			return mGoodsArry[index];
	}
	boolean IsLastestPage()
	{
		int pagecount = mnGoodsCountNum/mnOncePageGoodsNum;
		if(mnGoodsCountNum%mnOncePageGoodsNum > 0)
			pagecount++;
		// With no goods pagecount is 0, so any index passes and GetNextPage reports the last page.
		return (mnCurrPageIndex >= pagecount-1);
	}
	void SetCurrTab(int tab)
	{
		mnCurrTab = tab;
		mnCurrPageIndex = 0;
	}
	void ToGetGoods() 
	{
		HYGetGoodsParam param = new HYGetGoodsParam();
		param.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
		// Tabs count from 0 but goodsclass counts from 1, so tab 0 requests class 1.
		param.goodsclass = mnCurrTab + 1;
		param.allcount = 0;
		param.pageindex = mnCurrPageIndex;
		param.onecepagenum = mnOncePageGoodsNum;
		HYNetSend.getInstance().Send_GetPlayerGoods(param);
	}
	public void GetLastPage()
	{
		if(mnCurrPageIndex > 0){
			mnCurrPageIndex--;
			ToGetGoods();
		}
		else
			HYInter.ShowMessageCenter("已是第一页");	
	}
	public void GetNextPage() 
	{
		if(IsLastestPage()){
			HYInter.ShowMessageCenter("已是最后一页");
		}else{
			mnCurrPageIndex++;
			ToGetGoods();
		}
	}

}
