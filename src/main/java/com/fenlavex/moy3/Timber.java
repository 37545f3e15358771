/*
 * Runs a tree-chopping mini game on a 480 by 800 virtual screen, where each tap on the left or
 * right half chops the bottom log of a five-slot tree. After each chop the slots shift down one
 * step, and the slot that falls off the bottom is recycled to the top with a new twig state.
 * update is the per-frame entry point: it fades the instructions and game over overlays through
 * setAlpha and draws the scene with drawGame. It then either handles overlay taps or advances the
 * timer, debris, log slide and chop input. Hitting a twig on the chopper's side, or running out
 * the 20 second timer, calls loadGameOver, and dispose writes the record to preferences before
 * handing control back to game.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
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

public class Timber {
    
    public boolean active;

    /**
     * Side of the last chop; drawGame uses it to pick which mirrored axe sprite to draw.
     */
    boolean chopperRightSide;
    /**
     * Flips on every recycled log, so only every other log gets a twig.
     */
    private boolean nextHasTwig;
    /**
     * Seconds left to show the swung axe; chop sets it to 0.1 and update counts it down.
     */
    float chopT;
    /**
     * Twig per slot: 0 is none, 1 is on the right (drawn at x 300), 2 is on the left (drawn
     * mirrored at x 180). A chop from the side holding the twig ends the game.
     */
    int[] twig;
    /**
     * Drawn height of each slot, which eases down toward treeTargetY.
     */
    float[] treeY;
    /**
     * Resting height of each slot, always one of 182, 312, 442, 572 or 702, so the exact float
     * comparison in chop holds.
     */
    float[] treeTargetY;
    Random gen;
    /**
     * Slot whose target is 182; chop tests its twig against the chop side.
     */
    int currentLog;
    float time_remaining;
    private int score;
    Circle playCircle;
    Circle exitCircle;
    Array<FlyingObject> debris;

    
    RenderGame game;
    SpriteBatch batch;
    AssetLoader a;
    SkeletonRenderer renderer;
    OrthographicCamera cam;
    Skeleton victorySkel;
    AnimationState victoryState;
    private boolean instructions;

    private float delta;
    
    private int record;

    /**
     * Overlay opacity indexed by ALPHA_INSTR and ALPHA_OVER; setAlpha moves each entry toward
     * targetAlpha.
     */
    private float[] alpha;
    private float[] targetAlpha;

    private boolean gameOver;

    /**
     * Fade rates in alpha per second: a full instructions fade takes 1 s, a full game over fade
     * 0.5 s.
     */
    protected static final float[] ALPHA_SPEED = {1, 2};
    protected static final int
        ALPHA_INSTR = 0,
        ALPHA_OVER = 1;
    
    Timber(RenderGame game) {
        treeY = new float[5];
        treeTargetY = new float[5];
        twig = new int[5];
        gen = new Random();
        
        // The instructions start fully shown and the game over screen hidden.
        alpha = new float[]{1, 0};
        targetAlpha = new float[]{1, 0};

        playCircle = new Circle(328, 211, 80);
        exitCircle = new Circle(139, 211, 80);
        
        debris = new Array<>();
        
        this.game = game;
        this.batch = game.batch;
        this.a = game.assets;
        this.renderer = new SkeletonRenderer();
        this.cam = game.cam;
        
        // libGDX Preferences returns 0 for a missing key, so a first run starts with a record of
        // 0.
        record = game.prefs.getInteger("timber_record");
        
        victorySkel = new Skeleton(a.portVictData);
        victorySkel.setX(240);
        victorySkel.setY(400);
        victoryState = new AnimationState(new AnimationStateData(a.portVictData));

    }

    /**
     * Starts a fresh round behind the instructions, fading them in from transparent over one
     * second.
     */
    public void reset() {
        newGame(true, false);
        
        alpha[ALPHA_INSTR] = 0;
        targetAlpha[ALPHA_INSTR] = 1;
    }
    
    /**
     * Lays out the five slots 130 apart from 182 to 702, with a random-side twig only on slots 1
     * and 3. currentLog starts at 1 because slot 1 is the one that reaches 182 after the first
     * chop. Passing gameOver true keeps the game over overlay drawn so it can fade out over the
     * new round.
     */
    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;

        cam.position.set(240, 400, 0);
        
        score = 0;

        for (int i = 0; i < 5; i++) {
            treeY[i] = (i * 130) + 182;
            treeTargetY[i] = treeY[i];
            
            if (i == 1 || i == 3)
                twig[i] = 1 + gen.nextInt(2);
            else
                twig[i] = 0;
        }

        // Slot 4 has no twig, so the first recycled log gets one and the alternation holds.
        nextHasTwig = true;
        
        chopT = 0;
        currentLog = 1;
        time_remaining = 20;
        
        debris.clear();
    }

    public void dispose() {
        game.prefs.putInteger("timber_record", record);
        
        active = false;
        a.loadTimber(false);
        game.disposeMiniGame();
    }

    public void update(float delta) {
        this.delta = delta;
        
        // Maps screen pixels to the 480 by 800 space with y flipped; on a 1080 by 1920 screen, a
        // touch at (540, 0) becomes (240, 800).
        float x = (float) Gdx.input.getX() * 480 / Gdx.graphics.getWidth();
        float y = (float) (Gdx.graphics.getHeight() - Gdx.input.getY())
                * 800 / Gdx.graphics.getHeight();
        boolean justTouched = Gdx.input.justTouched();


        // Leave the mini game if back key pressed
        if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) {
            // After leaving, delay is set to 0.2, and the check above acts only while delay is
            // below zero.
            this.dispose();
            game.delay = 0.2f;
            return;
        }

        if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched)
            System.out.println("x: " + x + " y: " + y);

        // Transition to or from the instructions or game over screens
        setAlpha();
        
        //Fill the screen with a solid color
        Gdx.graphics.getGL20().glClearColor(178f / 255, 224f / 255, 235f / 255, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

        // drawGame ends this batch itself only when no overlay is active; otherwise the overlay
        // branches below keep drawing into it and end it.
        batch.begin();

        

        // Draw game elements
        drawGame();
        
        if (instructions) {
            batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
            
            batch.draw(a.blackR, 0, 0, 480, 800);
            batch.draw(a.instructionsR, 34, 152,
                        a.w(a.instructionsR), a.h(a.instructionsR));

            // Go to level when Play is clicked
            if (justTouched && alpha[ALPHA_INSTR] > 0.9f) {
                // Taps count only above 90% opacity, so taps during a fade are ignored. Play
                // starts the fade out, and setAlpha clears instructions once alpha reaches 0.
                if (playCircle.contains(x, y))
                    targetAlpha[ALPHA_INSTR] = 0;
                
                if (exitCircle.contains(x, y)) {
                    this.dispose();
                    a.loadInstructions(-1);
                }
            }
            
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }

        if (gameOver) {
            batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            
            batch.draw(a.blackR, 0, 0, 480, 800);

            // The victory animation plays at 60% speed.
            victoryState.update(delta * 0.6f);
            victoryState.apply(victorySkel);
            victorySkel.updateWorldTransform();

            // Apply fading in effect
            victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
            // Draw fading images
            renderer.draw(batch, victorySkel);
            
            a.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            a.font.getData().setScale(1.3f);
            a.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
            a.font.setColor(1, 1, 1, 1);

            // Set new record
            if (score > record)
                record = score;

            // If touched, start a new game or exit
            if (justTouched && alpha[ALPHA_OVER] > 0.9f) {
                if (playCircle.contains(x, y)) {
                    // gameOver stays true so this overlay fades out over the fresh round; setAlpha
                    // clears it at alpha 0.
                    newGame(false, true);
                    targetAlpha[ALPHA_OVER] = 0;
                }
                
                if (exitCircle.contains(x, y))
                    this.dispose();
            }

            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }
        
        
        
        // loadGameOver only raises the flag; the rest of this frame still runs, and the overlay
        // branch takes over next frame.
        time_remaining -= delta;
        if (time_remaining <= 0)
            loadGameOver();

        // Walking backward keeps removeIndex from skipping the entry after a removed one.
        for (int i = debris.size - 1; i >= 0; i--) {
            FlyingObject d = debris.get(i);
            d.update(delta);
            if (!d.active)
                debris.removeIndex(i);
        }
        
        // A recycled log placed at 832 with target 702 falls 130 units at 930 per second, about
        // 0.14 s.
        for (int i = 0; i < 5; i++) {
            if (treeY[i] > treeTargetY[i]) { // Descend to target height
                treeY[i] -= delta * 930;

                // Cap values
                if (treeY[i] < treeTargetY[i])
                    treeY[i] = treeTargetY[i];
            }
        }
        
        chopT -= delta;
        
        // Chop if touched
        if (justTouched && y > 120 && y < 700) {
            // Only taps between y 120 and 700 chop, so the HUD strip along the bottom is excluded;
            // the left half chops from the left.
            if (x < 240)
                chop(false);
            else
                chop(true);
            
            if (game.soundOn)
                a.timberS.play(0.8f);
        }
        
    }
    
    /**
     * Add points to the score and coins, and raise the fun bar
     */
    void addScore(int points) {
        score += points;
        game.coins += points;
        
        // Chops pass 2 points, so each one raises fun by 0.1.
        if (points > 100)
            game.bars.modifyFun(0.5f);
        else
            game.bars.modifyFun(0.1f);
    }
    
    /**
     * Tests the twig on the bottom log, shifts every slot down, recycles the one that drops below
     * 182, and then tests again against the new bottom log.
     */
    void chop(boolean rightSide) {
        chopperRightSide = rightSide;
        chopT = 0.1f;
        
        if ((twig[currentLog] == 1 && rightSide) ||
            (twig[currentLog] == 2 && !rightSide)) {
                loadGameOver();
                return;
        }
            
        // Move all trees along
        for (int i = 0; i < 5; i++) {
            // For example, a slot at 312 moves to 182 and becomes currentLog, while the one at 182
            // drops to 52.
            treeTargetY[i] -= 130;

            // Move current cutting position to next branch
            if (treeTargetY[i] == 182) {
                currentLog = i;
            }
            
            // The dropped slot restarts above the screen at 832 and slides down to the top
            // position 702.
            if (treeTargetY[i] < 182) {
                treeY[i] = 832;
                treeTargetY[i] = 702;
                if (nextHasTwig)
                    twig[i] = 1 + gen.nextInt(2);
                else
                    twig[i] = 0;

                nextHasTwig = !nextHasTwig;
            }
        }
        
        // The newly exposed log can also carry a twig on the chop side, which ends the game too.
        if ((twig[currentLog] == 1 && rightSide) ||
            (twig[currentLog] == 2 && !rightSide)) {
                loadGameOver();
                return;
        }
        
        addScore(2);
        createDebris();
    }

    private void createDebris() {
        for (int i = 0; i < 3; i++) {
            debris.add(new FlyingObject(game, 240, 280, -2, 1));
        }
    }
    
    public void drawGame() {
        
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        
        // The background is opaque, so it is drawn with blending off.
        batch.disableBlending();
        
        // Light background
        batch.draw(a.timberBk, 0, 0, a.w(a.timberBk), a.h(a.timberBk));
        batch.enableBlending();
        
        for (int i = 0; i < 5; i++) {
            if (twig[i] == 1)
                batch.draw(a.timberTwigR, 300, treeY[i] + 20, a.w(a.timberTwigR), a.h(a.timberTwigR));
            else if (twig[i] == 2)
                batch.draw(a.timberTwigR, 180, treeY[i] + 20, -a.w(a.timberTwigR), a.h(a.timberTwigR));

            batch.draw(a.timberTreeR, 159, treeY[i], a.w(a.timberTreeR), a.h(a.timberTreeR));
        }
        
        // A negative width mirrors the sprite leftward from x, so the right-side axes are anchored
        // at their right edges, 370 and 463.
        if (chopT > 0) {
            if (chopperRightSide)
                batch.draw(a.timberAxeSwungR, 370, 174, -a.w(a.timberAxeSwungR), a.h(a.timberAxeSwungR));
            else
                batch.draw(a.timberAxeSwungR, 115, 174, a.w(a.timberAxeSwungR), a.h(a.timberAxeSwungR));
        } else {
            if (chopperRightSide)
                batch.draw(a.timberAxeR, 463, 230, -a.w(a.timberAxeR), a.h(a.timberAxeR));
            else
                batch.draw(a.timberAxeR, 15, 230, a.w(a.timberAxeR), a.h(a.timberAxeR));
        }

        for (FlyingObject d : debris) {
            d.draw();
        }
        
        batch.end();
        
        // The HUD uses a fixed 480 by 800 projection, independent of where the camera is.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        batch.begin();
        
        batch.draw(a.recordR, 12, 3, a.w(a.recordR), a.h(a.recordR));
        
        batch.draw(a.jumpScoreR, 346, 3, a.w(a.jumpScoreR), a.h(a.jumpScoreR));


        a.font.getData().setScale(0.8f);
        a.font.draw(batch, Integer.toString(record), 0, 48, 147, Align.center, true);
        a.font.draw(batch, Integer.toString(score), 305, 48, 200, Align.center, true);
        
        // ceil shows 0.2 s remaining as 1.
        a.font.draw(batch, Integer.toString(MathUtils.ceil(time_remaining)), 30, 51, 200, Align.right, true);
        
        batch.draw(a.matchClockR, 240, 8, a.w(a.matchClockR) * 0.9f, a.h(a.matchClockR) * 0.9f);
        
        // Leaves the batch open when an overlay still has to draw on top.
        if (!instructions && !gameOver)
            batch.end();
    }

    /**
     * Starts the looping "Rain" animation and fades the game over screen in from transparent.
     */
    private void loadGameOver() {
        if (game.soundOn) {
            a.victoryS.play();
        }
        
        gameOver = true;
        victoryState.setAnimation(0, "Rain", true);
        // Resets slot colors and attachments so the animation starts from its setup look.
        victorySkel.setSlotsToSetupPose();

        alpha[ALPHA_OVER] = 0;
        targetAlpha[ALPHA_OVER] = 1;
    }

    /**
     * Moves each alpha toward its target by delta times its speed, clamping at the target.
     * Reaching 0 on a fade out also hides the matching overlay.
     */
    public void setAlpha() {
        for (int i = 0; i < ALPHA_SPEED.length; i++) {
            if (targetAlpha[i] < alpha [i]) {
                // Fade out
                alpha[i] -= delta * ALPHA_SPEED[i];
                if (alpha[i] <= targetAlpha[i]) {
                    // Finished fading out
                    alpha[i] = targetAlpha[i];
                    
                    // Finishing the instructions fade unloads their assets and starts play.
                    if (i == ALPHA_INSTR) {
                        // Unload the instructions and start playing
                        a.loadInstructions(-1);
                        instructions = false;
                        
                    } else if (i == ALPHA_OVER) {
                        gameOver = false;
                    }
                }
            } else if (targetAlpha[i] > alpha[i]) {
                // Fade in
                alpha[i] += delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i])
                    alpha[i] = targetAlpha[i];
            }
        }
    }
}
