/*
 * Request fields for fetching one page of a player's mail.
 */
package com.welvavia;

public class HYGetEmailParam
{

//	id:  玩家id
	public int playerid;
	public int type;
	public int pageindex;
	public int onecepagenum;
	public int allcount; //邮件总数

}
