/*
 * Shows the player a scrollable list of exchangeable goods and their point total. All sizes come
 * from a 660-unit design width scaled by a global screen rate. Goods data lives in the
 * HYExchangeManage singleton. onCreate builds the views, then either shows the goods it already
 * holds or requests them over the network, and it also requests the player's score. Later updates
 * arrive through NotifiUpdateExchangeGoods and NotifiUpdatePlayerPrize, which post to mhandler so
 * the list and text change on the main thread. Each row's image is fetched once on its own thread,
 * which stores the bitmap in the item and posts the same refresh message.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HYExchangeCenter extends Activity {

	static final String TAG = "HYExchangeCenter";
	float mfRateW = 1.0f;
	HYDownGameCenter mDownSer;
	ListView mListView;
	ChildinfoPartnerAdapter madapter;
	TextView mPrize_tv = null;
	boolean mbHadInstallGameCenter = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A touch outside the window does not close the activity.
		setFinishOnTouchOutside(false);
		InitSurface();
		// Registration happens after InitSurface, so mListView, madapter and mPrize_tv are already
		// set when this instance is handed to HYCallBackCenter.
		HYCallBackCenter.SetHYExchangeCenterActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		HYCallBackCenter.SetHYExchangeCenterActivity(null);
	}

	/**
	 * Views are looked up by resource name through HYMResource, and each block sizes its views in
	 * design units.
	 */
	void InitSurface() {
		{
			int layoutid = HYMResource.getIdByName(
					HYExchangeCenter.this, "layout",
					"haiyue_excenter");
			setContentView(layoutid);

			int relativelayout_id = HYMResource.getIdByName(
					HYExchangeCenter.this, "id",
					"hy_excenter_relativelayout");
			RelativeLayout relativelayout = (RelativeLayout) findViewById(relativelayout_id);
			if (relativelayout != null) {
				// Order matters here and in every later block: SetAllMarggin replaces the layout
				// params, so the sizes must be applied after it or they are lost.
				SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
				SetAllWidthAndHeight(relativelayout, 660, 960);
			}

			int title_tv_id = HYMResource.getIdByName(
					HYExchangeCenter.this, "id",
					"hy_excenter_tv_title");
			TextView title_tv = (TextView) findViewById(title_tv_id);
			SetAllTextFontSize(title_tv, 42);

			// The player's points, written when the score asked for below arrives.
			mPrize_tv = (TextView) findViewById(HYMResource.getIdByName(
					HYExchangeCenter.this, "id", "hy_excenter_tv_prize"));
		}

		{
			/* mall中的listView */
			int excenter_bottom_id = HYMResource.getIdByName(
					HYExchangeCenter.this, "id",
					"hy_excenter_relativelayout_bottom");
			RelativeLayout excenter_bottom = (RelativeLayout) findViewById(excenter_bottom_id);
			SetAllMarggin(1, excenter_bottom, 40, 100, 0, 0);
			SetAllWidthAndHeight(excenter_bottom, 580, 660);

			int listview_id = HYMResource.getIdByName(HYExchangeCenter.this,
					"id", "hy_excenter_listView");
			mListView = (ListView) findViewById(listview_id);
			SetAllMarggin(1, mListView, 40, 110, 0, 0);
			SetAllWidthAndHeight(mListView, 580, 640);
			madapter = new ChildinfoPartnerAdapter();
			mListView.setAdapter(madapter);

			// A list that HYExchangeManage already holds is shown at once through the handler; an
			// empty one triggers a network request instead.
			int typeNum = HYExchangeManage.getInstance()
					.GetTypeNum();
			if (typeNum > 0) {
				Message message = new Message();
				message.what = 0;
				mhandler.sendMessage(message);
			} else {
				/* 发请求到GAMECENTER获取道具列表 */
				HYNetSend.getInstance().Send_GetAllExchange(2);
			}
		}
		{
			/* 关闭按键 */
			int close_btn_id = HYMResource.getIdByName(
					HYExchangeCenter.this, "id", "hy_excenter_btn_close");
			Button close_btn = (Button) findViewById(close_btn_id);
			SetAllWidthAndHeight(close_btn, 60, 60);
			close_btn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		{
			int moregift_iv_id = HYMResource.getIdByName(
					HYExchangeCenter.this, "id",
					"hy_excenter_iv_moregift");
			ImageView moregift_iv = (ImageView) findViewById(moregift_iv_id);
			SetAllMarggin(1, moregift_iv, 40, 775, 0, 0);
			SetAllWidthAndHeight(moregift_iv, 580, 140);

			int down_btn_id = HYMResource.getIdByName(
					HYExchangeCenter.this, "id",
					"hy_excenter_btn_downgamecenter");
			Button down_btn = (Button) findViewById(down_btn_id);
			SetAllMarggin(1, down_btn, 470, 785, 0, 0);
			SetAllWidthAndHeight(down_btn, 130, 120);
			SetAllTextFontSize(down_btn, 24);
			mbHadInstallGameCenter = CheckAPKInstall("com.GameCenter");
			if (mbHadInstallGameCenter) {
				down_btn.setText("敬请期待");
			} else {
				down_btn.setText("敬请期待");
			}
			down_btn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			HYNetSend.getInstance().Send_GetPlayerScore();
		}
	}

	/**
	 * Opens MainActivity of package com.GameCenter by explicit component in a new task;
	 * startActivity throws ActivityNotFoundException when that package is not installed.
	 */
	void LaunchGameCenter() {
		Intent mIntent = new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName comp = new ComponentName("com.GameCenter",
				"com.GameCenter.MainActivity");
		mIntent.setComponent(comp);
		mIntent.setAction("android.intent.action.VIEW");
		startActivity(mIntent);
	}

	void DownGameCenter() {
		HYDownGameCenter.getInstance().StartDownGameCenter(HYExchangeCenter.this);		
	}

	/**
	 * Both Notifi methods only post a message, so they can be called from a worker thread while
	 * the handler does the view work.
	 */
	void NotifiUpdateExchangeGoods() {
		Message message = new Message();
		message.what = 0;
		mhandler.sendMessage(message);
	}

	void NotifiUpdatePlayerPrize() {
		Message message = new Message();
		message.what = 1;
		mhandler.sendMessage(message);
	}

	/**
	 * Built by the no-argument constructor while the activity is constructed, so it runs on the
	 * main looper; code 0 refreshes the list and code 1 rewrites the points text.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int typeNum = HYExchangeManage.getInstance()
						.GetTypeNum();
				if (typeNum > 0) {
					madapter.notifyDataSetChanged();
				}

				break;
			case 1:
				// mPrize_tv stays null if the layout has no such view.
				if (mPrize_tv != null) {
					Log.i(TAG, "更新积分");
					String value = "总积分:";
					value += HYGlobalset.mPlayerInfo.mlPrize;
					mPrize_tv.setText(value);
				}
				break;

			}
		}

	};

	/*
	 * 设置外围间距 type 为0表示 margin所在的父控件为linearlayout 为1表示 margin所在的父控件为relativelayout
	 */
	public void SetAllMarggin(int type, View mView, int left, int top,
			int right, int bottom) {
		// All four margins use the width rate, even top and bottom; at rate 1.5 a top of 100
		// becomes 150 pixels, and the cast truncates fractions.
		left = (int) (left * HYGlobalset.mfScreenRate_W);
		top = (int) (top * HYGlobalset.mfScreenRate_W);
		right = (int) (right * HYGlobalset.mfScreenRate_W);
		bottom = (int) (bottom * HYGlobalset.mfScreenRate_W);

		// Fresh WRAP_CONTENT params replace the view's own and discard any size set earlier; type
		// must match the parent's layout class.
		if (type == 1) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(left, top, right, bottom);
			mView.setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(left, top, right, bottom);
			mView.setLayoutParams(lp);
		}
	}

	/* 设置内围间距 */
	public void SetAllPadding(View mView, int left, int top, int right,
			int bottom) {
		// Padding is scaled the same way as margins, by the width rate alone.
		float mfwstep = HYGlobalset.mfScreenRate_W;
		left = (int) (left * mfwstep);
		top = (int) (top * mfwstep);
		right = (int) (right * mfwstep);
		bottom = (int) (bottom * mfwstep);
		mView.setPadding(left, top, right, bottom);
	}

	/* 设置控件大小大小等于0表示不修改 */
	public void SetAllWidthAndHeight(View mView, int w, int h) {
		// A zero keeps the layout's own value; at rate 1.5 a width of 580 becomes 870 pixels.
		if (w != 0) {
			mView.getLayoutParams().width = (int) (w * HYGlobalset.mfScreenRate_W);
		}
		if (h != 0) {
			mView.getLayoutParams().height = (int) (h * HYGlobalset.mfScreenRate_W);
		}
	}

	/* 设置字体大小 */
	public void SetAllTextFontSize(TextView mtext, float size) {
		// setTextSize takes sp, so dividing by the scaled density yields rate times size in
		// pixels: rate 1.5, size 42 and density 3 give 21 sp, drawn as 63 pixels.
		mtext.setTextSize((HYGlobalset.mfScreenRate_W * size)
				/ HYGlobalset.mfScaledDensity);
	}

	public static boolean isNumeric(String str) {
		// Scans from the last character back; an empty string returns true, and Character.isDigit
		// also accepts non-ASCII digits.
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the count and the items from the HYExchangeManage singleton on every call and keeps no
	 * copy, so notifyDataSetChanged is enough to show new data.
	 */
	private class ChildinfoPartnerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return HYExchangeManage.getInstance().GetTypeNum();
		}

		@Override
		public Object getItem(int position) {
			return HYExchangeManage.getInstance().GetItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only a newly inflated row has its root sized; a recycled row keeps that size, and
			// its children are re-bound below.
			if (convertView == null) {
				LayoutInflater factory = LayoutInflater
						.from(HYExchangeCenter.this);
				int childitem_layout_id = HYMResource.getIdByName(
						HYExchangeCenter.this.getApplication(), "layout",
						"haiyue_exchange_item");

				convertView = factory.inflate(childitem_layout_id, null);

				int relativelayout_id = HYMResource.getIdByName(
						HYExchangeCenter.this.getApplication(), "id",
						"hy_exchange_item_relative");
				RelativeLayout relativelayout = (RelativeLayout) convertView
						.findViewById(relativelayout_id);
				if (relativelayout != null) {
					SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
					SetAllWidthAndHeight(relativelayout, 580, 130);
				}
			}

			// A null item leaves the row with whatever the inflated or recycled view already
			// showed.
			HYExchangeItem info = (HYExchangeItem) getItem(position);
			if (info != null) {
				{
					int iv_id = HYMResource.getIdByName(
							HYExchangeCenter.this.getApplication(), "id",
							"hy_exchange_item_iv_bg");
					ImageView img = (ImageView) convertView
							.findViewById(iv_id);
					SetAllWidthAndHeight(img, 130, 130);
					// Download state moves 0 to 1 before the thread starts, so each item is
					// fetched at most once; until the image is there, a recycled row is cleared.
					img.setImageDrawable(null);
					// A failed download stores a null bitmap with state 2, so such a row matches
					// neither branch and stays blank.
					if (info.mnGetBitMapState == 2 && info.pBitmap != null) {
						img.setImageBitmap(info.pBitmap);
					} else if (info.mnGetBitMapState == 0) {
						String url = "http://";
						url += HYGlobalset.msUpdateIP;
						url += info.url;
						Log.i(TAG, "图片地址:" + url);
						info.mnGetBitMapState = 1;
						new MyDownSourceThread(url, info).start();
					}

					// Each listener captures this call's position, and rebinding replaces the
					// listener a recycled row had before.
					img.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							HYExchangeItemDetail.getInstance()
									.ShowHYExchangeItemDetail(
											HYExchangeCenter.this, position);
						}
					});

				}
				{
					int needvalue_tv_id = HYMResource.getIdByName(
							HYExchangeCenter.this.getApplication(), "id",
							"hy_exchange_item_tv_needvalue");
					TextView tv = (TextView) convertView
							.findViewById(needvalue_tv_id);
					SetAllMarggin(1, tv, 160, 0, 0, 0);
					SetAllWidthAndHeight(tv, 300, 65);

					String value = "";
					value = "需";
					value += info.exchangevalue;
					value = value + "积分";
					tv.setText(value);
					SetAllTextFontSize(tv, 32);
				}
				{
					int remain_tv_id = HYMResource.getIdByName(
							HYExchangeCenter.this.getApplication(), "id",
							"hy_exchange_item_tv_remain");
					TextView tv = (TextView) convertView
							.findViewById(remain_tv_id);
					SetAllMarggin(1, tv, 160, 65, 0, 0);
					SetAllWidthAndHeight(tv, 300, 65);

					String sremain = "剩余数量:";
					sremain += info.remain;
					tv.setText(sremain);
					SetAllTextFontSize(tv, 28);
				}

				{
					int exchange_btn_id = HYMResource.getIdByName(
							HYExchangeCenter.this.getApplication(), "id",
							"hy_exchange_item_btn_exchange");
					TextView exchange_btn = (TextView) convertView
							.findViewById(exchange_btn_id);
					SetAllMarggin(1, exchange_btn, 430, 65, 0, 0);
					SetAllWidthAndHeight(exchange_btn, 140, 62);

					exchange_btn
							.setOnClickListener(new Button.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The exchange is handed to HYExchangeItemDetail by list
									// position, not by item object.
									HYExchangeItemDetail.getInstance()
											.ToExchange(position,
													HYExchangeCenter.this);
								}
							});
				}
			}

			return convertView;
		}
	}

	/**
	 * Runs one download per image, writes the bitmap and state into the shared item, then posts
	 * code 0 so the list redraws on the main thread.
	 */
	public class MyDownSourceThread extends Thread {
		String sourceurl = "";
		HYExchangeItem info;

		public MyDownSourceThread(String url, HYExchangeItem info) {
			this.sourceurl = url;
			this.info = info;
		}

		@Override
		public void run() {
			Bitmap bitmap = getHttpBitmap(sourceurl);
			info.pBitmap = bitmap;
			info.mnGetBitMapState = 2;
			Message message = new Message();
			message.what = 0;
			mhandler.sendMessage(message);
		}

		public Bitmap getHttpBitmap(String url) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				Log.d(TAG, url);
				myFileUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				// A connect timeout of 0 means the connection waits without limit.
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream returns null for data it cannot decode; any exception is logged and
				// also leaves the result null.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				Log.i(TAG, "获取图片成功");
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "获取图片异常");
			}
			return bitmap;
		}
	}

	/**
	 * Scans the names of all installed packages; a null name returns false without querying.
	 */
	public boolean CheckAPKInstall(String packageName) {
		boolean result = false;

		if (packageName != null) {
			final PackageManager packageManager = getPackageManager();// 获取packagemanager
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

			for (PackageInfo p : pinfo) {
				if (packageName.equals(p.packageName)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}
}
