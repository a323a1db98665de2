package com.welvavia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.cocos2dx.cpp.ShadowIAPHandler;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the device that runs the game: Robolectric runs AppActivity with the stand-ins of
 * stubs/, and the game's calls are made by name as the native side makes them. Used by the start
 * (GameStart) and the tests. Runs the game as it starts: AppActivity with the stand-ins of stubs/, the game's calls made by
 * name as the native side makes them.
 */
public class GameRun {

	public ActivityController<AppActivity> controller;
	public AppActivity activity;

	/** A first run: no saved account, a fresh server, the network check pointed at this machine. */
	public static GameRun Start() {
		Delete(new File("/sdcard/hysdkcp"));
		HYGlobalset.msPingHost = "127.0.0.1";
		HYGameServer.Reset();
		HYUpdateServer.Start();
		HYGameServer.Get().msUpdateAddr = HYUpdateServer.Addr();
		HYGlobalset.msApkHost = HYUpdateServer.Url();
		ShadowIAPHandler.Calls.clear();
		GameRun run = new GameRun();
		run.controller = Robolectric.buildActivity(AppActivity.class).setup();
		run.activity = run.controller.get();
		return run;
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

	public void Stop() {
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
