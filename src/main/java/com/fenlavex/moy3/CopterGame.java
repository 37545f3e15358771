/*
 * Runs a side-scrolling flight round per frame through update: read the touch, step the overlay
 * fades, draw with drawGame, then, once the first tap has started the flight, apply lift or
 * gravity, scroll the backdrop, move and score the poles, and test for crashes. Pole is an inner
 * class that reads the outer delta and assets and rebuilds its bounds only in update, so the hit
 * test after pole.update sees this frame's position. drawGame leaves the batch open under an
 * overlay for update to end. crash leads to loadGameOver, and dispose saves the record.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class CopterGame{

	/**
	 * One pair of poles: the top one hangs from the ceiling down to gapY+GAP, the bottom one
	 * stands on the ground up to gapY.
	 */
	class Pole{
		/**
		 * Left edge of both poles, in view coordinates.
		 */
		float x;
		/**
		 * Bottom of the gap, where the bottom pole ends.
		 */
		float gapY;
		/**
		 * Makes each pair score only once.
		 */
		boolean passed;
		Rectangle topBound=new Rectangle();
		Rectangle bottomBound=new Rectangle();

		Pole(float x,float gapY){
			this.x=x;
			this.gapY=gapY;
		}

		/**
		 * Moves left at 200 units per second, then rebuilds both bounds from the new x.
		 */
		void update(){
			x-=POLE_SPEED*delta;
			topBound.set(x,gapY+GAP,a.w(a.poleTopR),a.h(a.poleTopR));
			bottomBound.set(x,gapY-a.h(a.poleBottomR),a.w(a.poleBottomR),a.h(a.poleBottomR));
		}

		void draw(){
			batch.draw(a.poleTopR,x,gapY+GAP,a.w(a.poleTopR),a.h(a.poleTopR));
			batch.draw(a.poleBottomR,x,gapY-a.h(a.poleBottomR),a.w(a.poleBottomR),a.h(a.poleBottomR));
		}
	}

	/**
	 * Read once per update, so lift and the overlay buttons see the same tap.
	 */
	boolean justTouched;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer r;

	OrthographicCamera cam;
	private boolean instructions;
	boolean gameOver;
	float delta;

	private float x,y;

	// The sky runs between the ground strip (0 to 75) and the ceiling strip (731 to 800).
	static final float GROUND=75,CEILING=731;
	/**
	 * Left edge of the copter, which never moves sideways.
	 */
	static final float COPTER_X=90;
	// A touch sets the copter rising at LIFT; it falls no faster than MAX_SPEED.
	static final float GRAVITY=1200,LIFT=380,MAX_SPEED=600;
	/**
	 * A new pair spawns when the newest pole passes x 160, so pairs are 320 apart, which at 200
	 * units per second is one pair every 1.6 s.
	 */
	static final float POLE_SPEED=200,POLE_SPACING=320,GAP=260;

	/**
	 * Bottom edge of the copter.
	 */
	float copterY;
	float speedY;
	float propDeg;
	/**
	 * Moves at half the pole speed, so the sky scrolls slower than the poles and the strips.
	 */
	float backgroundX;
	float groundX;
	Array<Pole> poles=new Array<Pole>();
	int score;
	int record;
	/**
	 * False until the first tap of a round. Until then the copter hovers and nothing scrolls.
	 */
	boolean started;
	public boolean active;

	Circle playCircle,exitCircle;
	Rectangle copterBound=new Rectangle();

	protected static final int ALPHA_INSTR=0,ALPHA_OVER=1;
	private float[] alpha;
	private float[] targetAlpha;
	/**
	 * Fade rates per second: the instructions overlay takes 1 s to fade, the game-over overlay
	 * 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED={1.0f,2.0f};

	Skeleton victorySkel;
	AnimationState victoryState;
	Random gen=new Random();

	/**
	 * Uses a.portVictData at once, so it must be loaded before construction.
	 */
	CopterGame(RenderGame gm){
		alpha=new float[2];
		alpha[ALPHA_INSTR]=1.0f;
		targetAlpha=new float[2];
		// The result overlay's alpha and target stay at the array default of 0, so only the
		// instructions show at first.
		targetAlpha[0]=1.0f;

		this.game=gm;
		this.batch=game.batch;
		this.a=game.assets;
		r=new SkeletonRenderer();
		cam=game.cam;
		// 0 when the key has never been saved.
		record=game.prefs.getInteger("copter_record");
		playCircle=new Circle(328,211,80);
		exitCircle=new Circle(139,211,80);

		victorySkel=new Skeleton(a.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState=new AnimationState(new AnimationStateData(a.portVictData));
	}
	/**
	 * Starts a round behind a fully opaque instructions overlay.
	 */
	public void reset(){
		newGame(true,false);
		alpha[ALPHA_INSTR]=1.0f;
		targetAlpha[0]=1.0f;
	}
	/**
	 * The restart passes gameOver true so the result overlay fades out over the fresh round.
	 */
	public void newGame(boolean instructions,boolean gameOver){
		this.instructions=instructions;
		this.gameOver=gameOver;
		cam.position.set(240,400,0);
		score=0;
		started=false;
		copterY=400;
		speedY=0;
		backgroundX=0;
		groundX=0;
		poles.clear();
		// The first pair starts just past the right edge.
		spawnPole(480);
	}

	public void dispose(){
		// The record is written to preferences only here.
		game.prefs.putInteger("copter_record",record);
		active=false;
		a.loadCopterGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta){
		this.delta=delta;
		// Screen pixels are mapped to the 480 × 800 view. Input y grows downward, so it is
		// flipped.
		x=Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y=(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched=Gdx.input.justTouched();
		// The back key is acted on only while game.delay is below zero, and delay is set to 0.2 s
		// here.
		if(Gdx.input.isKeyPressed(Input.Keys.BACK)&&game.delay<0){
			dispose();
			game.delay=.2f;
			return;
		}
		// Run before drawing, so a finished fade has cleared its flag before the branches below
		// are chosen.
		setAlpha();
		batch.begin();
		drawGame();
		// While an overlay shows, the scene is drawn frozen and the flight logic below is skipped.
		if(instructions){
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(a.blackR,0,0,480,800);
			batch.draw(a.instructionsR,34,152,a.w(a.instructionsR),a.h(a.instructionsR));
			if(justTouched){
				if(playCircle.contains(x,y)){
					targetAlpha[ALPHA_INSTR]=0;
				}
				if(exitCircle.contains(x,y)){
					dispose();
					a.loadInstructions(-1);
				}
			}
			batch.setColor(1,1,1,1);
			batch.end();
			return;

		}else if(gameOver){
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(a.blackR,0,0,480,800);
			// The result animation runs at 0.6 of real time.
			victoryState.update(delta*.6f);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
			r.draw(batch,victorySkel);
			a.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch,Integer.toString(score),0,388,405,Align.center,true);
			a.font.setColor(1,1,1,1);
			if(score>record){
				record=score;
			}
			if(justTouched){
				if(playCircle.contains(x,y)){
					// gameOver stays true so the overlay keeps drawing while it fades to 0;
					// setAlpha clears it when the fade ends.
					newGame(false,true);
					targetAlpha[ALPHA_OVER]=0;
				}
				if(exitCircle.contains(x,y)){
					dispose();
				}
			}
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}

		// Each touch lifts the copter; it hovers until the first one.
		if(justTouched){
			started=true;
			// The speed is set rather than added, so every tap gives the same lift whatever the
			// copter was doing.
			speedY=LIFT;
			if(game.soundOn){
				a.propS[gen.nextInt(a.propS.length)].play();
			}
		}else if(started){
			// Starting from LIFT, the speed reaches the −600 cap after (380 + 600)/1200 ≈ 0.82 s.
			speedY=Math.max(speedY-GRAVITY*delta,-MAX_SPEED);
		}
		if(!started){
			return;
		}
		copterY+=speedY*delta;
		// The bound is a little smaller than the picture, so grazing a corner is forgiven.
		copterBound.set(COPTER_X+10,copterY+8,a.w(a.copterR)-20,a.h(a.copterR)-8);

		backgroundX-=POLE_SPEED/2*delta;
		// Both scrolls wrap by 480 because each picture is drawn twice, 480 apart.
		if(backgroundX<=-480){
			backgroundX+=480;
		}
		groundX-=POLE_SPEED*delta;
		if(groundX<=-480){
			groundX+=480;
		}

		// Backward, so removeIndex does not skip a pole.
		for(int i=poles.size-1;i>=0;i--){
			Pole pole=poles.get(i);
			pole.update();
			// A pair scores once its right edge has passed the copter's left edge.
			if(!pole.passed&&pole.x+a.w(a.poleTopR)<COPTER_X){
				pole.passed=true;
				score++;
				game.coins++;
				game.bars.modifyFun(.05f);
			}
			if(copterBound.overlaps(pole.topBound)||copterBound.overlaps(pole.bottomBound)){
				crash();
				// Returns at once, so the remaining poles are not moved in the crash frame.
				return;
			}
			// A pole is removed only once it is fully off the left edge.
			if(pole.x<-a.w(a.poleTopR)){
				poles.removeIndex(i);
			}
		}
		// The next pair comes in once the newest one is POLE_SPACING from the right edge.
		if(poles.peek().x<480-POLE_SPACING){
			spawnPole(480);
		}

		// The propeller sticks out above the copter, so only the copter's own top counts.
		if(copterY<GROUND||copterY+a.h(a.copterR)>CEILING){
			crash();
		}
	}

	void spawnPole(float x){
		// The gap's bottom is kept from 120 to 440, so both 441-high poles still reach their
		// strips.
		poles.add(new Pole(x,120+gen.nextFloat()*320));
	}

	public void drawGame(){
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		// The 331-high sky band is repeated twice up and twice across, so it can scroll.
		batch.disableBlending();
		for(int i=0;i<2;i++){
			// Drawn opaque, since the sky covers the whole band between the strips.
			batch.draw(a.copterBkR,backgroundX+i*480,GROUND,a.w(a.copterBkR),a.h(a.copterBkR));
			batch.draw(a.copterBkR,backgroundX+i*480,GROUND+a.h(a.copterBkR),a.w(a.copterBkR),a.h(a.copterBkR));
		}
		batch.enableBlending();
		for(Pole pole:poles){
			pole.draw();
		}
		// Drawn after the poles, so each pole comes out of its strip.
		for(int i=0;i<2;i++){
			batch.draw(a.copterTopR,groundX+i*480,CEILING,a.w(a.copterTopR),a.h(a.copterTopR));
			batch.draw(a.copterGroundR,groundX+i*480,0,a.w(a.copterGroundR),a.h(a.copterGroundR));
		}
		// The copter is drawn after the strips, so it stays in front of them.
		batch.draw(a.copterR,COPTER_X,copterY,a.w(a.copterR),a.h(a.copterR));
		// The propeller spins by narrowing and widening (mirrored past 90 degrees).
		propDeg+=delta*1500;
		float propW=a.w(a.propellerR)*MathUtils.cosDeg(propDeg);
		// Centred on the copter and sunk 4 units into its top.
		batch.draw(a.propellerR,COPTER_X+a.w(a.copterR)/2-propW/2,copterY+a.h(a.copterR)-4,propW,a.h(a.propellerR));

		batch.end();
		// The HUD uses fixed 480 × 800 coordinates, independent of the camera.
		batch.getProjectionMatrix().setToOrtho2D(0,0,480,800);
		batch.begin();
		batch.draw(a.recordR,12,730,a.w(a.recordR),a.h(a.recordR));
		batch.draw(a.copterScoreR,346,730,a.w(a.copterScoreR),a.h(a.copterScoreR));
		a.font.getData().setScale(.8f);
		a.font.draw(batch,Integer.toString(record),0,773,147,Align.center,true);
		a.font.draw(batch,Integer.toString(score),305,773,200,Align.center,true);
		// While an overlay is shown the batch is left open, so update draws the overlay and ends
		// the batch itself.
		if(!instructions&&!gameOver){
			batch.end();
		}
	}

	/**
	 * Plays treeS and then goes to loadGameOver, which plays victoryS as well.
	 */
	private void crash(){
		if(game.soundOn){
			a.treeS.play();
		}
		loadGameOver();
	}

	/**
	 * Shows the result overlay at once with no fade-in, by setting both its alpha and its target
	 * to 1.
	 */
	private void loadGameOver(){
		if(game.soundOn){
			a.victoryS.play();
		}
		gameOver=true;
		victoryState.setAnimation(0,"Rain",true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER]=1;
		targetAlpha[ALPHA_OVER]=1;
	}

	/**
	 * Moves each alpha toward its target at ALPHA_SPEED per second and clamps it there. Only
	 * reaching a lower target clears an overlay's flag.
	 */
	public void setAlpha(){
		for(int i=0;i<ALPHA_SPEED.length;i++){
			if(targetAlpha[i]<alpha[i]){
				alpha[i]-=delta*ALPHA_SPEED[i];
				if(alpha[i]<=targetAlpha[i]){
					alpha[i]=targetAlpha[i];
					if(i==ALPHA_INSTR){
						// fading out Instructions
						a.loadInstructions(-1);
						instructions=false;
					}else if(i==ALPHA_OVER){
						// fading out Game Over
						gameOver=false;
					}
				}
			}
			else if(targetAlpha[i]>alpha[i]){
				alpha[i]+=delta*ALPHA_SPEED[i];
				if(alpha[i]>=targetAlpha[i]){
					alpha[i]=targetAlpha[i];
				}
			}
		}
	}
}
