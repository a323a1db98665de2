/*
 * Checks connectivity in two stages: first the active network from ConnectivityManager, then one
 * system ping to HYGlobalset.msPingHost. The result is true only when both stages pass.
 */
package com.welvavia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.net.InetAddress;

public class HYNetWorkUtil {

	
	static String   TAG = "HYNetWorkUtil";
    
	
	/**
	 * Returns false when there is no active network or it is unavailable, and skips the ping in
	 * that case. Otherwise the ping result replaces the flag, and the call blocks for as long as
	 * ping runs.
	 */
	public static boolean checkNetworkState(Context context) {
		boolean bAvailable = false;
        
		
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (manager.getActiveNetworkInfo() != null) {
        	
        	 bAvailable = manager.getActiveNetworkInfo().isAvailable();
        
        }
        if(bAvailable == false)
        {
        	Log.e(TAG, ">>网络已关闭");
        }
        else
        {
        	Log.e(TAG, ">>网络已打开");
        	
        	
        	try {
        		bAvailable =  pingIpAddr(HYGlobalset.msPingHost);
        		if(bAvailable == true)
            	{
            		Log.e(TAG,">>网络连接良好");
            	}
            	else
            	{
            		Log.e(TAG,">>网络不通");
            	}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
		
		
		
        return bAvailable;
        
	}
	
	 /**
	  * Reachability check through InetAddress with a 3000 ms timeout.
	  */
	 private static boolean ping(String ipAddress) throws Exception {
        int timeOut = 3000;
         return InetAddress.getByName(ipAddress).isReachable(timeOut);
     }
	
	 
	 /**
	  * Runs the system ping binary and blocks on waitFor until it exits. It returns false when the
	  * process cannot start or exits with a non-zero status.
	  */
	 private static boolean pingIpAddr(String ipAddress)
	 {
	        boolean res = false;
	     
	        java.lang.Process p = null;
	     
	         try {  
	        // Sends one packet with a deadline of 1 second (-w counts seconds). An exit status of 0
	        // counts as reachable, and any exception leaves the result false.
	        p = Runtime.getRuntime().exec("ping -c 1 -w 1 " + ipAddress);
	                if (p == null) {
	                        res = false;
	            Log.e(TAG,">>ping 失败");
	                } else {
	                int status = p.waitFor();    
	                if (status == 0) {  
	                        res = true;
	            Log.e(TAG,">>ping 成功11");
	                } else {
	                        res = false;
	            Log.e(TAG,">>ping 失败11");
	                }  
	                }
	    } catch (Exception e) {
	     
	        }
	         if (p != null)
	        	 p.destroy(); // ends the process and closes its streams
	         return res;  
	   }
	    
	 
	 
	 
	 
}
