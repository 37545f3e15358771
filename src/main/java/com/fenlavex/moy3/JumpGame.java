/*
 * Runs an endless climbing mini game in which Moy bounces upward off platforms, on a 480 × 800
 * view that scrolls with him. Each update reads the touch, then either shows an overlay or steps
 * play. A play step steers from the touched half of the screen, applies gravity, lands him on a
 * platform he crossed from above, and counts height scores and zone changes. It then raises viewY,
 * tops up the platforms with spawnPlatforms and drops those below the view. The game ends when Moy
 * falls out of the bottom. A platform's art and its chance of being weak come from its world
 * height through zoneAt.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class JumpGame{

	/**
	 * A platform takes the art of the zone it stands in. Weak ones break under the first landing.
	 */
	class Platform{
		float x,y;
		boolean weak;
		boolean broken;
		TextureRegion region;

		Platform(float y,boolean weak){
			// The art is chosen first because the random x needs its width to keep the platform
			// inside 0 to 480.
			int zone=zoneAt(y);
			if(zone==0){
				region=weak?a.jumpPlatformWeakR:a.jumpPlatformR;
			}else if(zone==1){
				region=weak?a.jumpHeavenWeakR:a.jumpHeavenR;
			}else{
				region=weak?a.jumpSpaceWeakR:a.jumpSpaceR;
			}
			this.weak=weak;
			this.y=y;
			x=gen.nextFloat()*(480-a.w(region));
		}

		float top(){
			// The top of the platform is where Moy's feet are set when he lands.
			return y+a.h(region);
		}
	}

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

	// Moy's feet are at moyY, his left side at moyX.
	float moyX,moyY;
	/**
	 * Upward speed in units per second; it is negative while he falls.
	 */
	private float speedY;
	/**
	 * steer is −1, 0 or 1. It moves Moy and turns his eyes.
	 */
	private int steer;
	// bottom of the view in the world; it only moves up
	private float viewY;
	/**
	 * Height of the highest platform spawned so far; spawnPlatforms adds new ones above it.
	 */
	private float topPlatformY;
	/**
	 * How many gates he has passed, from 0 to 2.
	 */
	private int zone;
	/**
	 * Centre and remaining time of the landing effect that drawGame fades out.
	 */
	private float collisionX,collisionY,collisionT;
	/**
	 * Star positions within one 480 × 800 screen, chosen once and reused for every game.
	 */
	private float[] starX,starY;
	Array<Platform> platforms;
	int score;
	int record;
	public boolean active;

	Circle playCircle,exitCircle;

	protected static final float GRAVITY=1500,JUMP_SPEED=900,STEER_SPEED=350;
	// The start platform's top, where the height is counted from.
	protected static final float START_Y=100;
	// Gaps stay below the 270 a jump rises, so the next platform is always in reach.
	protected static final float GAP_MIN=110,GAP_MAX=200;
	/**
	 * The chance of a weak platform, indexed by zone; for example 35% in space.
	 */
	protected static final float[] WEAK_CHANCE={.15f,.25f,.35f};
	/**
	 * One point is scored for every 100 units climbed above START_Y.
	 */
	protected static final float SCORE_HEIGHT=100;
	// A gate stands at each multiple of this height: ground, heaven, then space.
	protected static final float ZONE_HEIGHT=2500;
	// The view follows once Moy's feet are this high on screen.
	protected static final float FOLLOW_Y=400;
	// Only the middle of Moy stands on a platform.
	protected static final float FEET_INSET=15;
	/**
	 * The landing effect fades out over this many seconds.
	 */
	protected static final float COLLISION_TIME=.3f;
	protected static final int STARS=20;

	protected static final int ALPHA_INSTR=0,ALPHA_OVER=1;
	private float[] alpha;
	private float[] targetAlpha;
	/**
	 * Fade rates per second: the instructions fade in 1 s, the game-over overlay in 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED={1.0f,2.0f};

	Skeleton victorySkel;
	AnimationState victoryState;
	Random gen=new Random();

	JumpGame(RenderGame gm){
		alpha=new float[2];
		alpha[ALPHA_INSTR]=1.0f;
		targetAlpha=new float[2];
		targetAlpha[0]=1.0f;

		platforms=new Array<Platform>();
		starX=new float[STARS];
		starY=new float[STARS];
		for(int i=0;i<STARS;i++){
			starX[i]=gen.nextFloat()*480;
			starY[i]=gen.nextFloat()*800;
		}
		this.game=gm;
		this.batch=game.batch;
		this.a=game.assets;
		r=new SkeletonRenderer();
		cam=game.cam;
		record=game.prefs.getInteger("jump_record");
		playCircle=new Circle(328,211,80);
		exitCircle=new Circle(139,211,80);

		victorySkel=new Skeleton(a.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState=new AnimationState(new AnimationStateData(a.portVictData));
	}
	public void reset(){
		newGame(true,false);
		alpha[ALPHA_INSTR]=1.0f;
		targetAlpha[0]=1.0f;
	}
	public void newGame(boolean instructions,boolean gameOver){
		this.instructions=instructions;
		this.gameOver=gameOver;
		cam.position.set(240,400,0);
		score=0;
		zone=0;
		viewY=0;
		steer=0;
		collisionT=0;
		// Moy starts centred, with his feet on the start platform's top.
		moyX=240-a.w(a.jumpMoyR)/2;
		moyY=START_Y;
		// He leaves the start platform at once.
		speedY=JUMP_SPEED;

		platforms.clear();
		// The start platform is never weak and is centred, with its top exactly at START_Y.
		Platform start=new Platform(START_Y-a.h(a.jumpPlatformR),false);
		start.x=240-a.w(start.region)/2;
		platforms.add(start);
		// Platforms are spawned above the start one; with viewY at 0 they fill the world past
		// height 1000.
		topPlatformY=start.y;
		spawnPlatforms();
	}

	public void dispose(){
		// The record is written to preferences only here.
		game.prefs.putInteger("jump_record",record);
		active=false;
		a.loadJumpGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta){
		this.delta=delta;
		// Screen pixels are mapped to the 480 × 800 view. Input y grows downward, so it is
		// flipped.
		x=Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y=(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched=Gdx.input.justTouched();
		if(Gdx.input.isKeyPressed(Input.Keys.BACK)&&game.delay<0){
			dispose();
			game.delay=.2f;
			return;
		}
		setAlpha();
		batch.begin();
		drawGame();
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

		// STEERING (left or right half of the screen)
		if(Gdx.input.isTouched()){
			steer=x<240?-1:1;
		}else{
			steer=0;
		}
		// He moves 350 units per second toward the touched side, clamped so the whole sprite stays
		// on screen.
		moyX=MathUtils.clamp(moyX+steer*STEER_SPEED*delta,0,480-a.w(a.jumpMoyR));

		// FALLING AND BOUNCING
		float previousY=moyY;
		// Speed is updated before position. A bounce at 900 rises about 900² / (2 × 1500) = 270
		// units.
		speedY-=GRAVITY*delta;
		moyY+=speedY*delta;
		if(speedY<0){
			for(int i=0;i<platforms.size;i++){
				Platform p=platforms.get(i);
				// Only a platform whose top he crossed this frame, going down, catches him.
				if(!p.broken&&previousY>=p.top()&&moyY<=p.top()
						&&moyX+FEET_INSET<p.x+a.w(p.region)&&moyX+a.w(a.jumpMoyR)-FEET_INSET>p.x){
					// He lands on at most one platform per frame, the first in list order.
					land(p);
					break;
				}
			}
		}
		// collisionT may go below zero; drawGame shows the effect only while it is positive.
		collisionT-=delta;

		// HEIGHT SCORES
		while(moyY-START_Y>=(score+1)*SCORE_HEIGHT){
			score++;
			game.coins++;
			game.bars.modifyFun(.01f);
			if(game.soundOn){
				a.coinS.play();
			}
		}
		// Passing above a gate enters the next zone.
		if(zone<2&&moyY>(zone+1)*ZONE_HEIGHT+a.h(a.jumpGateR)){
			// The first change comes once his feet pass 2500 plus the gate's height.
			zone++;
			if(game.soundOn){
				a.heavenS.play();
			}
		}

		// THE VIEW FOLLOWS HIM UP
		if(moyY-viewY>FOLLOW_Y){
			// From here on, his feet stay at most 400 above the bottom of the view.
			viewY=moyY-FOLLOW_Y;
		}
		spawnPlatforms();
		// The loop runs backward so that removeIndex does not skip the next platform.
		for(int i=platforms.size-1;i>=0;i--){
			if(platforms.get(i).top()<viewY){
				platforms.removeIndex(i);
			}
		}
		// The game ends only once his whole sprite, head included, is below the view.
		if(moyY+a.h(a.jumpMoyR)<viewY){
			loadGameOver();
		}
	}

	private void land(Platform p){
		// His feet are snapped to the top, so a fast fall past it does not leave him sunk into the
		// platform.
		moyY=p.top();
		speedY=JUMP_SPEED;
		collisionX=moyX+a.w(a.jumpMoyR)/2;
		collisionY=moyY;
		collisionT=COLLISION_TIME;
		if(p.weak){
			// A broken platform stays in the list until it leaves the view; landing and drawing
			// skip it.
			p.broken=true;
		}
		if(game.soundOn){
			a.jumpS.play();
		}
	}

	// Platforms are kept ready up to a gap above the top of the view.
	private void spawnPlatforms(){
		// Example: with viewY at 0, platforms are added until topPlatformY reaches at least 1000,
		// each 110 to 200 above the last.
		while(topPlatformY<viewY+800+GAP_MAX){
			topPlatformY+=GAP_MIN+gen.nextFloat()*(GAP_MAX-GAP_MIN);
			// The weak chance is read at the new platform's own height.
			platforms.add(new Platform(topPlatformY,gen.nextFloat()<WEAK_CHANCE[zoneAt(topPlatformY)]));
		}
	}

	private int zoneAt(float height){
		// Example: a height of 5100 gives 2.04, so zone 2. The min keeps every height above 7500
		// in zone 2.
		return Math.min(2,(int)(height/ZONE_HEIGHT));
	}

	public void drawGame(){
		cam.position.set(240,viewY+400,0);
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		// The background band repeats upwards.
		batch.disableBlending();
		float bandH=a.h(a.jumpBk);
		// The first band starts at the multiple of its height just below viewY. With a band 800
		// high and viewY at 1300, bands are drawn at 800 and 1600.
		for(float bandY=MathUtils.floor(viewY/bandH)*bandH;bandY<viewY+800;bandY+=bandH){
			batch.draw(a.jumpBk,0,bandY,a.w(a.jumpBk),bandH);
		}
		batch.enableBlending();
		for(int i=0;i<STARS;i++){
			// Stars drift down at half the climbing speed and show only above the space gate.
			float sy=(starY[i]-viewY*.5f)%800;
			// Java's % keeps the sign of the dividend, so a negative result is moved back into 0
			// to 800.
			if(sy<0){
				sy+=800;
			}
			if(viewY+sy>2*ZONE_HEIGHT+a.h(a.jumpGateR)){
				batch.draw(a.jumpSpaceStarR,starX[i],viewY+sy,a.w(a.jumpSpaceStarR),a.h(a.jumpSpaceStarR));
			}
		}
		for(int i=1;i<=2;i++){
			float gateY=i*ZONE_HEIGHT;
			// A gate is drawn only while some part of it is inside the view.
			if(gateY<viewY+800&&gateY+a.h(a.jumpGateR)>viewY){
				batch.draw(a.jumpGateR,240-a.w(a.jumpGateR)/2,gateY,a.w(a.jumpGateR),a.h(a.jumpGateR));
			}
		}
		for(Platform p:platforms){
			if(!p.broken){
				batch.draw(p.region,p.x,p.y,a.w(p.region),a.h(p.region));
			}
		}
		if(collisionT>0){
			// The effect's opacity falls from 1 to 0 as collisionT runs out.
			batch.setColor(1,1,1,collisionT/COLLISION_TIME);
			batch.draw(a.jumpCollisionR,collisionX-a.w(a.jumpCollisionR)/2,collisionY-a.h(a.jumpCollisionR)/3,
					a.w(a.jumpCollisionR),a.h(a.jumpCollisionR));
			batch.setColor(1,1,1,1);
		}
		batch.draw(a.jumpMoyR,moyX,moyY,a.w(a.jumpMoyR),a.h(a.jumpMoyR));
		// The eyes look the way he is steered.
		batch.draw(a.jumpEyesR,moyX+(a.w(a.jumpMoyR)-a.w(a.jumpEyesR))/2+steer*8,moyY+a.h(a.jumpMoyR)/2,
				a.w(a.jumpEyesR),a.h(a.jumpEyesR));

		batch.end();
		// The HUD uses fixed 480 × 800 coordinates, independent of the camera.
		batch.getProjectionMatrix().setToOrtho2D(0,0,480,800);
		batch.begin();
		batch.draw(a.recordR,12,730,a.w(a.recordR),a.h(a.recordR));
		batch.draw(a.jumpScoreR,346,730,a.w(a.jumpScoreR),a.h(a.jumpScoreR));
		a.font.getData().setScale(.8f);
		a.font.draw(batch,Integer.toString(record),0,773,147,Align.center,true);
		a.font.draw(batch,Integer.toString(score),305,773,200,Align.center,true);
		// While an overlay is shown the batch is left open, so update draws the overlay and ends
		// the batch itself.
		if(!instructions&&!gameOver){
			batch.end();
		}
	}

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

	public void setAlpha(){
		// Each fade moves toward its target at ALPHA_SPEED per second and snaps to the target once
		// it passes. Reaching 0 ends the instructions or the game over; rising only clamps.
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
			}else if(targetAlpha[i]>alpha[i]){
				alpha[i]+=delta*ALPHA_SPEED[i];
				if(alpha[i]>=targetAlpha[i]){
					alpha[i]=targetAlpha[i];
				}
			}
		}
	}
}
