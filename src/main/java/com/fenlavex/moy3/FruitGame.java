/*
 * Runs a fruit-slicing mini-game on a 480x800 virtual screen, driven once per frame by update.
 * Each frame reads the touch input, advances the fades and draws the scene through drawGame, then
 * either handles an overlay (instructions or game over) or runs play. During play, fruits and
 * stones launch from below the screen, rise and fall under gravity, and are cut when a fast-moving
 * touch passes over them; a cut fruit becomes five colored splash pieces. The inner Fruit and
 * Splash classes read outer-class fields such as delta, gen and assets directly. Overlays fade
 * through the alpha and targetAlpha pairs, and finishing a fade-out clears the matching overlay
 * flag.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class FruitGame {
	AssetLoader assets;
	RenderGame game;
	SpriteBatch batch;
	SkeletonRenderer renderer;
	private boolean instructions;
	private boolean gameOver;
	private boolean isTouched;
	private boolean justTouched;
	float x;
	float y;
	float delta;
	public boolean active;
	Vector2 loc = new Vector2();
	Vector2 prevLoc = new Vector2();
	Random gen = new Random();
	private int lives;
	private int score;
	private int record;
	/**
	 * RGB triples in the 0-1 range; FRUIT_COLOR is indexed by fruit type 0-3 to tint that type's
	 * splash pieces.
	 */
	protected static final float[] APPLE = {0.7372549f, 0.827451f, 0.37254903f};
	protected static final float[] RED_STUFF = {0.74509805f, 0.21176471f, 0.2901961f};
	protected static final float[] PINEAPPLE = {0.9764706f, 0.7058824f, 0.21568628f};
	protected static final float[] STRAWBERRY = {0.79607844f, 0.25882354f, 0.25882354f};
	protected static final float[][] FRUIT_COLOR = {APPLE, RED_STUFF, PINEAPPLE, STRAWBERRY};
	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED; speeds are alpha units per second, so the
	 * instructions fade takes 1 s and the game-over fade 0.5 s.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	protected static final float[] ALPHA_SPEED =  {1, 2};
	private float[] alpha = {1, 0};
	private float[] targetAlpha = {1, 0};
	private int fruitCount;
	/**
	 * Seconds until the next spawn; it only counts down while at or above zero and while fewer
	 * than five fruits are in play.
	 */
	float spawnFruitCD;
	protected static final float GRAVITY = 9;
	private int combo;
	private boolean recordingCombo;
	/**
	 * Distance in virtual pixels the touch point moved since the previous frame; above 15 counts
	 * as a swipe.
	 */
	float swipeDelta;
	/**
	 * Button hit areas in virtual coordinates, shared by the instructions and game-over overlays.
	 */
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	ArrayList<Fruit> fruitArray = new ArrayList<Fruit>();
	ArrayList<Fruit> fToRemove = new ArrayList<Fruit>();
	ArrayList<Splash> splashArray = new ArrayList<Splash>();
	ArrayList<Splash> sToRemove = new ArrayList<Splash>();
	/**
	 * Seconds left of the red hit flash; the value doubles as the flash alpha, so a 0.5 s flash
	 * starts at half opacity.
	 */
	float redOverlayT;
	float comboT;
	private String comboString;
	Skeleton victorySkel;
	AnimationState victoryState;
	
	FruitGame(RenderGame game){
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		record = game.prefs.getInteger("fruit_record");
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}
	
	/**
	 * Restarts with the instructions overlay at full opacity, so the player must tap play again.
	 */
	public void reset(){
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	/**
	 * Clears every list and spawns one fruit at once; loc and prevLoc are zeroed, so the first
	 * play frame's swipeDelta is the distance from the origin to the touch point.
	 */
	public void newGame(boolean instructions, boolean gameOver){
		this.instructions = instructions;
		this.gameOver = gameOver;
		lives = 3;
		score = 0;
		fruitCount = 0;
		fruitArray.clear();
		splashArray.clear();
		fToRemove.clear();
		sToRemove.clear();
		spawnFruit();
		loc.set(0, 0);
		prevLoc.set(0, 0);
	}
	
	public void spawnFruit(){
		// Type 0-4 picks the texture; xPos lies in 90-390, and y -130 starts the fruit below the
		// screen.
		int type = gen.nextInt(5);
		spawnFruitCD = gen.nextFloat()*0.8f;
		float xPos = gen.nextFloat()*300+90;
		fruitArray.add(new Fruit(xPos, -130, assets.fruitR[type], type));
		fruitCount++;
	}
	
	/**
	 * Saves the best score to preferences before unloading the mini-game's assets and handing
	 * control back to the game.
	 */
	public void dispose(){
		game.prefs.putInteger("fruit_record", record);
		active = false;
		assets.loadFruitGame(false);
		game.disposeMiniGame();
	}
	
	public void update(float delta){
		this.delta = delta;
		// map the touch position onto the 480x800 virtual screen
		x = (Gdx.input.getX()*480f)/Gdx.graphics.getWidth();
		// Input y grows downward, so it is flipped before scaling; a raw y of 0 maps to 800.
		y = ((Gdx.graphics.getHeight()-Gdx.input.getY())*800f)/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
        redOverlayT -= delta;

		// Setting game.delay to 0.2 makes this check fail until delay drops below zero again, and
		// returning here skips batch.begin entirely.
		if(Gdx.input.isKeyPressed(Keys.BACK) && game.delay<0){dispose(); game.delay=0.2f; return;}
		setAlpha();
		batch.begin();
		// drawGame ends the batch itself only during play; the overlay branches below keep drawing
		// into it and end it before returning.
		drawGame();
		if(instructions){
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			// The play button only starts the fade; setAlpha clears instructions once alpha
			// reaches 0, so play resumes about a second later.
			if(justTouched){
				if(playCircle.contains(x, y))
					targetAlpha[ALPHA_INSTR] = 0;
				if(exitCircle.contains(x, y)){
					dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		if(gameOver){
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			// Runs the animation at 0.6 of real time.
			victoryState.update(delta*0.6f);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			assets.font.setColor(1,1,1,1);
			if(score>record)
				record = score;
			if(justTouched){
				if(playCircle.contains(x, y)){
					// Starts a fresh round with gameOver still true, so the overlay covers it
					// while fading out over 0.5 s; setAlpha then clears gameOver.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(x, y)){
					dispose();
				}
			}
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		
			// When the countdown crosses zero, spawnFruit draws a new delay of 0-0.8 s; with five
			// fruits in play the countdown pauses until one is removed.
			if(spawnFruitCD>=0 && fruitCount<5){
				spawnFruitCD-=delta;
				if(spawnFruitCD<0)
					spawnFruit();
			}
			// loadGameOver takes effect from the next frame; the rest of this frame still runs.
			if(lives<=0)
				loadGameOver();

			loc.set(x, y);
			swipeDelta = loc.dst(prevLoc);
			prevLoc.set(x, y);
			for(Splash splash: splashArray){
				splash.update();
				if(!splash.active)
					sToRemove.add(splash);
			}
			
			// A swipe starts when the touch moves more than 15 pixels in a frame and ends on the
			// first slower frame; fruits cut in between count toward the combo. Example: cutting 3
			// fruits in one swipe gives 3 points for the hits plus a 3-point bonus when it ends.
			if(swipeDelta>15 && !recordingCombo){
				recordingCombo = true;
				combo = 0;
			}
			if(recordingCombo)
				if(swipeDelta<15){
					recordingCombo = false;
					if(combo>1){
						score+=combo;
						game.coins+=combo;
						comboT = 1.5f;
						comboString = combo+"x Combo!";
					}
				}
					
			for(Fruit fruit: fruitArray){
				fruit.update();
				// A cut needs the touch inside the fruit's circle, the finger down and a
				// swipe-speed move in the same frame, so tapping a fruit does nothing.
				if(fruit.active && fruit.bounds.contains(x, y) && isTouched && swipeDelta>15){
					// type 4 is the stone, which costs a life
					if(fruit.type==4){
						lives--; redOverlayT=0.5f;
						if(game.soundOn)
							assets.stoneS.play();
					}
					else{
						combo++;
						score++;
						game.coins++;
						game.bars.modifyFun(0.003f);
						spawnSplash(fruit.pos.x, fruit.pos.y, fruit.type);
						if(game.soundOn)
							assets.fruitSplashS[gen.nextInt(3)].play();
					}
					// Items are flagged and removed after the loop, since removing from an
					// ArrayList inside a for-each loop throws ConcurrentModificationException.
					fruit.active = false;
				}
				if(!fruit.active)
					fToRemove.add(fruit);
			}
			if(fToRemove.size()>0){
				for(Fruit fruitTemp: fToRemove){
					fruitArray.remove(fruitTemp);
					// Decrementing per removed fruit keeps fruitCount equal to fruitArray's size
					// for the spawn limit.
					fruitCount--;
				}
				fToRemove.clear();
			}
			if(sToRemove.size()>0){
				for(Splash splash: sToRemove)
					splashArray.remove(splash);
				sToRemove.clear();
			}
	}
	
	public void drawGame(){
		// Blending is off for the opaque full-screen background.
		batch.disableBlending();
		batch.draw(assets.fruitBk, 0, 0, 480, 800);
		batch.enableBlending();
		if(comboT>0){
			// comboT drops by delta once per drawn frame; the clamp keeps the text opaque for the
			// first 0.5 s of its 1.5 s, then fades it out over the last second.
			float alpha = comboT-delta;
			comboT = alpha;
			if(alpha>1)
				alpha = 1;
			else if(alpha<0)
				alpha = 0;
			assets.font.getData().setScale(1.2f);
			assets.font.setColor(1,1,1,alpha);
			assets.font.draw(batch, comboString, 0, 550, 480, Align.center, true);
		}
		for(Splash splash: splashArray)
			splash.draw();
		for(Fruit fruit: fruitArray)
			fruit.draw();
		assets.font.getData().setScale(0.8f);
		assets.font.setColor(Color.WHITE);
		batch.draw(assets.recordR, 350, 724, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.fruitScoreR, 8, 724, assets.w(assets.fruitScoreR), assets.h(assets.fruitScoreR));
		assets.font.draw(batch, Integer.toString(record), 203, 768, 410, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 14, 768, 100, Align.center, true);
		// Each remaining life draws one heart at half scale, 60 pixels apart from x 126.
		for(int i = 0; i < lives; i++)
			batch.draw(assets.heartR, 126+i*60, 702, assets.w(assets.heartR)/2, assets.h(assets.heartR)/2, assets.w(assets.heartR), assets.h(assets.heartR), 0.5f, 0.5f, 0);
		if(redOverlayT>0){
			batch.setColor(Color.RED.r, Color.RED.g, Color.RED.b, redOverlayT);
			batch.draw(assets.whiteR, 0, 0, 480, 800);
			batch.setColor(1,1,1,1);
		}
		if(!instructions && !gameOver)
			batch.end();
	}
	
	public void spawnSplash(float x, float y, int type){
		// One piece for each of the 5 splash regions, all tinted with the fruit's color; type
		// must be 0-3.
		for(int j=0; j< 5; j++)
			splashArray.add(new Splash(x, y, assets.fruitSplashR[j], FRUIT_COLOR[type]));
	}
	
	private class Fruit{
		private float rotation;
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		TextureRegion texture;
		Circle bounds = new Circle();
		boolean active;
		boolean clockwise;
		int type;
		private float rotationVel;
		
		/**
		 * Horizontal speed is 20-90 px/s in a random direction and vertical 580-920 px/s; the apex
		 * lies v²/1080 above the start, about 311 to 784 pixels, so from y -130 a fruit peaks
		 * between roughly 181 and 654. Spin is 20-50 degrees per second.
		 */
		Fruit(float x, float y, TextureRegion texture, int type){
			this.type = type;
			this.texture = texture;
			active = true;
			pos.set(x,y);
			bounds.set(pos.x, pos.y, assets.w(texture)/2);
			vel.x = gen.nextFloat()*70+20;
			if(gen.nextInt(2)==0) vel.x*=-1;
			vel.y = gen.nextFloat()*340+580;
			if(gen.nextInt(2)==0) clockwise = true;
			rotationVel = gen.nextFloat()*30+20;
		}
		
		public void update(){
			// GRAVITY*60 gives 540 px/s² of downward acceleration; velocity changes before
			// position.
			vel.y -= delta*GRAVITY*60;
			// The off-screen test runs before the move; since a fruit starts at -130 it only trips
			// after falling back.
			if(pos.y<-140)
				active = false;
			if(clockwise)
				rotation+=delta*rotationVel;
			else
				rotation-=delta*rotationVel;
			pos.x += vel.x*delta;
			pos.y += vel.y*delta;
			bounds.set(pos.x, pos.y, assets.w(texture)/2);
		}
		
		public void draw(){
			// Drawn centered on pos and rotated about its own center.
			batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture)/2, assets.h(texture)/2, assets.w(texture), assets.h(texture), 1, 1, rotation);
		}
	}
	
	private class Splash{
		private float rotation;
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		float[] color;
		TextureRegion texture;
		boolean active;
		boolean clockwise;
		private float rotationVel;
		
		/**
		 * Pieces fly sideways faster (60-230 px/s) and upward slower (120-300 px/s) than fruit,
		 * and have no hit circle.
		 */
		Splash(float x, float y, TextureRegion texture, float[] color){
			this.color = color;
			this.texture = texture;
			active = true;
			pos.set(x,y);
			vel.x = gen.nextFloat()*170+60;
			if(gen.nextInt(2)==0) vel.x*=-1;
			vel.y = gen.nextFloat()*180+120;
			if(gen.nextInt(2)==0) clockwise = true;
			rotationVel = gen.nextFloat()*30+20;
		}
		
		public void update(){
			vel.y -= delta*GRAVITY*60;
			if(pos.y<-140)
				active = false;
			if(clockwise)
				rotation+=delta*rotationVel;
			else
				rotation-=delta*rotationVel;
				pos.x += vel.x*delta;
				pos.y += vel.y*delta;
		}
		
		public void draw(){
			// Tints with the fruit's color, then resets to white so later draws are untinted.
			batch.setColor(color[0], color[1], color[2], 1);
			batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture)/2, assets.h(texture)/2, assets.w(texture), assets.h(texture), 1, 1, rotation);
			batch.setColor(1,1,1,1);
		}
	}

	/**
	 * Restarts the looping "Rain" animation on track 0 and shows the game-over overlay at full
	 * opacity.
	 */
	private void loadGameOver(){
		if(game.soundOn)
			assets.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	/**
	 * Moves each alpha toward its target by delta times its speed, snapping to the target on
	 * overshoot. Reaching a lower target ends that overlay: the instructions fade clears
	 * instructions and calls loadInstructions(-1), and the game-over fade clears gameOver. Rising
	 * fades have no side effect.
	 */
	public void setAlpha(){
		for(int i = 0; i < ALPHA_SPEED.length; i++){
			if(targetAlpha[i]<alpha[i]){
				alpha[i]-=delta*ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if(i==ALPHA_INSTR){
						assets.loadInstructions(-1);
						instructions = false;
					}
					else if(i == ALPHA_OVER)
						gameOver = false;
				}
			}
			else if(targetAlpha[i] > alpha[i]){
				alpha[i]+=delta*ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}
}
