/*
 * Tests for the mail, bag and rank screens, each starting logged in through `LoggedInGame`. A test
 * seeds the server's data through `run.Me()` or `HYGameServer` and asks the game for a screen with
 * `run.Game`. It takes the opened screen from `run.Open` and waits with `run.Row` until its list
 * or grid has laid out, since child views are read by position. It then clicks through the views
 * and waits for toasts, dialogs and text, because these change only after the server answers. It
 * checks the game's callbacks with `run.AwaitGame` or `ShadowIAPHandler.CallsOf`.
 */
package com.welvavia;

import static com.welvavia.GameRun.Text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.cocos2dx.cpp.ShadowIAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mail (HYEmailActivity, HYEmailDetailDialog), bag (HYBagActivity and its sell and receive
 * dialogs) and rank (HYRankDialog), each opened from the game's call and driven through its own
 * views, and the game's own mail and rank requests.
 */
@RunWith(RobolectricTestRunner.class)
public class MailBagRankTest extends LoggedInGame {
	/**
	 * Phone number that the receive tests bind to the account and type into their phone fields.
	 */
	static final String TEL = "13800138000";

	/**
	 * Waits rather than asserts, since the text under `id` is set only once an answer arrives, and
	 * an `assertEquals` there could read the old value.
	 */
	void Shows(View root, int id, String text) {
		run.IdleUntil(() -> text.equals(Text(root, id)));
	}

	// ---- mail

	HYEmailActivity OpenMail() {
		// The account starts with two mails, 公告 at row 0 and 新手礼包 at row 1, so `Row` waits for
		// those two rows before any test reads them.
		run.Game("Email");
		HYEmailActivity mail = run.Open(HYEmailActivity.class);
		run.Row(mail.mListView, 1, 2);
		return mail;
	}

	@Test
	public void MailTabsAndPages() {
		// 10 mails are added to the 2 already there, which makes 12; at 8 a page, page 1 shows 8
		// rows (`Row` 7, 8) and page 2 shows 4 (`Row` 3, 4).
		for (int i = 0; i < 10; i++) { // 12 mails, two pages of 8
			HYGameServer.Mail m = new HYGameServer.Mail();
			m.id = 900 + i;
			m.subject = "活动" + i;
			m.note = "活动奖励";
			// Odd `i` is marked received, so `i` = 0, 2, 4, 6 and 8 stay unread; with 新手礼包 that is
			// the 6 the unread tab counts.
			m.received = i % 2;
			run.Me().mMails.add(m);
		}
		run.Game("Email");
		HYEmailActivity mail = run.Open(HYEmailActivity.class);
		View all = mail.getWindow().getDecorView();
		// Rows must be laid out before `getChildAt` can read them.
		run.Row(mail.mListView, 7, 8);
		assertEquals("共12封", Text(all, R.id.hy_email_tv_emailcount));
		assertEquals("1/2", Text(all, R.id.hy_email_tv_pageforpage));
		assertEquals("新手礼包", Text(mail.mListView.getChildAt(1), R.id.hy_email_item_tv_main));
		assertEquals("1/1", Text(mail.mListView.getChildAt(0), R.id.hy_email_item_tv_sendtime));

		run.Click(mail.findViewById(R.id.hy_email_btn_nextpage));
		run.Row(mail.mListView, 3, 4);
		Shows(all, R.id.hy_email_tv_pageforpage, "2/2");
		run.Click(mail.findViewById(R.id.hy_email_btn_nextpage)); // the last page: nothing asked, no notice
		// The page index is zero based, so 1 is still the second page after the extra click.
		assertEquals(1, HYEmailManage.GetInstance().GetCurrPageIndex());
		run.Click(mail.findViewById(R.id.hy_email_btn_lastpage));
		run.Row(mail.mListView, 7, 8);
		Shows(all, R.id.hy_email_tv_pageforpage, "1/2");

		run.Click(mail.findViewById(R.id.hy_email_btn_notreademail)); // 新手礼包 and 5 of the 10
		// All 6 unread mails fit one page of 8, so rows 0 to 5 show and the page reads "1/1".
		run.Row(mail.mListView, 5, 6);
		Shows(all, R.id.hy_email_tv_emailcount, "共6封");
		assertEquals("1/1", Text(all, R.id.hy_email_tv_pageforpage));
		run.Click(mail.findViewById(R.id.hy_email_btn_allemail));
		run.Row(mail.mListView, 7, 8);
		Shows(all, R.id.hy_email_tv_emailcount, "共12封");
	}

