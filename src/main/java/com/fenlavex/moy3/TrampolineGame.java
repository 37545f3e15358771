/*
 * Runs the trampoline mini-game. While the game is active, update reads the touch, moves the
 * overlay fades through setAlpha, draws through drawGame, and then handles the instructions
 * overlay, the game-over overlay or the bounce itself. update opens the batch. drawGame ends it
 * and reopens it for the HUD, and leaves it open when an overlay still has to be drawn on top.
 * newBounce starts each bounce with a target button; a correct press clears it, and landing with
 * it still set ends the round. Points pay coins and fun through RenderGame, and the record is kept
 * in memory until dispose stores it.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

/**
 * Moy bounces on a trampoline. Each bounce the bubble shows one of the four buttons; pressing it
 * before he lands scores a point. A wrong button or a bounce with no press ends the round.
 */
public class TrampolineGame {
	RenderGame game;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer r;
	OrthographicCamera cam;
	public boolean active;

	/**
	 * Touch position in the 480x800 world, refreshed every update; delta is kept for setAlpha.
	 */
	private float x, y, delta;
	private boolean justTouched;
	/**
	 * These flags choose which branch of update runs. Both false means play.
	 */
	boolean instructions, gameOver;
	/**
	 * record starts from the stored value, or 0 when nothing is stored.
	 */
	int score, record;

	/**
	 * Seconds of the first bounce; each point takes BOUNCE_SPEEDUP off, down to MIN_BOUNCE_TIME.
	 */
	protected static final float BOUNCE_TIME = 1.6f, BOUNCE_SPEEDUP = 0.05f, MIN_BOUNCE_TIME = 0.6f;
	/**
	 * Moy's feet rest on the trampoline at GROUND_Y and rise JUMP_HEIGHT at the top of a bounce.
	 */
	protected static final float GROUND_Y = 170, JUMP_HEIGHT = 280;

	/**
	 * bounceT runs from 0 at take-off to bounceTime at landing.
	 */
	float bounceT, bounceTime;
	/**
	 * Moy's y is recomputed from bounceT every play frame.
	 */
	private float moyY;
	/**
	 * The button shown in the bubble, or -1 once it has been pressed this bounce.
	 */
	int target;
	/**
	 * Four 120px columns across the bottom 130px, one per button, index 0 on the left.
	 */
	Rectangle[] btnRect = new Rectangle[4];

	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	/**
	 * Fade rates per second: the instructions fade in 1 s, the game-over overlay in 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED = {1f, 2f};
	/**
	 * alpha is the current opacity and targetAlpha is where setAlpha moves it; the instructions
	 * start fully shown.
	 */
	private float[] alpha = {1, 0}, targetAlpha = {1, 0};

	/**
	 * PLAY and EXIT sit at the same places on both overlays, each with radius 80.
	 */
	Circle playCircle, exitCircle;
	Skeleton victorySkel;
	AnimationState victoryState;
	Random gen = new Random();

	/**
	 * The assets must already be loaded, since the victory skeleton is built from a.portVictData.
	 */
	TrampolineGame(RenderGame gm) {
		this.game = gm;
		this.batch = game.batch;
		this.a = game.assets;
		r = new SkeletonRenderer();
		cam = game.cam;
		record = game.prefs.getInteger("trampoline_record");
		playCircle = new Circle(328, 211, 80);
		exitCircle = new Circle(139, 211, 80);

		victorySkel = new Skeleton(a.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(a.portVictData));

		for (int i = 0; i < btnRect.length; i++) {
			// Columns span x 0-120, 120-240, 240-360 and 360-480, all from y 0 to 130.
			btnRect[i] = new Rectangle(i * 120, 0, 120, 130);
		}
	}

