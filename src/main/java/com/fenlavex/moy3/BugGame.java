/*
 * Runs one bug round per frame through update: read the touch, step the overlay fades in setAlpha,
 * draw with drawGame, then, while no overlay is up, spawn on a shrinking timer, squash at most one
 * tapped bug, move every bug and count bites, and age the smack marks. Bug and Smack are inner
 * classes that read the outer delta, batch and assets, so delta must be stored before they run.
 * drawGame leaves the batch open under an overlay for update to end. newGame clears the round,
 * loadGameOver opens the result overlay, and dispose saves the record.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

/**
 * Bugs crawl in from the edges towards the cookie in the middle. Tapping a bug squashes it for a
 * point; each bug that reaches the cookie eats one of its four stages, and the round ends when the
 * cookie is gone.
 */
public class BugGame{
	/**
	 * Read once per update, so the overlay buttons and the squash all see the same tap.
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

	int score;
	int record;
	public boolean active;
	/** Stages of the cookie eaten so far; at COOKIE_STAGES it is gone. */
	int bites;
	/** Seconds of play in this round; the bugs come more often and faster as it grows. */
	private float time;
	/**
	 * Counts down to the next bug. newGame sets it to SPAWN_START, so the first bug comes after
	 * 1.6 s.
	 */
	private float spawnT;

	/** The cookie's centre, and how close a bug must get to take a bite. */
	protected static final float COOKIE_X=240,COOKIE_Y=400,EAT_RADIUS=70;
	protected static final int COOKIE_STAGES=4;
	/** A tap within this distance of a bug's centre squashes it. */
	protected static final float BUG_RADIUS=40;
	/** Crawl speed in units per second: it starts at 60, rises by 3 each second, up to 220. */
	protected static final float BUG_SPEED=60,BUG_SPEED_RISE=3,BUG_SPEED_MAX=220;
	/** Seconds between bugs: 1.6 at first, 0.03 less each second, never under 0.35. */
	protected static final float SPAWN_START=1.6f,SPAWN_DROP=.03f,SPAWN_MIN=.35f;
	/** Seconds a smack mark takes to fade. */
	protected static final float SMACK_TIME=1;

	/**
	 * Later bugs are drawn over earlier ones, which is why the squash scan runs from the end.
	 */
	Array<Bug> bugs=new Array<Bug>();
	Array<Smack> smacks=new Array<Smack>();
	/**
	 * Built once and shared by every bug's AnimationState.
	 */
	AnimationStateData bugStateData;

	Circle playCircle,exitCircle;

	protected static final int ALPHA_INSTR=0,ALPHA_OVER=1;
	private float[] alpha;
	private float[] targetAlpha;
	/** Fade rates per second: the instructions fade in 1 s, the game-over overlay in 0.5 s. */
	protected static final float[] ALPHA_SPEED={1.0f,2.0f};

	Skeleton victorySkel;
	AnimationState victoryState;
	Random gen=new Random();

