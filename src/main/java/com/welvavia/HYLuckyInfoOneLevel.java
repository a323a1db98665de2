/*
 * One level's prize table, with eight item slots that start out null.
 */
package com.welvavia;

public class HYLuckyInfoOneLevel {
	public int id;
	public int level;
	public int vip;
	public HYLuckyInfoItem [] pItem = new HYLuckyInfoItem [8];
}
