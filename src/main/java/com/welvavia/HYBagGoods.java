/*
 * Holds one bag item as HYBagManage hands it to the bag screen. All string fields start empty
 * rather than null.
 */
package com.welvavia;

import android.graphics.Bitmap;

public class HYBagGoods {
	//分类id自增列
	public int id;
	//道具数量 保存这类道具的数量
	public int num;
	//道具关键字
	public String goodsword;
	//道具名称
	public String goodsname;
	//道具类型
	public int goodstype;
	//获得类型
	public int gettype;
	public String getremarks;
	//领取类型 主要是领取非游戏内虚拟道具的方式
	public int receivetype;
	public String receiveremarks;
	//道具的特殊参数
	public int otherparam;
	//道具图标
	public String icon;
	//道具状态
	public int isdelete;
	
	public int isuse;
	
	public String remarks;
	
	public int singlenum;
	//是否拥有叠加属性
	public int stacking;
	//折旧率 代表该道具在回收时折旧的比例
	public int depreciation;
	public int goodslottery;
	//是否在线下载
	public int iconload;
	
	public Bitmap pBitmap;
	/**
	 * Starts at 0. The bag screen moves it to 1 when it starts a download and to 2 when the
	 * download ends.
	 */
	public int mnGetBitMapState;
	
	public HYBagGoods()
	{
		goodsword = "";
	    goodsname = "";
        getremarks = "";
	    receiveremarks = "";
	    icon = "";
	    remarks = "";
	  
	    pBitmap = null;
	    mnGetBitMapState = 0;
	
	}
}
