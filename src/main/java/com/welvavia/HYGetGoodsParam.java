package com.welvavia;

/**
 * Paged goods request; onecepagenum is page size.
 */
public class HYGetGoodsParam
{

//	id:  玩家id
	public int playerid;
//	goodsclass:  请求的物品类型
	public int goodsclass;
	public int pageindex;
	public int onecepagenum;
	public int allcount; //物品总数

}
