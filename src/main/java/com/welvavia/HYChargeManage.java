/*
 * Keeps the list of ingot charge products and the payment settings read from the HYSDKConfig.xml
 * asset in one shared instance. LoadPaySetting reads the Alipay callback URLs and the pay_mode
 * rate and flag; when the flag is positive it also calls LoadChannelPaycode, which builds a
 * money-to-paycode map. SetChargeItem scales amounts by the loaded rate, so LoadPaySetting must
 * run before items are set for the rate to count, and InitCharge must run before SetChargeItem.
 * LoadMMPaycode fills a separate indexed paycode array, and both loaders write the same
 * paycodenum.
 */
package com.welvavia;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HYChargeManage {

	static HYChargeManage obj = new HYChargeManage();
	static String TAG = "HYChargeManage";
	
	int mnChargeTypeNum=0;
	HYCharge[] mChargeArry = null;
	/**
	 * Stays 100 until SetIngotToCoinRate changes it.
	 */
	int mnRate_IngotToCoin = 100;//元宝到金币比率
	private String msPayNoticeURL_Debug="";
	private String msPayNoticeURL_Release="";
	/**
	 * Stays 1.0 unless LoadPaySetting parses the chargerate attribute.
	 */
	private float mfChargeRate=1.0f;//配置文件读取
	private int mIsUsePayCode=0;//是否使用计费点
	/**
	 * Written by both LoadChannelPaycode and LoadMMPaycode, and GetPaycode checks its bounds
	 * against it, so it holds the count from whichever loader ran last.
	 */
	private int paycodenum=0;
	private String[] mMMPayCodeArry=null;//计费点
	/**
	 * Keyed by the money attribute; when two entries share an amount, the later element in the
	 * file replaces the earlier one.
	 */
	private TreeMap<Integer,String> codeMap=null;
	
	public static HYChargeManage getInstance(){return obj;}
	HYChargeManage()
	{
		mnChargeTypeNum=0;
		mChargeArry = null;
	}
	
	
	/**
	 * Fills every slot with a new HYCharge so that SetChargeItem can copy fields into an existing
	 * object.
	 */
	void InitCharge(int count)
	{
		mnChargeTypeNum = count;
		mChargeArry = new HYCharge[mnChargeTypeNum];
		
		for(int i=0;i<mnChargeTypeNum;i++)
		{
			mChargeArry[i] = new HYCharge();
		}
	}
	
	/**
	 * Copies fields instead of storing item, scaling the value and the bonus by mfChargeRate with
	 * truncation: value 10 at rate 1.5 gives 15, and bonus 3 at rate 0.5 gives 1 (1.5 cut down).
	 */
	void SetChargeItem(int index,HYCharge item)
	{
		mChargeArry[index].id = item.id;
		mChargeArry[index].money = item.money;
		mChargeArry[index].rechargetype = item.rechargetype;
		mChargeArry[index].rechargevalue = (int)(item.rechargevalue*mfChargeRate);//转换为本地数值
		mChargeArry[index].rechargegive = (int)(item.rechargegive*mfChargeRate);
		// The bonus text is set only when the scaled bonus is positive, so a bonus that truncates
		// to 0 leaves explain empty.
		if(mChargeArry[index].rechargegive>0)
		{
			Log.i(TAG, "活动期多送");
			mChargeArry[index].explain = "活动期多送"+String.valueOf(mChargeArry[index].rechargegive)+"元宝";
		}
		else{
			mChargeArry[index].explain = "";
		}
		//去掉扩展名后加上_sdk.png
		String picname = item.remarks.substring(0, item.remarks.length()-4);
		picname =picname+"_sdk.png";
		mChargeArry[index].remarks = picname;
		
		
	}
	int GetTypeNum()
	{
		return mnChargeTypeNum;
	}
	
	void SetIngotToCoinRate(int rate)
	{
		mnRate_IngotToCoin = rate;
	}
	int GetIngotToCoinRate()
	{
		return mnRate_IngotToCoin;
	}
	
	public int GetProductID(int index)
	{
		int id = 0;
		// Only the upper bound is checked: an index at or past the count returns 0 and logs, so
		// callers must not pass a negative index.
		if(index<mnChargeTypeNum)
		{
			id = mChargeArry[index].id;
		}
		else{
			Log.i("BB", "GetProductID index越界");
		}
		return id;
	}
	
	public int GetProductPrice(int index)
	{
		int money = 0;
		if(index<mnChargeTypeNum)
		{
			money = mChargeArry[index].money;
		}
		else{
			Log.i("BB", "GetProductPrice index越界");
		}
		return money;
	}
	
	public String GetProductName(int index)
	{
		String name ="";
		if(index<mnChargeTypeNum)
		{
			// Every valid index gets the same name; only the range is checked.
			name = "元宝";
		}
		else{
			Log.i("BB", "GetProductName index越界");
		}
		return name;
	}
	
	HYCharge GetItem(int index)
	{
		// Gives null before InitCharge; after it, the index still has to be in range.
		if(mChargeArry!=null)
		{
			return mChargeArry[index];
		}
		return null;
		
	}
	
	/**
	 * Always returns true. Any exception (missing asset, missing element, unparsable number) is
	 * printed and ends the remaining reads, so fields read before the failure keep their new
	 * values and later ones keep their old values.
	 */
	public boolean LoadPaySetting(Context context)
	{
		//---读取支付宝URL---//
		DocumentBuilderFactory factory = null; 
        DocumentBuilder builder = null; 
        Document dom;
        String fileName = "HYSDKConfig.xml";
        try {
       	 Context appcontext = context.getApplicationContext();   
       	 InputStream inputStream = appcontext.getAssets().open(fileName);//读取assets中的配置文件
       	 factory = DocumentBuilderFactory.newInstance();
       	 builder = factory.newDocumentBuilder();     	 
       	 dom = builder.parse(inputStream); 
            Element root = dom.getDocumentElement();//取得根节点
            //------------------------------------------------------
            NodeList items = root.getElementsByTagName("alipay"); // 查询出的元素节点 
            // Uses the first alipay element; if there is none, item(0) is null, getAttribute
            // throws, and the catch below handles it.
            Element alipaysetting = (Element)items.item(0);//alipay在XML里面只有一个节点            
            msPayNoticeURL_Debug = alipaysetting.getAttribute("paycallback_debug");
            msPayNoticeURL_Release = alipaysetting.getAttribute("paycallback_release");
            
            //---------读取充值参数---------
            Element paymodesetting = (Element)root.getElementsByTagName("pay_mode").item(0);//取第一个pay_mode节点            	
            mfChargeRate = Float.valueOf(paymodesetting.getAttribute("chargerate"));
            mIsUsePayCode = Integer.valueOf(paymodesetting.getAttribute("usepaycode"));
            // A positive usepaycode parses the same asset a second time to load the channel codes.
            if(mIsUsePayCode>0)//使用渠道计费代码
            {
            	LoadChannelPaycode(context);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	/*
	 * 读取渠道计费点
	 */
	public boolean LoadChannelPaycode(Context context)
	{
        // Reads every channel_paycode element into a new map keyed by its money attribute, e.g.
        // money "6" maps 6 to that element's paycode. An exception partway through keeps the
        // entries added so far.
        DocumentBuilderFactory factory = null; 
        DocumentBuilder builder = null; 
        Document dom;
        String fileName = "HYSDKConfig.xml";
        try {
            Context appcontext = context.getApplicationContext();
            InputStream inputStream = appcontext.getAssets().open(fileName);//---得到配置文件的流
            factory = DocumentBuilderFactory.newInstance();//---开始解析配置文件
            builder = factory.newDocumentBuilder();     	 
            dom = builder.parse(inputStream); 
            Element root = dom.getDocumentElement();//---取得根节点
            //------------------------------------------------------
            NodeList items = root.getElementsByTagName("channel_paycode"); // 查询出的元素节点 
            paycodenum = items.getLength();
            // A new map on each call, so repeated loads do not mix old and new codes.
            codeMap = new TreeMap<Integer,String>();
            for (int i = 0; i < paycodenum; i++) {   
            	Element codesetting = (Element)items.item(i);
            	String paycode = codesetting.getAttribute("paycode");
            	int mon = Integer.valueOf(codesetting.getAttribute("money"));
            	codeMap.put(mon, paycode);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/*
	 * 读取移动计费点
	 */
	public boolean LoadMMPaycode(Context context)
	{
        // Reads the hy_paycode elements in document order into an array, so position i in the file
        // is index i for GetPaycode.
        DocumentBuilderFactory factory = null; 
        DocumentBuilder builder = null; 
        Document dom;
        String fileName = "HYSDKConfig.xml";
        try {
        	Context appcontext = context.getApplicationContext();
       	 	InputStream inputStream = appcontext.getAssets().open(fileName);//---得到配置文件的流
       	 	factory = DocumentBuilderFactory.newInstance();//---开始解析配置文件
       	 	builder = factory.newDocumentBuilder();     	 
       	 	dom = builder.parse(inputStream); 
            Element root = dom.getDocumentElement();//---取得根节点
            //------------------------------------------------------
            NodeList items = root.getElementsByTagName("hy_paycode"); // 查询出的元素节点 
            paycodenum = items.getLength();
            // Sized to the element count before filling; if a read fails partway, the later slots
            // stay null.
            mMMPayCodeArry = new String[paycodenum];
            for (int i = 0; i < paycodenum; i++) {   
            	 Element codesetting = (Element)items.item(i);
                 mMMPayCodeArry[i] = codesetting.getAttribute("paycode");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	public String GetAliNoticeURL()
	{
		if(HYGlobalset.mnIsTest==1)
		{
			return msPayNoticeURL_Debug;
		}
		else{
			return msPayNoticeURL_Release;
		}
	}
	
	public boolean IsUsePaycode()
	{
		return (mIsUsePayCode>0?true:false);
	}
	
	public String GetPaycode(int index)
	{
		// Gives an empty string before LoadMMPaycode has built the array or when the index is out
		// of range.
		if(mMMPayCodeArry==null){
			return "";
		}
		if(index>=0 && index<paycodenum)
		{
			return mMMPayCodeArry[index];
		}
		else{
			return "";
		}
	}
	
	public String GetChannelPaycode(int money)
	{
		// Gives null when the channel codes were never loaded or no entry matches that exact
		// amount.
		if(codeMap!=null)
			return codeMap.get(money);
		return null;
	}
}
