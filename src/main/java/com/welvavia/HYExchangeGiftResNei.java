/*
 * Carries one exchange result: item index, type, remaining count, rewards, status and total score.
 */
package com.welvavia;

public class HYExchangeGiftResNei {
	public int myindex;
	public int type;
	public int remain;
	public long coupon; /* 点券，即代金券数量 */
	public int ingot; /* 元宝，即虚拟货币 */
	public long prize; /* 积分 */
	public int state; /* 0成功，其他失败 */
	public long totalscore; /* 当前用户所有积分 */
}
