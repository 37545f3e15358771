/*
 * Runs the real game in an LWJGL3 window on a daemon thread while the JUnit thread drives it.
 * Tests queue input Steps and FutureTasks. TestGame.render waits until a task is queued, applies
 * one step, renders one frame with a fixed delta, then runs the tasks. Every call therefore
 * advances exactly one frame and reads or changes game state on the render thread. Each start uses
 * a new temporary preferences directory, seeded before the game reads it.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.fenlavex.moy3.desktop.DesktopLauncher;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the real Game under LWJGL3 (on Xvfb where there is no display), one per test JVM. Frames
 * pass only while the test waits for them, each advancing the game by exactly STEP seconds;
 * touches are scripted in the 480x800 world.
 */
public class GameHarness {
	/**
	 * 25 frames per second of game time, so seconds(1.2) runs 30 frames.
	 */
	public static final float STEP = 0.04f;

	/** Records what the game asks of its platform. */
	public static class Recorder implements Communicator {
		/**
		 * The render thread appends and the test thread reads, hence a concurrent list; confirm
		 * and gdpr are volatile for the same reason.
		 */
		public final List<String> calls = new CopyOnWriteArrayList<>();
		public volatile ConfirmInterface confirm, gdpr;

		public String getLanguage() { return "en"; }
		/**
		 * Recorded as "confirm:title:text", the form the tests match.
		 */
		public void confirm(ConfirmInterface c, String text, String title) { confirm = c; calls.add("confirm:" + title + ":" + text); }
		public void showGDPR(ConfirmInterface c) { gdpr = c; calls.add("gdpr"); }
		public void postConstruct() { calls.add("postConstruct"); }
		public void cancelNotification() { calls.add("cancelNotification"); }
		public void setNotification(String title, String msg, int minutes, int id) { calls.add("notification:" + title + ":" + msg + ":" + minutes); }
		public void openURL(String url) { calls.add("url:" + url); }
		public void requestPermissionMicrophone() { calls.add("microphone"); }
		public void setOrientation(boolean portrait) { calls.add("portrait:" + portrait); }
		public void showInterstitial() { calls.add("interstitial"); }
		public String getPackage() { return "com.fenlavex.moy3.android"; }
	}

	/** One frame of scripted input. */
	static class Step {
		final boolean touched, escape;
		final float x, y;

		Step(boolean touched, float x, float y, boolean escape) {
			this.touched = touched;
			this.x = x;
			this.y = y;
			this.escape = escape;
		}
	}

	/** The desktop launcher's input, with touches and Escape scripted. */
	class ScriptedInput extends DesktopLauncher.SwingTextInput {
		/**
		 * touched is this frame's state; just is true only on the frame a touch begins.
		 */
		boolean touched, just;
		float x, y;

		ScriptedInput(Lwjgl3Window window) { super(window); }

		/** Escape's state, kept where the key callback keeps it. */
		void escape(boolean down) { pressedKeys[Input.Keys.ESCAPE] = down; }

		/**
		 * The inverse of the games' mapping: world point to window pixel, with y flipped. In a
		 * 480x800 window, world (30, 767) becomes pixel (30, 33).
		 */
		@Override public int getX() { return Math.round(x * Gdx.graphics.getWidth() / 480f); }
		@Override public int getY() { return Math.round((800 - y) * Gdx.graphics.getHeight() / 800f); }
		@Override public int getX(int pointer) { return getX(); }
		@Override public int getY(int pointer) { return getY(); }
		@Override public int getDeltaX() { return 0; }
		@Override public int getDeltaY() { return 0; }
		@Override public boolean isTouched() { return touched; }
		@Override public boolean isTouched(int pointer) { return pointer == 0 && touched; }
		@Override public boolean justTouched() { return just; }

		@Override
		public void getTextInput(Input.TextInputListener listener, String title, String text, String hint) {
			// No dialog opens; the listener and title wait for answerText and textTitle.
			textListener = listener;
			textTitle = title;
		}
	}

	class TestGame extends Game {
		Lwjgl3Graphics fixedStep;

		TestGame() { super(recorder); }

		@Override
		public void create() {
			// Seeds are read in pairs, so an odd count throws on the missing value.
			for (int i = 0; i < seeds.length; i += 2) {
				Gdx.app.getPreferences("moy3").putString(seeds[i], seeds[i + 1]);
			}
			Gdx.app.getPreferences("moy3").flush();
			super.create();
		}

