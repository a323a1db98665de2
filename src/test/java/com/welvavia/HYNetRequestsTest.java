/*
 * Runs each server message kind end to end on a logged-in game; the numbers after each test name
 * are the message types that the test causes. Before each test, Start takes the player's account
 * and waits for the two replies a login triggers: the treasure server address and three coin
 * charge tiers. Code fetches a verification code, Next waits for the n-th recorded call of a game
 * callback, and Has checks substrings. Tests drive the game side with run.Game or call HYNetSend
 * directly, then check toasts, the game's calls, the manager caches or the server's account.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.cocos2dx.cpp.ShadowIAPHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each request kind the SDK sends to the game server: from the game (IAPHandler's calls by name)
 * or HYNetSend's Send_*, on HYNetSend's thread, to the stand-in server (ShadowHYCallCpp), back
 * through HYSDKNetProc's poll and HYNetPacketProc to HYCallBackCenter and the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class HYNetRequestsTest extends LoggedInGame {

	static final String TEL = "13800138000";
	HYGameServer.Account me;
	HYNetSend net = HYNetSend.getInstance();

	@Before
	public void Start() { // after LoggedInGame's LogIn
		me = run.Me();
		// GetTypeNum counts the tiers of the current tab, so the coin tab is set before the wait
		// counts three; ChargeTiersOfCoinsAndDiamonds switches tabs the same way.
		HYChargeFeteManage.getInstance().SetCurrShowTab(HYChargeFeteManage.SHOW_TAB_CoinCharge);
		// the treasure server (37) and the coin tiers (38) that a login asks for have arrived
		run.IdleUntil(() -> HYGlobalset.msTreasureServerAddr.length() > 0 && HYChargeFeteManage.getInstance().GetTypeNum() == 3);
	}

	String Code(String tel, int type) {
		net.Send_GetTelCode(tel, type);
		// The wait ends when the server has recorded a code for that phone, and that code is
		// returned.
		run.IdleUntil(() -> HYGameServer.Get().LastCode(tel) != null);
		return HYGameServer.Get().LastCode(tel);
	}

	static void Has(String line, String... parts) {
		for (String part : parts)
			assertTrue(line + " has " + part, line.contains(part));
	}

	String Next(String name, int count) {
		// count is 1-based: Next(name, 2) waits for at least two calls and returns the second.
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf(name).size() >= count);
		return ShadowIAPHandler.CallsOf(name).get(count - 1);
	}

	@Test
	public void FirstLoginAutoRegistersThenLogsIn() { // 13, 16, 6, 1
		assertEquals(HYGameServer.Get().msUpdateAddr, HYGlobalset.msUpdateIP);
		assertEquals(1001, HYGlobalset.mnGameid);
		// An auto-registered account has no phone yet, so the sixth argument is empty.
		assertEquals("IAPHandler.GetLoginInfo(1, " + me.mnPlayerid + ", " + me.msPlayerName + ", " + me.msNickName + ", "
				+ me.msLoginName + ", , 0, " + me.msPasswd + ")", run.AwaitGame("GetLoginInfo"));
		assertTrue(me.mbOnline);
	}

	@Test
	public void LogoutThenAWrongPasswordIsRefused() { // 39, 1
		java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
		net.mNetSendHandler.post(() -> { // the sender thread reaches 39 only after the id is cleared
			try {
				busy.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		run.Game("Logout");
		run.IdleUntil(() -> HYGlobalset.mPlayerInfo.mnPlayerid == 0);
		// Releasing the latch lets the queued sends run; mbOnline turning false shows that the
		// server received the logout.
		busy.countDown();
		run.IdleUntil(() -> !me.mbOnline);
		// Changing the server-side password makes the remembered one wrong, so logging in again
		// fails with the password error and player id 0.
		me.msPasswd = "changed";
		ShadowIAPHandler.Calls.clear();
		run.Game("Login");
		assertTrue(run.AwaitGame("GetLoginInfo").startsWith("IAPHandler.GetLoginInfo(" + HYErrNODefine.MSG_ERR_USER_ERROR_PASSWORD + ", 0,"));
	}

	@Test
	public void ScoreInfoAddsTheFirstLoginBonusOnce() { // 2
		// The expected coins are the stored total plus the first-login bonus. The second ask shows
		// the same total with firstscore 0, so the bonus is paid only once.
		long coins = me.mlTotalscore + me.mnFirstscore;
		run.Game("AskPlayerScoreInfo");
		Has(Next("GetHYPlayerScoreInfo", 1), "totalscore=" + coins + ", prize=3000, firstscore=0");
		run.Game("AskPlayerScoreInfo");
		Has(Next("GetHYPlayerScoreInfo", 2), "totalscore=" + coins + ", prize=3000, firstscore=0");
	}

	@Test
	public void RegisterNeedsTheCodeSentToThePhone() { // 3, 4
		HYRegistActivity reg = Robolectric.buildActivity(HYRegistActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.hy_regist_et_tel)).setText(TEL);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the screen asks for a code once a minute, by the clock
		reg.findViewById(R.id.hy_regist_btn_GetVerifiCode).performClick();
		run.IdleUntil(() -> HYGameServer.Get().LastCode(TEL) != null);
		EditText code = reg.findViewById(R.id.hy_regist_et_VerifiCode);
		// The real code with a 9 appended is refused, and the alert ends with the check-code error
		// state.
		code.setText(HYGameServer.Get().LastCode(TEL) + "9");
		reg.findViewById(R.id.hy_regist_btn_regist).performClick();
		run.IdleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith("state:" + HYErrNODefine.MSG_ERR_USER_TELNO_CHECK_CODE_ERROR));
		code.setText(HYGameServer.Get().LastCode(TEL));
		reg.findViewById(R.id.hy_regist_btn_regist).performClick();
		run.IdleUntil(() -> HYGameServer.Get().Find(TEL) != null
				&& ("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("用户名:" + HYGameServer.Get().Find(TEL).msLoginName));
	}

	@Test
	public void ForgottenPasswordNeedsTheCode() { // 5
		me.msTel = TEL;
		// Type 1 is the code kind used for a password reset here, while HYBindTelDialog asks with
		// type 0.
		String code = Code(TEL, 1);
		net.Send_GetPwd(TEL, code + "9", "newpass1");
		run.Toasted("手机验证码不正确");
		net.Send_GetPwd(TEL, code, "newpass1");
		run.Toasted("重置密码成功,您也可以用手机号登入哦");
		assertEquals("newpass1", me.msPasswd);
	}

	@Test
	public void BindPhoneWithTheCode() { // 7
		run.BindPhone(TEL); // 3, then 7 with the code the server sent
		assertEquals(TEL, me.msTel);
	}

	@Test
	public void ChangeNickAndSex() { // 8
		net.Send_ChangeBaseInfo("小明", 1);
		assertEquals("IAPHandler.ChangeNicknameResult(1, 小明, 1)", run.AwaitGame("ChangeNicknameResult"));
		assertEquals("小明", me.msNickName);
	}

	@Test
	public void ChangePasswordChecksTheOldOne() { // 9
		String old = me.msPasswd;
		// The new password is put in msPasswdTemp first; on success msPasswd must become that same
		// value.
		HYGlobalset.mPlayerInfo.msPasswdTemp = "newpass1";
		net.Send_ChangePwd(old + "x", "newpass1");
		run.Toasted("密码错误");
		net.Send_ChangePwd(old, "newpass1");
		run.IdleUntil(() -> "newpass1".equals(HYGlobalset.mPlayerInfo.msPasswd));
		assertEquals("newpass1", me.msPasswd);
	}

	@Test
	public void ThirdPartyLoginThenTheRechargeList() { // 17, 10
		// Starting from InitCharge(0) means the count of 2 below comes from this test's reply.
		HYChargeManage.getInstance().InitCharge(0);
		HYGlobalset.mPlayerInfo.msPlayerChannelID = "qq_42";
		HYGameServer.Get().mnIngotToCoin = 200;
		net.Send_RecordLogin();
		// The second GetLoginInfo is this third-party login; the first came from LoggedInGame's
		// login.
		String login = Next("GetLoginInfo", 2);
		HYGameServer.Account qq = HYGameServer.Get().Player(HYGlobalset.mPlayerInfo.mnPlayerid);
		assertEquals("qq_42", qq.msChannelID);
		assertTrue(login.startsWith("IAPHandler.GetLoginInfo(1, " + qq.mnPlayerid + ", "));
		run.IdleUntil(() -> HYChargeManage.getInstance().GetTypeNum() == 2);
		assertEquals(1000, HYChargeManage.getInstance().GetProductPrice(0));
		assertEquals(200, HYChargeManage.getInstance().GetIngotToCoinRate());
	}

	@Test
	public void PhoneFeeForPointsRefusedWhenShort() { // 12, 15
		HYExchangeManage.getInstance().InitExchange(0);
		net.Send_GetAllExchange(2);
		run.IdleUntil(() -> HYExchangeManage.getInstance().GetTypeNum() == 3);
		HYExchangeManage.getInstance().SetCurrExchange(0);
		// One phone-fee exchange costs 2000 points and leaves 19 of that item.
		net.Send_ExchangeHuafei(101, TEL);
		assertEquals("IAPHandler.GetExchangeFareResult(1, 2000)", Next("GetExchangeFareResult", 1));
		assertEquals(19, HYExchangeManage.getInstance().GetItem(0).remain);
		// 500 points is less than the 2000 needed, so the game gets the error state with 0.
		me.mlPrize = 500;
		net.Send_ExchangeHuafei(101, TEL);
		assertEquals("IAPHandler.GetExchangeFareResult(" + HYErrNODefine.MSG_ERR_USER_INSURE_GET_S_FAILED + ", 0)", Next("GetExchangeFareResult", 2));
	}

	@Test
	public void RankByCoins() { // 18
		HYGameServer.Account top = HYGameServer.Get().NewAccount();
		top.mlTotalscore = 99999;
		// The account with 99999 coins comes first, ahead of this player.
		run.Game("GetRank", 3);
		Has(Next("GetRankResult", 1), "msNick=" + top.msNickName + ", mlRankScore=99999");
		Has(Next("GetRankResult", 2), "msNick=" + me.msNickName + ", mlRankScore=" + me.mlTotalscore);
	}

	@Test
	public void IngotAndPointsToCoinsRefusedWhenShort() { // 19
		long coins = me.mlTotalscore;
		// 10 ingots give 1000 coins, 100 each. Then 100 points give 10 coins, moving prize from
		// 3000 to 2900. Asking for 41 ingots with 40 left is refused, and the 40 stay.
		net.Send_ExchangeGlod(10);
		Has(Next("GetHYExchangeToCoinRes", 1), "state=1", "ingot=40", "totalscore=" + (coins + 1000), "prize=3000");
		net.Send_ExchangePointToCoin(100);
		Has(Next("GetHYExchangeToCoinRes", 2), "ingot=40", "totalscore=" + (coins + 1010), "prize=2900");
		net.Send_ExchangeGlod(41);
		run.Toasted("元宝兑换金币出错，您的元宝不足");
		assertEquals(40, me.mnIngot);
	}

	@Test
	public void MailsListedReceivedAndDeleted() { // 24, 20, 22, 21
		run.Game("RequestNotReadEmail");
		// The second RequestNotReadEmailResult comes from Send_GetEmails, not from a request by
		// the game.
		assertEquals("IAPHandler.RequestNotReadEmailResult(1, 1)", Next("RequestNotReadEmailResult", 1));
		HYGetEmailParam get = new HYGetEmailParam();
		get.playerid = me.mnPlayerid;
		get.onecepagenum = 8;
		net.Send_GetEmails(get);
		assertEquals("IAPHandler.RequestNotReadEmailResult(1, 2)", Next("RequestNotReadEmailResult", 2));
		// The mail order is not fixed, so the gift's index is chosen by its subject.
		int index = "新手礼包".equals(HYEmailManage.GetInstance().GetItem(0).mailsubject) ? 0 : 1;
		HYEmailManage.HYEmail gift = HYEmailManage.GetInstance().GetItem(index);
		assertEquals("新手礼包", gift.mailsubject);
		net.Send_EmailReceive(gift.id, index);
		Has(Next("ReceiveResToGame", 1), "state=1", "ingot=60", "prize=4000");
		HYDelEmailParam del = new HYDelEmailParam();
		del.playerid = me.mnPlayerid;
		del.len = 1;
		del.emailarry[0] = gift.id;
		net.Send_EmailDel(del);
		run.Toasted("删除成功");
		// Deleting the gift leaves one mail on the account.
		assertEquals(1, me.mMails.size());
	}

	@Test
	public void RoomsReachTheGameOneByOne() { // 25
		run.Game("GetRooms", 7);
		assertEquals("IAPHandler.TransRoomsEnd(7, 3)", run.AwaitGame("TransRoomsEnd"));
		String room = ShadowIAPHandler.CallsOf("GetRooms").get(0);
		// Each room goes to the game as its own call, ending with the count 3 and the tag 7 that
		// was passed in.
		Has(room, "id=1, gameid=1001, roomname=新手场, ip=127.0.0.1, port=18101, online=1,", "urllitter=http://" + HYGlobalset.msUpdateIP + "/fishhall/res/img/room/room1_s.png", ", 1, 3, 7)");
	}

	HYGameServer.Goods Goods(String name) {
		for (HYGameServer.Goods g : me.mGoods)
			if (g.name.equals(name))
				return g;
		// Fails with the missing goods name, so a bad lookup shows which item was absent.
		throw new AssertionError(name);
	}

	@Test
	public void BagGoodsListedAndSoldForPoints() { // 26, 35
		HYGetGoodsParam p = new HYGetGoodsParam();
		p.playerid = me.mnPlayerid;
		p.goodsclass = 2;
		p.onecepagenum = 12;
		HYBagManage.getInstance().SetThisPageGoodsNum(0);
		net.Send_GetPlayerGoods(p);
		run.IdleUntil(() -> HYBagManage.getInstance().GetTypeNum() == 1);
		HYBagGoods ticket = HYBagManage.getInstance().GetItem(0);
		assertEquals("比赛券", ticket.goodsname);
		assertEquals(2, ticket.num);
		// Selling both tickets moves prize from 3000 to 3100, 50 points each, and leaves 0 比赛券.
		net.Send_GiftToPoint(ticket.id, 2);
		Has(Next("ReceiveResToGame", 1), "state=1", "prize=3100");
		assertEquals(0, Goods("比赛券").num);
	}

	@Test
	public void BagGoodsReceived() { // 32, 33, 34
		net.Send_BagGetHuafei(Goods("话费").id, 100, TEL);
		run.Toasted("您成功领取100元话费");
		HYGetNeedAddrGoodsParam addr = new HYGetNeedAddrGoodsParam();
		addr.playerid = me.mnPlayerid;
		addr.goodsid = Goods("毛绒公仔").id;
		addr.personname = "张三";
		addr.tel = TEL;
		addr.addr = "北京市";
		net.Send_BagGetNeedAddrGoods(addr);
		run.Toasted("毛绒公仔将寄往:北京市(张三)");
		long coins = me.mlTotalscore;
		net.Send_BagGetAutoSendGift(Goods("游戏礼包").id);
		run.Toasted("领取成功,获得5000金币");
		assertEquals(coins + 5000, me.mlTotalscore);
		assertEquals(0, Goods("话费").num + Goods("毛绒公仔").num + Goods("游戏礼包").num);
	}

	@Test
	public void MatchTicketsForIngot() { // 27, 36
		HYMatchTicketManage.getInstance().InitMatchTicket(0);
		net.Send_GetAllExchangeByTab(3);
		run.IdleUntil(() -> HYMatchTicketManage.getInstance().GetTypeNum() == 2);
		HYExchangeParam p = new HYExchangeParam();
		p.playerid = me.mnPlayerid;
		p.goodsid = HYMatchTicketManage.getInstance().GetItem(0).id;
		p.goodstype = 3;
		p.requestexchangenum = 4;
		net.Send_ExchangeGift_Mul(p);
		Has(run.AwaitGame("GetHYExchangeGiftRes"), "state=1", "ingot=30", "prize=3000");
		// Exchanging 4 tickets takes their remain from 100 to 96 and the bag's 比赛券 from 2 to 6.
		assertEquals(96, HYMatchTicketManage.getInstance().GetItem(0).remain);
		assertEquals(6, Goods("比赛券").num);
	}

	@Test
	public void GiftExchangeRefusedWhenNoneRemains() { // 28
		HYExchangeParam p = new HYExchangeParam();
		p.playerid = me.mnPlayerid;
		p.goodsid = 103;
		p.goodstype = 2;
		// Goods 103 has none left and is refused with the disabled state.
		net.Send_ExchangeGift(p);
		Has(Next("GetHYExchangeGiftRes", 1), "state=" + HYErrNODefine.MSG_ERR_USER_INSURE_GET_DISABLED + ",");
		p.goodsid = 102;
		net.Send_ExchangeGift(p);
		// Goods 102 takes prize from 3000 to 1000 and adds a 毛绒公仔, making two.
		Has(Next("GetHYExchangeGiftRes", 2), "state=1", "prize=1000");
		assertEquals(2, Goods("毛绒公仔").num);
	}

	@Test
	public void BuyGoodsWithCoins() { // 29
		long coins = me.mlTotalscore;
		run.Game("BuyGoodsGemOrGold", "1", "300", "sword");
		// Buying with coins at datatype 1 removes 300 from the total and echoes selfparam.
		Has(run.AwaitGame("GetBuyGoodsResult"), "state=1, playerid=" + me.mnPlayerid + ", datatype=1, datavalue=300, selfparam=sword, totalscore=" + (coins - 300));
	}

	@Test
	public void PlayDataSavedAndReadBack() { // 30, 31
		// player_id is sent as a string to save but as an int to read, matching the Bundle types
		// that AppActivity reads.
		run.Game("SavePlayData", String.valueOf(me.mnPlayerid), "lv=5");
		run.Game("GetPlayData", me.mnPlayerid);
		assertEquals("IAPHandler.GetPlayDataResult(1, lv=5)", run.AwaitGame("GetPlayDataResult"));
	}

	@Test
	public void TurntableAndItsDraw() { // 40, 41
		run.Game("GetTurntableInfoWithLv", 2);
		// The 24th entry is the last one; entry 8 is a prize of 200 coins.
		Has(Next("GetTurntableInfo", 24), ", 3, 1)");
		Has(ShadowIAPHandler.CallsOf("GetTurntableInfo").get(8), "type=1, num=200, name=200金币");
		run.Game("GetTurntableAward", 2);
		Has(run.AwaitGame("GetTurntableAwardResult"), "state=1,", "totalscore=" + me.mlTotalscore + ", diamonds=" + me.mnDiamonds + "}");
	}

	@Test
	public void TreasureServerAddress() { // 37, fetched at login
		run.Game("GetTreasureServerIp");
		assertEquals("IAPHandler.GetTreasureServerIpRespone(127.0.0.1:18090)", run.AwaitGame("GetTreasureServerIpRespone"));
	}

	@Test
	public void ChargeTiersOfCoinsAndDiamonds() { // 38
		HYChargeFeteManage tiers = HYChargeFeteManage.getInstance(); // coin tiers: asked for at login
		// Coin tier 0 costs 600, from the tiers requested at login.
		assertEquals(600, tiers.GetProductPrice(0));
		// The diamond tab is emptied, requested and made current before its two tiers are counted.
		tiers.InitChargeFete(0, HYChargeFeteManage.SHOW_TAB_DiamondsCharge);
		net.Send_GetChargeFete(HYGlobalset.mnGetDiamondsChargeType);
		tiers.SetCurrShowTab(HYChargeFeteManage.SHOW_TAB_DiamondsCharge);
		run.IdleUntil(() -> tiers.GetTypeNum() == 2);
		assertEquals(1000, tiers.GetProductPrice(0));
		assertEquals("10钻石", tiers.GetProductName(0));
	}

	@Test
	public void MallUrl() { // 42
		run.Game("GetLeShopUrl");
		assertEquals("IAPHandler.GetLeShopUrlResult(1, http://" + HYGlobalset.msUpdateIP + "/fishhall/mall/index.html?playerid=" + me.mnPlayerid + ")",
				run.AwaitGame("GetLeShopUrlResult"));
	}

	@Test
	public void LostConnectionDialogResends() { // 11
		// The next request fails and the 网络连接失败 alert appears with no rooms sent; its positive
		// button resends, and the rooms arrive with tag 5.
		HYGameServer.Get().FailNext();
		run.Game("GetRooms", 5);
		run.IdleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "网络连接失败".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertTrue(ShadowIAPHandler.CallsOf("GetRooms").isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("IAPHandler.TransRoomsEnd(5, 3)", run.AwaitGame("TransRoomsEnd"));
	}
}
