/*
 * Runs a frog-crossing mini-game on a fixed 480 by 800 canvas, driven by one update call per
 * frame. update maps touches to the canvas, advances the two overlay fades, begins the batch and
 * draws the board. It then either handles the instructions or game-over overlay and returns, or
 * moves the frog and steps every Obstacle. Rows 0 to 5 are road, where touching an obstacle ends
 * the round; from row 6 up the frog must ride a log or leaf, or lose after half a second off one.
 * The batch opened in update is closed by the overlay branch or, during play, by drawGame.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class FroggerGame {

	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	/**
	 * Fade rates in alpha per second, indexed by ALPHA_INSTR and ALPHA_OVER, so a full fade from 1
	 * to 0 takes one second for the instructions and half a second for the game-over screen.
	 */
	protected static final float[] ALPHA_SPEED = {1f, 2f};
	public boolean active;
	private int moyFlip = 1;
	private boolean instructions, gameOver, moving, floating;
	float delta;
	private float x, y, obstacleOffset;
	Random gen = new Random();
	private int rotation, score, frame, tileX, tileY;
	/**
	 * Current and target opacity of the two overlays; setAlpha moves each entry toward its target.
	 */
	private float[] alpha = {1f, 0}, targetAlpha = {1f, 0};
	/**
	 * Three 160 by 120 touch zones across the bottom of the canvas, in the same coordinates as x
	 * and y.
	 */
	Rectangle arrowLeft = new Rectangle(0, 0, 160, 120), arrowUp = new Rectangle(160, 0, 160, 120),
			arrowRight = new Rectangle(320, 0, 160, 120);
	private boolean justTouched, frameUp;
	Vector2 moy = new Vector2(), moyTarget = new Vector2();
	/**
	 * Radius-23 collision circle, moved onto the frog's drawn position each frame.
	 */
	Circle moyCirc = new Circle(0, 0, 23);
	Obstacle moyObstacle;
	Array<Obstacle> obstacles = new Array<Obstacle>();
	private float frameT, inWaterT, obstacleT;
	/**
	 * Radius-80 touch targets shared by the instructions and game-over overlays.
	 */
	Circle playCircle = new Circle(328, 211, 80), exitCircle = new Circle(139, 211, 80);
	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader assets;
	SkeletonRenderer renderer;
	private int record;
	Skeleton victorySkel;
	AnimationState victoryState;


	FroggerGame(RenderGame renderGame){

		this.renderGame = renderGame;
		batch = renderGame.batch;
		assets = renderGame.assets;
		renderer = new SkeletonRenderer();
		// The best score is read here and written back only in dispose.
		record = renderGame.prefs.getInteger("frogger_record");
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}

	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[0] = 1;

	}

	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		score = 0;
		moyFlip = 1;
		obstacles.clear();
		floating = false;
		moyObstacle = null;
		inWaterT = 0;
		tileY = 0;
		tileX = 3;
		// the board is 7 tiles across 480 px and 12 rows across 700 px starting at y = 100
		moyTarget.x = tileX * 480 / 7f + 480 / 7f / 2;
		moyTarget.y = tileY * 700 / 12f + 100 + 700 / 12f / 2;
		moy.x = moyTarget.x;
		moy.y = moyTarget.y;

		// Each lane shares one random speed, 80 to 140 px/s on the road and 100 to 180 px/s for
		// lanes 6 to 10, so obstacles in a lane keep their spacing.
		final float s1 = 80f + gen.nextFloat() * 60;

		obstacles.add(new Obstacle(1, s1, -50));
		obstacles.add(new Obstacle(1, s1, 60));
		obstacles.add(new Obstacle(1, s1, 170));

		final float s2 = 80f + gen.nextFloat() * 60;

		obstacles.add(new Obstacle(2, s2, 50));
		obstacles.add(new Obstacle(2, s2, 160));
		obstacles.add(new Obstacle(2, s2, 320));

		final float s3 = 80f + gen.nextFloat() * 60;

		obstacles.add(new Obstacle(3, s3, -100));
		obstacles.add(new Obstacle(3, s3, 110));

		final float s4 = 80f + gen.nextFloat() * 60;

		obstacles.add(new Obstacle(4, s4, -50));
		obstacles.add(new Obstacle(4, s4, 200));

		final float s6 = 100f + gen.nextFloat() * 80;

		obstacles.add(new Obstacle(6, s6, -100));
		// Offsets that differ by one leaf width put these leaves edge to edge, forming one wider
		// raft.
		obstacles.add(new Obstacle(6, s6, -100 + assets.w(assets.froggerLeafR)));
		obstacles.add(new Obstacle(6, s6, -100 + assets.w(assets.froggerLeafR) * 2));
		obstacles.add(new Obstacle(6, s6, -350));
		obstacles.add(new Obstacle(6, s6, -350 + assets.w(assets.froggerLeafR)));
		obstacles.add(new Obstacle(6, s6, -350 + assets.w(assets.froggerLeafR) * 2));

		final float s7 = 100f + gen.nextFloat() * 80;

		obstacles.add(new Obstacle(7, s7, -150));

		final float s8 = 100f + gen.nextFloat() * 80;

		obstacles.add(new Obstacle(8, s8, -200));
		obstacles.add(new Obstacle(8, s8, -200 + assets.w(assets.froggerLeafR)));

		final float s9 = 100f + gen.nextFloat() * 80;

		obstacles.add(new Obstacle(9, s9, -350));

		final float s10 = 100f + gen.nextFloat() * 80;

		obstacles.add(new Obstacle(10, s10, 0));
		obstacles.add(new Obstacle(10, s10, -200 + assets.w(assets.froggerLeafR)));

	}

	public void dispose() {
		renderGame.prefs.putInteger("frogger_record", record);
		active = false;
		assets.loadFroggerGame(false);
		renderGame.disposeMiniGame();
	}

	public void update(float delta) {
		// Stored for setAlpha, which reads the field rather than a parameter.
		this.delta = delta;
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		// Screen y grows downward, so it is flipped before scaling: a touch at the top of the
		// screen gives y = 800.
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		// The back key works only while renderGame.delay is negative; setting it to 0.2 after
		// leaving blocks this branch until it is below zero again.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && renderGame.delay < 0) {
			dispose();
			renderGame.delay = 0.2f;
			return;
		}
		setAlpha();
		batch.begin();
		drawGame();
		if (instructions) {
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					// Play only starts the fade; setAlpha clears instructions once the alpha
					// reaches 0, so this overlay keeps receiving touches during the one-second
					// fade.
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		}
		if (gameOver) {
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);

			// The looping Rain animation runs at 60 percent speed and takes the same alpha as the
			// black backdrop, so both fade together.
			victoryState.update(delta * 0.6f);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);
			if (score > record) {
				record = score;
			}
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					// gameOver stays true so this overlay keeps drawing over the fresh board while
					// it fades out over half a second; setAlpha clears the flag at 0.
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
		// Each frame covers 20 percent of the remaining distance, so a 68.57 px step shrinks to
		// 54.86, then 43.89, and moving clears only once the gap is 1 px or less.
		if (moy.dst(moyTarget) > 1) {
			moy.lerp(moyTarget, 0.2f);
		} else {
			moving = false;
		}
		moyCirc.x = moy.x;
		moyCirc.y = moy.y;
		if (justTouched) {
			// Input is ignored until the lerp above has brought the frog within 1 px of its
			// target.
			if (!moving) {
				// Sideways moves are accepted only on road rows and within columns 0 to 6; moving
				// up has no such check.
				if (arrowLeft.contains(x, y) && tileX > 0 && tileY < 6) {
					rotation = 90;
					moving = true;
					if (renderGame.soundOn) {
						assets.bugDie1S.play(0.5f);
					}
					tileX--;
					moyTarget.x = tileX * 480 / 7f + 480 / 7f / 2;
				} else if (arrowUp.contains(x, y)) {
					if (renderGame.soundOn) {
						assets.bugDie1S.play(0.5f);
					}
					// Jumping drops the current ride, so on water the frog has to land on a new
					// obstacle in the row it reaches.
					moyObstacle = null;
					moving = true;
					rotation = 0;
					tileY++;
					moyTarget.y = tileY * 700 / 12f + 100 + 700 / 12f / 2;
				} else if (arrowRight.contains(x, y) && tileX < 6 && tileY < 6) {
					if (renderGame.soundOn) {
						assets.bugDie1S.play(0.5f);
					}
					moving = true;
					rotation = -90;
					tileX++;
					moyTarget.x = tileX * 480 / 7f + 480 / 7f / 2;
				}
			}
		}
		if (floating) {
			if (moyObstacle != null) {
				// Both the position and the lerp target follow the ride; otherwise the lerp would
				// pull the frog back to where it landed.
				moy.x = moyObstacle.bounds.x + obstacleOffset;
				moyTarget.x = moyObstacle.bounds.x + obstacleOffset;
			}
		}
		for (Obstacle o : obstacles) {
			o.update(delta);
			// Any overlap while on a road row ends the round; on water rows overlaps are ignored
			// here.
			if (Intersector.overlaps(moyCirc, o.bounds)) {
				if (tileY < 6) {
					loadGameOver();
				}
			}
			// A ride is picked only when the frog's centre lies inside an obstacle of its own lane
			// and it is not already riding one; the stored offset keeps its spot on that obstacle.
			if (o.bounds.contains(moy.x, moy.y)) {
				if (moyObstacle == null) {
					if (o.lane == tileY) {
						inWaterT = 0;
						floating = true;
						moyObstacle = o;
						obstacleOffset = (moy.x - o.bounds.x);
					}
				}
			}
		}
		// Off every ride on a water row, the frog has half a second before the round ends; past
		// row 10, beyond the last obstacle lane, that end counts as a crossing and first pays 100
		// points and 100 coins.
		if (tileY > 5) {
			if (moyObstacle == null) {
				inWaterT += delta;
				if (inWaterT > 0.5f) {
					if (tileY > 10) {
						score += 100;
						renderGame.coins += 100;
						renderGame.bars.modifyFun(0.5f);
					}
					loadGameOver();

				}
			}
		}
	}

	public void drawGame() {
		// The background fills the whole canvas, so it is drawn without blending, and blending is
		// switched back on for the sprites.
		batch.disableBlending();
		batch.draw(assets.froggerBk, 0, 0, 480, 800);
		batch.enableBlending();
		for (Obstacle o : obstacles) {
			o.draw();
		}
		// Frame 1 is the jump pose turned by rotation; frame 0 is the resting pose, always drawn
		// upright.
		if (moving) {
			batch.draw(assets.froggerMoyR[1], moy.x - assets.w(assets.froggerMoyR[1]) / 2,
					moy.y - assets.h(assets.froggerMoyR[1]) / 2, assets.w(assets.froggerMoyR[1]) / 2,
					assets.h(assets.froggerMoyR[1]) / 2, assets.w(assets.froggerMoyR[1]), assets.h(assets.froggerMoyR[1]), moyFlip, 1, rotation);
		} else {
			batch.draw(assets.froggerMoyR[0], moy.x - assets.w(assets.froggerMoyR[0]) / 2,
					moy.y - assets.h(assets.froggerMoyR[0]) / 2, assets.w(assets.froggerMoyR[0]) / 2,
					assets.h(assets.froggerMoyR[0]) / 2, assets.w(assets.froggerMoyR[0]), assets.h(assets.froggerMoyR[0]), moyFlip, 1, 0);
		}
		// Arrow buttons are drawn only on road rows, the same rows where sideways moves are
		// accepted.
		if (tileY < 6) {
			batch.draw(assets.froggerArrowLeftR, 5, 10, assets.w(assets.froggerArrowLeftR),
					assets.h(assets.froggerArrowLeftR));
			batch.draw(assets.froggerArrowRightR, 331, 10, assets.w(assets.froggerArrowRightR),
					assets.h(assets.froggerArrowRightR));
		}
		// The batch is ended here only during play; the overlay branches in update draw on top and
		// end it themselves.
		if (!instructions) {
			if (!gameOver) {
				batch.end();
			}
		}
	}

	/**
	 * Both alpha and its target are set to 1, so the game-over screen appears fully opaque at once
	 * with no fade in.
	 */
	private void loadGameOver() {
		if (renderGame.soundOn) assets.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			// A falling fade that lands on its target closes its overlay: for the instructions it
			// calls loadInstructions(-1) and clears the flag, for game over it clears gameOver.
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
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


	private class Obstacle {

		Rectangle bounds = new Rectangle();
		float speed;
		private int lane, flip;
		TextureRegion texture;

		/**
		 * Even lanes start left of the canvas at -width - offset and move right, mirrored by flip
		 * -1; odd lanes start at 480 + offset and move left. A negative offset starts an obstacle
		 * already on screen, so offset -100 in lane 6 puts its left edge 100 px in from -width.
		 */
		Obstacle(int lane, float speed, float offset) {
			this.lane = lane;
			this.speed = speed;
			if (lane < 6) {
				texture = assets.froggerCarR[gen.nextInt(2)];
				// Lane 1 places a car at 1 * 58.33 + 100 + 4 = 162.33, a few pixels above the
				// row's bottom edge.
				bounds.y = lane * 700 / 12f + 100 + 4;
			} else {
				if (lane % 2 == 0) {
					texture = assets.froggerLeafR;
					bounds.y = lane * 700 / 12f + 100 + 6;
				} else {
					texture = assets.froggerLogR;
					bounds.y = lane * 700 / 12f + 100 + 3;
				}
			}
			if (lane % 2 == 0) {
				flip = -1;
				bounds.x = -assets.w(texture) - offset;
			} else {
				bounds.x = 480 + offset;
				flip = 1;
			}
			bounds.width = texture.getRegionWidth();
			bounds.height = texture.getRegionHeight();
		}

		void update(float delta) {
			// An obstacle wraps only once it is fully past the far edge and reappears just off the
			// near edge, so the lane keeps its spacing.
			if (lane % 2 == 0) {
				bounds.x += speed * delta;
				if (bounds.x > 480) {
					bounds.x = -assets.w(texture);
				}
			} else {
				bounds.x -= speed * delta;
				if (bounds.x < -assets.w(texture)) {
					bounds.x = 480;
				}
			}
		}

		void draw() {
			batch.draw(texture, bounds.x, bounds.y, assets.w(texture) / 2, assets.h(texture) / 2,
					assets.w(texture), assets.h(texture), flip, 1, 0);
		}
	}

}
