/*
 * Holds one game room's data. The package-private constructor sets id, gameid and port to -1, sets
 * every other number to 0 and sets every string to empty, so no field starts null.
 */
package com.welvavia;

public class HYRoom 
{
	public int id;//唯一
	public int gameid;//分类
	public String roomname;//房间名字
	public String ip;
	public int port;
	public int online;//在房间
	public int limitnum;
	public int roomtype;//场次类型 初级 中级
	public int roomratio;//倍率
	public int entryfee;//入场费
	public int minrequest;//最低要求
	public int maxrequest;
	public int matchstate;
	public String starttime;
	public String urllitter;
	public String urlbig;
	public String blacklist;
	public String whitelist;
	public String remarks;
	
	HYRoom()
	{
		id = -1;
		gameid = -1;
		roomname = "";
		ip = "";
		port = -1;
		online = 0;
		limitnum = 0;
		roomtype = 0;
		roomratio = 0;
		entryfee = 0;
		minrequest = 0;
		maxrequest = 0;
		matchstate = 0;
		starttime = "";
		urllitter = "";
		urlbig = "";
		blacklist = "";
		whitelist = "";
		remarks = "";
	}
}
