/*
 * Receives the game's requests as Messages on a Handler given to IAPHandler, and maps each message
 * code to one HYInter call. Some answers go straight back through IAPHandler's static methods: the
 * treasure server address, the upline number, and the share and pay results. Each code reads its
 * arguments from the Message's Bundle under fixed keys, some as ints and some as strings parsed
 * with Integer.valueOf. Each lifecycle callback is forwarded to HYInter, and onCreate sets up the
 * SDK before it builds IAPHandler.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.libhychannelsdk.HYChannelSDKCom;
import com.welvavia.HYDownInstallApk;
import com.welvavia.HYGlobalset;
import com.welvavia.HYInter;

import java.io.File;

/**
 * The game's start: joins the game's calls (posted by IAPHandler) to the SDK (HYInter).
 */
public class AppActivity extends Activity {

	/**
	 * A Handler built with no Looper binds to the thread that constructs the Activity, which is
	 * the main thread. So every case below runs there and may show dialogs and start activities.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			case IAPHandler.LOGIN:
				HYInter.Login(AppActivity.this);
				break;
			case IAPHandler.LOGOUT:
				HYInter.Logout(AppActivity.this);
				break;
			case IAPHandler.PLAYER_CENTER:
				HYInter.EntryUserCenter(AppActivity.this);
				break;
			case IAPHandler.PLAYER_RANK:
				HYInter.ShowRank(AppActivity.this);
				break;
			case IAPHandler.PURCHASE:
				HYInter.ToMall(AppActivity.this, b.getInt("iType"));
				break;
			case IAPHandler.CONVERT:
				HYInter.ToExchange(AppActivity.this);
				break;
			case IAPHandler.EMAIL:
				HYInter.ShowMail(AppActivity.this);
				break;
			case IAPHandler.GET_ROOM:
				// The tag is stored before the rooms are requested and comes back in the room
				// results; in HYNetRequestsTest, tag 7 returns as TransRoomsEnd(7, 3).
				IAPHandler.iGetRoomTag = b.getInt("iTag");
				HYInter.RequestRooms();
				break;
			case IAPHandler.REQUEST_NOT_READ_EMAIL:
				HYInter.RequestNotReadEmail();
				break;
			// iTag is passed to Vibrator.vibrate as a duration in milliseconds.
			case IAPHandler.SET_VIBRATE:
				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(b.getInt("iTag"));
				break;
			// All five share codes take the same path: the network the game picked is not used,
			// and the system chooser lists the targets.
			case IAPHandler.SINA_SHARE:
			case IAPHandler.TENT_BLOG_SHARE:
			case IAPHandler.QQ_SPACE_SHARE:
			case IAPHandler.WECHAT_SHARE:
			case IAPHandler.WECHAT_FRIEND:
				Share(b.getString("imagePath"));
				break;
			case IAPHandler.SHOW_BAG:
				HYInter.ShowBag(AppActivity.this);
				break;
			case IAPHandler.ASK_PLAYER_INFO:
				HYInter.RequestPlayerInfo();
				break;
			case IAPHandler.EXCHANGE_SHOP:
				HYInter.ToExchangeCenter(AppActivity.this);
				break;
			case IAPHandler.BUY_GOODS:
				// Here type and numb arrive as strings; a value that is not numeric throws
				// NumberFormatException on the main thread.
				HYInter.RequestCost(Integer.valueOf(b.getString("type")), Integer.valueOf(b.getString("numb")), b.getString("selfparam"));
				break;
			case IAPHandler.SAVE_PlAY_DATA:
				// player_id is read as a string here but with getInt for the read below, so the
				// game must store each with the matching Bundle type. getInt on a missing key, or
				// on a key holding another type, gives 0.
				HYInter.SaveUserDefineData(Integer.valueOf(b.getString("player_id")), b.getString("play_data"));
				break;
			case IAPHandler.GET_PLAY_DATA:
				HYInter.RequestUserDefineData(b.getInt("player_id"));
				break;
			case IAPHandler.Get_TREASURE_SERVER_IP:
				// This reply, and the upline number below, go back at once from HYInter's return
				// value rather than through a later callback.
				IAPHandler.GetTreasureServerIpRespone(HYInter.GetTreasureServer());
				break;
			case IAPHandler.TURNTABLE_INFO:
				HYInter.RequestLuckyInfo(b.getInt("level"));
				break;
			case IAPHandler.RANK:
				HYInter.RequestRank(b.getInt("type"));
				break;
			case IAPHandler.LE_SHOP:
				HYInter.RequestMaileUrl();
				break;
			case IAPHandler.TURNTABLE_AWARD:
				HYInter.RequestLuckDraw(b.getInt("level"));
				break;
			case IAPHandler.CELL_BIND:
				HYInter.BindTel(AppActivity.this);
				break;
			case IAPHandler.UP_LINE:
				IAPHandler.GetUplineResult(HYInter.GetHYLineNO());
				break;
			case IAPHandler.UPDATE_VERSION: {
				String url = b.getString("url");
				// The file name is the URL's last path segment; for a path ending in
				// /files/game.apk it is game.apk.
				HYDownInstallApk.getInstance().StartDownGameApk(AppActivity.this, url, Uri.parse(url).getLastPathSegment());
				break;
			}
			case IAPHandler.BILL_FINISH: {
				// IAppPaySDKConfig.WARES_ID_n is the ware of pay code n
				String payCode = b.getString("Paycode");
				int ware = Integer.valueOf(payCode);
				// The parsed pay code goes to StartPay both as the ware and as its sixth argument.
				// The boolean result goes back to the game as "1" or "0", together with the
				// Paycode string as it came.
				boolean paid = HYChannelSDKCom.getInstance().StartPay(AppActivity.this, HYGlobalset.mnGameid,
						Integer.valueOf(b.getString("PlayerId")), ware, IAppPaySDKConfig.APP_NAME, ware,
						Integer.valueOf(b.getString("PayCount")), 0);
				IAPHandler.PayResult(payCode, paid ? "1" : "0");
				break;
			}
			}
		}
	};

	/**
	 * Reports 0 when the image file is absent. Otherwise it reports 1 as soon as the chooser
	 * starts, before anything has been picked or sent.
	 */
	void Share(String imagePath) {
		File file = new File(imagePath);
		if (!file.exists()) {
			IAPHandler.ShareResult(0);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(intent, "分享"));
		IAPHandler.ShareResult(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized and given its listener before IAPHandler receives the handler
		// that the game's calls are posted to.
		HYInter.Initialized(this);
		HYInter.SetHYSDKListener(new MySDKListener());
		new IAPHandler(this, handler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HYInter.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HYInter.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HYInter.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HYInter.onRestart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HYInter.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HYInter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The SDK hears of the destruction before the Activity's own teardown, while every other
		// callback is forwarded after super.
		HYInter.onDestroy(this);
		super.onDestroy();
	}
}
