package com.welvavia;

public class HYPlayerCostRes {
	public int state	= 0;//结果状态
	public int 	playerid	= 0; //	Playid id
	public int		datatype	= 0; //	数据类型
	public int	 datavalue	= 0; //	调账数量
	public String	selfparam	= ""; //	自定义参数
	public long 	totalscore	;		//玩家当前金币总额
	public long 	prize		;	//背包的红包总额
	public int 	ingot		;		//玩家当前钻石总额
	public long		coupon	; //	玩家当前抵用券总额
	public int      goodsSurplusNum; //	玩家当前物品剩余数量
	
	/**
	 * Resets every field to zero or an empty string, so an unfilled result never holds null in
	 * selfparam.
	 */
	HYPlayerCostRes()
	{
		state	= 0;//结果状态
		playerid	= 0; //	Playid id
		datatype	= 0; //	数据类型
		datavalue	= 0; //	调账数量
		selfparam	= ""; //	自定义参数
		totalscore	= 0;		//玩家当前金币总额
		prize		= 0;	//背包的红包总额
		ingot		= 0;		//玩家当前钻石总额
		coupon	    = 0; //	玩家当前抵用券总额
		goodsSurplusNum = 0;
	}
}
