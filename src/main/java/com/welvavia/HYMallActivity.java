/*
 * Shows a store screen with a coin tab and a diamond tab, whose rows come from the shared
 * HYChargeFeteManage. onCreate picks the starting tab from the intent, builds and sizes the views,
 * registers itself with HYCallBackCenter and requests the player's score. Switching tabs tells
 * HYChargeFeteManage which tab is shown, and requests that tab's items when it holds none. Row
 * pictures download on worker threads. Those threads and NoticeUpdateSurface post message 0 to
 * mhandler, which refreshes the list on the main thread.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HYMallActivity extends Activity {

	static final String TAG = "HYMallActivity";

	ViewGroup mMainViewGroup;
	ListView mListView;

	ChildinfoPartnerAdapter madapter;

	View mCurrView;

	/**
	 * Coins per unit of gold entered. onCreate replaces the 100 with the rate from HYChargeManage.
	 */
	int mnGoldToCoinRate = 100;

	TextView coinnum_digital_tv;
	EditText glodnum_et;

	/**
	 * 0 means no tab is shown yet, 1 the coin tab and 2 the diamond tab.
	 */
	private int mnCurrTabIndex = 0;

	Button btn_charegcoin;
	Button btn_chargediamonds;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// Tab index from the intent, defaulting to 1. Any value outside 1..2 falls back to 1, so 0
		// or 5 opens the coin tab.
		int needshowindex = intent.getIntExtra("HY_MALL_SHOWINDEX", 1);

		if (needshowindex < 1 || needshowindex > 2) {
			needshowindex = 1;
		}

		mnGoldToCoinRate = HYChargeManage.getInstance().GetIngotToCoinRate();

		InitSurface(needshowindex);

		// Taps outside the window do not finish the screen. This call needs API 11, which is why
		// NewApi is suppressed.
		setFinishOnTouchOutside(false);

		HYCallBackCenter.SetHYMallActivity(this);		
		
		HYNetSend.getInstance().Send_GetPlayerScore();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs when the screen is left by the back key or destroyed by the system. The
		// registration is cleared only while it is still this screen, so a newer one's is kept.
		if (HYCallBackCenter.pMallActivity == this)
			HYCallBackCenter.SetHYMallActivity(null);
	}

	void InitSurface(int needshowindex) {

		// The layout is found by name at runtime, while the child views below use compiled R.id
		// constants.
		int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_mall");
		setContentView(layoutid);

		RelativeLayout mallRelativeLayout1 = (RelativeLayout) findViewById(R.id.hy_mall_relativelayout);

		if (mallRelativeLayout1 != null) {
			HYVeiwAssist.SetAllMarggin(0, mallRelativeLayout1, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mallRelativeLayout1, 680, 980);
		}

		int close_btn_id = HYMResource.getIdByName(this, "id",
				"hy_mall_btn_close");
		Button close_btn = (Button) findViewById(close_btn_id);

		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);

		close_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the registration right after finish(). onDestroy then finds pMallActivity
				// no longer equal to this and leaves it alone.
				HYMallActivity.this.finish();

				HYCallBackCenter.SetHYMallActivity(null);
			}
		});

		mMainViewGroup = (ViewGroup) findViewById(R.id.hy_mall_relativelayout2);

		if (mMainViewGroup != null) {
			HYVeiwAssist.SetAllMarggin(1, mMainViewGroup, 0, 20, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mMainViewGroup, 660, 960);
		}

		ImageView mall_iv_titlebg = (ImageView) findViewById(R.id.hy_mall_iv_titlebg);

		HYVeiwAssist.SetAllMarggin(1, mall_iv_titlebg, 10, 0, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mall_iv_titlebg, 640, 100);

		ImageView mall_iv_title = (ImageView) findViewById(R.id.hy_mall_iv_title);
		HYVeiwAssist.SetAllMarggin(1, mall_iv_title, 250, 15, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mall_iv_title, 140, 70);


		int btnW = 200;
		int btnH = 120;
		float textsize = 36f;
		int btnLeftPading = 130;
		int btnTopPading = 100;
		
		btn_charegcoin = (Button) findViewById(R.id.hy_mall_btn_chargecoin);

		HYVeiwAssist
				.SetAllMarggin(1, btn_charegcoin, btnLeftPading, btnTopPading, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_charegcoin, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(btn_charegcoin, textsize);

		btn_charegcoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowChargeCoinTab();
			}
		});

		btn_chargediamonds = (Button) findViewById(R.id.hy_mall_btn_chargediamonds);

		HYVeiwAssist.SetAllMarggin(1, btn_chargediamonds, 330, btnTopPading, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_chargediamonds, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(btn_chargediamonds, textsize);

		btn_chargediamonds.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowChargeDiamondsTab();
			}
		});

		mListView = (ListView) findViewById(R.id.hy_mall_charge_listView);
		HYVeiwAssist.SetAllMarggin(1, mListView, 40, 210, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mListView, 580, 700);


		madapter = new ChildinfoPartnerAdapter();

		mListView.setAdapter(madapter);

		// Reset to 0 so that the guard in ShowChargeCoinTab and ShowChargeDiamondsTab, which does
		// nothing when the tab is already current, passes for the first tab shown.
		mnCurrTabIndex = 0;
		
		if(needshowindex == 1)
		{
			ShowChargeCoinTab();
			
		}
		else
		{
		
			ShowChargeDiamondsTab();
		}
		
	}

	/**
	 * Tab 1 gives the coin button its first drawable and the diamond button its second, and tab 2
	 * swaps them. Index 0 leaves the backgrounds as the layout set them.
	 */
	private void SetSelectedButtonState() {
		if (mnCurrTabIndex == 1) {
			btn_charegcoin.setBackgroundResource(R.drawable.hy_btn_chargecoin1);

			btn_chargediamonds
					.setBackgroundResource(R.drawable.hy_btn_chargediamonds2);
		}

		else if (mnCurrTabIndex == 2) {
			btn_charegcoin.setBackgroundResource(R.drawable.hy_btn_chargecoin2);

			btn_chargediamonds
					.setBackgroundResource(R.drawable.hy_btn_chargediamonds1);
		}

	}
	


	/**
	 * Does nothing when the coin tab is already current. The tab is set in HYChargeFeteManage
	 * before notifyDataSetChanged because the adapter reads its count and items from there. When
	 * no item types are held, a request for coin charge items is sent, and the list stays empty
	 * until message 0 reaches mhandler.
	 */
	private void ShowChargeCoinTab() {
		if (mnCurrTabIndex != 1) {
			mnCurrTabIndex = 1;

			HYChargeFeteManage.getInstance().SetCurrShowTab(mnCurrTabIndex);

			SetSelectedButtonState();

			madapter.notifyDataSetChanged();

			if (HYChargeFeteManage.getInstance().GetTypeNum() == 0) {
				HYNetSend.getInstance().Send_GetChargeFete(
						HYGlobalset.mnGetCoinChargeType);
			}
		}
	}

	/**
	 * Diamond counterpart of ShowChargeCoinTab; it requests mnGetDiamondsChargeType items when
	 * none are held.
	 */
	private void ShowChargeDiamondsTab() {
		if (mnCurrTabIndex != 2) {
			mnCurrTabIndex = 2;

			HYChargeFeteManage.getInstance().SetCurrShowTab(mnCurrTabIndex);

			SetSelectedButtonState();

			madapter.notifyDataSetChanged();

			if (HYChargeFeteManage.getInstance().GetTypeNum() == 0) {
				HYNetSend.getInstance().Send_GetChargeFete(
						HYGlobalset.mnGetDiamondsChargeType);
			}
		}
	}


	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views even when the message comes from a download thread. Message 0 refreshes the list only
	 * when the manager holds item types.
	 */
	Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				HYLogUtils.PrintfLog(TAG, "update exchange物品");

				if (HYChargeFeteManage.getInstance().GetTypeNum() > 0) {

					madapter.notifyDataSetChanged();


				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Reads its count and items from HYChargeFeteManage on every call and uses the row position as
	 * the ID, so any change in the manager shows after notifyDataSetChanged.
	 */
	private class ChildinfoPartnerAdapter extends BaseAdapter {

		public int getCount() {
			int num = HYChargeFeteManage.getInstance().GetTypeNum();

			HYLogUtils.PrintfLog(TAG, "节点数:" + num);

			return num;

		}

		public Object getItem(int position) {
			return HYChargeFeteManage.getInstance().GetItem(position);

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows are inflated and sized only when new. A recycled convertView already carries
			// the layout and its sizes.
			if (convertView == null) {

				LayoutInflater factory = LayoutInflater
						.from(HYMallActivity.this);

				int childitem_layout_id = HYMResource.getIdByName(
						getApplication(), "layout", "haiyue_charge_item");
				convertView = factory.inflate(childitem_layout_id, null);

				RelativeLayout relativelayout = (RelativeLayout) convertView
						.findViewById(R.id.hy_charge_item_relative1);

				if (relativelayout != null) {
					HYVeiwAssist.SetAllMarggin(0, relativelayout, 2, 0, 0, 0);
					HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 550, 145);
				}

			}


			HYChargeFeteItem info = (HYChargeFeteItem) this
					.getItem(position);

			if (info != null) {

				ImageView img = (ImageView) convertView
						.findViewById(R.id.hy_charge_item_iv_bg);

				HYVeiwAssist.SetAllMarggin(1, img, 0, 0, 0, 0);

				HYVeiwAssist.SetAllWidthAndHeight(img, 550, 145);

				// bitmap state: 0 = not requested, 1 = downloading, 2 = done. A reused row is
				// cleared first, so it never shows (and sells) the picture of another tier.
				img.setImageDrawable(null);
				if (info.mnGetBitMapState == 2
						&& info.pBitmap != null) {
					img.setImageBitmap(info.pBitmap);

					HYLogUtils.PrintfLog(TAG, "更新图片");
				} else if (info.mnGetBitMapState == 0) {
					String url = "http://" + HYGlobalset.msUpdateIP;
					url = url + info.picurl;

					HYLogUtils.PrintfLog(TAG, "图片地址:" + url);

					// Marked as downloading before the thread starts, so calls to getView for this
					// item during the download start no second thread.
					info.mnGetBitMapState = 1;
					new MyDownSourceThread(url, info).start();
				}

				img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Payment starts with the row position only. The chosen tier is therefore
						// whatever item sits at that index when StartPay reads it.
						HYPayCom.StartPay(HYMallActivity.this, position);

					}
				});




			}

			return convertView;
		}
	}

	class MyDownSourceThread extends Thread {
		String sourceurl = "";

		HYChargeFeteItem info;

		public MyDownSourceThread(String url, HYChargeFeteItem item) {

			sourceurl = url;
			info = item;
		}

		/**
		 * Stores the result even when it is null and sets the state to 2. A failed download is
		 * therefore not retried, and the row keeps no picture. The message then asks mhandler to
		 * redraw.
		 */
		public void run() {

			Bitmap bitmap = getHttpBitmap(sourceurl);

			info.pBitmap = bitmap;

			info.mnGetBitMapState = 2;

			Message message = new Message();
			message.what = 0;

			mhandler.sendMessage(message);

		}

		/**
		 * Returns null on any exception or when BitmapFactory cannot decode the stream. A connect
		 * timeout of 0 makes HttpURLConnection wait without limit.
		 */
		public Bitmap getHttpBitmap(String url) {

			URL myFileUrl = null;
			Bitmap bitmap = null;

			try {
				Log.d(TAG, url);
				myFileUrl = new URL(url);

				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();

				conn.setConnectTimeout(0);

				conn.setDoInput(true);

				conn.connect();

				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();

				HYLogUtils.PrintfLog(TAG, "获取图片成功");


			} catch (Exception e) {

				e.printStackTrace();
				HYLogUtils.PrintfLog(TAG, "获取图片异常");
			}
			return bitmap;

		}

	}

	public class MyTextWatcher implements TextWatcher {

		/**
		 * Shows the coins for the gold typed. At rate 100, "25" gives 2500, and an empty field
		 * gives 0.
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int glodnum = 0;

			if (s.length() > 0) {

				glodnum = Integer.valueOf(s.toString());
			}

			coinnum_digital_tv.setText(String.valueOf(mnGoldToCoinRate
					* glodnum));
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * May be called from any thread. It only queues message 0, and the refresh itself runs on the
	 * main thread in mhandler.
	 */
	public void NoticeUpdateSurface() {
		Message msg = new Message();
		msg.what = 0;
		mhandler.sendMessage(msg);
	}

}
