/*
 * Plays the match mini-game, game 8. It waits for the instructions to fade, asks findMove for a
 * swap that makes a line, and drags one piece onto its neighbour. The cleared line must score at
 * least 3 with one coin per point. Once the clock ends the round, the score must equal both the
 * game's record and match_record after EXIT.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchGameTest {

	@Test
	public void swapScoresAndTheClockEndsTheRound() throws Exception {
		GameHarness h = GameHarness.startHatched();
		h.run(() -> h.rg().loadGame(8));
		MatchGame m = h.call(() -> h.rg().matchGame);
		assertTrue(h.call(() -> m.active && m.instructions));
		h.tap(328, 211);
		assertTrue("instructions fade", h.until(() -> !m.instructions, 40));
		int coins = h.call(() -> h.rg().coins);

		// Drag a piece of a swap that makes a line onto its neighbour.
		int[] move = h.call(m::findMove);
		// Centre of the cell in screen units: column 2 gives GRID_X + 2.5 * CELL. The drag then
		// moves one cell towards move[2], move[3].
		float[] from = { MatchGame.GRID_X + (move[0] + .5f) * MatchGame.CELL, MatchGame.GRID_Y + (move[1] + .5f) * MatchGame.CELL };
		h.drag(from[0], from[1], from[0] + (move[2] - move[0]) * MatchGame.CELL, from[1] + (move[3] - move[1]) * MatchGame.CELL, 4);
		assertTrue("the line clears and scores", h.until(() -> m.score >= 3, 50));
		assertTrue("a coin for each point", h.call(() -> h.rg().coins - coins == m.score));

		// The long wait gives the round's timer room to run out.
		assertTrue("the round ends on the clock", h.until(() -> m.gameOver, 1600));
		h.frames(1);
		int score = h.call(() -> m.score);
		assertEquals(score, (int) h.call(() -> m.record));

		h.tap(139, 211);
		assertFalse(h.call(() -> m.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(score, (int) h.call(() -> h.rg().prefs.getInteger("match_record")));
	}
}
