/*
 * Polls the native layer for network packets in a background loop and hands each packet to
 * HYNetPacketProc through mhandler, so packets are processed on the handler's thread, not the
 * polling thread. Init starts the loop, and QuitNetProc ends it after the current pass. Each pass
 * also refreshes HYGlobalset.mCurrTime and lets HYNetSend and HYChargePolling check whether to
 * send.
 */
package com.welvavia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class HYSDKNetProc 
{
	static String TAG = "HYSDKNetProc";
	
	private static HYSDKNetProc obj = new HYSDKNetProc();
	
	/**
	 * volatile so that a false written by QuitNetProc from another thread is seen by the loop.
	 */
	private volatile boolean mbRunNetThread;
	
	static HYSDKNetProc getInstance()
	{
		return obj;
	}
	
	Handler mhandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
        	switch(msg.what)
        	{
        		case 1://网络数据包
        			String[] sdata = (String[])msg.obj;
	        		HYNetPacketProc.GetInstance().SwitchPacket(sdata);
        			break;
        		default:
        			break;
        	}//end switch
            super.handleMessage(msg);
        };
    };
	
    void Init(Context maincontext)
    {
		mbRunNetThread = true;
		
		// Each Init call starts another thread, and all of them watch the same flag.
		new Thread(new MyThread()).start();//开启常线程
    }
    
    void QuitNetProc()
    {
    	mbRunNetThread = false;
    }
    
    class MyThread implements Runnable 
    {
    	int mnNetState;
    	long mCheckNetPertime;
        public void run() 
        {
        	Log.i("BB", "net thread run 11");
        	
        	mnNetState = 0;
        	
            while(mbRunNetThread)
            {
            	HYGlobalset.mCurrTime = System.currentTimeMillis();
            	
        		String[] sdata = HYCallCpp.getInstance().CPPGetNetPacket();
	        	if(sdata != null)//逻辑服务器过来的消息
	        	{
	        		Message message = new Message();
                    message.what = 1;  
                    message.obj = sdata;
                    mhandler.sendMessage(message);
	        	}
	        	
	        	HYNetSend.getInstance().CheckAccessNetTime();//主动访问逻辑服务器
	        	HYChargePolling.getInstance().CheckSend_ChargePolling();
	        	
	        	//每个线程都要休息一下下
	        	try 
	   			{
					// The 5 ms pause keeps the loop from spinning at full CPU when no packet is
					// waiting.
					Thread.sleep(5);
				} 
	   			catch (InterruptedException e) 
				{
	   				e.printStackTrace();
				}
        	}
        }
    }
}
