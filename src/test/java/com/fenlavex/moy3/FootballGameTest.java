/*
 * Kicks the football mini-game's ball by scripted drags. A kick aimed at the goal's middle scores
 * and pays a coin; a kick aimed between the spikes and the goal ends the round. The test then
 * exits and checks the stored record.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FootballGameTest {

	/**
	 * Drags back from (240, 400) so the kick comes down to the ball's height at targetX, on an arc
	 * twice as steep as 45 degrees: range = 2 * vx * vy / g with vy = 2 * vx.
	 */
	private static void kickTo(GameHarness h, float targetX) throws Exception {
		FootballGame f = h.rg().footballGame;
		float range = h.call(() -> targetX - f.ball.x);
		// With vy = 2 * vx, range = 4 * vx² / GRAVITY, so vx = sqrt(range * GRAVITY / 4). Dividing
		// by POWER gives the drag length px that the test takes to produce vx.
		float px = (float) Math.sqrt(range * FootballGame.GRAVITY / 4) / FootballGame.POWER;
		// Dragging px left and 2px down pulls back for a kick up and to the right at twice the
		// slope.
		h.drag(240, 400, 240 - px, 400 - 2 * px, 10);
		// Waits up to 200 frames for the flight to end or the round to finish.
		h.until(() -> !f.flying || f.gameOver, 200);
	}

	@Test
	public void kicksIntoTheGoalThenOntoTheSpikes() throws Exception {
		GameHarness h = GameHarness.startHatched();
		FootballGame f = h.rg().footballGame;
		h.run(() -> h.rg().loadGame(13));
		h.frames(2);
		h.tap(328, 211);
		h.seconds(1.2f);
		int coins = h.call(() -> h.rg().coins);

		// A kick that comes down into the goal scores, pays a coin and moves the goal.
		float goalX = h.call(() -> f.goalRect.x + f.goalRect.width / 2);
		kickTo(h, goalX);
		assertEquals(1, (int) h.call(() -> f.score));
		assertEquals(coins + 1, (int) h.call(() -> h.rg().coins));
		assertFalse(h.call(() -> f.gameOver));

		// A kick that lands on the spikes left bare in front of the goal ends the round.
		float spikesX = h.call(() -> (f.spikesRect.x + f.goalRect.x) / 2);
		kickTo(h, spikesX);
		assertTrue(h.call(() -> f.gameOver));
		assertEquals(1, (int) h.call(() -> f.score));

		h.tap(139, 211);
		assertFalse(h.call(() -> f.active));
		assertFalse(h.call(() -> h.rg().miniGame));
		assertEquals(1, (int) h.call(() -> h.rg().prefs.getInteger("football_record")));
	}
}
