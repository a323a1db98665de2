/*
 * Shows a leaderboard screen with three tabs (all, month, week), each of which asks the server for
 * one board through HYNetSend. onCreate builds and sizes every view by looking up resource ids by
 * name at run time, then registers the activity with HYCallBackCenter. Selecting the first tab
 * during setup sends the first request. NotifiUpdateRankInfo posts a message, and the handler then
 * refreshes the list and the player's own row from whatever HYRankManage holds at that moment. The
 * list adapter keeps no rows of its own and reads the count and items from the HYRankManage
 * singleton on every call.
 */
package com.welvavia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

public class HYRankDialog extends Activity {

	static final String TAG= "HYRankDialog";
	

	private TextView title;
	
	/**
	 * Set in InitSurface and used by the adapter for inflating rows and resolving resource ids, so
	 * rows can only be built after InitSurface has run.
	 */
	private Context mContext = null;
	
	Button rankall_btn;
	Button rankmonth_btn;
	Button rankweek_btn;
	
	
	ListView mListView;
	ChildinfoPartnerAdapter madapter;
	/**
	 * Selected tab: 0 means none, 1 all, 2 month, 3 week; the ShowRank methods compare against it
	 * to skip repeat requests.
	 */
	int mnCurrIndex;
	
	private TextView mMyRanknum_tv;
	private TextView mMyNick_tv;
	private TextView mMyScore_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		InitSurface();
		
		
		// Registered only after InitSurface, so the views and adapter that NotifiUpdateRankInfo's
		// handler touches already exist when the registration becomes visible.
		HYCallBackCenter.SetRankActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left by the back key or destroyed by the system, not only by Close; a newer rank
		// screen's registration is kept.
		if (HYCallBackCenter.pRankDialog == this)
			HYCallBackCenter.SetRankActivity(null);
	}
	
	
	public void InitSurface()
	{
		
		mContext = this;
		
		// Resources are looked up by name at run time, so a renamed layout or id finds no view;
		// only the two relative layouts are checked for null before use.
		int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_rank");
		setContentView(layoutid);
		
		
		int relativelayout_id = HYMResource.getIdByName(this, "id", "hy_rank_relativelayout");
		RelativeLayout relativelayout = (RelativeLayout)findViewById(relativelayout_id);
		if(relativelayout!=null)
		{
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 660, 960);
		}

		int title_id = HYMResource.getIdByName(this, "id", "hy_rank_tv_title");
		TextView title = (TextView)findViewById(title_id);
		HYVeiwAssist.SetAllTextFontSize(title, 42);
		
		
		int close_btn_id = HYMResource.getIdByName(this, "id", "hy_rank_btn_close");
		Button close_btn = (Button)findViewById(close_btn_id);
		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 60, 60);
		close_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Close();

			}
		});
		
	
		// Sizes shared by the three tab buttons. With width 180, the left margins 60, 240 and 420
		// place the buttons edge to edge: 60+180=240 and 240+180=420. The last one ends at 600,
		// inside the 660-wide root layout.
		int btnW = 180;
		int btnH = 76;
		float textsize = 36;
		int btnLeftPading = 60;
		
		int rankall_btn_id = HYMResource.getIdByName(mContext, "id", "hy_rank_btn_rankall");
		rankall_btn = (Button)findViewById(rankall_btn_id);
		HYVeiwAssist.SetAllMarggin(1, rankall_btn, btnLeftPading, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rankall_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(rankall_btn, textsize);
		rankall_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowRank_All();
			}
		});
		
		int rankmonth_btn_id = HYMResource.getIdByName(mContext, "id", "hy_rank_btn_rankmonth");
		rankmonth_btn = (Button)findViewById(rankmonth_btn_id);
		HYVeiwAssist.SetAllMarggin(1, rankmonth_btn, 240, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rankmonth_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(rankmonth_btn, textsize);
		rankmonth_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowRank_Month();
			}
		});

		int rankweek_btn_id = HYMResource.getIdByName(mContext, "id", "hy_rank_btn_rankweek");
		rankweek_btn = (Button)findViewById(rankweek_btn_id);
		HYVeiwAssist.SetAllMarggin(1, rankweek_btn, 420, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rankweek_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(rankweek_btn, textsize);
		rankweek_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowRank_Week();
			}
		});

		int bottom_relativelayout_id = HYMResource.getIdByName(mContext, "id", "hy_rank_relativelayout_bottom");
		RelativeLayout bottom_relativelayout = (RelativeLayout)findViewById(bottom_relativelayout_id);
		if(bottom_relativelayout!=null)
		{
			HYVeiwAssist.SetAllMarggin(1, bottom_relativelayout, 40, 160, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(bottom_relativelayout, 580, 765);
			
		}

		//排名
		int ranknum_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_tv_rank");
		TextView ranknum_tv = (TextView)findViewById(ranknum_tv_id);
		HYVeiwAssist.SetAllMarggin(1, ranknum_tv, 30, 173, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(ranknum_tv, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(ranknum_tv, 36);
		
		//昵称
		int nick_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_tv_nick");
		TextView nick_tv = (TextView)findViewById(nick_tv_id);
		HYVeiwAssist.SetAllMarggin(1, nick_tv, 240, 173, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(nick_tv, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(nick_tv, 36);
		
		//经验
		int exp_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_tv_exp");
		TextView exp_tv = (TextView)findViewById(exp_tv_id);
		HYVeiwAssist.SetAllMarggin(1, exp_tv, 440, 173, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(exp_tv, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(exp_tv, 36);
		
		//ListView
		int rank_lv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_listView");
		mListView = (ListView)findViewById(rank_lv_id);
		// The list starts at 240 and is 600 tall, so it ends at 840. The player's own row at 857
		// therefore sits below it without overlap.
		HYVeiwAssist.SetAllMarggin(1, mListView, 40, 240, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mListView, 580, 600);
		
		
		// The adapter is attached while HYRankManage may still hold a board from an earlier visit,
		// since the singleton outlives this activity; those rows show until the next refresh.
		madapter = new ChildinfoPartnerAdapter();
		mListView.setAdapter(madapter);

		
		int mMyRanknum_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_tv_myrank");
		mMyRanknum_tv = (TextView)findViewById(mMyRanknum_tv_id);
		HYVeiwAssist.SetAllMarggin(1, mMyRanknum_tv, 90, 857, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(mMyRanknum_tv, 32);
		
		int mMyNick_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_tv_mynick");
		mMyNick_tv = (TextView)findViewById(mMyNick_tv_id);
		HYVeiwAssist.SetAllMarggin(1, mMyNick_tv, 200, 857, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mMyNick_tv, 240, 62);
		HYVeiwAssist.SetAllTextFontSize(mMyNick_tv, 32);
		
		int mMyScore_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_tv_myexp");
		mMyScore_tv = (TextView)findViewById(mMyScore_tv_id);
		HYVeiwAssist.SetAllMarggin(1, mMyScore_tv, 400, 857, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mMyScore_tv, 240, 62);
		HYVeiwAssist.SetAllTextFontSize(mMyScore_tv, 32);
		
		//初始化显示全民榜
		mnCurrIndex = 0;
		ShowRank_All();
	}
	
	/**
	 * Gives the selected tab background bg2 with text #996633 and the other two bg1 with white
	 * text. An index outside 1..3 leaves all three buttons unchanged.
	 */
	private void SetSelectedButtonState(){
		int btn_bg_id1 = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg1");
		int btn_bg_id2 = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg2");
		
		if(mnCurrIndex==1)
		{
			rankall_btn.setBackgroundResource(btn_bg_id2);
			rankmonth_btn.setBackgroundResource(btn_bg_id1);
			rankweek_btn.setBackgroundResource(btn_bg_id1);
			
			rankall_btn.setTextColor(Color.parseColor("#996633"));
			rankmonth_btn.setTextColor(Color.parseColor("#ffffff"));
			rankweek_btn.setTextColor(Color.parseColor("#ffffff"));
		}
		else if(mnCurrIndex==2)
		{
			rankall_btn.setBackgroundResource(btn_bg_id1);
			rankmonth_btn.setBackgroundResource(btn_bg_id2);
			rankweek_btn.setBackgroundResource(btn_bg_id1);
			
			rankall_btn.setTextColor(Color.parseColor("#ffffff"));
			rankmonth_btn.setTextColor(Color.parseColor("#996633"));
			rankweek_btn.setTextColor(Color.parseColor("#ffffff"));
		}
		else if(mnCurrIndex==3)
		{
			rankall_btn.setBackgroundResource(btn_bg_id1);
			rankmonth_btn.setBackgroundResource(btn_bg_id1);
			rankweek_btn.setBackgroundResource(btn_bg_id2);
			
			rankall_btn.setTextColor(Color.parseColor("#ffffff"));
			rankmonth_btn.setTextColor(Color.parseColor("#ffffff"));
			rankweek_btn.setTextColor(Color.parseColor("#996633"));
		}
	}
	
	private void ShowRank_All(){
		// Tapping the tab that is already selected sends no new request and leaves the list as it
		// is.
		if(mnCurrIndex!=1){
			mnCurrIndex = 1;
			SetSelectedButtonState();

			// Board type 0 goes with the all tab; the month and week tabs send 1 and 2.
			HYNetSend.getInstance().Send_GetRank(0);
		}
	}
	private void ShowRank_Month(){
		if(mnCurrIndex!=2){
			mnCurrIndex = 2;
			SetSelectedButtonState();

			HYNetSend.getInstance().Send_GetRank(1);
		}
	}
	private void ShowRank_Week(){
		if(mnCurrIndex!=3){
			mnCurrIndex = 3;
			SetSelectedButtonState();

			HYNetSend.getInstance().Send_GetRank(2);
		}
	}
	
	public void Close() {

		if(timer!=null)
		{
			timer.cancel();
		}
		
		// After finish the registration is cleared at once, rather than waiting for onDestroy, so
		// that path matters only when the activity is left by other means.
		finish();
		HYCallBackCenter.SetRankActivity(null);
	}
	
	private final int UPDATE_RANKINFO = 1;
	/**
	 * Built in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * constructing the activity, the main thread. View updates posted through it therefore run
	 * there.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				// 更新排行信息
				case UPDATE_RANKINFO:{
					int ranknum = HYRankManage.GetInstance().GetRankNum();
					// The list follows every board, an empty one too; with an empty board the
					// player's own rank, score and nickname keep their previous text.
					Log.i(TAG, ">> 更改适配器");
					madapter.notifyDataSetChanged();
					if(ranknum>0)
					{
						int rank = HYRankManage.GetInstance().GetMyRankNum();
						mMyRanknum_tv.setText(String.valueOf(rank));
						long rankscore = HYRankManage.GetInstance().GetMyRankScore();
						mMyScore_tv.setText(String.valueOf(rankscore));
						mMyNick_tv.setText(HYGlobalset.mPlayerInfo.msNickName);
						
					}
				}
				break;

			}

		}
	};  
	private Timer timer  ;
	public void NotifiUpdateRankInfo()
	{
		// The message carries no data; the handler reads the current counts and scores from
		// HYRankManage when it runs, not when this is called.
		Message message = new Message();  
		message.what = UPDATE_RANKINFO;  
		mhandler.sendMessage(message);
	}
	
	 /**
     * 对象集合适配器
     */
    private class ChildinfoPartnerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			// Read live each time, so the list length always follows the shared count at the
			// moment the list lays out or is notified.
			return HYRankManage.GetInstance().GetRankNum();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any position at or past the count; getView then leaves that row's
			// contents as they were.
			return HYRankManage.GetInstance().GetItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HYRankManage.HYRankPlayer info = (HYRankManage.HYRankPlayer)getItem(position);
			// A recycled row is reused as is, so every field set below must be set on each call or
			// it keeps the previous row's value.
			if (convertView == null) {
				LayoutInflater factory = LayoutInflater.from(mContext);
				
				int childitem_layout_id = HYMResource.getIdByName(mContext, "layout", "haiyue_rank_item");
				convertView = factory.inflate(childitem_layout_id, null);
			}

			//设置背景色
			int relativelayout_id = HYMResource.getIdByName(mContext, "id", "hy_rank_item_relative");
			RelativeLayout relativelayout = (RelativeLayout)convertView.findViewById(relativelayout_id);
			if(relativelayout!=null)
			{
				HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 580, 62);
				
				if(info!=null)
				{
					// Row stripes alternate by position: position 0 uses brown_sheng, 1
					// brown_qian, 2 brown_sheng again.
					if(position%2==0)
					{
						int color_brown_sheng_id = HYMResource.getIdByName(mContext, "color", "brown_sheng");
						relativelayout.setBackgroundResource(color_brown_sheng_id);
					}else{
						int color_brown_qian_id = HYMResource.getIdByName(mContext, "color", "brown_qian");
						relativelayout.setBackgroundResource(color_brown_qian_id);
					}
				}
			}
			
			if(info!=null)
			{
				//设置名次的背景图
				int iv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_item_iv_bg");
				ImageView img = (ImageView)convertView.findViewById(iv_id);
				HYVeiwAssist.SetAllMarggin(1, img, 30, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(img, 62, 62);
			
				// The top three get a medal image instead of a number: rank 1 uses hy_rank_num1,
				// rank 2 hy_rank_num2, rank 3 hy_rank_num3. Rank 4 and beyond hide the image and
				// show the number.
				if(info.mnRank<=3)
				{
					if(info.mnRank==1)
					{
						int hy_rank_num1_id = HYMResource.getIdByName(mContext, "drawable", "hy_rank_num1");
						img.setBackgroundResource(hy_rank_num1_id);
					}
					else if(info.mnRank==2){
						int hy_rank_num2_id = HYMResource.getIdByName(mContext, "drawable", "hy_rank_num2");
						img.setBackgroundResource(hy_rank_num2_id);
					}
					else if(info.mnRank==3){
						int hy_rank_num3_id = HYMResource.getIdByName(mContext, "drawable", "hy_rank_num3");
						img.setBackgroundResource(hy_rank_num3_id);
					}
					img.setVisibility(View.VISIBLE);
				}else{
					// INVISIBLE rather than GONE keeps the image's space, so the columns of
					// lower-ranked rows stay aligned with the top three.
					img.setVisibility(View.INVISIBLE);
				}
				
				float textsize = 28;
				//设置名次
				int ranknum_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_item_tv_ranknum");
				TextView ranknum_tv = (TextView)convertView.findViewById(ranknum_tv_id);
				HYVeiwAssist.SetAllMarggin(1, ranknum_tv, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(ranknum_tv, 120, 62);
				HYVeiwAssist.SetAllTextFontSize(ranknum_tv, textsize);
				ranknum_tv.setText(String.valueOf(info.mnRank));
				// The number text is still set above even when hidden, so a recycled view shows
				// the right value once it becomes visible again.
				if(info.mnRank<=3)
				{
					ranknum_tv.setVisibility(View.INVISIBLE);
				}else{
					ranknum_tv.setVisibility(View.VISIBLE);
				}

				//设置昵称
				int nick_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_item_tv_nick");
				TextView nick_tv = (TextView)convertView.findViewById(nick_tv_id);
				HYVeiwAssist.SetAllMarggin(1, nick_tv, 160, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(nick_tv, 240, 62);
				nick_tv.setText(info.msNick);
				HYVeiwAssist.SetAllTextFontSize(nick_tv, textsize);

				//设置经验
				int exp_tv_id = HYMResource.getIdByName(mContext, "id", "hy_rank_item_tv_exp");
				TextView exp_tv = (TextView)convertView.findViewById(exp_tv_id);
				HYVeiwAssist.SetAllMarggin(1, exp_tv, 370, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(exp_tv, 240, 62);
				// The score is shown as a plain decimal long, for example 12500 displays as
				// "12500", with no grouping.
				exp_tv.setText(String.valueOf( info.mlRankScore));
				HYVeiwAssist.SetAllTextFontSize(exp_tv, textsize);
			}
			return convertView;
		}

    }
	
}