	@Test
	public void MailSelectAllAndDeleteAfterConfirming() {
		HYEmailActivity mail = OpenMail();
		run.Click(mail.findViewById(R.id.hy_email_btn_selectall));
		assertTrue(HYEmailManage.GetInstance().IsSelected(0) && HYEmailManage.GetInstance().IsSelected(1));

		run.Click(mail.findViewById(R.id.hy_email_btn_del)); // 新手礼包 still holds its attachment
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有末领取的物品，是否确认删除？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run.IdleUntil(() -> !ask.isShowing());
		assertEquals(2, run.Me().mMails.size());

		run.Click(mail.findViewById(R.id.hy_email_btn_del));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.Toasted("删除成功");
		assertEquals(0, run.Me().mMails.size());
		run.IdleUntil(() -> mail.mListView.getAdapter().getCount() == 0);
		Shows(mail.getWindow().getDecorView(), R.id.hy_email_tv_emailcount, "共0封");
	}

	@Test
	public void MailDetailReceivesItsAttachmentAndTheGameCountsUnread() {
		run.Game("RequestNotReadEmail");
		assertEquals("IAPHandler.RequestNotReadEmailResult(1, 1)", run.AwaitGame("RequestNotReadEmailResult"));
		HYEmailActivity mail = OpenMail();

		// 公告 has nothing to claim, so its detail dialog hides the receive button.
		assertTrue(mail.mListView.performItemClick(mail.mListView.getChildAt(0), 0, 0)); // 公告: nothing to take
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("主题: 公告", Text(notice.getWindow().getDecorView(), R.id.hy_email_detail_tv_main));
		assertEquals(View.INVISIBLE, notice.findViewById(R.id.hy_email_detail_btn_receive).getVisibility());
		run.Click(notice.findViewById(R.id.hy_email_detail_btn_close));
		assertFalse(notice.isShowing());

		assertTrue(mail.mListView.performItemClick(mail.mListView.getChildAt(1), 1, 1));
		Dialog gift = ShadowDialog.getLatestDialog();
		View d = gift.getWindow().getDecorView();
		assertEquals("发件人: 系统", Text(d, R.id.hy_email_detail_tv_sendperson));
		assertEquals("主题: 新手礼包", Text(d, R.id.hy_email_detail_tv_main));
		assertEquals("欢迎来到游戏,请领取新手礼包", Text(d, R.id.hy_email_detail_tv_context));
		long prize = run.Me().mlPrize;
		run.Click(gift.findViewById(R.id.hy_email_detail_btn_receive));
		run.Toasted("领取成功");
		String res = run.AwaitGame("ReceiveResToGame");
		assertTrue(res, res.contains("state=1") && res.contains("prize=" + (prize + 1000)));
		run.IdleUntil(() -> !gift.isShowing());
		assertEquals(1, HYEmailManage.GetInstance().GetItem(1).mailreceive);

		run.Game("RequestNotReadEmail");
		// Waits for the second answer to be recorded, so that `AwaitGame` reads it rather than the
		// first one, which still says 1 unread.
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf("RequestNotReadEmailResult").size() == 2);
		assertEquals("IAPHandler.RequestNotReadEmailResult(1, 0)", run.AwaitGame("RequestNotReadEmailResult"));
	}

	@Test
	public void MailDetailOpenedAsThePageShrinksClaimsNothing() {
		HYEmailActivity mail = OpenMail();
		run.Click(mail.mListView.getChildAt(0).findViewById(R.id.hy_email_item_iv_selectbox)); // 公告: deleted unasked
		run.Click(mail.findViewById(R.id.hy_email_btn_del));
		assertTrue(mail.mListView.performItemClick(mail.mListView.getChildAt(1), 1, 1)); // before the answer
		Dialog gift = ShadowDialog.getLatestDialog();
		run.Toasted("删除成功"); // 新手礼包 is now the first and only mail
		run.Click(gift.findViewById(R.id.hy_email_detail_btn_receive));
		// Gives any claim time to reach the server before checking that none happened.
		run.Idle(300);
		assertEquals(0, run.Me().mMails.get(0).received);
	}

	// ---- bag

	HYGameServer.Goods AddGoods(int goodsclass, String name, int num, int receivetype, int lottery) {
		// Ids run from 800 upward by the account's current goods count, so goods added in one test
		// differ. Every added item shares one icon path.
		HYGameServer.Goods g = new HYGameServer.Goods();
		g.id = 800 + run.Me().mGoods.size();
		g.goodsclass = goodsclass;
		g.name = g.remarks = name;
		g.num = num;
		g.receivetype = receivetype;
		g.goodslottery = lottery;
		g.icon = "/fishhall/res/img/goods/phonefee.png";
		run.Me().mGoods.add(g);
		return g;
	}

	/**
	 * The account starts with two gifts, so `gifts` is that 2 plus those the test adds, and the
	 * grid's last row sits at `gifts - 1`.
	 */
	HYBagActivity OpenBag(int gifts) {
		run.Game("ShowBag");
		HYBagActivity bag = run.Open(HYBagActivity.class);
		run.Row(Grid(bag), gifts - 1, gifts);
		return bag;
	}

	static GridView Grid(HYBagActivity bag) {
		return (GridView) bag.findViewById(R.id.hy_bag_gridview);
	}

	/** Taps the item's picture in the bag's grid, as the player picks it. */
	void Pick(HYBagActivity bag, int position) {
		run.Click(Grid(bag).getChildAt(position).findViewById(R.id.hy_baggoods_item_iv_bg));
	}

	@Test
	public void BagTabsAndPages() {
		// 11 gifts added to 2 makes 13; at 12 a page, page 2 holds one item (`Row` 0, 1).
		for (int i = 0; i < 11; i++) // 13 gifts, two pages of 12
			AddGoods(1, "礼物" + i, 1, 3, 0);
		HYBagActivity bag = OpenBag(12);
		View all = bag.getWindow().getDecorView();
		assertEquals("共13项", Text(all, R.id.hy_bag_tv_goodscount));
		assertEquals("1/2", Text(all, R.id.hy_bag_tv_pageforpage));
		assertEquals("1", Text(Grid(bag).getChildAt(0), R.id.hy_baggoods_item_tv_num));
		Pick(bag, 0);
		assertEquals("毛绒公仔", Text(all, R.id.hy_bag_tv_detail_goodsname));

		run.Click(bag.findViewById(R.id.hy_bag_btn_nextpage));
		run.Row(Grid(bag), 0, 1);
		Shows(all, R.id.hy_bag_tv_pageforpage, "2/2");
		// Changing page clears the detail picked on the other page.
		assertEquals("", Text(all, R.id.hy_bag_tv_detail_goodsname));
		run.Click(bag.findViewById(R.id.hy_bag_btn_nextpage));
		run.Toasted("已是最后一页");
		run.Click(bag.findViewById(R.id.hy_bag_btn_lastpage));
		run.Row(Grid(bag), 11, 12);
		Shows(all, R.id.hy_bag_tv_pageforpage, "1/2");
		run.Click(bag.findViewById(R.id.hy_bag_btn_lastpage));
		run.Toasted("已是第一页");
		run.Click(bag.findViewById(R.id.hy_bag_btn_nextpage));
		Shows(all, R.id.hy_bag_tv_pageforpage, "2/2");

		// The match ticket tab holds one item of count 2, and the other tab one item of count 100.
		run.Click(bag.findViewById(R.id.hy_bag_btn_matchticket)); // from page 2: a tab starts at its first page
		run.Row(Grid(bag), 0, 1);
		Shows(all, R.id.hy_bag_tv_goodscount, "共1项");
		assertEquals("1/1", Text(all, R.id.hy_bag_tv_pageforpage));
		assertEquals("2", Text(Grid(bag).getChildAt(0), R.id.hy_baggoods_item_tv_num));
		Pick(bag, 0); // receiving is for gifts only
		assertEquals(View.INVISIBLE, bag.findViewById(R.id.hy_bag_btn_detail_receive).getVisibility());
		run.Click(bag.findViewById(R.id.hy_bag_btn_other));
		Shows(all, R.id.hy_bag_tv_detail_goodsname, "");
		run.IdleUntil(() -> Grid(bag).getChildCount() == 1 && "100".equals(Text(Grid(bag).getChildAt(0), R.id.hy_baggoods_item_tv_num)));
	}

	@Test
	public void BagSellsAGiftForPoints() {
		HYBagActivity bag = OpenBag(2);
		View sellButton = bag.findViewById(R.id.hy_bag_btn_detail_sell);
		assertEquals(View.INVISIBLE, sellButton.getVisibility());
		Pick(bag, 0); // 毛绒公仔: one held, 1000 points each
		assertEquals(View.VISIBLE, sellButton.getVisibility());
		run.Click(sellButton);
		Dialog sell = ShadowDialog.getLatestDialog();
		View d = sell.getWindow().getDecorView();
		assertEquals("单个可兑换为1000积分", Text(d, R.id.hy_goodsexchangepoint_tv_onegoodspointnum));
		assertEquals("您可兑换1个", Text(d, R.id.hy_goodsexchangepoint_tv_allnum));
		EditText count = (EditText) sell.findViewById(R.id.hy_goodsexchangepoint_et_exchangenum);
		count.setText("0");
		run.Click(sell.findViewById(R.id.hy_goodsexchangepoint_btn_yes));
		run.Toasted("兑换数量不能为0");
		count.setText("2");
		run.Click(sell.findViewById(R.id.hy_goodsexchangepoint_btn_yes));
		run.Toasted("您输入的数量大于您所拥有的数量");
		count.setText("99999999999"); // past the int range
		run.Click(sell.findViewById(R.id.hy_goodsexchangepoint_btn_yes));
		run.Toasted("您输入的数量大于您所拥有的数量");
		long prize = run.Me().mlPrize;
		count.setText("1");
		run.Click(sell.findViewById(R.id.hy_goodsexchangepoint_btn_yes));
		run.Toasted("成功兑换1000积分");
		String res = run.AwaitGame("ReceiveResToGame");
		assertTrue(res, res.contains("state=1") && res.contains("prize=" + (prize + 1000)));
		run.Row(Grid(bag), 0, 1); // the bag asked again: the doll is gone
		Shows(bag.getWindow().getDecorView(), R.id.hy_bag_tv_goodscount, "共1项");
		run.Click(sell.findViewById(R.id.hy_goodsexchangepoint_btn_cancle));
		assertFalse(sell.isShowing());
	}

	@Test
	public void BagReceiveWithoutAPhoneOffersToBindOne() {
		HYBagActivity bag = OpenBag(2);
		Pick(bag, 0);
		run.Click(bag.findViewById(R.id.hy_bag_btn_detail_receive));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("使用该功能需要绑定手机，立刻去绑定?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(2, run.Started(bag, HYUserCenter.class).getIntExtra("HY_UC_SHOWINDEX", 0));
	}

	@Test
	public void BagReceivesAPhoneFee() {
		run.BindPhone(TEL); // the bag's receive wants a phone
		// Added after the two starting gifts, these sit at grid positions 2 (150) and 3 (50).
		AddGoods(1, "话费", 150, 1, 0);
		AddGoods(1, "话费", 50, 1, 0);
		HYBagActivity bag = OpenBag(4);
		Pick(bag, 3);
		run.Click(bag.findViewById(R.id.hy_bag_btn_detail_receive));
		// 50 is under the least amount that can be received.
		run.Toasted("您的累积话费没有达到最低领取标准");

		Pick(bag, 2);
		run.Click(bag.findViewById(R.id.hy_bag_btn_detail_receive));
		Dialog fee = ShadowDialog.getLatestDialog();
		assertEquals("每次领取100元", Text(fee.getWindow().getDecorView(), R.id.hy_bag_gethuafei_tv_num));
		EditText tel = (EditText) fee.findViewById(R.id.hy_bag_gethuafei_et_tel);
		// A number too short for a phone number is refused.
		tel.setText("1380013");
		run.Click(fee.findViewById(R.id.hy_bag_gethuafei_btn_yes));
		run.Toasted("请输入手机号码");
		tel.setText(TEL);
		run.Click(fee.findViewById(R.id.hy_bag_gethuafei_btn_yes));
		run.Toasted("您成功领取100元话费");
		run.IdleUntil(() -> !fee.isShowing());
		// Each receive takes 100, so the 150 item is left showing 50 at position 2, and the grid
		// still holds 4 items.
		run.IdleUntil(() -> Grid(bag).getChildCount() == 4 && "50".equals(Text(Grid(bag).getChildAt(2), R.id.hy_baggoods_item_tv_num)));
	}

	@Test
	public void BagReceivesByAddressAndAutoSend() {
		run.BindPhone(TEL); // the bag's receive wants a phone
		HYBagActivity bag = OpenBag(2);
		Pick(bag, 0); // 毛绒公仔: sent by post
		run.Click(bag.findViewById(R.id.hy_bag_btn_detail_receive));
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.hy_bag_getneedaddrgoods_et_name)).setText("张三");
		((EditText) form.findViewById(R.id.hy_bag_getneedaddrgoods_et_tel)).setText(TEL);
		run.Click(form.findViewById(R.id.hy_bag_getneedaddrgoods_btn_yes));
		run.Toasted("请输入完整收件信息");
		((EditText) form.findViewById(R.id.hy_bag_getneedaddrgoods_et_qq)).setText("10001");
		((EditText) form.findViewById(R.id.hy_bag_getneedaddrgoods_et_addr)).setText("北京市东城区1号");
		((EditText) form.findViewById(R.id.hy_bag_getneedaddrgoods_et_zipcode)).setText("100010");
		run.Click(form.findViewById(R.id.hy_bag_getneedaddrgoods_btn_yes));
		run.Toasted("毛绒公仔将寄往:北京市东城区1号(张三)");
		run.IdleUntil(() -> !form.isShowing());
		run.Row(Grid(bag), 0, 1);

		long coins = run.Me().mlTotalscore;
		Pick(bag, 0); // 游戏礼包: sent at once
		run.Click(bag.findViewById(R.id.hy_bag_btn_detail_receive));
		run.Toasted("领取成功,获得5000金币");
		assertEquals(coins + 5000, run.Me().mlTotalscore);
		run.Toasted("没有记录"); // the bag asked again: no gifts left
		run.IdleUntil(() -> Grid(bag).getAdapter().getCount() == 0);
	}

	// ---- rank

	void Rivals() {
		// Three new accounts win 900, 500 and 300, and the player's 100 puts the player fourth.
		long[] won = {900, 500, 300};
		for (long w : won)
			HYGameServer.Get().NewAccount().mlWin = w;
		run.Me().mlWin = 100;
	}

	@Test
	public void RankTabsShowTheBoardWithTheTopThreesMedals() {
		Rivals();
		run.Game("PlayerRank");
		HYRankDialog rank = run.Open(HYRankDialog.class);
		run.Row(rank.mListView, 3, 4);
		assertEquals(4, ShadowIAPHandler.CallsOf("GetRankResult").size());
		assertEquals("900", Text(rank.mListView.getChildAt(0), R.id.hy_rank_item_tv_exp));
		for (int i = 0; i < 3; i++) {
			View row = rank.mListView.getChildAt(i);
			assertEquals(View.VISIBLE, row.findViewById(R.id.hy_rank_item_iv_bg).getVisibility());
			assertEquals(View.INVISIBLE, row.findViewById(R.id.hy_rank_item_tv_ranknum).getVisibility());
		}
		View mine = rank.mListView.getChildAt(3);
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.hy_rank_item_iv_bg).getVisibility());
		assertEquals("4", Text(mine, R.id.hy_rank_item_tv_ranknum));
		assertEquals(HYGlobalset.mPlayerInfo.msNickName, Text(mine, R.id.hy_rank_item_tv_nick));
		View all = rank.getWindow().getDecorView();
		assertEquals("4", Text(all, R.id.hy_rank_tv_myrank));
		assertEquals("100", Text(all, R.id.hy_rank_tv_myexp));

		run.Click(rank.findViewById(R.id.hy_rank_btn_rankmonth));
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf("GetRankResult").size() == 8);
		assertTrue(run.AwaitGame("GetRankResult").contains(", 1, 1, 4, 100, 4, 4)"));
		run.Click(rank.findViewById(R.id.hy_rank_btn_rankweek));
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf("GetRankResult").size() == 12);
		run.Click(rank.findViewById(R.id.hy_rank_btn_close));
		assertTrue(rank.isFinishing());
	}

	@Test
	public void RankEmptyBoardEmptiesTheList() {
		run.Game("PlayerRank");
		HYRankDialog rank = run.Open(HYRankDialog.class);
		run.Row(rank.mListView, 0, 1);
		String me = String.valueOf(HYGlobalset.mPlayerInfo.mnPlayerid);
		// The packet is handed straight to the packet handler as if the server had sent it, and an
		// empty board must clear the rows shown.
		HYNetPacketProc.GetInstance().SwitchPacket(new String[] { "18", me, "0", "1", "0", "0", "0", "-1" }); // a board of no one (state 1)
		run.IdleUntil(() -> rank.mListView.getChildCount() == 0);
	}

	@Test
	public void GameAsksForARankOrGetsAnEmptyOne() {
		Rivals();
		// After `Rivals()` there are four accounts, so 4 results arrive and the first carries rank
		// 1.
		run.Game("GetRank", 3); // by coins
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf("GetRankResult").size() == 4);
		String top = ShadowIAPHandler.CallsOf("GetRankResult").get(0);
		assertTrue(top, top.contains("mnRank=1") && top.contains(", 1, 3, "));

		// After the reset no one is ranked, so the game gets `GetEmptyRank` with
		// `MSG_ERR_NO_RECORD` and the player sees a notice.
		HYGameServer.Reset(); // a server with no one ranked
		run.Game("GetRank", 0);
		String empty = run.AwaitGame("GetEmptyRank");
		assertTrue(empty, empty.startsWith("IAPHandler.GetEmptyRank(" + HYErrNODefine.MSG_ERR_NO_RECORD + ", 0, "));
		run.Toasted("没有排名信息");
	}
}
