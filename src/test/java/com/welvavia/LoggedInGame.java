package com.welvavia;

import org.junit.After;
import org.junit.Before;

/** A test class each of whose tests runs the game logged in from the start (GameRun.StartLoggedIn) and stops it after. */
public abstract class LoggedInGame {
	/**
	 * Set afresh before each test, and left null if StartLoggedIn throws.
	 */
	protected GameRun run;

	@Before
	public void LogIn() {
		run = GameRun.StartLoggedIn();
	}

	@After
	public void Stop() {
		if (run != null) // else the start failed
			run.Stop();
	}
}
