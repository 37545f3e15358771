package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrampolineGameTest {

	@Test
	public void playsARoundFromTheMenu() throws Exception {
		GameHarness h = GameHarness.startHatched();
		h.run(() -> h.rg().loadGame(6));
		TrampolineGame g = h.call(() -> h.rg().trampolineGame);
		assertTrue(h.call(() -> g.active));

		// PLAY, then wait for the instructions to fade
		h.tap(328, 211);
		h.seconds(1.2f);
		int coins = h.call(() -> h.rg().coins);

		// Press the button the bubble shows, before Moy lands
		int target = h.call(() -> g.target);
		h.tap(target * 120 + 60, 65);
		assertEquals(1, (int) h.call(() -> g.score));
		assertEquals(coins + 1, (int) h.call(() -> h.rg().coins));

		// The next bounce is shorter, and a wrong button ends the round
		assertTrue(h.until(() -> g.target >= 0, 60));
		assertTrue(h.call(() -> g.bounceTime) < TrampolineGame.BOUNCE_TIME);
		int wrong = (h.call(() -> g.target) + 1) % 4;
		h.tap(wrong * 120 + 60, 65);
		assertTrue(h.call(() -> g.gameOver));
		assertEquals(1, (int) h.call(() -> g.score));
		assertEquals(coins + 1, (int) h.call(() -> h.rg().coins));

		// PLAY again: a bounce with no press ends the new round
		h.tap(328, 211);
		assertTrue(h.until(() -> !g.gameOver, 30));
		assertEquals(0, (int) h.call(() -> g.score));
		assertTrue(h.until(() -> g.gameOver, 60));
		assertEquals(0, (int) h.call(() -> g.score));

		// EXIT keeps the best score as the record
		h.tap(139, 211);
		assertFalse(h.call(() -> g.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(1, (int) h.call(() -> h.rg().prefs.getInteger("trampoline_record")));
	}
}
