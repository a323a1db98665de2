package com.welvavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.cpp.ShadowIAPHandler;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the SDK fetches from the update server (the stand-in HYUpdateServer serving stubs/update/):
 * the download settings after login, the new APK when the game server's version is newer, and the
 * mall's tier pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	GameRun run;

	@After
	public void Stop() {
		if (run != null)
			run.Stop();
	}

	/** Logs in and waits for the download settings, fetched from the update server at updateAddr. */
	void ConfigDownload(String updateAddr) {
		// HYGlobalset keeps its values from test to test, and the wait below needs msApkName empty
		// before login.
		HYGlobalset.nIsShowDownIfNeed = 0;
		HYGlobalset.msDownURL = "";
		HYGlobalset.msApkName = "";
		run = GameRun.Start();
		// Set after Start, which points msUpdateAddr at the update server itself.
		HYGameServer.Get().msUpdateAddr = updateAddr;
		run.Game("Login");
		run.IdleUntil(() -> HYGlobalset.msApkName.length() > 0);
		// The update address the game server gives at login becomes msUpdateIP.
		assertEquals(updateAddr, HYGlobalset.msUpdateIP);
	}

	@Test
	public void ConfigDownloadEndsInDownSetting() {
		ConfigDownload(HYUpdateServer.Addr());
		assertEquals(1, HYGlobalset.nIsShowDownIfNeed);
		assertEquals("http://127.0.0.1:18080/fishhall/app/xxl.apk", HYGlobalset.msDownURL);
		assertEquals("xxl.apk", HYGlobalset.msApkName);
	}

	@Test
	public void ConfigSentWithoutLengthIsReadToItsEnd() {
		ConfigDownload(HYUpdateServer.Addr() + HYUpdateServer.CHUNKED);
		assertEquals("xxl.apk", HYGlobalset.msApkName);
	}

	/** Starts with the game server's version above the manifest's versionCode 1: the update dialog. */
	AlertDialog StartWithNewerVersion() {
		run = GameRun.Start();
		// 2 is above the manifest's versionCode 1, so login offers the update.
		HYGameServer.Get().mnVersion = 2;
		run.Game("Login");
		run.IdleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本,是否更新?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void UpdateCancelExitsGame() {
		AlertDialog dialog = StartWithNewerVersion();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run.AwaitGame("ExitGame");
		// Cancelling exits before any login info reaches the game.
		assertTrue(ShadowIAPHandler.CallsOf("GetLoginInfo").isEmpty());
	}

	@Test
	public void UpdateConfirmDownloadsAndInstalls() throws Exception {
		ConfirmUpdateFrom(HYUpdateServer.Url());
	}

	@Test
	public void UpdateSentWithoutLengthIsDownloadedWhole() throws Exception {
		ConfirmUpdateFrom(HYUpdateServer.Url() + HYUpdateServer.CHUNKED);
	}

	@Test
	public void UpdateFromAnUnreachableHostFails() {
		AlertDialog dialog = StartWithNewerVersion();
		// Set after Start, which points msApkHost at the update server.
		HYGlobalset.msApkHost = "http://127.0.0.1:1"; // nothing listens there
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.Toasted("下载失败");
		// The download dialog is closed on failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(run.activity).getNextStartedActivity());
	}

	/** Confirms the update with the APK host apkHost, and sees the whole APK saved and offered to install. */
	void ConfirmUpdateFrom(String apkHost) throws Exception {
		AlertDialog dialog = StartWithNewerVersion();
		HYGlobalset.msApkHost = apkHost;
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// getNextStartedActivity takes each start in turn, so starts other than ACTION_VIEW are
		// passed over and only the install intent is kept.
		run.IdleUntil(() -> {
			Intent i = shadowOf(run.activity).getNextStartedActivity();
			if (i != null && Intent.ACTION_VIEW.equals(i.getAction()))
				install[0] = i;
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// StartDownGame: msApkHost + the game server's APK path with "_" + upline code before ".apk"
		String name = "xxl_" + HYGlobalset.msUplineCode + ".apk";
		File saved = new File(Environment.getExternalStorageDirectory() + "/Download", name);
		assertEquals("file://" + saved, install[0].getDataString());
		// The bytes are compared, so a download cut short, including one sent without a length,
		// fails here.
		assertArrayEquals(Files.readAllBytes(new File(HYUpdateServer.mRoot, "fishhall/app/" + name).toPath()), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void MallShowsTierPicture() {
		run = GameRun.StartLoggedIn();
		run.Game("Purchase", 1);
		ListView list = run.Open(HYMallActivity.class).mListView;
		Bitmap[] shown = new Bitmap[1];
		run.IdleUntil(() -> {
			// Any row's picture will do. The first one loaded is taken.
			for (int i = 0; i < list.getChildCount() && shown[0] == null; i++) {
				ImageView img = (ImageView) list.getChildAt(i).findViewById(R.id.hy_charge_item_iv_bg);
				if (img.getDrawable() instanceof BitmapDrawable)
					shown[0] = ((BitmapDrawable) img.getDrawable()).getBitmap();
			}
			return shown[0] != null;
		});
		// a placeholder of stubs/update/fishhall/res/img/charge/: 64x64, one colour
		assertEquals(64, shown[0].getWidth());
		assertEquals(shown[0].getPixel(0, 0), shown[0].getPixel(63, 63));
	}
}
