/*
 * Runs one stacking round per frame through update, which reads the touch, steps the overlay fades
 * in setAlpha, draws the scene with drawGame and then, while no overlay is up, swings the crane,
 * drops, lands or loses the block and eases the view upward. drawGame leaves the batch open when
 * an overlay is shown, so update must call it after batch.begin and end the batch itself. The
 * crane runs a fixed cycle: holding, then falling, then a RELOAD_TIME wait, then holding again.
 * land grows towerX and the shared coins, loadGameOver opens the result overlay, newGame resets
 * all round state, and dispose saves the record and hands control back to RenderGame.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

/**
 * A crane swings above a tower. A tap drops its block; a block whose centre comes down over the
 * top block stays and scores, anything else falls past the tower and ends the round. Tower,
 * ground and clouds are kept in world units and drawn viewY lower, so the view climbs with the
 * tower while the crane and the HUD stay put.
 */
public class BlockGame{
	/**
	 * Read once per update, so the drop, the overlay buttons and the restart all see the same tap.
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

	/**
	 * Touch position in the 480 × 800 view, recomputed at the start of every update.
	 */
	private float x,y;

	int score;
	/**
	 * Loaded from preferences at construction (0 when the key is absent), and raised while the
	 * result overlay shows a higher score.
	 */
	int record;
	public boolean active;

	// Block size in world units, and the ground line the first block stands on.
	protected static final float BLOCK_W=120,BLOCK_H=120,GROUND_Y=60;
	// Bottom of the closed crane on screen; the block it holds hangs from there.
	protected static final float CRANE_Y=500;
	// The crane sways 150 either side of the centre. Its phase speed (degrees per second) grows
	// with every block up to the maximum.
	protected static final float SWING_RANGE=150,SWING_SPEED=100,SWING_SPEED_UP=6,SWING_SPEED_MAX=220;
	/**
	 * Added to fallSpeed every second. In the first round the block falls from 500 to the tower
	 * top at 180, which is 320 units and takes about sqrt(2·320/1800) ≈ 0.6 s.
	 */
	protected static final float GRAVITY=1800;
	// The open crane is shown this long after a landing before the next block hangs from it.
	protected static final float RELOAD_TIME=.5f;
	// The top of the tower is kept at this screen height once it has grown past it.
	protected static final float VIEW_TOP=260;
	/**
	 * The three clouds start 350 apart, and a cloud that scrolls off is lifted by 3 × 350 = 1050,
	 * so the spacing is kept.
	 */
	protected static final float CLOUD_GAP=350;

	/**
	 * Phase angle fed to sinDeg, so its growth past 360 only repeats the sway.
	 */
	float swingDeg;
	/**
	 * Screen x of the crane's centre, from 240 − 150 = 90 to 240 + 150 = 390.
	 */
	float craneX;
	/**
	 * A tap drops a block only while this is true, so taps during a fall or a reload are ignored.
	 */
	boolean holding;
	/**
	 * Counts down from RELOAD_TIME after a landing, and the crane holds a block again when it
	 * reaches 0.
	 */
	float reloadT;

	// The block in the air, by its bottom centre in world units.
	boolean falling;
	/**
	 * Set once the block reaches the tower top off-centre. It then falls on through the tower and
	 * ends the round when it is a full block below the screen.
	 */
	boolean missed;
	float fallX,fallY,fallSpeed;
	// The last block keeps playing its landing on blockSkel until the next drop.
	boolean landing;

	// Centre x of every block in the tower, bottom first. Block i stands on GROUND_Y+i*BLOCK_H.
	FloatArray towerX=new FloatArray();
	/**
	 * World height at the bottom edge of the screen. Every world y is drawn at y − viewY.
	 */
	float viewY;

	/**
	 * Parallel arrays with one entry per cloud. cloudY is in world units and is reset to 600, 950
	 * and 1300 by newGame, while cloudX carries over between rounds.
	 */
	private float[] cloudX={40,260,120};
	private float[] cloudY={600,950,1300};
	private float[] cloudSpeed={6,10,4};

	/**
	 * Hit areas in view coordinates, used by both overlays for play and exit.
	 */
	Circle playCircle,exitCircle;

