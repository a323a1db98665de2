package com.welvavia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class HYOrderManager {

	/**
	 * The returned key is "playerid-productid-" plus the next 18 characters. For example, player
	 * 1234, product 7 and game 10 give "1234-7-10-" followed by the 12-digit time and the first 3
	 * characters of a random int.
	 */
	public static String getOutTradeNo(int gameid, int playerid,
			String productName, int productid, int productPrice) {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");

		Date date = new Date();

		String key = format.format(date);

		String sGameid = String.valueOf(gameid);

		String sPlayerid = String.valueOf(playerid);
		int lenPlayerid = sPlayerid.length() + 1;

		String sProductid = String.valueOf(productid);
		int lenProductid = sProductid.length() + 1;

		key = sPlayerid + "-" + sProductid + "-" + sGameid + "-" + key;


		Random random = new Random();
		key += random.nextInt();



		// The length is (playerid digits + 1) + 18 + (productid digits + 1), which covers both
		// dashes after the ids plus 18 more characters.
		return key.substring(0, lenPlayerid+18+lenProductid);
	}

}
