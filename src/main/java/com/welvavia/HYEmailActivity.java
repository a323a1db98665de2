/*
 * Shows a paged mail list whose data, current tab, page index and per-row selection flags all live
 * in the HYEmailManage singleton. onCreate clears the manager, then InitSurface sizes every view
 * through HYVeiwAssist and wires the buttons; its final ShowEmail_All triggers the first fetch.
 * The activity registers itself with HYCallBackCenter while alive. NotifiUpdateEmails posts
 * message 0 to mhandler, which redraws the count label, the page label and the adapter on the
 * thread that owns mhandler. Selection, deletion and paging call into the manager, and the adapter
 * reads rows back from it by position.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ResourceAsColor")
public class HYEmailActivity extends Activity {
	
	static final String TAG = "HYEmailActivity";
	ListView mListView;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taps outside the window do not finish the activity; only the close button does.
		this.setFinishOnTouchOutside(false);
		// Must run before InitSurface, because InitSurface ends by fetching mails into the
		// manager.
		HYEmailManage.GetInstance().ClearEmail();
		InitSurface();
		
		// Cleared again in onDestroy, so a destroyed activity is no longer registered.
		HYCallBackCenter.SetHYEmailActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HYCallBackCenter.SetHYEmailActivity(null);
	}
	
	/**
	 * Tab 1 is all mail and 2 is unread; the starting value 0 lets the first ShowEmail_All pass
	 * its guard.
	 */
	int mnCurrTab = 0;
	
	void InitSurface()
	{
		setContentView(R.layout.haiyue_email_activity);
		
		RelativeLayout relativelayout = null;
		relativelayout = (RelativeLayout) findViewById(R.id.hy_email_relativelayout);
		if(null != relativelayout)
		{
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 680, 980);			
		}
		
		Button close_btn;
		close_btn = (Button) findViewById(R.id.hy_email_btn_close);			
		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);
		close_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				HYEmailActivity.this.finish();
			}
			 
		});
		
		relativelayout = (RelativeLayout) findViewById(R.id.hy_email_relativelayout2);
		if(null != relativelayout)
		{
			HYVeiwAssist.SetAllMarggin(1, relativelayout, 0, 20, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 660, 960);			
		}
		ImageView titlebg_iv  = (ImageView) findViewById(R.id.hy_email_iv_titlebg);
		HYVeiwAssist.SetAllMarggin(1, titlebg_iv, 10, 0, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(titlebg_iv, 640, 100);
		ImageView title_iv  = (ImageView) findViewById(R.id.hy_email_iv_title);
		HYVeiwAssist.SetAllMarggin(1, title_iv, 250, 15, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(title_iv, 140, 70);
		
		mListView  = (ListView) findViewById(R.id.hy_email_listView);
		HYVeiwAssist.SetAllMarggin(1, mListView, 30, 220, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mListView, 600, 552);
		
		madapter = new ChildinfoPartnerAdapter();
		mListView.setAdapter(madapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each click builds a new dialog for that position and replaces the reference used
				// by HideDetilRecieveBtn and CloseEmailDetailDialog.
				detaildialog = new HYEmailDetailDialog(HYEmailActivity.this, position);
			}
		});
		
		relativelayout = (RelativeLayout) findViewById(R.id.hy_email_relativelayout_bottom);
		if(null != relativelayout)
		{
			HYVeiwAssist.SetAllMarggin(1, relativelayout, 30, 195, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 600, 640);			
		}
		
		int btnW = 180;
		int btnH = 100;
		float textsize = 36.0f;
		int btnLeftPading = 30;
		int btnTopPading = 110;
		
		allemail_btn = (Button) findViewById(R.id.hy_email_btn_allemail);
		HYVeiwAssist.SetAllMarggin(1, allemail_btn, btnLeftPading, btnTopPading, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(allemail_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(allemail_btn, textsize);
		allemail_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowEmail_All();
			}
		});
		
		notreademail_btn = (Button) findViewById(R.id.hy_email_btn_notreademail);
		HYVeiwAssist.SetAllMarggin(1, notreademail_btn, 210, btnTopPading, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(notreademail_btn, btnW, btnH);
		HYVeiwAssist.SetAllTextFontSize(notreademail_btn, textsize);
		notreademail_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowEmail_NotRead();
			}
		});
		
		// These widgets are looked up by resource name through HYMResource, while the ones above
		// use R ids directly.
		int emailCount_tv_id = HYMResource.getIdByName(this, "id", "hy_email_tv_emailcount");
		emailCount_tv = (TextView) findViewById(emailCount_tv_id);
		HYVeiwAssist.SetAllMarggin(1, emailCount_tv, 440, 130, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(emailCount_tv, 200, 60);
		HYVeiwAssist.SetAllTextFontSize(emailCount_tv, 32.0f);
		
		int selectall_btn_id = HYMResource.getIdByName(this, "id", "hy_email_btn_selectall");
		Button selectall_btn = (Button) findViewById(selectall_btn_id);
		HYVeiwAssist.SetAllMarggin(1, selectall_btn, 50, 860, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(selectall_btn, 140, 60);
		selectall_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SelectAllEmail();
			}
		});
		int del_btn_id = HYMResource.getIdByName(this, "id", "hy_email_btn_del");
		Button del_btn = (Button) findViewById(del_btn_id);
		HYVeiwAssist.SetAllMarggin(1, del_btn, 200, 860, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(del_btn, 140, 60);
		del_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DeleteSelectedEmail();
			}
		});
		
		int lastpage_btn_id = HYMResource.getIdByName(this, "id", "hy_email_btn_lastpage");
		Button lastpage_btn = (Button) findViewById(lastpage_btn_id);
		HYVeiwAssist.SetAllMarggin(1, lastpage_btn, 370, 865, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(lastpage_btn, 60, 50);
		lastpage_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				LastPage();
			}
		});
		
		int nextpage_btn_id = HYMResource.getIdByName(this, "id", "hy_email_btn_nextpage");
		Button nextpage_btn = (Button) findViewById(nextpage_btn_id);
		HYVeiwAssist.SetAllMarggin(1, nextpage_btn, 520, 865, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(nextpage_btn, 60, 50);
		nextpage_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NextPage();
			}
		});
		
		int pageForPage_tv_id = HYMResource.getIdByName(this, "id", "hy_email_tv_pageforpage");
		pageForPage_tv = (TextView) findViewById(pageForPage_tv_id);
		HYVeiwAssist.SetAllMarggin(1, pageForPage_tv, 370, 865, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(pageForPage_tv, 200, 80);
		HYVeiwAssist.SetAllTextFontSize(pageForPage_tv, 32.0f);
		
		// Selects the all-mail tab, which starts the first fetch.
		ShowEmail_All();
	}
	
	private Button allemail_btn;
	private Button notreademail_btn;
	
	private TextView emailCount_tv;
	private TextView pageForPage_tv;
	
	private void ShowEmail_All()
	{
		// Clicking the tab that is already active does nothing, so it does not fetch again;
		// otherwise the tab and page 0 are stored before the fetch so the manager requests the
		// right set.
		if(mnCurrTab != 1)
		{
			mnCurrTab = 1;
			HYEmailManage.GetInstance().SetCurrTab(mnCurrTab);
			HYEmailManage.GetInstance().SetCurrPageIndex(0);
			SetSelectedButtonState();
			HYEmailManage.GetInstance().ToGetEmails();
		}
	}
	
	private void ShowEmail_NotRead()
	{
		if(mnCurrTab != 2)
		{
			mnCurrTab = 2;
			HYEmailManage.GetInstance().SetCurrTab(mnCurrTab);
			HYEmailManage.GetInstance().SetCurrPageIndex(0);
			SetSelectedButtonState();
			HYEmailManage.GetInstance().ToGetEmails();
		}
	}
	
	private boolean mbStateSelectAll = false;
	/**
	 * Toggles between marking every visible row selected (flag false to true) and clearing them
	 * (true to false); with first visible position 5 and three children, positions 5, 6 and 7 are
	 * set.
	 */
	private void SelectAllEmail()
	{
		// Only rows that are currently laid out are visited; child i holds the mail at data
		// position getFirstVisiblePosition() + i.
		int num = mListView.getChildCount();
		if(num == 0)
		{
			// With no rows laid out, the toggle state stays as it was.
			return;
		}
		for(int i=0;i<num;i++)
		{
			View viewChild = mListView.getChildAt(i);
			ImageView ivbox = (ImageView)viewChild.findViewById(R.id.hy_email_item_iv_selectbox);
			if(mbStateSelectAll)
			{
				int ivbox_id = HYMResource.getIdByName(this, "drawable", "hy_email_item_selectbox");
				ivbox.setImageResource(ivbox_id);
				HYEmailManage.GetInstance().SetSelectedFlag(mListView.getFirstVisiblePosition() + i, !mbStateSelectAll);
			}else
			{
				int ivbox_id = HYMResource.getIdByName(this, "drawable", "hy_email_item_selecthook");
				ivbox.setImageResource(ivbox_id);
			}
			HYEmailManage.GetInstance().SetSelectedFlag(mListView.getFirstVisiblePosition() + i, !mbStateSelectAll);
		}
		mbStateSelectAll = !mbStateSelectAll;
	}
	
	private void DeleteSelectedEmail()
	{
		// If any selected mail still holds unclaimed items, the user must confirm first; otherwise
		// deletion runs at once.
		boolean bHaveNoReceive = HYEmailManage.GetInstance().IsHaveNoReceiveEmailInSelectedEmail();
		if(bHaveNoReceive)
		{
			ShowDelCheckDialog();
		}
		else
		{
			HYEmailManage.GetInstance().DelSelectedEmails();
		}
	}
	
	private void ShowDelCheckDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("有末领取的物品，是否确认删除？");
		// Cancelling only closes the dialog; only the positive button deletes.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				HYEmailManage.GetInstance().DelSelectedEmails();
			}
		});
		
		builder.show();
	}
	
	private void LastPage()
	{
		// A select-all still active is undone first, clearing the visible rows' flags and
		// resetting mbStateSelectAll before the page changes.
		if(mbStateSelectAll)
		{
			SelectAllEmail();
		}
		HYEmailManage.GetInstance().GetLastPage();
	}
	
	private void NextPage()
	{
		if(mbStateSelectAll)
		{
			SelectAllEmail();
		}
		HYEmailManage.GetInstance().GetNextPage();
	}
	
	private void SetSelectedButtonState()
	{
		int emali_btn_bg1_id = HYMResource.getIdByName(this, "drawable", "hy_usercenter_btn_bg1");
		int emali_btn_bg2_id = HYMResource.getIdByName(this, "drawable", "hy_usercenter_btn_bg2");
		
		// The active tab gets the bg1 drawable and the other gets bg2; tab 0 leaves both
		// backgrounds alone.
		if (mnCurrTab == 1)
		{
			allemail_btn.setBackgroundResource(R.drawable.hy_emali_allemali_btnbg1);
			notreademail_btn.setBackgroundResource(R.drawable.hy_emali_noread_btnbg2);
		}
		else if(mnCurrTab == 2)
		{
			allemail_btn.setBackgroundResource(R.drawable.hy_emali_allemali_btnbg2);
			notreademail_btn.setBackgroundResource(R.drawable.hy_emali_noread_btnbg1);
		}
	}
	
	ChildinfoPartnerAdapter madapter;

	private class ChildinfoPartnerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes from GetTypeNum, and positions index into the manager's current
			// list.
			return HYEmailManage.GetInstance().GetTypeNum();
		}

		@Override
		public Object getItem(int position) {
			return HYEmailManage.GetInstance().GetItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row root is sized only when a row is inflated; child views are sized again on
			// every bind, including recycled rows.
			if (convertView == null) {
				LayoutInflater factory = LayoutInflater.from(HYEmailActivity.this);
				convertView = factory.inflate(R.layout.haiyue_email_item, null);
				RelativeLayout relativelayout = (RelativeLayout) convertView.findViewById(R.id.hy_email_item_relative);
				if(null != relativelayout)
				{
					HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
					HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 600, 70);			
				}
			}
			
			HYEmailManage.HYEmail info = (HYEmailManage.HYEmail) getItem(position);
			// A null item returns the row without binding any field.
			if (info != null) {
				int iv_id = HYMResource.getIdByName(getApplication(), "id", "hy_email_item_iv_emailflag");
				ImageView img = (ImageView) convertView.findViewById(iv_id);
				HYVeiwAssist.SetAllMarggin(1, img, 10, 20, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(img, 40, 35);
				// mailreceive above 0 picks the emailtv2 icon, otherwise emailtv1; the text below
				// turns red only when it is exactly 0 and black otherwise.
				if(info.mailreceive > 0)
					img.setBackgroundResource(R.drawable.hy_email_item_emailtv2);
				else
					img.setBackgroundResource(R.drawable.hy_email_item_emailtv1);
				
				float textsize = 24.0f;
				TextView tv;
				int sendperson_tv_id = HYMResource.getIdByName(getApplication(), "id", "hy_email_item_tv_sendperson");
				tv = (TextView) convertView.findViewById(sendperson_tv_id);
				HYVeiwAssist.SetAllMarggin(1, tv, 60, 15, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(tv, 160, 70);
				tv.setText(info.fromname);
				if(info.mailreceive == 0)
					tv.setTextColor(Color.parseColor("#ff0033"));
				else
					tv.setTextColor(Color.parseColor("#000000"));
				HYVeiwAssist.SetAllTextFontSize(tv, textsize);
				
				int main_tv_id = HYMResource.getIdByName(getApplication(), "id", "hy_email_item_tv_main");
				tv = (TextView) convertView.findViewById(main_tv_id);
				HYVeiwAssist.SetAllMarggin(1, tv, 160, 15, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(tv, 310, 70);
				// Newlines are stripped so the subject keeps to the row's one line.
				tv.setText(info.mailsubject.replace("\n", ""));
				if(info.mailreceive == 0)
					tv.setTextColor(Color.parseColor("#ff0033"));
				else
					tv.setTextColor(Color.parseColor("#000000"));
				HYVeiwAssist.SetAllTextFontSize(tv, textsize);
				
				int sendtime_tv_id = HYMResource.getIdByName(getApplication(), "id", "hy_email_item_tv_sendtime");
				TextView sendtime_tv= (TextView) convertView.findViewById(sendtime_tv_id);
				HYVeiwAssist.SetAllMarggin(1, sendtime_tv, 430, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(sendtime_tv, 140, 70);
				HYVeiwAssist.SetAllTextFontSize(sendtime_tv, textsize);
				// Takes characters 5-6 and 8-9 of create_time, so a month field "04" and day field
				// "09" show as "4/9"; a string shorter than 10 characters throws here.
				String sMonth = info.create_time.substring(5, 7);
				String sDate = info.create_time.substring(8, 10);
				if(sMonth.startsWith("0"))
				{
					sMonth = sMonth.substring(1);
				}
				if(sDate.startsWith("0"))
				{
					sDate = sDate.substring(1);
				}
				sendtime_tv.setText(sMonth + "/" + sDate);
				
				int selectbox_iv_id = HYMResource.getIdByName(getApplication(), "id", "hy_email_item_iv_selectbox");
				ImageView selectbox_iv = (ImageView) convertView.findViewById(selectbox_iv_id);
				
				HYVeiwAssist.SetAllMarggin(1, selectbox_iv, 535, 8, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(selectbox_iv, 52, 50);
				// A recycled row shows the stored selection flag of the mail it now holds.
				selectbox_iv.setImageResource(HYEmailManage.GetInstance().IsSelected(position) ? R.drawable.hy_email_item_selecthook : R.drawable.hy_email_item_selectbox);
				// The listener keeps the bound position and flips both the stored flag and the
				// image, so the list and HYEmailManage stay in step.
				selectbox_iv.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						if(HYEmailManage.GetInstance().IsSelected(position))
						{
							((ImageView)view).setImageResource(R.drawable.hy_email_item_selectbox);
							HYEmailManage.GetInstance().SetSelectedFlag(position, false);
						}
						else
						{
							((ImageView)view).setImageResource(R.drawable.hy_email_item_selecthook);
							HYEmailManage.GetInstance().SetSelectedFlag(position, true);
						}
					}
				});	
				
				int line_tv_id = HYMResource.getIdByName(getApplication(), "id", "hy_email_item_tv_line");
				TextView line_tv= (TextView) convertView.findViewById(line_tv_id);
				HYVeiwAssist.SetAllMarggin(1, line_tv, 10, 68, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(line_tv, 580, 2);
			}
			return convertView;
		}
	}
	
	/**
	 * Message 0 refreshes the labels and list; message 1 is received but changes nothing.
	 */
	Handler mhandler = new Handler(){
	    public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int num = HYEmailManage.GetInstance().GetEmailCount();
				String svalue = "共";
				svalue += String.valueOf(num);
				svalue += "封";
				emailCount_tv.setText(svalue);
				
				int pagecount = HYEmailManage.GetInstance().GetPageCount();
				// The page count is shown as at least 1, and the zero-based index is shown plus
				// one, so an empty list reads "1/1" and index 2 of 5 reads "3/5".
				if(pagecount < 1)
					pagecount = 1;
				int pageindex = HYEmailManage.GetInstance().GetCurrPageIndex();
				String svalue2 = String.valueOf(pageindex + 1);
				svalue2 += "/";
				svalue2 += String.valueOf(pagecount);
				pageForPage_tv.setText(svalue2);
				madapter.notifyDataSetChanged();
				break;
			case 1:
				break;
			}
	    }	
    };
    
    /**
     * Posting through mhandler moves the view updates onto the thread that owns mhandler rather
     * than the caller's thread.
     */
    void NotifiUpdateEmails()
    {
		Message message = new Message();
		message.what = 0;
		mhandler.sendMessage(message);
    }
    
    void NotifiUpdatePlayerPrize()
    {
		Message message = new Message();
		message.what = 1;
		mhandler.sendMessage(message);
    }
    
    private HYEmailDetailDialog detaildialog = null;
    /**
     * Does nothing until a row has been clicked and a detail dialog created.
     */
    public void HideDetilRecieveBtn()
    {
    	if(detaildialog != null)
    		detaildialog.HideRecieveBtn();
    }
    public void CloseEmailDetailDialog()
    {
    	if(detaildialog != null)
    		detaildialog.Close();
    }
}
