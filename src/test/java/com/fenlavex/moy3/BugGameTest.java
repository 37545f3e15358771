/*
 * Plays the bug mini-game: after PLAY it waits for a bug inside the play area and taps it. It then
 * lets the bugs finish the cookie to end the round, exits, and checks coins, score and the stored
 * record.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BugGameTest {

	@Test
	public void squashBugsUntilTheCookieIsEaten() throws Exception {
		GameHarness h = GameHarness.startHatched();
		int coins = h.call(() -> h.rg().coins);
		h.run(() -> h.rg().loadGame(14));
		// Two frames let the mini-game start before PLAY is tapped.
		h.frames(2);
		h.tap(328, 211);
		h.seconds(1.2f);

		// Wait for a bug to crawl onto the screen, then tap where it is.
		assertTrue("a bug comes", h.until(() -> {
			BugGame g = h.rg().bugGame;
			// The bug must be fully on screen, below y 720, so that the tap lands on it.
			return g.bugs.size > 0 && g.bugs.get(0).x > 0 && g.bugs.get(0).x < 480
					&& g.bugs.get(0).y > 0 && g.bugs.get(0).y < 720;
		}, 200));
		float[] at = h.call(() -> new float[] {h.rg().bugGame.bugs.get(0).x, h.rg().bugGame.bugs.get(0).y});
		// World coordinates; ScriptedInput converts them into window pixels.
		h.tap(at[0], at[1]);
		int score = h.call(() -> h.rg().bugGame.score);
		assertTrue("squashing a bug scores", score > 0);
		// Coins rise by exactly the score, one per point.
		assertEquals(coins + score, (int) h.call(() -> h.rg().coins));

		// Left alone, the bugs eat the cookie stage by stage and end the round.
		assertTrue("round ends", h.until(() -> h.rg().bugGame.gameOver, 1500));
		assertEquals(BugGame.COOKIE_STAGES, (int) h.call(() -> h.rg().bugGame.bites));
		assertEquals(score, (int) h.call(() -> h.rg().bugGame.score));

		// EXIT; the single round's score becomes the stored record.
		h.tap(139, 211);
		assertFalse(h.call(() -> h.rg().bugGame.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(score, (int) h.call(() -> h.rg().prefs.getInteger("bug_record")));
	}
}
