/*
 * Runs the flow for claiming a bag item as a reward, choosing the path by the item's receivetype:
 * phone credit, goods that need a delivery address, or automatic delivery. One shared instance
 * keeps the context and selected index from the latest StartReceiveGoods call, and both dialogs it
 * builds read that index again when their confirm button is pressed. A player with no phone number
 * stored is instead offered a jump to the user center to bind one. Each dialog checks its fields
 * locally and passes the data to HYNetSend, and CloseReceiveDialog dismisses either dialog by the
 * same type numbers.
 */
package com.welvavia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYBagGoodsReceive
{
	static String TAG = "HYBagGoodsReceive";
	/**
	 * Serves as both the minimum balance and the fixed amount per request: an item with num 99 is
	 * refused, one with 100 or more opens the phone-credit dialog, and each confirm asks for
	 * exactly 100.
	 */
	static final int mnGetHaufeiOnce = 100;
	private Context mContext;
	private Dialog mGetHuafeiDialog;
	private Dialog mGetNeedAddrGiftDialog;
	private EditText et_tel,et_name2,et_tel2,et_qq2,et_addr2,et_zipcode2,et_note2;
	private int mnSelectedIndex;
	
	/**
	 * Created eagerly; its fields are overwritten by every StartReceiveGoods call, so only one
	 * receive flow is tracked at a time.
	 */
	private static HYBagGoodsReceive obj = new HYBagGoodsReceive();
	public static HYBagGoodsReceive getInstance()
	{
		return obj;
	}
	
	public void StartReceiveGoods(Context context,int index)
	{
		mContext = context;
		mnSelectedIndex = index;
		
		// An empty stored phone number leads to the binding prompt below, whatever the item type.
		if(HYGlobalset.mPlayerInfo.msTel.length() > 0){
			HYBagGoods goods = HYBagManage.getInstance().GetItem(index);
			if(goods.receivetype == 1){						//获取话费
				if(goods.num < mnGetHaufeiOnce){
					HYInter.ShowMessageCenter("您的累积话费没有达到最低领取标准");
				}
				else
					ShowGetHuaFeiDialog();
			}
			else if(goods.receivetype == 2){				//需要收件地址、姓名 类型
				ShowGetNeedAddrGiftDialog();
			}
			else if(goods.receivetype == 3){				//自动发放
				// Automatic items skip any dialog and send the request at once; a receivetype
				// other than 1, 2 or 3 does nothing.
				HYNetSend.getInstance().Send_BagGetAutoSendGift(goods.id);
			}
		}		
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);			
			builder.setMessage("使用该功能需要绑定手机，立刻去绑定?");			
			builder.setPositiveButton("确定",new  DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					Intent intent = new Intent(mContext, HYUserCenter.class);
					intent.putExtra("HY_UC_SHOWINDEX",2 );
					mContext.startActivity(intent);
				}
			});
			// The empty handler still closes the prompt, because AlertDialog buttons dismiss the
			// dialog after their listener runs.
			builder.setNegativeButton("取消",new  DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					
				}
			});		
			builder.show();
		}
	}
	/**
	 * type follows receivetype: 1 closes the phone-credit dialog, 2 the address dialog, and any
	 * other value does nothing; a dialog not yet built or already hidden is skipped.
	 */
	public void CloseReceiveDialog(int type)
	{
		if(type == 1){
			if(mGetHuafeiDialog != null && mGetHuafeiDialog.isShowing())
				mGetHuafeiDialog.dismiss();	
		}
		else if(type == 2){
			if(mGetNeedAddrGiftDialog != null && mGetNeedAddrGiftDialog.isShowing())
				mGetNeedAddrGiftDialog.dismiss();	
		}
		
	}
	//获取话费对话框
	void ShowGetHuaFeiDialog()
	{
		// A new dialog is built on every call and replaces the field, so CloseReceiveDialog(1)
		// reaches only the most recent one.
		int sty_id = HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
		mGetHuafeiDialog = new Dialog(mContext, sty_id); 		
		View mView = LayoutInflater.from(mContext).inflate(R.layout.haiyue_bag_gethuafei, null);
		mGetHuafeiDialog.setContentView(mView);
		
		RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.hy_bag_gethuafei_relativelayout);
		HYVeiwAssist.SetAllWidthAndHeight(rl, 660,660);
		
		TextView tv_title = (TextView) mView.findViewById(R.id.hy_bag_gethuafei_tv_title);	
		HYVeiwAssist.SetAllTextFontSize(tv_title,36);	

		TextView tv_huafeinum = (TextView) mView.findViewById(R.id.hy_bag_gethuafei_tv_num);	
		HYVeiwAssist.SetAllMarggin(1, tv_huafeinum, 200, 150, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(tv_huafeinum, 300,40);
		HYVeiwAssist.SetAllTextFontSize(tv_huafeinum,32);	
		tv_huafeinum.setText("每次领取" + String.valueOf(mnGetHaufeiOnce) + "元");
		
		TextView tv_note = (TextView) mView.findViewById(R.id.hy_bag_gethuafei_tv_writetel);	
		HYVeiwAssist.SetAllMarggin(1, tv_note, 150, 250, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(tv_note, 300,40);
		HYVeiwAssist.SetAllTextFontSize(tv_note,32);	

		// Kept in a field because the confirm listener reads it on click.
		et_tel = (EditText) mView.findViewById(R.id.hy_bag_gethuafei_et_tel);	
		HYVeiwAssist.SetAllMarggin(1, et_tel, 150, 320, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_tel, 360,50);
		HYVeiwAssist.SetAllTextFontSize(et_tel,32);	

		Button btn_yes = (Button) mView.findViewById(R.id.hy_bag_gethuafei_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, btn_yes, 130, 480, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_yes, 140, 60);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tel = et_tel.getText().toString();
				// Only the length is checked: exactly 11 characters sends the item id, the fixed
				// amount and the number; anything else, including an empty field, shows the
				// enter-phone-number prompt and leaves the dialog open.
				if(tel.length() == 11){
					// The item is looked up at click time through mnSelectedIndex, so it follows
					// the latest StartReceiveGoods call and whatever the current page holds then.
					HYBagGoods info = HYBagManage.getInstance().GetItem(mnSelectedIndex);
					HYNetSend.getInstance().Send_BagGetHuafei(info.id,mnGetHaufeiOnce,tel);
				}
				else{
					HYInter.ShowMessageCenter("请输入手机号码");
				}
			}
		});	

		Button btn_cancle = (Button) mView.findViewById(R.id.hy_bag_gethuafei_btn_cancle);	
		HYVeiwAssist.SetAllMarggin(1, btn_cancle, 400, 480, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_cancle, 140, 60);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					mGetHuafeiDialog.cancel();
			}
		});	
		
		mGetHuafeiDialog.show();	
	}
	//获取实物对话框
	void ShowGetNeedAddrGiftDialog()
	{
		// As with the phone-credit dialog, each call replaces the field, so CloseReceiveDialog(2)
		// reaches only the newest dialog.
		int sty_id = HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
		mGetNeedAddrGiftDialog = new Dialog(mContext, sty_id); 		
		View mView = LayoutInflater.from(mContext).inflate(R.layout.haiyue_bag_getneedaddrgoods, null);
		mGetNeedAddrGiftDialog.setContentView(mView);
		
		RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.hy_bag_getneedaddrgoods_relativelayout);
		HYVeiwAssist.SetAllWidthAndHeight(rl, 660, 660);
		
		TextView tv_title = (TextView) mView.findViewById(R.id.hy_bag_getneedaddrgoods_tv_title);	
		HYVeiwAssist.SetAllTextFontSize(tv_title,36);	

		Button btn_close = (Button) mView.findViewById(R.id.hy_bag_getneedaddrgoods_btn_close);	
		HYVeiwAssist.SetAllWidthAndHeight(btn_close, 60,60);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mGetNeedAddrGiftDialog.cancel();
			}
		});
	
		// Shared layout values: labels sit at x 50 and fields at x 160, rows start 80 down and
		// step by 70, while the address and note fields are 1.6 times as tall (80), so the row
		// after the address steps by 100 instead.
		int pandingx = 50;
		int pandingx2 = 160;
		int textsize = 28;
		int edtw = 450;
		int edth = 50;
		
		TextView tv_name = (TextView) mView.findViewById(R.id.hy_bag_getneedaddrgoods_tv_name);	
		HYVeiwAssist.SetAllTextFontSize(tv_name,textsize);		
		HYVeiwAssist.SetAllMarggin(1, tv_name, pandingx, 80, 0, 0);
		
		et_name2 = (EditText) mView.findViewById(R.id.hy_bag_getneedaddrgoods_et_name);
		HYVeiwAssist.SetAllTextFontSize(et_name2,textsize);		
		HYVeiwAssist.SetAllMarggin(1, et_name2, pandingx2, 80, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_name2, edtw, edth);
	
		TextView tv_tel = (TextView) mView.findViewById(R.id.hy_bag_getneedaddrgoods_tv_tel);	
		HYVeiwAssist.SetAllTextFontSize(tv_tel,textsize);		
		HYVeiwAssist.SetAllMarggin(1, tv_tel, pandingx, 150, 0, 0);
		
		et_tel2 = (EditText) mView.findViewById(R.id.hy_bag_getneedaddrgoods_et_tel);
		HYVeiwAssist.SetAllTextFontSize(et_tel2,textsize);		
		HYVeiwAssist.SetAllMarggin(1, et_tel2, pandingx2, 150, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_tel2, edtw, edth);
	
		TextView tv_qq = (TextView) mView.findViewById(R.id.hy_bag_getneedaddrgoods_tv_qq);	
		HYVeiwAssist.SetAllTextFontSize(tv_qq,textsize);		
		HYVeiwAssist.SetAllMarggin(1, tv_qq, pandingx, 220, 0, 0);
		
		et_qq2 = (EditText) mView.findViewById(R.id.hy_bag_getneedaddrgoods_et_qq);
		HYVeiwAssist.SetAllTextFontSize(et_qq2,textsize);		
		HYVeiwAssist.SetAllMarggin(1, et_qq2, pandingx2, 220, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_qq2, edtw, edth);
	
		TextView tv_addr = (TextView) mView.findViewById(R.id.hy_bag_getneedaddrgoods_tv_addr);	
		HYVeiwAssist.SetAllTextFontSize(tv_addr,textsize);		
		HYVeiwAssist.SetAllMarggin(1, tv_addr, pandingx, 290, 0, 0);
		
		et_addr2 = (EditText) mView.findViewById(R.id.hy_bag_getneedaddrgoods_et_addr);
		HYVeiwAssist.SetAllTextFontSize(et_addr2,textsize);		
		HYVeiwAssist.SetAllMarggin(1, et_addr2, pandingx2, 290, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_addr2, edtw, (int)(edth*1.6));
	
		TextView tv_zipcode = (TextView) mView.findViewById(R.id.hy_bag_getneedaddrgoods_tv_zipcode);	
		HYVeiwAssist.SetAllTextFontSize(tv_zipcode,textsize);		
		HYVeiwAssist.SetAllMarggin(1, tv_zipcode, pandingx, 390, 0, 0);
		
		et_zipcode2 = (EditText) mView.findViewById(R.id.hy_bag_getneedaddrgoods_et_zipcode);
		HYVeiwAssist.SetAllTextFontSize(et_zipcode2,textsize);		
		HYVeiwAssist.SetAllMarggin(1, et_zipcode2, pandingx2, 390, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_zipcode2, edtw, edth);
	
		TextView tv_note = (TextView) mView.findViewById(R.id.hy_bag_getneedaddrgoods_tv_note);	
		HYVeiwAssist.SetAllTextFontSize(tv_note,textsize);		
		HYVeiwAssist.SetAllMarggin(1, tv_note, pandingx, 460, 0, 0);
		
		et_note2 = (EditText) mView.findViewById(R.id.hy_bag_getneedaddrgoods_et_note);
		HYVeiwAssist.SetAllTextFontSize(et_note2,textsize);		
		HYVeiwAssist.SetAllMarggin(1, et_note2, pandingx2, 460, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_note2, edtw, (int)(edth*1.6));
	
		Button btn_yes = (Button) mView.findViewById(R.id.hy_bag_getneedaddrgoods_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, btn_yes, 260, 580, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_yes, 140, 60);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = et_name2.getText().toString();
				String tel = et_tel2.getText().toString();
				String qq = et_qq2.getText().toString();
				String addr = et_addr2.getText().toString();
				String zipcode = et_zipcode2.getText().toString();
				String note = et_note2.getText().toString();
				// Note is the only optional field; the phone must be exactly 11 characters and the
				// other four non-empty, so for example an empty QQ field blocks sending.
				if(name.length() == 0 || tel.length() != 11 || qq.length() == 0 || addr.length() == 0 || zipcode.length() == 0){
					HYInter.ShowMessageCenter("请输入完整收件信息");
				}
				else{
					HYBagGoods info = HYBagManage.getInstance().GetItem(mnSelectedIndex);
					// The request combines the player's id and name from the global player info
					// with the item id and the typed delivery details.
					HYGetNeedAddrGoodsParam para = new HYGetNeedAddrGoodsParam();
					para.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
					para.playername = HYGlobalset.mPlayerInfo.msPlayerName;
					para.goodsid = info.id;	
					para.personname = name;
					para.tel = tel;
					para.qq = qq;
					para.addr = addr;
					para.zipcode = zipcode;
					para.note = note;
					// Sending does not close the dialog; nothing in this listener dismisses it.
					HYNetSend.getInstance().Send_BagGetNeedAddrGoods(para);
				}
			}
		});	
		
		mGetNeedAddrGiftDialog.show();
	}
}
