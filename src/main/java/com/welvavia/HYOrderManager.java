package com.welvavia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class HYOrderManager {

	/**
	 * The returned key is "playerid-productid-" plus the next 18 characters. For example, player
	 * 1234, product 7 and game 10 give "1234-7-10-" followed by the 12-digit time and the first 6
	 * characters of a random int.
	 */
	public static String getOutTradeNo(int gameid, int playerid,
			String productName, int productid, int productPrice) {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");

		Date date = new Date();

		String key = format.format(date);

		String sGameid = String.valueOf(gameid);

		String tid = String.valueOf(playerid);
		int lentid = tid.length() + 1;

		String tsid = String.valueOf(productid);
		int lentsid = tsid.length() + 1;

		key = tid + "-" + tsid + "-" + sGameid + "-" + key;


		Random r = new Random();
		key += r.nextInt();



		// The length is (playerid digits + 1) + 18 + (productid digits + 1), which covers both
		// dashes after the ids plus 18 more characters.
		return key.substring(0, lentid+18+lentsid);
	}

}
