/*
 * Shows the bag screen: three tabs, a grid of items for the current page, paging controls and a
 * detail panel for the tapped item. Tab, page and item data are held by the HYBagManage singleton,
 * and the grid adapter reads counts and items from it on every redraw. Icons are fetched on worker
 * threads that store the bitmap in the item and post message 1 to mhandler, which refreshes the
 * labels and grid on the main thread. NotifiUpdateGoodsInfo posts the same message for outside
 * callers. The activity registers itself with HYCallBackCenter in onCreate and clears that
 * registration in onDestroy.
 */
package com.welvavia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HYBagActivity extends Activity {

	static final String TAG = "HYBagActivity";
	
	private Context mContext;

	/**
	 * Current tab, 1 for gift, 2 for match ticket and 3 for other. It starts at 0, so the first
	 * ShowBag_Gift call passes its guard.
	 */
	int mnCurrIndex;

	private Button gift_btn;
	private Button matchticket_btn;
	private Button other_btn;

	private GridView mGridView; 
	private ChildinfoPartnerAdapter madapter;
	
	//所有道具数量
	private TextView goodsCount_tv;
	
	//页码，一页多少页
	private TextView pageForPage_tv;
	
	//详细
	private TextView detail_goodsname_tv;
	private TextView detail_goodsinfo_tv;
	/**
	 * Highlight overlay of the last tapped cell. It is hidden when another cell is tapped, and it
	 * is null after ClearSelected.
	 */
	private ImageView mCurrSelectedIV;
	/**
	 * Grid position of the last tapped item, used by the sell and receive buttons. ClearSelected
	 * does not reset it, but those buttons are hidden until a new tap.
	 */
	private int mnSelectIndex;
	
	Button sell_btn;
	Button receive_btn;
	
	/**
	 * Built while the activity is constructed, so its messages run on the main thread. The
	 * download threads rely on this to touch views.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(Message msg) { 
			switch(msg.what)
			{
			case 1: //背包道具更新
				{
					// The count label becomes "共N项"; for example, 7 items gives "共7项".
					int count = HYBagManage.getInstance().GetGoodsCount();
					String value = "共" + String.valueOf(count) + "项";
					goodsCount_tv.setText(value);
		
					int pagecount = HYBagManage.getInstance().GetPageCount();
					// An empty bag can report 0 pages. With a current index of 0 the label then
					// reads "1/1" rather than "1/0".
					if(pagecount < 1)
					{
						pagecount = 1;
					}
					int currpageindex = HYBagManage.getInstance().GetCurrPageIndex();
					String spage = String.valueOf(currpageindex + 1);
					spage += "/";
					spage += String.valueOf(pagecount);		
					pageForPage_tv.setText(spage);
					
					// Makes the grid call getView again, which picks up downloaded bitmaps and the
					// new page contents.
					madapter.notifyDataSetChanged();
				}
				break;
			}	
		}  	
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        InitSurface();
        
        // Registration comes after InitSurface, so every view that mhandler uses exists before the
        // activity is handed to HYCallBackCenter.
        HYCallBackCenter.SetHYBagActivity(this);    
    }

    void InitSurface()
    {      
       mContext = this;
       // 将XML文件显示到对应的Activity上
       int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_bag_activity");
       setContentView(layoutid);
              
       int relativelayout_id = HYMResource.getIdByName(this, "id", "hy_bag_relativelayout");
       RelativeLayout relativelayout = (RelativeLayout)findViewById(relativelayout_id);
       if(relativelayout != null)
       {
    	   HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
    	   HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 680, 1040);
       }
       
       int close_btn_id = HYMResource.getIdByName(this, "id", "hy_bag_btn_close");
       Button close_btn = (Button)findViewById(close_btn_id);      
       HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);  
       close_btn.setOnClickListener(new Button.OnClickListener(){

   		@Override
   		public void onClick(View v) {
   			Close();
   		}
   		
   	});
       
       RelativeLayout relativelayout2 = (RelativeLayout)this.findViewById(R.id.hy_bag_relativelayout2);
       if(relativelayout2 != null)
       {
    	   HYVeiwAssist.SetAllMarggin(1, relativelayout2, 0, 20, 0, 0);
    	   HYVeiwAssist.SetAllWidthAndHeight(relativelayout2, 660, 1020);
       }
       
       ImageView titlebg_iv = (ImageView)this.findViewById(R.id.hy_bag_iv_titlebg);
       HYVeiwAssist.SetAllMarggin(1, titlebg_iv, 10, 0, 0, 0);
       HYVeiwAssist.SetAllWidthAndHeight(titlebg_iv, 640, 100); 
       
       ImageView title_iv = (ImageView)this.findViewById(R.id.hy_bag_iv_title);
       HYVeiwAssist.SetAllMarggin(1, title_iv, 250, 15, 0, 0);
       HYVeiwAssist.SetAllWidthAndHeight(title_iv, 140, 70);
       
       //---------------------------tab--------------------------
        int btnW = 200;
        int btnH = 120;
        float textsize = 36.0f;
        //左边距
        int btnLeftPading = 30;
        //顶边距
        int btnTopPading = 110; 
          
		int gift_btn_id = HYMResource.getIdByName(mContext, "id", "hy_bag_btn_gift");
    	gift_btn = (Button)findViewById(gift_btn_id);
    	HYVeiwAssist.SetAllMarggin(1, gift_btn, btnLeftPading, btnTopPading, 0, 0); 
    	HYVeiwAssist.SetAllWidthAndHeight(gift_btn, btnW, btnH);  
    	HYVeiwAssist.SetAllTextFontSize(gift_btn, textsize);
		gift_btn.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				ShowBag_Gift();	
			}
			
		});
		
   		int matchticket_btn_id = HYMResource.getIdByName(mContext, "id", "hy_bag_btn_matchticket");
    	matchticket_btn = (Button)findViewById(matchticket_btn_id);
    	HYVeiwAssist.SetAllMarggin(1, matchticket_btn, 230, btnTopPading, 0, 0); 
    	HYVeiwAssist.SetAllWidthAndHeight(matchticket_btn, btnW, btnH);  
    	HYVeiwAssist.SetAllTextFontSize(matchticket_btn, textsize);
		matchticket_btn.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				ShowBag_MatchTicket();
			}
			
		});
		
   		int other_btn_id = HYMResource.getIdByName(mContext, "id", "hy_bag_btn_other");
    	other_btn = (Button)findViewById(other_btn_id);
    	HYVeiwAssist.SetAllMarggin(1, other_btn, 430, btnTopPading, 0, 0); 
    	HYVeiwAssist.SetAllWidthAndHeight(other_btn, btnW, btnH);  
    	HYVeiwAssist.SetAllTextFontSize(other_btn, textsize);
		other_btn.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {	
				ShowBag_Other();
			}
			
		});
		
		//------------------list----------------------------
		int bottom_relativelayout_id = HYMResource.getIdByName(mContext, "id", "hy_bag_relativelayout_bottom");
		RelativeLayout bottom_relativelayout = (RelativeLayout)findViewById(bottom_relativelayout_id);
		if(bottom_relativelayout != null)
		{
			HYVeiwAssist.SetAllMarggin(1, bottom_relativelayout, 30, 200, 0, 0); 
			HYVeiwAssist.SetAllWidthAndHeight(bottom_relativelayout, 600, 450); 
		}
		
		//道具网格
		int gridview_id = HYMResource.getIdByName(mContext, "id", "hy_bag_gridview");
		mGridView = (GridView)findViewById(gridview_id);
		HYVeiwAssist.SetAllMarggin(1, mGridView, 30, 200, 0, 0); 
		HYVeiwAssist.SetAllWidthAndHeight(mGridView, 600, 600);
	
		// The adapter keeps no data of its own; every call goes to HYBagManage.
		madapter = new ChildinfoPartnerAdapter();          //定义一个Adapter对象   
	    mGridView.setAdapter(madapter);               //加载并显示Adapter
	    
	    //-------------------bottom---------------------------------
	    int but_y = 596;
	    
	    int goodsCount_tv_id = HYMResource.getIdByName(this, "id", "hy_bag_tv_goodscount");
		goodsCount_tv = (TextView)findViewById(goodsCount_tv_id);   
	    HYVeiwAssist.SetAllMarggin(1, goodsCount_tv, 40, but_y, 0, 0);  
   		HYVeiwAssist.SetAllWidthAndHeight(goodsCount_tv, 200, 50);  
   		HYVeiwAssist.SetAllTextFontSize(goodsCount_tv, 28f);
   			
   		int lastpage_btn_id = HYMResource.getIdByName(this, "id", "hy_bag_btn_lastpage");
		Button lastpage_btn = (Button)findViewById(lastpage_btn_id);   	  	
		HYVeiwAssist.SetAllMarggin(1, lastpage_btn, 400, but_y, 0, 0);  
		HYVeiwAssist.SetAllWidthAndHeight(lastpage_btn, 50, 40);
		lastpage_btn.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				LastPage();			
			}
			
		});
		
		int nextpage_btn_id = HYMResource.getIdByName(this, "id", "hy_bag_btn_nextpage");
		Button nextpage_btn = (Button)findViewById(nextpage_btn_id);   	
		HYVeiwAssist.SetAllMarggin(1, nextpage_btn, 550, but_y, 0, 0);  
		HYVeiwAssist.SetAllWidthAndHeight(nextpage_btn, 50, 40);
		nextpage_btn.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				NextPage();			
			}
			
		});
		
   		int pageForPage_tv_id = HYMResource.getIdByName(this, "id", "hy_bag_tv_pageforpage");
   		pageForPage_tv = (TextView)findViewById(pageForPage_tv_id);
   		// The label starts at the same x as the previous-page button and is 200 wide, so it spans
   		// x 400 to 600, past the next-page button at 550.
   		HYVeiwAssist.SetAllMarggin(1, pageForPage_tv, 400, but_y, 0, 0);  
   		HYVeiwAssist.SetAllWidthAndHeight(pageForPage_tv, 200, 80);  
   		HYVeiwAssist.SetAllTextFontSize(pageForPage_tv, 28f);
	    
   		//------------详细------------------
   		int detail_iv_id = HYMResource.getIdByName(mContext, "id", "hy_bag_tv_detail_bg");
   		ImageView detail_iv = (ImageView)findViewById(detail_iv_id);
   		HYVeiwAssist.SetAllMarggin(1, detail_iv, 30, 660, 0, 0);
   		HYVeiwAssist.SetAllWidthAndHeight(detail_iv, 600, 330);
   		
   		int goodsname_tv_id = HYMResource.getIdByName(mContext, "id", "hy_bag_tv_detail_goodsname");
   		detail_goodsname_tv = (TextView)findViewById(goodsname_tv_id);   
   		HYVeiwAssist.SetAllMarggin(1, detail_goodsname_tv, 40, 665, 0, 0);
   		HYVeiwAssist.SetAllWidthAndHeight(detail_goodsname_tv, 580, 60);
   		HYVeiwAssist.SetAllTextFontSize(detail_goodsname_tv, 28f);
   		
   		int info_sv_id = HYMResource.getIdByName(mContext, "id", "hy_bag_sv_detail_info");
   		ScrollView info_sv = (ScrollView)findViewById(info_sv_id);   
   		HYVeiwAssist.SetAllMarggin(1, info_sv, 40, 710, 0, 0);
   		HYVeiwAssist.SetAllWidthAndHeight(info_sv, 600, 210);
   		
   		int goodsinfo_tv_id = HYMResource.getIdByName(mContext, "id", "hy_bag_tv_detail_info");
   		detail_goodsinfo_tv = (TextView)findViewById(goodsinfo_tv_id);    		 		
   		HYVeiwAssist.SetAllTextFontSize(detail_goodsinfo_tv, 28f);
   		
   		// Web URLs in the remarks become links. LinkMovementMethod makes them clickable.
   		detail_goodsinfo_tv.setAutoLinkMask(Linkify.WEB_URLS);   
   		detail_goodsinfo_tv.setFocusable(true);  
   		detail_goodsinfo_tv.setMovementMethod(LinkMovementMethod.getInstance());   
   		
   		sell_btn = (Button)findViewById(R.id.hy_bag_btn_detail_sell);
   		HYVeiwAssist.SetAllMarggin(1, sell_btn, 130, 900, 0, 0); 
		HYVeiwAssist.SetAllWidthAndHeight(sell_btn, 140, 60);  
		HYVeiwAssist.SetAllTextFontSize(sell_btn, 26F);
		sell_btn.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				//道具出售
				new HYBagGoodsExchangePoint(HYBagActivity.this, mnSelectIndex);		
			}
			
		});
		// Both action buttons start hidden and become visible only after a held gift is tapped.
		sell_btn.setVisibility(View.INVISIBLE);
		
   		receive_btn = (Button)findViewById(R.id.hy_bag_btn_detail_receive);
   		HYVeiwAssist.SetAllMarggin(1, receive_btn, 260, 900, 0, 0); 
		HYVeiwAssist.SetAllWidthAndHeight(receive_btn, 140, 60);  
		HYVeiwAssist.SetAllTextFontSize(receive_btn, 26F);		
		receive_btn.setOnClickListener(new Button.OnClickListener(){
    		
			@Override
			public void onClick(View v) 
			{
				//开始领取道具
			    HYBagGoodsReceive.getInstance().StartReceiveGoods(HYBagActivity.this, mnSelectIndex);
			}
			
		});
		receive_btn.setVisibility(View.INVISIBLE);
	
   		// Opens the gift tab. This must come last because ClearSelected and notifyDataSetChanged
   		// use the detail views, the buttons and the adapter created above.
   		ShowBag_Gift();
    }
    
    /**
     * The current tab gets the drawable ending in 1 and the other two get the one ending in 2. Any
     * other index leaves the backgrounds as they are.
     */
    private void SetSelectedButtonState() {
		if (mnCurrIndex == 1) {

			gift_btn.setBackgroundResource(R.drawable.hy_btn_prize1);
			matchticket_btn.setBackgroundResource(R.drawable.hy_btn_entryticket2);
			other_btn.setBackgroundResource(R.drawable.hy_btn_other2);

		} else if (mnCurrIndex == 2) {
			
			gift_btn.setBackgroundResource(R.drawable.hy_btn_prize2);
			matchticket_btn.setBackgroundResource(R.drawable.hy_btn_entryticket1);
			other_btn.setBackgroundResource(R.drawable.hy_btn_other2);

		} else if (mnCurrIndex == 3) {

			gift_btn.setBackgroundResource(R.drawable.hy_btn_prize2);
			matchticket_btn.setBackgroundResource(R.drawable.hy_btn_entryticket2);
			other_btn.setBackgroundResource(R.drawable.hy_btn_other1);
		}
	}

	/**
	 * Does nothing when the gift tab is already shown. Otherwise it clears the detail panel and
	 * switches the manager to tab 0; the manager numbers tabs from 0, one less than mnCurrIndex.
	 * The grid is redrawn at once from whatever the manager then holds.
	 */
	private void ShowBag_Gift() {
		if (mnCurrIndex != 1) {
			mnCurrIndex = 1;

			ClearSelected();
			SetSelectedButtonState();
			
			HYBagManage.getInstance().SetCurrTab(0);
			HYBagManage.getInstance().ToGetGoods();
			HYBagManage.getInstance().SetThisPageGoodsNum(0);
			madapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same steps as ShowBag_Gift, for manager tab 1.
	 */
	private void ShowBag_MatchTicket() {
		if (mnCurrIndex != 2) {
			mnCurrIndex = 2;

			ClearSelected();
			SetSelectedButtonState();
			
			HYBagManage.getInstance().SetCurrTab(1);
			HYBagManage.getInstance().ToGetGoods();
			HYBagManage.getInstance().SetThisPageGoodsNum(0);			
			madapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same steps as ShowBag_Gift, for manager tab 2.
	 */
	private void ShowBag_Other() {
		if (mnCurrIndex != 3) {
			mnCurrIndex = 3;

			ClearSelected();
			SetSelectedButtonState();
			
			HYBagManage.getInstance().SetCurrTab(2);
			HYBagManage.getInstance().ToGetGoods();
			HYBagManage.getInstance().SetThisPageGoodsNum(0);
			madapter.notifyDataSetChanged();
		}
	}
    
    /**
     * Resets the detail panel and hides both action buttons. Tab and page changes call it first,
     * so the old selection is never shown against new cells.
     */
    private void ClearSelected()
    {
    	mCurrSelectedIV = null;
    	
    	detail_goodsname_tv.setText("");
    	detail_goodsinfo_tv.setText("");
    	sell_btn.setVisibility(View.INVISIBLE);
        receive_btn.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Only asks the manager for the page. The labels and grid update later, when message 1
     * arrives.
     */
    private void LastPage()
    {
    	ClearSelected();
    	
    	HYBagManage.getInstance().GetLastPage();			
    }
    
    private void NextPage()
    {
    	ClearSelected();
    	
    	HYBagManage.getInstance().GetNextPage();    	
    }
    
    public void Close()
    {
    	finish();
    }
    
    @Override
	protected void onDestroy() 
    { 
    	// The registration is cleared here so that HYCallBackCenter no longer points at a
    	// destroyed activity.
    	super.onDestroy();    	
    	HYCallBackCenter.SetHYBagActivity(null);                      
    }
    
    private class ChildinfoPartnerAdapter extends BaseAdapter { 
          
        @Override 
        public int getCount() { 
             
            // The cell count is whatever GetTypeNum reports for the current tab and page.
            return HYBagManage.getInstance().GetTypeNum(); 
        } 
 
        @Override 
        public Object getItem(int position) { 
        
        	return HYBagManage.getInstance().GetItem(position);
        } 
 
        @Override 
        public long getItemId(int position) { 
             
            return position; 
        } 
         
        /**
         * Cells are reused through convertView, so every view state set here (highlight, image,
         * listener, number) is set again on each bind.
         */
        @Override 
        public View getView(final int position, View convertView, ViewGroup parent) { 
             
        	final HYBagGoods info = (HYBagGoods)getItem(position);
        	
            /* LayoutInflater类是代码实现中得到layout布局文件的方法
             * 调用LayoutInflater.form()获得实例后，调用inflate()获得在layout中定义的View*/
            if (convertView == null) {
            	LayoutInflater factory = LayoutInflater.from(mContext);  
            	int childitem_layout_id = HYMResource.getIdByName(mContext, "layout", "haiyue_baggoods_item");
            	// Inflated with no parent, so the cell size comes from the HYVeiwAssist calls
            	// below, not from the grid.
            	convertView = factory.inflate(childitem_layout_id, null); 
            }  
            
            //----if数据不为空
            //将goodsinfo的值赋给控件显示
           
            int relativelayout_id = HYMResource.getIdByName(mContext, "id", "hy_baggoods_item_relative");
            RelativeLayout relativelayout = (RelativeLayout)convertView.findViewById(relativelayout_id);
            if(relativelayout != null)
            {
        	   HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
        	   HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 120, 120);
            }
            
            if(info != null)
            {    
            	int selected_iv_id = HYMResource.getIdByName(mContext, "id", "hy_baggoods_item_iv_bg_selected");
                final ImageView selected_iv = (ImageView)convertView.findViewById(selected_iv_id);
                
                HYVeiwAssist.SetAllMarggin(1, selected_iv, 0, 0, 0, 0);
                HYVeiwAssist.SetAllWidthAndHeight(selected_iv, 120, 120);               
                // The highlight is hidden on each bind. A cell only shows it after a tap.
                selected_iv.setVisibility(View.INVISIBLE); 
        		int iv_id = HYMResource.getIdByName(mContext, "id", "hy_baggoods_item_iv_bg");
        		ImageView img = (ImageView)convertView.findViewById(iv_id);     
                
                HYVeiwAssist.SetAllMarggin(1, img, 0, 0, 0, 0);
                HYVeiwAssist.SetAllWidthAndHeight(img, 120, 120);               
                // The bitmap is shown only once its download has finished. Until then a recycled
                // cell is cleared, so it never shows the icon of the item it showed before.
                img.setImageDrawable(null);
                // mnGetBitMapState is 0 before any request, 1 while a thread runs and 2 once the
                // thread has finished.
                if(info.mnGetBitMapState == 2 && info.pBitmap != null)
                {
                	img.setImageBitmap(info.pBitmap);                	
                }
                else if(info.iconload == 1 && info.mnGetBitMapState == 0)
                {
                	//图标未下载时在线下载
        			String url = "http://" + HYGlobalset.msUpdateIP;
        			// The icon string is appended to the host with no separator added.
        			url += info.icon;
        			info.mnGetBitMapState = 1;
        			new MyDownSourceThread(url, info).start();            	
                }
                
                img.setOnClickListener(new Button.OnClickListener(){

            		@Override
            		public void onClick(View v) {             			
            			// position is final and captured here, so each listener reports the cell
            			// it was bound to on its last bind.
            			mnSelectIndex = position;
              	
            			HYBagGoods goods = (HYBagGoods)getItem(position);
            			detail_goodsname_tv.setText(goods.goodsname);
            			
            			String sdetial = goods.remarks;
            			// The remarks pass through HYGlobalFunc.FilterString_url before they are
            			// shown with autolink.
            			sdetial = HYGlobalFunc.FilterString_url(sdetial);
            			detail_goodsinfo_tv.setText(sdetial);
            			           			
            			// Keeps at most one highlight visible by hiding the earlier one before
            			// showing this one.
            			if(mCurrSelectedIV != null)
            			{
            				mCurrSelectedIV.setVisibility(View.INVISIBLE);
            			}
            			mCurrSelectedIV = selected_iv;
             			selected_iv.setVisibility(View.VISIBLE);
             			
             			// Selling and receiving are offered only on the gift tab, and only when the
             			// player holds at least one of the item.
             			if(mnCurrIndex == 1 && goods.num > 0)
             			{
             				sell_btn.setVisibility(View.VISIBLE);
             				receive_btn.setVisibility(View.VISIBLE);
             			}
             			else
             			{
             				sell_btn.setVisibility(View.INVISIBLE);
             				receive_btn.setVisibility(View.INVISIBLE);
             			}
            			
            							
            		}
            		
            	});
                
                //-----------数字-------------------
                float textsize = 24f;
                
                int goodsnum_tv_id = HYMResource.getIdByName(mContext, "id", "hy_baggoods_item_tv_num");
         		TextView goodsnum_tv = (TextView)convertView.findViewById(goodsnum_tv_id);
         		
         		// Places the count 80 down inside the 120-high cell. Its 240 width is wider than
         		// the cell.
         		HYVeiwAssist.SetAllMarggin(1, goodsnum_tv, 0, 80, 0, 0);
         		HYVeiwAssist.SetAllWidthAndHeight(goodsnum_tv, 240, 50);
         		HYVeiwAssist.SetAllTextFontSize(goodsnum_tv, textsize);
         		goodsnum_tv.setText(String.valueOf(info.num));     		
            }   
            
            return convertView; 
        } 
        
    }
    
    /**
     * Fetches one icon and writes it into the given item from this worker thread. The main thread
     * reads it later in getView.
     */
    public class MyDownSourceThread extends Thread
    {
    	String sourceurl = "";  
    	HYBagGoods info;
		public MyDownSourceThread(String url, HYBagGoods goods)
		{
			sourceurl = url;	
			info = goods;
		}
		
		public void run()
		{
			Bitmap bitmap = getHttpBitmap(sourceurl);
			info.pBitmap = bitmap;
			// The state becomes 2 even when bitmap is null after a failure. The state-0 check in
			// getView then never starts another download, and the cell stays empty.
			info.mnGetBitMapState = 2;
			
            Message message = new Message();
            message.what = 1;   
            // Posts to mhandler so the grid refresh runs on the main thread.
            mhandler.sendMessage(message);	
		}  
		
		public Bitmap getHttpBitmap(String url) 
	    {  
	        Bitmap bitmap = null;  
	        try 
	        {  
	            URL myFileUrl = new URL(url);  
	            HttpURLConnection conn = (HttpURLConnection) myFileUrl  
	                    .openConnection();  
	            // A connect timeout of 0 means no limit, so the thread can wait for as long as the
	            // connection takes.
	            conn.setConnectTimeout(0);  
	            conn.setDoInput(true);  
	            conn.connect();  
	            InputStream is = conn.getInputStream();  
	            // decodeStream returns null when the data is not an image it can decode.
	            bitmap = BitmapFactory.decodeStream(is);  
	            is.close();  
	        } 
	        catch (Exception e)
	        {  
	            // Every exception is logged and swallowed, and the method returns null.
	            e.printStackTrace();  
	            Log.i(TAG, "获取图片异常");  
	        }  
	        return bitmap;  
	    }
    		
    }
    
    /**
     * Any thread can call this. The refresh itself runs later on the main thread through mhandler.
     */
    public void NotifiUpdateGoodsInfo()
    {
       Message message = new Message();
       message.what = 1;     
       mhandler.sendMessage(message);	
    }
}
