/*
 * A tap-rhythm minigame in which a randomly chosen arrow slides left to right across the top strip
 * and the player taps the matching pad in the bottom strip while the arrow is inside a hit window.
 * Each frame update maps the touch into a 480x800 space, eases two overlay fades, and draws the
 * scene through drawGame. It then either services the instructions or game-over overlay and
 * returns, or advances the timers, the arrow and the hit checks. A correct tap scores and freezes
 * the arrow for a pose; a wrong tap costs a life, and zero lives starts the game-over animation.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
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

public class DanceGame {
	/**
	 * Fade rate per second for each overlay index, so the instructions fade over 1 second and the
	 * game-over screen over 0.5 seconds.
	 */
	protected static final float[] ALPHA_SPEED = {1f, 2f};
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	Random gen = new Random();
	
	float delta;
	private float x, y;
	private boolean justTouched;
	
	RenderGame g;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer skelRenderer;
	OrthographicCamera cam;
	public boolean active;
	
	private boolean instructions, gameOver;
	private int lives, score, record;
	private int arrowType, pose;
	/**
	 * Vertical nudge for each character pose index 0..4, applied when drawing danceMoyR.
	 */
	private float[] yOffset = {0, -4,-4,-4, 1};
	private float arrowX;
	/**
	 * Countdown timers reduced by delta each frame; the flip timers wrap around rather than stop.
	 */
	private float hitPoseT, flipFloorT, flipBallT, redOverlayT;
	/**
	 * Current and wanted opacity per overlay; setAlpha moves each current value toward its target.
	 */
	private float[] alpha = {1, 0}, targetAlpha = {1, 0};
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	/**
	 * Four tap zones, each 120 wide, covering the bottom 140 units; their left-to-right order
	 * matches arrowType 0..3 in correctArrow.
	 */
	Rectangle leftArrow = new Rectangle(0,0,120,140), downArrow = new Rectangle(120,0,120,140), 
			upArrow = new Rectangle(240,0,120,140), rightArrow = new Rectangle(360,0,120,140);
	Skeleton victorySkel;
	AnimationState victoryState;
	
	DanceGame(RenderGame g) {
		this.g = g;
		batch = g.batch; a = g.assets;
		skelRenderer = new SkeletonRenderer();
		cam = g.cam;
		record = g.prefs.getInteger("dance_record");
		
		victorySkel = new Skeleton(a.portVictData);
		victorySkel.setX(240); victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(a.portVictData));
	}
	
	/**
	 * Starts a fresh game with the instructions overlay fully opaque; newGame itself leaves the
	 * alpha arrays alone.
	 */
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1; targetAlpha[ALPHA_INSTR] = 1;
	}
	
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions; this.gameOver = gameOver;
		cam.position.set(240, 400, 0);
		
		score = 0; lives = 3;
		resetArrow();
	}
	
	public void dispose() {
		g.prefs.putInteger("dance_record", record);
		active = false;
		a.loadDanceGame(false);
		g.disposeMiniGame();
	}
	
	public void update(float delta) {
		this.delta = delta;
		// Scales the raw touch to the 480x800 virtual space and flips y to count from the bottom;
		// on a 960x1600 screen a touch at (480, 400) becomes (240, 600).
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight()-Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		redOverlayT -= delta;
		
		// g.delay must be negative, so one back press does not trigger repeatedly; it is rearmed
		// to 0.2 seconds.
		if(Gdx.input.isKeyPressed(Keys.BACK) && g.delay < 0) {
			dispose(); 
			g.delay = 0.2f;
			return;
		}
		setAlpha();
		Gdx.gl.glClearColor(178f/255, 224f/255, 235f/255, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		drawGame();
		
		// drawGame leaves the batch open while an overlay is up, so the overlay draws on the same
		// batch and this branch ends it.
		if(instructions) {
			batch.setColor(1,1,1, alpha[ALPHA_INSTR]);
			batch.draw(a.blackR, 0,0, 480,800);
			batch.draw(a.instructionsR, 24+10, 152, a.w(a.instructionsR), a.h(a.instructionsR));
			
			if(justTouched) {
				// Only starts the fade; setAlpha clears instructions once the alpha reaches 0.
				if(playCircle.contains(x, y)) targetAlpha[ALPHA_INSTR] = 0;
				if(exitCircle.contains(x, y)) {
					dispose();
					a.loadInstructions(-1);
				}
			}
			batch.setColor(1,1,1,1);
			batch.end(); return;
		} else if(gameOver) {
			batch.setColor(1,1,1, alpha[ALPHA_OVER]);
			batch.draw(a.blackR, 0,0, 480,800);
			// Plays the victory animation at 0.6 times speed.
			victoryState.update(delta * 0.6f);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			skelRenderer.draw(batch, victorySkel);
			a.font.setColor(1,1,1, alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			a.font.setColor(1,1,1,1);
			
			if(score > record) record = score;
			if(justTouched) {
				if(playCircle.contains(x, y)) {
					// gameOver stays true so the overlay can fade out over the fresh game;
					// setAlpha clears it when the alpha reaches 0.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(x, y)) {
					dispose();
				}
			}
			batch.setColor(1,1,1,1);
			batch.end(); return;
		}
		
		// Each timer runs from its positive value down to its negative value and then resets, and
		// drawGame mirrors the sprite while it is negative; the floor flips every 0.3 seconds and
		// the ball every 0.2 seconds.
		flipFloorT -= delta;
		if(flipFloorT < -0.3f) flipFloorT = 0.3f;
		flipBallT -= delta;
		if(flipBallT < -0.2f) flipBallT = 0.2f;
		
		hitPoseT -= delta;
		// While a pose is showing, the arrow is frozen and the pose is held.
		if(hitPoseT < 0) {
			arrowX += delta * 340;
			pose = 0;
		}
		
		// Respawns once the arrow's half scaled width has cleared the right edge.
		if(arrowX > 480 + a.w(a.danceArrowR[0])*0.5f*0.75f) resetArrow();
		
		if(justTouched) {
			// Taps above the pad strip are ignored, so they never cost a life.
			if(y < 140) {
				// The arrow center must be strictly between 200 and 280, and the pad must match; a
				// right pad outside the window counts as a miss.
				if(correctArrow() && arrowX > 200 && arrowX < 80 + 200) {
					score += 4; g.coins += 4;
					g.bars.modifyFun(0.03f);
					hitPoseT = 0.3f;
					// arrowType is 0..3, so pose is 1..4, which indexes danceMoyR and yOffset
					// (length 5).
					pose = arrowType + 1;
					resetArrow();
				} else {
					// Red flash for 0.5 seconds; drawGame uses twice this value as alpha, so it
					// starts opaque and fades linearly.
					redOverlayT = 0.5f;
					lives--;
					if(lives <= 0) loadGameOver();
				}
			}
		}
		
	}
	
	void resetArrow() {
		// Places the arrow center half its 0.75-scaled width left of 0, so it enters the screen
		// from off-view.
		arrowX = -a.w(a.danceArrowR[0])*0.5f*0.75f;
		arrowType = gen.nextInt(4);
	}
	
	/**
	 * Tests the current touch against only the pad for the current arrowType, playing that pad's
	 * sound on a match.
	 */
	boolean correctArrow() {
		if(arrowType==0 && leftArrow.contains(x, y)) {
			if(g.soundOn) a.arrow_l.play(0.7f);
			return true;
		} else if(arrowType==1 && downArrow.contains(x, y)) {
			if(g.soundOn) a.arrow_d.play(0.7f);
			return true;
		} else if(arrowType==2 && upArrow.contains(x, y)) {
			if(g.soundOn) a.arrow_u.play(0.7f);
			return true;
		} else if(arrowType==3 && rightArrow.contains(x, y)) {
			if(g.soundOn) a.arrow_r.play(0.7f);
			return true;
		} else return false;
	}
	
	public void drawArrow() {
		// Draws the arrow at 0.75 scale about its own center, which sits at (arrowX, 743).
		batch.draw(a.danceArrowR[arrowType], arrowX - a.w(a.danceArrowR[arrowType])*0.5f, 743 - a.h(a.danceArrowR[arrowType])*0.5f, 
				a.w(a.danceArrowR[arrowType])/2f, a.h(a.danceArrowR[arrowType])/2f, 
				a.w(a.danceArrowR[arrowType]), a.h(a.danceArrowR[arrowType]), 0.75f, 0.75f, 0);
	}
	
	public void drawGame() {
		// Scene sprites use the camera; the HUD below uses a fixed 480x800 projection after the
		// batch is restarted.
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		if(flipFloorT >= 0)
			batch.draw(a.danceR, 0,0, a.w(a.danceR), a.h(a.danceR));
		else batch.draw(a.danceR, 480,0, -a.w(a.danceR), a.h(a.danceR));
		
		if(flipBallT >= 0)
			batch.draw(a.danceBallR, 290,488, a.w(a.danceBallR), a.h(a.danceBallR));
		else batch.draw(a.danceBallR, 290+a.w(a.danceBallR),488, -a.w(a.danceBallR), a.h(a.danceBallR));
		
		drawArrow();
		batch.draw(a.danceOverlayR, 240-a.w(a.danceOverlayR)/2, 692, a.w(a.danceOverlayR), a.h(a.danceOverlayR));
		batch.draw(a.danceMoyR[pose], 240-a.w(a.danceMoyR[pose])/2, 305+yOffset[pose], a.w(a.danceMoyR[pose]), a.h(a.danceMoyR[pose]));
		batch.draw(a.danceArrowR[0], 16,14, a.w(a.danceArrowR[0]), a.h(a.danceArrowR[0]));
		batch.draw(a.danceArrowR[1], 132,14, a.w(a.danceArrowR[1]), a.h(a.danceArrowR[1]));
		batch.draw(a.danceArrowR[2], 248,14, a.w(a.danceArrowR[2]), a.h(a.danceArrowR[2]));
		batch.draw(a.danceArrowR[3], 364,14, a.w(a.danceArrowR[3]), a.h(a.danceArrowR[3]));
		batch.end();
		
		
		//Use default big matrix
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480,800);
		batch.begin();
		batch.draw(a.recordR, 12,150, a.w(a.recordR), a.h(a.recordR));
		batch.draw(a.danceScoreR, 346,150, a.w(a.danceScoreR), a.h(a.danceScoreR));
		a.font.getData().setScale(0.8f);
		a.font.draw(batch, Integer.toString(record), 0, 147+46, 147, Align.center, true);
		a.font.draw(batch, Integer.toString(score), 305, 147+46, 200, Align.center, true);
		for(int i = 0; i < lives; i++)
			batch.draw(a.heartR, 92 + i*110, 225, a.w(a.heartR) * 0.75f, a.h(a.heartR) * 0.75f);
		
		if(redOverlayT > 0) {
			batch.setColor(Color.RED.r, Color.RED.g, Color.RED.b, redOverlayT * 2f);
			batch.draw(a.whiteR, 0,0, 480,800);
			batch.setColor(1,1,1,1);
		}
		// Left open when an overlay is showing, because update draws the overlay and ends the
		// batch itself.
		if(!instructions && !gameOver)
			batch.end();
	}
	
	private void loadGameOver() {
		// Resets the victory skeleton to a looping "Rain" animation and shows the game-over
		// overlay at full opacity.
		if(g.soundOn) a.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1; targetAlpha[ALPHA_OVER] = 1;
	}
	
	public void setAlpha() {
		// Each fade moves by delta times its speed and clamps at its target; finishing a fade-out
		// clears its flag, and the instructions flag also calls a.loadInstructions(-1).
		for(int i=0; i < ALPHA_SPEED.length; i++) {
			if(targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR) {
						a.loadInstructions(-1);
						instructions = false;
					}
					else if(i == ALPHA_OVER) gameOver = false;
				}
			} else if(targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}
}
