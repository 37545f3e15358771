/*
 * Runs a timed symbol-matching mini-game on a 4-by-5 grid of 20 shuffled symbols, where the player
 * taps the cell holding the highlighted target symbol before 20 seconds run out. The owner calls
 * update once per frame: it reads touch input in a 480x800 space, draws the board through
 * drawGame, and then handles one of three modes held by the instructions and gameOver flags. The
 * overlays for those modes fade through the alpha arrays, and setAlpha clears each flag once its
 * fade-out ends. The best score is kept in prefs under perfection_record.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class PerfectionGame {
    RenderGame g;
    SpriteBatch batch;
    AssetLoader assets;
    SkeletonRenderer renderer;
    public boolean active;
    private float time_remaining;
    Random gen = new Random();
    private int symbolsCompleted, score, record, symbolToFit;
    private float x, y, delta;
    private boolean instructions, gameOver, justTouched;
    /**
     * Indexed by board position, not by symbol id; true once that cell has been matched.
     */
    private boolean[] cellCompleted;

    protected static final float[]
            YELLOW = new float[] {255, 221, 85},
            BLUE = new float[] {46, 95, 168};

    /**
     * Fade rates per second, indexed by ALPHA_INSTR and ALPHA_OVER, so the instructions fade from
     * 1 to 0 in 1 second and the game-over screen in 0.5 seconds.
     */
    protected static final float[] ALPHA_SPEED = {1, 2};
    protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
    private float[] alpha = {1, 0}, targetAlpha = {1, 0};

    Skeleton victorySkel;
    AnimationState victoryState;


    /**
     * Maps board position to symbol id; it starts as 0..19 and is only reshuffled, so indexOf
     * finds exactly one position per symbol.
     */
    Array<Integer> symbolArray = new Array<Integer>();
    Circle playCircle = new Circle(120 + 208, 211, 80);
    Circle exitCircle = new Circle(120 + 19, 211, 80);

    PerfectionGame(RenderGame g) {
        this.g = g;
        batch = g.batch;
        assets = g.assets;

        renderer = new SkeletonRenderer();
        cellCompleted = new boolean[20];
        record = g.prefs.getInteger("perfection_record");
        victorySkel = new Skeleton(assets.portVictData);
        victorySkel.setX(240);
        victorySkel.setY(400);
        victoryState = new AnimationState(new AnimationStateData(assets.portVictData));

        for(int i = 0; i < 20; i++){
            symbolArray.add(i);
        }
    }

    public void reset() {
        newGame(true, false);
        alpha[ALPHA_INSTR] = 1;
        targetAlpha[ALPHA_INSTR] = 1;
    }

    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;

        score = 0;
        time_remaining = 20;
        resetBoard();
    }

    private void resetBoard() {

        symbolArray.shuffle();
        symbolsCompleted = 0;
        for(int i = 0; i < 20; i++)
            cellCompleted[i] = false;

        newSymbolToFit();
    }

    public void dispose() {
        g.prefs.putInteger("perfection_record", record);
        active = false;
        assets.loadPerfectionGame(false);
        g.disposeMiniGame();
    }

    private void newSymbolToFit() {
        if(symbolsCompleted >= 20) return;
        // Picks a random board position and takes its symbol, retrying until that symbol's cell is
        // unmatched; the return above keeps this from looping forever on a full board.
        symbolToFit = symbolArray.get(gen.nextInt(20));

        while(cellCompleted[symbolArray.indexOf(symbolToFit, true)])
            symbolToFit = symbolArray.get(gen.nextInt(20));

    }

    public void update(float delta) {
        this.delta = delta;
        // Example of the 480x800 mapping with y counted from the bottom: on a 960x1600 screen, a
        // touch at (480, 400) gives x = 240 and y = 600.
        x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();

        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && g.delay < 0) {
            dispose();
            g.delay = 0.2f;
            return;
        }

        if(Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) System.out.println("x: " + x + " y: " + y);
        setAlpha();

        batch.begin();
        // The board is drawn first so the overlays blend over it; in overlay modes drawGame leaves
        // the batch open for this method to end.
        drawGame();
        // The countdown below is skipped while either overlay is showing, so the timer does not
        // run.
        if (instructions) {
            batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
            batch.draw(assets.blackR, 0, 0, 480, 800);
            batch.draw(assets.instructionsR, 120 - 86, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

            if(justTouched) {
                if(playCircle.contains(x, y)) {
                    // Only the fade starts here; setAlpha ends instructions mode about 1 second
                    // later, when the alpha reaches 0.
                    targetAlpha[ALPHA_INSTR] = 0;
                }
                if(exitCircle.contains(x, y)) {
                    dispose();
                    assets.loadInstructions(-1);
                }
            }
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }
        else if (gameOver) {
            batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            batch.draw(assets.blackR, 0, 0, 480, 800);
            victoryState.update(delta * 0.6f);
            victoryState.apply(victorySkel);
            victorySkel.updateWorldTransform();
            victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
            renderer.draw(batch, victorySkel);
            assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
            assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
            assets.font.setColor(1, 1, 1, 1);

            if(score > record) record = score;

            if(justTouched) {
                if(playCircle.contains(x, y)) {
                    // gameOver stays true so the overlay keeps drawing while it fades over the
                    // fresh board; setAlpha clears it at alpha 0.
                    newGame(false, true);
                    targetAlpha[ALPHA_OVER] = 0;
                }
                if(exitCircle.contains(x, y)) {
                    dispose();
                }
            }
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }

        // Touches at y <= 200 land in the bottom strip with the target symbol and counters, not on
        // the grid.
        if(justTouched && y > 200) {

            // Grid cell from the touch position, rows counted from the top
            int selectedCell = MathUtils.floor(x / 120) + (4 * MathUtils.floor(Gdx.input.getY() * 800f / Gdx.graphics.getHeight() / 120));

            // Example: x = 250 and a touch 300 units from the top give column 2 and row 2, so cell
            // 2 + 4*2 = 10.
            if(symbolToFit == symbolArray.get(selectedCell) && !cellCompleted[selectedCell]) {
                if(g.soundOn) assets.symbol_rightS.play();
                symbolsCompleted++;
                cellCompleted[selectedCell] = true;
                newSymbolToFit();
                // A match is worth 10 points and 10 coins, and a full board adds 50 more, so one
                // round scores at most 250.
                score += 10;
                g.coins += 10;
                g.bars.modifyFun(0.05f);
            }

        }

        if(symbolsCompleted >= 20) {
            g.coins += 50;
            score += 50;
            g.bars.modifyFun(0.1f);
            loadGameOver();
        }

        if((time_remaining -= delta) <= 0) loadGameOver();

    }

    public void drawGame() {
        batch.disableBlending();
        batch.draw(assets.perfectionBk, 0, 0, assets.w(assets.perfectionBk), assets.h(assets.perfectionBk));
        batch.enableBlending();
        // YELLOW and BLUE hold 0-255 channels that are divided by 255 for the batch tint; the
        // target symbol is centred at (240, 127).
        batch.setColor(YELLOW[0] / 255f, YELLOW[1] / 255f, YELLOW[2] / 255f, 1);
        batch.draw(assets.perfectionSymbolR[symbolToFit], 240f - (assets.w(assets.perfectionSymbolR[symbolToFit]) / 2f), 127f - (assets.h(assets.perfectionSymbolR[symbolToFit]) / 2f), assets.w(assets.perfectionSymbolR[symbolToFit]), assets.h(assets.perfectionSymbolR[symbolToFit]));
        batch.setColor(1, 1, 1, 1);

        int counter = 0;
        // Rows run top to bottom and columns left to right, so counter = 4*j + i matches the cell
        // index used for touches. Each 110-unit symbol sits in a 120-unit slot.
        for(int j = 0; j < 5; j++) {
            for(int i = 0; i < 4; i++) {
                if(cellCompleted[counter]) {
                    batch.setColor(YELLOW[0] / 255f, YELLOW[1] / 255f, YELLOW[2] / 255f, 1);
                }
                else {
                    batch.setColor(BLUE[0] / 255f, BLUE[1] / 255f, BLUE[2] / 255f, 1);
                }
                batch.draw(assets.perfectionSymbolR[symbolArray.get(counter)], 5 + (120 * i), 800 - 114 - (120 * j), 110, 110);
                batch.setColor(1, 1, 1, 1);
                counter++;
            }
        }

        batch.draw(assets.recordR, 12, 10, assets.w(assets.recordR), assets.h(assets.recordR));
        batch.draw(assets.jumpScoreR, 346, 10, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
        batch.draw(assets.matchClockR, 260, 8, assets.w(assets.matchClockR) * 0.9f, assets.h(assets.matchClockR) * 0.9f);

        assets.font.getData().setScale(0.8f);
        assets.font.draw(batch, Integer.toString(MathUtils.ceil(time_remaining)), 50, 51, 200, Align.right, true);
        assets.font.draw(batch, Integer.toString(record), 0, 53, 147, Align.center, true);
        assets.font.draw(batch, Integer.toString(score), 305, 53, 200, Align.center, true);

        if(instructions || gameOver) return;
        else batch.end();
    }

    private void loadGameOver() {
        if(g.soundOn) assets.victoryS.play();
        gameOver = true;
        // Starts the looping Rain animation and shows the overlay at full opacity at once, with no
        // fade-in.
        victoryState.setAnimation(0, "Rain", true);
        victorySkel.setSlotsToSetupPose();
        alpha[ALPHA_OVER] = 1;
        targetAlpha[ALPHA_OVER] = 1;
    }

    public void setAlpha() {
        // Moves each alpha toward its target by ALPHA_SPEED * delta and clamps it there, so update
        // must set delta first. Only reaching a lower target ends a mode.
        for(int i = 0; i < ALPHA_SPEED.length; i++) {
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                if (alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];

                    if(i == ALPHA_INSTR) {
                        assets.loadInstructions(-1);
                        instructions = false;
                    }
                    else if(i == ALPHA_OVER) {
                        gameOver = false;
                    }
                }
            } else if (targetAlpha[i] > alpha[i]) {
                alpha[i] += delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
            }
        }
    }
}
