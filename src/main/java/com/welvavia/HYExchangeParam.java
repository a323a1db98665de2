/*
 * Holds one exchange request's fields, which ToExchange fills and Send_ExchangeGift sends.
 */
package com.welvavia;

public class HYExchangeParam {

//		id:  玩家id
		public int playerid;
//		name：玩家名称
		public String playername;
//		goodstype：兑换的物品类型
		public int goodstype;
		public int coupon;
//		requestexchangenum：请求兑换的消耗数量
		public int requestexchangenum;
//		goodsid：兑换的物品id
		public int goodsid;
		public int goodsmyindex;	
}
