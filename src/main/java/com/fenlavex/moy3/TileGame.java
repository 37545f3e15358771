/*
 * Runs a tap-the-falling-tile minigame on a 480x800 virtual screen. Each update call scales the
 * touch point, advances the overlay fades and draws the board. It then handles either the
 * instructions overlay, the game-over overlay, or a live tap. A correct tap queues scrolling and
 * moves on to the next of five recycled tile rows. The row arrays tileY, tileColumns and
 * tileTapped share one index. drawGame leaves the batch open whenever an overlay is showing, so
 * update can draw over the board and end the batch itself.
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
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class TileGame{
	boolean justTouched;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer r;

	OrthographicCamera cam;
	private boolean instructions;
	private boolean gameOver;
	float delta;

	/**
	 * Touch point in virtual coordinates, recomputed at the start of every update.
	 */
	private float x,y;

	/**
	 * Column 0 to 3 of the tile in each row; -1 leaves that row empty.
	 */
	int[] tileColumns;
	boolean[] tileTapped;
	/**
	 * Scroll distance still owed to the board; each correct tap adds one 200-unit row.
	 */
	private float yDistanceToMove;
	/**
	 * Bottom edge of each row, 200 apart; rows that leave the screen wrap up by 1000.
	 */
	private float[] tileY;
	private int currentTile;
	private int correctColumn;
	boolean clickedTile;
	private float backgroundY0;
	private float backgroundY1;
	private int score;
	private float time_remaining;
	private int record;
	boolean started;
	public boolean active;

	Circle playCircle,exitCircle;
	Rectangle type0Arrow,type1Arrow,type2Arrow,type3Arrow;

	/**
	 * Indexes into alpha, targetAlpha and ALPHA_SPEED.
	 */
	protected static final int ALPHA_INSTR=0,ALPHA_OVER=1;
	private float[] alpha;
	private float[] targetAlpha;
	/**
	 * Units per second, so a full fade takes 1s for instructions and 0.5s for game over.
	 */
	protected static final float[] ALPHA_SPEED={1.0f,2.0f};

	Skeleton victorySkel;
	AnimationState victoryState;
	Random gen=new Random();

	TileGame(RenderGame gm){
		alpha=new float[2];
		alpha[ALPHA_INSTR]=1.0f;
		targetAlpha=new float[2];
		targetAlpha[0]=1.0f;

		tileColumns=new int[5];
		tileY=new float[]{0,200,400,600,800};
		backgroundY1=800;
		tileTapped=new boolean[5];
		this.game=gm;
		this.batch=game.batch;
		this.a=game.assets;
		r=new SkeletonRenderer();
		cam=game.cam;
		// The best score is read here and written back in dispose.
		record=game.prefs.getInteger("tile_record");
		playCircle=new Circle(328,211,80);
		exitCircle=new Circle(139,211,80);

		victorySkel=new Skeleton(a.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState=new AnimationState(new AnimationStateData(a.portVictData));

		type0Arrow=new Rectangle(0,0,120,110);
		type1Arrow=new Rectangle(120,0,120,110);
		type2Arrow=new Rectangle(240,0,120,110);
		type3Arrow=new Rectangle(360,0,120,110);

	}
	public void reset(){
		newGame(true,false);
		// A finished instruction fade leaves this alpha at 0, so it is restored to show the
		// overlay again.
		alpha[ALPHA_INSTR]=1.0f;
		targetAlpha[0]=1.0f;
	}
	public void newGame(boolean instructions,boolean gameOver){
		this.instructions=instructions;
		this.gameOver=gameOver;
		cam.position.set(240,400,0);
		score=0;
		time_remaining=30;
		started=false;
		backgroundY0=0;
		backgroundY1=800;
		yDistanceToMove=0;
		for(int i=0;i<5;i++){
			tileY[i]=i*200;
			tileTapped[i]=false;
		}

		// Row 0 starts empty, so the first target is row 1 at y 200, inside the tap band.
		tileColumns[0]=-1;
		for(int i=1;i<5;i++){
			tileColumns[i]=gen.nextInt(4);
		}
		correctColumn=tileColumns[1];
		currentTile=1;

	}

	public void dispose(){
		game.prefs.putInteger("tile_record",record);
		active=false;
		a.loadTileGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta){
		this.delta=delta;
		// Input has a top-left origin, so y is flipped; on a 1080-pixel-wide screen, x 540 maps to
		// 240.
		x=Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y=(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();
        // The delay gate keeps one back press from firing twice; it is re-armed at 0.2.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK)&&game.delay<0){
        	dispose();
        	game.delay=.2f;
        	return;
        }
        setAlpha();
        // Every branch below must end this batch, because drawGame only ends it when no overlay is
        // showing.
        batch.begin();
        drawGame();
        if(instructions){
        	batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
        	batch.draw(a.blackR,0,0,480,800);
	        batch.draw(a.instructionsR,34,152,a.w(a.instructionsR),a.h(a.instructionsR));
	        if(justTouched){
	        	if(playCircle.contains(x,y)){
	        		// Only the target changes here; setAlpha clears the instructions flag once the
	        		// fade reaches 0.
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
			a.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch, Integer.toString(score), 0,388,405,Align.center,true);
			a.font.setColor(1, 1, 1, 1);
			// Raised while the overlay shows; dispose persists it.
			if(score>record){
				record=score;
			}
			if(justTouched){
	        	if(playCircle.contains(x,y)){
	        		// gameOver stays true so the overlay fades out over a fresh board; setAlpha
	        		// clears it at alpha 0.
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


		// COLLISION DETECTION (tap the right spot)
		if(justTouched){
			// Only taps with y between 160 and 460 count; x 250 gives column floor(250/120) = 2.
			if(y>160&&y<460){
			int tappedColumn=MathUtils.floor(x/120f);
				if(correctColumn==tappedColumn){
					started=true;
					score++;
					game.coins++;
					game.bars.modifyFun(.01f);
					clickedTile=false;
					yDistanceToMove+=200;
					tileTapped[currentTile]=true;
					currentTile++;
					// The target index wraps with the recycled rows, 4 back to 0.
					if(currentTile>4){
						currentTile=0;
					}
					correctColumn=tileColumns[currentTile];
				}else{
					loadGameOver();
				}
			}
		}

		// CHECK IF TILE GRID SHOULD MOVE DOWN
		if(yDistanceToMove>0){
			float previousDistance=yDistanceToMove;
			float dyToIncrement;
			// scroll faster when more distance is queued
			if(yDistanceToMove>200){
				dyToIncrement=yDistanceToMove/200*1000;	
			}else{
				dyToIncrement=1000;
			}
			yDistanceToMove-=dyToIncrement*delta;
			if(yDistanceToMove<0){
				yDistanceToMove=0;	
			}
			// The distance is recomputed after clamping so tiles and background move exactly the
			// queued amount.
			dyToIncrement=previousDistance-yDistanceToMove;
			// background scroll
			backgroundY0-=dyToIncrement;
			backgroundY1-=dyToIncrement;
			// The two 800-high background copies leapfrog by 1600 once one falls fully below the
			// screen.
			if(backgroundY0<=-800){
				backgroundY0+=1600;
			}
			if(backgroundY1<=-800){
				backgroundY1+=1600;
			}
			// scroll tiles
			for(int i=0;i<5;i++){
				tileY[i]-=dyToIncrement;
				// A row fully below the screen moves to the top with a new random column and is
				// untapped again.
				if(tileY[i]<=-200){
					tileY[i]+=1000;
					// new tile
					tileColumns[i]=gen.nextInt(4);
					tileTapped[i]=false;
				}
			}
		}
		// The 30-second clock starts only after the first correct tap.
		if(started){
			time_remaining-=delta;
			if(time_remaining<=0){loadGameOver();}
		}
	}

	public void drawGame(){
		cam.update();
		// World layers use the camera; the HUD below uses a fixed 480x800 projection.
		batch.setProjectionMatrix(cam.combined);
		batch.draw(a.tileBk,0,backgroundY0,a.w(a.tileBk),a.h(a.tileBk));
		batch.draw(a.tileBk,0,backgroundY1,a.w(a.tileBk),a.h(a.tileBk));
		// Draw tiles
		for(int i=0;i<5;i++){
			if(tileColumns[i]>-1){
				if(tileTapped[i]){
					batch.draw(a.tileTouchedR,tileColumns[i]*120-2,tileY[i]-2,a.w(a.tileTouchedR),a.h(a.tileTouchedR));
				}else{
					batch.draw(a.tileUntouchedR,tileColumns[i]*120-2,tileY[i]-2,a.w(a.tileUntouchedR),a.h(a.tileUntouchedR));
				}
			}
		}
		
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480,800);
		batch.begin();
		batch.draw(a.recordR,12,730,a.w(a.recordR),a.h(a.recordR));
		batch.draw(a.tileScoreR,346,730,a.w(a.tileScoreR),a.h(a.tileScoreR));
		batch.draw(a.matchClockR,260,733,a.w(a.matchClockR),a.h(a.matchClockR));
		a.font.getData().setScale(.8f);
		// Rounding up shows 30 until the time drops to 29.
		a.font.draw(batch, Integer.toString(MathUtils.ceil(time_remaining)), 50,776,200,Align.right,true);
		a.font.draw(batch, Integer.toString(record), 0,773,147,Align.center,true);
		a.font.draw(batch, Integer.toString(score), 305,773,200,Align.center,true);
		if(!instructions&&!gameOver){
			batch.end();
		}
	}

	/**
	 * Shows the overlay fully opaque at once and loops the "Rain" animation.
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

	public void setAlpha(){
		// Moves each alpha toward its target by speed times delta and clamps it; reaching a lower
		// target closes that overlay.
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