	protected static final int ALPHA_INSTR=0,ALPHA_OVER=1;
	/**
	 * Current opacity of each overlay. setAlpha moves it toward targetAlpha.
	 */
	private float[] alpha;
	private float[] targetAlpha;
	/**
	 * Fade rates per second: the instructions overlay takes 1 s to fade fully, the game-over
	 * overlay 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED={1.0f,2.0f};

	Skeleton victorySkel;
	AnimationState victoryState;
	Skeleton blockSkel,towerSkel;
	AnimationState blockState;
	Random gen=new Random();

	/**
	 * Uses a.portVictData and a.blockData at once, so those assets must be loaded before
	 * construction.
	 */
	BlockGame(RenderGame gm){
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
		record=game.prefs.getInteger("block_record");
		playCircle=new Circle(328,211,80);
		exitCircle=new Circle(139,211,80);

		victorySkel=new Skeleton(a.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState=new AnimationState(new AnimationStateData(a.portVictData));

		// blockSkel is the block that falls and lands; towerSkel stays in its setup pose and is
		// drawn once for every other block of the tower.
		blockSkel=new Skeleton(a.blockData);
		blockState=new AnimationState(new AnimationStateData(a.blockData));
		towerSkel=new Skeleton(a.blockData);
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
	 * The two flags choose which overlay is up. The restart passes gameOver true so the result
	 * overlay can fade out over the fresh round.
	 */
	public void newGame(boolean instructions,boolean gameOver){
		this.instructions=instructions;
		this.gameOver=gameOver;
		cam.position.set(240,400,0);
		score=0;
		swingDeg=0;
		craneX=240;
		holding=true;
		reloadT=0;
		falling=false;
		missed=false;
		landing=false;
		viewY=0;
		// The tower starts with one block in the middle of the ground.
		towerX.clear();
		towerX.add(240);
		for(int i=0;i<cloudY.length;i++){
			cloudY[i]=600+i*CLOUD_GAP;
		}
	}

	public void dispose(){
		// The record is written to preferences only here.
		game.prefs.putInteger("block_record",record);
		active=false;
		a.loadBlockGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta){
		this.delta=delta;
		// Screen pixels are mapped to the 480 × 800 view. Input y grows downward, so it is
		// flipped.
		x=Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y=(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();
        // The back key is acted on only while game.delay is below zero, and delay is set to 0.2 s
        // here.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK)&&game.delay<0){
        	dispose();
        	game.delay=.2f;
        	return;
        }
        // Run before drawing, so the overlays use this frame's opacity and a finished fade has
        // already cleared its flag when the branches below are chosen.
        setAlpha();
        // sky
        Gdx.gl.glClearColor(178f/255f,224f/255f,235f/255f,1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        drawGame();
        // While an overlay shows, the scene is drawn frozen beneath it and the game logic below is
        // skipped.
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
			a.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch, Integer.toString(score), 0,388,405,Align.center,true);
			a.font.setColor(1, 1, 1, 1);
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

		// SWING THE CRANE
		swingDeg+=delta*Math.min(SWING_SPEED+score*SWING_SPEED_UP,SWING_SPEED_MAX);
		craneX=240+MathUtils.sinDeg(swingDeg)*SWING_RANGE;

		// DROP
		if(justTouched&&holding){
			holding=false;
			falling=true;
			missed=false;
			landing=false;
			fallX=craneX;
			// The block starts at the crane's screen height, converted into world units.
			fallY=viewY+CRANE_Y;
			fallSpeed=0;
			blockState.setAnimation(0,"fall",true);
			// Applied after the new animation is set, so no pose from the last landing carries
			// into the fall.
			blockSkel.setToSetupPose();
			if(game.soundOn){
				a.crane_openS.play();
			}
		}

		// FALL AND LAND
		if(falling){
			// With only the first block, towerTop = 60 + 1·120 = 180.
			float towerTop=GROUND_Y+towerX.size*BLOCK_H;
			fallSpeed+=GRAVITY*delta;
			fallY-=fallSpeed*delta;
			// The !missed test makes the landing check run only once. A block already judged
			// off-centre passes through the tower.
			if(!missed&&fallY<=towerTop){
				// The block stays only if its centre is over the top block.
				if(Math.abs(fallX-towerX.peek())<BLOCK_W/2){
					land();
				}else{
					missed=true;
				}
			}
			if(missed&&fallY<viewY-BLOCK_H){
				falling=false;
				loadGameOver();
			}
		}else if(!holding){
			reloadT-=delta;
			if(reloadT<=0){
				holding=true;
			}
		}

		// CLIMB: the view follows the top of the tower once it passes VIEW_TOP.
		float targetViewY=Math.max(0,GROUND_Y+towerX.size*BLOCK_H-VIEW_TOP);
		// Closes min(1, 3·delta) of the gap each frame, about 5% at 60 frames per second.
		viewY+=(targetViewY-viewY)*Math.min(1,delta*3);
	}

	private void land(){
		falling=false;
		landing=true;
		// Snaps the block onto the tower top, using the size before the add, so the landing
		// animation plays at the exact stacking height.
		fallY=GROUND_Y+towerX.size*BLOCK_H;
		towerX.add(fallX);
		blockState.setAnimation(0,"land",false);
		reloadT=RELOAD_TIME;
		score++;
		// coins, the fun bar and the screen rumble belong to RenderGame and are shared with the
		// other mini games.
		game.coins++;
		game.bars.modifyFun(.02f);
		game.game.rumbleScreen(.25f,6);
		if(game.soundOn){
			a.blockImpactS.play();
		}
	}

	public void drawGame(){
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		// The ground band scrolls away under the screen as the view climbs.
		if(viewY<a.h(a.blockBkR)){
			batch.disableBlending();
			batch.draw(a.blockBkR,0,-viewY,a.w(a.blockBkR),a.h(a.blockBkR));
			batch.enableBlending();
		}
		drawClouds();
		// Tower: only the blocks on screen are drawn.
		for(int i=0;i<towerX.size;i++){
			float blockY=GROUND_Y+i*BLOCK_H-viewY;
			// The newest block is skipped while it lands, because blockSkel draws it with its
			// animation.
			if(blockY<-BLOCK_H||blockY>800||(landing&&i==towerX.size-1)){
				continue;
			}
			// The skeleton's origin is the block's centre, so half a block is added to the bottom
			// edge.
			towerSkel.setPosition(towerX.get(i),blockY+BLOCK_H/2);
			towerSkel.updateWorldTransform();
			r.draw(batch,towerSkel);
		}
		if(falling||landing){
			// The block animation advances only here, so it keeps playing under an overlay as
			// well.
			blockState.update(delta);
			blockState.apply(blockSkel);
			blockSkel.setPosition(fallX,fallY-viewY+BLOCK_H/2);
			blockSkel.updateWorldTransform();
			r.draw(batch,blockSkel);
		}
		// The crane hangs from above the screen, centred on craneX.
		if(holding){
			batch.draw(a.blockClosedR,craneX-a.w(a.blockClosedR)/2,CRANE_Y,a.w(a.blockClosedR),a.h(a.blockClosedR));
		}else{
			// Placed so the open crane's top lines up with the closed crane's top.
			batch.draw(a.blockOpenR,craneX-a.w(a.blockOpenR)/2,CRANE_Y+a.h(a.blockClosedR)-a.h(a.blockOpenR),a.w(a.blockOpenR),a.h(a.blockOpenR));
		}

		batch.end();
		// The HUD uses fixed 480 × 800 coordinates, independent of the camera. It is set while the
		// batch is ended so begin picks it up.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480,800);
		batch.begin();
		batch.draw(a.recordR,12,730,a.w(a.recordR),a.h(a.recordR));
		batch.draw(a.blockScoreR,346,730,a.w(a.blockScoreR),a.h(a.blockScoreR));
		a.font.getData().setScale(.8f);
		a.font.draw(batch, Integer.toString(record), 0,773,147,Align.center,true);
		a.font.draw(batch, Integer.toString(score), 305,773,200,Align.center,true);
		// While an overlay is shown the batch is left open, so update draws the overlay and ends
		// the batch itself.
		if(!instructions&&!gameOver){
			batch.end();
		}
	}

	/**
	 * Clouds sit in the sky at world heights and drift sideways. One that leaves the bottom of
	 * the view goes back up above the others.
	 */
	private void drawClouds(){
		for(int i=0;i<cloudY.length;i++){
			cloudX[i]+=cloudSpeed[i]*delta;
			// A cloud past the right edge comes back just off the left edge.
			if(cloudX[i]>480){
				cloudX[i]=-a.w(a.blockCloudR);
			}
			// A cloud that is fully below the screen is lifted above the others at a new random x
			// that fits on screen.
			if(cloudY[i]-viewY<-a.h(a.blockCloudR)){
				cloudY[i]+=cloudY.length*CLOUD_GAP;
				cloudX[i]=gen.nextFloat()*(480-a.w(a.blockCloudR));
			}
			batch.draw(a.blockCloudR,cloudX[i],cloudY[i]-viewY,a.w(a.blockCloudR),a.h(a.blockCloudR));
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
	 * Moves each alpha toward its target at ALPHA_SPEED per second and clamps it there. The
	 * instructions go from 1 to 0 in 1 s, and only reaching a lower target clears an overlay's
	 * flag.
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
