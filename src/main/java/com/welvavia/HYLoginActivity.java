/*
 * Shows the username/password login screen and registers itself with HYCallBackCenter for as long
 * as it lives. onCreate builds and sizes every view through HYVeiwAssist, then ResumeUser fills
 * the fields from HYGlobalset.mPlayerInfo, so the views must exist before that call. Tapping login
 * copies both fields into the shared player info and asks HYNetSend to send the login. The
 * remember-password checkbox toggles the shared HYGlobalset.mIsRememberPwd flag, which
 * HYLoginInterface writes to and reads from the saved login file.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYLoginActivity extends Activity{
	/**
	 * Password-recovery dialog that is open, if any; set by toGetPasswd or
	 * SetGetPasswdDialogPointer and cleared by CloseGetPasswdDialog.
	 */
	private HYGetUserDialog pGetUserDialog;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitSurface();
		// Registering lets HYCallBackCenter reach this activity until onDestroy clears it again.
		HYCallBackCenter.SetLoginActivity(this);
	    // Touches outside the dialog-styled window don't finish it, so leaving goes through the
	    // close button and its cancel callback.
	    setFinishOnTouchOutside(false);
		ResumeUser();
	}
	void InitSurface()
	{
		// Layout and view ids are looked up by name at run time through HYMResource, except
		// hy_login_relativelayout2, which uses the generated R id.
		int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_login_activity");
		LinearLayout mView = (LinearLayout)LayoutInflater.from(this).inflate(layoutid, null);
		if(mView==null)
		{
			Log.i("BB","加载view出错");
			return;
		}
		// The root is 660x450 design units scaled by the screen-width ratio; e.g. with
		// mfScreenRate_W 0.5 it becomes 330x225 pixels, and the int cast drops fractions.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int)(660*HYGlobalset.mfScreenRate_W),(int)(450*HYGlobalset.mfScreenRate_W));
		mView.setLayoutParams(params);
		
		setContentView(mView);
		int relativelayout_id = HYMResource.getIdByName(this, "id", "hy_login_relativelayout");
		RelativeLayout relativelayout = (RelativeLayout)findViewById(relativelayout_id);
		if(relativelayout!=null)
		{
			HYVeiwAssist.SetAllMarggin(0,relativelayout, 0, 0,0,0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 680,490);
		}
		int close_btn_id = HYMResource.getIdByName(this, "id", "hy_login_btn_close");
		Button close_btn = (Button)findViewById(close_btn_id);
		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);
		close_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Finishing later leads to onDestroy, which clears the HYCallBackCenter
				// registration; onCancleLogin then reports that the user gave up on logging in.
				finish();
				HYCallBackCenter.onCancleLogin();
			}
		});
		
		RelativeLayout relativelayout2 = (RelativeLayout)findViewById(R.id.hy_login_relativelayout2);
		if(relativelayout!=null)
		{
			HYVeiwAssist.SetAllMarggin(1,relativelayout2, 0, 20,0,0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout2, 660,470);
		}
		// Both field labels share size 40; the remember-password text and the two link buttons use
		// 32.
		int textsize = 40;
		int tv_user_id = HYMResource.getIdByName(this, "id", "hy_login_tv_user");
		TextView tv_user = (TextView)findViewById(tv_user_id);
		// Labels sit at x 140 and their edit fields at x 240, with the user row at y 60 and the
		// password row at y 140, so each label lines up with its field.
		HYVeiwAssist.SetAllMarggin(1,tv_user, 140, 60,0,0);
		HYVeiwAssist.SetAllTextFontSize(tv_user, textsize);
		HYVeiwAssist.SetTextFakeBold(tv_user);
		
		int et_user_id = HYMResource.getIdByName(this, "id", "hy_login_et_user");
		EditText et_user = (EditText)findViewById(et_user_id);
		HYVeiwAssist.SetAllMarggin(1,et_user, 240, 60,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(et_user, 280, 56);
		
		int tv_passwd_id = HYMResource.getIdByName(this, "id", "hy_login_tv_passwd");
		TextView tv_passwd = (TextView)findViewById(tv_passwd_id);
		HYVeiwAssist.SetAllMarggin(1,tv_passwd, 140, 140,0,0);
		HYVeiwAssist.SetAllTextFontSize(tv_passwd, textsize);
		HYVeiwAssist.SetTextFakeBold(tv_passwd);

		int et_passwd_id = HYMResource.getIdByName(this, "id", "hy_login_et_passwd");
		EditText et_passwd = (EditText)findViewById(et_passwd_id);
		HYVeiwAssist.SetAllMarggin(1,et_passwd, 240, 140,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(et_passwd, 280, 56);
				
	
		int login_btn_id = HYMResource.getIdByName(this, "id", "hy_login_btn_login");
		Button btn_login = (Button)findViewById(login_btn_id);
		HYVeiwAssist.SetAllMarggin(1,btn_login, 200, 260,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_login, 280,100);
		btn_login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				login();
			}
		});
		
		int rememberpwd_iv_id = HYMResource.getIdByName(this, "id", "hy_login_iv_rememberpwd");
		ImageView rememberpwd_iv = (ImageView)findViewById(rememberpwd_iv_id);
		HYVeiwAssist.SetAllMarggin( 1,rememberpwd_iv, 140, 200,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(rememberpwd_iv,50, 50);
		rememberpwd_iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toSwitchRememberPwdState();
			}
		});
		
		int rememberpwd_tv_id = HYMResource.getIdByName(this, "id", "hy_login_tv_rememberpwd");
		TextView rememberpwd_tv = (TextView)findViewById(rememberpwd_tv_id);
		HYVeiwAssist.SetAllMarggin(1,rememberpwd_tv, 190, 200,0,0);
		HYVeiwAssist.SetAllTextFontSize(rememberpwd_tv, 32);

		int regist_btn_id = HYMResource.getIdByName(this, "id", "hy_login_btn_ToRegist");
		Button regist_btn = (Button)findViewById(regist_btn_id);
		HYVeiwAssist.SetAllMarggin(1,regist_btn, 70, 360,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(regist_btn, 200, 68);
		HYVeiwAssist.SetAllTextFontSize(regist_btn, 32);
		regist_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toRegist();
			}
		});
		
		int forgetpwd_btn_id = HYMResource.getIdByName(this, "id", "hy_login_btn_ToGetPasswd");
		Button forgetpwd_btn = (Button)findViewById(forgetpwd_btn_id);
		HYVeiwAssist.SetAllMarggin(1,forgetpwd_btn, 380, 360,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(forgetpwd_btn,200, 68);
		HYVeiwAssist.SetAllTextFontSize(forgetpwd_btn, 32);
		forgetpwd_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toGetPasswd();
			}
		});		
	}
	
	//登陆
	private void login(){
		int user_edt_id = HYMResource.getIdByName(this, "id", "hy_login_et_user");
		int passwd_edt_id = HYMResource.getIdByName(this, "id", "hy_login_et_passwd");
		
		EditText ed_user = (EditText)findViewById(user_edt_id);
		// Both fields are copied into the shared player info before the check, so even an empty
		// attempt overwrites the stored name and password.
		HYGlobalset.mPlayerInfo.msLoginName = ed_user.getText().toString();
		EditText ed_passwd = (EditText)findViewById(passwd_edt_id);
		HYGlobalset.mPlayerInfo.msPasswd = ed_passwd.getText().toString();
		// A request goes out only when both strings are non-empty; otherwise the tap does nothing
		// and shows no message.
		if(HYGlobalset.mPlayerInfo.msLoginName.length()>0&&HYGlobalset.mPlayerInfo.msPasswd.length()>0)
		{
			// The outcome arrives outside this method; nothing here waits for it or closes the
			// activity.
			HYNetSend.getInstance().Send_Login();
		}
	}
	
	private void ResumeUser(){
		// Expects msLoginName and msPasswd to be non-null; when the name is empty the field keeps
		// the layout's own text.
		if(HYGlobalset.mPlayerInfo.msLoginName.length()>0)
		{
			int user_edt_id = HYMResource.getIdByName(this, "id", "hy_login_et_user");
			EditText ed_user = (EditText)findViewById(user_edt_id);
			ed_user.setText(HYGlobalset.mPlayerInfo.msLoginName);
		}
		// The password is restored only with remember-password on, while the name is restored
		// regardless of that flag.
		if(HYGlobalset.mPlayerInfo.msPasswd.length()>0&&HYGlobalset.mIsRememberPwd!=0)
		{
			int passwd_edt_id = HYMResource.getIdByName(this, "id", "hy_login_et_passwd");
			EditText ed_passwd = (EditText)findViewById(passwd_edt_id);
			ed_passwd.setText(HYGlobalset.mPlayerInfo.msPasswd);
		}
		// Only the 'on' image is set here; with the flag off the checkbox keeps the layout's
		// default image.
		if(HYGlobalset.mIsRememberPwd>0)
		{
			int rememberpwd_iv_id = HYMResource.getIdByName(this, "id", "hy_login_iv_rememberpwd");
			ImageView rememberpwd_iv = (ImageView)findViewById(rememberpwd_iv_id);
			int rememberbox_on_id= HYMResource.getIdByName(this, "drawable", "hy_login_rememberbox_on");
			rememberpwd_iv.setImageResource(rememberbox_on_id);
		}
	}
	
	
	private void toSwitchRememberPwdState(){
		int rememberpwd_iv_id = HYMResource.getIdByName(this, "id", "hy_login_iv_rememberpwd");
		ImageView rememberpwd_iv = (ImageView)findViewById(rememberpwd_iv_id);
		Log.i("BB","切换记住密码");
		// Any non-zero value counts as on, so a tap from on writes 0 and a tap from 0 writes 1.
		// The change lives only in HYGlobalset until SaveAutoLoginInfo writes it out.
		if(HYGlobalset.mIsRememberPwd==0)
		{
			HYGlobalset.mIsRememberPwd = 1;
			int rememberbox_on_id= HYMResource.getIdByName(this, "drawable", "hy_login_rememberbox_on");
			rememberpwd_iv.setImageResource(rememberbox_on_id);
		}
		else
		{
			HYGlobalset.mIsRememberPwd = 0;
			int rememberbox_off_id= HYMResource.getIdByName(this, "drawable", "hy_login_rememberbox_off");
			rememberpwd_iv.setImageResource(rememberbox_off_id);
		}
	}
	//转到注册
	private void toRegist(){
		Intent intent = new Intent(this, HYRegistActivity.class);
		startActivity(intent);
	}
	//转到找回密码
	private void toGetPasswd(){
		// The dialog is created by its constructor alone and kept so CloseGetPasswdDialog can
		// close it later.
		pGetUserDialog = new HYGetUserDialog(this);
	}
	public void CloseGetPasswdDialog()
	{
		if(this.pGetUserDialog!=null)
		{
			this.pGetUserDialog.Close();
			pGetUserDialog = null;
		}
	}
	/**
	 * Stores a dialog created elsewhere so CloseGetPasswdDialog can close it.
	 */
	public void SetGetPasswdDialogPointer(HYGetUserDialog dlg)
	{			
		pGetUserDialog = dlg;
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clearing the registration stops HYCallBackCenter from reaching this activity once it is
		// destroyed.
		HYCallBackCenter.SetLoginActivity(null);
	}
	public void quitActivity(){
		// Public entry for finishing this activity from code that holds a reference to it.
		finish();
	}
}
