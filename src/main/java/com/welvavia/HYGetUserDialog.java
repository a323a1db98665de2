/*
 * Runs a modal password-reset dialog: the user enters a phone number, requests a verification
 * code, then submits the code with a new password. The constructor builds and shows the whole view
 * at once, scaling each design size by HYGlobalset.mfScreenRate_W. Requesting a code starts a
 * Timer whose task posts one countdown message per second to mhandler, which updates the button
 * label and cancels the Timer once the count goes negative. The close and cancel buttons both go
 * through Close, which stops the Timer, hides the dialog and drops the login activity's reference
 * to it.
 */
package com.welvavia;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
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

/**
 * 获取密码
 */
public class HYGetUserDialog {
	private Dialog dialog = null;

	private Button positiveButton;
	private Button negativeButton;

	private TextView title;
	private Button mBtn_GetVerificode;
	private EditText mTel_edt;
	private EditText mVerificode_edt;
	private EditText mNewpwd_edt;

	private Timer timer;
	/**
	 * Read from the edit texts only when a button is pressed, not kept in step with typing.
	 */
	private String msVerificode,msNewpwd,msTel;//验证码 密码 电话号码
	/**
	 * Seconds left on the cooldown; the timer thread posts and then decrements it, so the posted
	 * values run from 60 down to -1.
	 */
	private int 	mnGetVerifiCodeSecTime;
	/**
	 * Epoch milliseconds of the last accepted code request; starting at 0 makes the first request
	 * always pass the 60-second check.
	 */
	private long 	mGetVerifiCodeLastTime = 0;
	private HYLoginActivity mContext;

	public HYGetUserDialog(HYLoginActivity context) {
		mContext = context;
		int sty_id = HYMResource.getIdByName(context, "style",
				"hy_sty_DialogNoTitleTranslucent");
		dialog = new Dialog(context, sty_id);
		int dialog_layout_id = HYMResource.getIdByName(context, "layout",
				"haiyue_getuser");
		View mView = LayoutInflater.from(context).inflate(dialog_layout_id,
				null);
		// Design sizes assume a 1280-pixel-wide landscape screen: on a 1920-wide screen the rate
		// is 1.5, so this root becomes 900 by 750 pixels.
		mView.setLayoutParams(new LinearLayout.LayoutParams((int) (600 * HYGlobalset.mfScreenRate_W),
				(int) (500 * HYGlobalset.mfScreenRate_W)));

		int relativelayout_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_relativelayout");
		RelativeLayout relativelayout = (RelativeLayout) mView
				.findViewById(relativelayout_id);
		if (relativelayout != null) {
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 680, 520);
		}

