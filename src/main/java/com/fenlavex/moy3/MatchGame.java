/*
 * Each update runs one phase: a sliding swap, the glow on matched pieces, the fall, or reading a
 * drag, while the round timer runs through every phase. The phases share the grid, matched,
 * rainbow and fallY arrays. endSwap and findMatches set matched. clearMatched packs each column
 * down and sets fallY. The fall counts fallY down and then looks for chains. deal and findMove
 * make sure every board has no line and at least one swap that makes one.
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
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

/**
 * Match-three minigame on a 480x800 virtual screen. Dragging a piece onto a neighbour swaps them;
 * lines of three or more glow, clear and let the pieces above fall. The round is timed.
 */
public class MatchGame{
	boolean justTouched;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer renderer;
	OrthographicCamera cam;
	boolean instructions;
	boolean gameOver;
	float delta;
	private float x,y;
	int score;
	int record;
	float time_remaining;
	public boolean active;

	// The grid is 7 x 8 cells of 64 units, column 0 on the left and row 0 at the bottom.
	protected static final int COLS=7,ROWS=8,KINDS=6,RAINBOW=6;
	protected static final float CELL=64,GRID_X=16,GRID_Y=140;
	protected static final float ROUND_TIME=60;
	protected static final float SWAP_TIME=.15f,GLOW_TIME=.3f,FALL_SPEED=900;

	/**
	 * grid[c][r] holds a kind from 0 to 5 or RAINBOW.
	 */
	int[][] grid=new int[COLS][ROWS];
	/**
	 * How far above its own cell a piece is still drawn; the fall counts it down to 0.
	 */
	private float[][] fallY=new float[COLS][ROWS];
	/**
	 * Cells to clear once the glow ends; clearMatched resets them.
	 */
	private boolean[][] matched=new boolean[COLS][ROWS];
	/**
	 * Matched cells that turn into a rainbow piece instead of vanishing.
	 */
	private boolean[][] rainbow=new boolean[COLS][ROWS];

	// The cell the current drag started on, -1 when there is none.
	private int selCol=-1,selRow;
	/**
	 * The view point where the current drag began.
	 */
	private float touchX,touchY;
	/**
	 * The two swapped cells, with swapC0 at −1 when there are none. endSwap uses them, markRun
	 * uses them to place a rainbow, and drawGame uses them for the slide.
	 */
	private int swapC0,swapR0,swapC1,swapR1;
	private float swapT;
	/**
	 * True while a swap that made no line slides back.
	 */
	private boolean swapBack;
	private float glowT;
	/**
	 * True while any fallY is above 0.
	 */
	private boolean falling;

	Circle playCircle,exitCircle;

	protected static final int ALPHA_INSTR=0,ALPHA_OVER=1;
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

	MatchGame(RenderGame gm){
		this.game=gm;
		this.batch=game.batch;
		this.a=game.assets;
		renderer=new SkeletonRenderer();
		cam=game.cam;
		record=game.prefs.getInteger("match_record");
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
		targetAlpha[ALPHA_INSTR]=1.0f;
	}
	public void newGame(boolean instructions,boolean gameOver){
		this.instructions=instructions;
		this.gameOver=gameOver;
		cam.position.set(240,400,0);
		score=0;
		time_remaining=ROUND_TIME;
		selCol=-1;
		swapC0=swapC1=-1;
		swapT=0;
		swapBack=false;
		glowT=0;
		// deal also clears matched, rainbow and fallY, so nothing from the last round carries
		// over.
		deal();
	}

