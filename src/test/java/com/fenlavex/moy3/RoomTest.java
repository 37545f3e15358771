/*
 * Shares one hatched game across tests of the room's jobs. Each test sets the RenderGame fields it
 * needs inside h.run and then drives the game with taps, drags or direct calls. Because the
 * harness is static, values one test leaves, such as coins or the active menu, carry into the
 * next, so every test sets its own starting values.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the room: feeding, buying a colour, pausing, and the lottery. */
public class RoomTest {
	/**
	 * Built once in start and shared, so what one test changes stays for the others.
	 */
	static GameHarness h;

	@BeforeClass
	public static void start() throws Exception {
		h = GameHarness.startHatched();
	}

	@Test
	public void foodFeedsByTheItemInItsSlot() throws Exception {
		RenderGame rg = h.rg();
		// Menu 0 with the food item selected, slot 0 holding food 5 with one unit left, and hunger
		// low at 0.2 so the gain shows.
		h.run(() -> {
			rg.activeMenu = 0;
			rg.activeItem = RenderGame.ITEM_FOOD;
			rg.shop.foodArray[0] = 5;
			rg.shop.foodQuantity[5] = 1;
			rg.bars.hunger = 0.2f;
		});
		// Drags from the slot to (239, 358) in 10 steps. Hunger must rise by FOOD_VALUE[5], and
		// the last unit is used up.
		h.drag(99, 204, 239, 358, 10);
		assertEquals(0.2f + Shop.FOOD_VALUE[5], h.call(() -> rg.bars.hunger), 0.01f);
		assertEquals(0, rg.shop.foodQuantity[5]);
	}

	@Test
	public void aColourBoughtForHat21IsKept() throws Exception {
		RenderGame rg = h.rg();
		// Runs in one call: coins go to 10000, then the colour page for hat 21 is loaded and slot
		// 0 tapped, twice. Only the first tap may charge, so coins end at 10000 - HAT_COST[21].
		int coins = h.call(() -> {
			rg.coins = 10000;
			// buy colour 0, leave the colour page, come back and tap it again
			for (int i = 0; i < 2; i++) {
				rg.shop.category = Shop.SHOP_HAT;
				rg.shop.loadColorCategory(21, true);
				rg.shop.category = Shop.SHOP_COLOR;
				rg.shop.touchedSlot(0);
			}
			return rg.coins;
		});
		assertEquals(10000 - Shop.HAT_COST[21], coins);
	}

	@Test
	public void pausePausesTheTrackThatPlays() throws Exception {
		// A track that only records play and pause in playing[0], starting as playing, so the test
		// can see whether pause reached it.
		boolean[] playing = { true };
		Music track = new Music() {
			public void play() { playing[0] = true; }
			public void pause() { playing[0] = false; }
			public void stop() { playing[0] = false; }
			public boolean isPlaying() { return playing[0]; }
			public void setLooping(boolean isLooping) {}
			public boolean isLooping() { return false; }
			public void setVolume(float volume) {}
			public float getVolume() { return 1; }
			public void setPan(float pan, float volume) {}
			public void setPosition(float position) {}
			public float getPosition() { return 0; }
			public void dispose() {}
			public void setOnCompletionListener(OnCompletionListener listener) {}
		};
		h.run(() -> {
			// The room's own track is put back after pause, so later tests keep it.
			Music room = h.game.assets.activeMusic;
			h.game.assets.activeMusic = track;
			h.game.pause();
			h.game.assets.activeMusic = room;
		});
		assertFalse(playing[0]);
	}

	@Test
	public void theLotteryButtonOpensARoundThatPays() throws Exception {
		RenderGame rg = h.rg();
		// a seed whose round wins the smallest prize, 20 coins
		long seed = 0;
		while (true) {
			Random r = new Random(seed);
			if (r.nextFloat() < 0.4f && r.nextFloat() < 0.7f) break;
			seed++;
		}
		long s = seed;
		int coins = h.call(() -> {
			rg.activeMenu = 4;
			rg.coins = 100;
			return rg.coins;
		});
		// In menu 4, this tap must open the lottery as a mini-game.
		h.tap(330, 70);
		assertTrue(h.call(() -> rg.gambling.active && rg.miniGame));
		// The generator is swapped in after the lottery opens and before the first play tap, so
		// the round draws from the found seed.
		h.run(() -> rg.gambling.gen = new Random(s));
		h.tap(240, 94);
		assertEquals(coins - 10, (int) h.call(() -> rg.coins));
		// Taps again once a second, up to 40 times, until coins stand at the start plus 10.
		for (int i = 0; i < 40 && h.call(() -> rg.coins) != coins + 10; i++) {
			h.tap(240, 94);
			h.seconds(1);
		}
		assertEquals(coins + 10, (int) h.call(() -> rg.coins));
		assertTrue(h.until(() -> !rg.gambling.gameStarted, 200));
		// Once the round has stopped, this tap closes the lottery and clears miniGame.
		h.tap(449, 769);
		assertFalse(h.call(() -> rg.gambling.active || rg.miniGame));
	}
}
