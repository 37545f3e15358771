/*
 * Plays one round of the jump mini-game, game 15, on a hatched pet. It taps PLAY and waits for the
 * jumper's first bounce to score. It then keeps steering him over the lowest ledge until he falls
 * and the round ends. Coins must grow by exactly the score, both early and at the end, and EXIT
 * must clear the active and miniGame flags and store the score under jump_record.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JumpGameTest {

	@Test
	public void climbingPaysAndFallingEndsTheRound() throws Exception {
		GameHarness h = GameHarness.startHatched();
		JumpGame g = h.call(() -> h.rg().jumpGame);
		int coins = h.call(() -> h.rg().coins);

		h.run(() -> h.rg().loadGame(15));
		h.tap(328, 211);
		h.seconds(1.2f);

		// He jumps by himself: the first bounce off the start platform climbs past a point.
		assertTrue("a point", h.until(() -> g.score > 0, 50));
		// Score and coins are read in one call, so both come from the same moment of the game.
		int[] paid = h.call(() -> new int[] { g.score, h.rg().coins });
		assertEquals("a coin per point", coins + paid[0], paid[1]);

		// Steer him over the column whose highest platform below his feet is the lowest, so he
		// drops from ledge to ledge until he falls out of the view.
		for (int i = 0; i < 400 && !h.call(() -> g.gameOver); i++) {
			// Tries 80-wide columns every 20 px from 0 to 400. For each, block is the highest
			// unbroken platform top at or below moyY that overlaps it, or -1 when none does, so
			// empty space wins. The column with the lowest block is chosen, and ties go to the one
			// nearest moyX.
			float dx = h.call(() -> {
				float best = g.moyX, lowest = Float.MAX_VALUE;
				for (float cx = 0; cx <= 400; cx += 20) {
					float block = -1;
					for (JumpGame.Platform p : g.platforms) {
						if (!p.broken && p.top() <= g.moyY && cx + 80 > p.x && cx < p.x + g.a.w(p.region)) {
							block = Math.max(block, p.top());
						}
					}
					if (block < lowest || block == lowest && Math.abs(cx - g.moyX) < Math.abs(best - g.moyX)) {
						lowest = block;
						best = cx;
					}
				}
				return best - g.moyX;
			});
			if (Math.abs(dx) > 7) {
				// The count grows by one per 14 px of distance, kept from 1 to 5: dx = 10 gives 1,
				// dx = 70 gives 5; within 7 px it only advances a frame.
				h.hold(dx < 0 ? 100 : 380, 400, Math.max(1, Math.min(5, Math.round(Math.abs(dx) / 14))));
			} else {
				h.frames(1);
			}
		}
		assertTrue("falls out of the view", h.call(() -> g.gameOver));
		h.frames(2);
		int score = h.call(() -> g.score);
		assertTrue(score > 0);
		assertEquals("a coin per point", coins + score, (int) h.call(() -> h.rg().coins));

		h.tap(139, 211);
		assertFalse(h.call(() -> g.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(score, (int) h.call(() -> h.rg().prefs.getInteger("jump_record")));
	}
}