	public void dispose(){
		// The record is written to preferences only here.
		game.prefs.putInteger("match_record",record);
		active=false;
		a.loadMatchGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta){
		this.delta=delta;
		// Screen pixels are mapped to the 480 x 800 view; input y grows downward, so it is flipped.
		x=Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y=(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched=Gdx.input.justTouched();
		boolean isTouched=Gdx.input.isTouched();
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
			renderer.draw(batch,victorySkel);
			a.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch,Integer.toString(score),0,388,405,Align.center,true);
			a.font.setColor(1,1,1,1);
			if(score>record){
				record=score;
			}
			if(justTouched){
				if(playCircle.contains(x,y)){
					// gameOver stays true so the overlay keeps drawing while it fades out.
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

		// One step at a time: a swap slides, matched pieces glow, then the pieces above fall.
		if(swapT>0){
			swapT-=delta;
			if(swapT<=0) endSwap();
		}else if(glowT>0){
			glowT-=delta;
			if(glowT<=0) clearMatched();
		}else if(falling){
			falling=false;
			for(int c=0;c<COLS;c++){
				for(int r=0;r<ROWS;r++){
					fallY[c][r]=Math.max(0,fallY[c][r]-FALL_SPEED*delta);
					if(fallY[c][r]>0) falling=true;
				}
			}
			// Lines made by the fall count again as a chain.
			if(!falling){
				// A chain plays the combo sound. If there is no chain and no move is left, a fresh
				// board is dealt.
				if(findMatches()) startGlow(true);
				else if(findMove()==null) deal();
			}
		}else{
			if(justTouched){
				// Example: a touch at (100,300) gives (84/64, 160/64), so column 1, row 2. A touch
				// outside the grid selects nothing.
				selCol=MathUtils.floor((x-GRID_X)/CELL);
				selRow=MathUtils.floor((y-GRID_Y)/CELL);
				touchX=x;
				touchY=y;
				if(!inGrid(selCol,selRow)) selCol=-1;
			}
			// Lifting the finger before the drag reaches half a cell cancels the selection.
			if(!isTouched){
				selCol=-1;
			}else if(selCol>=0){
				// Half a cell of drag picks the neighbour in the main direction of the drag.
				float dx=x-touchX;
				float dy=y-touchY;
				// The threshold is 32 units. On a tie the drag counts as vertical.
				if(Math.abs(dx)>CELL/2||Math.abs(dy)>CELL/2){
					int c=selCol,r=selRow;
					if(Math.abs(dx)>Math.abs(dy)) c+=dx>0?1:-1;
					else r+=dy>0?1:-1;
					if(inGrid(c,r)){
						swapC0=selCol;
						swapR0=selRow;
						swapC1=c;
						swapR1=r;
						// The data is swapped at once. drawGame slides the pieces from their old
						// places over SWAP_TIME, and endSwap then judges the swap.
						swapCells(swapC0,swapR0,swapC1,swapR1);
						swapT=SWAP_TIME;
					}
					selCol=-1;
				}
			}
		}

		// The timer runs in every phase, animations included. Once gameOver is set, update returns
		// early, so loadGameOver fires once per round.
		if((time_remaining-=delta)<=0) loadGameOver();
	}

	private void endSwap(){
		// The slide back has ended and the grid is as it was before the drag.
		if(swapBack){
			swapBack=false;
			return;
		}
		int kind=grid[swapC0][swapR0];
		if(kind==RAINBOW||grid[swapC1][swapR1]==RAINBOW){
			// The rainbow clears every piece of the kind it is swapped with, and itself.
			if(kind==RAINBOW) kind=grid[swapC1][swapR1];
			for(int c=0;c<COLS;c++){
				for(int r=0;r<ROWS;r++){
					if(grid[c][r]==kind) matched[c][r]=true;
				}
			}
			matched[swapC0][swapR0]=true;
			matched[swapC1][swapR1]=true;
			startGlow(false);
		}else if(findMatches()){
			startGlow(false);
		}else{
			// No line: the pieces slide back.
			swapCells(swapC0,swapR0,swapC1,swapR1);
			swapT=SWAP_TIME;
			swapBack=true;
			return;
		}
		// The swap is over, so drawGame stops treating these cells as sliding.
		swapC0=swapC1=-1;
	}

	private void startGlow(boolean chain){
		glowT=GLOW_TIME;
		if(game.soundOn){
			// A chain plays the combo sound; a swap plays the pop sound.
			if(chain) a.comboS.play();
			else a.bubble_popS.play();
		}
	}

	/** Marks every line of three or more; a line of five leaves a rainbow where it was swapped. */
	private boolean findMatches(){
		boolean found=false;
		for(int c=0;c<COLS;c++){
			for(int r=0;r<ROWS;r++){
				int kind=grid[c][r];
				if(kind==RAINBOW) continue;
				// A run is measured only from its first piece.
				if(c==0||grid[c-1][r]!=kind) found|=markRun(c,r,1,0,kind);
				if(r==0||grid[c][r-1]!=kind) found|=markRun(c,r,0,1,kind);
			}
		}
		return found;
	}

	private boolean markRun(int c,int r,int dc,int dr,int kind){
		// Counting starts one step behind (c, r), so the run includes (c, r) itself.
		int run=count(c-dc,r-dr,dc,dr,kind);
		if(run<3) return false;
		// Example: five of a kind in columns 1 to 5 of a row give run 5, and the rainbow goes to
		// the middle, column 1 + 5/2 = 3. If a swapped cell lies in the run, it takes the rainbow
		// instead.
		int rc=c+run/2*dc,rr=r+run/2*dr;
		for(int i=0;i<run;i++){
			int mc=c+i*dc,mr=r+i*dr;
			matched[mc][mr]=true;
			if((mc==swapC0&&mr==swapR0)||(mc==swapC1&&mr==swapR1)){
				rc=mc;
				rr=mr;
			}
		}
		if(run>=5) rainbow[rc][rr]=true;
		return true;
	}

	/** Counts the pieces of a kind in a row, starting one step from (c, r). */
	private int count(int c,int r,int dc,int dr,int kind){
		int n=0;
		// Counting stops at the edge of the grid or at the first piece of another kind.
		for(c+=dc,r+=dr;inGrid(c,r)&&grid[c][r]==kind;c+=dc,r+=dr) n++;
		return n;
	}

	private void clearMatched(){
		int cleared=0;
		// The pieces above fall into the gaps and new ones drop in from the top.
		for(int c=0;c<COLS;c++){
			// to is the lowest row in this column not yet refilled.
			int to=0;
			for(int r=0;r<ROWS;r++){
				if(matched[c][r]){
					cleared++;
					matched[c][r]=false;
					// A matched cell marked as a rainbow is kept as a RAINBOW piece and moves down
					// like the survivors.
					if(!rainbow[c][r]) continue;
					rainbow[c][r]=false;
					grid[c][r]=RAINBOW;
				}
				grid[c][to]=grid[c][r];
				// Example: if rows 1 and 2 were matched, row 3 moves to row 1 with fallY 128, so
				// it starts two cells up and falls.
				fallY[c][to]=(r-to)*CELL;
				to++;
			}
			int missing=ROWS-to;
			for(int r=to;r<ROWS;r++){
				grid[c][r]=gen.nextInt(KINDS);
				// New pieces start missing cells above their own cell, which is above the grid, so
				// drawGame hides them until they fall in.
				fallY[c][r]=missing*CELL;
			}
		}
		falling=true;
		// Each cleared piece scores one point and one coin.
		score+=cleared;
		game.coins+=cleared;
		game.bars.modifyFun(.005f*cleared);
	}

	/** Fills the grid with no line in it and at least one swap that makes one. */
	private void deal(){
		do{
			for(int c=0;c<COLS;c++){
				for(int r=0;r<ROWS;r++){
					// Only the cells to the left and below are dealt yet.
					do{
						grid[c][r]=gen.nextInt(KINDS);
					}while(count(c,r,-1,0,grid[c][r])>=2||count(c,r,0,-1,grid[c][r])>=2);
					fallY[c][r]=0;
					matched[c][r]=false;
					rainbow[c][r]=false;
				}
			}
		}while(findMove()==null);
		falling=false;
	}

	/** Returns the first swap {c0, r0, c1, r1} that makes a line, or null when there is none. */
	int[] findMove(){
		for(int c=0;c<COLS;c++){
			for(int r=0;r<ROWS;r++){
				for(int d=0;d<2;d++){
					// d = 0 tries the right neighbour and d = 1 the one above, so each
					// neighbouring pair is tried once.
					int c1=c+1-d,r1=r+d;
					if(!inGrid(c1,r1)) continue;
					swapCells(c,r,c1,r1);
					boolean line=makesLine(c,r)||makesLine(c1,r1);
					// Swapping back leaves the grid unchanged whatever the result.
					swapCells(c,r,c1,r1);
					// A rainbow can be swapped with any piece.
					if(line||grid[c][r]==RAINBOW||grid[c1][r1]==RAINBOW) return new int[]{c,r,c1,r1};
				}
			}
		}
		return null;
	}

	private boolean makesLine(int c,int r){
		int kind=grid[c][r];
		// A line forms when at least two pieces of the same kind lie beside the cell along one
		// axis, counting both sides, for example one left and one right.
		return count(c,r,1,0,kind)+count(c,r,-1,0,kind)>=2||count(c,r,0,1,kind)+count(c,r,0,-1,kind)>=2;
	}

	private void swapCells(int c0,int r0,int c1,int r1){
		int kind=grid[c0][r0];
		grid[c0][r0]=grid[c1][r1];
		grid[c1][r1]=kind;
	}

	private boolean inGrid(int c,int r){
		return c>=0&&c<COLS&&r>=0&&r<ROWS;
	}

	public void drawGame(){
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.disableBlending();
		batch.draw(a.matchBk,0,0,a.w(a.matchBk),a.h(a.matchBk));
		batch.enableBlending();
		// While sliding, the two swapped pieces move from each other's cell to their own.
		float slide=swapT>0?swapT/SWAP_TIME:0;
		for(int c=0;c<COLS;c++){
			for(int r=0;r<ROWS;r++){
				int kind=grid[c][r];
				float px=GRID_X+c*CELL;
				float py=GRID_Y+r*CELL+fallY[c][r];
				if(c==swapC0&&r==swapR0||c==swapC1&&r==swapR1){
					// Example: swapping (2,3) with (3,3), with slide at 1, draws the piece now in
					// column 2 64 units to the right, where it came from. It reaches its own cell
					// as swapT runs out.
					px+=(swapC0+swapC1-2*c)*CELL*slide;
					py+=(swapR0+swapR1-2*r)*CELL*slide;
				}
				// Pieces still above the grid are not shown yet.
				if(py>=GRID_Y+ROWS*CELL) continue;
				TextureRegion piece=kind==RAINBOW?a.matchRainbowR:a.matchFruitR[kind];
				if(matched[c][r]){
					// The glow stays while the piece fades out over GLOW_TIME.
					if(kind!=RAINBOW){
						TextureRegion glow=a.matchGlowR[kind];
						batch.draw(glow,px+CELL/2-a.w(glow)/2,py+CELL/2-a.h(glow)/2,a.w(glow),a.h(glow));
					}
					// The piece fades from full to clear as glowT runs down.
					batch.setColor(1,1,1,Math.max(0,glowT/GLOW_TIME));
				}
				batch.draw(piece,px+1,py+1,a.w(piece),a.h(piece));
				batch.setColor(1,1,1,1);
			}
		}

		batch.draw(a.recordR,12,730,a.w(a.recordR),a.h(a.recordR));
		batch.draw(a.matchScoreR,346,730,a.w(a.matchScoreR),a.h(a.matchScoreR));
		batch.draw(a.matchClockR,260,733,a.w(a.matchClockR),a.h(a.matchClockR));
		a.font.getData().setScale(.8f);
		// The time is rounded up, so 59.2 seconds shows as 60.
		a.font.draw(batch,Integer.toString(MathUtils.ceil(time_remaining)),50,776,200,Align.right,true);
		a.font.draw(batch,Integer.toString(record),0,773,147,Align.center,true);
		a.font.draw(batch,Integer.toString(score),305,773,200,Align.center,true);
		// While an overlay is shown the batch is left open, and update ends it itself.
		if(!instructions&&!gameOver) batch.end();
	}

	private void loadGameOver(){
		if(game.soundOn) a.victoryS.play();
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
						a.loadInstructions(-1);
						instructions=false;
					}else if(i==ALPHA_OVER) gameOver=false;
				}
			}else if(targetAlpha[i]>alpha[i]){
				alpha[i]+=delta*ALPHA_SPEED[i];
				if(alpha[i]>=targetAlpha[i]) alpha[i]=targetAlpha[i];
			}
		}
	}
}
