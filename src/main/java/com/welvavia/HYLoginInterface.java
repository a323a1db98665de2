/*
 * Decides how a login starts and drives the automatic paths. Login auto-registers when a marker
 * directory is absent and mnAutoRegistType is positive, logs in automatically when saved
 * credentials exist with remember-password on, and otherwise opens HYLoginActivity. Auto-login
 * first shows a cancelable dialog, then a one-second Timer posts to mhandler, which sends the
 * login and shows a waiting dialog; every dialog step goes through mhandler rather than the timer
 * thread. The remember flag, name and password are kept as Base64 lines in the app's files
 * directory, and the single shared instance carries this state between calls.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HYLoginInterface {
	static final String TAG="TAG";
	private Context mMainContext ;
	/**
	 * Set when an auto-registration request is sent; nothing in this class clears it.
	 */
	boolean mbAutoRegist = false;
	/**
	 * Single instance built when the class loads; its fields carry login state across calls.
	 */
	private static HYLoginInterface obj = new HYLoginInterface();
	HYLoginInterface(){};
	public static HYLoginInterface getInstance()
	{
		return obj;
	}
	public void Login(Context context)
	{
		mMainContext = context;
		// First run means the marker directory is missing; auto-registration also needs
		// mnAutoRegistType above 0, otherwise the normal path runs.
		if(IsFirstRunAPK()&&HYGlobalset.mnAutoRegistType>0) //首次启动APK
		{
			Log.i(TAG,"AutoRegist"); //自动注册
			AutoRegist();
		}
		else{
			//弹出自动登录框
			this.ReadLoginInfo();
			// bAutoLogin is recomputed from the freshly read file: it becomes true only with the
			// flag above 0 and a non-null, non-empty name and password.
			bAutoLogin = false;
			if(HYGlobalset.mIsRememberPwd>0&&HYGlobalset.mPlayerInfo.msLoginName!=null&&HYGlobalset.mPlayerInfo.msPasswd!=null&&HYGlobalset.mPlayerInfo.msLoginName.length()>0&&HYGlobalset.mPlayerInfo.msPasswd.length()>0)
			{
				bAutoLogin = true;
			}
			if(bAutoLogin)
			{
				//自动登录
				Log.i(TAG,"StartAutoLogin");
				StartAutoLogin();
			}
			else
			{
				//弹出登陆界面
				Log.i(TAG," to HYLoginActivity");
				Intent intent = new Intent(context, HYLoginActivity.class);
				context.startActivity(intent);
			}
		}
	}
	private boolean IsFirstRunAPK()
	{
	    String dirname = GetAutoRegistDirName();
		File dir = new File(dirname); 
		// Only existence is checked; once CreateHadAutoRegistFlag has made the directory, Login
		// stops auto-registering.
		if(!dir.exists())
			return true;
		return false;
	}
	private String GetAutoRegistDirName(){
    	String dirname ="/sdcard/hysdkcp/";
    	dirname = dirname+"/autoregist";
    	return  dirname;
	}
	//自动注册
	private void AutoRegist()
	{
		// The request is sent and then a waiting dialog shows until stopWaiting; its text changes
		// when mnAutoRegistType is 2.
		mbAutoRegist = true;
		HYNetSend.getInstance().Send_AutoRegist();
		String svalue = "自动注册中...";
		if(HYGlobalset.mnAutoRegistType==2)
			svalue = "连接服务器中...";
		startWaiting(svalue);
	}
	public void CreateHadAutoRegistFlag()
	{
	    String dirname = GetAutoRegistDirName();
	    File dir = new File(dirname); 
	    // If mkdirs fails, IsFirstRunAPK still sees no directory on the next Login, so
	    // auto-registration would run again.
	    if (!dir.exists())
	    	dir.mkdirs();
	}
	public void SaveAutoLoginInfo()
	{
		// Deleting first means the shared-storage copy is gone even if the private write below
		// fails.
		new File(GetAutoRegistDirName()+"/data1.txt").delete(); //旧版本存在共享存储上的账号密码
		String str_dirname = HYInter.mMainContext.getFilesDir().getPath(); //账号密码只存在应用私有目录
		String str_filename = str_dirname+"/data1.txt";
		File fData = new File(str_filename);
	    // A createNewFile failure is only logged; FileWriter below creates or truncates the file
	    // itself and throws if it cannot.
	    if (!fData.exists()) {
	            try {
	                fData.createNewFile();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	    }
	    try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(
			        fData));
			// Base64.DEFAULT ends each encoded value with a newline, so the file holds three lines
			// in the order ReadLoginInfo expects: flag, name, password.
			String sflag = String.valueOf(HYGlobalset.mIsRememberPwd);
			String sflag_w = Base64.encodeToString(sflag.getBytes(), Base64.DEFAULT);
			String sname_w = Base64.encodeToString(HYGlobalset.mPlayerInfo.msLoginName.getBytes(),Base64.DEFAULT);
			String spwd_w = Base64.encodeToString(HYGlobalset.mPlayerInfo.msPasswd.getBytes(),Base64.DEFAULT);
			writer.write(sflag_w);
			writer.write(sname_w);
			writer.write(spwd_w);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	public void ReadLoginInfo()
	{
		String str_dirname = HYInter.mMainContext.getFilesDir().getPath();
		String str_filename = str_dirname+"/data1.txt";
		File fData = new File(str_filename);
		// A missing file throws FileNotFoundException, caught below, leaving the globals
		// unchanged.
		try (BufferedReader reader = new BufferedReader(new FileReader(fData))) {
		String line = reader.readLine();
		if (line != null) {
			String sflag = new String(Base64.decode(line,Base64.DEFAULT));
			// A non-numeric flag or a missing name or password line throws into the catch, by
			// which point mIsRememberPwd may already be updated while name and password keep their
			// old values.
			HYGlobalset.mIsRememberPwd = Integer.valueOf(sflag);
			
			String  loginname = reader.readLine();
			String pwd = reader.readLine();
			HYGlobalset.mPlayerInfo.msLoginName = new String(Base64.decode(loginname,Base64.DEFAULT));
			HYGlobalset.mPlayerInfo.msPasswd = new String(Base64.decode(pwd,Base64.DEFAULT));
			Log.i(TAG,"flag:"+sflag+" name:"+HYGlobalset.mPlayerInfo.msLoginName);
		}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	//等待动画
	private Dialog dlg=null;
	public void startWaiting(final String svalue)
	{
		// Any dialog already showing is dismissed first, so at most one waiting dialog from this
		// method is visible.
		stopWaiting();
		// Built on mMainContext, so Login must have set it before any waiting dialog is shown.
		dlg = new Dialog(mMainContext, R.style.hy_sty_DialogNoTitleTranslucent);
		dlg.setContentView(R.layout.haiyue_autologin_dialog);
		RelativeLayout relativelayout = (RelativeLayout)dlg.findViewById(R.id.hy_autologin_relativelayout);
		HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 600, 210);
		ImageView iv = (ImageView)dlg.findViewById(R.id.hy_autologin_iv_loding);
		Animation roundAnimation = AnimationUtils.loadAnimation(mMainContext,R.anim.hy_progress_round);
		HYVeiwAssist.SetAllMarggin(1, iv, 20, 20, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(iv, 100, 100);
		iv.startAnimation(roundAnimation);
		
		TextView loding_tv = (TextView)dlg.findViewById(R.id.hy_autologin_tv_loding);
		HYVeiwAssist.SetAllMarggin(1,loding_tv, 150, 50,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(loding_tv, 400, 60);
		HYVeiwAssist.SetAllTextFontSize(loding_tv, 34);
		
		loding_tv.setText(svalue);
		Button canclebtn = (Button)dlg.findViewById(R.id.hy_autologin_btn_cancle);
		HYVeiwAssist.SetAllMarggin(1,canclebtn, 20, 140,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(canclebtn, 560, 68);
		// The cancel button is hidden, so this dialog offers no abort button; stopWaiting or
		// EndAutoLogin closes it.
		canclebtn.setVisibility(View.INVISIBLE);
		dlg.show();
	}
	public void stopWaiting()
	{
		// Does nothing when no dialog exists or it is already hidden; the reference itself is
		// kept.
		if(dlg!=null&&dlg.isShowing())
			dlg.dismiss();
	}
	/**
	 * True while an automatic login is in progress; set by Login and SetAutoLoginFlag, cleared by
	 * EndAutoLogin.
	 */
	boolean bAutoLogin = false;
	private Timer mAutoLoginTimer;
	public void SetAutoLoginFlag(boolean flag)
	{
		bAutoLogin = flag;
	}
	public boolean IsAutoLogin()
	{
		return bAutoLogin;
	}
	public void EndAutoLogin()
	{
		// Acts only during an auto-login, so it leaves a waiting dialog from AutoRegist showing.
		if(bAutoLogin)
		{
			bAutoLogin = false;
			stopWaiting();
		}
	}
	private void StartAutoLogin()
	{
		// Message 1 is posted by the timer 1000 ms later to send the login; cancelling within that
		// second stops the timer so nothing is sent.
		mAutoLoginTimer = new Timer();  
	    MyTimerTask  mytimetask= new MyTimerTask();  
	    mAutoLoginTimer.schedule(mytimetask, 1000);
	    
	    // Message 0 goes through mhandler as well, so the cancelable prompt is built on the
	    // handler's thread.
	    Message msg = new Message(); 
		msg.what = 0;
		mhandler.sendMessage(msg);
	}
	public class MyTimerTask extends TimerTask {   
		  
        @Override
        public void run() {   
        	// Runs on the Timer's own thread, so it only posts message 1 and leaves all view work
        	// to mhandler.
        	Message msg = new Message();  
        	msg.what = 1;  
        	mhandler.sendMessage(msg); 
        };   
    };  
 
    private Dialog mAutoLoginPDialog = null;;
    /**
     * Same layout as startWaiting, but the cancel button stays visible and no status text is set.
     */
    private void ShowAutoLoginDialog1()
    {
    	//自动登录 
    	Log.i(TAG,"ShowAutoLoginDialog1");
		mAutoLoginPDialog = new Dialog(mMainContext, R.style.hy_sty_DialogNoTitleTranslucent);
		mAutoLoginPDialog.setContentView(R.layout.haiyue_autologin_dialog);
		RelativeLayout relativelayout = (RelativeLayout)mAutoLoginPDialog.findViewById(R.id.hy_autologin_relativelayout);
		HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 600, 210);
		ImageView iv = (ImageView)mAutoLoginPDialog.findViewById(R.id.hy_autologin_iv_loding);
		Animation roundAnimation = AnimationUtils.loadAnimation(mMainContext,R.anim.hy_progress_round);
		HYVeiwAssist.SetAllMarggin(1, iv, 20, 20, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(iv, 100, 100);
		iv.startAnimation(roundAnimation);
		
		TextView loding_tv = (TextView)mAutoLoginPDialog.findViewById(R.id.hy_autologin_tv_loding);
		HYVeiwAssist.SetAllMarggin(1,loding_tv, 150, 50,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(loding_tv, 400, 60);
		HYVeiwAssist.SetAllTextFontSize(loding_tv, 34);
		
		Button canclebtn = (Button)mAutoLoginPDialog.findViewById(R.id.hy_autologin_btn_cancle);
		HYVeiwAssist.SetAllMarggin(1,canclebtn, 20, 140,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(canclebtn, 560, 68);
		HYVeiwAssist.SetAllTextFontSize(canclebtn, 28);
		canclebtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Stopping the timer first keeps the delayed send from firing after the user backs
				// out, before HYInter.Logout runs.
				if(mAutoLoginTimer!=null)
					mAutoLoginTimer.cancel();
				mAutoLoginPDialog.cancel();
				HYInter.Logout(mMainContext);
			}
		});
		mAutoLoginPDialog.show();
    }  
    private void SendAutoLogin()
    {
		// Timer.cancel is harmless here even though this call came from the timer; the cancelable
		// prompt is closed before the waiting dialog replaces it.
		if(mAutoLoginTimer!=null)
			mAutoLoginTimer.cancel();
		if(mAutoLoginPDialog!=null)
			mAutoLoginPDialog.cancel();
	//发送自动登录
		HYNetSend.getInstance().Send_Login();
		String svalue = "自动登入中...";
		if(HYGlobalset.mnAutoRegistType==2)
			svalue = "连接服务器中...";
		startWaiting(svalue);
    }
    /**
     * Bound to the looper of the thread that built the singleton; message 0 shows the auto-login
     * prompt, 1 sends the login, and any other value is ignored.
     */
    Handler mhandler = new Handler(){     
        @Override
        public void handleMessage(Message msg){     
            switch (msg.what){
            case 0: 
            	//显示自动登录弹出框
            	ShowAutoLoginDialog1();
            	break;
            case 1: //发送自动登录
            	SendAutoLogin();
            	break;  
            default:    
            break;
            }   
            super.handleMessage(msg);    
        }     
   };   
}
