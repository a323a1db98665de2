/*
 * One prize entry: a type, an amount and a name, all zero or empty by default.
 */
package com.welvavia;

public class HYLuckyInfoItem {
	public int type = 0;
	public int num = 0;
	public String name = "";
}
