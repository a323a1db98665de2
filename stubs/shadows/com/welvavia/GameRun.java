package com.welvavia;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.libhychannelsdk.HYChannelSDKCom;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.cocos2dx.cpp.ShadowIAPHandler;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device that runs the game: Robolectric runs AppActivity with the stand-ins of
 * stubs/, and the game's calls are made by name as the native side makes them. Used by the start
 * (GameStart) and the tests, with the few steps that tests take on the SDK's screens.
 */
public class GameRun {

	public ActivityController<AppActivity> controller;
	public AppActivity activity;
	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** A first run: no saved account, a fresh server, the network check pointed at this machine. */
	public static GameRun Start() {
		Delete(new File("/sdcard/hysdkcp"));
		FreshProcess();
		HYGlobalset.msPingHost = "127.0.0.1";
		HYGameServer.Reset();
		HYUpdateServer.Start();
		HYGameServer.Get().msUpdateAddr = HYUpdateServer.Addr();
		HYGlobalset.msApkHost = HYUpdateServer.Url();
		return Launch();
	}

	/** The game's activity started, as the device starts the game; the game side has had no call yet. */
	public static GameRun Launch() {
		ShadowIAPHandler.Calls.clear();
		GameRun run = new GameRun();
		run.controller = Robolectric.buildActivity(AppActivity.class).setup();
		run.activity = run.controller.get();
		return run;
	}

	/**
	 * A new process has the SDK's memory fresh; Robolectric keeps it from test to test. Its clock
	 * starts at today, so the SDK's time checks (code resend guards, request timeouts) see real dates.
	 */
	static void FreshProcess() {
		long behind = Instant.now().toEpochMilli() - System.currentTimeMillis();
		if (behind > 0)
			ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
		for (int i = 0; i <= 42; i++)
			HYNetSend.getInstance().SetIsAccessNetFlag(i, 0);
		HYGlobalset.msTreasureServerAddr = "";
		HYChargeFeteManage.getInstance().InitChargeFete(0, HYChargeFeteManage.SHOW_TAB_CoinCharge);
		HYChargeFeteManage.getInstance().InitChargeFete(0, HYChargeFeteManage.SHOW_TAB_DiamondsCharge);
		HYExchangeManage.getInstance().InitExchange(0);
		HYMatchTicketManage.getInstance().InitMatchTicket(0);
		HYChargePolling.getInstance().RemoveChargePolling();
		HYChannelSDKCom.getInstance().SetPaidForTest(false);
	}

	/** Logs in from the game and waits for the game side's GetLoginInfo. */
	public static GameRun StartLoggedIn() {
		GameRun run = Start();
		run.Game("Login");
		run.IdleUntil(() -> HYGlobalset.mPlayerInfo.mnPlayerid > 0 && !ShadowIAPHandler.CallsOf("GetLoginInfo").isEmpty());
		return run;
	}

	/** Calls IAPHandler's private static method by name, as the game's native code does. */
	public void Game(String name, Object... args) {
		for (Method m : IAPHandler.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length && !java.lang.reflect.Modifier.isNative(m.getModifiers())) {
				try {
					m.setAccessible(true);
					m.invoke(null, args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no IAPHandler." + name);
	}

	/**
	 * Idles the main looper until the condition holds, moving the looper's clock on as real time
	 * passes; fails after about ten seconds (counted in steps: Robolectric's clock is not real).
	 */
	public void IdleUntil(BooleanSupplier condition) {
		for (int step = 0; ; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean())
				return;
			if (step > 1000)
				fail("timed out waiting; game side got: " + ShadowIAPHandler.Calls);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the game side has had a call of that name, and returns the last. */
	public String AwaitGame(String name) {
		IdleUntil(() -> !ShadowIAPHandler.CallsOf(name).isEmpty());
		java.util.List<String> calls = ShadowIAPHandler.CallsOf(name);
		return calls.get(calls.size() - 1);
	}

	/** The server's account of the player logged in. */
	public HYGameServer.Account Me() {
		return HYGameServer.Get().Player(HYGlobalset.mPlayerInfo.mnPlayerid);
	}

	/** The screen that the SDK started from the game's activity, run as the SDK's live instance. */
	public <T extends Activity> T Open(Class<T> screen) {
		return Run(screen, Started(activity, screen));
	}

	/** Waits until `from` has started the screen (other starts are passed over), and returns its intent. */
	public Intent Started(Activity from, Class<?> screen) {
		Intent[] found = new Intent[1];
		IdleUntil(() -> {
			for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity())
				if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the screen the intent starts, as Android would (it registers itself with the SDK); Stop destroys it. */
	public <T extends Activity> T Run(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** Waits until the list shows count rows, and returns row position. */
	public View Row(AbsListView list, int position, int count) {
		IdleUntil(() -> list.getAdapter().getCount() == count && list.getChildCount() > position);
		return list.getChildAt(position);
	}

	public static String Text(View root, int id) {
		return Text(root.findViewById(id));
	}

	public static String Text(View v) {
		return ((TextView) v).getText().toString();
	}

	public void Click(View v) {
		ShadowToast.reset();
		assertTrue(v.performClick());
	}

	public void Toasted(String text) {
		IdleUntil(() -> ShadowToast.showedToast(text));
	}

	/** Binds a phone through the SDK's own requests (3, 7). */
	public void BindPhone(String tel) {
		HYNetSend.getInstance().Send_GetTelCode(tel, 0);
		IdleUntil(() -> HYGameServer.Get().LastCode(tel) != null);
		HYNetSend.getInstance().Send_BindTel(tel, HYGameServer.Get().LastCode(tel));
		IdleUntil(() -> tel.equals(HYGlobalset.mPlayerInfo.msTel));
	}

	/** Idles the main looper while ms of Robolectric's clock pass. */
	public void Idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		IdleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Lets the answers in flight land, then closes the screens and the game. */
	public void Stop() {
		Idle(300);
		for (int i = screens.size() - 1; i >= 0; i--)
			screens.get(i).pause().stop().destroy();
		HYCallBackCenter.SetRankActivity(null); // as these screens' close buttons do
		HYCallBackCenter.SetHYMallActivity(null);
		HYCallBackCenter.SetHYExchangeActivity(null);
		controller.pause().stop().destroy();
	}

	static void Delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				Delete(c);
		f.delete();
	}
}