	/**
	 * Shows the instructions fully opaque at once rather than fading them in.
	 */
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}

	/**
	 * Recentres the camera, clears the score and starts the first bounce. Play-again passes
	 * gameOver true so the overlay can fade out.
	 */
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		cam.position.set(240, 400, 0);
		score = 0;
		newBounce();
	}

	/**
	 * Clearing active and handing back to the game ends this mini-game's updates.
	 */
	public void dispose() {
		// The record is written to preferences only here.
		game.prefs.putInteger("trampoline_record", record);
		active = false;
		a.loadTrampolineGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta) {
		this.delta = delta;
		// Screen pixels are mapped to the 480x800 view. Input y grows downward, so it is flipped.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		// In a 960x1600 window, a touch at (480, 400) maps to x 240 and y (1600 - 400) * 800 /
		// 1600 = 600.
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();

		// The back key is honoured only while game.delay is negative, and the delay is set to 0.2
		// s after leaving.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay < 0) {
			dispose();
			game.delay = .2f;
			return;
		}
		// Fades move before drawing, so this frame already uses the new opacity.
		setAlpha();
		batch.begin();
		drawGame();

		if (instructions) {
			// The backdrop and text share the instructions' alpha. PLAY only starts the fade, and
			// setAlpha ends the overlay when it reaches 0.
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(a.blackR, 0, 0, 480, 800);
			batch.draw(a.instructionsR, 34, 152, a.w(a.instructionsR), a.h(a.instructionsR));
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					a.loadInstructions(-1);
				}
			}
			// The tint is reset so that the next frame's drawing is not faded.
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		} else if (gameOver) {
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(a.blackR, 0, 0, 480, 800);
			// The victory animation plays at 0.6 of real time.
			victoryState.update(delta * .6f);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			r.draw(batch, victorySkel);
			a.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			a.font.setColor(1, 1, 1, 1);
			// The record is raised while the overlay shows, so dispose stores the best score even
			// if the player exits from here.
			if (score > record) {
				record = score;
			}
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					// gameOver stays true so the overlay keeps drawing while it fades to 0;
					// setAlpha clears it when the fade ends.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		}

		// Only the button shown counts, and only once a bounce: after it is pressed the bubble is
		// empty and further taps are ignored.
		if (justTouched && target >= 0) {
			// Taps above the 130px strip match no column and are ignored; a tap in a wrong column
			// ends the round at once.
			for (int i = 0; i < btnRect.length; i++) {
				if (btnRect[i].contains(x, y)) {
					if (i == target) {
						addPoint();
					} else {
						loadGameOver();
						return;
					}
				}
			}
		}

		bounceT += delta;
		if (bounceT >= bounceTime) {
			// Landing with the button still unpressed ends the round.
			if (target >= 0) {
				// Pinning bounceT at bounceTime keeps t at 1, so Moy rests on the trampoline under
				// the overlay.
				bounceT = bounceTime;
				loadGameOver();
			} else {
				newBounce();
				if (game.soundOn) a.jumpS.play(.6f);
			}
		}
		// A parabola through the take-off and the landing, JUMP_HEIGHT above them at mid-bounce.
		float t = bounceT / bounceTime;
		// At t = 0.5, y = 170 + 280 * 4 * 0.25 = 450; at t = 0 or 1 it is 170.
		moyY = GROUND_Y + JUMP_HEIGHT * 4 * t * (1 - t);
	}

	/**
	 * Clearing target empties the bubble and blocks further taps this bounce. The higher score
	 * only shortens the next bounce, through newBounce.
	 */
	private void addPoint() {
		score++;
		game.coins++;
		game.bars.modifyFun(.01f);
		target = -1;
		if (game.soundOn) a.coinS.play(.5f);
	}

	/**
	 * Takes off again with a new button in the bubble; each point shortens the bounce.
	 */
	private void newBounce() {
		bounceT = 0;
		moyY = GROUND_Y;
		bounceTime = Math.max(MIN_BOUNCE_TIME, BOUNCE_TIME - score * BOUNCE_SPEEDUP);
		// Any of the four buttons can come up, including the one just pressed.
		target = gen.nextInt(btnRect.length);
	}

	public void drawGame() {
		// The world is drawn through the camera. The opaque background is drawn with blending off.
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.disableBlending();
		batch.draw(a.trampolineBk, 0, 0, a.w(a.trampolineBk), a.h(a.trampolineBk));
		batch.enableBlending();

		// Moy is centred on x 240; moyY is where his feet are.
		batch.draw(a.trampolineMoy, 240 - a.w(a.trampolineMoy) / 2, moyY, a.w(a.trampolineMoy), a.h(a.trampolineMoy));
		// The bubble rides above Moy's head, to his right, with the button to press inside it.
		float bubbleX = 250, bubbleY = moyY + 130;
		batch.draw(a.trampolineBubble, bubbleX, bubbleY, a.w(a.trampolineBubble), a.h(a.trampolineBubble));
		if (target >= 0) {
			// The target button is centred across the bubble, 26 px above the bubble's bottom
			// edge.
			batch.draw(a.trampolineBtn[target], bubbleX + (a.w(a.trampolineBubble) - a.w(a.trampolineBtn[target])) / 2,
					bubbleY + 26, a.w(a.trampolineBtn[target]), a.h(a.trampolineBtn[target]));
		}
		for (int i = 0; i < btnRect.length; i++) {
			// Each bottom button is drawn 19.5 px into its 120px column, lined up with btnRect.
			batch.draw(a.trampolineBtn[i], i * 120 + 19.5f, 25, a.w(a.trampolineBtn[i]), a.h(a.trampolineBtn[i]));
		}
		batch.end();

		// The HUD uses fixed 480x800 coordinates, independent of the camera.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		batch.draw(a.recordR, 12, 730, a.w(a.recordR), a.h(a.recordR));
		batch.draw(a.trampolineScoreR, 346, 730, a.w(a.trampolineScoreR), a.h(a.trampolineScoreR));
		a.font.getData().setScale(.8f);
		// The record is centred over x 0-147 and the score over x 305-505.
		a.font.draw(batch, Integer.toString(record), 0, 773, 147, Align.center, true);
		a.font.draw(batch, Integer.toString(score), 305, 773, 200, Align.center, true);
		// While an overlay is shown the batch is left open, so update draws the overlay and ends
		// the batch itself.
		if (!instructions && !gameOver) {
			batch.end();
		}
	}

	/**
	 * The overlay appears fully opaque at once. Rain restarts from its first frame and loops until
	 * play resumes.
	 */
	private void loadGameOver() {
		if (game.soundOn) {
			a.victoryS.play();
		}
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	/**
	 * Each alpha moves toward its target by delta * speed and snaps onto it. At 0.04 s frames the
	 * instructions take 25 frames and game over takes 13. The overlay flags are cleared only when
	 * a fade-out completes.
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {
						// fading out Instructions
						a.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
						// fading out Game Over
						gameOver = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}
}
