/*
 * An Android activity with three exchange tabs: ingots for coins, points for coins, and ingots for
 * ticket goods listed from HYMatchTicketManage. onCreate picks the starting tab from an intent
 * extra and builds the shared frame with InitSuface. After that, each ShowTab_ method inflates its
 * tab's layout into mMainViewGroup, replacing the view recorded in mCurrView. mnCurrTabIndex is
 * shared state: a tab method does nothing when its tab is already current, SetSelectedButtonState
 * highlights by it, and the handler refreshes the goods list only while it is 3. Amounts are
 * checked against HYGlobalset.mPlayerInfo and sent through HYNetSend, while goods images download
 * on threads that post message 0 back to mhandler.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

public class HYExchangeActivity extends Activity
{
	///////////// 界面相关///////////////////
	private Context                mContext;
	/**
	 * Container that every tab method adds its inflated view to and removes the previous one from.
	 */
	ViewGroup                      mMainViewGroup;
	/**
	 * Removed before the next tab view is added, so the container holds one tab view at a time.
	 */
	View                           mCurrView;                   // 当前显示的窗口
	/**
	 * Starts at 0, which matches no tab, so the first ShowTab call always builds its view; 1, 2
	 * and 3 match the three tab methods.
	 */
	int                            mnCurrTabIndex;              // 当前选中的Tab
	/**
	 * Assigned only when tab 3 is built, together with madapter.
	 */
	ListView                       mListView;
	/**
	 * Read by the handler only while mnCurrTabIndex is 3, and it is always assigned by the time
	 * that index is set.
	 */
	ChildinfoPartnerAdapter        madapter;
	/**
	 * Set by ShowExchangeNumDialog and closed by that dialog's own cancel and confirm listeners.
	 */
	Dialog                         exchangenumdialog;
	/**
	 * Quantity field of the open dialog, read when the confirm button is pressed.
	 */
	EditText                       exchangenum_et;
	/**
	 * Goods position chosen for the open dialog; the confirm listener looks the goods up again by
	 * this position.
	 */
	int                            selectgoodsposition;
	private Timer                  timer;
	//////////////////////////////////////////

	///////////////// 金币兑换金币//////////////////////
	EditText glodnum_et;
	/**
	 * Reassigned each time tab 2 is built and read by that tab's seek bar and exchange button.
	 */
	EditText pointnum_et;
	/**
	 * Shared by tabs 1 and 2: each tab build points it at its own view, so the text watchers and
	 * seek bars always write to the tab currently shown.
	 */
	TextView coinnum_digital_tv;
	///////////////////////////////////////////////////

	///////////////// 金币兑换话费////////////////////
	private TextView                 tv_glodtoticket_detail;				// 额外信息
	/**
	 * Both detail views are assigned when tab 3 is built and filled by ShowTicketDetial.
	 */
	private TextView                 tv_glodtoticket_detailtitle;			// 兑换物品的标题
	/////////////////////////////////////////////

	int                            mnGoldToCoinRate = 0;
	/////////////// Button///////////////////
	Button glodtoticket_btn;
	/**
	 * The three tab buttons are assigned once in InitSuface and recoloured on every tab change.
	 */
	Button glodtocoin_btn;
	Button pointtocoin_btn;
	////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////
	static final String TAG = "HYExchangeActivity";
	/////////////////////////////////////////////////////////////////////
	Handler mhandler = new Handler()
	{
		// Message 0 comes from NotifiUpdateExchangeGoods, from ShowTab_GlodToTicket when goods are
		// already loaded, and from each image download thread when it finishes. It is handled on
		// the thread whose looper this Handler was created with, which is where the list may be
		// touched.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
				{
					Log.i(TAG, "update exchange物品");
					// On tabs 1 and 2 there is no list, so the message is dropped; tab 3 creates a
					// fresh adapter when it is next shown, and that adapter reads the current
					// goods anyway.
					if (mnCurrTabIndex == 3)
					{// 金币兑换话费
						// Notified even with no goods left, so the list drops rows it no longer has.
						madapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	/**
	 * Order matters: register, read the rate, clamp the requested tab, build the frame, then show
	 * one tab.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the activity open when the user touches outside its window.
		this.setFinishOnTouchOutside(false);
		// Both are reset before any tab is shown, so the chosen ShowTab call passes its "already
		// current" guard and builds its view.
		mCurrView = null;
		mnCurrTabIndex = 0;
		mContext = this;

		// Registers this instance with HYCallBackCenter before any view is built.
		HYCallBackCenter.SetHYExchangeActivity(this);// 通知回调管理器

		// The rate is read once here; the first coin figure in tab 1, its seek bar and its text
		// watcher all use this cached value.
		mnGoldToCoinRate = HYChargeManage.getInstance().GetIngotToCoinRate();

		// 接受传入的参数
		int needshowindex = getIntent().getIntExtra("HY_EA_SHOWINDEX", 1);
		// 判断index的范围
		if (needshowindex < 1 || needshowindex > 3)
		{
			// An extra outside 1 to 3 falls back to tab 1, e.g. 0 or 4 shows ingots to coins, as
			// does a missing extra through the default of 1.
			needshowindex = 1;
		}

		Log.i(TAG, "111");

		// Must run before any ShowTab call, since those add into mMainViewGroup and recolour the
		// three buttons assigned here.
		InitSuface();// 初始化界面

		if (needshowindex == 1)
		{
			ShowTab_GlodToCoin();
		}
		else if (needshowindex == 2)
		{
			ShowTab_PointToCoin();
		}
		else if (needshowindex == 3)
		{
			ShowTab_GlodToTicket();
		}
		else
		{
			ShowTab_GlodToCoin();
		}

		Log.i(TAG, "ShowBaseInfo");
	}

	// //初始化界面
	void InitSuface()
	{
		// 导入布局
		int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_excc_activity");
		// Inflated with no parent; the sizes and margins below are applied through HYVeiwAssist
		// instead of the layout's root params.
		LinearLayout main_layout = (LinearLayout) LayoutInflater.from(this).inflate(layoutid, null);
		setContentView(main_layout);

		////////////////主要的相对布局///////////////////////////////////////////
		// 取得主要的布局容器
		int relativelayout_id = HYMResource.getIdByName(this, "id", "hy_excc_relativelayout");
		// Sized to 660 by 960 in the units HYVeiwAssist takes; every tab view and the bottom
		// layout are placed inside this area.
		mMainViewGroup = (ViewGroup) findViewById(relativelayout_id);
		if (mMainViewGroup != null)
		{
			HYVeiwAssist.SetAllMarggin(0, mMainViewGroup, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mMainViewGroup, 660, 960);
		}

		//////////////头部//////////////////////////////////////////
		// Title
		int title_tv_id = HYMResource.getIdByName(mContext, "id", "hy_excc_tv_title");
		TextView title_tv = (TextView) findViewById(title_tv_id);
		HYVeiwAssist.SetAllTextFontSize(title_tv, 42f);

		// Close btn
		int close_btn_id = HYMResource.getIdByName(mContext, "id", "hy_excc_btn_close");
		Button close_btn = (Button) findViewById(close_btn_id);
		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 60, 60);
		// Closing finishes the whole activity; it does not switch tabs.
		close_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		///////////////3个按钮////////////////////////////////////
		int bottom_relativelayout_id = HYMResource.getIdByName(this, "id", "hy_excc_relativelayout_bottom");
		// The bottom area is set to 620 by 780 at offset 20, 160 when found; the lookups below
		// work even if it is absent.
		RelativeLayout bottom_relativelayout = (RelativeLayout) findViewById(bottom_relativelayout_id);
		if (bottom_relativelayout != null)
		{
			HYVeiwAssist.SetAllMarggin(1, bottom_relativelayout, 20, 160, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(bottom_relativelayout, 620, 780);
		}

		// 变量
		int btnW = 194;
		int btnH = 76;
		float textsize = 30;

		// 计算相对左边界
		int btnLeftPading = 40;// 左边空距
		// Each tab button sits at btnLeftPading + (btnW + PadMiddle) * i with i from 0 to 2, i.e.
		// left edges 40, 234 and 428.
		int glodtocoinfo_btn_id = HYMResource.getIdByName(mContext, "id", "hy_excc_btn_glodtocoin");
		glodtocoin_btn = (Button) findViewById(glodtocoinfo_btn_id);
		HYVeiwAssist.SetAllMarggin(1, glodtocoin_btn, btnLeftPading, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(glodtocoin_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(glodtocoin_btn, textsize);
		glodtocoin_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShowTab_GlodToCoin();
			}
		});

		int PadMiddle = 0;// 中间空隙
		int pointtocoin_btn_id = HYMResource.getIdByName(mContext, "id", "hy_excc_btn_pointtocoin");
		pointtocoin_btn = (Button) findViewById(pointtocoin_btn_id);
		// Second button: 40 + 194 + 0 = 234, directly beside the first because PadMiddle is 0.
		HYVeiwAssist.SetAllMarggin(1, pointtocoin_btn, btnLeftPading + btnW + PadMiddle, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(pointtocoin_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(pointtocoin_btn, textsize);
		pointtocoin_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShowTab_PointToCoin();
			}
		});

		// 计算相对左边界
		int glodtoticket_btn_id = HYMResource.getIdByName(mContext, "id", "hy_excc_btn_glodtoticket");
		glodtoticket_btn = (Button) findViewById(glodtoticket_btn_id);
		// Third button: 40 + (194 + 0) * 2 = 428, ending at 428 + 194 = 622, inside the 660-wide
		// container.
		HYVeiwAssist.SetAllMarggin(1, glodtoticket_btn, btnLeftPading + (btnW + PadMiddle) * 2, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(glodtoticket_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(glodtoticket_btn, textsize);
		glodtoticket_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShowTab_GlodToTicket();
			}
		});
		////////////////////////////////////////////////////////////
	}

	/**
	 * The selected tab's button gets the bg2 drawable and the #ff996633 text colour, and the other
	 * two get bg1 and white. Any index other than 1 to 3, including the initial 0, changes
	 * nothing, so callers set mnCurrTabIndex before calling.
	 */
	private void SetSelectedButtonState()
	{
		int btn_bg_id1 = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg1");
		int btn_bg_id2 = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg2");

		if (mnCurrTabIndex == 1)
		{
			glodtocoin_btn.setTextColor(Color.parseColor("#ff996633"));
			pointtocoin_btn.setTextColor(Color.parseColor("#ffffffff"));
			glodtoticket_btn.setTextColor(Color.parseColor("#ffffffff"));
			glodtocoin_btn.setBackgroundResource(btn_bg_id2);
			pointtocoin_btn.setBackgroundResource(btn_bg_id1);
			glodtoticket_btn.setBackgroundResource(btn_bg_id1);
		}
		else if (mnCurrTabIndex == 2)
		{
			glodtocoin_btn.setTextColor(Color.parseColor("#ffffffff"));
			pointtocoin_btn.setTextColor(Color.parseColor("#ff996633"));
			glodtoticket_btn.setTextColor(Color.parseColor("#ffffffff"));
			glodtocoin_btn.setBackgroundResource(btn_bg_id1);
			pointtocoin_btn.setBackgroundResource(btn_bg_id2);
			glodtoticket_btn.setBackgroundResource(btn_bg_id1);
		}
		else if (mnCurrTabIndex == 3)
		{
			glodtocoin_btn.setTextColor(Color.parseColor("#ffffffff"));
			pointtocoin_btn.setTextColor(Color.parseColor("#ffffffff"));
			glodtoticket_btn.setTextColor(Color.parseColor("#ff996633"));
			glodtocoin_btn.setBackgroundResource(btn_bg_id1);
			pointtocoin_btn.setBackgroundResource(btn_bg_id1);
			glodtoticket_btn.setBackgroundResource(btn_bg_id2);
		}
	}

	// //
	// ///金币兑换金币///////////////////////////////////////////////////////////////////
	// //
	// 金币兑换金币
	private void ShowTab_GlodToCoin()
	{
		// Clicking the current tab is a no-op, so typed amounts survive; switching away and back
		// rebuilds the tab from scratch with the balance refilled.
		if (mnCurrTabIndex != 1)
		{
			mnCurrTabIndex = 1;

			// 设置选中Button颜色
			SetSelectedButtonState();

			// 导入布局
			int tab_layout_id = HYMResource.getIdByName(this, "layout", "haiyue_excc_glodtocoin");
			// Inflated without a parent; the view is attached just below, before any of its
			// children are looked up.
			View mView = LayoutInflater.from(this).inflate(tab_layout_id, null);

			// 显示前处理
			if (mCurrView != null)
			{
				mMainViewGroup.removeView(mCurrView);
			}

			// addView must come before the findViewById calls below, because the activity finds
			// the tab's children only once they are in its content hierarchy.
			mMainViewGroup.addView(mView);
			mCurrView = mView;
			// /////////////相关数据的处理//////////////////////
			int textsize = 32;// 通用字体大小
			int edit_h = 54;// 通用编辑框高度

			// 说明文本
			int notice_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excglodtocoin_tv_notice");
			// The notice, labels and fields are positioned by fixed offsets inside mMainViewGroup:
			// notice at y 200, amount row at 300, coin row at 380, seek bar at 480, button at 800.
			TextView notice_tv = (TextView) findViewById(notice_tv_id);
			HYVeiwAssist.SetAllMarggin(1, notice_tv, 60, 200, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(notice_tv, 580, edit_h);
			HYVeiwAssist.SetAllTextFontSize(notice_tv, textsize);

			// 兑换的金币数量文本
			int glodnum_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excglodtocoin_tv_glodnum");
			TextView glodnum_tv = (TextView) findViewById(glodnum_tv_id);
			HYVeiwAssist.SetAllMarggin(1, glodnum_tv, 60, 300, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(glodnum_tv, 100, edit_h);
			HYVeiwAssist.SetAllTextFontSize(glodnum_tv, textsize);

			////////////
			int glodnum_et_id = HYMResource.getIdByName(this, "id", "hy_excc_excglodtocoin_et_goldnum");
			glodnum_et = (EditText) findViewById(glodnum_et_id);
			HYVeiwAssist.SetAllMarggin(1, glodnum_et, 160, 300, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(glodnum_et, 300, edit_h);
			HYVeiwAssist.SetAllTextFontSize(glodnum_et, textsize);
			// The field is prefilled with the whole ingot balance. This happens before the watcher
			// is attached, so the coin figure is set explicitly below.
			glodnum_et.setText(String.valueOf(HYGlobalset.mPlayerInfo.mnIngot));
			// Type 1 makes the watcher show amount times mnGoldToCoinRate in coinnum_digital_tv on
			// every edit.
			glodnum_et.addTextChangedListener(new MyTextWatcher(1));

			///////////
			int coinnum_text_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excglodtocoin_tv_coinnum_text");
			TextView coinnum_text_tv = (TextView) findViewById(coinnum_text_tv_id);
			HYVeiwAssist.SetAllMarggin(1, coinnum_text_tv, 60, 380, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(coinnum_text_tv, 100, edit_h);
			HYVeiwAssist.SetAllTextFontSize(coinnum_text_tv, textsize);

			int ccoinnum_digital_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excglodtocoin_tv_coinnum_digital");
			coinnum_digital_tv = (TextView) findViewById(ccoinnum_digital_tv_id);
			HYVeiwAssist.SetAllMarggin(1, coinnum_digital_tv, 160, 380, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(coinnum_digital_tv, 300, edit_h);
			HYVeiwAssist.SetAllTextFontSize(coinnum_digital_tv, 38);
			// The starting figure is the full balance converted, e.g. 50 ingots at rate 100 shows
			// 5000.
			coinnum_digital_tv.setText(String.valueOf(HYGlobalset.mPlayerInfo.mnIngot * mnGoldToCoinRate));

			// seekbar
			int seek_sb_id = HYMResource.getIdByName(this, "id", "hy_excc_excglodtocoin_sb_seek");
			SeekBar seek_sb = (SeekBar) findViewById(seek_sb_id);
			HYVeiwAssist.SetAllMarggin(1, seek_sb, 80, 480, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(seek_sb, 500, edit_h);
			seek_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// Progress is taken as a percentage of the balance and truncated, e.g. 37
					// ingots at progress 50 gives 18.5, so 18.
					int glodnum = (int) (HYGlobalset.mPlayerInfo.mnIngot * ((float) progress / 100.0f));
					// Setting the field also fires MyTextWatcher, which writes the same coin
					// figure that the next line writes again.
					glodnum_et.setText(String.valueOf(glodnum));
					coinnum_digital_tv.setText(String.valueOf(glodnum * mnGoldToCoinRate));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}

			});

			// 兑换元宝
			int exchangeglod_btn_id = HYMResource.getIdByName(this, "id", "hy_excc_excglodtocoin_btn_exchangegold");
			Button exchangeglod_btn = (Button) findViewById(exchangeglod_btn_id);
			HYVeiwAssist.SetAllMarggin(1, exchangeglod_btn, 260, 800, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(exchangeglod_btn, 140, 68);
			exchangeglod_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// An empty field sends nothing and shows no message.
					String snum = glodnum_et.getText().toString();
					if (snum.length() > 0)
					{
						int glodnum = Amount(snum);
						// Zero, or more than the balance, is refused with a message. Text too
						// large for an int comes back from Amount as Integer.MAX_VALUE and fails
						// the balance check.
						if (glodnum <= 0 || glodnum > HYGlobalset.mPlayerInfo.mnIngot)
						{
							HYInter.ShowMessage("您的元宝不足");
						}
						else
						{
							// Only the request is sent; the balance and fields are not changed
							// here.
							HYNetSend.getInstance().Send_ExchangeGlod(glodnum);
						}
					}
				}
			});
		}
	}

	// 积分兑换金币
	private void ShowTab_PointToCoin()
	{
		// Same guard as the other tabs: rebuilding happens only when switching to this tab.
		if (mnCurrTabIndex != 2)
		{
			mnCurrTabIndex = 2;

			// 设置选中Button颜色
			SetSelectedButtonState();

			// 导入布局
			int tab_layout_id = HYMResource.getIdByName(this, "layout", "haiyue_excc_pointtocoin");
			View mView = LayoutInflater.from(this).inflate(tab_layout_id, null);

			// 显示前处理
			if (mCurrView != null)
			{
				mMainViewGroup.removeView(mCurrView);
			}

			mMainViewGroup.addView(mView);
			mCurrView = mView;
			// /////////////相关数据的处理//////////////////////
			int textsize = 32;// 通用字体大小
			int edit_h = 54;// 通用编辑框高度

			// 说明文本
			int notice_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excpointtocoin_tv_notice");
			TextView notice_tv = (TextView) findViewById(notice_tv_id);
			HYVeiwAssist.SetAllMarggin(1, notice_tv, 60, 200, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(notice_tv, 580, edit_h);
			HYVeiwAssist.SetAllTextFontSize(notice_tv, textsize);

			// 兑换的积分数量文本
			int point_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excpointtocoin_tv_pointnum");
			TextView pointnum_tv = (TextView) findViewById(point_tv_id);
			HYVeiwAssist.SetAllMarggin(1, pointnum_tv, 60, 300, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(pointnum_tv, 100, edit_h);
			HYVeiwAssist.SetAllTextFontSize(pointnum_tv, textsize);

			////////////
			int pointnum_et_id = HYMResource.getIdByName(this, "id", "hy_excc_excpointtocoin_et_pointnum");
			pointnum_et = (EditText) findViewById(pointnum_et_id);
			HYVeiwAssist.SetAllMarggin(1, pointnum_et, 160, 300, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(pointnum_et, 300, edit_h);
			HYVeiwAssist.SetAllTextFontSize(pointnum_et, textsize);
			// Prefilled with the whole point balance mlPrize, before the watcher is attached.
			pointnum_et.setText(String.valueOf(HYGlobalset.mPlayerInfo.mlPrize));
			// Type 2 makes the watcher show points / 10 as the coin figure.
			pointnum_et.addTextChangedListener(new MyTextWatcher(2));

			///////////
			int coinnum_text_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excpointtocoin_tv_coinnum_text");
			TextView coinnum_text_tv = (TextView) findViewById(coinnum_text_tv_id);
			HYVeiwAssist.SetAllMarggin(1, coinnum_text_tv, 60, 380, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(coinnum_text_tv, 100, edit_h);
			HYVeiwAssist.SetAllTextFontSize(coinnum_text_tv, textsize);

			int ccoinnum_digital_tv_id = HYMResource.getIdByName(this, "id", "hy_excc_excpointtocoin_tv_coinnum_digital");
			coinnum_digital_tv = (TextView) findViewById(ccoinnum_digital_tv_id);
			HYVeiwAssist.SetAllMarggin(1, coinnum_digital_tv, 160, 380, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(coinnum_digital_tv, 300, edit_h);
			HYVeiwAssist.SetAllTextFontSize(coinnum_digital_tv, 38);
			// Ten points make one coin, truncated, e.g. 125 points shows 12.
			int coinnum = (int) (HYGlobalset.mPlayerInfo.mlPrize / 10L);
			coinnum_digital_tv.setText(String.valueOf(coinnum));

			// seekbar
			int seek_sb_id = HYMResource.getIdByName(this, "id", "hy_excc_excpointtocoin_sb_seek");
			SeekBar seek_sb = (SeekBar) findViewById(seek_sb_id);
			HYVeiwAssist.SetAllMarggin(1, seek_sb, 80, 480, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(seek_sb, 500, edit_h);
			seek_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// Percentage of the point balance through float arithmetic, e.g. 1000 points
					// at progress 25 gives 250, shown as 25 coins on the next line.
					int pointnum = (int) ((float) HYGlobalset.mPlayerInfo.mlPrize * ((float) progress / 100.0f));
					pointnum_et.setText(String.valueOf(pointnum));
					coinnum_digital_tv.setText(String.valueOf(pointnum / 10));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}

			});

			// 兑换积分
			int exchangepoint_btn_id = HYMResource.getIdByName(this, "id", "hhy_excc_excpointtocoin_btn_exchangegold");
			Button exchangepoint_btn = (Button) findViewById(exchangepoint_btn_id);
			HYVeiwAssist.SetAllMarggin(1, exchangepoint_btn, 260, 800, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(exchangepoint_btn, 140, 68);
			exchangepoint_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String snum = pointnum_et.getText().toString();
					if (snum.length() > 0)
					{
						int pointnum = Amount(snum);
						// At least 10 points are needed for one coin, so 9 is refused; so is
						// anything above the balance, including overflowing text mapped to
						// Integer.MAX_VALUE.
						if (pointnum < 10 || pointnum > HYGlobalset.mPlayerInfo.mlPrize)
						{
							HYInter.ShowMessage("您的积分不足");
						}
						else
						{
							// 积分数目要所有转换成10的倍数
							pointnum = pointnum - (pointnum % 10);
							// For example, 127 becomes 127 - 7 = 120, so the amount sent always
							// converts to a whole number of coins (12).
							HYNetSend.getInstance().Send_ExchangePointToCoin(pointnum);
						}
					}
				}
			});
		}

	}

	// 金币兑换话费
	private void ShowTab_GlodToTicket()
	{
		// Rebuilds the goods tab only when switching to it; the list data itself lives in
		// HYMatchTicketManage.
		if (mnCurrTabIndex != 3)
		{
			mnCurrTabIndex = 3;

			// 设置选中Button颜色
			SetSelectedButtonState();

			// 导入布局
			int tab_layout_id = HYMResource.getIdByName(this, "layout", "haiyue_excc_glodtoticket");
			View mView = LayoutInflater.from(this).inflate(tab_layout_id, null);

			// 显示前处理
			if (mCurrView != null)
			{
				mMainViewGroup.removeView(mCurrView);
			}

			mMainViewGroup.addView(mView);
			mCurrView = mView;

			////////////////////////数据适配////////////////////
			// 物品列表
			int listview_id = HYMResource.getIdByName(this, "id", "hy_excc_glodtoticket_listView");
			mListView = (ListView) findViewById(listview_id);
			HYVeiwAssist.SetAllMarggin(1, mListView, 20, 180, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mListView, 620, 544);

			// A new adapter is made on each build; it keeps no data of its own and reads count and
			// items from HYMatchTicketManage on every call.
			madapter = new ChildinfoPartnerAdapter();
			mListView.setAdapter(madapter);

			// 兑换物品详细信息背景
			ImageView iv_detailbg = (ImageView) findViewById(R.id.hy_excc_glodtoticket_iv_detail_bg);
			HYVeiwAssist.SetAllMarggin(1, iv_detailbg, 20, 740, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(iv_detailbg, 620, 200);

			// 兑换物品详细信息标题
			tv_glodtoticket_detailtitle = (TextView) findViewById(R.id.hy_excc_glodtoticket_tv_detail_title);
			HYVeiwAssist.SetAllMarggin(
					1,
					tv_glodtoticket_detailtitle,
					20 + 240,
					740 + 5,
					0,
					0);
			HYVeiwAssist.SetAllTextFontSize(tv_glodtoticket_detailtitle, 24);

			// 兑换物品的详细文本
			ScrollView sv_glodtoticket_detail = (ScrollView) findViewById(R.id.hy_excc_glodtoticket_sv_detail);
			// The scroll area starts 60 below the background's top edge, so the detail text
			// scrolls under the title within 140 units of height.
			HYVeiwAssist.SetAllMarggin(
					1,
					sv_glodtoticket_detail,
					20 + 10,
					740 + 60,
					0,
					0);
			HYVeiwAssist.SetAllWidthAndHeight(sv_glodtoticket_detail, 620, 140);

			tv_glodtoticket_detail = (TextView) findViewById(R.id.hy_excc_glodtoticket_tv_detail);
			HYVeiwAssist.SetAllTextFontSize(tv_glodtoticket_detail, 24);
			// Auto-linking marks web addresses in the detail text, and the LinkMovementMethod lets
			// clicks reach those links.
			tv_glodtoticket_detail.setAutoLinkMask(Linkify.WEB_URLS);// 自动识别网址
			tv_glodtoticket_detail.setFocusable(true);
			tv_glodtoticket_detail.setMovementMethod(LinkMovementMethod.getInstance());

			// 数据请求
			int typeNum = HYMatchTicketManage.getInstance().GetTypeNum();
			if (typeNum > 0)
			{
				Message message = new Message();
				message.what = 0;
				// The message is handled after this method returns, by which time the adapter is
				// set on the list.
				mhandler.sendMessage(message);
			}
			else
			{
				HYNetSend.getInstance().Send_GetAllExchangeByTab(3);// 获取金币兑换的数据
			}
		}
	}

	/**
	 * Posting instead of notifying the adapter directly lets any thread call this; the list is
	 * touched only on the handler's thread, and only while tab 3 is shown.
	 */
	void NotifiUpdateExchangeGoods()
	{
		Message message = new Message();
		message.what = 0;
		mhandler.sendMessage(message);
	}

	/**
	 * The amount typed in a digits-only field. One beyond the int range counts as
	 * Integer.MAX_VALUE, more than any balance or limit.
	 */
	static int Amount(String s)
	{
		try
		{
			// Parses the text as an int, auto-unboxed. Too-large text such as 3000000000 falls
			// into the catch, and every caller's upper bound then refuses it.
			return Integer.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return Integer.MAX_VALUE;
		}
	}

	// 显示兑换物品的详细信息
	private void ShowTicketDetial(int index)
	{
		// Index is the list position from the clicked row.
		HYExchangeItem item = HYMatchTicketManage.getInstance().GetItem(index);
		tv_glodtoticket_detailtitle.setText(item.goodsname);
		// The remarks pass through HYGlobalFunc.FilterString_url before display, and the auto-link
		// mask set in tab 3 then turns web addresses into links.
		tv_glodtoticket_detail.setText(HYGlobalFunc.FilterString_url(item.remarks));
	}

	// 显示兑换数量对话框
	void ShowExchangeNumDialog(int index)
	{
		// 先记录兑换物品的序号
		selectgoodsposition = index;

		// 加载对话框
		Dialog dialog = new Dialog(this, R.style.hy_sty_DialogNoTitleTranslucent);
		// Children are looked up through mView rather than the activity, because the dialog's
		// views are not in the activity's hierarchy.
		View mView = LayoutInflater.from(this).inflate(R.layout.haiyue_exchangenum_dialog, null);
		dialog.setContentView(mView);
		dialog.show();
		// Kept so the cancel and confirm listeners can close this dialog.
		exchangenumdialog = dialog;

		////////////// 相关数据///////////////////////////////
		RelativeLayout relativelayout = (RelativeLayout) mView.findViewById(R.id.hy_exchangenum_dialog_relativelayout);
		if (relativelayout != null)
		{
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 560, 300);
		}

		// 提示文本
		TextView main_tv = (TextView) mView.findViewById(R.id.hy_exchangenum_dialog_tv_title);
		HYVeiwAssist.SetAllMarggin(1, main_tv, 30, 10, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(main_tv, 500, 68);
		HYVeiwAssist.SetAllTextFontSize(main_tv, 32);

		// 输入兑换数量
		exchangenum_et = (EditText) mView.findViewById(R.id.hy_exchangenum_dialog_et_exchangenum);
		HYVeiwAssist.SetAllMarggin(1, exchangenum_et, 80, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(exchangenum_et, 400, 68);
		HYVeiwAssist.SetAllTextFontSize(exchangenum_et, 32);

		// 取消
		Button cancle_btn = (Button) mView.findViewById(R.id.hy_exchangenum_dialog_btn_cancle);
		HYVeiwAssist.SetAllMarggin(1, cancle_btn, 80, 200, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(cancle_btn, 140, 68);
		cancle_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes without sending anything.
				exchangenumdialog.cancel();
			}
		});

		// 确定
		Button yes_btn = (Button) mView.findViewById(R.id.hy_exchangenum_dialog_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, yes_btn, 80 + 250, 200, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(yes_btn, 140, 68);
		yes_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The goods are looked up again when confirm is pressed; if the position no longer
				// has an item, nothing happens and the dialog stays open.
				HYExchangeItem goods = HYMatchTicketManage.getInstance().GetItem(selectgoodsposition);
				if (goods == null)
				{
					return;
				}
				String svalue = exchangenum_et.getText().toString();
				if (svalue != null && svalue.length() > 0)
				{
					int num = Amount(svalue);
					// Each request is limited to 1 to 100 units, e.g. 0 asks for a valid quantity
					// and 150 reports the limit of 100.
					if (num <= 0 || num > 100)
					{
						if (num <= 0)
						{
							HYInter.ShowMessageCenter("请输入正确的数量");
						}
						else if (num > 100)
						{
							HYInter.ShowMessageCenter("每次最多能兑换100张券");
						}
					}
					else
					{
						// Integer division gives how many units the balance covers, e.g. 950
						// ingots at 300 each gives 3, so asking for 4 reports 3.
						int canexchangenum = HYGlobalset.mPlayerInfo.mnIngot / goods.exchangevalue;
						if (canexchangenum < num)
						{
							HYInter.ShowMessageCenter(
									"您当前的元宝数最多能兑换此券" + (canexchangenum) + "张");
						}
						else
						{
							// goodstype 3 matches the tab number used to request these goods, and
							// goodsmyindex carries the list position of the chosen item.
							HYExchangeParam para = new HYExchangeParam();
							para.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
							para.playername = HYGlobalset.mPlayerInfo.msPlayerName;
							para.goodsid = goods.id;
							para.goodstype = 3;
							para.goodsmyindex = selectgoodsposition;
							para.coupon = 0;
							para.requestexchangenum = num;
							HYNetSend.getInstance().Send_ExchangeGift_Mul(para);

							// The dialog closes only after a request is sent; on every refusal it
							// stays open for correction.
							exchangenumdialog.cancel();
						}
					}
				}
				else
				{
					HYInter.ShowMessageCenter("请输入兑换数量");
				}
			}
		});
	}

	/**
	 * Rows reflect HYMatchTicketManage at draw time, so notifyDataSetChanged after the manager
	 * changes is enough to refresh them.
	 */
	private class ChildinfoPartnerAdapter extends BaseAdapter
	{
		public int getCount()
		{
			// The goods count comes straight from the manager, so an empty manager gives an empty
			// list.
			return HYMatchTicketManage.getInstance().GetTypeNum();
		}

		public Object getItem(int position)
		{
			return HYMatchTicketManage.getInstance().GetItem(position);
		}

		public long getItemId(int position)
		{
			// The row position serves as the id.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Only new rows are inflated and sized; a reused convertView keeps its layout, and all
			// content below is rebound on each call.
			if (convertView == null)
			{
				LayoutInflater factory = LayoutInflater.from(HYExchangeActivity.this);
				int childitem_layout_id = HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "layout", "haiyue_excc_item");
				convertView = factory.inflate(childitem_layout_id, null);

				///////////////////////最外层的相对布局///////////////////////////////////////
				int relativelayout_id = HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_relative");
				RelativeLayout relativelayout = (RelativeLayout) convertView.findViewById(relativelayout_id);
				if (relativelayout != null)
				{
					HYVeiwAssist.SetAllMarggin(
							0,
							relativelayout,
							0,
							0,
							0,
							0);
					HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 620, 130);
				}
			}

			HYExchangeItem info = (HYExchangeItem) getItem(position);
			if (info != null)
			{
				// 图片
				int iv_id = HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_iv_bg");
				ImageView img = (ImageView) convertView.findViewById(iv_id);
				HYVeiwAssist.SetAllWidthAndHeight(img, 130, 130);
				// The bitmap state runs 0, then 1, then 2: not fetched, downloading, done. At
				// state 2 with a null bitmap, a failed download, no image is set and no new
				// download starts. A reused row is cleared first, so it never shows the image of
				// the item it showed before.
				img.setImageDrawable(null);
				if (info.mnGetBitMapState == 2 && info.pBitmap != null)
				{
					img.setImageBitmap(info.pBitmap);
				}
				else if (info.mnGetBitMapState == 0)
				{
					String url = "http://" + HYGlobalset.msUpdateIP;
					url = url + info.url;
					Log.i(TAG, "图片地址:" + url);
					// The state is set before the thread starts, so a redraw during the download
					// does not start a second download for the same item.
					info.mnGetBitMapState = 1;// 设置为正在下载状态
					MyDownSourceThread thread = new MyDownSourceThread(url, info);
					thread.start();
				}

				// Both the image and the name show this item's details; position is final so each
				// listener keeps its own row.
				img.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ShowTicketDetial(position);
					}
				});

				// 标题
				int name_tv_id = HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_tv_name");
				TextView tv_name = (TextView) convertView.findViewById(name_tv_id);
				HYVeiwAssist.SetAllMarggin(1, tv_name, 130 + 30, 5, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(tv_name, 300, 65);
				tv_name.setText(info.goodsname);
				HYVeiwAssist.SetAllTextFontSize(tv_name, 32);
				tv_name.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ShowTicketDetial(position);
					}
				});

				// 兑换需要的元宝
				int needvalue_tv_id = HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_tv_money");
				TextView needvalue_tv = (TextView) convertView.findViewById(needvalue_tv_id);
				HYVeiwAssist.SetAllMarggin(1, needvalue_tv, 130 + 30 + 220, 5, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(needvalue_tv, 200, 65);
				// Price text is the exchange value followed by the ingot word, e.g. 300 shows as
				// 300 with that suffix.
				String value = String.valueOf(info.exchangevalue);
				value = value + "元宝";
				needvalue_tv.setText(value);
				HYVeiwAssist.SetAllTextFontSize(needvalue_tv, 32);

				// 兑换说明
				int explain_tv_id = HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_tv_explain");
				TextView explain_tv = (TextView) convertView.findViewById(explain_tv_id);
				HYVeiwAssist.SetAllMarggin(1, explain_tv, 130 + 30, 70, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(explain_tv, 300, 65);
				String sremain = "剩余数量:";
				// Remaining stock is shown as a label followed by info.remain.
				sremain += String.valueOf(info.remain);
				explain_tv.setText(sremain);
				HYVeiwAssist.SetAllTextFontSize(explain_tv, 28);

				// 兑换按钮
				int exchange_btn_id = HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_btn_excc");
				TextView exchange_btn = (TextView) convertView.findViewById(exchange_btn_id);
				HYVeiwAssist.SetAllMarggin(
						1,
						exchange_btn,
						130 + 30 + 320,
						65,
						0,
						0);
				HYVeiwAssist.SetAllWidthAndHeight(exchange_btn, 140, 62);
				// This first check only needs enough ingots for one unit, and a missing item gets
				// the same message; the full quantity check happens in the dialog.
				exchange_btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						HYExchangeItem goods = HYMatchTicketManage.getInstance().GetItem(position);
						if (goods == null || goods.exchangevalue > HYGlobalset.mPlayerInfo.mnIngot)
						{
							HYInter.ShowMessageCenter("您的元宝不足");
						}
						else
						{
							ShowExchangeNumDialog(position);// 显示兑换话费的兑换数量对话框
						}
					}
				});
			}
			return convertView;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////Other//////////////////////////////////////////

	public class MyDownSourceThread extends Thread
	{
		/**
		 * Each thread downloads one image for one item and writes the result back into that item.
		 */
		String          sourceurl = "";
		HYExchangeItem        info;

		public MyDownSourceThread(String url, HYExchangeItem item)
		{
			sourceurl = url;
			info = item;
		}

		/**
		 * Runs off the main thread; the item fields are written here and the list is redrawn only
		 * through the handler message.
		 */
		public void run()
		{
			Bitmap bitmap = getHttpBitmap(sourceurl);

			// 图片下载的结果保存在ITEM的对象中
			info.pBitmap = bitmap;
			info.mnGetBitMapState = 2;// 下载完毕

			// 通知
			Message message = new Message();
			message.what = 0;
			// Message 0 redraws the list only if tab 3 is still showing.
			mhandler.sendMessage(message);
		}

		/**
		 * Any exception during connect or read is logged and null is returned.
		 */
		public Bitmap getHttpBitmap(String url)
		{
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try
			{
				Log.d(TAG, url);

				myFileUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				// 设置超时间为0
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream returns null for data it cannot decode instead of throwing, so that
				// case also yields null.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();

				Log.i(TAG, "获取图片成功");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.i(TAG, "获取图片异常");
			}
			return bitmap;
		}
	}

	/**
	 * Recalculates the coin figure on every edit of the amount field it is attached to; mType
	 * selects the conversion.
	 */
	public class MyTextWatcher implements TextWatcher
	{
		int mType = 0;// 1.金币兑换金币2.积分兑换金币

		public MyTextWatcher(int type)
		{
			mType = type;
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			int num = 0;
			if (s.length() > 0)
			{
				// Empty text counts as 0.
				num = Amount(s.toString());
			}

			if (mType == 1)
			{// 金币转换成金币
				// The product is computed in long, e.g. 25 ingots at rate 100 shows 2500.
				coinnum_digital_tv.setText(String.valueOf((long) num * mnGoldToCoinRate));
			}
			else if (mType == 2)
			{
				// Truncating division by 10, e.g. 127 points shows 12, matching the 120 points the
				// exchange button sends after rounding.
				coinnum_digital_tv.setText(String.valueOf(num / 10));
			}
		}
	}

}
