/*
 * Runs a player account screen with three tabs (base info, phone binding, password change), each
 * inflated on demand into one container and swapped out when its tab button is pressed.
 * mnCurrIndex records which tab is shown. It decides the tab button backgrounds, which form the
 * shared save button submits, and whether a balance refresh touches the labels. Submissions check
 * the form locally and hand the values to HYNetSend. Requests from other code come in through the
 * public NotifyUpdatePlayerScore and ChangeGetVerifiCodeState methods and go through the mhandler
 * Handler, so UI changes run on its thread. A Timer drives the 60-second countdown on the
 * verification-code button.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class HYUserCenter extends Activity{
	static final String TAG = "HYUserCenter";
	
	Button baseinfo_btn;
	Button bindtel_btn;
	Button changepwd_btn;
	
	/**
	 * The tab view now attached to mMainViewGroup; it is removed before the next tab is added, so
	 * the container holds one tab at a time.
	 */
	View mCurrView;
	
	/**
	 * Index of the tab on screen: 0 before any tab is built, then 1 base info, 2 bind phone, 3
	 * change password. Each Show method rebuilds only when this differs, so starting at 0 means
	 * the first call always builds its tab.
	 */
	int mnCurrIndex;
	
	ViewGroup mMainViewGroup;
	private Context mContext;

	
	

	@SuppressLint("NewApi")
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the activity open when the user touches outside its window; only the close button
		// finishes it.
		setFinishOnTouchOutside(false);
		
		mCurrView = null;
		mnCurrIndex = 0;
		
		mContext = this;
		
		// Registers this instance with HYCallBackCenter; onDestroy sets it back to null, so the
		// registration ends with the activity.
		HYCallBackCenter.SetHYUserCenterActivity(this);

		// Tab to open first, taken from the HY_UC_SHOWINDEX extra. A missing extra gives 1, and
		// any value outside 1 to 3 is also reset to 1, so for example 5 opens the base info tab.
		int needshowindex = this.getIntent().getIntExtra("HY_UC_SHOWINDEX", 1);
		
		if( needshowindex < 1 || needshowindex > 3 )
			needshowindex = 1;
		
		Log.i(TAG, "111");
		
		// The root layout is looked up by name through HYMResource rather than through R.
		int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_usercenter");
		
		 LinearLayout contentview = (LinearLayout) LayoutInflater.from(this).inflate(layoutid, null);
		 
		 setContentView(contentview);
		 
		 // Each Show method adds its tab to this container, so this view must exist in the layout.
		 mMainViewGroup = (ViewGroup)findViewById(R.id.hy_usercenter_relativelayout);
		 if( mMainViewGroup != null )
		 {
			 HYVeiwAssist.SetAllMarggin(0, mMainViewGroup, 0, 0, 0, 0);
			 // Fixed sizes such as 680 by 980 are passed to HYVeiwAssist together with the
			 // margins; every widget below is sized the same way.
			 HYVeiwAssist.SetAllWidthAndHeight(mMainViewGroup, 680, 980);
		 }
		 
		 Button close_btn = (Button)findViewById(R.id.hy_usercenter_btn_close);
		 HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);
		 close_btn.setOnClickListener(new View.OnClickListener() 
		 {			
			@Override
			public void onClick(View v) {
				HYUserCenter.this.finish();
			}
		});

		RelativeLayout relativelayout2 = (RelativeLayout)findViewById(R.id.hy_usercenter_relativelayout2);
		 if( relativelayout2 != null )
		 {
			 HYVeiwAssist.SetAllMarggin(1, relativelayout2, 0, 20, 0, 0);
			 HYVeiwAssist.SetAllWidthAndHeight(relativelayout2, 660, 960);
		 }
		 
		 ImageView titlebg_iv = (ImageView)findViewById(R.id.hy_usercenter_iv_titlebg);
		 HYVeiwAssist.SetAllMarggin(1, titlebg_iv, 10, 0, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(titlebg_iv, 640, 100);
		 
		 ImageView title_iv = (ImageView)findViewById(R.id.hy_usercenter_iv_title);
		 HYVeiwAssist.SetAllMarggin(1, title_iv, 220, 15, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(title_iv, 220, 70);		 


		 RelativeLayout bottom_relativelayout = (RelativeLayout)findViewById(R.id.hy_us_relativelayout_bottom);
		 if( bottom_relativelayout != null )
		 {
			 HYVeiwAssist.SetAllMarggin(1, bottom_relativelayout, 40, 200, 0, 0);
			 HYVeiwAssist.SetAllWidthAndHeight(bottom_relativelayout, 580, 640);
		 }
		
		 // Shared size and text values for the three tab buttons, which sit in one row at left
		 // offsets 60, 240 and 420, each 180 wide.
		 int btnW = 180;
		 int btnH = 110;
		 float textsize = 36;
		 int btnLeftPading = 60;

		 int baseinfo_btn_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_btn_baseinfo");
		 baseinfo_btn = (Button) findViewById(baseinfo_btn_id);
		 HYVeiwAssist.SetAllMarggin(1, baseinfo_btn, btnLeftPading, 100, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(baseinfo_btn, btnW, btnH);
		 HYVeiwAssist.SetAllTextFontSize(baseinfo_btn, textsize);
		 baseinfo_btn.setOnClickListener(new View.OnClickListener() 
		 {			
			@Override
			public void onClick(View v) {
				ShowBaseInfo();
			}
		});

		 int bindtel_btn_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_btn_bindtel");
		 bindtel_btn = (Button) findViewById(bindtel_btn_id);
		 HYVeiwAssist.SetAllMarggin(1, bindtel_btn, 240, 100, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(bindtel_btn, btnW, btnH);
		 HYVeiwAssist.SetAllTextFontSize(bindtel_btn, textsize);
		 bindtel_btn.setOnClickListener(new View.OnClickListener() 
		 {			
			@Override
			public void onClick(View v) {
				ShowBindTel();
			}
		});

		 int changepwd_btn_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_btn_changepwd");
		 changepwd_btn = (Button) findViewById(changepwd_btn_id);
		 HYVeiwAssist.SetAllMarggin(1, changepwd_btn, 420, 100, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(changepwd_btn, btnW, btnH);
		 HYVeiwAssist.SetAllTextFontSize(changepwd_btn, textsize);
		 changepwd_btn.setOnClickListener(new View.OnClickListener() 
		 {			
			@Override
			public void onClick(View v) {
				ShowChangePwd();
			}
		});
		 
		 // One save button serves all tabs. Its click dispatches on mnCurrIndex, so it submits
		 // whichever form is shown and does nothing while the index is still 0.
		 Button save_btn = (Button)findViewById(R.id.hy_center_btn_save);
		 HYVeiwAssist.SetAllMarggin(1, save_btn, 230, 850, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(save_btn, 180, 68);
		 save_btn.setOnClickListener(new View.OnClickListener() 
		 {			
			@Override
			public void onClick(View v) 
			{
				if( mnCurrIndex == 1 )
					SaveChangeBaseinfo();
				else if( mnCurrIndex == 2 )
					toBindTel();
				else if( mnCurrIndex == 3 )
					toChangePwd();
			}
		});
		
		// The first tab is built last, so every tab button field is already assigned when
		// SetSelectedButtonState runs.
		if( needshowindex == 1 )
		{
			ShowBaseInfo();
			
		} else if(  needshowindex == 2 )
		{
			ShowBindTel();
		} else if( needshowindex == 3 )
		{
			ShowChangePwd();
		} else
		{
			ShowBaseInfo();
		}
		Log.i(TAG, "ShowBaseInfo");
	}

	/**
	 * Gives the active tab's button its bg1 background and the other two their bg2 background;
	 * index 0 leaves all three as they are.
	 */
	private void SetSelectedButtonState()
	{
		if( mnCurrIndex == 1 )
		{
			baseinfo_btn.setBackgroundResource(R.drawable.hy_uc_baseinfo_btnbg1);
			bindtel_btn.setBackgroundResource(R.drawable.hy_uc_bindtel_btnbg2);
			changepwd_btn.setBackgroundResource(R.drawable.hy_uc_chpwd_btnbg2);
		} else if( mnCurrIndex == 2 )
		{
			baseinfo_btn.setBackgroundResource(R.drawable.hy_uc_baseinfo_btnbg2);
			bindtel_btn.setBackgroundResource(R.drawable.hy_uc_bindtel_btnbg1);
			changepwd_btn.setBackgroundResource(R.drawable.hy_uc_chpwd_btnbg2);
		} else if(mnCurrIndex == 3)
		{
			baseinfo_btn.setBackgroundResource(R.drawable.hy_uc_baseinfo_btnbg2);
			bindtel_btn.setBackgroundResource(R.drawable.hy_uc_bindtel_btnbg2);
			changepwd_btn.setBackgroundResource(R.drawable.hy_uc_chpwd_btnbg1);
		}
	}
	/**
	 * Posts message 7 instead of touching the labels directly, so the balance labels are refreshed
	 * from HYGlobalset.mPlayerInfo on mhandler's thread and the call can come from any thread.
	 */
	public void NotifyUpdatePlayerScore()
	{
		Message msg = new Message();
		msg.what = 7;
		mhandler.sendMessage(msg);
	}

	/**修改用户信息****************************************************************************************/
	EditText nike_et;
	/**
	 * Widgets of the base info tab. coin_tv, diamonds_tv and ticket_tv stay assigned after the tab
	 * is swapped out, which is why message 7 checks mnCurrIndex first.
	 */
	RadioGroup sex_rg;
	TextView coin_tv;
	TextView diamonds_tv;
	TextView ticket_tv;
	
	/**
	 * Nickname and sex captured by SaveChangeBaseinfo; message 2 passes them on to the native
	 * call.
	 */
	String msNick;
	int mnSex;
	
	private void ShowBaseInfo()
	{
		if( mnCurrIndex != 1 )
		{
			mnCurrIndex = 1;
			// Asks the server for fresh balances each time the tab is entered; the labels below
			// first show the values already held in HYGlobalset.mPlayerInfo.
			HYNetSend.getInstance().Send_GetPlayerScore();
			
			SetSelectedButtonState();
			
			// Unlike the other two tabs, this layout is inflated through R directly.
			View mView = LayoutInflater.from(mContext).inflate(R.layout.haiyue_usercenter_baseinfo, null);
			
			if( mCurrView != null )
				mMainViewGroup.removeView(mCurrView);
			mMainViewGroup.addView(mView);
			mCurrView = mView;	
			
			int tv_leftpading = 100;
			int et_leftpading = 215;
			float textsize = 32;
			int et_height = 54;
			int toppading = 260;
			
			
			int user_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_user");
			TextView user_tv = (TextView) mView.findViewById(user_tv_id);
			HYVeiwAssist.SetAllMarggin(1, user_tv, tv_leftpading, toppading, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(user_tv, textsize);
			
			int user_et_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_et_user");
			TextView user_et = (TextView) mView.findViewById(user_et_id);
			
			user_et.setText(HYGlobalset.mPlayerInfo.msLoginName);
			
			HYVeiwAssist.SetAllMarggin(1, user_et, et_leftpading, toppading, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(user_et, 400, et_height);
			HYVeiwAssist.SetAllTextFontSize(user_et, textsize);

			int nike_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_nick");
			TextView nike_tv = (TextView) mView.findViewById(nike_tv_id);
			HYVeiwAssist.SetAllMarggin(1, nike_tv, tv_leftpading, 336, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(nike_tv, textsize);
			
			int nike_et_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_et_nick");
			nike_et = (EditText) mView.findViewById(nike_et_id);
			nike_et.setText(HYGlobalset.mPlayerInfo.msNickName);
			
			HYVeiwAssist.SetAllMarggin(1, nike_et, et_leftpading, 336, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(nike_et, 300, et_height);
			
			// The profile can be edited only while the nickname still equals "u" plus the login
			// name (login abc with nickname uabc). Any other nickname disables the nickname field,
			// greys its text and makes both sex buttons unclickable.
			boolean bCanChange = true;
			String firstnick = "u" + HYGlobalset.mPlayerInfo.msLoginName;
			if( !HYGlobalset.mPlayerInfo.msNickName.equals(firstnick) )
			{
				bCanChange = false;
				nike_et.setEnabled(false);
				nike_et.setTextColor(getResources().getColor(R.color.hui));
			}
			
			
			int sex_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_sex");
			TextView sex_tv = (TextView) mView.findViewById(sex_tv_id);
			HYVeiwAssist.SetAllMarggin(1, sex_tv, tv_leftpading, 412, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(sex_tv, textsize);
			
			
			int sex_rg_id = HYMResource.getIdByName(mContext, "id", "hy_center_baseinfo_rg_sex");
			sex_rg = (RadioGroup) mView.findViewById(sex_rg_id);		
			HYVeiwAssist.SetAllMarggin(1, sex_rg, et_leftpading, 412, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(sex_rg, 400, et_height);
			
			// Sex 0 checks the first radio button, and any other value checks the second.
			if( HYGlobalset.mPlayerInfo.sex == 0 )
			{
				RadioButton rb1 = (RadioButton)sex_rg.getChildAt(0);
				rb1.setChecked(true);
			} else
			{
				RadioButton rb2 = (RadioButton)sex_rg.getChildAt(1);
				rb2.setChecked(true);
			}
			
			if( bCanChange == false )
			{
				
				RadioButton rb1 = (RadioButton)sex_rg.getChildAt(0);
				rb1.setClickable(false);
				RadioButton rb2 = (RadioButton)sex_rg.getChildAt(1);
				rb2.setClickable(false);
			}
			
			int coin_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_coin");
			coin_tv = (TextView) mView.findViewById(coin_tv_id);
			HYVeiwAssist.SetAllMarggin(1, coin_tv, tv_leftpading, 488, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(coin_tv, textsize);	
			// The label text built here matches what message 7 writes, so the two places must
			// change together.
			coin_tv.setText("金币:     " + String.valueOf(HYGlobalset.mPlayerInfo.mlTotalscore));
			
			int score_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_score");
			diamonds_tv = (TextView) mView.findViewById(score_tv_id);
			HYVeiwAssist.SetAllMarggin(1, diamonds_tv, tv_leftpading, 564, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(diamonds_tv, textsize);		
			diamonds_tv.setText("钻石:     " + String.valueOf(HYGlobalset.mPlayerInfo.mnDiamonds));
			
			int ticket_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_ticket");
			ticket_tv = (TextView) mView.findViewById(ticket_tv_id);
			HYVeiwAssist.SetAllMarggin(1, ticket_tv, tv_leftpading, 640, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(ticket_tv, textsize);	
			ticket_tv.setText("夺宝券:   " + String.valueOf(HYGlobalset.mPlayerInfo.mnDuoBaoQuan));
			
			
			TextView vip_tv = (TextView) mView.findViewById(R.id.hy_usercenter_baseinfo_tv_vip);
			HYVeiwAssist.SetAllMarggin(1, vip_tv, tv_leftpading, 716, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(vip_tv, textsize);	
			vip_tv.setText("VIP:     " + String.valueOf(HYGlobalset.mPlayerInfo.viplevel));
			
			Button btn_vipinfo = (Button) mView.findViewById(R.id.hy_usercenter_baseinfo_btn_vipinfo);
			HYVeiwAssist.SetAllMarggin(1, btn_vipinfo, 400, 716, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(btn_vipinfo, 160, 60);
			HYVeiwAssist.SetAllTextFontSize(btn_vipinfo, 28 );
			// Opens the VIP details through HYVipActivity, passing this activity.
			btn_vipinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HYVipActivity.getInstance().ShowAllVipInfo(HYUserCenter.this);
				}
			});
		}
	}
	
	/**
	 * Checks the base info form and sends the change. It applies the same one-time rule as
	 * ShowBaseInfo, then requires a nickname of allowed length that does not start with u or U,
	 * and a checked sex button.
	 */
	private void SaveChangeBaseinfo()
	{
		 msNick = nike_et.getText().toString();
		 int id = sex_rg.getCheckedRadioButtonId();
		 
		 Log.i("BB", "id:"+id);
		 
		 String test = "中";
		 // len is 1 times 10, so 10, and the test below accepts nicknames of 1 to 9 characters. A
		 // 9-character name such as abcdefghi passes, while an empty or 10-character name gets the
		 // length message.
		 int len = test.length() * 10;
		 
		 String firstnick = "u" + HYGlobalset.mPlayerInfo.msLoginName;
		 if( HYGlobalset.mPlayerInfo.msNickName.equals(firstnick) )
		 {
			 if( msNick.length() > 0 && msNick.length() < len  )
			 {
				 // Refusing a leading u keeps a changed nickname from matching the "u" plus login
				 // pattern, so once the stored nickname becomes the new one the profile stays
				 // locked.
				 if( msNick.charAt(0) == 'u' || msNick.charAt(0) == 'U' )
				 {
					 HYInter.ShowMessageCenter("昵称不能修改为以u开头");
				 }
				 else
				 {
					 //获取选择的单选按钮
					 if( id != -1 )
					 {
						 //获取单选按钮id
						 int id_girl = HYMResource.getIdByName(mContext, "id", "hy_center_baseinfo_rb_sexradio1");
						 HYMResource.getIdByName(mContext, "id", "hy_center_baseinfo_rb_sexradio2");
						 // The checked button's id is compared with the sexradio1 resource id: a
						 // match gives sex 0 and any other checked button gives 1. With nothing
						 // checked (id -1), nothing is sent and no message is shown.
						 if( id == id_girl)
						 {
							 mnSex = 0;
						 }else
						 {
							 mnSex = 1;
						 } 
						 
						 HYNetSend.getInstance().Send_ChangeBaseInfo(msNick, mnSex);
					 }
				 }
			 }	 
			 else
			 {
				 HYInter.ShowMessage("昵称不能为空且最长不超过10个汉字");
			 }
		}else
		{
			HYInter.ShowMessageCenter("用户信息只能修改一次");
		}
	}

	/**绑定手机****************************************************************************************/
	private EditText mTel_edt;
	/**
	 * State of the phone binding tab. msTel holds the number from the last accepted code request
	 * or bind attempt, and messages 1 and 4 read it later.
	 */
	private EditText mVerificode_edt;
	private Button mBtn_GetVerificode;
	private String msVerificode = "";
	private String msTel = "";
	/**
	 * Seconds left in the countdown; MyTimerTask reads and decrements it on the timer thread once
	 * per second.
	 */
	private int mnGetVerifiCodeSecTime;
	private Timer timer; //计时器
	/**
	 * Time in milliseconds of the last accepted code request. Its starting value of 0 lets the
	 * first request through, and message 6 resets it to 0.
	 */
	private long mGetVerifiCodeLastTime = 0;
	
	private void ShowBindTel()
	{
		if( mnCurrIndex != 2 )
		{
			mnCurrIndex = 2;
			
			SetSelectedButtonState();
			if( mCurrView != null )
				mMainViewGroup.removeView(mCurrView);
			int tab_layout_id = HYMResource.getIdByName(mContext, "layout", "haiyue_usercenter_bindtel");
			View mView = LayoutInflater.from(mContext).inflate(tab_layout_id, null);
			mMainViewGroup.addView(mView);
			mCurrView = mView;
			
			int tv_leftpading = 100;
			int et_leftpading = 240;
			float textsize = 32;
			int et_height = 54;
			int toppading = 260;
			
			
			int tel_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_tv_tel");
			TextView tel_tv = (TextView) mView.findViewById(tel_tv_id);
			HYVeiwAssist.SetAllMarggin(1, tel_tv, tv_leftpading, toppading, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(tel_tv, textsize);
			
			int tel_edt_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_et_tel");
			mTel_edt = (EditText) mView.findViewById(tel_edt_id);
			HYVeiwAssist.SetAllMarggin(1, mTel_edt, et_leftpading, toppading, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mTel_edt, 300, et_height);
			// A bound number is shown masked: seven asterisks followed by the number from index 7
			// on, so 12345678901 becomes *******8901.
			if( HYGlobalset.mPlayerInfo.msTel.length() > 0 )
			{
				String svalue = "*******";
				svalue += HYGlobalset.mPlayerInfo.msTel.substring(7);
				mTel_edt.setText(svalue);
				HYLogUtils.PrintfLog(TAG, HYGlobalset.mPlayerInfo.msTel);
			}

			int getverificode_btn_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_btn_getverificode");
			mBtn_GetVerificode = (Button) mView.findViewById(getverificode_btn_id);
			HYVeiwAssist.SetAllMarggin(1, mBtn_GetVerificode, 250, 350, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mBtn_GetVerificode, 240, 68);
			HYVeiwAssist.SetAllTextFontSize(mBtn_GetVerificode, 24);
			mBtn_GetVerificode.setOnClickListener(new View.OnClickListener() 
			 {			
					@Override
				public void onClick(View v) {
					toGetVerificode();
				}
			});
			
			int verificode_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_tv_verificode");
			TextView verificode_tv = (TextView) mView.findViewById(verificode_tv_id);
			HYVeiwAssist.SetAllMarggin(1, verificode_tv, tv_leftpading, 440, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(verificode_tv, textsize);
			
			int verificode_edt_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_et_verificode");
			mVerificode_edt = (EditText) mView.findViewById(verificode_edt_id);
			HYVeiwAssist.SetAllMarggin(1, mVerificode_edt, et_leftpading, 440, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mVerificode_edt, 300, et_height);
		}
	}
	
	private void toGetVerificode()
	{
		// An account that already has a number cannot request a code. Otherwise at most one
		// request is accepted per 60 seconds, and a request inside that window is ignored without
		// any message.
		if( HYGlobalset.mPlayerInfo.msTel.length() > 0 )
		{
			Toast.makeText(mContext, "此账号已绑定", Toast.LENGTH_LONG).show();
		}
		else
		{
			long currtime = System.currentTimeMillis();
			
			if( currtime - mGetVerifiCodeLastTime > (60*1000) )
			{
				msTel = mTel_edt.getText().toString();
				// Only a number of exactly 11 characters is sent; its characters are not checked
				// further.
				if( msTel.length() == 11 )
				{
					HYNetSend.getInstance().Send_GetTelCode(msTel, 0);
					HYCallBackCenter.SetCurrWitchGetVerifiCode(3);
					mGetVerifiCodeLastTime = currtime;
					mnGetVerifiCodeSecTime = 60;
					// A new Timer is created for each accepted request, the previous one cancelled
					// first; handler message 3 cancels it once the countdown passes zero, and
					// message 6 also cancels it.
					if( timer != null )
						timer.cancel();
					timer = new Timer();

					// The first tick runs at once, then one every 1000 ms.
					timer.schedule(new MyTimerTask(), 0, 1000);
				}
				else
				{
					Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Runs on the Timer's own thread, so it only posts message 3 with the seconds left and leaves
	 * the button update to mhandler. The post-decrement sends 60 on the first tick, then 59 down
	 * to 0, then -1, and the -1 makes message 3 stop the timer.
	 */
	public class MyTimerTask extends TimerTask
	{
		
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = mnGetVerifiCodeSecTime--;
			mhandler.sendMessage(msg);	
		}		
	}
	
	
	/**
	 * Only state 0 has an effect: it posts message 6, which lifts the 60-second limit and restores
	 * the button text. Any other value is ignored.
	 */
	public void ChangeGetVerifiCodeState(int state)
	{
		if( state == 0 )
		{
			 Message msg = new Message();
			 msg.what = 6;
			 mhandler.sendMessage(msg);			
		}
	}
	
	/**
	 * Binds the entered number with the entered code. Here both fields only need to be non-empty;
	 * the 11-character check applies only to code requests.
	 */
	private void toBindTel()
	{
		if( HYGlobalset.mPlayerInfo.msTel.length() > 0 )
		{
			Toast.makeText(mContext, "此账号已绑定", Toast.LENGTH_LONG).show();
		}
		else
		{
			msTel = mTel_edt.getText().toString();
			msVerificode = mVerificode_edt.getText().toString();
			
			if( msVerificode.length() > 0 && msTel.length() > 0 )
			{
				HYNetSend.getInstance().Send_BindTel(msTel, msVerificode);
			}
			else
				Toast.makeText(mContext, "请输入手机号与验证码", Toast.LENGTH_LONG).show();
		}

	}

	/**修改密码****************************************************************************************/	
	EditText mOldPwd_edt,mNewPwd_edt,mReNewPwd_edt;
	/**
	 * Password texts captured by toChangePwd; message 5 reads msOldPwd and msNewPwd.
	 */
	String msOldPwd = "", msNewPwd = "",msReNewPwd = "";
	
	private void ShowChangePwd()
	{
		if( mnCurrIndex != 3 )
		{
			mnCurrIndex = 3;
			
			SetSelectedButtonState();
			
			if( mCurrView != null )
				mMainViewGroup.removeView(mCurrView);
			
			int tab_layout_id = HYMResource.getIdByName(mContext, "layout", "haiyue_usercenter_changepwd");
			View mView = LayoutInflater.from(mContext).inflate(tab_layout_id, null);
			
			mMainViewGroup.addView(mView);
			mCurrView = mView;
			int tv_leftpading = 100;
			int et_leftpading = 280;
			float textsize = 32;
			int et_height = 54;
			int toppading = 260;
			
			int oldpwd_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_tv_oldpwd");
			TextView oldpwd_tv = (TextView) mView.findViewById(oldpwd_tv_id);
			HYVeiwAssist.SetAllMarggin(1, oldpwd_tv, tv_leftpading, toppading, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(oldpwd_tv, textsize);
			
			int oldpwd_edt_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_et_oldpwd");
			mOldPwd_edt = (EditText) mView.findViewById(oldpwd_edt_id);
			HYVeiwAssist.SetAllMarggin(1, mOldPwd_edt, et_leftpading, toppading, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mOldPwd_edt, 300, et_height);
			
			int newpwd_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_tv_newpwd");
			TextView newpwd_tv = (TextView) mView.findViewById(newpwd_tv_id);
			HYVeiwAssist.SetAllMarggin(1, newpwd_tv, tv_leftpading, 350, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(newpwd_tv, textsize);
			
			int newpwd_edt_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_et_newpwd");
			mNewPwd_edt = (EditText) mView.findViewById(newpwd_edt_id);
			HYVeiwAssist.SetAllMarggin(1, mNewPwd_edt, et_leftpading, 350, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mNewPwd_edt, 300, et_height);
			
			int renewpwd_tv_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_tv_renewpwd");
			TextView renewpwd_tv = (TextView) mView.findViewById(renewpwd_tv_id);
			HYVeiwAssist.SetAllMarggin(1, renewpwd_tv, tv_leftpading, 440, 0, 0);
			HYVeiwAssist.SetAllTextFontSize(renewpwd_tv, textsize);
			
			int renewpwd_edt_id = HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_et_renewpwd");
			mReNewPwd_edt = (EditText) mView.findViewById(renewpwd_edt_id);
			HYVeiwAssist.SetAllMarggin(1, mReNewPwd_edt, et_leftpading, 440, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mReNewPwd_edt, 300, et_height);
		}
	}
	
	private void toChangePwd()
	{
		msOldPwd = mOldPwd_edt.getText().toString();
		msNewPwd = mNewPwd_edt.getText().toString();
		msReNewPwd = mReNewPwd_edt.getText().toString();
		 
		if( msOldPwd.length() > 0 )
		{
			// The new password must be 6 to 16 characters: lengths 5 and 17 are refused, while 6
			// and 16 are accepted.
			if( msNewPwd.length() > 5 && msNewPwd.length() < 17 )
			{
				if( msNewPwd.equals(msReNewPwd) )
				{
					// The new password goes into the shared player info before the request is
					// sent, and only when all three checks have passed.
					HYGlobalset.mPlayerInfo.msPasswdTemp = msNewPwd;
					HYNetSend.getInstance().Send_ChangePwd(msOldPwd, msNewPwd);
				}
				else
				{
					Toast.makeText(mContext, "两次新密码不一样", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(mContext, "密码最小6位,最长16位", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(mContext, "请输入旧密码", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The Handler is created along with the activity, so its messages run on the main thread, and
	 * UI changes asked for by timer or outside code go through it. Cases 1, 2, 4 and 5 pass values
	 * captured earlier by the form methods to HYCallCpp, so those fields must be set before such a
	 * message arrives.
	 */
	Handler mhandler = new Handler() {
	     public void handleMessage(Message msg) {
	         switch (msg.what) 
	         {
	            case 1: //获取手机验证码
	            	HYCallCpp.getInstance().CPPGetVerifiCode(msTel, 1);
	            	break;
	            	
	            case 2: //修改昵称与性别
	            	HYCallCpp.getInstance().CPPChangeNickSex(HYGlobalset.mPlayerInfo.mnPlayerid, msNick, mnSex);
	            	break;
	            case 3: //倒计时显示
	            {
	            	// A tick that was already on its way when message 6 cleared the lock is dropped,
	            	// so the restored text stays.
	            	if( mGetVerifiCodeLastTime == 0 )
	            		break;
	            	String svalue = "点击获取验证码";
	            	// Seconds of 0 or more show as a countdown (42 shows 42秒后再获取); the first
	            	// negative value stops the timer and restores the prompt. By then about 61
	            	// seconds have passed, so toGetVerificode already accepts a new request.
	            	if( msg.arg1 >= 0 )
	            	{
	            		svalue = String.valueOf(msg.arg1);
						svalue += "秒后再获取";
	            	}
	            	else
	            	{
	            		timer.cancel();	            		
	            	}
	            	
            		mBtn_GetVerificode.setText(svalue);
	            	break;	            	
	            }
	            case 4: //绑定手机
	            	HYCallCpp.getInstance().CPPBindTel(HYGlobalset.mPlayerInfo.mnPlayerid, msTel, msVerificode);
	            	break;
	            case 5: //修改登陆密码
	            	HYCallCpp.getInstance().CPPChangePwd(HYGlobalset.mPlayerInfo.mnPlayerid, msOldPwd, msNewPwd);
	            	break;
	            	
	            case 6: //重置获取验证码状态
	            	// Clearing the time lets the next request through at once, since the current
	            	// time minus 0 is far above 60000 ms.
	            	mGetVerifiCodeLastTime = 0;
	            	// The text is restored only if a timer has been started at least once.
	            	if( timer != null )
	            	{
	            		timer.cancel();
	            		mBtn_GetVerificode.setText("点击获取验证码");
	            	}
	            	break;
	            case 7: //钱币更新
	            	// The balance labels exist only after the base info tab is built, and they are
	            	// updated only while that tab is shown.
	            	if( mnCurrIndex == 1 )
	            	{
	            		coin_tv.setText("金币:     " + String.valueOf(HYGlobalset.mPlayerInfo.mlTotalscore));
	            		diamonds_tv.setText("钻石:     " + String.valueOf(HYGlobalset.mPlayerInfo.mnDiamonds));
	            		ticket_tv.setText("夺宝券:   " + String.valueOf(HYGlobalset.mPlayerInfo.mnDuoBaoQuan));
	            	}
	            	break;
	             
	            default:
	                 break;
	         }
	         super.handleMessage(msg);
	     }
	};
	
	
	@Override
	public void onDestroy()
	{
		// Clears the registration and stops the countdown so that no more ticks are posted after
		// the activity ends.
		HYCallBackCenter.SetHYUserCenterActivity(null);
		if( timer != null )
			timer.cancel();
		
		super.onDestroy();	
	}
}
