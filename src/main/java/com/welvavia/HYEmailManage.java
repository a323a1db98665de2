/*
 * Keeps one page of mail in a single shared instance: two fixed arrays of 20 reusable entries, the
 * number of mails on this page, the total count, the current tab and the page index. The array
 * returned by GetEmailArry is the live store, and the count set by SetThisPageEmailNum decides how
 * much of it GetItem and the loops treat as real. Paging calls step the page index and then
 * request that page from the server through ToGetEmails. Selection flags on entries drive
 * deletion: DelSelectedEmails sends the selected ids, and RemoveSelectedEmails compacts the page
 * locally.
 */
package com.welvavia;

public class HYEmailManage {

	static final String TAG = "HYEmailManage";
	/**
	 * Created eagerly when the class loads, so GetInstance never returns null.
	 */
	static HYEmailManage obj = new HYEmailManage();
	private int mnCurrTab = 1; // 当前标签
	private int mnPageCount = 0; // 页数
	private int mnCurrPageIndex = 0; // 当前第几页
	/**
	 * Page size used both to derive page counts and as the size asked for in each request; the
	 * page count set by SetThisPageEmailNum must stay within the 20 array slots.
	 */
	static int mnOncePageEmailNum = 8;
	private HYEmail[] mHYEmail=null; // 邮件列表
	private HYEmail[] mHYEmailT=null;  // 临时邮件列表
	
	public class HYEmail {
		public int id;
		public int from_id;
		public String fromname="";
		public int mailtype;
		public int receivetype;
		public String mailsubject="";
		public String mailnote="";
		public int mailread;
		public int mailreceive;
		public String create_time="";
		public int score;
		public int lottery;
		public int ingot;
		public boolean mbIsSelected; // 是否被选中
	}
	HYEmailManage() {
		// Entries are created once and then reused: later code copies field values into them and
		// never replaces the objects.
		mHYEmail = new HYEmail[20];
		mHYEmailT = new HYEmail[20];
		for (int i=0; i<20; i++)
		{
			mHYEmail[i] = new HYEmail();
			mHYEmailT[i] = new HYEmail();
		}
	}
	public static HYEmailManage GetInstance() {
		return obj;
	}
	
	private int mnNotRecevieEmailNum = 0; // 未领取邮件个数
	private int mnEmailCount = 0; // 邮件总数
	private int mnThisPageEmailNum = 0; //当前页的邮件个数

	/**
	 * Only the counts are reset; page index, page count and entry contents stay, but GetItem
	 * returns null for every index until a new page count is set.
	 */
	public void ClearEmail()
	{
		mnNotRecevieEmailNum = 0;
		mnEmailCount = 0;
		mnThisPageEmailNum = 0;
	}
	
