/*
 * Runs the phone-number registration screen: InitSurface inflates a layout found by resource name,
 * scales each view through HYVeiwAssist and wires the buttons. Clicks never call the native bridge
 * directly. Instead, toGetVerifiCode and regist copy the edit fields into the ms* fields and post
 * a message, and mhandler passes those fields to HYCallCpp. A java.util.Timer posts one countdown
 * message per second, so the code button's label changes on the handler's thread. The activity
 * registers itself with HYCallBackCenter in onCreate and clears that registration in onDestroy.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class HYRegistActivity extends Activity
{
	/**
	 * Seconds left in the code-request countdown; set to 60 when a request is sent and
	 * read-then-decremented by MyTimerTask on each tick.
	 */
	private int mnGetVerifiCodeSecTime;
    private Timer timer;

    /**
     * Filled from the edit fields just before a message is posted and read later by mhandler, so
     * they must be set before sendMessage.
     */
    private String msTel = "";
    private String msUpLineCode = "";
    private String msVerifiCode = "";
    
	/**
	 * Time in ms of the last accepted code request; starting at 0 lets the first click pass the
	 * one-minute check.
	 */
	private long mGetVerifiCodeLastTime = 0;
	
    private Button mBtn_GetVerificode;

    /**
     * Created while the activity is constructed on the main thread, so timer-thread messages are
     * handled where the button may be touched. what 1 requests a code, 2 registers, and 3 carries
     * a countdown value in arg1.
     */
    Handler mhandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
        	switch(msg.what)
        	{
        		case 1://验证码
        			HYCallCpp.getInstance().CPPGetVerifiCode(msTel, 0);
        			break;
        		case 2://注册
        		{
        			String lineno = "";
        			// Sends the phone, code and invite code gathered by regist, plus an empty
        			// string as the last argument.
        			HYCallCpp.getInstance().CPPRegist(msTel, msVerifiCode, msUpLineCode, lineno);
        			break;
        		}
        		
        		case 3://获取验证码秒数倒数
        		{
        			String stext;
        			// A non-negative arg1 is shown as the seconds remaining, so 42 shows as 42
        			// followed by the wait text. The first negative value, -1 after 60 down to 0,
        			// stops the timer and restores the prompt.
        			if(msg.arg1 >= 0)
        			{
        				stext = String.valueOf(msg.arg1);
        				stext += "秒后再获取";
        			}
        			else
        			{
        				timer.cancel();
        				stext = "点击获取验证码";
        			}
        			
        			mBtn_GetVerificode.setText(stext);
       
        			break;
        		}
        		default:
        			break;
        	}//end switch
            super.handleMessage(msg);
        };
    };
    
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        // The layout is built first, and an outside tap is then ignored rather than closing the
        // window. Registering with HYCallBackCenter lets results reach this activity.
        InitSurface();
        setFinishOnTouchOutside(false);
        HYCallBackCenter.SetRegistActivity(this);
    }
    
	void InitSurface()
	{
		int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_regist_activity");
		LinearLayout mView = (LinearLayout) LayoutInflater.from(this).inflate(layoutid, null);
		
		if(mView == null)
		{
			Log.i("BB", "加载view出错");
			return;
		}
		
		setContentView(mView);

		int relativelayout_id = HYMResource.getIdByName(this, "id", "hy_regist_relativelayout");
        RelativeLayout relativelayout = (RelativeLayout)findViewById(relativelayout_id);
        if(relativelayout != null)
        {
        	// Type 0 gives LinearLayout params because this view sits in the inflated LinearLayout
        	// root. Margins always come before sizes here, because SetAllMarggin replaces the
        	// layout params with new wrap-content ones and would discard an earlier size.
        	HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
        	HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 680, 520);
        }
        
		int close_btn_id = HYMResource.getIdByName(this, "id", "hy_regist_btn_close");
        Button close_btn = (Button)findViewById(close_btn_id);
        HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);
        
        RelativeLayout relativelayout2 = (RelativeLayout)findViewById(R.id.hy_regist_relativelayout2);
        if(relativelayout != null)
        {
        	HYVeiwAssist.SetAllMarggin(1, relativelayout2, 0, 20, 0, 0);
        	HYVeiwAssist.SetAllWidthAndHeight(relativelayout2, 660, 500);
        }
        
		int regist_tv_title_id = HYMResource.getIdByName(this, "id", "hy_regist_tv_title");
        ImageView regist_tv_title = (ImageView)findViewById(regist_tv_title_id);
        HYVeiwAssist.SetAllMarggin(1, regist_tv_title, 210, 30, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(regist_tv_title, 240, 62);
    	
        close_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	finish();
            }
        });
	
        /////////////////////手机号
    	int label_left = 110;
    	int edit_left = 240;
    	float fsize = 40;
    	int edit_width = 280;
    	int tel_tv_id = HYMResource.getIdByName(this, "id", "hy_regist_tv_tel");
        TextView tel_tv = (TextView)findViewById(tel_tv_id);
        HYVeiwAssist.SetAllMarggin(1, tel_tv, label_left, 110, 0, 0);
        HYVeiwAssist.SetAllTextFontSize(tel_tv, fsize);
        HYVeiwAssist.SetTextFakeBold(tel_tv);
        
    	int tel_edt_id = HYMResource.getIdByName(this, "id", "hy_regist_et_tel");
        EditText tel_edt = (EditText)findViewById(tel_edt_id);
        HYVeiwAssist.SetAllMarggin(1, tel_edt, edit_left, 110, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(tel_edt, edit_width, 54);
        
        /////////////////////获取验证码
    	int getVerifiCode_btn_id = HYMResource.getIdByName(this, "id", "hy_regist_btn_GetVerifiCode");
    	mBtn_GetVerificode = (Button)findViewById(getVerifiCode_btn_id);
        HYVeiwAssist.SetAllMarggin(1, mBtn_GetVerificode, edit_left, 180, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(mBtn_GetVerificode, 255, 60);
        HYVeiwAssist.SetAllTextFontSize(mBtn_GetVerificode, 24);
        
        mBtn_GetVerificode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	toGetVerifiCode();
            }
        });

    	///验证码
    	int tv_VerifiCode_id = HYMResource.getIdByName(this, "id", "hy_regist_tv_VerifiCode");
        TextView tv_VerifiCode = (TextView)findViewById(tv_VerifiCode_id);
        HYVeiwAssist.SetAllMarggin(1, tv_VerifiCode, label_left, 250, 0, 0);
        HYVeiwAssist.SetAllTextFontSize(tv_VerifiCode, fsize);
        HYVeiwAssist.SetTextFakeBold(tv_VerifiCode);
        
    	int et_VerifiCode_id = HYMResource.getIdByName(this, "id", "hy_regist_et_VerifiCode");
        EditText et_VerifiCode = (EditText)findViewById(et_VerifiCode_id);
        HYVeiwAssist.SetAllMarggin(1, et_VerifiCode, edit_left, 250, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(et_VerifiCode, edit_width, 54);
        
    	///邀请码
    	int tv_InviteCode_id = HYMResource.getIdByName(this, "id", "hy_regist_tv_InviteCode");
        TextView tv_InviteCode = (TextView)findViewById(tv_InviteCode_id);
        HYVeiwAssist.SetAllMarggin(1, tv_InviteCode, label_left, 320, 0, 0);
        HYVeiwAssist.SetAllTextFontSize(tv_InviteCode, fsize);
        HYVeiwAssist.SetTextFakeBold(tv_InviteCode);
        
    	int et_InviteCode_id = HYMResource.getIdByName(this, "id", "hy_regist_et_InviteCode");
        EditText et_InviteCode = (EditText)findViewById(et_InviteCode_id);
        HYVeiwAssist.SetAllMarggin(1, et_InviteCode, edit_left, 320, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(et_InviteCode, edit_width, 54);
        
        /////////////////////取消 注册
    	int cancle_btn_id = HYMResource.getIdByName(this, "id", "hy_regist_btn_cancle");
    	Button cancle_btn = (Button)findViewById(cancle_btn_id);
        HYVeiwAssist.SetAllMarggin(1, cancle_btn, 100, 390, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(cancle_btn, 160, 68);
        HYVeiwAssist.SetAllTextFontSize(cancle_btn, 24);
        
        cancle_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	finish();
            }
        });
        
    	int regist_btn_id = HYMResource.getIdByName(this, "id", "hy_regist_btn_regist");
        Button regist_btn = (Button)findViewById(regist_btn_id);
        HYVeiwAssist.SetAllMarggin(1, regist_btn, 400, 390, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(regist_btn, 160, 68);
        HYVeiwAssist.SetAllTextFontSize(regist_btn, 24);
        
        regist_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	regist();
            }
        });
	}
	
	private void toGetVerifiCode()
	{
		long currtime = System.currentTimeMillis();
		// Clicks within 60000 ms of the last accepted request are ignored with no feedback.
		if((currtime - mGetVerifiCodeLastTime) > 60000)//一分钟请求 一次
		{
			int tel_edt_id = HYMResource.getIdByName(this, "id", "hy_regist_et_tel");
			EditText tel_edt = (EditText)findViewById(tel_edt_id);
			msTel = tel_edt.getText().toString();
			// Only the length is checked, so any 11-character entry passes. Anything else shows a
			// toast and leaves the lock time unchanged.
			if(msTel.length() == 11)
			{
				//锁住
				mGetVerifiCodeLastTime = currtime;
				Message message = new Message();
	            message.what = 1;  
	            mhandler.sendMessage(message);	
	            
	            // A cancelled Timer cannot take new tasks, so the old one is cancelled and a fresh
	            // one is made. The task runs at once and then every 1000 ms.
	            mnGetVerifiCodeSecTime = 60;
	            if (timer != null)
	            	timer.cancel();
		        timer = new Timer();
		        timer.schedule(new MyTimerTask(), 0,1000);
			}
			else
			{
				Toast.makeText(HYRegistActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void regist()
	{
		int tel_edt_id = HYMResource.getIdByName(this, "id", "hy_regist_et_tel");
		EditText tel_edt = (EditText)findViewById(tel_edt_id);
		msTel = tel_edt.getText().toString();
		
		int VerifiCode_edt_id = HYMResource.getIdByName(this, "id", "hy_regist_et_VerifiCode");
		EditText VerifiCode_edt = (EditText)findViewById(VerifiCode_edt_id);
		msVerifiCode = VerifiCode_edt.getText().toString();
		
		int InviteCode_edt_id = HYMResource.getIdByName(this, "id", "hy_regist_et_InviteCode");
		EditText InviteCode_edt = (EditText)findViewById(InviteCode_edt_id);
		msUpLineCode = InviteCode_edt.getText().toString();
		
		// The request is posted only with an 11-character phone and a non-empty code; the invite
		// code may be empty. Otherwise the click does nothing.
		if((msTel.length() == 11) && (msVerifiCode.length() > 0))
		{
			Message message = new Message();
            message.what = 2;  
            mhandler.sendMessage(message);	
		}
	}
	
	@Override
    protected void onDestroy() 
	{
		super.onDestroy();
		// Stops the countdown so no further messages update this activity's button, then clears
		// the registration made in onCreate.
		if (timer != null)
			timer.cancel();
		HYCallBackCenter.SetRegistActivity(null);
	}
    
	
	/**
	 * Runs on the Timer's own thread, so it only posts the value and leaves the label change to
	 * mhandler.
	 */
	public class MyTimerTask extends TimerTask 
	{   
	    public void run() 
	    {   
	    	Message msg = new Message();
    		msg.what = 3;
    		// Post-decrement sends the current value first, so ticks carry 60, 59, ... 0 and then
    		// -1, which ends the countdown.
    		msg.arg1 = mnGetVerifiCodeSecTime --;
    		mhandler.sendMessage(msg);
	    }
	}
}
