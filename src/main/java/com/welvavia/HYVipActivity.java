/*
 * Builds and shows a dialog listing six VIP levels and how far the player is from the next one.
 * ShowAllVipInfo sets the level thresholds in fen, a hundredth of a yuan. It then inflates and
 * sizes the layout, binds ChildinfoPartnerAdapter to the list, and writes a summary from
 * HYGlobalset.mPlayerInfo.mnChargeCount. The adapter reads mVipInfos and mContext from the
 * enclosing instance, so it depends on ShowAllVipInfo having filled them first. One shared
 * instance comes from getInstance.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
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

public class HYVipActivity {
	
	private Context mContext;
	ListView mListView;
	private ChildinfoPartnerAdapter madapter;
	/**
	 * Created when the class initializes; getInstance always returns this same object, so its
	 * fields carry over from one call to the next.
	 */
	static HYVipActivity obj = new HYVipActivity();
	static HYVipActivity getInstance(){
		return obj;
	}
	/**
	 * The arrays below take their size from this value once, when the object is built, so changing
	 * it later does not resize them; the level text check in ShowAllVipInfo also compares against
	 * a literal 6.
	 */
	private int mnVipLevelNO = 6; 
    private int[] mVipMoney = new int[mnVipLevelNO]; 
    private HYVipInfo[] mVipInfos = new HYVipInfo[mnVipLevelNO];
	private Dialog dialog = null;
	/**
	 * Each call rebuilds the level data and a new Dialog, and replaces mContext with the caller's
	 * context, which the adapter and the charge button then use.
	 */
	void ShowAllVipInfo(Context context){

		mContext = context;
		for(int i=0; i<mnVipLevelNO; i++){
			mVipInfos[i] = new HYVipInfo();
		}
		// Thresholds in fen: 2000 fen is 20 yuan and 2000000 fen is 20000 yuan.
		mVipInfos[0].money_fen = 2000;
		mVipInfos[1].money_fen = 20000;
		mVipInfos[2].money_fen = 100000;
		mVipInfos[3].money_fen = 500000;
		mVipInfos[4].money_fen = 1000000;
		mVipInfos[5].money_fen = 2000000;
		
		// Holds the same thresholds as money_fen above, but the level lookup below reads only
		// mVipMoney, so the two sets must be edited together.
		mVipMoney[0] = 2000;
		mVipMoney[1] = 20000;
		mVipMoney[2] = 100000;
		mVipMoney[3] = 500000;
		mVipMoney[4] = 1000000;
		mVipMoney[5] = 2000000;
		
		dialog = new Dialog(context, R.style.hy_sty_DialogNoTitleTranslucent);
		
		View mView = LayoutInflater.from(context).inflate(R.layout.haiyue_vipinfo_dialog, null);
		// Both sides scale by the width rate, so the 600 by 500 box keeps its shape on any screen.
		mView.setLayoutParams(new LinearLayout.LayoutParams((int)(600*HYGlobalset.mfScreenRate_W), (int)(500*HYGlobalset.mfScreenRate_W)));
		
		dialog.setContentView(mView);
		
		RelativeLayout relativelayout = (RelativeLayout)mView.findViewById(R.id.hy_vipinfo_relativelayout);
		if(relativelayout != null){
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 680, 980);
		}
		
		Button close_btn = (Button)mView.findViewById(R.id.hy_vipinfo_btn_close);
		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);
		close_btn.setOnClickListener( new View.OnClickListener(){
			 @Override  
             public void onClick(View v){
				// Reads the dialog field when clicked, not when created, so it dismisses whichever
				// dialog the latest call built.
				dialog.dismiss();
             }
		});
		
		RelativeLayout relativelayout2 = (RelativeLayout)mView.findViewById(R.id.hy_vipinfo_relativelayout2);
		if(relativelayout2 != null){
			HYVeiwAssist.SetAllMarggin(1, relativelayout2, 0, 20, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout2, 660, 960);
		}
		
		ImageView vip_iv_title = (ImageView)mView.findViewById(R.id.hy_vipinfo_iv_title);
		HYVeiwAssist.SetAllMarggin(1, vip_iv_title, 240, 22, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(vip_iv_title, 200, 60);
		
		mListView = (ListView) mView.findViewById(R.id.hy_vipinfo_listView);
		HYVeiwAssist.SetAllMarggin(1, mListView, 50, 115, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mListView, 560, 675);
		madapter = new ChildinfoPartnerAdapter();
		mListView.setAdapter(madapter);
		
		TextView myvipinfo_tv = (TextView)mView.findViewById(R.id.hy_vipinfo_tv_myvipinfo);
		HYVeiwAssist.SetAllMarggin(1, myvipinfo_tv, 60, 810, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(myvipinfo_tv, 500, 100);
		HYVeiwAssist.SetAllTextFontSize(myvipinfo_tv, 28F);
		
		// Integer division by 100 turns fen into whole yuan and drops the remainder, so 1999 fen
		// shows as 19.
		String value = "您当前充值: "+String.valueOf(HYGlobalset.mPlayerInfo.mnChargeCount/100)+"元  ";

		// currvip is the index of the first level not yet reached; mnVipLevelNO means top level
		int currvip = 0;
		int nextviplen = 0;
		// At or above the top threshold the loop would find nothing, so that case sets currvip to
		// mnVipLevelNO directly. Below it, the loop always finds the first threshold still above the charge.
		if(HYGlobalset.mPlayerInfo.mnChargeCount < mVipMoney[mnVipLevelNO-1] ){
			for(int i=0; i<mnVipLevelNO; i++){
				if(HYGlobalset.mPlayerInfo.mnChargeCount < mVipMoney[i] ){
					currvip = i;
					break;
				}
			}
		}else{
			currvip = mnVipLevelNO;
		}
		// Example: a charge of 30000 fen fails the 2000 and 20000 checks and passes the 100000
		// one, so currvip is 2 and nextviplen is 70000, shown as 700 yuan more to reach VIP3.
		if(currvip == 0){
			nextviplen = mVipMoney[0]-HYGlobalset.mPlayerInfo.mnChargeCount;
		}else if(currvip > 0 && currvip<mnVipLevelNO){
			nextviplen = mVipMoney[currvip]-HYGlobalset.mPlayerInfo.mnChargeCount;
		}else{
			nextviplen = 0;
		}
		
		// currvip+1 is the 1-based number of the first level not yet reached; at the top level
		// currvip is 6 and the congratulation text is used instead.
		if(currvip<6){
			value += "再充值\n"+String.valueOf(nextviplen/100)+"元可升级到VIP"+String.valueOf(currvip+1)+"\n";
		}else{
			value += "恭喜您已是顶级VIP 一大波特权等你来\n";
		}

		myvipinfo_tv.setText(value);
		
		TextView vipexplain_tv = (TextView)mView.findViewById(R.id.hy_vipinfo_tv_vipexplain);
		HYVeiwAssist.SetAllMarggin(1, vipexplain_tv, 60, 880, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(vipexplain_tv, 500, 50);
		HYVeiwAssist.SetAllTextFontSize(vipexplain_tv, 28F);
		
		Button btn_chargeButton = (Button)mView.findViewById(R.id.hy_vipinfo_btn_charge);
		HYVeiwAssist.SetAllMarggin(1, btn_chargeButton, 446, 820, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_chargeButton, 160, 60);
		HYVeiwAssist.SetAllTextFontSize(btn_chargeButton, 28F);
		btn_chargeButton.setOnClickListener( new View.OnClickListener(){
			 @Override  
             public void onClick(View v){
				HYInter.ToMall(mContext, 1);
             }
		});
		
		dialog.show();
	}
	/**
	 * Gives the list one row per entry in mVipInfos, using the enclosing instance's array and
	 * mContext.
	 */
	class ChildinfoPartnerAdapter extends BaseAdapter {

		public int getCount() {
			return mVipInfos.length;
		}

		public Object getItem(int position) {
			return mVipInfos[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater factory;
			// Row height in the same design units passed to HYVeiwAssist throughout this dialog.
			int itemh = 345;
			// The container is sized only when a row is first inflated, since a recycled view
			// keeps its earlier size; the image below is resized on every bind.
			if (convertView == null) {
				
				factory = LayoutInflater.from(mContext);
				convertView = factory.inflate(R.layout.haiyue_vipinfo_item, null);
					
				RelativeLayout relativelayout = (RelativeLayout)convertView.findViewById(R.id.hy_vipinfo_item_relative);
				if(relativelayout != null){
					HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
					HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 560, itemh);
				}
			}
			HYVipInfo info = (HYVipInfo) getItem(position);
			if (info != null) {
				                
				ImageView img = (ImageView)convertView.findViewById(R.id.hy_vipinfo_item_iv_info);
				HYVeiwAssist.SetAllMarggin(1, img, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(img, 560, itemh);
				// The drawable number is the position plus one, so position 0 shows hy_vip1 and
				// position 5 shows hy_vip6.
				if(position == 0){
					img.setBackgroundResource(R.drawable.hy_vip1);
				}else if(position == 1){
					img.setBackgroundResource(R.drawable.hy_vip2);
				}else if(position == 2){
					img.setBackgroundResource(R.drawable.hy_vip3);
				}else if(position == 3){
					img.setBackgroundResource(R.drawable.hy_vip4);
				}else if(position == 4){
					img.setBackgroundResource(R.drawable.hy_vip5);
				}else if(position == 5){
					img.setBackgroundResource(R.drawable.hy_vip6);
				}
			}
			return convertView;
		}
	}

	class HYVipInfo {
		public int money_fen;
	}
}