	public HYEmail[] GetEmailArry()
	{
		return mHYEmail;
	}
	public void SetCurrTab(int index)
	{
		mnCurrTab = index;
	}
	public void SetCurrPageIndex(int index)
	{
		mnCurrPageIndex = index;
	}
	public int GetCurrPageIndex()
	{
		return mnCurrPageIndex;
	}
	public int GetPageCount()
	{
		return mnPageCount;
	}
	public void SetNotRecevieEmailNum(int num)
	{
		mnNotRecevieEmailNum = num;
	}
	public void SetEmailCountNum(int num)
	{
		mnEmailCount = num;
		// Ceiling division: 17 mails give 17/8 = 2 with remainder 1, so 3 pages; 16 give exactly
		// 2; 0 gives 0.
		mnPageCount = mnEmailCount/mnOncePageEmailNum;
		if (mnEmailCount % mnOncePageEmailNum > 0)
		{
			mnPageCount++;
		}
	}
	public void SetThisPageEmailNum(int num)
	{
		mnThisPageEmailNum = num;
	}
	public int GetEmailCount()
	{
		return mnEmailCount;
	}
	public int GetTypeNum()
	{
		return mnThisPageEmailNum;
	}
	/**
	 * Valid indexes are 0 to the number of mails on this page minus 1; anything else gives null.
	 */
	public HYEmail GetItem(int index)
	{
		if (index>=0 && index<mnThisPageEmailNum)
			return mHYEmail[index];
		return null;
	}
	// 返回此项是否被选中
	public boolean IsSelected(int index) {
		return mHYEmail[index].mbIsSelected;
	}
	// 设置此项是否被选中
	public void SetSelectedFlag(int index, boolean flag)
	{
		mHYEmail[index].mbIsSelected = flag;
	}
	// 选中的邮件中是否有未领取的
	public boolean IsHaveNoReceiveEmailInSelectedEmail()
	{
		int i;
		// Only the mails on this page are checked, and the first selected unclaimed one returns
		// true.
		for ( i=0; i<mnThisPageEmailNum; i++ )
		{
			if (IsSelected(i) && mHYEmail[i].mailreceive==0)
			{
				return true;
			}
		}
		return false;
	}
	// 向服务器发送删除选中邮件的请求
	public void DelSelectedEmails()
	{
		HYDelEmailParam param = new HYDelEmailParam();
		param.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
		param.len = 0;
		// Ids are collected in page order, and no request is sent when nothing is selected.
		for ( int i = 0; i < mnThisPageEmailNum; i++ )
		{
			if( IsSelected(i) )
			{
				param.emailarry[param.len] = mHYEmail[i].id;
				param.len++;
			}
		}
		if (param.len>0)
		{
			HYNetSend.getInstance().Send_EmailDel(param);
		}
	}
	// 移除被选中的对象
	public void RemoveSelectedEmails()
	{
		// Two passes: copy the whole page into the temporary array, then copy back only the
		// unselected entries to the front, keeping their order. For example, 5 mails with indexes
		// 1 and 3 selected leave old 0, 2 and 4 in slots 0 to 2, with a count of 3.
		int i;
		for( i=0; i<mnThisPageEmailNum; i++ )
		{
			mHYEmailT[i].id = mHYEmail[i].id;
			mHYEmailT[i].from_id = mHYEmail[i].from_id;
			mHYEmailT[i].fromname = mHYEmail[i].fromname;
			mHYEmailT[i].mailtype = mHYEmail[i].mailtype;
			mHYEmailT[i].receivetype = mHYEmail[i].receivetype;
			mHYEmailT[i].mailsubject = mHYEmail[i].mailsubject;
			mHYEmailT[i].mailnote = mHYEmail[i].mailnote;
			mHYEmailT[i].mailread = mHYEmail[i].mailread;
			mHYEmailT[i].mailreceive = mHYEmail[i].mailreceive;
			mHYEmailT[i].create_time = mHYEmail[i].create_time;
			mHYEmailT[i].score = mHYEmail[i].score;
			mHYEmailT[i].lottery = mHYEmail[i].lottery;
			mHYEmailT[i].ingot = mHYEmail[i].ingot;
			mHYEmailT[i].mbIsSelected = mHYEmail[i].mbIsSelected;
		}
		int k = 0;
		for( i=0; i<mnThisPageEmailNum; i++ )
		{
			if (mHYEmailT[i].mbIsSelected==false)
			{
				mHYEmail[k].id = mHYEmailT[i].id;
				mHYEmail[k].from_id = mHYEmailT[i].from_id;
				mHYEmail[k].fromname = mHYEmailT[i].fromname;
				mHYEmail[k].mailtype = mHYEmailT[i].mailtype;
				mHYEmail[k].receivetype = mHYEmailT[i].receivetype;
				mHYEmail[k].mailsubject = mHYEmailT[i].mailsubject;
				mHYEmail[k].mailnote = mHYEmailT[i].mailnote;
				mHYEmail[k].mailread = mHYEmailT[i].mailread;
				mHYEmail[k].mailreceive = mHYEmailT[i].mailreceive;
				mHYEmail[k].create_time = mHYEmailT[i].create_time;
				mHYEmail[k].score = mHYEmailT[i].score;
				mHYEmail[k].lottery = mHYEmailT[i].lottery;
				mHYEmail[k].ingot = mHYEmailT[i].ingot;
				mHYEmail[k].mbIsSelected = mHYEmailT[i].mbIsSelected;
				k++;
			}
		}
		mnThisPageEmailNum = k;
		// When the last page has been emptied, step back one page and request it. mnEmailCount is
		// not lowered here, so the last-page test uses the old total.
		if (mnEmailCount>0 && mnThisPageEmailNum==0 && IsLastestPage() && mnCurrPageIndex>0)
		{
			mnCurrPageIndex--;
			ToGetEmails();
		}
	}
	// 是否是最后一页
	boolean IsLastestPage()
	{
		// Recomputes the page count from mnEmailCount instead of reading mnPageCount. With 0 mails
		// pagecount is 0, so index 0 >= -1 counts as the last page and GetNextPage does nothing.
		int pagecount = mnEmailCount/mnOncePageEmailNum;
		if (mnEmailCount % mnOncePageEmailNum > 0)
		{
			pagecount++;
		}
		if (mnCurrPageIndex >= pagecount-1 )
		{
			return true;
		}
		return false;
	}
	
	void ToGetEmails()
	{
		HYGetEmailParam param = new HYGetEmailParam();
		param.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
		// Tab 1 (all mail) is sent as type 0 and tab 2 (unread mail) as type 1; other values fall
		// back to type 0 below.
		param.type = (mnCurrTab-1); // 0-邮件列表 1-公告列表
		param.allcount = 0;
		param.pageindex = mnCurrPageIndex;
		param.onecepagenum = mnOncePageEmailNum;
		if (param.type<0 || param.type>1)
			param.type = 0;
		HYNetSend.getInstance().Send_GetEmails(param);
	}
	/**
	 * Moves to the previous page; at index 0 nothing is sent.
	 */
	public void GetLastPage()
	{
		if (mnCurrPageIndex>0)
		{
			mnCurrPageIndex--;
			ToGetEmails();
		}
	}
	public void GetNextPage()
	{
		if (!IsLastestPage())
		{
			mnCurrPageIndex++;
			ToGetEmails();
		}
	}
	public void SetReceivedFlag(int index, int flag)
	{
		// Out-of-range indexes are ignored here, whereas IsSelected and SetSelectedFlag index the
		// array with no check.
		if (index>=0 && index<mnThisPageEmailNum)
			mHYEmail[index].mailreceive = flag;
	}
}
