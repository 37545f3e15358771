package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pet's needs in the running game: clamping, ageing, time away, reminders and dirt. */
public class StatusBarsTest {
	static GameHarness h;

	@BeforeClass
	public static void start() throws Exception {
		h = GameHarness.startHatched();
	}

	@Test
	public void barsClampAndMakeHappiness() throws Exception {
		StatusBars bars = h.rg().bars;
		h.run(() -> {
			bars.modifyHunger(5);
			bars.modifyFun(-5);
		});
		assertEquals(1, bars.hunger, 0);
		assertEquals(0, bars.fun, 0);
		assertEquals(bars.hunger + bars.energy + bars.health, bars.happiness, 1e-4);
	}

	@Test
	public void theAgeStepsUpWhenItsMinutesAreFull() throws Exception {
		RenderGame rg = h.rg();
		h.run(() -> {
			rg.age = 0;
			rg.bars.mins_age = StatusBars.MINS_TO_AGE[0] - 0.001f;
		});
		h.frames(2);
		assertEquals(1, (int) h.call(() -> rg.age));
		assertTrue(h.call(() -> rg.bars.mins_age) < 0.01f);
	}

	@Test
	public void timeAwayIsAppliedOnLoadAndDirtiesShirtAndScreen() throws Exception {
		RenderGame rg = h.rg();
		h.run(() -> {
			rg.moy.dirty = false;
			rg.lightOn = true;
			rg.age = 3;
			rg.bars.modifyHunger(1);
			rg.bars.mins_age = 0;
			rg.saveData();
			rg.prefs.putLong("initiate_time", System.currentTimeMillis() / 60000L - 60);
			rg.bars.load();
		});
		assertEquals(1 - 60 * StatusBars.HUNGER_RATE, rg.bars.hunger, 1e-3);
		assertEquals(60, rg.bars.mins_age, 1e-3);
		assertTrue(rg.moy.dirty);
		assertTrue(rg.dirtyScreen.dirty);
		// the aquarium reads the same minute after the bars
		assertEquals(System.currentTimeMillis() / 60000L - 60, rg.prefs.getLong("initiate_time"), 1);
	}

	@Test
	public void pauseRemindsOfTheBarThatRunsLowFirst() throws Exception {
		RenderGame rg = h.rg();
		h.run(() -> {
			rg.lightOn = true;
			rg.bars.hunger = 0.9f;
			rg.bars.energy = 1;
			rg.bars.health = 1;
			rg.bars.fun = 0.35f;
			h.game.pause();
		});
		int minutes = (int) Math.ceil(0.05f / StatusBars.FUN_RATE);
		assertTrue(h.recorder.calls.contains("notification:Moy 3:Moy is Bored!:" + minutes));
		h.recorder.calls.clear();
		h.run(() -> {
			rg.lightOn = false;
			rg.bars.energy = 0.31f;
			rg.bars.fun = 1;
			h.game.pause();
		});
		// with the light off energy does not fall, so hunger comes first
		assertFalse(h.recorder.calls.toString().contains("Sleepy"));
		assertTrue(h.recorder.calls.toString().contains("Moy is Hungry!"));
	}
}
