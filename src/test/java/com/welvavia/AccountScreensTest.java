/*
 * Drives the login, register, password-reset, auto-login and user-center screens through GameRun
 * against HYGameServer's accounts. Each test clicks real views and checks toasts, alerts, started
 * activities, HYGlobalset.mPlayerInfo and the server's records. Opened turns a recorded activity
 * start into a running screen, and Click and ClickQuiet tell whether a click was answered. Timers,
 * CountsDown, Ended, CodeAgain and ClosedMidCountdown follow the real java.util.Timer threads
 * behind the code buttons. A thread snapshot taken before the first code request lets a test see a
 * countdown tick, be replaced by a second request a simulated minute later, or stop when its
 * screen closes. Each test builds its own GameRun, and Stop ends it.
 */
package com.welvavia;

import static com.welvavia.GameRun.Text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.cpp.ShadowIAPHandler;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgotten password, auto-login, user center and VIP, driven through their views. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * Eleven digits, the one length the code buttons accept; the tests type 3-, 7- and 10-digit
	 * entries to get the refusal.
	 */
	static final String TEL = "13800138000";
	GameRun run;

	/** The remembered login, kept in the game's own files, not on shared storage. */
	File Saved() {
		// Fails if anything was written to that shared-storage path, then returns the file in the
		// activity's own files directory.
		assertFalse(new File("/sdcard/hysdkcp/autoregist/data1.txt").exists());
		return new File(run.activity.getFilesDir(), "data1.txt");
	}

	@After
	public void Stop() {
		if (run != null) // else the start failed
			run.Stop();
	}

	/** The activity that `from` started next, which must be cls, run as Android would (it registers itself with HYCallBackCenter). */
	<T extends Activity> T Opened(Activity from, Class<T> cls) {
		// Waits until the start is recorded, then consumes it with getNextStartedActivity, so a
		// later Opened sees only newer starts.
		run.IdleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return run.Run(cls, i);
	}

	/** Clicks and waits for the toast. */
	void Click(View v, String toast) {
		run.Click(v);
		run.Toasted(toast);
	}

	/** Clicks and sees that nothing answers: no toast, no new call on the game side. */
	void ClickQuiet(View v) {
		// Takes the count of recorded game calls, idles 400 ms, then expects the same count and a
		// toast count of zero.
		int calls = ShadowIAPHandler.Calls.size();
		run.Click(v);
		run.Idle(400);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(calls, ShadowIAPHandler.Calls.size());
	}

	/** The code button counts down once a second from 60 (a java.util.Timer, real time). */
	void CountsDown(View b) {
		// Waits for a label of the form N秒后再获取, checks that N is at most 60, then waits for a
		// smaller N. For example, 60 then 59 proves the countdown is ticking.
		run.IdleUntil(() -> Text(b).endsWith("秒后再获取"));
		int first = Integer.parseInt(Text(b).replace("秒后再获取", ""));
		assertTrue(first <= 60);
		run.IdleUntil(() -> Integer.parseInt(Text(b).replace("秒后再获取", "")) < first);
	}

	/** Live java.util.Timer threads (the code buttons' countdowns) but those given. */
	static Set<Thread> Timers(Set<Thread> less) {
		// Keeps the live threads named Timer-… (java.util.Timer's default thread names) and drops
		// those in less, so threads that existed before the snapshot are not counted.
		Set<Thread> t = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		t.removeIf(x -> !x.getName().startsWith("Timer-") || less.contains(x));
		return t;
	}

	void Ended(Set<Thread> countdown) {
		// An empty set would make the wait below pass at once, so the test first demands that a
		// countdown thread was found.
		assertFalse(countdown.isEmpty());
		run.IdleUntil(() -> countdown.stream().noneMatch(Thread::isAlive));
	}

	/** A minute on, the countdown still running, a second code: the first countdown stops. */
	void CodeAgain(View code, Set<Thread> before) {
		Set<Thread> first = Timers(before);
		// The simulated clock moves 61 s, past the screen's once-a-minute limit, while the first
		// click's real-time Timer is still running. Ended then shows that the second request
		// stopped the first countdown.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		Click(code, "验证码已发往您的手机");
		CountsDown(code);
		Ended(first);
	}

	/** The screen opened last is closed mid-countdown: its countdown stops. */
	void ClosedMidCountdown(Set<Thread> before) {
		Set<Thread> running = Timers(before);
		// Takes the last-started screen off run.screens and runs its pause, stop and destroy, then
		// waits for the timers it started to die.
		run.screens.remove(run.screens.size() - 1).pause().stop().destroy();
		Ended(running);
	}

	static void Type(View v, String text) { ((EditText) v).setText(text); }

	/** A later start of the game: a new process (the SDK's memory fresh), the saved login and the server kept. */
	void Restart() {
		run.Stop();
		// HYGlobalset's statics outlive a run in the test JVM, so they are reset by hand to match
		// a fresh process.
		HYGlobalset.mPlayerInfo = new HYPlayerInfo();
		HYGlobalset.mIsRememberPwd = 0;
		run = GameRun.Launch();
	}

	/** The login screen after the game's Logout (channel stand-in). */
	HYLoginActivity LoginScreenAfterLogout() {
		run = GameRun.StartLoggedIn();
		run.Game("Logout");
		return Opened(run.activity, HYLoginActivity.class);
	}

	@Test
	public void LoginScreenWithoutSavedAccount() {
		run = GameRun.StartLoggedIn();
		String name = HYGlobalset.mPlayerInfo.msLoginName, pwd = HYGlobalset.mPlayerInfo.msPasswd;
		// With the saved login deleted, the restarted game shows the login screen instead of the
		// auto-login dialog that AutoLoginDialog expects.
		assertTrue(Saved().delete());
		Restart();
		run.Game("Login");
		HYLoginActivity a = Opened(run.activity, HYLoginActivity.class);
		View login = a.findViewById(R.id.hy_login_btn_login);
		assertEquals("", Text(a.findViewById(R.id.hy_login_et_user)));
		// With the name field empty, the login button must do nothing.
		ClickQuiet(login);

		ImageView box = a.findViewById(R.id.hy_login_iv_rememberpwd);
		assertEquals(R.drawable.hy_login_rememberbox_off, shadowOf(box.getDrawable()).getCreatedFromResId());
		box.performClick();
		assertEquals(R.drawable.hy_login_rememberbox_on, shadowOf(box.getDrawable()).getCreatedFromResId());
		box.performClick();
		assertEquals(R.drawable.hy_login_rememberbox_off, shadowOf(box.getDrawable()).getCreatedFromResId());
		// Three clicks starting from off leave the box on, and mIsRememberPwd then reads 1.
		box.performClick();
		assertEquals(1, HYGlobalset.mIsRememberPwd);

		Type(a.findViewById(R.id.hy_login_et_user), name);
		Type(a.findViewById(R.id.hy_login_et_passwd), "wrong1");
		// A wrong password shows the server's error text and sends that error code as
		// GetLoginInfo's first argument, while the screen stays open.
		Click(login, HYErrNODefine.GetErrNOMsg(HYErrNODefine.MSG_ERR_USER_ERROR_PASSWORD));
		assertTrue(run.AwaitGame("GetLoginInfo").startsWith("IAPHandler.GetLoginInfo(" + HYErrNODefine.MSG_ERR_USER_ERROR_PASSWORD + ","));
		assertFalse(a.isFinishing());

		Type(a.findViewById(R.id.hy_login_et_passwd), pwd);
		Click(login, "连接服务器成功");
		// Waits for the second GetLoginInfo, after the refusal, before AwaitGame reads it; state 1
		// and the server's player id mark the success.
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf("GetLoginInfo").size() == 2);
		assertTrue(run.AwaitGame("GetLoginInfo").startsWith("IAPHandler.GetLoginInfo(1, " + HYGameServer.Get().Find(name).mnPlayerid + ","));
		assertTrue(a.isFinishing());
		assertTrue(Saved().exists()); // remembered for the next start
	}

	@Test
	public void Register() {
		HYLoginActivity login = LoginScreenAfterLogout();
		login.findViewById(R.id.hy_login_btn_ToRegist).performClick();
		HYRegistActivity a = Opened(login, HYRegistActivity.class);
		Button code = a.findViewById(R.id.hy_regist_btn_GetVerifiCode);
		View regist = a.findViewById(R.id.hy_regist_btn_regist);
		Type(a.findViewById(R.id.hy_regist_et_tel), "1380013");
		Click(code, "请输入手机号码"); // refused without locking the button
		// The snapshot is taken before any code request, so every thread Timers(timers) finds
		// later belongs to this screen.
		Set<Thread> timers = Timers(Set.of());
		Type(a.findViewById(R.id.hy_regist_et_tel), TEL);
		Click(code, "验证码已发往您的手机");
		CountsDown(code);
		CodeAgain(code, timers);
		ClickQuiet(regist); // no code typed: nothing sent

		// The wrong code "1" gets an alert whose text ends with the server's state code.
		Type(a.findViewById(R.id.hy_regist_et_VerifiCode), "1");
		regist.performClick();
		run.IdleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("注册失败,state:" + HYErrNODefine.MSG_ERR_USER_TELNO_CHECK_CODE_ERROR, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Type(a.findViewById(R.id.hy_regist_et_VerifiCode), HYGameServer.Get().LastCode(TEL));
		// The failure alert is kept, so the wait below can tell when a new alert replaces it.
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		regist.performClick();
		run.IdleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
		HYGameServer.Account made = HYGameServer.Get().Find(TEL);
		// The success alert lists the login name and password that the server recorded for the new
		// account.
		assertEquals("注册成功,请记住您的用户名和密码\n用户名:" + made.msLoginName + "\n密码:" + made.msPasswd + "\n如果忘记用户名或密码可以通过手机号找回",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ClosedMidCountdown(timers);
	}

	@Test
	public void ForgottenPassword() {
		HYLoginActivity login = LoginScreenAfterLogout();
		HYGameServer.Account me = HYGameServer.Get().Find(HYGlobalset.mPlayerInfo.msLoginName); // by name: the Logout cleared the player id
		me.msTel = TEL; // bound earlier
		login.findViewById(R.id.hy_login_btn_ToGetPasswd).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		Button code = d.findViewById(R.id.hy_getuser_btn_getverificode), yes = d.findViewById(R.id.hy_getuser_btn_yes);
		// With every field empty, confirming gives the prompt for the phone and code.
		Click(yes, "请输入注册手机号与验证码");
		Type(d.findViewById(R.id.hy_getuser_et_tel), "138");
		Click(code, "请输入手机号码");
		Set<Thread> timers = Timers(Set.of());
		Type(d.findViewById(R.id.hy_getuser_et_tel), TEL);
		Click(code, "验证码已发往您的手机");
		CountsDown(code);
		CodeAgain(code, timers);
		Type(d.findViewById(R.id.hy_getuser_et_verificode), HYGameServer.Get().LastCode(TEL));
		Type(d.findViewById(R.id.hy_getuser_et_newpwd), "12345");
		// A 5-character password is refused; six is the minimum the message names.
		Click(yes, "密码至少6位,最长16位");
		Type(d.findViewById(R.id.hy_getuser_et_newpwd), "654321");
		Click(yes, "重置密码成功,您也可以用手机号登入哦");
		assertFalse(d.isShowing());
		assertEquals("654321", me.msPasswd);

		// the new password logs in with the phone number
		Type(login.findViewById(R.id.hy_login_et_user), TEL);
		Type(login.findViewById(R.id.hy_login_et_passwd), "654321");
		// Clearing the recorded calls leaves only this login's GetLoginInfo on record.
		ShadowIAPHandler.Calls.clear();
		Click(login.findViewById(R.id.hy_login_btn_login), "连接服务器成功");
		assertTrue(run.AwaitGame("GetLoginInfo").startsWith("IAPHandler.GetLoginInfo(1, " + me.mnPlayerid + ","));
	}

	/** The second start: the saved account shows the auto-login dialog. */
	Dialog AutoLoginDialog() {
		run = GameRun.StartLoggedIn();
		// StartLoggedIn saves the login and Restart keeps that file, so the next Login shows the
		// auto-login dialog.
		Restart();
		run.Game("Login");
		run.IdleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.hy_autologin_btn_cancle).getVisibility()); // the waiting dialog hides it
		assertEquals("自动登录中...", Text(d.findViewById(R.id.hy_autologin_tv_loding)));
		return d;
	}

	@Test
	public void AutoLogin() {
		Dialog d = AutoLoginDialog();
		// Taken as the one account StartLoggedIn created; its login name must be the one read back
		// into mPlayerInfo.
		HYGameServer.Account saved = HYGameServer.Get().Accounts().get(0);
		assertEquals(saved.msLoginName, HYGlobalset.mPlayerInfo.msLoginName); // read back from the saved login
		assertTrue(run.AwaitGame("GetLoginInfo").startsWith("IAPHandler.GetLoginInfo(1, " + saved.mnPlayerid + ","));
		assertFalse(d.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the waiting dialog after it
	}

	@Test
	public void AutoLoginCancelOpensLoginScreen() {
		Dialog d = AutoLoginDialog();
		d.findViewById(R.id.hy_autologin_btn_cancle).performClick();
		assertFalse(d.isShowing());
		HYLoginActivity a = Opened(run.activity, HYLoginActivity.class);
		assertEquals(HYGlobalset.mPlayerInfo.msLoginName, Text(a.findViewById(R.id.hy_login_et_user)));
		run.Idle(1500); // past the auto-login's one second
		// No GetLoginInfo at all shows that the cancel stopped the delayed login too, not only the
		// dialog.
		assertTrue(ShadowIAPHandler.CallsOf("GetLoginInfo").isEmpty());
	}

	HYUserCenter UserCenter() {
		run = GameRun.StartLoggedIn();
		run.Game("PlayerCenter");
		return Opened(run.activity, HYUserCenter.class);
	}

	@Test
	public void UserCenterBaseInfo() {
		HYUserCenter uc = UserCenter();
		HYGameServer.Account me = run.Me();

		assertEquals(me.msLoginName, Text(uc.findViewById(R.id.hy_usercenter_baseinfo_et_user)));
		// The coin line is filled only after the score reply arrives, so the test waits for it;
		// note the spaces kept after each label's colon.
		run.IdleUntil(() -> Text(uc.findViewById(R.id.hy_usercenter_baseinfo_tv_coin)).equals("金币:     " + me.mlTotalscore));
		assertTrue(ShadowToast.showedToast("您今天第一次登入,系统奖励2000金币"));
		assertEquals("钻石:     " + me.mnDiamonds, Text(uc.findViewById(R.id.hy_usercenter_baseinfo_tv_score)));
		assertEquals("夺宝券:   " + me.mnDuoBaoQuan, Text(uc.findViewById(R.id.hy_usercenter_baseinfo_tv_ticket)));

		View save = uc.findViewById(R.id.hy_center_btn_save);
		EditText nick = uc.findViewById(R.id.hy_usercenter_baseinfo_et_nick);
		assertEquals(me.msNickName, nick.getText().toString());
		assertTrue(nick.isEnabled());
		// The save checks an empty nick, then a nick starting with u, and only then sends the
		// change.
		Type(nick, "");
		Click(save, "昵称不能为空且最长不超过10个汉字");
		Type(nick, "u小明");
		Click(save, "昵称不能修改为以u开头");
		Type(nick, "小明");
		uc.findViewById(R.id.hy_center_baseinfo_rb_sexradio2).performClick();
		Click(save, "修改成功");
		// Checking the second sex radio sends sex 1, which the game receives as the third
		// argument.
		assertEquals("IAPHandler.ChangeNicknameResult(1, 小明, 1)", run.AwaitGame("ChangeNicknameResult"));
		assertEquals("小明", me.msNickName);
		// A second save is refused on the client, because the info can be changed only once.
		Click(save, "用户信息只能修改一次");

		uc.findViewById(R.id.hy_usercenter_btn_bindtel).performClick();
		// After leaving the tab and coming back, the views are found again: the nick field is
		// disabled and the sex choice is fixed.
		uc.findViewById(R.id.hy_usercenter_btn_baseinfo).performClick();
		EditText nick2 = uc.findViewById(R.id.hy_usercenter_baseinfo_et_nick);
		assertEquals("小明", nick2.getText().toString());
		assertFalse(nick2.isEnabled());
		assertTrue(((RadioButton) uc.findViewById(R.id.hy_center_baseinfo_rb_sexradio2)).isChecked());
		assertFalse(uc.findViewById(R.id.hy_center_baseinfo_rb_sexradio1).isClickable());
	}

	@Test
	public void UserCenterBindPhone() {
		HYUserCenter uc = UserCenter();
		// The snapshot is taken before the bind page opens, so its countdown threads can be told
		// apart.
		Set<Thread> timers = Timers(Set.of());
		uc.findViewById(R.id.hy_usercenter_btn_bindtel).performClick();
		Button code = uc.findViewById(R.id.hy_usercenter_bindtel_btn_getverificode);
		View save = uc.findViewById(R.id.hy_center_btn_save);
		Type(uc.findViewById(R.id.hy_usercenter_bindtel_et_tel), "1380013800");
		Click(code, "请输入手机号码");
		Click(save, "请输入手机号与验证码");
		// a phone another account has: the server refuses and the button is free again at once
		HYGameServer.Get().NewAccount().msTel = "13900139000";
		Type(uc.findViewById(R.id.hy_usercenter_bindtel_et_tel), "13900139000");
		Click(code, HYErrNODefine.GetErrNOMsg(HYErrNODefine.MSG_ERR_USER_TELNO_EXIST));
		// After the refusal, the label returns to its idle text at once, so no countdown keeps
		// running.
		run.IdleUntil(() -> Text(code).equals("点击获取验证码"));

		Type(uc.findViewById(R.id.hy_usercenter_bindtel_et_tel), TEL);
		Click(code, "验证码已发往您的手机");
		CountsDown(code);
		CodeAgain(code, timers);
		Type(uc.findViewById(R.id.hy_usercenter_bindtel_et_verificode), HYGameServer.Get().LastCode(TEL));
		Click(save, "绑定成功");
		assertEquals(TEL, run.Me().msTel);
		assertEquals(TEL, HYGlobalset.mPlayerInfo.msTel);
		// Once the account is bound, even the code button answers with the already-bound toast.
		Click(code, "此账号已绑定");
		ClosedMidCountdown(timers);
	}

	@Test
	public void UserCenterChangePassword() {
		HYUserCenter uc = UserCenter();
		uc.findViewById(R.id.hy_usercenter_btn_changepwd).performClick();
		View save = uc.findViewById(R.id.hy_center_btn_save);
		String old = HYGlobalset.mPlayerInfo.msPasswd;
		// Checks come in this order: old password present, new length 6–16, both new entries
		// equal, and last the server's check of the old password.
		Click(save, "请输入旧密码");
		Type(uc.findViewById(R.id.hy_usercenter_changepwd_et_oldpwd), "000000");
		Type(uc.findViewById(R.id.hy_usercenter_changepwd_et_newpwd), "12345");
		Click(save, "密码最小6位,最长16位");
		Type(uc.findViewById(R.id.hy_usercenter_changepwd_et_newpwd), "abcdef");
		Type(uc.findViewById(R.id.hy_usercenter_changepwd_et_renewpwd), "abcdeg");
		Click(save, "两次新密码不一样");
		Type(uc.findViewById(R.id.hy_usercenter_changepwd_et_renewpwd), "abcdef");
		Click(save, HYErrNODefine.GetErrNOMsg(HYErrNODefine.MSG_ERR_USER_ERROR_PASSWORD));
		Type(uc.findViewById(R.id.hy_usercenter_changepwd_et_oldpwd), old);
		Click(save, "修改成功");
		assertEquals("abcdef", run.Me().msPasswd);
		assertEquals("abcdef", HYGlobalset.mPlayerInfo.msPasswd);
	}

	@Test
	public void VipInfoAndMall() {
		HYUserCenter uc = UserCenter();
		// Waits for exactly one score reply before the VIP info is opened.
		run.IdleUntil(() -> ShadowIAPHandler.CallsOf("GetHYPlayerScoreInfo").size() == 1);
		uc.findViewById(R.id.hy_usercenter_baseinfo_btn_vipinfo).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(6, ((ListView) d.findViewById(R.id.hy_vipinfo_listView)).getAdapter().getCount());
		// With nothing recharged, the text names 20 as the amount still needed for VIP1.
		assertEquals("您当前充值: 0元  再充值\n20元可升级到VIP1\n", Text(d.findViewById(R.id.hy_vipinfo_tv_myvipinfo)));
		d.findViewById(R.id.hy_vipinfo_btn_charge).performClick();
		Intent mall = shadowOf(uc).getNextStartedActivity();
		assertEquals(HYMallActivity.class.getName(), mall.getComponent().getClassName());
		// The charge button opens the mall on index 1; a missing extra would read as the default 0
		// and fail.
		assertEquals(1, mall.getIntExtra("HY_MALL_SHOWINDEX", 0));
		d.findViewById(R.id.hy_vipinfo_btn_close).performClick();
		assertFalse(d.isShowing());
	}
}
