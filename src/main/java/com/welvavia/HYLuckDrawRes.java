/*
 * Result of one lucky-draw attempt, with every field zero or empty until filled in.
 */
package com.welvavia;

public class HYLuckDrawRes {
	public int state = 0;
	public String msg = "";
	public int index = 0;
	public int type = 0;
	public int value = 0;
	public long totalscore = 0;
	public int diamonds = 0; //钻石数量
	
}