	/**
	 * Uses a.portVictData at once, so it must be loaded before construction.
	 */
	BugGame(RenderGame gm){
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
		record=game.prefs.getInteger("bug_record");
		playCircle=new Circle(328,211,80);
		exitCircle=new Circle(139,211,80);

		victorySkel=new Skeleton(a.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState=new AnimationState(new AnimationStateData(a.portVictData));

		bugStateData=new AnimationStateData(a.bugData);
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
	 * The restart passes gameOver true so the result overlay fades out over the cleared round.
	 */
	public void newGame(boolean instructions,boolean gameOver){
		this.instructions=instructions;
		this.gameOver=gameOver;
		cam.position.set(240,400,0);
		score=0;
		bites=0;
		time=0;
		spawnT=SPAWN_START;
		bugs.clear();
		smacks.clear();
	}

	public void dispose(){
		// The record is written to preferences only here.
		game.prefs.putInteger("bug_record",record);
		active=false;
		a.loadBugGame(false);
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
		// While an overlay shows, bugs are drawn frozen and nothing below runs, so time does not
		// advance.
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

		// SPAWN BUGS
		time+=delta;
		spawnT-=delta;
		if(spawnT<=0){
			spawnBug();
			spawnT=Math.max(SPAWN_START-time*SPAWN_DROP,SPAWN_MIN);
		}

		// SQUASH (one bug per tap, the topmost first)
		if(justTouched){
			for(int i=bugs.size-1;i>=0;i--){
				Bug bug=bugs.get(i);
				// The tap and the bug are both in the 480 × 800 view, so the distance is compared
				// directly, and only strictly inside BUG_RADIUS counts.
				if(Vector2.dst(x,y,bug.x,bug.y)<BUG_RADIUS){
					bugs.removeIndex(i);
					smacks.add(new Smack(bug.x,bug.y));
					score++;
					game.coins++;
					game.bars.modifyFun(.01f);
					if(game.soundOn){
						if(gen.nextBoolean()){
							a.bugDie0S.play();
						}else{
							a.bugDie1S.play();
						}
					}
					// Ends the scan so one tap takes only one bug even where bugs overlap.
					break;
				}
			}
		}

		// CRAWL, and bite the cookie on arrival
		for(int i=bugs.size-1;i>=0;i--){
			Bug bug=bugs.get(i);
			bug.update();
			if(Vector2.dst(bug.x,bug.y,COOKIE_X,COOKIE_Y)<EAT_RADIUS){
				bugs.removeIndex(i);
				bites++;
				// Ends the loop, so any remaining bugs do not move in the losing frame.
				if(bites>=COOKIE_STAGES){
					loadGameOver();
					break;
				}
			}
		}

		// Backward for the same reason as the crawl loop. A mark is dropped once its t reaches 0.
		for(int i=smacks.size-1;i>=0;i--){
			smacks.get(i).t-=delta;
			if(smacks.get(i).t<=0){
				smacks.removeIndex(i);
			}
		}
	}

	/**
	 * A new bug just outside a random edge of the screen, heading for the cookie at the speed the
	 * round has reached.
	 */
	private void spawnBug(){
		float bx,by;
		if(gen.nextBoolean()){
			// The bug enters through the top or bottom edge at a random x, 40 beyond the edge. The
			// other branch does the same for the left and right edges.
			bx=gen.nextFloat()*480;
			by=gen.nextBoolean()?-40:840;
		}else{
			bx=gen.nextBoolean()?-40:520;
			by=gen.nextFloat()*800;
		}
		bugs.add(new Bug(bx,by,Math.min(BUG_SPEED+time*BUG_SPEED_RISE,BUG_SPEED_MAX)));
	}

	public void drawGame(){
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.disableBlending();
		batch.draw(a.bugBk,0,0,a.w(a.bugBk),a.h(a.bugBk));
		batch.enableBlending();
		// Guards the cookieR index. At 4 bites nothing is drawn.
		if(bites<COOKIE_STAGES){
			batch.draw(a.cookieR[bites],COOKIE_X-a.w(a.cookieR[bites])/2,COOKIE_Y-a.h(a.cookieR[bites])/2,a.w(a.cookieR[bites]),a.h(a.cookieR[bites]));
		}
		// Smack marks fade out over SMACK_TIME.
		for(Smack smack:smacks){
			// Opacity falls from 1 to 0 as t runs down.
			batch.setColor(1,1,1,smack.t/SMACK_TIME);
			batch.draw(a.smackR,smack.x-a.w(a.smackR)/2,smack.y-a.h(a.smackR)/2,a.w(a.smackR),a.h(a.smackR));
		}
		batch.setColor(1,1,1,1);
		for(Bug bug:bugs){
			bug.draw();
		}

		batch.end();
		// The HUD uses fixed 480 × 800 coordinates, independent of the camera.
		batch.getProjectionMatrix().setToOrtho2D(0,0,480,800);
		batch.begin();
		batch.draw(a.recordR,12,730,a.w(a.recordR),a.h(a.recordR));
		batch.draw(a.bugScoreR,346,730,a.w(a.bugScoreR),a.h(a.bugScoreR));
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
	 * A crawling bug: its skeleton plays "crawl" and is turned to face the cookie.
	 */
	class Bug{
		/**
		 * Centre in view coordinates, compared with taps and the cookie directly.
		 */
		float x,y;
		private float angle,speed;
		Skeleton skel;
		AnimationState state;

		Bug(float x,float y,float speed){
			this.x=x;
			this.y=y;
			this.speed=speed;
			// The heading is fixed at spawn, so the bug walks a straight line. A bug at (−40, 400)
			// gets angle 0 and moves right.
			angle=MathUtils.atan2(COOKIE_Y-y,COOKIE_X-x)*MathUtils.radiansToDegrees;
			skel=new Skeleton(a.bugData);
			state=new AnimationState(bugStateData);
			state.setAnimation(0,"crawl",true);
		}

		void update(){
			// Uses the outer delta, so it is valid only after update has stored it.
			x+=MathUtils.cosDeg(angle)*speed*delta;
			y+=MathUtils.sinDeg(angle)*speed*delta;
			state.update(delta);
		}

		void draw(){
			// Bones start from the setup pose each frame, so the heading below is not added twice.
			skel.setBonesToSetupPose();
			state.apply(skel);
			skel.setX(x);
			skel.setY(y);
			// The art faces right, so the heading is added to the crawl's wiggle.
			Bone root=skel.getRootBone();
			root.setRotation(root.getRotation()+angle);
			skel.updateWorldTransform();
			r.draw(batch,skel);
		}
	}

	/** Where a bug was squashed; t counts down from SMACK_TIME. */
	class Smack{
		float x,y,t=SMACK_TIME;

		Smack(float x,float y){
			this.x=x;
			this.y=y;
		}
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
