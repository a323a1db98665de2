/*
 * Replaces the bodies of IAPHandler's methods with recorders, so a call here does no game work.
 * Each call is formatted as one line of its method name and arguments, printed, and appended to
 * the static Calls list, which this class never clears. Arguments that are neither null, strings
 * nor numbers are shown by reflection as their declared instance fields. CallsOf filters that list
 * by method name so a test can check which callbacks arrived.
 */
package org.cocos2dx.cpp;

import com.welvavia.HYExchangeGiftRes;
import com.welvavia.HYExchangeToCoinRes;
import com.welvavia.HYLuckDrawRes;
import com.welvavia.HYLuckyInfoItem;
import com.welvavia.HYPlayerCostRes;
import com.welvavia.HYPlayerScoreInfo;
import com.welvavia.HYRankManage;
import com.welvavia.HYReceiveRes;
import com.welvavia.HYRoom;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native side (the cocos2d-x game whose C++ implements IAPHandler's
 * native methods), which is a host program and not rebuilt here. Each call is printed on one line
 * with its arguments, objects shown with their fields, and kept in Calls for a test to read.
 */
@Implements(value = IAPHandler.class, isInAndroidSdk = false)
public class ShadowIAPHandler {

	public static final List<String> Calls = new ArrayList<String>();

	static synchronized void Record(String name, Object... args) {
		StringBuilder sb = new StringBuilder("IAPHandler.").append(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(Show(args[i]));
		}
		String line = sb.append(')').toString();
		System.out.println(line);
		Calls.add(line);
	}

	static String Show(Object value) {
		if (value == null || value instanceof String || value instanceof Number)
			return String.valueOf(value);
		StringBuilder sb = new StringBuilder(value.getClass().getSimpleName()).append('{');
		String sep = "";
		for (Field f : value.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
				continue;
			f.setAccessible(true);
			try {
				sb.append(sep).append(f.getName()).append('=').append(f.get(value));
			} catch (IllegalAccessException e) {
				sb.append(sep).append(f.getName()).append("=?");
			}
			sep = ", ";
		}
		return sb.append('}').toString();
	}

	/** The calls whose line starts with IAPHandler.name( */
	public static synchronized List<String> CallsOf(String name) {
		List<String> found = new ArrayList<String>();
		for (String line : Calls)
			if (line.startsWith("IAPHandler." + name + "("))
				found.add(line);
		return found;
	}

	@Implementation
	protected static void PayResult(String str, String result) {
		Record("PayResult", str, result);
	}

	@Implementation
	protected static void UpdateResult(int iResult) {
		Record("UpdateResult", iResult);
	}

	@Implementation
	protected static void GetLoginInfo(int iResult, int nPlatformUserID, String szPlatformToken, String szNickName, String szSign, String szSessionId, int nChannel, String szGatewayUrl) {
		Record("GetLoginInfo", iResult, nPlatformUserID, szPlatformToken, szNickName, szSign, szSessionId, nChannel, szGatewayUrl);
	}

	@Implementation
	protected static void GetBuyGoodsResult(HYPlayerCostRes cost) {
		Record("GetBuyGoodsResult", cost);
	}

	@Implementation
	protected static void ExitGame() {
		Record("ExitGame");
	}

	@Implementation
	protected static void GetRooms(final HYRoom room, final int index, final int count, final int tag) {
		Record("GetRooms", room, index, count, tag);
	}

	@Implementation
	protected static void GetEmptyRooms() {
		Record("GetEmptyRooms");
	}

	@Implementation
	protected static void GetRankResult(final HYRankManage.HYRankPlayer rankPlayer, final int index, final int count, final int type, final long score, final int selfRank, final int selfValue) {
		Record("GetRankResult", rankPlayer, index, count, type, score, selfRank, selfValue);
	}

	@Implementation
	protected static void GetEmptyRank(final int type, final int userId, final int score, final long score2) {
		Record("GetEmptyRank", type, userId, score, score2);
	}

	@Implementation
	protected static void GetPlayDataResult(int iResult, String szMsg) {
		Record("GetPlayDataResult", iResult, szMsg);
	}

	@Implementation
	protected static void RequestNotReadEmailResult(int iResult, int iNum) {
		Record("RequestNotReadEmailResult", iResult, iNum);
	}

	@Implementation
	protected static void ShareResult(int iResult) {
		Record("ShareResult", iResult);
	}

	@Implementation
	protected static void GetTreasureServerIpRespone(String serverIp) {
		Record("GetTreasureServerIpRespone", serverIp);
	}

	@Implementation
	protected static void ReceiveResToGame(HYReceiveRes receiveRes) {
		Record("ReceiveResToGame", receiveRes);
	}

	@Implementation
	protected static void TransRoomsEnd(final int iTag, final int count) {
		Record("TransRoomsEnd", iTag, count);
	}

	@Implementation
	protected static void GetTurntableInfo(final int level, final HYLuckyInfoItem result, final int free, final int count, final int status) {
		Record("GetTurntableInfo", level, result, free, count, status);
	}

	@Implementation
	protected static void SetStartGameTag(String level) {
		Record("SetStartGameTag", level);
	}

	@Implementation
	protected static void GetHYPlayerScoreInfo(HYPlayerScoreInfo info) {
		Record("GetHYPlayerScoreInfo", info);
	}

	@Implementation
	protected static void GetLeShopUrlResult(int iResult, String szShopUrl) {
		Record("GetLeShopUrlResult", iResult, szShopUrl);
	}

	@Implementation
	protected static void GetTurntableAwardResult(HYLuckDrawRes res) {
		Record("GetTurntableAwardResult", res);
	}

	@Implementation
	protected static void GetCellBindResult(int iResult) {
		Record("GetCellBindResult", iResult);
	}

	@Implementation
	protected static void GetUplineResult(String szUrl) {
		Record("GetUplineResult", szUrl);
	}

	@Implementation
	protected static void GetExchangeFareResult(int iId, long lFareNum) {
		Record("GetExchangeFareResult", iId, lFareNum);
	}

	@Implementation
	protected static void ChangeNicknameResult(int iIndex, String szNickname, int iResult) {
		Record("ChangeNicknameResult", iIndex, szNickname, iResult);
	}

	@Implementation
	protected static void GetHYExchangeToCoinRes(HYExchangeToCoinRes res) {
		Record("GetHYExchangeToCoinRes", res);
	}

	@Implementation
	protected static void GetHYExchangeGiftRes(HYExchangeGiftRes res) {
		Record("GetHYExchangeGiftRes", res);
	}
}
