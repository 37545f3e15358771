/*
 * Plays the block mini-game through the harness. It enters game 10 and starts it with PLAY, drops
 * one block over the tower and one well off it, then exits. Along the way it checks the score,
 * tower size, coins and the stored record.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlockGameTest {

	@Test
	public void stacksABlockThenMissesAndSavesTheRecord() throws Exception {
		GameHarness h = GameHarness.startHatched();
		h.run(() -> h.rg().loadGame(10));
		BlockGame g = h.call(() -> h.rg().blockGame);
		int coins = h.call(() -> h.rg().coins);

		// PLAY sits at (328, 211); the 1.2 s wait lets the instructions finish fading before play
		// input.
		h.tap(328, 211);
		h.seconds(1.2f);

		// Drop while the crane is over the top block: it lands and scores.
		assertTrue(h.until(() -> g.holding && Math.abs(g.craneX - g.towerX.peek()) < 20, 500));
		h.tap(240, 400);
		assertTrue("block lands", h.until(() -> g.score > 0, 100));
		assertEquals(1, (int) h.call(() -> g.score));
		// The tower's size counts the base plus the one block that landed.
		assertEquals(2, (int) h.call(() -> g.towerX.size));
		assertEquals(coins + 1, (int) h.call(() -> h.rg().coins));

		// Drop with the crane well to one side: the block falls past and ends the round.
		assertTrue(h.until(() -> g.holding && Math.abs(g.craneX - g.towerX.peek()) > BlockGame.BLOCK_W, 500));
		h.tap(240, 400);
		assertTrue("round ends", h.until(() -> g.gameOver, 150));
		assertEquals(1, (int) h.call(() -> g.score));
		assertEquals(2, (int) h.call(() -> g.towerX.size));

		// EXIT on the game-over overlay; leaving writes the record of 1.
		h.tap(139, 211);
		assertFalse(h.call(() -> g.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(1, (int) h.call(() -> h.rg().prefs.getInteger("block_record")));
	}
}
