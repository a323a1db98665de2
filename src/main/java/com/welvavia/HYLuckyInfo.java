/*
 * Lucky-draw setup for a gate and VIP level; the constructor sizes the array to nCount but leaves
 * every slot null.
 */
package com.welvavia;

public class HYLuckyInfo {
	public int gatelevel = 0;
	public int viplevel = 0;
	public int count = 0;
	public HYLuckyInfoOneLevel[] pLuckyInfollArray;
	public HYLuckyInfo(int nCount)
	{
		count = nCount;
		pLuckyInfollArray = new HYLuckyInfoOneLevel[nCount];
	}
}
