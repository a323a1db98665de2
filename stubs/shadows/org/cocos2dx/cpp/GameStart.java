package org.cocos2dx.cpp;

import com.welvavia.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches AppActivity under Robolectric with the stand-ins of
 * stubs/, logs in from the game as the native side does at start, and prints what reached the
 * game side.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void Run() {
		GameRun run = GameRun.StartLoggedIn();
		System.out.println("What reached the game side:");
		for (String line : ShadowIAPHandler.Calls)
			System.out.println("  " + line);
		run.Stop();
	}
}
