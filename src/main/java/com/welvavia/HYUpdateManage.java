/*
 * Decides at startup whether the installed app is new enough. CheckNeedUpdate compares the package
 * versionCode with HYGlobalset.mnVersion and either continues to HYInter.CallRealLogin or shows a
 * dialog. Confirming builds a download URL from HYGlobalset and passes it to HYDownInstallApk,
 * while declining reports through HYCallBackCenter.onCancleUpdate. Init must supply the context
 * first, because every method uses it.
 */
package com.welvavia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class HYUpdateManage 
{
	final static String TAG = "HYUpdateManage";
	
	static HYUpdateManage obj = new HYUpdateManage();
	
	private Context mContext;
	
	static HYUpdateManage getInstance()
	{
		return obj;
	}
	
	HYUpdateManage()
	{
		
	}
	
	public void Init(Context context)
	{
		mContext = context;
	}
	
    /***
     * 检测apk版本，决定是否更新
     */
    public void CheckNeedUpdate() 
    {
        int currversion = getVersion();
        Log.i(TAG, "当前版:" + currversion + " 数据库版:" + HYGlobalset.mnVersion);

        // A failed version lookup yields 0, which takes the update path whenever mnVersion is
        // above 0.
        if (currversion >= HYGlobalset.mnVersion)
        {
            HYInter.CallRealLogin();
        }
        else
        {
        	ShowUpdateDialog();
        }
    }

    /***
     * 显示发现更新，用户确定提示
     */
    void ShowUpdateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("检测到新版本,是否更新?");
        // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
        // be chosen.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new UpdateCancleClickListener());
        builder.setPositiveButton("确定",new UpdateClickListener());
        builder.show();
    }
    
    void StartDownGame()
    {
        // Drops the last four characters and appends an underscore, the upline code and .apk. For
        // example, game/app.apk with code A1 becomes game/app_A1.apk, which is then prefixed with
        // msApkHost.
        String spath = HYGlobalset.msUpdateUrl.substring(0,HYGlobalset.msUpdateUrl.length()-4);
        spath += "_";
        spath += HYGlobalset.msUplineCode;
        spath += ".apk";
        
        String url = HYGlobalset.msApkHost;
        url += spath;
        
        // The file name is the part after the last slash, app_A1.apk in that example; with no
        // slash it is the whole path.
        String[] sarry = spath.split("/");
        String apkname = sarry[sarry.length - 1];

        Log.i(TAG, "url:" + url);
        Log.i(TAG, "apkname:" + apkname);

        HYDownInstallApk.getInstance().StartDownGameApk(mContext, url, apkname);
    }
    
    //取消升级
    private class UpdateCancleClickListener implements   DialogInterface.OnClickListener 
    {
        @Override
        public void onClick(DialogInterface dialog, int which) 
        {
            dialog.cancel();  
            
        	HYCallBackCenter.onCancleUpdate();
        }
    }
    
    //确定升级
    private class UpdateClickListener implements DialogInterface.OnClickListener 
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            StartDownGame();
        }
    }
	
	public int getVersion() 
	{
		int versionCode = 0;
		try 
		{
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} 
		catch (Exception e) 
		{
		}
		return versionCode;
	}

	public String getPackageName() 
	{
		String packageName = "";
		try 
		{
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			packageName = info.packageName;
		} 
		catch (Exception e) 
		{
		}
		return packageName;
	}
}
