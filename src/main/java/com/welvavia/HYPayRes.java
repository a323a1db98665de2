package com.welvavia;

/**
 * The player's balances after a charge, together with the charge result.
 */
public class HYPayRes {
	public long coinNum; //玩家当前金币数量
	public long diamonds; //玩家钻石数量
	/**
	 * The meaning of the state values is defined by the code that fills this object.
	 */
	public int state; //充值结果
}
