package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

////////邮件界面
public class HYEmailDetailDialog {
	
	static final String TAG = "HYEmailDetailDialog";
	private Context mContext;
	
	private Dialog dialog = null;	
	private Button receive_btn;

	private int mnSelectedIndex = 0;
	private int mnMailId = 0;
	
	/**
	 * The index is a position on the current page, not a mail id; it is read again when claiming,
	 * and the claim is sent only while it still holds the mail shown.
	 */
	HYEmailDetailDialog(Context context, int index)
	{
		mContext = context;
		mnSelectedIndex = index;
		InitSurface();
	}
	
	private void InitSurface()
	{
		
		// Style and layout ids are looked up by name at run time, so renaming a resource breaks
		// this only when the dialog opens.
		int sty_id = HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");		dialog = new Dialog(mContext, sty_id);
		
		int dialog_layout_id = HYMResource.getIdByName(mContext, "layout", "haiyue_email_detail");
		View dialog_view = LayoutInflater.from(mContext).inflate(dialog_layout_id, null);
		dialog.setContentView(dialog_view);
		
		int relativelayout_id = HYMResource.getIdByName(mContext, "id", "hy_email_detail_relative");
		RelativeLayout relativelayout = (RelativeLayout)dialog_view.findViewById(relativelayout_id);
		if(relativelayout!=null){
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			//最大宽度和高度
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 650, 480);
		}			
		
		// 处理关闭按钮
		int close_btn_id = HYMResource.getIdByName(mContext, "id", "hy_email_detail_btn_close");
		Button close_btn = (Button)dialog_view.findViewById(close_btn_id);
		HYVeiwAssist.SetAllWidthAndHeight(close_btn,60, 60);

		close_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Close();
			}
		});
		
		// 处理发信人

		int sendperson_tv_id = HYMResource.getIdByName(mContext, "id", "hy_email_detail_tv_sendperson");
		TextView sendperson_tv = (TextView)dialog_view.findViewById(sendperson_tv_id);
		HYVeiwAssist.SetAllMarggin(1, sendperson_tv, 10, 5, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(sendperson_tv, 500, 68);
		HYVeiwAssist.SetAllTextFontSize(sendperson_tv, 30);		
		// GetItem returns null when the index is outside the mails of the current page, so an
		// out-of-range index fails here on the first field access.
		HYEmailManage.HYEmail info = HYEmailManage.GetInstance().GetItem(mnSelectedIndex);
		mnMailId = info.id;
		sendperson_tv.setText("发件人: "+info.fromname);
		
		// 处理主题
		int main_tv_id = HYMResource.getIdByName(mContext, "id", "hy_email_detail_tv_main");
		TextView main_tv = (TextView)dialog_view.findViewById(main_tv_id);
		HYVeiwAssist.SetAllMarggin(1, main_tv, 10, 50, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(main_tv, 500, 68);
		HYVeiwAssist.SetAllTextFontSize(main_tv, 30);
		main_tv.setText("主题: "+info.mailsubject);
				
		// 处理邮件内容
		int context_tv_id = HYMResource.getIdByName(mContext, "id", "hy_email_detail_tv_context");
		TextView context_tv = (TextView)dialog_view.findViewById(context_tv_id);
		HYVeiwAssist.SetAllMarggin(1, context_tv, 15, 115, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(context_tv, 630, 280);
		HYVeiwAssist.SetAllTextFontSize(context_tv, 28);
		context_tv.setText((info.mailnote));
				
		int receive_btn_id = HYMResource.getIdByName(mContext, "id", "hy_email_detail_btn_receive");
		receive_btn = (Button)dialog_view.findViewById(receive_btn_id);

		HYVeiwAssist.SetAllMarggin(1, receive_btn, 255, 380, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(receive_btn,140, 60);

		receive_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ToReceive();
			}
		});		
		// A nonzero mailreceive means already claimed, so the claim button is hidden but keeps its
		// place in the layout.
		if (info.mailreceive > 0)
			receive_btn.setVisibility(View.INVISIBLE);
		
		// The dialog is shown from the constructor; creating this object is enough to open it.
		dialog.show();	
	}
	
	/**
	 * Safe to call repeatedly; it does nothing once the dialog is gone or hidden.
	 */
	public void Close()
	{
		if (dialog!=null && dialog.isShowing() == true) {
			dialog.cancel();
		}
	}
	
	/**
	 * Only sends the request; the button stays visible until HideRecieveBtn is called, so repeated
	 * taps before that can send several requests.
	 */
	private void ToReceive()
	{
		//1.领取邮件中的物品
		HYEmailManage.HYEmail info = HYEmailManage.GetInstance().GetItem(mnSelectedIndex);
		// The page may have been reloaded or had mails removed since the dialog opened, so the
		// index may now be past the page or hold another mail.
		if (info != null && info.id == mnMailId && info.mailreceive == 0)
		{
			HYNetSend.getInstance().Send_EmailReceive(info.id, mnSelectedIndex);
		}
	}
	
	/**
	 * Meant to be called once the claim is confirmed, so the button disappears without reopening
	 * the dialog.
	 */
	public void HideRecieveBtn()
	{
		if (receive_btn != null)
		{
			receive_btn.setVisibility(View.INVISIBLE);
		}
	}
}
