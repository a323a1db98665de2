package com.libhychannelsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvavia.HYChannelSDKInterface;
import com.welvavia.HYChargePolling;
import com.welvavia.HYLoginActivity;
import com.welvavia.HYLoginInterface;
import com.welvavia.HYOrderManager;

/**
 * Stand-in for the channel's sign-in and billing library, which can't be had here.
 * Login runs the SDK's own login screens; Logout opens the login screen; Exit finishes the
 * activity given to InitSDK. Billing answers unpaid unless a test calls SetPaidForTest(true);
 * a paid answer starts the charge polling that the channel starts after a payment.
 */
public class HYChannelSDKCom implements HYChannelSDKInterface {

	static HYChannelSDKCom obj = new HYChannelSDKCom();

	private Activity mActivity;
	private boolean mbPaid = false;

	public static HYChannelSDKCom getInstance() { return obj; }

	/** Only a test's own call sets billing paid. */
	public void SetPaidForTest(boolean paid) { mbPaid = paid; }

	public void InitSDK(Activity activity) { mActivity = activity; }

	public void Login(Activity activity) { HYLoginInterface.getInstance().Login(activity); }

	public void Logout(Activity activity) { activity.startActivity(new Intent(activity, HYLoginActivity.class)); }

	public void Exit() { mActivity.finish(); }

	/**
	 * Returns true when the purchase was paid.
	 */
	public boolean StartPay(Context context, int gameid, int playerid, int index, String name, int productid, int price, int mode)
	{
		if (!mbPaid)
			return false;
		HYChargePolling.getInstance().StartPolling(HYOrderManager.getOutTradeNo(gameid, playerid, name, productid, price));
		return true;
	}

	public void onDestroy(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onNewIntent(Intent intent) {}
	public void onStop(Activity activity) {}
	public void onRestart(Activity activity) {}
}
