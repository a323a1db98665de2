/*
 * Static entry point that connects a host game activity to the SDK's network, update and
 * channel-login services. Initialized must run first: it stores the activity in mMainContext,
 * starts the network thread, loads settings and gets the channel SDK object that the login,
 * logout, exit and lifecycle forwarders call. Toasts, login-server requests and channel
 * login/logout are posted as messages to mHandler, which runs them later on its looper thread, not
 * inside the calling method. Most feature calls treat HYGlobalset.mPlayerInfo.mnPlayerid > 0 as
 * "logged in" and otherwise do nothing, log, or show a toast.
 */
package com.welvavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.libhychannelsdk.HYChannelSDKCom;

public class HYInter {
	
	/**
	 * Set only by Initialized; every forwarding method below dereferences it, so any of them
	 * called before Initialized throws a NullPointerException.
	 */
	private static HYChannelSDKInterface mChannelSDKInterface;
	static String TAG="HaiYueInter";
	/**
	 * Both the toast case in mHandler and the channel login/logout cases read this; channel
	 * login/logout cast it to Activity.
	 */
	static Context mMainContext=null;
	 static AlertDialog aldialog=null;
	/**
	 * Filled from HYDevice during Initialized; it keeps its initial 0 until then.
	 */
	public static int mnTelType=0;
	
