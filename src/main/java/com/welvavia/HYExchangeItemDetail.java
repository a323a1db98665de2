/*
 * Builds and shows a dialog with one exchange item's picture, name, remaining stock, cost and
 * remarks, and starts an exchange when its button is pressed. A single shared instance comes from
 * getInstance. ShowHYExchangeItemDetail stores the index and context in fields that the exchange
 * button and ToExchange read later. Item data comes from HYExchangeManage.GetItem, so InitExchange
 * and SetExchangeItem must fill it first; otherwise the dialog is built but never shown.
 * ToExchange checks for a bound phone number and enough points, then either opens
 * HYExchangeManage's phone-number dialog for goodstype 1 or sends a request through HYNetSend.
 */
package com.welvavia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HYExchangeItemDetail 
{
	
	/**
	 * Created when the class loads and shared by every getInstance caller, so the fields below
	 * hold whatever the last ShowHYExchangeItemDetail call set.
	 */
	static HYExchangeItemDetail obj=new HYExchangeItemDetail();
	
	public static HYExchangeItemDetail getInstance()
	{
		
		return obj;
	}
	
	/**
	 * Replaced on each ShowHYExchangeItemDetail call, so Close acts only on the most recent
	 * dialog.
	 */
	private Dialog dialog = null;
	private Context mContext;
	/**
	 * Index into HYExchangeManage's item array, read when the exchange button is clicked rather
	 * than when the dialog is built.
	 */
	private int mnItemIndex;
	
	private ImageView miv_ExchangeItem;
	private TextView  mtv_ItemName;
	private TextView  mtv_ItemSurplusnum;
	private TextView  mtv_ItemNeedvalue;
	private TextView  mtv_ItemDetail;
	private Button    mbtn_Exchange;
	
	//展示物品详情界面
	public void ShowHYExchangeItemDetail(Context context,int nIndex)
	{
		mnItemIndex=nIndex;
		mContext = context;
		
		
	    // Resolves the style id from its name at run time instead of through R.style.
	    int nstyleid= HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
	
		dialog = new Dialog(mContext,nstyleid);
		
		// Inflated with no parent, so the root's own layout_width and layout_height are not
		// applied.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.haiyue_exchange_itemdetail, null);
	
		dialog.setContentView(mView);
			
		RelativeLayout relativelayout = (RelativeLayout) mView.findViewById(R.id.hy_exchangeitem_detail_relative);
		if(relativelayout!=null)
		{
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			// Children below get offsets and sizes from the same helper that fit within 650 by
			// 600; for example, the exchange button's top of 510 plus height 60 ends at 570.
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout,650,600);
			
		}
		
		//设置提示框上端背景
	 	ImageView upbg=(ImageView)mView.findViewById(R.id.hy_exchangeitem_detail_upbg);
	 	HYVeiwAssist.SetAllMarggin(1, upbg, 4, 0, 0, 0);
	 	HYVeiwAssist.SetAllWidthAndHeight(upbg, 642, 150);
	 	
		//设置关闭按钮
	 	Button close_btn = (Button)mView.findViewById(R.id.hy_exchangeitem_detail_btn_close);
		HYVeiwAssist.SetAllWidthAndHeight(close_btn,60, 60);
		close_btn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				
		    	Close();

			}
		});
		
		 // The image starts at x 4 and is 130 wide, so the name, stock and cost views start at x
		 // 150 to its right.
		 miv_ExchangeItem=(ImageView)mView.findViewById(R.id.hy_exchangeitem_detail_iv_bg);
		 HYVeiwAssist.SetAllMarggin(1,miv_ExchangeItem, 4,10, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(miv_ExchangeItem, 130, 130);
		
		 
		 mtv_ItemName=(TextView)mView.findViewById(R.id.hy_exchangeitem_detail_tv_name);
		 HYVeiwAssist.SetAllMarggin(1,mtv_ItemName, 150,14, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(mtv_ItemName, 500, 68);
		 HYVeiwAssist.SetAllTextFontSize(mtv_ItemName, 24);
		 
		 mtv_ItemSurplusnum=(TextView)mView.findViewById(R.id.hy_exchangeitem_detail_tv_surplusnum);
		 HYVeiwAssist.SetAllMarggin(1,mtv_ItemSurplusnum, 150,76, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(mtv_ItemSurplusnum, 500, 40);
		 HYVeiwAssist.SetAllTextFontSize(mtv_ItemSurplusnum, 20);	
		 
		 
		 mtv_ItemNeedvalue=(TextView)mView.findViewById(R.id.hy_exchangeitem_detail_tv_needvalue);
		 HYVeiwAssist.SetAllMarggin(1,mtv_ItemNeedvalue, 150,110, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(mtv_ItemNeedvalue, 500, 40);
		 HYVeiwAssist.SetAllTextFontSize(mtv_ItemNeedvalue, 20);
		 
		 // Starting at y 170 with height 300, the remarks area ends at 470, above the exchange
		 // button at 510.
		 ScrollView info_sv = (ScrollView)mView.findViewById(R.id.hy_exchangeitem_detail_sv_detail);
		 HYVeiwAssist.SetAllMarggin(1,info_sv, 30, 170, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(info_sv,590,300);
		 
		 mtv_ItemDetail=(TextView)mView.findViewById(R.id.hy_exchangeitem_detail_tv_detail);
		 HYVeiwAssist.SetAllTextFontSize(mtv_ItemDetail, 22);
		 mtv_ItemDetail.setAutoLinkMask(Linkify.WEB_URLS);// 自动识别网址链接
		 mtv_ItemDetail.setFocusable(true);// 设置响应点击事件
		 // Without a LinkMovementMethod, the links made by the auto-link mask would be drawn but
		 // would not respond to taps.
		 mtv_ItemDetail.setMovementMethod(LinkMovementMethod.getInstance());
		 
		 mbtn_Exchange=(Button)mView.findViewById(R.id.hy_exchangeitem_detail_btn_exchange);
		 HYVeiwAssist.SetAllMarggin(1,mbtn_Exchange, 255, 510, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(mbtn_Exchange,140,60);
		 mbtn_Exchange.setOnClickListener(new View.OnClickListener() 
		 {
			 public void onClick(View v)
			 {
				 // Reads mnItemIndex and mContext at click time, so a later
				 // ShowHYExchangeItemDetail call changes which item an older dialog's button
				 // exchanges.
				 ToExchange(mnItemIndex,mContext);
			 }
		 });
		 
		// GetItem gives null before InitExchange or for an index at or past the item count.
		HYExchangeItem info=HYExchangeManage.getInstance().GetItem(nIndex);
 	 	
		if(info!=null)
		{
			if(info.pBitmap!=null){
				 miv_ExchangeItem.setImageBitmap(info.pBitmap);
			 }
			mtv_ItemName.setText(info.goodsname);
			mtv_ItemSurplusnum.setText("剩余"+String.valueOf(info.remain));
			mtv_ItemNeedvalue.setText("需要"+String.valueOf(info.exchangevalue)+"积分");
			String detail=info.remarks;
			detail = HYGlobalFunc.FilterString_url(detail);
			mtv_ItemDetail.setText(detail);
			// Zero or negative stock hides the exchange button; being INVISIBLE rather than GONE,
			// it still keeps its space in the layout.
			if(info.remain<=0)
			{
				mbtn_Exchange.setVisibility(View.INVISIBLE);
			}
			else
			{
				mbtn_Exchange.setVisibility(View.VISIBLE);
			}
			// show runs only inside the null check, so a missing item leaves the built dialog
			// hidden.
			dialog.show();
		}

	}
	
	//关闭物品详情界面
	void Close() 
	{
		// The isShowing check makes Close do nothing when no dialog was built or it is already
		// closed.
		if (dialog != null&&dialog.isShowing())
		{
			dialog.cancel();
		}
	}
	
	
	// 点击兑换按钮时调用：已绑定手机则发送兑换请求，否则提示去绑定手机
	public void ToExchange(int position,Context context) 
	{
		// Overwrites the shared context, so the bind prompt and the user-center intent use the
		// caller's context.
		mContext=context;
		// A non-empty msTel counts as a bound phone; msTel must not be null here.
		if (HYGlobalset.mPlayerInfo.msTel.length()>0) 
		{
			HYExchangeItem goods = HYExchangeManage.getInstance().GetItem(position);
			if (goods != null)
			{
				Log.i("BB","点击兑换:"+position+"goods.exchangevalue: "+goods.exchangevalue);
			}
			// Cost must not exceed mlPrize: with a cost of 500, a balance of 500 passes and 499
			// shows the not-enough-points message. A null item also gets that message.
			if (goods != null&&goods.exchangevalue <= HYGlobalset.mPlayerInfo.mlPrize)
			{   
				if (goods.goodstype == 1)// 话费:输入手机号后兑换(15)
				{
					// For this type, nothing is sent here; HYExchangeManage sends the request
					// after the user enters a phone number.
					HYExchangeManage.getInstance().ShowExchangeDialog(mContext, position);
					return;
				}
				HYExchangeParam param = new HYExchangeParam();
				param.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
				param.playername = HYGlobalset.mPlayerInfo.msPlayerName;
				param.goodsid = goods.id;
				// The request always carries goodstype 2 and coupon 0, and requestexchangenum
				// stays at its default 0.
				param.goodstype = 2;// Item
				// Sends the local array index along with the server id in goodsid.
				param.goodsmyindex = position;
				param.coupon = 0;

				HYNetSend.getInstance().Send_ExchangeGift(param);
				
			}
			else 
			{
				HYInter.ShowMessage("您的积分不足");
			}
		} 
		else 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			builder.setMessage("兑换物品需绑定手机，立即去绑定?");
			builder.setPositiveButton("绑定",
					new DialogInterface.OnClickListener() 
					{

						public void onClick(DialogInterface dialog,
								int which) 
						{
							//去账号绑定手机界面
							Intent intent = new Intent(mContext,HYUserCenter.class);
							intent.putExtra("HY_UC_SHOWINDEX", 2);
							mContext.startActivity(intent);
						}
					});

			// The cancel button only closes the prompt; the builder's dialog dismisses itself on
			// either button.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					
				}
			});

			builder.show();
		}

	}
}
