package com.welvavia;

import android.graphics.Bitmap;

/**
 * One charge tier of the coin or diamond type (message type 38). The bitmap and mnGetBitMapState
 * are filled in by the mall's picture download.
 */
public class HYChargeFeteItem {
	int id = 0;
	int money = 0;
	int isfirstrecharge = 0;
	String picurl = "";
	String remark = "";
	String name = "道具";
	Bitmap pBitmap = null;
	/**
	 * pBitmap can only be relied on once this state reaches 2.
	 */
	int mnGetBitMapState = 0;// 0:表示没有获取，1：表示正在获取，2表示已经获得
}
