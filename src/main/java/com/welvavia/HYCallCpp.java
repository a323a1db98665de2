/*
 * Declares every game-server request as a native method on one instance that is created when the
 * class loads, and keeps no Java state of its own. Calls go through JNI to the C++ library, so
 * that library must be loaded before the first call, or the JVM throws UnsatisfiedLinkError. The
 * request methods return nothing, so a result is seen only when a later CPPGetNetPacket call hands
 * it back. Ids, names and paging values are passed on unchanged as ints and strings.
 */
package com.welvavia;

/**
 * JNI bridge to the game's native network client. Each CPP* call sends one request to the game
 * server; the replies come back as String[] packets through CPPGetNetPacket, which HYSDKNetProc
 * polls and HYNetPacketProc parses.
 */
public class HYCallCpp {

	/**
	 * getInstance only returns this object; nothing else is ever assigned to it.
	 */
	static HYCallCpp obj = new HYCallCpp();

	public static HYCallCpp getInstance() { return obj; }

	public native void CPPInitCPP(String appid, String appkey, int istest);
	public native void CPPLogin(String loginname, String passwd, int gameid);
	public native void CPPGetPlayerScore(int playerid);
	public native void CPPGetVerifiCode(String tel, int type);
	public native void CPPRegist(String tel, String verificode, String uplinecode, String lineno);
	public native void CPPGetPwd(String tel, String verificode, String newpwd);
	public native void CPPAutoRegist(String uplinecode);
	public native void CPPBindTel(int playerid, String tel, String verificode);
	public native void CPPChangeNickSex(int playerid, String nick, int sex);
	public native void CPPChangePwd(int playerid, String oldpwd, String newpwd);
	public native void CPPGetAllRecharge(int playerid, String playername);
	public native void CPPGetAllExchange(int type);
	public native void CPPGetLoginServer();
	public native void CPPExchangeHuafei(int gameid, int playerid, String playername, int exchangeid, String tel);
	public native void CPPGetGameInfo();
	public native void CPPThirdthLogonRegist(String uplinecode, String channelid);
	public native void CPPGetRank(int playerid, int ranktype, int gameid, int roomid, int begin, int num);
	public native void CPPExchangeToCoin(int playerid, int exchangetype, int num);
	/**
	 * allcount, pageindex and onecepagenum page through the mail list; HYNetRequestsTest asks for
	 * eight mails per page.
	 */
	public native void CPPGetEmails(int playerid, int type, int allcount, int pageindex, int onecepagenum);
	/**
	 * The number of ids is passed as its own len argument instead of being taken from
	 * emailarry.length. HYNetRequestsTest deletes one mail with len 1 and the id in slot 0.
	 */
	public native void CPPEmailDel(int playerid, int len, int[] emailarry);
	public native void CPPEmailReceive(int playerid, int mailid, int myindex);
	public native void CPPEmailGetHaveNewEmail(int playerid);
	public native void CPPGetAllRoom(String playername);
	public native void CPPGetPlayerGoods(int playerid, int goodsclass, int allcount, int pageindex, int onecepagenum);
	public native void GetAllExchangeByTab(int tab);
	public native void ExchangeGift(int playerid, String playername, int goodsid, int goodstype, int goodsmyindex, int coupon);
	public native void CPPPlayerCost(int playerid, int type, int num, String selfparam);
	public native void CPPSaveUserDefineData(int playerid, int gameid, String data);
	public native void CPPRequestUserDefineData(int playerid, int gameid);
	public native void CPPBagGetHuaFei(int playerid, String playername, int goodsid, int amount, String tel);
	public native void CPPBagGetGiftNeedAddr(int playerid, String playername, int goodsid, String personname, String tel, String qq, String zipcode, String addr, String note);
	public native void CPPBagGetAutoSendGift(int playerid, String playername, int goodsid);
	public native void CPPGiftToPoint(int playerid, String playername, int goodsid, int num);
	/**
	 * JNI finds natives by name, so in the native symbol the underscore here is escaped as _1.
	 * Renaming any method, or moving the class out of com.welvavia, breaks its link to the
	 * library.
	 */
	public native void ExchangeGift_Mul(int playerid, String playername, int goodsid, int goodstype, int goodsmyindex, int coupon, int requestexchangenum);
	public native void CPPGetTreasureServer(int playerid, String playername);
	public native void CPPGetChargeFete(int playerid, String playername, int gettype);
	public native void CPPLogout(int playerid, String playername, int gameid);
	public native void CPPGetLuckyInfo(int playerid, String playername, int gameid, int gamelevel);
	public native void CPPGetLuckDraw(int playerid, String playername, int gameid, int gamelevel);
	public native void CPPGetMaileUrl(int playerid, String playername, int gameid);
	public native String[] CPPGetNetPacket();
	public native void CPPRelease();
}
