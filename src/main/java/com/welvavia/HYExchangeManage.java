/*
 * Holds the exchange items in a fixed-size array behind a single shared instance, and runs the
 * phone-number dialog for phone-credit exchanges. InitExchange must run first to size the array.
 * SetExchangeItem then copies data in, and GetItem, GetProductID and the remain setters use it by
 * index. ShowExchangeDialog records the context and current index; its confirm button checks for
 * an 11-digit number, shows a wait spinner and sends the request through HYNetSend. StopWaitDialog
 * closes the spinner, and SetCurrExchangeRemain updates stock for the index last set by
 * ShowExchangeDialog or SetCurrExchange.
 */
package com.welvavia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class HYExchangeManage
{
	
	static final String TAG="HYExchangeManage";
	
	static HYExchangeManage obj=new HYExchangeManage();
	
	//---------------------------------------------------------
	private ProgressDialog mWaitDialog;
	public void StartWaitDialog()
	{
		// Cancels any earlier spinner so this field tracks only one. It builds on mHYExContext, so
		// ShowExchangeDialog must have stored a context first.
		if(mWaitDialog != null)
		{
			mWaitDialog.cancel();
		}
	
		mWaitDialog = new ProgressDialog(HYExchangeManage.this.mHYExContext); // 进度框，在兑换时显示
		mWaitDialog.setTitle("正在兑换");
		mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mWaitDialog.show();
	}
	//---------------------------------------------------------
	public void StopWaitDialog()
	{
		// Does nothing if no spinner was ever started; the field keeps the cancelled dialog
		// afterwards.
		if (mWaitDialog != null) 
		{
			mWaitDialog.cancel();
		}
		
	}
	
	public static HYExchangeManage getInstance()
	{
		return obj;
	}
	
	 /**
	  * Count of usable entries; GetItem and the setters compare indexes against this rather than
	  * the array length.
	  */
	 private int mnExchangeTypeNum=0;
	 private HYExchangeItem[] mExchangeArry=null;
	 HYExchangeManage()
	 {
		 mnExchangeTypeNum = 0;
    	 mExchangeArry     = null;
	 }
	 
	 private Context mHYExContext;
	 /**
	  * -1 means no item chosen; SetCurrExchangeRemain ignores any index outside 0 to the count.
	  */
	 private int     mnCurrExchangeIndex=-1;
	 private Dialog mExchangeDialog = null;
	 
	 void SetCurrExchange(int index)
	 {
		 mnCurrExchangeIndex = index;
	 }
	 
	 void SetCurrExchangeRemain(int remain)
	 {
		 // A remain of -1 means no value and leaves stock unchanged; with 5 items and current
		 // index 2, a remain of 7 sets item 2's stock to 7.
		 if(remain != -1)
		 {
			 if(mnCurrExchangeIndex>=0 && mnCurrExchangeIndex<mnExchangeTypeNum)
			 {
				 mExchangeArry[mnCurrExchangeIndex].remain = remain;
			 }
		 }
	 }
    
     //初始化当前类型充值个数
	 void InitExchange(int nArraySize)
	 {
		 
		 mnExchangeTypeNum = nArraySize;
		 // Each slot gets an empty item, so GetItem returns a blank item rather than null for
		 // slots SetExchangeItem has not filled.
		 mExchangeArry     = new HYExchangeItem[mnExchangeTypeNum];
		 for(int i=0;i<mnExchangeTypeNum;i++)
		 {
			 mExchangeArry[i] = new HYExchangeItem();
		 }
    	 
	 }
	 
	 void SetCanShowTypeNum(int allnum)
	 {
		 // Changes only the count, not the array, so it must stay at or below the size given to
		 // InitExchange for lookups to stay in range; a smaller value hides trailing entries.
		 mnExchangeTypeNum = allnum;
	 }
	 
	 /**
	  * Copies field by field into the stored item rather than keeping the given one, so later
	  * changes to it do not affect the list; pBitmap is not copied.
	  */
	 void SetExchangeItem(int index,HYExchangeItem item)
	 {
		 // Needs InitExchange first; index is used without comparing it to the count.
		 if(mExchangeArry[index] == null)
	     {
			 mExchangeArry[index] = new HYExchangeItem();
	     }
		 
		 mExchangeArry[index].id				=item.id;
		 mExchangeArry[index].goodstype		=item.goodstype;
		 mExchangeArry[index].goodsname		=item.goodsname;
		 mExchangeArry[index].exchangetype	=item.exchangetype;
	     mExchangeArry[index].exchangevalue	=item.exchangevalue;
		 mExchangeArry[index].goodsnum       =item.goodsnum;
		 mExchangeArry[index].remain         =item.remain;
		 mExchangeArry[index].url            =item.url;
		 mExchangeArry[index].blacklist      =item.blacklist;
		 mExchangeArry[index].whitelist      =item.whitelist;
		 mExchangeArry[index].remarks		   =item.remarks;
    	 
	 }
	 
	 
	 int GetTypeNum()
	 {
		 return mnExchangeTypeNum;
	 }
	 
	 public int GetProductID(int nRow)
	 {
		 int nProductID=0;
		 // Rows at or past the count return 0 and log a line instead of throwing.
		 if(nRow<mnExchangeTypeNum)
		 {
			nProductID = mExchangeArry[nRow].id;
		 }
		 else
		 {
			 Log.i("BB","GetProductID index越界");
		 }
		 
		 return nProductID;
	 }
	 
	 HYExchangeItem GetItem(int index)
	 {
		 // Null before InitExchange; a negative index is not rejected.
		 if(mExchangeArry != null &&index<mnExchangeTypeNum)
		 {
			 return mExchangeArry[index];
		 }
		 return null;
	 }
	 
	 void SetItemRemain(int index,int remain)
	 {
		 // Bounds only against the count like GetItem; unlike SetCurrExchangeRemain, every value
		 // including -1 is stored.
		 if(mExchangeArry != null && index<mnExchangeTypeNum)
		 {
			 mExchangeArry[index].remain = remain;
		 }
	 }
	 
	 private EditText mEtTel;
	 
	 void ShowExchangeDialog(Context context,int index)
	 {
		mHYExContext = context;
		// Stored so the confirm button and SetCurrExchangeRemain act on this item after the dialog
		// is gone.
		mnCurrExchangeIndex=index;
		 
		mExchangeDialog = new Dialog(context,R.style.hy_sty_DialogNoTitleTranslucent);
		 mExchangeDialog.setContentView(R.layout.haiyue_exchange_dialog);
		 // Taps outside are ignored, so the user must use a button or the back key.
		 mExchangeDialog.setCanceledOnTouchOutside(false);
		 
		 RelativeLayout relativelayout = (RelativeLayout) mExchangeDialog.findViewById(R.id.hy_exchange_dialog__relative);
		 HYVeiwAssist.SetAllWidthAndHeight(relativelayout,560, 300);
		 
		TextView title_tv = (TextView)mExchangeDialog.findViewById(R.id.hy_exchange_dialog_tv_title);
		HYVeiwAssist.SetAllMarggin(1, title_tv, 40, 10, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(title_tv, 32);
		HYVeiwAssist.SetAllWidthAndHeight(title_tv,500, 60);
		 
		mEtTel = (EditText)mExchangeDialog.findViewById(R.id.hy_exchange_dialog_et_tel);
		HYVeiwAssist.SetAllMarggin(1, mEtTel, 40, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mEtTel,480,54);
		HYVeiwAssist.SetAllTextFontSize(mEtTel, 32);
		
		 Button yes_btn =  (Button)mExchangeDialog.findViewById(R.id.hy_exchange_dialog_btn_yes);
		 HYVeiwAssist.SetAllMarggin(1, yes_btn, 70, 200, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(yes_btn,140,68);
		 HYVeiwAssist.SetAllTextFontSize(yes_btn, 32);
		 yes_btn.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v) 
				{
						String tel = HYExchangeManage.this.mEtTel.getText().toString();
						// Needs exactly 11 characters that HYExchangeCenter.isNumeric accepts; a
						// 10-digit entry shows the prompt and leaves the dialog open.
						if (tel.length() == 11&& HYExchangeCenter.isNumeric(tel)) 
						{

							// Looks the item up at click time through mnCurrExchangeIndex, which a
							// later ShowExchangeDialog call can change.
							HYExchangeItem goods = HYExchangeManage.this.GetItem(HYExchangeManage.this.mnCurrExchangeIndex);

							if (goods != null) 
							{
								
								HYExchangeManage.this.StartWaitDialog();
								

								HYNetSend.getInstance().Send_ExchangeHuafei(goods.id,tel);

							}
							
							// After a valid number the dialog closes even if the item was missing
							// and nothing was sent.
							HYExchangeManage.this.mExchangeDialog.cancel();

						} else 
						{

							HYInter.ShowMessage("请输入手机号");

						}
					
					
				}
			});
		 
		 Button cancle_btn = (Button)mExchangeDialog.findViewById(R.id.hy_exchange_dialog_tv_cancle);
		 HYVeiwAssist.SetAllMarggin(1, cancle_btn, 350, 200, 0, 0);
		 HYVeiwAssist.SetAllWidthAndHeight(cancle_btn,140,68);
		 HYVeiwAssist.SetAllTextFontSize(cancle_btn, 32);
		 cancle_btn.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v) 
				{
					HYExchangeManage.this.mExchangeDialog.cancel();
				}
			});
		 mExchangeDialog.show();

	 }
	 
	 
	 /**
	  * Applies the same number check for a dialog-button callback: a bad number calls KeepDialog
	  * so the dialog stays open, while a valid number or any other button goes through
	  * CloseDialog.
	  */
	 private class ExchangeClickListener implements 
										 DialogInterface.OnClickListener
	 {
	
			public void onClick(DialogInterface dialog, int which) 
			{
					if(which==Dialog.BUTTON_POSITIVE)
					{
						String tel = HYExchangeManage.this.mEtTel.getText().toString();
						if (tel.length() == 11&& HYExchangeCenter.isNumeric(tel)) 
						{

							HYExchangeItem goods = HYExchangeManage.this.GetItem(HYExchangeManage.this.mnCurrExchangeIndex);

							if (goods != null) 
							{
								
								HYExchangeManage.this.StartWaitDialog();
								

								HYNetSend.getInstance().Send_ExchangeHuafei(goods.id,tel);

							}
							
							CloseDialog(dialog);

						} else 
						{

							HYInter.ShowMessage("请输入手机号");
							KeepDialog(dialog);
						}
					}
					else 
					{
						CloseDialog(dialog);
					}
					
			}
		}
	
	 /**
	  * Clears mShowing in the dialog's superclass so the dismiss that follows a button click
	  * treats the dialog as already closed and leaves it on screen; any failure, such as that
	  * field not existing, is ignored.
	  */
	 static void KeepDialog(DialogInterface dialog)
	 {
		    try
		   {
	            Field field = dialog.getClass().getSuperclass()
	                    .getDeclaredField("mShowing");
	            field.setAccessible(true);
	            // 将mShowing变量设为false，表示对话框已关闭
	            field.set(dialog, false);
	            
	        } 
		    catch (Exception e)
		    {
	           
	        }

	 }
	 /**
	  * Sets mShowing back to true first, otherwise dismiss() would treat the dialog as already
	  * closed; dismiss() runs even when that fails.
	  */
	 static void CloseDialog(DialogInterface dialog)
	 {
		    try
		   {
	            Field field = dialog.getClass().getSuperclass()
	                    .getDeclaredField("mShowing");
	            field.setAccessible(true);
	            // 将mShowing变量设为true，使dismiss能真正关闭对话框
	            field.set(dialog, true);
	        } 
		    catch (Exception e)
		    {
	           
	        }
		    dialog.dismiss();
	 }
}
