/*
 * A two-lane tap minigame with two mirrored characters at the centre of an 800x480 space, one
 * resting above the midline and one, drawn flipped, below it. A touch in the upper or lower half
 * makes that character jump away from the line; jumps respond only after reset installs the touch
 * processor. Each frame, update scales the pointer, advances the overlay fades, draws the scene,
 * then runs the instructions screen, the game-over screen or one play step. Play steps spawn
 * obstacles and coins that drift right at the shared debrisSpeed. Touching an obstacle ends the
 * round and touching a coin adds 10 points, while the best score is written to preferences on
 * dispose.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class LineGame {

	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	/**
	 * Indexed by ALPHA_INSTR and ALPHA_OVER, so the instructions fade takes 1 second from opaque
	 * to clear and the game-over fade takes 0.5 seconds.
	 */
	protected static final float ALPHA_SPEED[] = {1f, 2f};
	/**
	 * Integer division makes the upper resting height 240+31=271, while the lower one is
	 * 240-62=178.
	 */
	protected static final int PLATFORM_DST = 62;

	public boolean active;

	Random gen = new Random();
	
	float jumpVel = 320;
	float gravity = 390;
	private float moyJumpVel;
	private boolean moyJumping;

	private float moy2JumpVel;
	private boolean moy2Jumping;
	
	private boolean instructions;
	
	private boolean gameOver;

	private float[] alpha = new float[] {1f, 0f}; // alpha values of: instructions, gameOver.
	/**
	 * setAlpha moves each alpha toward its target, and a downward fade that lands on its target
	 * clears the matching overlay flag.
	 */
	private float[] targetAlpha = new float[] {1f, 0f};

	Circle moy = new Circle(0, 300, 45);
	Circle moy2 = new Circle(0, 300, 45);
	Array<Obstacle> obstacles = new Array<Obstacle>();
	Array<Coin> coins = new Array<Coin>();

	/**
	 * Play and exit buttons in 800x480 units, tested against the scaled pointer position from
	 * update.
	 */
	Circle playCircle = new Circle(503, 75, 80);
	Circle exitCircle = new Circle(296, 75, 80);

	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer renderer;

	float delta;

	private float x;
	private float y;
	private boolean justTouched;
	
	private float obstacleT;
	private float debrisSpeed;
	
	private int score;
	private int record;
	
	Skeleton victorySkel;
	AnimationState victoryState;

	LineGame(RenderGame rG) {
		renderGame = rG;
		batch = rG.batch;
		a = rG.assets;
		renderer = new SkeletonRenderer();
		// Preferences.getInteger yields 0 when the key was never stored, so the first run starts
		// with a record of 0.
		record = rG.prefs.getInteger("line_record");
		
		victorySkel = new Skeleton(a.landVictData);
		victorySkel.setX(400);
		victorySkel.setY(240);
		victoryState = new AnimationState(new AnimationStateData(a.landVictData));
	}

	private void handleMultiTouch() {
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				if (active && !gameOver && !instructions) {
					// The parameter y shadows the field, and it is flipped to a bottom-left
					// origin, then scaled to 480 units so 240 splits the halves.
					y = Gdx.graphics.getHeight() - y;
					float touchY = y*480f/Gdx.graphics.getHeight();
					if (touchY > 240) {
						// A character already in the air ignores further taps, but each half is
						// tracked separately so both can jump at once.
						if (!moyJumping) {
							if (renderGame.soundOn) {
								a.ninja_jumpS.play(0.5f);
							}
							moyJumping = true;
							moyJumpVel = jumpVel;
						}
					} else {
						if (!moy2Jumping) {
							if (renderGame.soundOn) {
								a.ninja_jumpS.play(0.5f);
							}
							moy2Jumping = true;
							moy2JumpVel = jumpVel;
						}
					}
				}
				// Every touch-down is reported as handled, including ignored ones.
				return true;
			}
		});

	}

	public void reset() {
		newGame(true, false);
		// The instructions overlay starts fully opaque with no fade-in.
		alpha[ALPHA_INSTR] = 1; targetAlpha[ALPHA_INSTR] = 1;
		handleMultiTouch();
	}

	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		score = 0;
		moy.x = 400; moy.y = 240+(PLATFORM_DST/2);
		moy2.x = 400; moy2.y = 240-PLATFORM_DST;
		obstacles.clear();
		moyJumping = false;
		moy2Jumping = false;
		coins.clear();
		// With a zero timer, the first play frame spawns immediately because 0 minus delta is
		// below 0.
		obstacleT = 0;
	}

	public void dispose() {
		renderGame.prefs.putInteger("line_record", record);
		active = false;
		a.loadLineGame(false);
		renderGame.disposeMiniGame();
	}

	public void update(float delta) {
		this.delta = delta;
		// Pointer coordinates are mapped into the 800x480 drawing space with y flipped, matching
		// the button circles.
		x = Gdx.input.getX()*800f/Gdx.graphics.getWidth();
		y = Gdx.graphics.getHeight() - Gdx.input.getY();
		y = y*480/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		// Back acts only while renderGame.delay is negative, and delay is set to 0.2 afterwards.
		if (Gdx.input.isKeyPressed(Keys.BACK) && renderGame.delay < 0) {
			dispose();
			renderGame.delay = 0.2f;
			return;
		}

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (justTouched)
				System.out.println("x: " + x + " y: " + y);
		}

		// Fades are advanced before drawing so this frame's alpha is used.
		setAlpha();

		batch.begin();
		
		// In play mode drawGame ends the batch itself; both overlay branches leave it open and end
		// it after drawing.
		drawGame();

		if (instructions) {
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(a.blackR, 0, 0, 800, 480);

			batch.draw(a.instructionsR, 235, 480-545, a.w(a.instructionsR), a.h(a.instructionsR));

			if (justTouched) {
				// Play only starts the fade; setAlpha clears instructions once alpha reaches 0.
				if (playCircle.contains(x, y)) {
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					a.loadInstructions(-1);
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
		} else if (gameOver) {
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(a.blackR, 0, 0, 800, 480);
			
			victoryState.update(delta*0.6f);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			
			a.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch, Integer.toString(score), 0, 231, 747, Align.center, true);
			a.font.setColor(1, 1, 1, 1);

			if (score > record)
				record = score;
			
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					// gameOver stays true on the fresh board so the overlay can fade out over it,
					// and setAlpha clears the flag after 0.5 seconds.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}

				if (exitCircle.contains(x, y)) {
					dispose();
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
		} else {

		int half;
		// Every 1.7 seconds one obstacle spawns in a random half, and 40% of the time a second one
		// spawns in the other half.
		if ((obstacleT-=delta) < 0) {
			obstacleT = 1.7f;
			half = gen.nextInt(2);
			obstacles.add(new Obstacle(half));
			if (gen.nextFloat() < 0.4f) {
				if (half == 0) {
					obstacles.add(new Obstacle(1));
				} else obstacles.add(new Obstacle(0));
			}
		}
		
		if (moyJumping) {
			// With jumpVel 320 and gravity 390, a jump rises 320²/(2·390) ≈ 131 units and lasts
			// 2·320/390 ≈ 1.64 s, so the upper character peaks near 402.
			moyJumpVel -= gravity * delta;
			moy.y += moyJumpVel*delta;
			if (moy.y <= 240+(PLATFORM_DST/2)) {
				moy.y = 240+(PLATFORM_DST/2);
				moyJumping = false;
			}
		}
		
		if (moy2Jumping) {
			moy2JumpVel -= gravity * delta;
			// Subtracting makes the lower character jump downward, from 178 to about 47 and back.
			moy2.y -= moy2JumpVel*delta;
			if (moy2.y >= 240-PLATFORM_DST) {
				moy2.y = 240-PLATFORM_DST;
				moy2Jumping = false;
			}
		}

		// A per-frame step in whole units; for example, delta 1/60 gives 250/60 ≈ 4.17, which
		// rounds to 4.
		debrisSpeed = MathUtils.round(250*delta);
		
		// Iterating backwards keeps removeIndex from shifting elements that are still to be
		// visited.
		for (int i = obstacles.size-1; i >=0; i--) {
			Obstacle obstacle = obstacles.get(i);
			obstacle.update(delta);
			// An obstacle is dropped once its centre passes 800 plus its region width, well off
			// the right edge.
			if (obstacle.bounds.x > 800 + obstacle.texture.getRegionWidth()) obstacles.removeIndex(i);
			if (Intersector.overlaps(moy, obstacle.bounds)|| Intersector.overlaps(moy2, obstacle.bounds)) {
				loadGameOver();
			}
		}
		
		for (int i = coins.size-1; i >= 0; i--) {
			Coin coin = coins.get(i);
			coin.update();
			if (coin.bounds.x > 800 + a.w(a.coinR[0])) coins.removeIndex(i);
			if (Intersector.overlaps(moy, coin.bounds) || Intersector.overlaps(moy2, coin.bounds)) {
				if (renderGame.soundOn) a.coinS.play();
				// Each coin adds 10 to both the round score and the shared coin total, and raises
				// the fun bar by 0.05.
				renderGame.coins += 10;
				score += 10;
				renderGame.bars.modifyFun(0.05f);
				coins.removeIndex(i);
			}
		}
	}
	}

	public void drawGame() {

		// The full-screen background is drawn with blending off, then blending is restored for
		// sprites.
		batch.disableBlending();
		batch.draw(a.lineBk, 0, 0, 800, 480);
		batch.enableBlending();
		
		for (Coin c : coins) {
			c.draw();
		}

		for (Obstacle obstacle : obstacles) {
			obstacle.draw();
		}
		
		batch.draw(a.lineMoyR, moy.x-a.w(a.lineMoyR)/2, moy.y-a.h(a.lineMoyR)/2, a.w(a.lineMoyR)/2, a.h(a.lineMoyR)/2,
				a.w(a.lineMoyR), a.h(a.lineMoyR), 1, 1, 0);
		// Scale y of -1 mirrors the lower character about its centre.
		batch.draw(a.lineMoyR, moy2.x-a.w(a.lineMoyR)/2, moy2.y-a.h(a.lineMoyR)/2, a.w(a.lineMoyR)/2, a.h(a.lineMoyR)/2,
				a.w(a.lineMoyR), a.h(a.lineMoyR), 1, -1, 0);

		batch.draw(a.recordR, 532, 480-62, a.w(a.recordR), a.h(a.recordR));
		batch.draw(a.jumpScoreR, 666, 480-62, a.w(a.jumpScoreR), a.h(a.jumpScoreR));

		a.font.getData().setScale(0.8f);
		a.font.draw(batch, Integer.toString(record), 520, 463, 49f*3, Align.center, true);
		a.font.draw(batch, Integer.toString(score), 625, 463, 200, Align.center, true);
		
		if (!instructions && !gameOver) batch.end();
	}

	private void loadGameOver() {
		if(renderGame.soundOn) a.victoryS.play();
		gameOver = true;
		// The looping Rain animation goes on track 0, and slots are reset to the setup pose for
		// each game over.
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	public void setAlpha() {
		// Each alpha steps toward its target by delta times its speed and is clamped so it never
		// overshoots.
		for (int i = 0; i< ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {
						// Only a completed downward fade reaches this branch, so upward fades
						// never clear a flag.
						a.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
						gameOver = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
			}
		}
	}

	private class Obstacle {
		Circle bounds = new Circle();

		int textureIndex;
		float obsDeg;
		private float spinSpeed;

		TextureRegion texture;

		Obstacle(int half) {
			// The constructor argument picks the half (0 is upper). textureIndex is one of four
			// regions, so lineDebrisR needs at least four.
			textureIndex = gen.nextInt(4);
			
			// Obstacles start off the left edge at x=-100 and move right.
			bounds.x = -100;
			// spinSpeed lies in [-2, 2), so the spin is up to 100 degrees per second either way.
			spinSpeed = (gen.nextFloat() - 0.5f) * 4;
			boolean atJumpHeight = false;
			if (gen.nextFloat() < 0.3f) {
				atJumpHeight = true;
			}
			
			// A coin spawns only with a ground-level obstacle. It sits at jump height (430 or 50),
			// past the obstacle on the jump side.
			if (gen.nextFloat() < 0.8f && !atJumpHeight) {
				if (half == 0) coins.add(new Coin(-100, 430));
				else coins.add(new Coin(-100, 50));
			}
			
			if (half == 0) {
				// Ground rows (320 and 160) sit just beyond the resting characters at 271 and 178,
				// and jump rows (430 and 50) sit near the jump peaks.
				if (atJumpHeight) bounds.y = 430;
				else bounds.y = 320;
			} else {
				if (atJumpHeight) bounds.y = 50;
				else bounds.y = 160;
			}
			
			texture = a.lineDebrisR[textureIndex];
			// The collision radius is 2 units smaller than half the region height.
			bounds.setRadius(texture.getRegionHeight()/2f - 2);
		}

		void update(float delta) {
			bounds.x += debrisSpeed;
			// The angle grows by 50·spinSpeed degrees per second.
			obsDeg += delta*50*spinSpeed;
		}

		void draw() {
			batch.draw(texture, bounds.x - a.w(texture)/2, bounds.y - a.h(texture)/2, 
					a.w(texture)/2, a.h(texture)/2, a.w(texture), a.h(texture), 1, 1, obsDeg);
		}
	}
	
	/**
	 * Coins move with the obstacles and have a fixed collision radius of 25.
	 */
	private class Coin {
		Circle bounds;
		private float coinT;
		private int coinF;

		Coin(float x, float y) {
			bounds = new Circle();
			bounds.set(x, y, 25);
		}

		public void update() {
			bounds.x += debrisSpeed;
			// The frame advances after more than 0.08 s and wraps from 9 back to 0, so coinR needs
			// ten regions and one cycle lasts about 0.8 s.
			if ((coinT += delta) > 0.08f) {
				coinT = 0;
				if (++coinF > 9) coinF = 0;
			}
		}

		public void draw() {
			batch.draw(a.coinR[coinF], bounds.x - a.w(a.coinR[coinF])/2, bounds.y - a.h(a.coinR[coinF])/2,
					a.w(a.coinR[coinF]), a.h(a.coinR[coinF]));
		}
	}
}