		int close_btn_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_btn_close");
		Button close_btn = (Button) mView.findViewById(close_btn_id);
		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 80, 80);
		close_btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				Close();
			}
		});

		RelativeLayout relativelayout2 = (RelativeLayout) mView
				.findViewById(R.id.hy_getuser_relativelayout2);
		if (relativelayout2 != null) {
			HYVeiwAssist.SetAllMarggin(1, relativelayout2, 0, 20, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout2, 660, 500);
		}

		int title_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_tv_getuser");
		ImageView title = (ImageView) mView.findViewById(title_id);
		HYVeiwAssist.SetAllMarggin(1, title, 210, 30, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(title, 240, 62);
		// Shared design-unit offsets: labels start at x 110 and inputs at x 240, while each row is
		// placed by its own y offset (110, 180, 250, 320, then 390 for the buttons).
		int textleftpading = 110;
		int leftpading = 240;
		float textsize = 40;
		int et_long = 280;
		int tel_tv_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_tv_tel");
		TextView tel_tv = (TextView) mView.findViewById(tel_tv_id);
		HYVeiwAssist.SetAllMarggin(1, tel_tv, textleftpading, 110, 0, 0);
		
		HYVeiwAssist.SetAllTextFontSize(tel_tv, textsize);
		HYVeiwAssist.SetTextFakeBold(tel_tv);
		
		int tel_edt_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_et_tel");
		mTel_edt = (EditText) mView.findViewById(tel_edt_id);
		HYVeiwAssist.SetAllMarggin(1, mTel_edt, leftpading, 110, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mTel_edt, et_long, 56);
		int getverificode_btn_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_btn_getverificode");
		mBtn_GetVerificode = (Button) mView.findViewById(getverificode_btn_id);
		HYVeiwAssist.SetAllMarggin(1, mBtn_GetVerificode,leftpading,180, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mBtn_GetVerificode, 255, 60);
		HYVeiwAssist.SetAllTextFontSize(mBtn_GetVerificode, 24);
		mBtn_GetVerificode.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				toGetVerificode();
			} 
		}); 
		
		int telcode_tv_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_tv_verificode");
		TextView telcode_tv = (TextView) mView.findViewById(telcode_tv_id);
		HYVeiwAssist.SetAllMarggin(1, telcode_tv, textleftpading, 250, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(telcode_tv, textsize); 
		HYVeiwAssist.SetTextFakeBold(telcode_tv);
		int verificode_edt_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_et_verificode");
		mVerificode_edt = (EditText) mView.findViewById(verificode_edt_id);
		HYVeiwAssist.SetAllMarggin(1, mVerificode_edt, leftpading, 250, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mVerificode_edt, et_long, 56);
		
		int newpwd_tv_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_tv_newpwd");
		TextView newpwd_tv = (TextView) mView.findViewById(newpwd_tv_id);
		HYVeiwAssist.SetAllMarggin(1, newpwd_tv, textleftpading, 320, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(newpwd_tv, textsize); 
		HYVeiwAssist.SetTextFakeBold(newpwd_tv);
		int newpwd_edt_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_et_newpwd");
		mNewpwd_edt = (EditText) mView.findViewById(newpwd_edt_id);
		HYVeiwAssist.SetAllMarggin(1, mNewpwd_edt, leftpading, 320, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mNewpwd_edt, et_long, 56); 
		
		int cancle_btn_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_btn_cancle");
		negativeButton = (Button) mView.findViewById(cancle_btn_id);
		HYVeiwAssist.SetAllMarggin(1, negativeButton, 100, 390, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(negativeButton, 160, 72);
		negativeButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				Close();
			}
		});
		int yes_btn_id = HYMResource.getIdByName(context, "id",
				"hy_getuser_btn_yes");
		positiveButton = (Button) mView.findViewById(yes_btn_id);
		HYVeiwAssist.SetAllMarggin(1, positiveButton, 400, 390, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(positiveButton, 160, 72);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				toGetUser();
			}
		});
		// Not cancelable, so the back key cannot dismiss the dialog without going through Close.
		dialog.setCancelable(false);
		dialog.setContentView(mView);
		dialog.show();
	}

	/**
	 * Can be called more than once, since the timer and the dialog state are checked first; it
	 * also clears the activity's pointer to this dialog.
	 */
	public void Close() { 
		if (timer!=null) {
			timer.cancel();
		}
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		mContext.SetGetPasswdDialogPointer(null);
	}
	
	/**
	 * Both phone and code must be non-empty, and the new password must be 6 to 16 characters
	 * inclusive, so a 5-character password shows the length message and nothing is sent. This
	 * method does not close the dialog after sending.
	 */
	private void toGetUser() {
		msTel = mTel_edt.getText().toString();
		msVerificode = mVerificode_edt.getText().toString();
		msNewpwd = mNewpwd_edt.getText().toString();
		if (msVerificode.length()>0&&msTel.length()>0) {
			if (msNewpwd.length()>=6&&msNewpwd.length()<=16) { 
				HYNetSend.getInstance().Send_GetPwd(msTel, msVerificode, msNewpwd);
			}else {
				HYInter.ShowMessage("密码至少6位,最长16位");
			}
			
		}else {
			HYInter.ShowMessage("请输入注册手机号与验证码");
		}
	}

	private void toGetVerificode() {
		long currtime = System.currentTimeMillis();
		// Requests within 60 seconds of the last accepted one are ignored without any message; the
		// button's countdown label shows how long remains.
		if (currtime - mGetVerifiCodeLastTime > 60 * 1000) {
			msTel = mTel_edt.getText().toString();
			// Only an 11-character entry is accepted; any other length shows a toast and does not
			// start the cooldown.
			if (msTel.length() == 11) {
				// 获取验证码
				HYNetSend.getInstance().Send_GetTelCode(msTel, 1);
				mGetVerifiCodeLastTime = currtime;
				mnGetVerifiCodeSecTime = 60;
				// Each accepted request creates a new Timer; the previous one may still be ticking
				// (it stops only on the tick after zero), so it is cancelled first.
				if (timer != null)
					timer.cancel();
				timer = new Timer();
				// The first tick runs with no delay, so the label shows 60 at once, then changes
				// once per second.
				timer.schedule(new MyTimerTask(), 0, 1000);
			}else {
				Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
			}
		} 
	} 
	/**
	 * Runs on the Timer's background thread, so it only posts a message rather than touching the
	 * button.
	 */
	public class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 3;
			// Post-decrement sends the current value and then lowers it: the ticks carry 60, 59,
			// ..., 0, and the 62nd carries -1, which ends the countdown.
			msg.arg1 = mnGetVerifiCodeSecTime--;
			mhandler.sendMessage(msg);
		}

	}

	/**
	 * Created with the no-argument constructor, so it delivers messages on the Looper of the
	 * thread that constructed the dialog, where the button text is changed.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				HYCallCpp.getInstance().CPPGetVerifiCode(msTel, 1);
				break;
			case 3:
				// A count of 0 still shows a label; only the -1 tick restores the prompt text and
				// cancels the Timer.
				if (msg.arg1 >= 0) {
					String values = String.valueOf(msg.arg1);
					values += "秒后再获取";
					mBtn_GetVerificode.setText(values);
				} else {
					timer.cancel();
					mBtn_GetVerificode.setText("点击获取验证码");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	 
}
