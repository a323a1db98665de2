/*
 * Builds the gamecenter.apk address from HYGlobalset.msUpdateIP and passes it to HYDownInstallApk,
 * which downloads the file with a progress dialog and then installs it.
 */
package com.welvavia;

import android.content.Context;

public class HYDownGameCenter {
	
	static final String TAG = "HYDownGameCenter";
	
	static final String mApkName = "gamecenter.apk";
	private String msSavePath="";
		
	static HYDownGameCenter obj=new HYDownGameCenter();
	HYDownGameCenter(){}
	static HYDownGameCenter getInstance(){return obj;}
	
	public void StartDownGameCenter(Context context)
	{
		String url;
		url = "http://"+HYGlobalset.msUpdateIP+"/fishhall/app/gamecenter.apk";
		HYDownInstallApk.getInstance().StartDownGameApk(context,url,mApkName);
	}
	
	
}
