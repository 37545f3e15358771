/*
 * Plays the trampoline mini-game, game 6. After PLAY it presses the button that target names, then
 * a wrong one, then none. It checks score, coins, and that the second bounce is shorter. EXIT must
 * store the best score, 1, as trampoline_record, even though the last round scored 0.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrampolineGameTest {
	// Each wait lasts at most 100 frames (4 s); the longest, a whole bounce, takes 1.6 s.
	static final int WAIT = 100;

	@Test
	public void playsARoundFromTheMenu() throws Exception {
		GameHarness h = GameHarness.startHatched();
		h.run(() -> h.rg().loadGame(6));
		TrampolineGame g = h.call(() -> h.rg().trampolineGame);
		assertTrue(h.call(() -> g.active && g.instructions));

		// PLAY fades the instructions out
		h.tap(328, 211);
		assertTrue(h.until(() -> !g.instructions, WAIT));
		int coins = h.call(() -> h.rg().coins);

		// Press the button the bubble shows, before Moy lands
		int target = h.call(() -> g.target);
		// Buttons are 120 px wide along y = 65, so target t is tapped at its centre, t * 120 + 60;
		// target 2 gives x = 300.
		h.tap(target * 120 + 60, 65);
		assertTrue(h.until(() -> g.score == 1, WAIT));
		assertEquals(coins + 1, (int) h.call(() -> h.rg().coins));

		// The next bounce is shorter, and a wrong button ends the round before Moy lands
		assertTrue(h.until(() -> g.target >= 0, WAIT));
		assertTrue(h.call(() -> g.bounceTime) < TrampolineGame.BOUNCE_TIME);
		// The next button round is never the target; 3 wraps to 0.
		int wrong = (h.call(() -> g.target) + 1) % 4;
		h.tap(wrong * 120 + 60, 65);
		assertTrue(h.until(() -> g.gameOver, WAIT));
		// bounceT still below bounceTime shows that the round ended at the tap, before the
		// landing.
		assertTrue(h.call(() -> g.bounceT < g.bounceTime));
		assertEquals(1, (int) h.call(() -> g.score));
		assertEquals(coins + 1, (int) h.call(() -> h.rg().coins));

		// PLAY again: a bounce with no press ends the new round
		h.tap(328, 211);
		assertTrue(h.until(() -> !g.gameOver, WAIT));
		assertEquals(0, (int) h.call(() -> g.score));
		// With no tap, the bounce runs out and the new round ends at 0.
		assertTrue(h.until(() -> g.gameOver, WAIT));
		assertEquals(0, (int) h.call(() -> g.score));

		// EXIT keeps the best score as the record
		h.tap(139, 211);
		assertTrue(h.until(() -> !g.active, WAIT));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(1, (int) h.call(() -> h.rg().prefs.getInteger("trampoline_record")));
	}
}
