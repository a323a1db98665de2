/*
 * Mirrors the Activity lifecycle, plus sign-in, sign-out and exit. Of these, only Exit,
 * onActivityResult and onNewIntent are called without an Activity.
 */
package com.welvavia;

import android.app.Activity;
import android.content.Intent;

/**
 * What HYInter calls on the channel's sign-in and billing library.
 */
public interface HYChannelSDKInterface {
	void InitSDK(Activity activity);
	void Login(Activity activity);
	void Logout(Activity activity);
	void Exit();
	void onDestroy(Activity activity);
	void onPause(Activity activity);
	void onResume(Activity activity);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onNewIntent(Intent intent);
	void onStop(Activity activity);
	void onRestart(Activity activity);
}
