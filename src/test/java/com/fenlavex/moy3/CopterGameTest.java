package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CopterGameTest {

	@Test
	public void playsARoundFromTheMenu() throws Exception {
		GameHarness h = GameHarness.startHatched();
		h.run(() -> h.rg().loadGame(7));
		CopterGame g = h.call(() -> h.rg().copterGame);
		assertTrue(h.call(() -> g.active));

		// PLAY, then wait for the instructions to fade; the copter hovers until the first touch
		h.tap(328, 211);
		h.seconds(1.2f);
		int coins = h.call(() -> h.rg().coins);
		assertEquals(400, h.call(() -> g.copterY), 0);

		// Touch whenever the copter is heading below the middle of the next gap, until a pair is passed
		for (int i = 0; i < 300 && h.call(() -> g.score) == 0; i++) {
			assertFalse(h.call(() -> g.gameOver));
			boolean low = h.call(() -> {
				for (CopterGame.Pole p : g.poles) {
					if (p.x + 69 > CopterGame.COPTER_X + 10) {
						return g.copterY + 47 + g.speedY * .08f < p.gapY + CopterGame.GAP / 2 - 50;
					}
				}
				return false;
			});
			if (low) {
				h.tap(240, 400);
			}
		}
		int score = h.call(() -> g.score);
		assertTrue(score > 0);
		assertEquals(coins + score, (int) h.call(() -> h.rg().coins));

		// Without touches it falls and crashes, which ends the round
		assertTrue(h.until(() -> g.gameOver, 100));
		score = h.call(() -> g.score);

		// PLAY again starts a new round; touching on and on hits the ceiling
		h.tap(328, 211);
		assertTrue(h.until(() -> !g.gameOver, 30));
		assertEquals(0, (int) h.call(() -> g.score));
		for (int i = 0; i < 40 && !h.call(() -> g.gameOver); i++) {
			h.tap(240, 400);
		}
		assertTrue(h.call(() -> g.gameOver && g.copterY > 600 && g.copterY < CopterGame.CEILING));
		assertEquals(0, (int) h.call(() -> g.score));

		// EXIT keeps the best score as the record
		h.tap(139, 211);
		assertFalse(h.call(() -> g.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(score, h.call(() -> h.rg().prefs.getInteger("copter_record")).intValue());
	}
}