	public static void Initialized(Activity context)
	{
		 mMainContext=context;
		 HYCallBackCenter.SetMainContext((Activity)mMainContext);
		 // The network thread is started before Send_InitCPP further down, which queues its
		 // request through the same HYNetSend instance.
		 HYNetSend.getInstance().StartThread();
		 mnTelType=HYDevice.getInstance().CheckSwitchTelNO(context);
		 HYGlobalFunc.GetScreenSize(context);
		 HYMResource.LoadHYSDKSetting(context);
		 HYUpdateManage.getInstance().Init(context);
		 HYNetSend.getInstance().Send_InitCPP();
		 HYSDKNetProc.getInstance().Init(context);
		 
		 // The channel SDK object is fetched last, so the channel's own InitSDK runs after the
		 // SDK's network and settings setup.
		 mChannelSDKInterface=HYChannelSDKCom.getInstance();
		 mChannelSDKInterface.InitSDK(context); 
		 
	}
	public static String GetHYLineNO()
	{
		return HYGlobalset.msUplineCode;
	}
	public static void SetHYSDKListener(HYSDKListener listener)
    {
		HYCallBackCenter.SetHYSDKListener(listener);
		
    }
	public static String GetUpdateServerAddr()
	{
		return HYGlobalset.msUpdateIP;
	}
	// 1: toast, 2: request login server, 3: request game info,
	// 4: channel login, 5: channel logout, 6: request treasure server
	static Handler mHandler = new Handler()
	{
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			String svalue=(String) msg.obj;
			if(msg.arg1==1)
			{
				// arg1 == 1 (from ShowMessageCenter) centres the toast; any other value
				// (ShowMessage sends 0) uses the default position.
				Toast toast=Toast.makeText(mMainContext,svalue,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else
			{
				Toast.makeText(mMainContext, svalue, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			  HYLogUtils.PrintfLog(TAG,"Send_GetLoginServer");
			// With no network the login-server request is skipped and only a centred toast
			// appears, so the login flow stops at this point.
			if (HYNetWorkUtil.checkNetworkState(mMainContext)) { 
				HYLogUtils.PrintfLog(TAG,"Send_GetLoginServer");
				HYNetSend.getInstance().Send_GetLoginServer();
			} else { 
				ShowMessageCenter("您的网络不通，请检查");
			}
			
			break;
		case 3:
			  HYLogUtils.PrintfLog(TAG,"Send_GetGameInfo");
			 HYNetSend.getInstance().Send_GetGameInfo();
			
			break;
			
		case 4:
			// Case 4 is posted by CallRealLogin; the cast needs mMainContext to be the Activity
			// passed to Initialized.
			mChannelSDKInterface.Login(((Activity)mMainContext));
			break;
		case 5:
			mChannelSDKInterface.Logout((Activity)mMainContext);
			break;
		case 6:
			 HYNetSend.getInstance().Send_GetTreasureServer();
			break;
		}
		super.handleMessage(msg);
	}
	};
 
	
	public static void Login(Context context)
	{
		HYLogUtils.PrintfLog(TAG,"login()");
		   // Login does no network work itself; it only queues message 2, so Send_GetLoginServer
		   // runs later on the handler's thread.
		   Message message = new Message();
           	message.what =2;
           	message.obj=context;
            mHandler.sendMessage(message);
	}
	public static void CallRealLogin()
	{
		   Message message = new Message();
       		message.what =4;
             mHandler.sendMessage(message);
	}
	public static void Logout(Context context)
	{
		// The server is told about the logout only while a player id is held; the id is then
		// cleared either way, and channel logout is queued even when nobody was logged in.
		if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
		{
			HYNetSend.getInstance().Send_Logout();
		}
		HYGlobalset.mPlayerInfo.mnPlayerid=0;
		 Message message = new Message();
	       	message.what =5;
	      
	        mHandler.sendMessage(message);
	}
	/**
	 * Returns null when not logged in. When the stored address is empty, the request is only
	 * queued, so this call returns the empty string; a later call sees the address only after
	 * something stores it in msTreasureServerAddr.
	 */
	public static String GetTreasureServer()
	{
		String sValue=null;
		if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
		{
			if(HYGlobalset.msTreasureServerAddr.length()==0)
				CallRequestTreasureServer();
			sValue=HYGlobalset.msTreasureServerAddr;
		}
		else
		{
			ShowMessageCenter("请先登入再获取服务器地址");
		}
	
		
		return sValue;
	}
	static void CallRequestTreasureServer()
	{
		Message message = new Message();
       		message.what =6;
             mHandler.sendMessage(message);
	}
	public static void Exit()
	{
		 mChannelSDKInterface.Exit();
	}
    private static  HYRoom[]  GetRooms()
    {
    	return HYRoomManage.getInstance().GetRooms();
    }
    public static void RequestRooms()
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
    	{
    		HYNetSend.getInstance().Send_GetAllRoom();
    	}
    	else
    	{
    		HYLogUtils.PrintfLog(TAG,"请登入后再获取房间");
    	}
		
    }
    public static void RequestPlayerInfo()
    {
    	 HYNetSend.getInstance().Send_GetPlayerScore();
    }
    public static void RequestNotReadEmail()
    {
    	 if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		 HYNetSend.getInstance().Send_GethHaveNewEmail(HYGlobalset.mPlayerInfo.mnPlayerid);
     	}
 		
    }
    public static void RequestCost(int type,int num,String selfparam)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		HYNetSend.getInstance().Send_RequestCost(type, num,selfparam);
     	}
 		
    }
    
    public static void BindTel(Context context)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		new HYBindTelDialog(context);
     	}
    	
    }
    
  
    public static void EntryUserCenter(Context  context)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		Intent intent= new Intent(context,HYUserCenter.class);
    		intent.putExtra("HY_UC_SHOWINDEX", 1);
        	context.startActivity(intent);
    		
     	}
    	
    }
    public static void BuyCoin(Context context)
    {
    	
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		Intent intent = new Intent(context,HYMallActivity.class);
    		context.startActivity(intent);
     	}
    	else
    	HYLogUtils.PrintfLog(TAG, "还没登入不能调用BuyCoin: "+HYGlobalset.mPlayerInfo.mnPlayerid);
    }
    public static void ToMall(Context context,int nIndex)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		Intent intent = new Intent(context,HYMallActivity.class);
    		intent.putExtra("HY_MALL_SHOWINDEX", nIndex);
    		context.startActivity(intent);
     	}
    	else
    	HYLogUtils.PrintfLog(TAG, "还没登入不能调用ToMall: "+HYGlobalset.mPlayerInfo.mnPlayerid);
    }
    public static void ToExchange(Context context)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		Intent intent = new Intent(context,HYExchangeCenter.class);
    		context.startActivity(intent);
     	}
    }
    public static void ShowRank(Context context)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		Intent intent = new Intent(context,HYRankDialog.class);
    		context.startActivity(intent);
     	}
    	
    }
    public static void RequestRank(int ranktype)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		  HYNetSend.getInstance().Send_GetRank(ranktype);
     	}
    }                              
    public static void ShowMail(Context context)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		
    		Intent intent = new Intent(context,HYEmailActivity.class);
    		context.startActivity(intent);
    		
     	}
    	
    }
    public static void ToExchangeCenter(Context context)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		
    		Intent intent = new Intent(context,HYExchangeActivity.class);
    		intent.putExtra("HY_EA_SHOWINDEX", 1);
    		context.startActivity(intent);
    		
     	}
    	   	
    }
    /**
     * index must be 1, 2 or 3: for example 0 or 4 gives a centred error toast and no activity
     * start; the one-argument overload always opens index 1.
     */
    public static void ToExchangeCenter(Context context,int index)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		if(index<=0||index>3)
			{
				ShowMessageCenter("参数错误");
				return ;
			}
    		
    		Intent intent = new Intent(context,HYExchangeActivity.class);
    		intent.putExtra("HY_EA_SHOWINDEX", index);
    		context.startActivity(intent);
    		
     	}
    	
    	
    }
    public static void ShowBag(Context context)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		Intent intent=new Intent(context,HYBagActivity.class);
    		context.startActivity(intent);
     	}
    }
    /**
     * Unlike most requests here, these two send for any given player id without checking the login
     * state.
     */
    public static void SaveUserDefineData(int playerid,String Data)
    {
    	HYNetSend.getInstance().Send_SaveUserDefineData(playerid, Data);

    }
    public static void RequestUserDefineData(int playerid)
    {
    	HYNetSend.getInstance().Send_RequestUserDefineData(playerid);
    }
    
    public static void RequestLuckyInfo(int gamelevel)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		HYNetSend.getInstance().Send_GetLuckyInfo(gamelevel);
     	}
    }
    public static void RequestLuckDraw(int gamelevel)
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		HYNetSend.getInstance().Send_GetLuckDraw(gamelevel);
     	}
    	
    }
   
    
    public static void RequestMaileUrl()
    {
    	if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
     	{
    		HYNetSend.getInstance().Send_GetMaileUrl();
     	}
    }
    
	/**
	 * Clearing the game and player ids at the end makes every login-gated method above a no-op
	 * until a new login sets the id again.
	 */
	public static void onDestroy(Activity activity)
	{
		 HYLogUtils.PrintfLog(TAG,"onDestroy");
		 HYCallCpp.getInstance().CPPRelease();
		 
		 HYSDKNetProc.getInstance().QuitNetProc();
		 
		 mChannelSDKInterface.onDestroy(activity);
		 
		  HYGlobalset.mnGameid=0;
		  HYGlobalset.mPlayerInfo.mnPlayerid=0;
		  
	}
	public static void onPause(Activity activity)
	{
		 mChannelSDKInterface.onPause(activity);
		
	
	}

	public static void onResume(Activity activity)
	{
		  mChannelSDKInterface.onResume(activity);
		
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		 mChannelSDKInterface.onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent)
	{
		mChannelSDKInterface.onNewIntent(intent);
	}
	public static void onStop(Activity activity)
	{
		mChannelSDKInterface.onStop(activity);
	}
	public static void onRestart(Activity activity)
	{
		mChannelSDKInterface.onRestart(activity);
	}
	public static void ShowMessage(String str)
	{
		Message message = new Message();
        message.what =1;
        message.obj=str;
        message.arg1=0;
        mHandler.sendMessage(message);
	}
	/**
	 * Both ShowMessage variants post to mHandler, so they can be called from any thread; the toast
	 * appears once the handler's looper runs the message.
	 */
	public static void ShowMessageCenter(String str)
	{
		Message message = new Message();
        message.what =1;
        message.obj=str;
        message.arg1=1;
        mHandler.sendMessage(message);
	}
	
}
