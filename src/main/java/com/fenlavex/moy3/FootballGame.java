/*
 * Runs a kick-the-ball mini game on a 480 × 800 view, with one call of update per frame doing both
 * the input and the drawing. update reads the touch, then passes control to one of three things:
 * the instructions overlay, the game-over overlay, or play itself. Each of these draws through
 * drawGame and ends the shared batch. During play a drag sets pull, a release calls kick, and the
 * flight step moves the ball under gravity until goal, loadGameOver or resetBall ends the kick.
 * setAlpha moves the fades in alpha and targetAlpha and clears instructions or gameOver when their
 * fade reaches zero.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class FootballGame{
	// football mini game - drag back from the ball and release to kick it into the goal
	boolean justTouched;
	boolean isTouched;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer r;

	OrthographicCamera cam;
	private boolean instructions;
	boolean gameOver;
	/**
	 * The frame time is kept here because setAlpha takes no argument.
	 */
	float delta;

	/**
	 * The touch point in view units, recomputed at the top of every update.
	 */
	private float x,y;

	int score;
	int record;
	public boolean active;

	// The top of the grass in the background band. The ball rests on it at BALL_X, and the spikes
	// line the ground from SPIKES_X to the right edge.
	protected static final float GROUND=90;
	protected static final float BALL_X=70;
	protected static final float SPIKES_X=120;
	protected static final float GRAVITY=900;
	// Kick speed is the drag length times POWER. The drag is capped at MAX_PULL, so the fastest
	// kick is 800 units per second, and drags shorter than MIN_PULL do not kick.
	protected static final float POWER=4;
	protected static final float MAX_PULL=200;
	protected static final float MIN_PULL=10;
	protected static final int DOTS=12;
	protected static final float DOT_TIME=.08f;
	// The goal stands on the spikes, its left edge from GOAL_MIN_X to as far right as it fits.
	protected static final float GOAL_MIN_X=170;

	/**
	 * ball is the centre of the ball. vel is in units per second; only kick sets it and resetBall
	 * clears it.
	 */
	Vector2 ball=new Vector2();
	Vector2 vel=new Vector2();
	/**
	 * pull is aimStart minus the current touch point, so it points away from the drag, and its
	 * length is capped at MAX_PULL.
	 */
	Vector2 aimStart=new Vector2();
	Vector2 pull=new Vector2();
	boolean aiming;
	boolean flying;
	float ballRot;
	/**
	 * ballBound is refreshed on every flight step, with half the ball's width as its radius.
	 * goalRect and spikesRect are the areas it is tested against.
	 */
	Circle ballBound=new Circle();
	Rectangle goalRect=new Rectangle();
	Rectangle spikesRect=new Rectangle();

	/**
	 * Hit areas of the play and exit buttons on both overlays, in view units.
	 */
	Circle playCircle,exitCircle;

	protected static final int ALPHA_INSTR=0,ALPHA_OVER=1;
	/**
	 * Current and wanted opacity of each overlay, indexed by ALPHA_INSTR and ALPHA_OVER.
	 */
	private float[] alpha={1,0};
	private float[] targetAlpha={1,0};
	/**
	 * Fade rates per second: the instructions overlay takes 1 s to fade, the game-over overlay
	 * 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED={1.0f,2.0f};

	Skeleton victorySkel;
	AnimationState victoryState;
	Random gen=new Random();

	FootballGame(RenderGame gm){
		this.game=gm;
		this.batch=game.batch;
		this.a=game.assets;
		r=new SkeletonRenderer();
		cam=game.cam;
		// The record is read once here and written back by dispose.
		record=game.prefs.getInteger("football_record");
		playCircle=new Circle(328,211,80);
		exitCircle=new Circle(139,211,80);

		victorySkel=new Skeleton(a.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState=new AnimationState(new AnimationStateData(a.portVictData));
	}
	public void reset(){
		// Starts over with the instructions fully shown, so they only fade after play is chosen.
		newGame(true,false);
		alpha[ALPHA_INSTR]=1.0f;
		targetAlpha[ALPHA_INSTR]=1.0f;
	}
	public void newGame(boolean instructions,boolean gameOver){
		this.instructions=instructions;
		this.gameOver=gameOver;
		cam.position.set(240,400,0);
		score=0;
		aiming=false;
		// The spikes' hit area is 360 units wide, from SPIKES_X to the right edge, and as tall as
		// the spike art.
		spikesRect.set(SPIKES_X,GROUND,480-SPIKES_X,a.h(a.footballSpikesR));
		resetBall();
		placeGoal();
	}

	public void dispose(){
		// The record is written to preferences only here.
		game.prefs.putInteger("football_record",record);
		active=false;
		a.loadFootballGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta){
		this.delta=delta;
		// Screen pixels are mapped to the 480 × 800 view. Input y grows downward, so it is
		// flipped.
		x=Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y=(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched=Gdx.input.justTouched();
		isTouched=Gdx.input.isTouched();
		if(Gdx.input.isKeyPressed(Input.Keys.BACK)&&game.delay<0){
			dispose();
			game.delay=.2f;
			return;
		}
		setAlpha();
		// The background band covers only the lower half, the sky above is the clear colour.
		Gdx.gl.glClearColor(178f/255,224f/255,235f/255,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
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
			// The record is raised while the game-over overlay shows, so dispose saves the new
			// best.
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

		// AIMING (drag back, release to kick)
		if(!flying){
			if(justTouched){
				aiming=true;
				aimStart.set(x,y);
			}
			if(aiming){
				// Example: a drag from (100,200) to (20,120) gives a pull of (80,80), about 113
				// long, so the release kicks at (320,320). A 300-unit drag is cut to 200.
				pull.set(aimStart).sub(x,y).limit(MAX_PULL);
				// The kick fires in the first frame with no touch, using the pull measured from
				// that frame's point.
				if(!isTouched){
					aiming=false;
					if(pull.len()>MIN_PULL){
						kick();
					}
				}
			}
		}

		// FLIGHT
		if(flying){
			// Adding half a step of gravity to the move keeps the flight exactly on the dotted arc.
			ball.x+=vel.x*delta;
			ball.y+=vel.y*delta-GRAVITY*delta*delta/2;
			vel.y-=GRAVITY*delta;
			// The ball turns in degrees by the sideways distance it moves, so a ball going right
			// spins clockwise.
			ballRot-=vel.x*delta;
			ballBound.set(ball.x,ball.y,a.w(a.footballR)/2);
			// The ball has to come down into the goal, not rise through it.
			if(vel.y<0&&goalRect.contains(ball)){
				goal();
			}else if(Intersector.overlaps(ballBound,spikesRect)){
				if(game.soundOn){
					a.landS.play();
				}
				loadGameOver();
			}else if(ball.x<-ballBound.radius||ball.x>480+ballBound.radius){
				// left the field
				loadGameOver();
			}else if(ball.y-ballBound.radius<=GROUND){
				// Only a very short kick lands on the grass before the spikes. It costs nothing,
				// the ball is set back for another kick.
				if(game.soundOn){
					a.landS.play();
				}
				resetBall();
			}
		}
	}

	private void kick(){
		if(game.soundOn){
			a.throwS.play();
		}
		// Speed is pull × 4; a full 200-unit pull gives 800.
		vel.set(pull).scl(POWER);
		flying=true;
	}

	private void goal(){
		if(game.soundOn){
			a.landS.play();
		}
		score++;
		// A goal adds one point, one game coin and a little to game.bars, then sets the ball back
		// and moves the goal.
		game.coins++;
		game.bars.modifyFun(.02f);
		resetBall();
		placeGoal();
	}

	private void resetBall(){
		flying=false;
		ballRot=0;
		// The ball rests on the grass, its centre half its height above GROUND.
		ball.set(BALL_X,GROUND+a.h(a.footballR)/2);
		vel.set(0,0);
		pull.set(0,0);
	}

	private void placeGoal(){
		// Example: a goal 100 wide gives room 210, so its left edge lands between 170 and 380 and
		// its right edge stays within 480. If the goal is wider than 310, room is 0 and the goal
		// stands at 170.
		float room=Math.max(0,480-a.w(a.footballGoalR)-GOAL_MIN_X);
		goalRect.set(GOAL_MIN_X+gen.nextFloat()*room,GROUND,a.w(a.footballGoalR),a.h(a.footballGoalR));
	}

	public void drawGame(){
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.disableBlending();
		batch.draw(a.footballBk,0,0,a.w(a.footballBk),a.h(a.footballBk));
		batch.enableBlending();
		// The spikes are repeated along the ground to the right edge.
		for(float sx=SPIKES_X;sx<480;sx+=a.w(a.footballSpikesR)){
			batch.draw(a.footballSpikesR,sx,GROUND,a.w(a.footballSpikesR),a.h(a.footballSpikesR));
		}
		batch.draw(a.footballGoalR,goalRect.x,goalRect.y,goalRect.width,goalRect.height);
		// The dots sit where the ball will be every DOT_TIME seconds after the kick.
		if(aiming&&pull.len()>MIN_PULL){
			for(int i=1;i<=DOTS;i++){
				float t=i*DOT_TIME;
				// With pull (80,80), the first dot at t = 0.08 is 25.6 right of the ball and 25.6
				// − 2.88 = 22.72 up. This is the same path the flight step follows.
				float dotX=ball.x+pull.x*POWER*t;
				float dotY=ball.y+pull.y*POWER*t-GRAVITY*t*t/2;
				batch.draw(a.footballDotR,dotX-a.w(a.footballDotR)/2,dotY-a.h(a.footballDotR)/2,a.w(a.footballDotR),a.h(a.footballDotR));
			}
		}
		// The ball is drawn around its centre, so ballRot spins it in place.
		batch.draw(a.footballR,ball.x-a.w(a.footballR)/2,ball.y-a.h(a.footballR)/2,a.w(a.footballR)/2,a.h(a.footballR)/2,a.w(a.footballR),a.h(a.footballR),1,1,ballRot);

		batch.draw(a.recordR,12,730,a.w(a.recordR),a.h(a.recordR));
		batch.draw(a.footballScoreR,346,730,a.w(a.footballScoreR),a.h(a.footballScoreR));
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
		// The "Rain" loop restarts from its setup pose at every game over.
		victoryState.setAnimation(0,"Rain",true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER]=1;
		targetAlpha[ALPHA_OVER]=1;
	}

	public void setAlpha(){
		// Each fade moves toward its target at ALPHA_SPEED per second and snaps to the target once
		// it passes. Example: at 60 frames per second the game-over fade drops by 1/30 each frame
		// and reaches 0 after 30 frames, which clears gameOver. A fade upward only clamps and
		// triggers nothing.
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
