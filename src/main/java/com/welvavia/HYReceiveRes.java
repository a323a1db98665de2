package com.welvavia;

//领取金币和经验
/**
 * Result of claiming a reward, with the amounts of each kind received.
 */
public class HYReceiveRes {
	public int state;
	public String msg = "";
	public int ingot;//金币
	public long playerticket;//点卷
	public long totalscore;//经验
	public long prize;//修为值
	
}
