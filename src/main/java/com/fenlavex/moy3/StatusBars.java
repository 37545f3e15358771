/*
 * Tracks the pet's four needs as bars from 0 to 1, keeps happiness equal to their sum, and moves
 * them on with time, ageing and dirt. RenderGame calls update each frame with seconds, and update
 * turns them into minutes for passTime. load replays the minutes spent away through the same
 * passTime, and save stamps the current minute so that the next load can measure the gap. Every
 * change to a bar goes through a modify method, which clamps it and recomputes happiness.
 * setNotification works out from the current values which bar will reach the reminder level first.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The pet's four needs, its ageing, the reminder scheduled on pause and the dirt that comes
 * with time. Each bar runs 0..1 and happiness is their sum, 0..4.
 */
public class StatusBars {
	/**
	 * Minutes of play each age (baby, teen, adult, old) lasts before the next one.
	 */
	protected static final float[] MINS_TO_AGE = new float[] { 60, 180, 480, 960 };
	/**
	 * How much of a full bar is lost each minute: hunger empties in 4 hours, energy (only while
	 * the light is on) in 6, fun in 3 and health in 8.
	 */
	protected static final float HUNGER_RATE = 1 / 240f, ENERGY_RATE = 1 / 360f, FUN_RATE = 1 / 180f,
			HEALTH_RATE = 1 / 480f;
	/**
	 * Energy gained each minute with the light off, as RenderGame gives it (delta / 20 a second).
	 */
	protected static final float SLEEP_RATE = 3;
	/**
	 * A reminder is set for the moment the first bar falls below this.
	 */
	protected static final float NOTIFY_LEVEL = 0.3f;
	/**
	 * Minutes of play (or time away) after which the shirt and the screen get dirty.
	 */
	protected static final float SHIRT_DIRT_MINS = 20, SCREEN_DIRT_MINS = 30;
	/**
	 * The same id is passed with every reminder that setNotification schedules.
	 */
	protected static final int NOTIFICATION_ID = 0;

	/**
	 * A first start keeps these full defaults, because load returns before reading any saved bars;
	 * happiness 4 is the sum of four full bars.
	 */
	public float hunger = 1, energy = 1, health = 1, fun = 1, happiness = 4;
	/**
	 * Minutes into the current age, not the pet's total age: passTime subtracts each finished
	 * age's length as it advances game.age.
	 */
	public float mins_age;
	/**
	 * These counters are never saved, so after a restart both begin again from 0.
	 */
	private float shirtDirtMins, screenDirtMins;

	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	Preferences prefs;

	/**
	 * prefs is taken from the game, so game.prefs must already exist when this is constructed.
	 */
	StatusBars(RenderGame game, SpriteBatch batch, AssetLoader assets) {
		this.game = game;
		this.batch = batch;
		this.assets = assets;
		this.prefs = game.prefs;
	}

	/**
	 * The value may be negative. For example, hunger 0.995 plus 0.01 clamps to 1, and happiness is
	 * then recomputed from all four bars.
	 */
	public void modifyHunger(float value) {
		hunger = clamp(hunger + value);
		setHappiness();
	}

	public void modifyEnergy(float value) {
		energy = clamp(energy + value);
		setHappiness();
	}

	public void modifyHealth(float value) {
		health = clamp(health + value);
		setHappiness();
	}

	public void modifyFun(float value) {
		fun = clamp(fun + value);
		setHappiness();
	}

	/**
	 * Keeps a bar inside 0..1, so no loss or gain can push it out of range.
	 */
	private float clamp(float value) {
		return Math.max(0, Math.min(1, value));
	}

	private void setHappiness() {
		happiness = hunger + energy + health + fun;
	}

	/**
	 * The bars stay frozen while the pet is still an egg. A frame of 0.04 s becomes 0.000667
	 * minutes, which takes 0.000667 / 240 off hunger.
	 */
	public void update(float delta) {
		if (game.moy.egg) {
			return;
		}
		passTime(delta / 60);
	}

	/**
	 * Lets the given minutes go by: the bars fall, the pet ages and dirt comes.
	 */
	private void passTime(float minutes) {
		// An hour removes 0.25 hunger, 0.333 fun and 0.125 health, plus 0.167 energy if the light
		// is on. Each call also refreshes happiness.
		modifyHunger(-minutes * HUNGER_RATE);
		modifyFun(-minutes * FUN_RATE);
		modifyHealth(-minutes * HEALTH_RATE);
		if (game.lightOn) {
			modifyEnergy(-minutes * ENERGY_RATE);
		}

		mins_age += minutes;
		// The loop lets one long call cross several ages. With 250 minutes at age 0: 250 - 60 =
		// 190 gives age 1, then 190 - 180 = 10 gives age 2. The AGE_OLD bound keeps the index
		// inside MINS_TO_AGE.
		while (game.age < RenderGame.AGE_OLD && mins_age >= MINS_TO_AGE[game.age]) {
			mins_age -= MINS_TO_AGE[game.age];
			game.age++;
		}

		// The counter resets to 0 rather than subtracting the threshold, so even 100 minutes away
		// soils the shirt only once.
		shirtDirtMins += minutes;
		if (shirtDirtMins >= SHIRT_DIRT_MINS) {
			shirtDirtMins = 0;
			game.moy.dirty = true;
		}
		screenDirtMins += minutes;
		// The counter restarts whether or not new dirt is made; dirt is only created while the
		// screen is clean.
		if (screenDirtMins >= SCREEN_DIRT_MINS) {
			screenDirtMins = 0;
			if (!game.dirtyScreen.dirty) {
				game.dirtyScreen.createDirt();
			}
		}
	}

