/*
 * Flies the copter mini-game with a simple autopilot. It taps whenever the copter's predicted
 * middle falls under an aim point, clears the first gap and then steers into the next pole. A
 * second round with one touch crashes into the ground. The test then exits and checks that the
 * first round's score is kept as the record.
 */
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
		// The copter hovers at y 400 until the first touch.
		assertEquals(400, h.call(() -> g.copterY), 0);
		h.tap(240, 400);

		// Touch whenever the copter's middle heads below its aim: the middle of the first gap, then
		// into the next pair's pole, the bottom one if it is the taller
		for (int i = 0; i < 300; i++) {
			Boolean low = h.call(() -> {
				if (g.gameOver) {
					return null;
				}
				// Before any point the aim is the middle of the first gap. Afterwards it is 60 px
				// inside the taller pole of the newest pair: below a gap above 300, otherwise
				// above the gap's top.
				float gapY = g.score == 0 ? g.poles.first().gapY : g.poles.peek().gapY;
				float aim = g.score == 0 ? gapY + CopterGame.GAP / 2 : gapY > 300 ? gapY - 60 : gapY + CopterGame.GAP + 60;
				// The middle is copterY + 47, half of the 94px height, plus speedY * 0.08, looking
				// about two frames ahead. A tap is made when that falls more than 40 px under the
				// aim.
				return g.copterY + 47 + g.speedY * .08f < aim - 40;
			});
			if (low == null) {
				break;
			}
			if (low) {
				h.tap(240, 400);
			}
		}
		// Passing the first pair paid, and the pole (not the ground or the ceiling) ended the round
		int score = h.call(() -> g.score);
		assertTrue(score > 0);
		assertEquals(coins + score, (int) h.call(() -> h.rg().coins));
		// A copter still between ground and ceiling shows that a pole ended the round.
		assertTrue(h.call(() -> g.gameOver && g.copterY > CopterGame.GROUND && g.copterY + 94 < CopterGame.CEILING));

		// PLAY again starts a new round; one touch, and the copter falls to the ground
		h.tap(328, 211);
		// Waits up to 30 frames for the game-over flag to clear.
		assertTrue(h.until(() -> !g.gameOver, 30));
		assertEquals(400, h.call(() -> g.copterY), 0);
		h.tap(240, 400);
		assertTrue(h.until(() -> g.gameOver, 100));
		assertTrue(h.call(() -> g.copterY < CopterGame.GROUND));
		assertEquals(0, (int) h.call(() -> g.score));

		// EXIT keeps the best score as the record
		h.tap(139, 211);
		assertFalse(h.call(() -> g.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		// The record is the first round's score, not the second round's 0.
		assertEquals(score, h.call(() -> h.rg().prefs.getInteger("copter_record")).intValue());
	}
}
