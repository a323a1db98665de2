/*
 * Holds a player's delivery and contact details sent with a goods id.
 */
package com.welvavia;

public class HYGetNeedAddrGoodsParam {

	public int playerid;

	public String playername;

	public int goodsid;

	public String zipcode;

	public String tel;

	public String qq;

	public String personname;

	public String addr;

	public String note;

}