		@Override
		public void render() {
			if (fixedStep == null) {
				// A Graphics whose delta is always STEP, built on the first frame when the window
				// exists, makes each frame advance time by exactly the same amount.
				fixedStep = new Lwjgl3Graphics(((Lwjgl3Graphics) Gdx.graphics).getWindow()) {
					@Override public float getDeltaTime() { return STEP; }
				};
			}
			Gdx.graphics = fixedStep;
			// lockstep: a frame passes only when the test waits for one
			while (tasks.isEmpty()) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					// An interrupt skips the frame without rendering.
					return;
				}
			}
			Step s = steps.poll();
			// An empty step queue means released.
			boolean touched = s != null && s.touched;
			// An edge test: just is set when this frame is touched and the previous frame was not.
			input.just = touched && !input.touched;
			input.touched = touched;
			input.escape(s != null && s.escape);
			// Without a step the last position is kept, so the pointer stays where it was.
			if (s != null) {
				input.x = s.x;
				input.y = s.y;
			}
			super.render();
			// only the tasks queued before this frame ended, so each call waits for a frame
			for (int i = tasks.size(); i > 0; i--) {
				tasks.poll().run();
			}
		}
	}

	public final Recorder recorder = new Recorder();
	public TestGame game;
	ScriptedInput input;
	volatile Input.TextInputListener textListener;
	volatile String textTitle;
	private final String[] seeds;
	private final Queue<Step> steps = new ConcurrentLinkedQueue<>();
	private final Queue<FutureTask<?>> tasks = new ConcurrentLinkedQueue<>();

	/**
	 * Starts the game on a fresh save; seeds are preference key/value pairs (strings) written
	 * before the game reads them. The call returns once loading has finished.
	 */
	public static GameHarness start(String... seeds) throws Exception {
		GameHarness h = new GameHarness(seeds);
		// A new directory per start gives every test a fresh save.
		final String prefsDir = java.nio.file.Files.createTempDirectory("moy3-prefs").toString();
		Thread t = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(480, 800);
			config.useVsync(false);
			// 0 removes the frame cap; pacing comes only from the task lockstep.
			config.setForegroundFPS(0);
			config.setIdleFPS(0);
			config.disableAudio(true);
			config.setPreferencesConfig(prefsDir, Files.FileType.Absolute);
			// The application constructor runs the loop for the life of the window, so this thread
			// never returns; being a daemon, it does not keep the JVM alive.
			new Lwjgl3Application(h.game = h.new TestGame(), config) {
				@Override
				public Lwjgl3Input createInput(Lwjgl3Window window) {
					return h.input = h.new ScriptedInput(window);
				}
			};
		});
		t.setDaemon(true);
		t.start();
		long end = System.currentTimeMillis() + 180000;
		// Waits up to 180 s for the game and input objects to exist.
		while ((h.game == null || h.input == null) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Each check costs one frame, so loading advances frame by frame until the state is
		// running.
		while (!h.call(() -> h.game.state == Game.STATE_RUNNING) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertTrue("game loads", h.call(() -> h.game.state == Game.STATE_RUNNING));
		return h;
	}

	/** Starts with the privacy notice answered and the pet hatched and named "Moy". */
	public static GameHarness startHatched(String... seeds) throws Exception {
		// The fixed pairs come first, so a caller's seed for the same key is written later and
		// wins.
		String[] all = new String[seeds.length + 4];
		all[0] = "shownGDPR";
		all[1] = "true";
		all[2] = "name";
		all[3] = "Moy";
		System.arraycopy(seeds, 0, all, 4, seeds.length);
		return start(all);
	}

	private GameHarness(String[] seeds) {
		this.seeds = seeds;
	}

	public RenderGame rg() {
		return game.rendergame;
	}

	/** Runs the code on the render thread after the next frame and returns its result. */
	public <T> T call(Callable<T> code) throws Exception {
		FutureTask<T> task = new FutureTask<>(code);
		tasks.add(task);
		// Blocks until the render thread runs the task after a frame; past 120 s it throws a
		// TimeoutException.
		return task.get(120, TimeUnit.SECONDS);
	}

	public void run(Runnable code) throws Exception {
		call(() -> {
			code.run();
			return null;
		});
	}

	/** Lets the given number of frames (STEP seconds each) pass. */
	public void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			call(() -> null);
		}
	}

	public void seconds(float s) throws Exception {
		// Rounded, so 1.2 s gives 30 frames.
		frames(Math.round(s / STEP));
	}

	/** Checks the condition on the render thread after each frame, for at most maxFrames. */
	public boolean until(BooleanSupplier condition, int maxFrames) throws Exception {
		// Returns false on timeout without failing; callers assert the result themselves.
		for (int i = 0; i < maxFrames; i++) {
			if (call(condition::getAsBoolean)) {
				return true;
			}
		}
		return false;
	}

	private void play(Step... script) throws Exception {
		for (Step s : script) {
			steps.add(s);
		}
		// One step is used per frame. After the queue empties, one more frame runs with no step,
		// which reads as released.
		until(steps::isEmpty, script.length + 1);
		frames(1);
	}

	/** A touch down for one frame at a world point, then a release. */
	public void tap(float x, float y) throws Exception {
		// Two steps, down then up, so just is true for exactly one frame.
		play(new Step(true, x, y, false), new Step(false, x, y, false));
	}

	/** Holds a touch at a world point for the given frames, then releases. */
	public void hold(float x, float y, int frames) throws Exception {
		held(true, x, y, false, frames);
	}

	private void held(boolean touched, float x, float y, boolean escape, int frames) throws Exception {
		Step[] script = new Step[frames + 1];
		for (int i = 0; i < frames; i++) {
			script[i] = new Step(touched, x, y, escape);
		}
		// A final released step ends the hold.
		script[frames] = new Step(false, x, y, false);
		play(script);
	}

	/** Presses at one point, moves in a straight line to another over the frames, releases there. */
	public void drag(float x0, float y0, float x1, float y1, int frames) throws Exception {
		Step[] script = new Step[frames + 2];
		for (int i = 0; i <= frames; i++) {
			// frames + 1 touched positions run from start to end inclusive; with 10 frames, step
			// 10 sits at the end point.
			script[i] = new Step(true, x0 + (x1 - x0) * i / frames, y0 + (y1 - y0) * i / frames, false);
		}
		script[frames + 1] = new Step(false, x1, y1, false);
		play(script);
	}

	/** Holds Escape (the desktop's BACK key) for the given frames, then releases it. */
	public void escape(int frames) throws Exception {
		// Keeps the pointer's last position with no touch while Escape is down.
		held(false, input.x, input.y, true, frames);
	}

	/** Answers the last text request (the pet's name) on the render thread. */
	public void answerText(String text) throws Exception {
		Input.TextInputListener listener = textListener;
		// Cleared so that a later prompt can be told apart; the answer itself is delivered on the
		// render thread.
		textListener = null;
		run(() -> listener.input(text));
	}

	public String textTitle() {
		return textTitle;
	}
}
