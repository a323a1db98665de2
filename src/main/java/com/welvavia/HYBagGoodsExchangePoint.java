/*
 * Builds and immediately shows a dialog for exchanging some quantity of one bag item, chosen by
 * its index on the current bag page, into points. The constructor stores the context and index,
 * then lays out and shows the dialog, so creating the object is enough to display it. The labels
 * show the item's point value per unit and the count owned, read from HYBagManage. The confirm
 * button checks the typed quantity against the owned count and sends the exchange request; cancel
 * closes the dialog.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYBagGoodsExchangePoint {
	static final String TAG = "HYEmailDetailDialog";
	private Context mContext;
	private Dialog dialog = null;
	private int mnSelectedIndex = 0;
	private EditText exchangenum_et;
	/**
	 * index is a slot on the current bag page as resolved by HYBagManage.GetItem, and it is kept
	 * so ToSell can look the item up again on click.
	 */
	HYBagGoodsExchangePoint(Context context,int index)
	{
		mContext = context;
		mnSelectedIndex = index;	
		InitSurface();
	}
	private void InitSurface() 
	{
		int sty_id =HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
		dialog = new Dialog(mContext, sty_id);
		View mView = LayoutInflater.from(mContext).inflate(R.layout.haiyue_goodsexchangepoint, null);
		dialog.setContentView(mView);
		RelativeLayout relativelayout = (RelativeLayout) mView.findViewById(R.id.hy_goodsexchangepoint_relativelayout);
		if(relativelayout != null){
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 650, 600);
		}
		TextView title_tv = (TextView) mView.findViewById(R.id.hy_goodsexchangepoint_tv_title);	
		HYVeiwAssist.SetAllMarggin(1, title_tv, 250, 5, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(title_tv, 200, 68);
		HYVeiwAssist.SetAllTextFontSize(title_tv, 30);
		
		// The item is read once here, so the labels show the values at build time; ToSell reads it
		// again so the check uses the count current at click time.
		HYBagGoods info = HYBagManage.getInstance().GetItem(mnSelectedIndex);
		int pandingx = 150;
		TextView onegoodspointnum_tv = (TextView) mView.findViewById(R.id.hy_goodsexchangepoint_tv_onegoodspointnum);	
		HYVeiwAssist.SetAllMarggin(1, onegoodspointnum_tv, pandingx, 120, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(onegoodspointnum_tv, 400, 68);
		HYVeiwAssist.SetAllTextFontSize(onegoodspointnum_tv, 26);	
		onegoodspointnum_tv.setText("单个可兑换为" + String.valueOf(info.goodslottery) + "积分");
		
		TextView goodsnum_tv = (TextView) mView.findViewById(R.id.hy_goodsexchangepoint_tv_allnum);	
		HYVeiwAssist.SetAllMarggin(1, goodsnum_tv, pandingx, 170, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(goodsnum_tv, 400, 68);
		HYVeiwAssist.SetAllTextFontSize(goodsnum_tv, 26);	
		goodsnum_tv.setText("您可兑换" + String.valueOf(info.num) + "个");
		
		TextView exchangenum_tv = (TextView) mView.findViewById(R.id.hy_goodsexchangepoint_tv_exchangenum);	
		HYVeiwAssist.SetAllMarggin(1, exchangenum_tv, pandingx, 270, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(exchangenum_tv, 400, 68);
		HYVeiwAssist.SetAllTextFontSize(exchangenum_tv, 26);	

		// Kept in a field because ToSell reads its text when the confirm button is clicked.
		exchangenum_et = (EditText) mView.findViewById(R.id.hy_goodsexchangepoint_et_exchangenum);	
		HYVeiwAssist.SetAllMarggin(1, exchangenum_et, 280, 270, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(exchangenum_et, 200, 48);
		HYVeiwAssist.SetAllTextFontSize(exchangenum_et, 26);	

		Button yes_btn = (Button) mView.findViewById(R.id.hy_goodsexchangepoint_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, yes_btn, 140, 420, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(yes_btn, 140, 60);
		yes_btn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				ToSell();
			}
		});	
		
		Button cancle_btn = (Button) mView.findViewById(R.id.hy_goodsexchangepoint_btn_cancle);
		HYVeiwAssist.SetAllMarggin(1, cancle_btn, 360, 420, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(cancle_btn, 140, 60);
		cancle_btn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Close();
			}
		});	
		
		dialog.show();
	}
	public void Close()
	{
		// Cancelling only while showing makes a repeated call harmless.
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
		}
	}
	private void ToSell() {
		// An empty field does nothing at all: no request and no message.
		String snum = exchangenum_et.getText().toString();
		if(snum != null && snum.length() > 0){
			// The field takes digits only, so a number Integer.valueOf refuses is beyond the int
			// range: more than the player holds.
			int goodsnum = Integer.MAX_VALUE;
			try {
				goodsnum = Integer.valueOf(snum);
			} catch (NumberFormatException e) {
			}
			HYBagGoods info = HYBagManage.getInstance().GetItem(mnSelectedIndex);
			// Example with the item holding 3: "2" sends a request for 2, "0" shows the
			// zero-quantity message, and "5" or a string too long to parse (left as
			// Integer.MAX_VALUE) shows the more-than-owned message.
			if(goodsnum > 0 && goodsnum <= info.num){
				HYNetSend.getInstance().Send_GiftToPoint(info.id, goodsnum);
			}
			else {
				if(goodsnum <= 0){
        			HYInter.ShowMessageCenter("兑换数量不能为0");
				}
				else {
        			HYInter.ShowMessageCenter("您输入的数量大于您所拥有的数量");
				}
			}
		}
	}
}
