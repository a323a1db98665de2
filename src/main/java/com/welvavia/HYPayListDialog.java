/*
 * Shows a shared, eagerly created dialog that offers two payment rows for one product.
 * ShowPayListDialog stores the activity and product index in fields and builds a fresh Dialog from
 * layout resources looked up by name. It then sizes the views and wires each row to a channel SDK
 * payment. The click handlers read the stored fields only when tapped, so a later
 * ShowPayListDialog call changes what an older open dialog pays for.
 */
package com.welvavia;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.libhychannelsdk.HYChannelSDKCom;

public class HYPayListDialog{
    private Activity mContext;
    private int mnSelectProductIndex;//充值商品的索引
    final static String TAG = "PayListDialog";
    private String[] mPayModeNames = {"\u652f\u4ed8\u5b9d", "\u5fae\u4fe1\u3001\u94f6\u884c\u5361\u3001\u5145\u503c\u5361"};
    private Dialog dialog = null;

    /**
     * Created at class load, and getInstance always returns it, so every caller shares mContext
     * and mnSelectProductIndex.
     */
    static HYPayListDialog obj = new HYPayListDialog();
    
    static HYPayListDialog getInstance()
    {
    	return obj;
    }
    void ShowPayListDialog(Activity act,int nProductIndex)
    {
		// Kept in fields rather than locals because the click listeners below read them only when
		// a row is tapped.
		mContext = act;
		mnSelectProductIndex = nProductIndex;
		
    	// Resource IDs are resolved from names at run time, so renaming a style, layout or view ID
    	// in resources needs the matching string changed here.
    	int sty_id = HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
		dialog = new Dialog(mContext,sty_id);
		
		int dialog_layout_id = HYMResource.getIdByName(mContext, "layout", "haiyue_mall_paylistdialog");
		View mView = LayoutInflater.from(mContext).inflate(dialog_layout_id, null);
		dialog.setContentView(mView);
		
		int relativelayout_id = HYMResource.getIdByName(mContext, "id", "hy_mall_paylistdialog_relativelayout");
		RelativeLayout relativelayout = (RelativeLayout)mView.findViewById(relativelayout_id);		
		// Only the container is null-checked; the text views below are used without a check, so
		// their IDs must exist in the layout.
		if(relativelayout!=null)
		{
		  HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
		  HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 660, 300);
		}
		
		int main_tv_id = HYMResource.getIdByName(mContext, "id", "hy_mall_paylistdialog_tv_title");
		TextView main_tv = (TextView)mView.findViewById(main_tv_id);	
		HYVeiwAssist.SetAllMarggin(1, main_tv, 30, 10, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(main_tv, 500, 68);
		HYVeiwAssist.SetAllTextFontSize(main_tv, 40);
		
		int paymode1_tv_id = HYMResource.getIdByName(mContext, "id", "hy_mall_paylistdialog_tv_paymode1");
		TextView paymode1_tv = (TextView)mView.findViewById(paymode1_tv_id);	
		HYVeiwAssist.SetAllMarggin(1, paymode1_tv, 30, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(paymode1_tv, 600, 68);
		HYVeiwAssist.SetAllTextFontSize(paymode1_tv, 36);
		// The first row pays with mode 0, the same mode that the direct SDK path in HYPayCom uses.
		paymode1_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	int gameid = HYGlobalset.mnGameid;
		    	int playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
		    	String productName = HYChargeFeteManage.getInstance().GetProductName(mnSelectProductIndex);
		    	int productid = HYChargeFeteManage.getInstance().GetProductID(mnSelectProductIndex);
		    	int productPrice = HYChargeFeteManage.getInstance().GetProductPrice(mnSelectProductIndex);;
		    	int mode = 0;
		    	//SDK充值
		    	HYChannelSDKCom.getInstance().StartPay(mContext, gameid, playerid, mnSelectProductIndex, productName, productid, productPrice, mode);
			}
		});
		
		int paymode2_tv_id = HYMResource.getIdByName(mContext, "id", "hy_mall_paylistdialog_tv_paymode2");
		TextView paymode2_tv = (TextView)mView.findViewById(paymode2_tv_id);	
		HYVeiwAssist.SetAllMarggin(1, paymode2_tv, 30, 200, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(paymode2_tv, 600, 68);
		HYVeiwAssist.SetAllTextFontSize(paymode2_tv, 36);
		// The second row differs from the first only in passing mode 1.
		paymode2_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	int gameid = HYGlobalset.mnGameid;
		    	int playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
		    	String productName = HYChargeFeteManage.getInstance().GetProductName(mnSelectProductIndex);
		    	int productid = HYChargeFeteManage.getInstance().GetProductID(mnSelectProductIndex);
		    	int productPrice = HYChargeFeteManage.getInstance().GetProductPrice(mnSelectProductIndex);;
		    	int mode = 1;
		    	//SDK充值
		    	HYChannelSDKCom.getInstance().StartPay(mContext, gameid, playerid, mnSelectProductIndex, productName, productid, productPrice, mode);
			}
		});
		
		// Each call builds and shows a new Dialog and replaces the reference held in the dialog
		// field.
		dialog.show();
    }

}
