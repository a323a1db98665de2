/*
 * Holds a login or registration result; the constructor sets every number to 0 and every string to
 * empty, so no field starts null.
 */
package com.welvavia;

public class HYRegistLoginRes 
{
	public int state;
	public int playerid;
	public String playername;
	public String nickname;
	public String loginname;
	public String tel;
	public int sex;
	public String passwd;
	public String headPhoto;
	
	public HYRegistLoginRes()
	{
		state = 0;
		playerid = 0;
		playername = "";
		nickname = "";
		loginname = "";
		tel = "";
		sex = 0;
		passwd = "";
		headPhoto = "";
	}
}
