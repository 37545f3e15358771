/*
 * Holds Escape, mapped to BACK on the desktop. In the room this asks once to confirm exit; inside
 * mini-game 16 it returns to the room.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** On the desktop, Escape is the phone's BACK key. */
public class EscapeKeyTest {
	@Test
	public void escapeAsksToExitInTheRoomAndLeavesAMiniGame() throws Exception {
		GameHarness h = GameHarness.startHatched();
		h.frames(20);
		h.escape(10);
		// Ten frames of holding produce exactly one confirm.
		assertEquals(1, h.recorder.calls.stream().filter(c -> c.startsWith("confirm:Exit?:")).count());
		assertTrue(h.recorder.calls.contains("confirm:Exit?:" + h.rg().lang.exit));
		h.run(() -> h.recorder.confirm.no());

		h.run(() -> h.rg().loadGame(16));
		assertTrue(h.call(() -> h.rg().miniGame));
		// Three frames of Escape are enough to leave the mini-game.
		h.escape(3);
		assertFalse(h.call(() -> h.rg().miniGame || h.rg().timber.active));
	}
}
