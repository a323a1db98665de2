package com.welvavia;

import android.graphics.Bitmap;

/**
 * One exchangeable item. The bitmap and mnGetBitMapState are filled in by the list's download
 * thread.
 */
public class HYExchangeItem {
	int id = 0;
	int goodstype = 4;
	String goodsname = "";
	int exchangetype = 1; // 兑换方式
	int exchangevalue = 0; // 需求积分，即兑换该物品所需积分
	int exchangeTicketValue = 0; // 需求多少代金券
	int goodsnum = 0; // 道具数量
	int remain = 0;// 剩余数量
	String urlSmallPic = "";// 小图片地址
	String url = "";// 图片地址
	String blacklist = "";// 黑名单
	String whitelist = "";// 白名单
	String remarks = "";// 备注
	Bitmap pBitmap = null;// --图片
	/**
	 * Only ever moves upward from 0 through 1 to 2; it is never reset to retry.
	 */
	int mnGetBitMapState = 0;// 0:表示没有获取，1：表示正在获取，2表示已经获得

	/**
	 * exchangeTicketValue and urlSmallPic are not reset here and keep their field defaults.
	 */
	HYExchangeItem() {
		id = 0;
		goodstype = 4;
		goodsname = "";
		exchangetype = 1; // 兑换方式
		exchangevalue = 0; // 需求积分
		goodsnum = 0; // 道具数量
		remain = 0;// 剩余数量
		url = ""; // 图片地址
		blacklist = "";
		whitelist = "";
		remarks = "";
		pBitmap = null;// --图片
		mnGetBitMapState = 0;// 0:表示没有获取，1：表示正在获取，2表示已经获得
	}

}
