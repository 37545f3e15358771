/*
 * Runs a falling-umbrella mini game inside the shared RenderGame. Each call to update reads touch
 * input in a 480 by 800 space, steps the overlay fades, draws the scene, and then either handles
 * the instructions or game-over screen or advances play. Holding a touch closes the umbrella,
 * which raises the rise speed of pipe pairs from 150 to 400 units per second and freezes the sway.
 * Pipe pairs enter from below the screen, score once they pass the umbrella, spawn the next pair
 * and end the round when they touch the character or the umbrella. The delta field is set at the
 * start of update, and every animation in the frame reads it.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class Umbrella {
	
    /**
     * One half of a sliding gate. Both halves of a pair advance pipeDeg at the same openSpeed, so
     * their offsets stay equal and they move as mirror images. Only the right half is valuable and
     * canSpawnPipe, so each pair scores once and spawns once.
     */
    private class Pipe {
    	
    	boolean valuable;
    	boolean canSpawnPipe;
    	float posX;
    	float posY;
    	float pipeDeg;
    	float openSpeed;
    	float xOffset;
    	boolean rightSide;
    	
    	Rectangle pipeBound = new Rectangle();
    	
    	Pipe(float posX, boolean rightSide, float pipeDeg, float openSpeed) {
    		this.openSpeed = openSpeed;
    		this.posX = posX;
    		// Every pipe starts 100 units below the bottom edge and moves upward from there.
    		this.posY = -100;
    		
    		if(rightSide) {
    			valuable = true;
    			canSpawnPipe = true;
    		}
    		
    		this.rightSide = rightSide;
    	}
    	
    	void update(float fallSpeed) {
    		posY += (delta*fallSpeed);
    		pipeDeg += delta*openSpeed;
    		// At 0 degrees xOffset is 102: the right half starts at 340-102=238 and the left half
    		// ends at 140+102=242, so they overlap by 4 units. At 180 degrees they sit at 442 and
    		// 38, leaving a 404-unit gap.
    		xOffset = MathUtils.cosDeg(pipeDeg)*102;
    		
    		if(rightSide) {
    			pipeBound.set(posX - xOffset, posY, assets.w(assets.umbrellaPipeR), assets.h(assets.umbrellaPipeR));
    		} else {
    			// The left half is drawn mirrored, so its box is shifted left by the region width
    			// to cover the same pixels.
    			pipeBound.set(posX + xOffset - assets.w(assets.umbrellaPipeR), posY, assets.w(assets.umbrellaPipeR), assets.h(assets.umbrellaPipeR));
    		}
    	}
    	
    	void draw() {
    		if(rightSide) {
                batch.draw(assets.umbrellaPipeR, (posX - xOffset), posY, assets.w(assets.umbrellaPipeR),
                		assets.h(assets.umbrellaPipeR));
    		} else {
                // A negative width flips the region so it extends leftward from posX + xOffset,
                // matching the box built in update.
                batch.draw(assets.umbrellaPipeR, (posX + xOffset), posY,
                		-assets.w(assets.umbrellaPipeR), assets.h(assets.umbrellaPipeR));
    		}
    	}
    }
	
    public boolean active;
    private int score;
    private int record;
    private boolean dropping;
    private boolean instructions;
    private boolean gameOver;
    /**
     * Frame time copied by update; Pipe.update, drawClouds, drawRain and setAlpha read it instead
     * of taking a parameter.
     */
    float delta;
    float fallSpeed;
    float swayDeg;
    
    float spawnPipeT;
    
    /**
     * Starting cloud state. After a cloud first leaves the screen, drawClouds gives it random
     * values from narrower ranges.
     */
    private float[] cloudsY = { 600, 400, 500 };
    private float[] cloudsX = { -200, -200, -200 };
    private float[] cloudsSpeed = { 3, 5, 10 };
    private float[] cloudsSize = { 0.5f, 0.8f, 1 };
    
    int MAX_RAIN = 30;
    /**
     * Parallel arrays indexed by drop; rainType picks one of two rain regions.
     */
    private float[] rainX = new float[MAX_RAIN];
    private float[] rainY = new float[MAX_RAIN];
    private int[] rainType = new int[MAX_RAIN];
    
    Random gen = new Random();
    
    /**
     * Index into alpha, targetAlpha and ALPHA_SPEED. At speeds 1 and 2, a full fade takes 1 second
     * for instructions and 0.5 seconds for game over.
     */
    protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
    protected static final float[] ALPHA_SPEED = { 1f, 2f };

    private float[] alpha = { 1, 0 };
    private float[] targetAlpha = { 1, 0 };	
    
    /**
     * Button hit areas in the 480 by 800 space, shared by the instructions and game-over screens.
     */
    Circle playCircle = new Circle(328, 211, 80);
    Circle exitCircle = new Circle(139, 211, 80);

    
    /**
     * Rebuilt every frame in drawGame, before the pipe loop in update tests them.
     */
    Circle loyBound = new Circle();
    Rectangle umbrellaRect = new Rectangle();
    Array<Pipe> pipes = new Array<Pipe>();
    
    RenderGame game;
    SpriteBatch batch;
    AssetLoader assets;
    SkeletonRenderer renderer;
    
    Skeleton victorySkel;
    AnimationState victoryState;
    
	/**
	 * Scatters the rain over 580 by 800 units so drops already fill the screen on the first frame.
	 */
	Umbrella(RenderGame game) {
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		record = game.prefs.getInteger("umbrella_record");
		
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
		
        for (int i = 0; i < MAX_RAIN; i++) {
            rainY[i] = gen.nextFloat() * 800;
            rainX[i] = gen.nextFloat() * 580;
            rainType[i] = gen.nextInt(2);
        }

	}
	
	public void reset() {
		newGame(true, false);
		
		// Starting at 0 with target 1 fades the instructions in over one second.
		alpha[ALPHA_INSTR] = 0;
		targetAlpha[ALPHA_INSTR] = 1;
	}		
	
	public void newGame(boolean instruct, boolean over) {
		instructions = instruct;
		// Passing over=true keeps the game-over screen up so it can fade out; setAlpha clears
		// gameOver when that fade reaches 0.
		gameOver = over;
		
		score = 0;
		
		pipes.clear();
		// The first pair is spawned at once at y -100.
		spawnPipe();
	}
	
	public void dispose() {
		game.prefs.putInteger("umbrella_record", record);
		
		active = false;
		assets.loadUmbrella(false);
		game.disposeMiniGame();
	}
	
    public void update(float delta) {
    	this.delta = delta;
    	
    	// For example, on a 1080 by 1920 screen a touch at (540, 0) maps to (240, 800): y is
    	// flipped so 0 is the bottom.
    	float mouseX = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
    	float mouseY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
    	
    	boolean justTouched = Gdx.input.justTouched();
    	boolean touched = Gdx.input.isTouched();

        // back button leaves the mini game
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay < 0) {
        	dispose();
        	// The check needs delay below zero, so setting 0.2 keeps the held key from acting
        	// again at once. Returning before batch.begin leaves no batch open.
        	game.delay = 0.2f;
        	return;
        }
		
		if(Application.ApplicationType.Desktop == Gdx.app.getType()) {
			if(justTouched) {
				System.out.println("x: " + mouseX + " y: " + mouseY);
			}
		}
        
        // Runs before drawing, and may clear instructions or gameOver in this same frame.
        setAlpha();
        
        Gdx.gl.glClearColor(178f / 255f, 224f / 255f, 235f / 255f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        
        // drawGame leaves the batch open while an overlay shows, so the overlay draws below
        // continue that batch.
        drawGame();
        
        if(instructions) {
        	
        	batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
        	
            batch.draw(assets.blackR, 0, 0, 480, 800);
            batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
            
            // Touches count only once the fade-in is above 0.9, so buttons can't be hit while the
            // screen is still appearing.
            if(justTouched && alpha[ALPHA_INSTR] > 0.9f) {
            	if(playCircle.contains(mouseX, mouseY)) {
                	targetAlpha[ALPHA_INSTR] = 0;
            	} 
            	
            	if(exitCircle.contains(mouseX, mouseY)) {
            		dispose();
            		// The batch is still ended below, after dispose.
            		assets.loadInstructions(-1);
            	}
            	
            }
            	
        	batch.setColor(1, 1, 1, 1);
            
            batch.end();
            return;
            
        } else if(gameOver) {
        	
        	batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
        	
            batch.draw(assets.blackR, 0, 0, 480, 800);
            
            // The victory animation plays at 0.6 of real time.
            victoryState.update(delta * 0.6f);
            victoryState.apply(victorySkel);
            victorySkel.updateWorldTransform();
            
            victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
            
            renderer.draw(batch, victorySkel);
            
            assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
        	assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);

            assets.font.setColor(1, 1, 1, 1);
        	
        	// The record updates while the game-over screen shows, and dispose saves it.
        	if(score > record) {
            	record = score;
        	}
        	
            if(justTouched && alpha[ALPHA_OVER] > 0.9f) {
            	if(playCircle.contains(mouseX, mouseY)) {
                	// Play keeps gameOver true while the screen fades out; pipes stay frozen until
                	// then, because the pipe loop below is skipped.
                	newGame(false, true);
            		targetAlpha[ALPHA_OVER] = 0;
            	} 
            	
            	if(exitCircle.contains(mouseX, mouseY)) {
            		dispose();
            	}
            	
            }
            
        	batch.setColor(1, 1, 1, 1);
        	
            batch.end();
            return;
        }


        // Any held touch closes the umbrella; releasing it opens it again on the next frame.
        dropping = touched;
        
        if(dropping) {
        	fallSpeed = 400;
        } else {
        	fallSpeed = 150;
        }
        
        if(!dropping) {
        	swayDeg += delta * 100;
        }
        
        // Walks backwards so removeIndex does not skip the next pipe.
        for(int i = pipes.size - 1; i >= 0; i--) {
        	
        	Pipe pipe = pipes.get(i);
        	
        	pipe.update(fallSpeed);
        	
        	// Passing y 627, just below the umbrella at 650, pays 10 points once per pair, through
        	// the right half.
        	if(pipe.posY > 627 && pipe.valuable) {
        		addScore(10);
        		pipe.valuable = false;
        	}
        	
        	// The next pair spawns once this one is halfway up, so pairs stay about 500 units apart
        	// whatever the fallSpeed.
        	if(pipe.posY > 400 && pipe.canSpawnPipe) {
        		spawnPipe();
        		pipe.canSpawnPipe = false;
        	}
        	
        	// The circle covers the character and the rectangle covers the umbrella's top 60
        	// percent.
        	if(Intersector.overlaps(loyBound, pipe.pipeBound) 
        			|| Intersector.overlaps(umbrellaRect, pipe.pipeBound)) {
        		loadGameOver();
        	}
        	
        	// A pipe is dropped 5 units past the top edge of 800.
        	if(pipe.posY > 800 + 5) {
        		pipes.removeIndex(i);
        	}
        	
        }
    }
    
    /**
     * openSpeed ranges from 160 to 280 degrees per second. The halves sit at x 140 and 340, 100
     * units either side of centre 240.
     */
    void spawnPipe() {
    	
    	float openSpeed = gen.nextFloat()*120 + 160;
    	float pipeDeg = gen.nextFloat() * 360;
    	
		pipes.add(new Pipe(140, false, pipeDeg, openSpeed));
		pipes.add(new Pipe(340, true, pipeDeg, openSpeed));
    }
    
    /**
     * Each point also adds a coin, and every call adds 0.1 to the fun bar whatever the amount.
     */
    void addScore(int add) {
    	score += add;
		game.bars.modifyFun(0.1f);
    	
		game.coins += add;
    }
    
	public void drawGame() {
        batch.disableBlending();
        
        // Blending is off only for the background draw and back on for every later sprite.
        batch.draw(assets.umbrellaBk, 0, 0, assets.w(assets.umbrellaBk), assets.h(assets.umbrellaBk));
        batch.enableBlending();
        
        drawClouds();
        
        // The sway moves the umbrella up to 30 units either side of x 240.
        float xOffset = MathUtils.cosDeg(swayDeg)*30;
        
        if(!dropping) {
            batch.draw(assets.umbrellaOpenR, (240 + xOffset) - assets.w(assets.umbrellaOpenR) / 2, 650,
            		assets.w(assets.umbrellaOpenR), assets.h(assets.umbrellaOpenR));
            umbrellaRect.set((240 + xOffset) - assets.w(assets.umbrellaOpenR) / 2, 650, 
            		assets.w(assets.umbrellaOpenR), assets.h(assets.umbrellaOpenR)*0.6f);
        } else {
            batch.draw(assets.umbrellaClosedR, (240 + xOffset) - assets.w(assets.umbrellaClosedR) / 2, 650,
            		assets.w(assets.umbrellaClosedR), assets.h(assets.umbrellaClosedR));
            umbrellaRect.set((240 + xOffset) - assets.w(assets.umbrellaClosedR) / 2, 650, 
            		assets.w(assets.umbrellaClosedR), assets.h(assets.umbrellaClosedR)*0.6f);
        }
        	
        batch.draw(assets.umbrellaLoyR, (240 + xOffset) - assets.w(assets.umbrellaLoyR) / 2, 600,
        		assets.w(assets.umbrellaLoyR), assets.h(assets.umbrellaLoyR));
        
        // The extra tenth of xOffset shifts the eyes slightly farther in the sway direction.
        batch.draw(assets.umbrellaEyesR, xOffset*0.1f + (240 + xOffset) - assets.w(assets.umbrellaEyesR) / 2, 600+26,
        		assets.w(assets.umbrellaEyesR), assets.h(assets.umbrellaEyesR));
        
        // Radius 40, centred halfway up the character sprite at the current sway.
        loyBound.set(240 + xOffset, 600+assets.h(assets.umbrellaLoyR) / 2, 40);
        
        if(dropping) {
        	batch.draw(assets.umbrellaHappyR, (240 + xOffset) - assets.w(assets.umbrellaHappyR) / 2, 600+15,
            		assets.w(assets.umbrellaHappyR), assets.h(assets.umbrellaHappyR));
        }

        for(Pipe pipe : pipes) {
        	pipe.draw();
        }
        
        drawRain();
        
        batch.end();
        
        // The batch is restarted with a 480 by 800 projection before the score and record text are
        // drawn.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        batch.begin();
        
        batch.draw(assets.recordR, 12, 740, assets.w(assets.recordR), assets.h(assets.recordR));
        batch.draw(assets.jumpScoreR, 346, 740, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
        
        assets.font.getData().setScale(0.8f);
        assets.font.draw(batch, Integer.toString(record), 0, 785, 147, Align.center, true);
        assets.font.draw(batch, Integer.toString(score), 305, 785, 200, Align.center, true);
        
        // Ends the batch only when no overlay follows; update ends it otherwise.
        if(!instructions && !gameOver) {
            batch.end();
        }
	}
	
    public void drawClouds() {

        for (int i = 0; i < 3; i++) {
            cloudsX[i] += cloudsSpeed[i] * delta;
            // Clouds drift right and up at half that speed. Leaving past 485 or 805 respawns a
            // cloud just off the left edge, at a random height, size 0.3 to 0.7 and speed 2 to 10.
            cloudsY[i] += cloudsSpeed[i] * delta / 2;
                if (cloudsX[i] > 480 + 5 || cloudsY[i] > 800 + 5) {
                    cloudsY[i] = gen.nextFloat() * 700;
                    cloudsSize[i] = gen.nextFloat() * 0.4f + 0.3f;
                    cloudsSpeed[i] = gen.nextFloat() * 8 + 2;
                    cloudsX[i] = -assets.w(assets.umbrellaCloudR) * cloudsSize[i];
                }
                
                batch.draw(assets.umbrellaCloudR, cloudsX[i], cloudsY[i], 
                		assets.w(assets.umbrellaCloudR)*cloudsSize[i], assets.h(assets.umbrellaCloudR)*cloudsSize[i]);
        }
    }
    
    void drawRain() {
        for (int i = 0; i < MAX_RAIN; i++) {
            rainY[i] -= delta * 650;
            rainX[i] -= delta * 280;
            
            if(rainY[i] < -assets.h(assets.umbrellaRainR[rainType[i]])) {
            	rainY[i] = 800 + assets.h(assets.umbrellaRainR[rainType[i]]);
            	// Drops move 280 left for every 650 down, so a fall of about 800 shifts them about
            	// 345 left; starting x up to 750 lets drops from the right side drift into view.
            	rainX[i] = gen.nextFloat()*750;
            }
            
            TextureRegion rainR = assets.umbrellaRainR[rainType[i]];
            
            // Each drop is rotated -20 degrees about its centre.
            batch.draw(rainR, rainX[i], rainY[i], 
                    assets.w(rainR) / 2, assets.h(rainR) / 2, 
                    assets.w(rainR), assets.h(rainR), 
                    1, 1, -20);
        }
    }
    
    private void loadGameOver() {
    	if(game.soundOn) {
    		assets.victoryS.play();
    	}
    	
		gameOver = true;
    	
    	// The looping "Rain" animation on track 0 plays while the game-over screen shows.
    	victoryState.setAnimation(0, "Rain", true);
    	victorySkel.setSlotsToSetupPose();
    	
        alpha[ALPHA_OVER] = 0;
        targetAlpha[ALPHA_OVER] = 1;
    }
	
	/**
	 * Steps each alpha toward its target by delta times its speed and clamps it there. Only
	 * reaching a lower target triggers a state change: at 0, instructions closes and unloads its
	 * assets, and gameOver ends. With speed 2 and delta 0.016, game over fades out in about 31
	 * frames.
	 */
	public void setAlpha() {
		
        for (int i = 0; i < ALPHA_SPEED.length; i++) {
        	
            if(targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                
                if(alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    if(i == ALPHA_INSTR) { 
                    	assets.loadInstructions(-1);
                        instructions = false;
                    } else if(i == ALPHA_OVER) {
                    	gameOver = false;
                    }
                }
            } else if(targetAlpha[i] > alpha[i]) {
                alpha[i] += delta * ALPHA_SPEED[i];
                if(alpha[i] >= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                }
            }
        }
	}
}
