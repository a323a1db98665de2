package com.welvavia;

/**
 * One recharge tier of the recharge list (message type 10); SetChargeItem converts the values to
 * local units.
 */
public class HYCharge {
	/**
	 * These zero and empty defaults stand until a recharge-list reply fills the tier.
	 */
	int id = 0;
	int money = 0;
	int rechargetype = 0;
	int rechargevalue = 0;
	int rechargegive = 0;
	String remarks = "";
	String explain = "";
}
