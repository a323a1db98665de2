/*
 * Exercises the mall, payment polling, exchange center and exchange shop end to end. Each test
 * makes a game-side call through the inherited run, opens the screen it started with run.Open,
 * then clicks that screen's views. It waits with IdleUntil, Row or Toasted, because server answers
 * land on the main looper. The client's copies in HYGlobalset.mPlayerInfo are checked against the
 * server account from run.Me(), and replies to the game are read from ShadowIAPHandler's recorded
 * calls. A screen can only be opened after the game call that starts it, since Open consumes that
 * start's intent.
 */
package com.welvavia;

import static com.welvavia.GameRun.Text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.libhychannelsdk.HYChannelSDKCom;

import java.util.List;

import org.cocos2dx.cpp.ShadowIAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mall and payment (HYMallActivity, HYPayListDialog, charge polling), the exchange center
 * (HYExchangeCenter, HYExchangeItemDetail, the phone-fee dialog) and the exchange activity
 * (HYExchangeActivity), each opened from the game's call and driven through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest extends LoggedInGame {
	static final String TEL = "13800138000";

	/** The player's score as the game asks for it (2), so the client knows its ingot and points. */
	void AskScore() {
		run.Game("AskPlayerScoreInfo");
		// Both ingot and points must match the server before a shop opens, because the shops check
		// typed amounts against these client copies; for example, a server ingot of 10 only
		// refuses a 20-ingot item once synced.
		run.IdleUntil(() -> HYGlobalset.mPlayerInfo.mnIngot == run.Me().mnIngot && HYGlobalset.mPlayerInfo.mlPrize == run.Me().mlPrize);
	}

	// ---- mall and payment

	@Test
	public void MallTabsFetchTheirTiers() {
		// The Purchase argument picks the starting tab: 2 shows the two diamond tiers and 1 the
		// three coin tiers. Each tab button must refetch its own list from either starting tab,
		// which the row counts show.
		run.Game("Purchase", 2);
		HYMallActivity diamonds = run.Open(HYMallActivity.class);
		run.Row(diamonds.mListView, 1, 2);
		run.Click(diamonds.btn_charegcoin);
		run.Row(diamonds.mListView, 2, 3);
		run.Game("Purchase", 1);
		// A second mall from the same run; Open passes over starts already consumed.
		HYMallActivity coins = run.Open(HYMallActivity.class);
		run.Row(coins.mListView, 2, 3);
		run.Click(coins.btn_chargediamonds);
		run.Row(coins.mListView, 1, 2);
	}

	@Test
	public void TierUpTo20YuanOffersBothPayModesAndAPaymentEndsInOnPay() {
		run.Game("Purchase", 1);
		HYMallActivity mall = run.Open(HYMallActivity.class);
		// Row 0 is the first coin tier, and clicking its picture opens the pay-mode dialog instead
		// of paying at once.
		run.Click(run.Row(mall.mListView, 0, 3).findViewById(R.id.hy_charge_item_iv_bg)); // 6 yuan
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		assertEquals("支付宝", Text(pay.getWindow().getDecorView(), R.id.hy_mall_paylistdialog_tv_paymode1));
		// Billing is unpaid by default, so HYChannelSDKCom.StartPay returns false before it starts
		// polling.
		run.Click(pay.findViewById(R.id.hy_mall_paylistdialog_tv_paymode2)); // billing answers unpaid
		assertFalse(HYChargePolling.getInstance().IsPolling());

		// With paid billing, StartPay starts HYChargePolling with the order number, as checked at
		// the next click.
		HYChannelSDKCom.getInstance().SetPaidForTest(true);
		// Counted now so the assertion below sees a score report that arrived after the charge.
		int before = ShadowIAPHandler.CallsOf("GetHYPlayerScoreInfo").size();
		run.Click(pay.findViewById(R.id.hy_mall_paylistdialog_tv_paymode1));
		assertTrue(HYChargePolling.getInstance().IsPolling());
		// The server records the charge as the channel would. Polling then notices it, toasts and
		// stops.
		assertTrue(HYGameServer.Get().Charge(HYGlobalset.mPlayerInfo.mnPlayerid, 1)); // the channel's notice to the server
		run.Toasted("充值成功");
		assertFalse(HYChargePolling.getInstance().IsPolling());
		List<String> infos = ShadowIAPHandler.CallsOf("GetHYPlayerScoreInfo");
		assertTrue(infos.size() > before);
		// The newest score report must carry the charge count recorded for this tier.
		assertTrue(infos.get(infos.size() - 1), infos.get(infos.size() - 1).contains("mnChargeCount=600"));
	}

	@Test
	public void TierAbove20YuanGoesStraightToTheChannel() {
		run.Game("Purchase", 1);
		HYMallActivity mall = run.Open(HYMallActivity.class);
		View row = run.Row(mall.mListView, 2, 3); // 50 yuan
		// Captured before the click so assertSame can prove the click opened no pay-mode dialog.
		Dialog latest = ShadowDialog.getLatestDialog();
		HYChannelSDKCom.getInstance().SetPaidForTest(true);
		run.Click(row.findViewById(R.id.hy_charge_item_iv_bg));
		assertSame(latest, ShadowDialog.getLatestDialog());
		assertTrue(HYChargePolling.getInstance().IsPolling());
	}

	@Test
	public void MallRowShowsNoPictureOfTheTierItShowedBefore() {
		run.Game("Purchase", 1);
		HYMallActivity mall = run.Open(HYMallActivity.class);
		ImageView coins = (ImageView) run.Row(mall.mListView, 0, 3).findViewById(R.id.hy_charge_item_iv_bg);
		// Waits until the coin picture has loaded, so the row view holds a real drawable before it
		// is reused.
		run.IdleUntil(() -> coins.getDrawable() != null);
		// Nothing listens on port 1, so every diamond picture download fails.
		HYGlobalset.msUpdateIP = "127.0.0.1:1"; // the diamonds' pictures can't be had
		run.Click(mall.btn_chargediamonds);
		run.Row(mall.mListView, 1, 2);
		// Waits for the manager to set diamond item 0's picture state to 2 after that failed
		// attempt.
		run.IdleUntil(() -> HYChargeFeteManage.getInstance().GetItem(0).mnGetBitMapState == 2);
		run.Click(mall.btn_charegcoin);
		run.Row(mall.mListView, 2, 3);
		// The list reuses the row views that showed coin pictures. The assertion below demands
		// that the coin drawable is cleared, not left on a diamond row.
		run.Click(mall.btn_chargediamonds); // the coin tiers' rows now show the diamonds
		run.Row(mall.mListView, 1, 2);
		assertNull(((ImageView) mall.mListView.getChildAt(0).findViewById(R.id.hy_charge_item_iv_bg)).getDrawable());
	}

	// ---- exchange center

	HYExchangeCenter OpenCenter() {
		run.Game("Convert");
		HYExchangeCenter center = run.Open(HYExchangeCenter.class);
		// The points label and the points checks read the client's prize, so it must first equal
		// the server's.
		run.IdleUntil(() -> HYGlobalset.mPlayerInfo.mlPrize == run.Me().mlPrize);
		run.Row(center.mListView, 2, 3);
		return center;
	}

	@Test
	public void ExchangeCenterListDetailAndExchange() {
		// Bound first, or the exchange button brings up the bind prompt shown in the refusal test.
		run.BindPhone(TEL); // the exchange center wants a phone
		HYExchangeCenter center = OpenCenter();
		run.IdleUntil(() -> "总积分:3000".equals(Text(center.getWindow().getDecorView(), R.id.hy_excenter_tv_prize)));
		View doll = center.mListView.getChildAt(1);
		assertEquals("需2000积分", Text(doll, R.id.hy_exchange_item_tv_needvalue));
		assertEquals("剩余数量:5", Text(doll, R.id.hy_exchange_item_tv_remain));

		// Item 2 has none left, so its detail dialog hides the exchange button; it is closed
		// before the next dialog opens.
		run.Click(center.mListView.getChildAt(2).findViewById(R.id.hy_exchange_item_iv_bg)); // none left
		assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.hy_exchangeitem_detail_btn_exchange).getVisibility());
		run.Click(ShadowDialog.getLatestDialog().findViewById(R.id.hy_exchangeitem_detail_btn_close));

		run.Click(doll.findViewById(R.id.hy_exchange_item_iv_bg));
		Dialog detail = ShadowDialog.getLatestDialog();
		View d = detail.getWindow().getDecorView();
		assertEquals("毛绒公仔", Text(d, R.id.hy_exchangeitem_detail_tv_name));
		assertEquals("剩余5", Text(d, R.id.hy_exchangeitem_detail_tv_surplusnum));
		assertEquals("需要2000积分", Text(d, R.id.hy_exchangeitem_detail_tv_needvalue));
		assertEquals("兑换后到背包填写收货地址", Text(d, R.id.hy_exchangeitem_detail_tv_detail));
		run.Click(d.findViewById(R.id.hy_exchangeitem_detail_btn_exchange));
		run.Toasted("兑换成功,可到背包查看");
		// 3000 points minus the item's 2000 leaves prize=1000 in the game's answer.
		assertTrue(run.AwaitGame("GetHYExchangeGiftRes").contains("prize=1000, state=1"));
		// The list and label refresh from the server's answer: remaining 5 becomes 4 and the total
		// becomes 1000.
		run.IdleUntil(() -> "剩余数量:4".equals(Text(center.mListView.getChildAt(1), R.id.hy_exchange_item_tv_remain)));
		run.IdleUntil(() -> "总积分:1000".equals(Text(center.getWindow().getDecorView(), R.id.hy_excenter_tv_prize)));
	}

	@Test
	public void PhoneFeeItemAsksForAPhoneNumber() {
		run.BindPhone(TEL); // the exchange center wants a phone
		HYExchangeCenter center = OpenCenter();
		run.Click(center.mListView.getChildAt(0).findViewById(R.id.hy_exchange_item_btn_exchange)); // 10元话费
		Dialog phone = ShadowDialog.getLatestDialog();
		EditText tel = (EditText) phone.findViewById(R.id.hy_exchange_dialog_et_tel);
		// A seven-digit number is refused with a toast and the dialog stays open; the eleven-digit
		// one below is accepted and closes it.
		tel.setText("1380013");
		run.Click(phone.findViewById(R.id.hy_exchange_dialog_btn_yes));
		run.Toasted("请输入手机号");
		assertTrue(phone.isShowing());
		tel.setText("13900139000");
		run.Click(phone.findViewById(R.id.hy_exchange_dialog_btn_yes));
		assertFalse(phone.isShowing());
		run.Toasted("兑换成功");
		assertEquals("IAPHandler.GetExchangeFareResult(1, 2000)", run.AwaitGame("GetExchangeFareResult"));
		// The phone-fee item's remaining count falls by one to 19 after the exchange.
		run.IdleUntil(() -> "剩余数量:19".equals(Text(center.mListView.getChildAt(0), R.id.hy_exchange_item_tv_remain)));
	}

	@Test
	public void ExchangeCenterRefusesWithoutPhoneOrPoints() {
		// Set on the server before OpenCenter, whose wait then syncs the client to 500 points,
		// below the doll's 2000.
		run.Me().mlPrize = 500;
		HYExchangeCenter center = OpenCenter();
		run.Click(center.mListView.getChildAt(1).findViewById(R.id.hy_exchange_item_btn_exchange));
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("兑换物品需绑定手机，立即去绑定?", shadowOf(bind).getMessage().toString());
		bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The bind prompt's positive button opens the user center at index 2, while PlayerCenter
		// opens index 1.
		assertEquals(2, run.Started(center, HYUserCenter.class).getIntExtra("HY_UC_SHOWINDEX", 0));

		run.BindPhone(TEL); // the exchange center wants a phone
		run.Click(center.mListView.getChildAt(1).findViewById(R.id.hy_exchange_item_btn_exchange));
		run.Toasted("您的积分不足");
		// A shortfall is refused on the client, so no exchange reaches the game side.
		assertTrue(ShadowIAPHandler.CallsOf("GetHYExchangeGiftRes").isEmpty());
	}

	// ---- exchange activity

	HYExchangeActivity OpenShop() {
		// Synced first so the shop's defaults and limits use the server's ingot and points;
		// ExchangeShop opens tab 1.
		AskScore();
		run.Game("ExchangeShop");
		return run.Open(HYExchangeActivity.class);
	}

	@Test
	public void IngotToCoins() {
		HYExchangeActivity shop = OpenShop();
		assertEquals(1, shop.mnCurrTabIndex);
		// The defaults are the whole 50 ingots and 5000 coins, a rate of 100 coins per ingot.
		assertEquals("50", shop.glodnum_et.getText().toString());
		assertEquals("5000", shop.coinnum_digital_tv.getText().toString());
		((SeekBar) shop.findViewById(R.id.hy_excc_excglodtocoin_sb_seek)).setProgress(40);
		// Progress 40 gives 20 ingots and so 2000 coins at the same rate; typing 51 below gives
		// 5100 but exceeds the 50 held.
		assertEquals("20", shop.glodnum_et.getText().toString());
		assertEquals("2000", shop.coinnum_digital_tv.getText().toString());
		shop.glodnum_et.setText("51");
		assertEquals("5100", shop.coinnum_digital_tv.getText().toString());
		run.Click(shop.findViewById(R.id.hy_excc_excglodtocoin_btn_exchangegold));
		run.Toasted("您的元宝不足");

		shop.glodnum_et.setText("30");
		run.Click(shop.findViewById(R.id.hy_excc_excglodtocoin_btn_exchangegold));
		run.Toasted("兑换成功");
		String res = run.AwaitGame("GetHYExchangeToCoinRes");
		// 50 ingots minus the 30 exchanged leaves ingot=20 in the answer, and the total score must
		// equal the server's.
		assertTrue(res, res.contains("ingot=20") && res.contains("totalscore=" + run.Me().mlTotalscore));
	}

	@Test
	public void PointsToCoins() {
		HYExchangeActivity shop = OpenShop();
		run.Click(shop.pointtocoin_btn);
		assertEquals("3000", shop.pointnum_et.getText().toString());
		// 3000 points make 300 coins, at 10 points per coin.
		assertEquals("300", shop.coinnum_digital_tv.getText().toString());
		((SeekBar) shop.findViewById(R.id.hy_excc_excpointtocoin_sb_seek)).setProgress(50);
		assertEquals("1500", shop.pointnum_et.getText().toString());
		assertEquals("150", shop.coinnum_digital_tv.getText().toString());
		View exchange = shop.findViewById(R.id.hhy_excc_excpointtocoin_btn_exchangegold);
		shop.pointnum_et.setText("9");
		run.Click(exchange);
		run.Toasted("您的积分不足");

		shop.pointnum_et.setText("1234");
		// 1234 points give 123 coins, and the leftover 4 points are dropped.
		assertEquals("123", shop.coinnum_digital_tv.getText().toString());
		run.Click(exchange);
		run.Toasted("兑换成功");
		// Only the 1230 points that buy 123 coins are taken: 3000 - 1230 = 1770.
		assertTrue(run.AwaitGame("GetHYExchangeToCoinRes").contains("prize=1770"));
	}

	@Test
	public void MatchTicketsAndTheCountDialog() {
		HYExchangeActivity shop = OpenShop();
		run.Click(shop.glodtoticket_btn);
		View ticket = run.Row(shop.mListView, 0, 2);
		assertEquals("比赛券", Text(ticket, R.id.hy_excc_item_tv_name));
		assertEquals("5元宝", Text(ticket, R.id.hy_excc_item_tv_money));
		assertEquals("剩余数量:100", Text(ticket, R.id.hy_excc_item_tv_explain));
		// Clicking the picture fills the shop's own detail panel; the exchange button below opens
		// the count dialog instead.
		run.Click(ticket.findViewById(R.id.hy_excc_item_iv_bg));
		assertEquals("比赛券", Text(shop.getWindow().getDecorView(), R.id.hy_excc_glodtoticket_tv_detail_title));
		assertEquals("参加比赛场的门票", Text(shop.getWindow().getDecorView(), R.id.hy_excc_glodtoticket_tv_detail));

		run.Click(ticket.findViewById(R.id.hy_excc_item_btn_excc));
		Dialog count = ShadowDialog.getLatestDialog();
		EditText num = (EditText) count.findViewById(R.id.hy_exchangenum_dialog_et_exchangenum);
		View yes = count.findViewById(R.id.hy_exchangenum_dialog_btn_yes);
		// Refusals in order: empty, zero, above the 100-per-exchange cap, 11 tickets where 50
		// ingots at 5 each afford only 10, and a count too big for an int, which gets the cap
		// message. Each must toast and leave the dialog open.
		String[][] refused = { { "", "请输入兑换数量" }, { "0", "请输入正确的数量" }, { "101", "每次最多能兑换100张券" }, { "11", "您当前的元宝数最多能兑换此券10张" }, { "99999999999", "每次最多能兑换100张券" } };
		for (String[] r : refused) {
			num.setText(r[0]);
			run.Click(yes);
			run.Toasted(r[1]);
			assertTrue(count.isShowing());
		}
		num.setText("2");
		run.Click(yes);
		assertFalse(count.isShowing());
		run.Toasted("兑换成功,可到背包查看");
		// Two tickets cost 10 ingots, leaving ingot=40, while the 3000 points stay untouched.
		assertTrue(run.AwaitGame("GetHYExchangeGiftRes").contains("ingot=40, prize=3000, state=1"));
		run.IdleUntil(() -> "剩余数量:98".equals(Text(shop.mListView.getChildAt(0), R.id.hy_excc_item_tv_explain)));
	}

	@Test
	public void ToExchangeCenterOpensTheTabAskedFor() {
		// With 10 ingots synced by AskScore, the 20-ingot row below must be refused.
		run.Me().mnIngot = 10;
		AskScore();
		// Tab 0 is refused with a toast, and no activity is started.
		HYInter.ToExchangeCenter(run.activity, 0);
		run.Toasted("参数错误");
		assertNull(shadowOf(run.activity).getNextStartedActivity());

		HYInter.ToExchangeCenter(run.activity, 3);
		HYExchangeActivity shop = run.Open(HYExchangeActivity.class);
		assertEquals(3, shop.mnCurrTabIndex);
		run.Click(run.Row(shop.mListView, 1, 2).findViewById(R.id.hy_excc_item_btn_excc)); // 20 ingot
		run.Toasted("您的元宝不足");
		HYInter.ToExchangeCenter(run.activity, 2);
		assertEquals(2, run.Open(HYExchangeActivity.class).mnCurrTabIndex);
	}
}
