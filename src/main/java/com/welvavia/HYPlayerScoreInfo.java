package com.welvavia;

/**
 * A balance snapshot whose fields mirror the score fields in HYPlayerInfo.
 */
public class HYPlayerScoreInfo {
	/**
	 * These first six fields have no explicit initializer and take Java's default of 0.
	 */
	public long 	totalscore;		//玩家当前金币总额
	public long 	prize;	//背包的红包总额
	public int 	firstscore;		//玩家领取的礼金
	public int 	level;		//玩家当前等级
	public long 	win;	//玩家当前红包
	public int 	ingot;		//玩家当前钻石总额
	public long     mlPlayTicket = 0;//奖券
	public int mnChargeCount = 0;//充值次数
	public int mnHaiFeiCount = 0;// 玩家海菲币
	public int mnDiamonds = 0; //玩家不可提现钻石
	public int viplevel = 0; //	玩家VIP等级
	public int mnDuoBaoQuan = 0; //	玩家夺宝券数量
}