	/**
	 * Drawn inside the room's open batch: the panel, then each bar's fill as long as its value.
	 */
	public void draw() {
		// Drawing needs the batch to be open already; the panel sits at a fixed 100, 660.
		batch.draw(assets.statsR, 100, 660, assets.w(assets.statsR), assets.h(assets.statsR));
		drawBar(0, hunger);
		drawBar(1, energy);
		drawBar(2, health);
		drawBar(3, fun);
	}

	private void drawBar(int row, float value) {
		// The fill width is 170 * value, so an empty bar draws nothing. Rows step down by 22 from
		// y 730: hunger 730, energy 708, health 686, fun 664.
		batch.draw(assets.barR, 190, 730 - row * 22, 170 * value, 14);
	}

	/**
	 * Restores the bars and age, then applies the minutes since "initiate_time", the minute of the
	 * last save. On a first start that minute is written here.
	 */
	public void load() {
		// Whole minutes since the epoch, the same unit that save writes.
		long now = System.currentTimeMillis() / 60000L;
		// On a first start only the timestamp is stored. The bars keep their defaults and no time
		// away is applied.
		if (!prefs.contains("initiate_time")) {
			prefs.putLong("initiate_time", now);
			prefs.flush();
			return;
		}
		// A missing key falls back to a full bar; mins_age falls back to the library's default of
		// 0.
		hunger = prefs.getFloat("bar_hunger", 1);
		energy = prefs.getFloat("bar_energy", 1);
		health = prefs.getFloat("bar_health", 1);
		fun = prefs.getFloat("bar_fun", 1);
		mins_age = prefs.getFloat("mins_age");
		setHappiness();
		// Time away is applied only to a hatched pet, one that has been given a name.
		long away = now - prefs.getLong("initiate_time");
		// A zero or negative gap, as with the same minute or a clock set back, applies nothing.
		if (away > 0 && prefs.contains("name")) {
			// Decay runs first, and energy only drains here with the light on. With the light off,
			// SLEEP_RATE 3 a minute refills energy completely after any whole minute away.
			passTime(away);
			if (!game.lightOn) {
				modifyEnergy(away * SLEEP_RATE);
			}
		}
	}

	public void save() {
		prefs.putFloat("bar_hunger", hunger);
		prefs.putFloat("bar_energy", energy);
		prefs.putFloat("bar_health", health);
		prefs.putFloat("bar_fun", fun);
		prefs.putFloat("mins_age", mins_age);
		// This stamp is the point from which the next load counts the minutes away, so time only
		// counts from the latest save.
		prefs.putLong("initiate_time", System.currentTimeMillis() / 60000L);
		prefs.flush();
	}

	/**
	 * Schedules one reminder for the bar that falls below NOTIFY_LEVEL first. Energy only falls
	 * while the light is on.
	 */
	public void setNotification() {
		// The three arrays share one index order: hunger, energy, fun, health. Ties go to the
		// earlier index because the comparison is strict.
		float[] values = new float[] { hunger, energy, fun, health };
		float[] rates = new float[] { HUNGER_RATE, game.lightOn ? ENERGY_RATE : 0, FUN_RATE, HEALTH_RATE };
		String[] texts = new String[] { game.lang.notif_hunger, game.lang.notif_energy, game.lang.notif_fun,
				game.lang.notif_health };
		int first = -1;
		float minutes = 0;
		for (int i = 0; i < values.length; i++) {
			// A zero rate is skipped, which avoids dividing by zero for energy in the dark.
			// Hunger's rate is always positive, so first is always set.
			if (rates[i] > 0) {
				// Minutes until the bar reaches 0.3, or 0 if it is already below. Hunger 0.8 gives
				// 0.5 * 240 = 120; fun 0.6 gives 0.3 * 180 = 54, so fun is chosen.
				float left = Math.max(0, (values[i] - NOTIFY_LEVEL) / rates[i]);
				if (first == -1 || left < minutes) {
					first = i;
					minutes = left;
				}
			}
		}
		// Rounds up to whole minutes, so 53.2 becomes 54. The bar's text is appended to the pet's
		// name.
		game.communicator.setNotification("Moy 3", game.name + texts[first], (int) Math.ceil(minutes),
				NOTIFICATION_ID);
	}
}
