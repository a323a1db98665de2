/*
 * Stand-in for the game's native network client and the game server behind it, which can't be
 * had. ShadowHYCallCpp hands each request here; each Package_X computes, from the request and the
 * state below (all in memory), the reply packet that HYNetPacketProc.Package_X parses, field for
 * field, and queues it for CPPGetNetPacket. Requests come from HYNetSend's thread and the main
 * thread, the queue is polled from HYSDKNetProc's thread: the methods are synchronized and the
 * queue is a concurrent one.
 */
package com.welvavia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HYGameServer {

	private static volatile HYGameServer obj = new HYGameServer();

	public static HYGameServer Get() { return obj; }

	/** A fresh server: no accounts, no codes, empty queue, catalogues full again. */
	public static void Reset() { obj = new HYGameServer(); }

	// settings a test or a run may change
	/** The update server (13): pictures, hysdkconfig.xml and the APK are fetched from it. */
	public String msUpdateAddr = "127.0.0.1:18080";
	/** Game info (16): above the manifest's versionCode 1 the client offers an update. */
	public int mnVersion = 1;
	public int mnGameid = 1001;
	/** Game info (16): the APK's path on the update server. */
	public String msApkPath = "/fishhall/app/xxl.apk";
	public String msTreasureAddr = "127.0.0.1:18090";
	/** Coins a new account gets at its first score info (2). */
	public int mnFirstScore = 2000;
	/** Diamonds a turntable draw costs once the level's free draw is used. */
	public int mnDrawCost = 10;
	/** Coins for one ingot, told to the client by the recharge list (10) and used by 19. */
	public int mnIngotToCoin = 100;

	public static class Account {
		public int mnPlayerid, mnSex, mnHead, mnLevel = 1, mnFirstscore, mnIngot = 50, mnDiamonds = 20;
		public int mnChargeCount, mnChargeMoney, mnHaiFeiCount, mnVipLevel, mnDuoBaoQuan;
		public String msPlayerName, msLoginName, msPasswd, msNickName, msTel = "", msChannelID = "";
		public long mlTotalscore = 1000, mlPrize = 3000, mlWin, mlPlayTicket;
		public boolean mbOnline;
		public final List<Goods> mGoods = new ArrayList<Goods>();
		public final List<Mail> mMails = new ArrayList<Mail>();
		final Set<Integer> mFreeDrawUsed = new HashSet<Integer>();
	}

	/** A bag stack. goodsclass 1 gift, 2 match ticket, 3 other; receivetype 1 phone fee (num in
	 * yuan), 2 needs an address, 3 auto-sent (otherparam coins); goodslottery points one sells for. */
	public static class Goods {
		public int id, goodsclass, goodstype, num, receivetype, goodslottery, otherparam;
		public String name, icon, remarks;
	}

	public static class Mail {
		public int id, mailtype, received, ingot;
		public long score, prize;
		public String subject, note, time = "2024-01-01 08:00:00";
	}

	/** An exchange item (tab 2: for points, goodstype 1 phone fee / 2 gift; tab 3: match tickets for ingot). */
	static class Item {
		int id, tab, goodstype, value, goodsnum, remain;
		String name, pic, remarks;
	}

	/** A charge tier: type 11 coins, 12 diamonds (38), 0 ingot (recharge list, 10); money in fen. */
	static class Tier {
		int id, money, type, value, give;
		String pic, remark;
	}

	static class Room {
		int id, port, type, ratio, fee, min;
		String name;
	}

	private final ConcurrentLinkedQueue<String[]> mPackets = new ConcurrentLinkedQueue<String[]>();
	private final List<Account> mAccounts = new ArrayList<Account>();
	private final Map<String, String> mCodes = new HashMap<String, String>();
	private final Map<String, String> mUserData = new HashMap<String, String>();
	private final List<Item> mItems = new ArrayList<Item>();
	private final List<Tier> mTiers = new ArrayList<Tier>();
	private final List<Room> mRooms = new ArrayList<Room>();
	private final Random mRandom = new Random();
	private int mnNextPlayerid = 10001, mnNextId = 1;
	private boolean mbFailNext;

	HYGameServer() {
		AddItem(101, 2, 1, "10元话费", 1000, 1, 20, "phonefee10", "兑换后10元话费充入绑定的手机");
		AddItem(102, 2, 2, "毛绒公仔", 2000, 1, 5, "doll", "兑换后到背包填写收货地址");
		AddItem(103, 2, 2, "保温杯", 800, 1, 0, "cup", "已兑完,下次早点来");
		AddItem(201, 3, 3, "比赛券", 5, 1, 100, "ticket", "参加比赛场的门票");
		AddItem(202, 3, 3, "决赛券", 20, 1, 10, "ticket2", "参加决赛的门票");
		AddTier(1, 600, 11, 60000, "coin_1", "6万金币：6元购买60000金币");
		AddTier(2, 2000, 11, 220000, "coin_2", "22万金币：20元购买220000金币");
		AddTier(3, 5000, 11, 600000, "coin_3", "60万金币：50元购买600000金币");
		AddTier(11, 1000, 12, 10, "diamond_1", "10钻石：10元购买10钻石");
		AddTier(12, 3000, 12, 32, "diamond_2", "32钻石：30元购买32钻石");
		AddTier(21, 1000, 0, 10, "ingot_1", "10元宝");
		AddTier(22, 5000, 0, 50, "ingot_2", "50元宝").give = 5;
		AddRoom(1, "新手场", 1, 1, 0, 0);
		AddRoom(2, "高手场", 2, 10, 100, 10000);
		AddRoom(3, "比赛场", 3, 1, 1, 0);
	}

	private void AddItem(int id, int tab, int goodstype, String name, int value, int goodsnum, int remain, String pic, String remarks) {
		Item i = new Item();
		i.id = id; i.tab = tab; i.goodstype = goodstype; i.name = name; i.value = value;
		i.goodsnum = goodsnum; i.remain = remain; i.pic = "/fishhall/res/img/exchange/" + pic + ".png"; i.remarks = remarks;
		mItems.add(i);
	}

	private Tier AddTier(int id, int money, int type, int value, String pic, String remark) {
		Tier t = new Tier();
		t.id = id; t.money = money; t.type = type; t.value = value;
		t.pic = "/fishhall/res/img/charge/" + pic + ".png"; t.remark = remark;
		mTiers.add(t);
		return t;
	}

	private void AddRoom(int id, String name, int type, int ratio, int fee, int min) {
		Room r = new Room();
		r.id = id; r.name = name; r.port = 18100 + id; r.type = type; r.ratio = ratio; r.fee = fee; r.min = min;
		mRooms.add(r);
	}

	/** Every picture path the catalogues name, for the update server to serve. */
	public static List<String> PicturePaths() {
		HYGameServer s = new HYGameServer();
		List<String> paths = new ArrayList<String>();
		for (int i = 1; i <= 4; i++)
			paths.add("/" + HYGlobalset.msHeadPath + i + ".png");
		for (Item i : s.mItems) {
			paths.add(i.pic);
			paths.add(i.pic.replace(".png", "_s.png"));
			if (i.goodstype != 1) // the bag shows exchanged goods with this icon
				paths.add(i.pic.replace("/exchange/", "/goods/"));
		}
		for (Tier t : s.mTiers) {
			paths.add(t.pic);
			if (t.type == 0) // HYChargeManage shows the name with _sdk before .png
				paths.add(t.pic.replace(".png", "_sdk.png"));
		}
		for (Room r : s.mRooms) {
			paths.add("/fishhall/res/img/room/room" + r.id + "_s.png");
			paths.add("/fishhall/res/img/room/room" + r.id + "_b.png");
		}
		for (Goods g : s.NewAccount().mGoods)
			if (!paths.contains(g.icon))
				paths.add(g.icon);
		return paths;
	}

	// ---- the queue, the lost connection, what tests read

	private void Put(Object... fields) {
		String[] p = new String[fields.length];
		for (int i = 0; i < p.length; i++)
			p[i] = String.valueOf(fields[i]);
		System.out.println("HYGameServer reply: " + Arrays.toString(p));
		mPackets.add(p);
	}

	/** The next queued reply, or null (CPPGetNetPacket). */
	public String[] Take() { return mPackets.poll(); }

	/** The next request answers packet 11 (no server) instead of its reply, and changes nothing. */
	public synchronized void FailNext() { mbFailNext = true; }

	private boolean Lost(int msg) {
		if (!mbFailNext)
			return false;
		mbFailNext = false;
		Put(11, 0, msg);
		return true;
	}

	/** The last code sent to that phone (3), as its SMS brings it; null when none. */
	public synchronized String LastCode(String tel) { return mCodes.get(tel); }

	public synchronized Account Player(int playerid) {
		for (Account a : mAccounts)
			if (a.mnPlayerid == playerid)
				return a;
		return null;
	}

	/** By login name or bound phone. */
	public synchronized Account Find(String name) {
		for (Account a : mAccounts)
			if (a.msLoginName.equals(name) || (a.msTel.length() > 0 && a.msTel.equals(name)))
				return a;
		return null;
	}

	public synchronized List<Account> Accounts() { return new ArrayList<Account>(mAccounts); }

	/** A new account with a generated login name and password, a first-login bonus, a welcome
	 * mail with an attachment and a starter bag. */
	public synchronized Account NewAccount() {
		Account a = new Account();
		a.mnPlayerid = mnNextPlayerid++;
		a.msPlayerName = "hyxl_" + a.mnPlayerid;
		a.msLoginName = "yk" + a.mnPlayerid;
		a.msPasswd = String.valueOf(100000 + mRandom.nextInt(900000));
		a.msNickName = "u" + a.msLoginName; // a nick never changed: "u" + login name
		a.mnHead = 1 + a.mnPlayerid % 4;
		a.mnFirstscore = mnFirstScore;
		AddGoods(a, 1, 2, "毛绒公仔", 1, 2, 1000, 0, "doll");
		AddGoods(a, 1, 4, "游戏礼包", 1, 3, 0, 5000, "giftpack");
		AddGoods(a, 2, 3, "比赛券", 2, 0, 50, 0, "ticket");
		AddGoods(a, 3, 1, "话费", 100, 1, 0, 0, "phonefee");
		Mail m = AddMail(a, "新手礼包", "欢迎来到游戏,请领取新手礼包");
		m.prize = 1000;
		m.ingot = 10;
		AddMail(a, "公告", "文明游戏,健康生活").received = 1;
		mAccounts.add(a);
		return a;
	}

	private Goods AddGoods(Account a, int goodsclass, int goodstype, String name, int num, int receivetype, int lottery, int otherparam, String icon) {
		Goods g = new Goods();
		g.id = mnNextId++; g.goodsclass = goodsclass; g.goodstype = goodstype; g.name = name; g.num = num;
		g.receivetype = receivetype; g.goodslottery = lottery; g.otherparam = otherparam;
		g.icon = "/fishhall/res/img/goods/" + icon + ".png"; g.remarks = name;
		a.mGoods.add(g);
		return g;
	}

	private Mail AddMail(Account a, String subject, String note) {
		Mail m = new Mail();
		m.id = mnNextId++; m.mailtype = 1; m.subject = subject; m.note = note;
		a.mMails.add(0, m);
		return m;
	}

	private Goods FindGoods(Account a, int id) {
		if (a != null)
			for (Goods g : a.mGoods)
				if (g.id == id)
					return g;
		return null;
	}

	private Item FindItem(int id) {
		for (Item i : mItems)
			if (i.id == id)
				return i;
		return null;
	}

	/** A payment notice from the pay channel for a charge tier (10 or 38): credits it, counts the
	 * charge and raises the VIP level. False for an unknown player or tier. */
	public synchronized boolean Charge(int playerid, int tierid) {
		Account a = Player(playerid);
		for (Tier t : mTiers)
			if (a != null && t.id == tierid) {
				if (t.type == HYGlobalset.mnGetCoinChargeType)
					a.mlTotalscore += t.value;
				else if (t.type == HYGlobalset.mnGetDiamondsChargeType)
					a.mnDiamonds += t.value;
				else
					a.mnIngot += t.value + t.give;
				a.mnChargeCount++;
				a.mnChargeMoney += t.money;
				int[] vip = {2000, 20000, 100000, 500000, 1000000, 2000000};
				a.mnVipLevel = 0;
				while (a.mnVipLevel < vip.length && a.mnChargeMoney >= vip[a.mnVipLevel])
					a.mnVipLevel++;
				return true;
			}
		return false;
	}

	private static boolean IsTel(String tel) { return tel != null && tel.matches("1\\d{10}"); }

	private boolean CodeOk(String tel, String code) { return code != null && code.length() > 0 && code.equals(mCodes.get(tel)); }

	// ---- accounts

	/** 1: state, playerid, playername, nickname, loginname, tel, sex, head. */
	public synchronized void Package_Login(String loginname, String passwd, int gameid) {
		if (Lost(1))
			return;
		Account a = Find(loginname);
		int state = a == null ? HYErrNODefine.MSG_ERR_USER_NOT_EXIST : !a.msPasswd.equals(passwd) ? HYErrNODefine.MSG_ERR_USER_ERROR_PASSWORD : 1;
		if (state != 1) {
			Put(1, state, 0, "", "", loginname, "", 0, 0);
			return;
		}
		a.mbOnline = true;
		Put(1, 1, a.mnPlayerid, a.msPlayerName, a.msNickName, a.msLoginName, a.msTel, a.mnSex, a.mnHead);
	}

	/** 2: totalscore, prize, firstscore, level, win, ingot, tickets, money charged (fen), phone-fee coins,
	 * diamonds, VIP level, treasure tickets. The first-login bonus is reported once, then credited. */
	public synchronized void Package_ScoreInfo(int playerid) {
		if (Lost(2))
			return;
		Account a = Player(playerid);
		if (a == null)
			return; // no such player: the server does not answer
		Put(2, a.mlTotalscore, a.mlPrize, a.mnFirstscore, a.mnLevel, a.mlWin, a.mnIngot, a.mlPlayTicket,
				a.mnChargeMoney, a.mnHaiFeiCount, a.mnDiamonds, a.mnVipLevel, a.mnDuoBaoQuan);
		a.mlTotalscore += a.mnFirstscore;
		a.mnFirstscore = 0;
	}

	/** 3: type 0 (register, bind) wants a phone no account has; type 1 (forgotten password) one that has. */
	public synchronized void Package_GetVerifiCode(String tel, int type) {
		if (Lost(3))
			return;
		int state = 1;
		if (!IsTel(tel))
			state = HYErrNODefine.MSG_ERR_USER_TELNO_CHECK_CODE_MAKE_ERROR;
		else if (type == 1 && Find(tel) == null)
			state = HYErrNODefine.MSG_ERR_USER_TELNO_UNCHECK;
		else if (type != 1 && Find(tel) != null)
			state = HYErrNODefine.MSG_ERR_USER_TELNO_EXIST;
		if (state == 1) {
			String code = String.valueOf(100000 + mRandom.nextInt(900000));
			mCodes.put(tel, code);
			System.out.println("SMS to " + tel + ": 您的验证码是" + code);
		}
		Put(3, state);
	}

	private void PutAccount(int msg, int state, Account a) {
		if (a == null)
			Put(msg, state, 0, "", "", "", "", 0, "");
		else
			Put(msg, state, a.mnPlayerid, a.msPlayerName, a.msNickName, a.msLoginName, a.msTel, a.mnSex, a.msPasswd);
	}

	/** 4: state, playerid, playername, nickname, loginname, tel, sex, passwd. */
	public synchronized void Package_Regist(String tel, String verificode, String uplinecode, String lineno) {
		if (Lost(4))
			return;
		if (!CodeOk(tel, verificode)) {
			PutAccount(4, HYErrNODefine.MSG_ERR_USER_TELNO_CHECK_CODE_ERROR, null);
			return;
		}
		if (Find(tel) != null) {
			PutAccount(4, HYErrNODefine.MSG_ERR_USER_TELNO_EXIST, null);
			return;
		}
		mCodes.remove(tel);
		Account a = NewAccount();
		a.msLoginName = "hy" + a.mnPlayerid;
		a.msNickName = "u" + a.msLoginName;
		a.msTel = tel;
		PutAccount(4, 1, a);
	}

	/** 5: state. The first field is the phone (or login name) the account is bound to. */
	public synchronized void Package_ForgetPwd(String tel, String verificode, String newpwd) {
		if (Lost(5))
			return;
		Account a = Find(tel);
		int state = 1;
		if (a == null || a.msTel.length() == 0)
			state = HYErrNODefine.MSG_ERR_USER_TELNO_UNCHECK;
		else if (!CodeOk(a.msTel, verificode))
			state = HYErrNODefine.MSG_ERR_USER_TELNO_CHECK_CODE_ERROR;
		else if (newpwd == null || newpwd.length() < 4)
			state = HYErrNODefine.MSG_ERR_USER_PASSWORD_LEN_ERROR;
		if (state == 1) {
			mCodes.remove(a.msTel);
			a.msPasswd = newpwd;
		}
		Put(5, state);
	}

	/** 6: as 4, for a new account with a generated login name and password. */
	public synchronized void Package_AutoRegist(String uplinecode) {
		if (Lost(6))
			return;
		PutAccount(6, 1, NewAccount());
	}

	/** 7: state, tel. */
	public synchronized void Package_BindTel(int playerid, String tel, String verificode) {
		if (Lost(7))
			return;
		Account a = Player(playerid);
		Account other = Find(tel);
		int state = a == null ? HYErrNODefine.MSG_ERR_USER_NOT_EXIST : !CodeOk(tel, verificode) ? HYErrNODefine.MSG_ERR_USER_TELNO_CHECK_CODE_ERROR
				: other != null && other != a ? HYErrNODefine.MSG_ERR_USER_TELNO_EXIST : 1;
		if (state != 1) {
			Put(7, state);
			return;
		}
		mCodes.remove(tel);
		a.msTel = tel;
		Put(7, 1, tel);
	}

	/** 8: state, nick, sex; a nick another player has is refused. */
	public synchronized void Package_ChangeNick(int playerid, String nick, int sex) {
		if (Lost(8))
			return;
		Account a = Player(playerid);
		int state = a == null ? HYErrNODefine.MSG_ERR_USER_NOT_EXIST : nick == null || nick.trim().length() == 0 ? HYErrNODefine.MSG_ERR_KEYWORD : 1;
		for (Account o : mAccounts)
			if (state == 1 && o != a && o.msNickName.equals(nick))
				state = HYErrNODefine.MSG_ERR_USER_UPDATE_FAILED;
		if (state != 1) {
			Put(8, state);
			return;
		}
		a.msNickName = nick;
		a.mnSex = sex;
		Put(8, 1, nick, sex);
	}

	/** 9: state. */
	public synchronized void Package_ChangePwd(int playerid, String oldpwd, String newpwd) {
		if (Lost(9))
			return;
		Account a = Player(playerid);
		int state = a == null ? HYErrNODefine.MSG_ERR_USER_NOT_EXIST : !a.msPasswd.equals(oldpwd) ? HYErrNODefine.MSG_ERR_USER_ERROR_PASSWORD
				: newpwd == null || newpwd.length() < 4 ? HYErrNODefine.MSG_ERR_USER_PASSWORD_LEN_ERROR : 1;
		if (state == 1)
			a.msPasswd = newpwd;
		Put(9, state);
	}

	/** 17: as 4 plus head; the channel's user id finds or makes the account. */
	public synchronized void Package_ThirdthLogonRegist(String uplinecode, String channelid) {
		if (Lost(17))
			return;
		if (channelid == null || channelid.length() == 0) {
			Put(17, HYErrNODefine.MSG_ERR_USER_NOT_EXIST, 0, "", "", "", "", 0, "", 0);
			return;
		}
		Account a = null;
		for (Account o : mAccounts)
			if (o.msChannelID.equals(channelid))
				a = o;
		if (a == null) {
			a = NewAccount();
			a.msChannelID = channelid;
		}
		a.mbOnline = true;
		Put(17, 1, a.mnPlayerid, a.msPlayerName, a.msNickName, a.msLoginName, a.msTel, a.mnSex, a.msPasswd, a.mnHead);
	}

	/** 39: no reply. */
	public synchronized void Logout(int playerid) {
		if (Lost(39))
			return;
		Account a = Player(playerid);
		if (a != null)
			a.mbOnline = false;
	}

	// ---- addresses

	/** 13: state, update address, version, maintenance flag, its message. */
	public synchronized void Package_ServerIP() {
		if (!Lost(13))
			Put(13, 1, msUpdateAddr, mnVersion, 0, "");
	}

	/** 16: state, game id, version, APK path. */
	public synchronized void Package_GetGameInfo() {
		if (!Lost(16))
			Put(16, 1, mnGameid, mnVersion, msApkPath);
	}

	/** 37: flag, address. */
	public synchronized void Package_GetTreasureServer(int playerid) {
		if (!Lost(37)) {
			if (Player(playerid) == null)
				Put(37, 0);
			else
				Put(37, 1, msTreasureAddr);
		}
	}

	/** 42: flag, url. */
	public synchronized void Package_GetMaileUrl(int playerid) {
		if (!Lost(42))
			Put(42, Player(playerid) == null ? 0 : 1, Player(playerid) == null ? "" : "http://" + msUpdateAddr + "/fishhall/mall/index.html?playerid=" + playerid);
	}

	// ---- catalogues

	/** 38: flag, charge type, count, (id, money in fen, first-charge flag, picture, "name：remark").
	 * Type 10 (first charge) lists the coin tiers until the player has charged once. */
	public synchronized void Package_GetChargeFete(int playerid, int gettype) {
		if (Lost(38))
			return;
		Account a = Player(playerid);
		boolean first = gettype == HYGlobalset.mnGetFirshChargeType;
		int type = first ? HYGlobalset.mnGetCoinChargeType : gettype;
		List<Object> p = new ArrayList<Object>();
		for (Tier t : mTiers)
			if (a != null && t.type == type && type != 0 && !(first && a.mnChargeCount > 0))
				p.addAll(Arrays.asList(t.id, t.money, a.mnChargeCount == 0 ? 1 : 0, t.pic, t.remark));
		if (p.isEmpty()) {
			Put(38, 0, gettype);
			return;
		}
		p.addAll(0, Arrays.asList(38, 1, gettype, p.size() / 5));
		Put(p.toArray());
	}

	/** 10: state, count, (id, money, type, ingot, bonus, picture), ingot-to-coin rate. */
	public synchronized void Package_GetRecharege(int playerid) {
		if (Lost(10))
			return;
		if (Player(playerid) == null) {
			Put(10, 0);
			return;
		}
		List<Object> p = new ArrayList<Object>();
		for (Tier t : mTiers)
			if (t.type == 0)
				p.addAll(Arrays.asList(t.id, t.money, 1, t.value, t.give, t.pic));
		p.addAll(0, Arrays.asList(10, 1, p.size() / 6));
		p.add(mnIngotToCoin);
		Put(p.toArray());
	}

	private List<Object> Items(int tab) {
		List<Object> p = new ArrayList<Object>();
		for (Item i : mItems)
			if (i.tab == tab)
				p.addAll(Arrays.asList(i.id, i.goodstype, i.name, tab == 2 ? 1 : 2, i.value, 0, i.goodsnum, i.remain,
						i.pic.replace(".png", "_s.png"), i.pic, "", "", i.remarks));
		p.add(0, p.size() / 13);
		return p;
	}

	/** 12: count, items (id, goodstype, name, exchange type, value, ticket value, num, remain,
	 * small picture, picture, blacklist, whitelist, remarks). */
	public synchronized void Package_GetAllExchange(int type) {
		if (Lost(12))
			return;
		List<Object> p = Items(type);
		p.add(0, 12);
		Put(p.toArray());
	}

	/** 27: tab, then as 12. */
	public synchronized void Package_GetAllExchangeByTab(int tab) {
		if (Lost(27))
			return;
		List<Object> p = Items(tab);
		p.addAll(0, Arrays.asList(27, tab));
		Put(p.toArray());
	}

	/** 25: state, count, one length-prefixed string a room (HYGlobalFunc.GetNextStringValue). */
	public synchronized void Package_GetRooms(String playername) {
		if (Lost(25))
			return;
		boolean known = false;
		int online = 0;
		for (Account a : mAccounts) {
			known |= a.msPlayerName.equals(playername);
			online += a.mbOnline ? 1 : 0;
		}
		if (!known) {
			Put(25, 0);
			return;
		}
		List<Object> p = new ArrayList<Object>(Arrays.asList(25, 1, mRooms.size()));
		for (Room r : mRooms) {
			String pic = "/fishhall/res/img/room/room" + r.id;
			p.add(Prefixed(r.id, mnGameid, r.name, "127.0.0.1", r.port, online, 500, r.type, r.ratio, r.fee, r.min, 0, 0, "",
					pic + "_s.png", pic + "_b.png", "", "", r.name));
		}
		Put(p.toArray());
	}

	/** Each value as five digits of its UTF-8 length, then its bytes. */
	static String Prefixed(Object... values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			String s = String.valueOf(v);
			sb.append(String.format("%05d", s.getBytes(java.nio.charset.StandardCharsets.UTF_8).length)).append(s);
		}
		return sb.toString();
	}

	/** 18: playerid, type, state, own rank, count, (score, nick), own score, own place from 0.
	 * Type 3 ranks coins, the others (all, month, week: no calendar here) the score won. */
	public synchronized void Package_GetRank(int playerid, int ranktype, int begin, int num) {
		if (Lost(18))
			return;
		List<Account> sorted = new ArrayList<Account>(mAccounts);
		final int type = ranktype;
		sorted.sort((x, y) -> Long.compare(RankScore(y, type), RankScore(x, type)));
		List<Object> p = new ArrayList<Object>();
		int n = 0;
		for (int i = Math.max(begin, 0); i < sorted.size() && n < Math.min(num, 100); i++, n++)
			p.addAll(Arrays.asList(RankScore(sorted.get(i), type), sorted.get(i).msNickName));
		Account me = Player(playerid);
		int place = sorted.indexOf(me);
		if (n == 0) {
			Put(18, playerid, ranktype, HYErrNODefine.MSG_ERR_NO_RECORD);
			return;
		}
		p.addAll(0, Arrays.asList(18, playerid, ranktype, 1, place + 1, n));
		p.addAll(Arrays.asList(me == null ? 0 : RankScore(me, type), place));
		Put(p.toArray());
	}

	static long RankScore(Account a, int type) { return type == 3 ? a.mlTotalscore : a.mlWin; }

	/** 40: flag, game level, VIP level, count, per wheel (id, level, VIP needed, 8 x (type 1 coins
	 * / 2 diamonds, num, name)). */
	public synchronized void Package_GetLuckyInfo(int playerid, int gamelevel) {
		if (Lost(40))
			return;
		Account a = Player(playerid);
		if (a == null) {
			Put(40, 0, gamelevel, 0, 0);
			return;
		}
		List<Object> p = new ArrayList<Object>(Arrays.asList(40, 1, gamelevel, a.mnVipLevel, 3));
		for (int level = 1; level <= 3; level++) {
			p.addAll(Arrays.asList(level, level, level - 1));
			for (int j = 0; j < 8; j++)
				p.addAll(Arrays.asList(Wheel(level, j)));
		}
		Put(p.toArray());
	}

	private static Object[] Wheel(int level, int j) {
		int type = j % 2 == 0 ? 1 : 2;
		int num = type == 1 ? 100 * level * (j + 1) : level * (j + 1);
		return new Object[] {type, num, num + (type == 1 ? "金币" : "钻石")};
	}

	/** 41: state, message, then (index, type, value, totalscore, diamonds). The first draw of a wheel
	 * is free, the next ones cost mnDrawCost diamonds. */
	public synchronized void Package_GetLuckDraw(int playerid, int gamelevel) {
		if (Lost(41))
			return;
		Account a = Player(playerid);
		int level = Math.max(1, Math.min(3, gamelevel));
		boolean free = a != null && !a.mFreeDrawUsed.contains(level);
		if (a == null || (!free && a.mnDiamonds < mnDrawCost)) {
			Put(41, 0, a == null ? "请先登入" : "钻石不足,抽奖需要" + mnDrawCost + "钻石");
			return;
		}
		if (free)
			a.mFreeDrawUsed.add(level);
		else
			a.mnDiamonds -= mnDrawCost;
		int index = mRandom.nextInt(8);
		Object[] w = Wheel(level, index);
		int num = (Integer) w[1];
		if ((Integer) w[0] == 1) {
			a.mlTotalscore += num;
			a.mlWin += num;
		} else
			a.mnDiamonds += num;
		Put(41, 1, "恭喜获得" + w[2], index, w[0], num, a.mlTotalscore, a.mnDiamonds);
	}

	// ---- exchanges

	/** 19: state, then totalscore, prize, ingot, tickets. Type 0: ingot at mnIngotToCoin coins each; type 1:
	 * points at 10 a coin. */
	public synchronized void Package_ExchangeToCoin(int playerid, int exchangetype, int num) {
		if (Lost(19))
			return;
		Account a = Player(playerid);
		int state = a == null ? HYErrNODefine.MSG_ERR_USER_NOT_EXIST : num <= 0 || exchangetype < 0 || exchangetype > 1 ? HYErrNODefine.MSG_ERR_USER_INSURE_CHANGE_CURRENCY
				: exchangetype == 0 && a.mnIngot < num ? HYErrNODefine.MSG_ERR_USER_INSURE_CHANGE_FAILED
				: exchangetype == 1 && a.mlPrize < num ? HYErrNODefine.MSG_ERR_USER_INSURE_GET_S_FAILED : 1;
		if (state != 1) {
			Put(19, state);
			return;
		}
		if (exchangetype == 0) {
			a.mnIngot -= num;
			a.mlTotalscore += (long) num * mnIngotToCoin;
		} else {
			a.mlPrize -= num - num % 10;
			a.mlTotalscore += num / 10;
		}
		Put(19, 1, a.mlTotalscore, a.mlPrize, a.mnIngot, a.mlPlayTicket);
	}

	/** The refusal of an exchange of n of an item, or 1. */
	private int CheckExchange(Account a, Item i, int n) {
		if (a == null)
			return HYErrNODefine.MSG_ERR_USER_NOT_EXIST;
		if (i == null || n <= 0)
			return HYErrNODefine.MSG_ERR_USER_INSURE_GET_FAILED;
		if (i.remain < n)
			return HYErrNODefine.MSG_ERR_USER_INSURE_GET_DISABLED;
		if (i.tab == 2 && a.mlPrize < (long) i.value * n)
			return HYErrNODefine.MSG_ERR_USER_INSURE_GET_S_FAILED;
		if (i.tab == 3 && a.mnIngot < i.value * n)
			return HYErrNODefine.MSG_ERR_USER_INSURE_CHANGE_FAILED;
		return 1;
	}

	/** Pays for n of an item and puts the goods into the bag (tickets also count as tickets). */
	private void Exchange(Account a, Item i, int n) {
		i.remain -= n;
		if (i.tab == 2)
			a.mlPrize -= (long) i.value * n;
		else
			a.mnIngot -= i.value * n;
		if (i.goodstype == 1)
			return;
		Goods g = null;
		for (Goods o : a.mGoods)
			if (o.name.equals(i.name))
				g = o;
		if (g == null)
			g = AddGoods(a, i.tab == 3 ? 2 : 1, i.goodstype, i.name, 0, i.tab == 3 ? 0 : 2, i.tab == 3 ? 50 : i.value / 2, 0,
					i.pic.substring(i.pic.lastIndexOf('/') + 1, i.pic.length() - 4));
		g.num += i.goodsnum * n;
		if (i.tab == 3)
			a.mlPlayTicket += i.goodsnum * n;
	}

	private void PutExchangeGift(int msg, Account a, int state, int goodstype, int myindex, Item i) {
		int remain = i == null ? 0 : i.remain;
		if (state == 1)
			Put(msg, 1, goodstype, myindex, remain, a.mlTotalscore, a.mlPrize, a.mnIngot, a.mlPlayTicket);
		else
			Put(msg, state, goodstype, myindex, remain);
	}

	/** 28: state, type, index in the list, remain, then totalscore, prize, ingot, tickets. */
	public synchronized void Package_ExchangeGift(int playerid, int goodsid, int goodstype, int goodsmyindex) {
		if (Lost(28))
			return;
		Package_Exchange(28, playerid, goodsid, goodstype, goodsmyindex, 1);
	}

	/** 36: as 28, for several. */
	public synchronized void Package_ExchangeGift_Mul(int playerid, int goodsid, int goodstype, int goodsmyindex, int num) {
		if (Lost(36))
			return;
		Package_Exchange(36, playerid, goodsid, goodstype, goodsmyindex, num);
	}

	private void Package_Exchange(int msg, int playerid, int goodsid, int goodstype, int goodsmyindex, int num) {
		Account a = Player(playerid);
		Item i = FindItem(goodsid);
		int state = CheckExchange(a, i, num);
		if (state == 1)
			Exchange(a, i, num);
		PutExchangeGift(msg, a, state, goodstype, goodsmyindex, i);
	}

	/** 15: state, remain, then totalscore, prize, ingot. */
	public synchronized void Package_ExchangeHuafei(int playerid, int exchangeid, String tel) {
		if (Lost(15))
			return;
		Account a = Player(playerid);
		Item i = FindItem(exchangeid);
		int state = i != null && i.goodstype != 1 ? HYErrNODefine.MSG_ERR_USER_INSURE_GIFT_ID_FAILED
				: !IsTel(tel) ? HYErrNODefine.MSG_ERR_USER_INSURE_RECHARGE_FAILED : CheckExchange(a, i, 1);
		if (state == 1) {
			Exchange(a, i, 1);
			System.out.println("HYGameServer: " + i.name + " sent to " + tel);
			Put(15, 1, i.remain, a.mlTotalscore, a.mlPrize, a.mnIngot);
		} else
			Put(15, state, i == null ? -1 : i.remain);
	}

	// ---- mails

	private List<Mail> Mails(Account a, int type) {
		List<Mail> list = new ArrayList<Mail>();
		if (a != null)
			for (Mail m : a.mMails)
				if (type != 1 || m.received == 0)
					list.add(m);
		return list;
	}

	/** 20: state, total, count, (id, from id, from name, type, has attachment, subject, text,
	 * received, time). Type 0 all mails, 1 those not received; 2 (no record) when none. */
	public synchronized void Package_GetEmails(int playerid, int type, int pageindex, int onecepagenum) {
		if (Lost(20))
			return;
		List<Mail> list = Mails(Player(playerid), type);
		if (list.isEmpty()) {
			Put(20, HYErrNODefine.MSG_ERR_NO_RECORD);
			return;
		}
		int size = Math.max(1, Math.min(onecepagenum, 20));
		List<Object> p = new ArrayList<Object>();
		int n = 0;
		for (int i = pageindex * size; i >= 0 && i < list.size() && n < size; i++, n++) {
			Mail m = list.get(i);
			boolean attached = m.score > 0 || m.prize > 0 || m.ingot > 0;
			p.addAll(Arrays.asList(m.id, 0, "系统", m.mailtype, attached ? 1 : 0, m.subject, m.note, m.received, m.time));
		}
		p.addAll(0, Arrays.asList(20, 1, list.size(), n));
		Put(p.toArray());
	}

	/** 21: state, then mails not received, mails left. */
	public synchronized void Package_EmailDel(int playerid, int len, int[] emailarry) {
		if (Lost(21))
			return;
		Account a = Player(playerid);
		int removed = 0;
		for (int k = 0; a != null && emailarry != null && k < len && k < emailarry.length; k++)
			for (int i = a.mMails.size() - 1; i >= 0; i--)
				if (a.mMails.get(i).id == emailarry[k]) {
					a.mMails.remove(i);
					removed++;
				}
		if (removed == 0)
			Put(21, 0);
		else
			Put(21, 1, Mails(a, 1).size(), a.mMails.size());
	}

	/** 22: state, playerid, index, totalscore, prize, ingot, tickets, VIP or not. */
	public synchronized void Package_EmailReceive(int playerid, int mailid, int myindex) {
		if (Lost(22))
			return;
		Account a = Player(playerid);
		Mail m = null;
		for (Mail o : Mails(a, 1))
			if (o.id == mailid)
				m = o;
		if (m == null) {
			Put(22, HYErrNODefine.MSG_ERR_USER_INSURE_GET_FAILED);
			return;
		}
		m.received = 1;
		a.mlTotalscore += m.score;
		a.mlPrize += m.prize;
		a.mnIngot += m.ingot;
		Put(22, 1, playerid, myindex, a.mlTotalscore, a.mlPrize, a.mnIngot, a.mlPlayTicket, a.mnVipLevel > 0 ? 1 : 0);
	}

	/** 24: how many mails are not received. */
	public synchronized void Package_EmailGetHaveNewEmail(int playerid) {
		if (!Lost(24))
			Put(24, Mails(Player(playerid), 1).size());
	}

	// ---- the bag

	/** 26: state, total, count, 19 fields a stack; 2 (no record) when the class is empty. */
	public synchronized void Package_GetPlayerGoods(int playerid, int goodsclass, int pageindex, int onecepagenum) {
		if (Lost(26))
			return;
		Account a = Player(playerid);
		List<Goods> list = new ArrayList<Goods>();
		if (a != null)
			for (Goods g : a.mGoods)
				if (g.goodsclass == goodsclass && g.num > 0)
					list.add(g);
		int size = Math.max(1, Math.min(onecepagenum, 12));
		List<Object> p = new ArrayList<Object>();
		int n = 0;
		String[] how = {"", "累积满100元可领取话费", "填写收货地址后寄出", "领取后自动发放"};
		for (int i = pageindex * size; i >= 0 && i < list.size() && n < size; i++, n++) {
			Goods g = list.get(i);
			p.addAll(Arrays.asList(g.id, g.goodstype, "goods" + g.goodstype, g.name, g.num, 1, 0, 0, g.otherparam, "奖励获得",
					how[g.receivetype], g.goodslottery, 100, g.receivetype, 1, 1, g.icon, 1, g.remarks));
		}
		p.addAll(0, Arrays.asList(26, list.isEmpty() ? HYErrNODefine.MSG_ERR_NO_RECORD : 1, list.size(), n));
		Put(p.toArray());
	}

	/** 32: state, then the yuan sent. The fourth field of the request is the amount (the client
	 * sends HYBagGoodsReceive.mnGetHaufeiOnce there). */
	public synchronized void Package_BagGetHuaFei(int playerid, int goodsid, int amount, String tel) {
		if (Lost(32))
			return;
		Goods g = FindGoods(Player(playerid), goodsid);
		int state = g == null || g.receivetype != 1 ? HYErrNODefine.MSG_ERR_USER_INSURE_GIFT_ID_FAILED
				: amount <= 0 || g.num < amount ? HYErrNODefine.MSG_ERR_USER_INSURE_GIFT_NUM_NOTENOUGH
				: !IsTel(tel) ? HYErrNODefine.MSG_ERR_USER_INSURE_RECHARGE_FAILED : 1;
		if (state != 1) {
			Put(32, state);
			return;
		}
		g.num -= amount;
		System.out.println("HYGameServer: " + amount + "元话费 sent to " + tel);
		Put(32, 1, amount);
	}

	/** 33: state, message. */
	public synchronized void Package_BagGetGiftNeedAddress(int playerid, int goodsid, String personname, String tel, String addr) {
		if (Lost(33))
			return;
		Goods g = FindGoods(Player(playerid), goodsid);
		if (g == null || g.receivetype != 2 || g.num <= 0)
			Put(33, 0, "此物品不能邮寄领取");
		else if (personname == null || personname.length() == 0 || !IsTel(tel) || addr == null || addr.length() == 0)
			Put(33, 0, "请填写收件人、手机号码和地址");
		else {
			g.num--;
			Put(33, 1, g.name + "将寄往:" + addr + "(" + personname + ")");
		}
	}

	/** 34: state, message; the gift's coins are credited. */
	public synchronized void Package_BagGetAutoSendGift(int playerid, int goodsid) {
		if (Lost(34))
			return;
		Account a = Player(playerid);
		Goods g = FindGoods(a, goodsid);
		if (g == null || g.receivetype != 3 || g.num <= 0) {
			Put(34, 0, "此物品不能自动领取");
			return;
		}
		g.num--;
		a.mlTotalscore += g.otherparam;
		Put(34, 1, "领取成功,获得" + g.otherparam + "金币");
	}

	/** 35: state, then totalscore, prize, ingot, tickets; then a message. */
	public synchronized void Package_GiftToLottery(int playerid, int goodsid, int num) {
		if (Lost(35))
			return;
		Account a = Player(playerid);
		Goods g = FindGoods(a, goodsid);
		if (g == null || g.goodslottery <= 0 || num <= 0 || num > g.num) {
			Put(35, HYErrNODefine.MSG_ERR_USER_INSURE_GIFT_NUM_NOTENOUGH, "兑换物品数量不足");
			return;
		}
		g.num -= num;
		a.mlPrize += (long) g.goodslottery * num;
		if (g.goodsclass == 2)
			a.mlPlayTicket = Math.max(0, a.mlPlayTicket - num);
		Put(35, 1, a.mlTotalscore, a.mlPrize, a.mnIngot, a.mlPlayTicket, "成功兑换" + (g.goodslottery * num) + "积分");
	}

	// ---- the game's own calls

	/** 29: state, playerid, type, num, the game's parameter, then totalscore, prize, ingot, tickets,
	 * what is left of that type. Type 1 spends coins, type 2 ingot. */
	public synchronized void Package_GetPlayerCost(int playerid, int type, int num, String selfparam) {
		if (Lost(29))
			return;
		Account a = Player(playerid);
		int state = a == null ? HYErrNODefine.MSG_ERR_USER_NOT_EXIST : (type != 1 && type != 2) || num < 0 ? HYErrNODefine.MSG_ERR_USER_INSURE_CHANGE_CURRENCY
				: (type == 1 ? a.mlTotalscore : a.mnIngot) < num ? HYErrNODefine.MSG_ERR_USER_INSURE_CHANGE_FAILED : 1;
		if (state != 1) {
			Put(29, state, playerid, type, num, selfparam);
			return;
		}
		if (type == 1)
			a.mlTotalscore -= num;
		else
			a.mnIngot -= num;
		Put(29, 1, playerid, type, num, selfparam, a.mlTotalscore, a.mlPrize, a.mnIngot, a.mlPlayTicket, type == 1 ? a.mlTotalscore : a.mnIngot);
	}

	/** 30: state. */
	public synchronized void Package_SaveUserDefineData(int playerid, int gameid, String data) {
		if (Lost(30))
			return;
		if (Player(playerid) == null || data == null) {
			Put(30, 0);
			return;
		}
		mUserData.put(playerid + "/" + gameid, data);
		Put(30, 1);
	}

	/** 31: state, then the data; 2 (no record) when nothing is saved. */
	public synchronized void Package_RequestUserDefineData(int playerid, int gameid) {
		if (Lost(31))
			return;
		String data = mUserData.get(playerid + "/" + gameid);
		if (data == null)
			Put(31, HYErrNODefine.MSG_ERR_NO_RECORD);
		else
			Put(31, 1, data);
	}
}
