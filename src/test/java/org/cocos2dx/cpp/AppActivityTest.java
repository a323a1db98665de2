/*
 * Checks that each game-side call, made with run.Game by reflecting on IAPHandler's private static
 * methods, ends where AppActivity routes it. There are three kinds of check: a started screen read
 * through Started and its show-index extra, a reply to the game read from ShadowIAPHandler as
 * "IAPHandler.Name(args)" text, or a change in HYGlobalset. Every test starts logged in through
 * LoggedInGame, so the player id is already set.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;

import com.welvavia.LoggedInGame;
import com.welvavia.HYBagActivity;
import com.welvavia.HYEmailActivity;
import com.welvavia.HYExchangeActivity;
import com.welvavia.HYExchangeCenter;
import com.welvavia.HYGlobalset;
import com.welvavia.HYMallActivity;
import com.welvavia.HYRankDialog;
import com.welvavia.HYUpdateServer;
import com.welvavia.HYUserCenter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each of IAPHandler's codes, posted the way its sender posts it, arrives where AppActivity's
 * handler sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends LoggedInGame {
	@Test
	public void LoginReachesTheGame() {
		// The login reply leads with 1 and then the id the client holds.
		assertTrue(run.AwaitGame("GetLoginInfo").startsWith("IAPHandler.GetLoginInfo(1, " + HYGlobalset.mPlayerInfo.mnPlayerid + ", "));
	}

	@Test
	public void LogoutClearsThePlayer() {
		run.Game("Logout");
		// Logout resets the client's player id to 0.
		run.IdleUntil(() -> HYGlobalset.mPlayerInfo.mnPlayerid == 0);
	}

	@Test
	public void PlayerCenterOpensTheUserCenter() {
		run.Game("PlayerCenter");
		assertEquals(1, run.Started(run.activity, HYUserCenter.class).getIntExtra("HY_UC_SHOWINDEX", 0));
	}

	@Test
	public void PlayerRankOpensTheRank() {
		run.Game("PlayerRank");
		run.Started(run.activity, HYRankDialog.class);
	}

	@Test
	public void PurchaseOpensTheMallOnItsType() {
		run.Game("Purchase", 2);
		// The Purchase argument becomes the mall's HY_MALL_SHOWINDEX.
		assertEquals(2, run.Started(run.activity, HYMallActivity.class).getIntExtra("HY_MALL_SHOWINDEX", 0));
	}

	@Test
	public void ConvertOpensTheExchangeCenter() {
		run.Game("Convert");
		run.Started(run.activity, HYExchangeCenter.class);
	}

	@Test
	public void EmailOpensTheMail() {
		run.Game("Email");
		run.Started(run.activity, HYEmailActivity.class);
	}

	@Test
	public void ShowBagOpensTheBag() {
		run.Game("ShowBag");
		run.Started(run.activity, HYBagActivity.class);
	}

	@Test
	public void ExchangeShopOpensTheExchange() {
		run.Game("ExchangeShop");
		assertEquals(1, run.Started(run.activity, HYExchangeActivity.class).getIntExtra("HY_EA_SHOWINDEX", 0));
	}

	@Test
	public void GetRoomsAnswersWithItsTag() {
		run.Game("GetRooms", 7);
		// The tag 7 comes back first in TransRoomsEnd and last in GetRooms.
		assertTrue(run.AwaitGame("TransRoomsEnd").startsWith("IAPHandler.TransRoomsEnd(7, "));
		assertTrue(run.AwaitGame("GetRooms").endsWith(", 7)"));
	}

	@Test
	public void RequestNotReadEmailAnswers() {
		run.Game("RequestNotReadEmail");
		assertTrue(run.AwaitGame("RequestNotReadEmailResult").startsWith("IAPHandler.RequestNotReadEmailResult(1, "));
	}

	@Test
	public void SetVibrateVibrates() {
		run.Game("SetVibrate", 300);
		// One ten-millisecond idle step lets the posted vibrate request run before the shadow is
		// read.
		run.IdleUntil(() -> true);
		Vibrator vibrator = (Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void ShareSendsThePicture() throws Exception {
		// A real temporary file is needed for success, since a missing path answers
		// ShareResult(0).
		File picture = File.createTempFile("share", ".png");
		run.Game("WeChatShare", picture.getPath());
		assertEquals("IAPHandler.ShareResult(1)", run.AwaitGame("ShareResult"));
		Intent chooser = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void ShareOfAMissingPictureFails() {
		run.Game("SinaShare", "/no/such/picture.png");
		assertEquals("IAPHandler.ShareResult(0)", run.AwaitGame("ShareResult"));
	}

	@Test
	public void AskPlayerScoreInfoAnswers() {
		run.Game("AskPlayerScoreInfo");
		run.AwaitGame("GetHYPlayerScoreInfo");
	}

	@Test
	public void BuyGoodsAnswersTheCost() {
		run.Game("BuyGoodsGemOrGold", "1", "1", "shop7");
		assertTrue(run.AwaitGame("GetBuyGoodsResult").contains("selfparam=shop7"));
	}

	@Test
	public void SavedPlayDataComesBack() {
		int id = HYGlobalset.mPlayerInfo.mnPlayerid;
		run.Game("SavePlayData", String.valueOf(id), "level=3");
		// One idle step lets the save land before the read asks for it.
		run.IdleUntil(() -> true);
		run.Game("GetPlayData", id);
		assertEquals("IAPHandler.GetPlayDataResult(1, level=3)", run.AwaitGame("GetPlayDataResult"));
	}

	@Test
	public void TreasureServerIsAnswered() {
		// Waits until login fills the address, which FreshProcess clears to empty.
		run.IdleUntil(() -> HYGlobalset.msTreasureServerAddr.length() > 0);
		run.Game("GetTreasureServerIp");
		assertEquals("IAPHandler.GetTreasureServerIpRespone(" + HYGlobalset.msTreasureServerAddr + ")", run.AwaitGame("GetTreasureServerIpRespone"));
	}

	@Test
	public void TurntableInfoHasEightItemsALevel() {
		run.Game("GetTurntableInfoWithLv", 1);
		// Waits for a level-1 item to arrive, then requires whole groups of eight.
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf("GetTurntableInfo").stream().anyMatch(c -> c.endsWith(", 1)")));
		assertEquals(0, ShadowIAPHandler.CallsOf("GetTurntableInfo").size() % 8);
	}

	@Test
	public void TurntableAwardIsAnswered() {
		run.Game("GetTurntableAward", 1);
		run.AwaitGame("GetTurntableAwardResult");
	}

	@Test
	public void RankIsAnswered() {
		run.Game("GetRank", 3);
		// Either a result or an empty-rank reply counts as an answer.
		run.IdleUntil(() -> !ShadowIAPHandler.CallsOf("GetRankResult").isEmpty() || !ShadowIAPHandler.CallsOf("GetEmptyRank").isEmpty());
	}

	@Test
	public void LeShopUrlIsAnswered() {
		run.Game("GetLeShopUrl");
		assertTrue(run.AwaitGame("GetLeShopUrlResult").startsWith("IAPHandler.GetLeShopUrlResult(1, "));
	}

	@Test
	public void CellBindOpensTheBindDialog() {
		run.Game("GetCellBind");
		run.IdleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void UplineAnswersTheLineCode() {
		run.Game("GetUpline");
		assertEquals("IAPHandler.GetUplineResult(" + HYGlobalset.msUplineCode + ")", run.AwaitGame("GetUplineResult"));
	}

	@Test
	public void UnpaidPurchaseIsReported() {
		run.Game("JniPurchasePay", String.valueOf(HYGlobalset.mPlayerInfo.mnPlayerid), "3", "600");
		// Billing is unpaid after FreshProcess, so the reply echoes the 3 with result 0.
		assertEquals("IAPHandler.PayResult(3, 0)", run.AwaitGame("PayResult"));
	}

	@Test
	public void UpdateVersionDownloadsAndOffersTheApk() {
		run.Game("UpdateVersion", HYUpdateServer.Url() + "/fishhall/app/gamecenter.apk");
		Intent[] install = new Intent[1];
		run.IdleUntil(() -> (install[0] = shadowOf(run.activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		// The APK is saved under the external Download directory with the URL's file name.
		assertEquals("file://" + Environment.getExternalStorageDirectory() + "/Download/gamecenter.apk", install[0].getDataString());
	}
}
