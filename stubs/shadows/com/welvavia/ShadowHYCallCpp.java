/*
 * Stand-in for the game's native network client (HYCallCpp's JNI side) and the game server, which
 * can't be had: each request goes to HYGameServer, which queues its reply; CPPGetNetPacket hands
 * the replies out one at a time, null when there is none.
 */
package com.welvavia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HYCallCpp.class, isInAndroidSdk = false)
public class ShadowHYCallCpp {

	static HYGameServer S() { return HYGameServer.Get(); }

	@Implementation protected void CPPInitCPP(String appid, String appkey, int istest) {}
	@Implementation protected void CPPLogin(String loginname, String passwd, int gameid) { S().Package_Login(loginname, passwd, gameid); }
	@Implementation protected void CPPGetPlayerScore(int playerid) { S().Package_ScoreInfo(playerid); }
	@Implementation protected void CPPGetVerifiCode(String tel, int type) { S().Package_GetVerifiCode(tel, type); }
	@Implementation protected void CPPRegist(String tel, String verificode, String uplinecode, String lineno) { S().Package_Regist(tel, verificode, uplinecode, lineno); }
	@Implementation protected void CPPGetPwd(String tel, String verificode, String newpwd) { S().Package_ForgetPwd(tel, verificode, newpwd); }
	@Implementation protected void CPPAutoRegist(String uplinecode) { S().Package_AutoRegist(uplinecode); }
	@Implementation protected void CPPBindTel(int playerid, String tel, String verificode) { S().Package_BindTel(playerid, tel, verificode); }
	@Implementation protected void CPPChangeNickSex(int playerid, String nick, int sex) { S().Package_ChangeNick(playerid, nick, sex); }
	@Implementation protected void CPPChangePwd(int playerid, String oldpwd, String newpwd) { S().Package_ChangePwd(playerid, oldpwd, newpwd); }
	@Implementation protected void CPPGetAllRecharge(int playerid, String playername) { S().Package_GetRecharege(playerid); }
	@Implementation protected void CPPGetAllExchange(int type) { S().Package_GetAllExchange(type); }
	@Implementation protected void CPPGetLoginServer() { S().Package_ServerIP(); }
	@Implementation protected void CPPExchangeHuafei(int gameid, int playerid, String playername, int exchangeid, String tel) { S().Package_ExchangeHuafei(playerid, exchangeid, tel); }
	@Implementation protected void CPPGetGameInfo() { S().Package_GetGameInfo(); }
	@Implementation protected void CPPThirdthLogonRegist(String uplinecode, String channelid) { S().Package_ThirdthLogonRegist(uplinecode, channelid); }
	@Implementation protected void CPPGetRank(int playerid, int ranktype, int gameid, int roomid, int begin, int num) { S().Package_GetRank(playerid, ranktype, begin, num); }
	@Implementation protected void CPPExchangeToCoin(int playerid, int exchangetype, int num) { S().Package_ExchangeToCoin(playerid, exchangetype, num); }
	@Implementation protected void CPPGetEmails(int playerid, int type, int allcount, int pageindex, int onecepagenum) { S().Package_GetEmails(playerid, type, pageindex, onecepagenum); }
	@Implementation protected void CPPEmailDel(int playerid, int len, int[] emailarry) { S().Package_EmailDel(playerid, len, emailarry); }
	@Implementation protected void CPPEmailReceive(int playerid, int mailid, int myindex) { S().Package_EmailReceive(playerid, mailid, myindex); }
	@Implementation protected void CPPEmailGetHaveNewEmail(int playerid) { S().Package_EmailGetHaveNewEmail(playerid); }
	@Implementation protected void CPPGetAllRoom(String playername) { S().Package_GetRooms(playername); }
	@Implementation protected void CPPGetPlayerGoods(int playerid, int goodsclass, int allcount, int pageindex, int onecepagenum) { S().Package_GetPlayerGoods(playerid, goodsclass, pageindex, onecepagenum); }
	@Implementation protected void GetAllExchangeByTab(int tab) { S().Package_GetAllExchangeByTab(tab); }
	@Implementation protected void ExchangeGift(int playerid, String playername, int goodsid, int goodstype, int goodsmyindex, int coupon) { S().Package_ExchangeGift(playerid, goodsid, goodstype, goodsmyindex); }
	@Implementation protected void CPPPlayerCost(int playerid, int type, int num, String selfparam) { S().Package_GetPlayerCost(playerid, type, num, selfparam); }
	@Implementation protected void CPPSaveUserDefineData(int playerid, int gameid, String data) { S().Package_SaveUserDefineData(playerid, gameid, data); }
	@Implementation protected void CPPRequestUserDefineData(int playerid, int gameid) { S().Package_RequestUserDefineData(playerid, gameid); }
	@Implementation protected void CPPBagGetHuaFei(int playerid, String playername, int goodsid, int amount, String tel) { S().Package_BagGetHuaFei(playerid, goodsid, amount, tel); }
	@Implementation protected void CPPBagGetGiftNeedAddr(int playerid, String playername, int goodsid, String personname, String tel, String qq, String zipcode, String addr, String note) { S().Package_BagGetGiftNeedAddress(playerid, goodsid, personname, tel, addr); }
	@Implementation protected void CPPBagGetAutoSendGift(int playerid, String playername, int goodsid) { S().Package_BagGetAutoSendGift(playerid, goodsid); }
	@Implementation protected void CPPGiftToPoint(int playerid, String playername, int goodsid, int num) { S().Package_GiftToLottery(playerid, goodsid, num); }
	@Implementation protected void ExchangeGift_Mul(int playerid, String playername, int goodsid, int goodstype, int goodsmyindex, int coupon, int requestexchangenum) { S().Package_ExchangeGift_Mul(playerid, goodsid, goodstype, goodsmyindex, requestexchangenum); }
	@Implementation protected void CPPGetTreasureServer(int playerid, String playername) { S().Package_GetTreasureServer(playerid); }
	@Implementation protected void CPPGetChargeFete(int playerid, String playername, int gettype) { S().Package_GetChargeFete(playerid, gettype); }
	@Implementation protected void CPPLogout(int playerid, String playername, int gameid) { S().Logout(playerid); }
	@Implementation protected void CPPGetLuckyInfo(int playerid, String playername, int gameid, int gamelevel) { S().Package_GetLuckyInfo(playerid, gamelevel); }
	@Implementation protected void CPPGetLuckDraw(int playerid, String playername, int gameid, int gamelevel) { S().Package_GetLuckDraw(playerid, gamelevel); }
	@Implementation protected void CPPGetMaileUrl(int playerid, String playername, int gameid) { S().Package_GetMaileUrl(playerid); }
	@Implementation protected String[] CPPGetNetPacket() { return S().Take(); }
	@Implementation protected void CPPRelease() {}
}
