package com.welvavia;



/**
 * Singleton holding the match-ticket item list. InitMatchTicket must run before
 * SetMatchTicketItem, which indexes the array without a null check.
 */
public class HYMatchTicketManage {
	
	static final String TAG = "HYMatchTicketManage";	
	
	static HYMatchTicketManage obj = new HYMatchTicketManage();
	
	public static HYMatchTicketManage getInstance() {
		
		return obj;
	}
	
	
	
	
	private int mnMatchTicketTypeNum;

	private HYExchangeItem[] mMatchTicketArry;

	
	HYMatchTicketManage()
	{
		
		mnMatchTicketTypeNum = 0;
		
		mMatchTicketArry = null;
		
	}
	
    public int GetTypeNum()
    {
        return mnMatchTicketTypeNum;
    }

   
    
    HYExchangeItem  GetItem(int index)
    {
    	if(mMatchTicketArry!=null)
    	{
    		// Only the upper bound is checked; a negative index throws.
    		if(index < mnMatchTicketTypeNum)
    		{  
    			return mMatchTicketArry[index];
    		}
    	}
    	
    	return null;
    }
	
	
    void InitMatchTicket(int count)
    {
    	mnMatchTicketTypeNum = count;
    
    	mMatchTicketArry =  new HYExchangeItem[mnMatchTicketTypeNum];
    
    	for(int i=0;i<mnMatchTicketTypeNum;i++)
    	{
    		mMatchTicketArry[i] = new HYExchangeItem();
    	}
    }
    
    

    void SetMatchTicketItem(int index, HYExchangeItem item)
    {
        if(mMatchTicketArry[index] == null)
        {
        	mMatchTicketArry[index] = new HYExchangeItem();
        }
        
        
        mMatchTicketArry[index].id = item.id;
        mMatchTicketArry[index].goodstype = item.goodstype;
        mMatchTicketArry[index].goodsname = item.goodsname;
        
        mMatchTicketArry[index].exchangetype = item.exchangetype;
        mMatchTicketArry[index].exchangevalue = item.exchangevalue;
        
        mMatchTicketArry[index].goodsnum = item.goodsnum;
        mMatchTicketArry[index].remain = item.remain;
        
        mMatchTicketArry[index].url = item.url;
        
        mMatchTicketArry[index].blacklist = item.blacklist;
        mMatchTicketArry[index].whitelist = item.whitelist;
        
        mMatchTicketArry[index].remarks = item.remarks;
    }
    
    
    
    /**
     * This changes only the visible count, not the array. The count must not exceed the length
     * allocated by InitMatchTicket, or GetItem and SetItemRemain will index past the array.
     */
    void SetCanShowTypeNum(int count)
    {
    	mnMatchTicketTypeNum = count;
    }
    
    void SetItemRemain(int index, int remain)
    {
       if(mMatchTicketArry!=null)
       {
    	   if(index <mnMatchTicketTypeNum)
    	   {
    		   mMatchTicketArry[index].remain = remain;
    	   }
       }
    }
		
	
}
