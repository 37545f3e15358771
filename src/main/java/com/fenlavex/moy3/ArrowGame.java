/*
 * Runs a bow-and-arrow minigame on an 800x480 virtual screen. Each update call reads input,
 * advances the fades and draws the scene, then shows the instructions overlay, the game-over
 * overlay or one step of play. During play, a held touch aims the bow and releasing it fires with
 * the current oscillating power. The arrow flies under gravity toward a target that swings up and
 * down; a hit scores, a miss costs one of three lives, and losing the last life opens the
 * game-over screen. update begins the batch, and either drawGame or the overlay branch ends it, so
 * that order must hold.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class ArrowGame {

    protected static final float GRAVITY = -14;
    protected static final float ASCEND = 18;

    protected static final int SHOT_PLAYER = 0, SHOT_ENEMY = 1;

    /**
     * Indices into alpha, targetAlpha and ALPHA_SPEED. The speeds are alpha units per second, so
     * the instructions fade from 1 to 0 takes one second and the game-over fade takes half a
     * second.
     */
    protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
    protected static final float[] ALPHA_SPEED = new float[] {1, 2};

    public boolean active;

    Random gen = new Random();

    private float bowAngle, arrowAngle, powerDeg, power;
    private boolean preparingToFire, firedArrow, instructions, gameOver;
    private int lives, record, score;
    Vector2 arrow = new Vector2();
    Vector2 speed = new Vector2();
    Vector2 prevArrow = new Vector2();
    Rectangle playerRect = new Rectangle();
    private float[] alpha = new float[] {1, 0};
    private float[] targetAlpha = new float[] {1, 0};

    /**
     * Button hit areas in virtual coordinates, tested against the scaled touch point only while an
     * overlay is shown.
     */
    Circle playCircle = new Circle(503, 75, 80);
    Circle exitCircle = new Circle(296, 75, 80);

    Circle arrowHeadCirc = new Circle(0, 0, 0);
    /**
     * Hit box of the target; x stays fixed, while y is rewritten on each play frame.
     */
    Rectangle targetRect = new Rectangle(728, 190.5f, 25, 99);

    RenderGame g;
    SpriteBatch b;
    AssetLoader a;
    SkeletonRenderer r;
    
    /**
     * hitTargetT and hitGroundT are countdowns in seconds that freeze the arrow after a hit or a
     * landing; zero or below means no pause is running.
     */
    private float hitTargetT, hitGroundT, targetDeg, delta;
    Skeleton victorySkel;
    AnimationState victoryState;
    
    ArrowGame(RenderGame g) {
        this.g = g;
        b = g.batch;
        a = g.assets;
        r = new SkeletonRenderer();
        // The best score persists in preferences and is written back in dispose.
        record = g.prefs.getInteger("arrow_record");
        
        victorySkel = new Skeleton(a.landVictData);
        victorySkel.setX(400);
        victorySkel.setY(240);
        
        victoryState = new AnimationState(new AnimationStateData(a.landVictData));
    }

    public void reset() {
        newGame(true, false);
        alpha[ALPHA_INSTR] = 1;
        targetAlpha[ALPHA_INSTR] = 1;
    }
    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;
        resetArrow();
        score = 0;
        lives = 3;
    }

    public void dispose() {
        g.prefs.putInteger("arrow_record", record);
        active = false;
        a.loadArrowGame(false);
        g.disposeMiniGame();
    }

    public void update(float dt) {
        this.delta = dt;
        // Touch coordinates are scaled to the virtual screen and y is flipped to a bottom-up
        // origin, so a touch at the top edge gives y = 480.
        float x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
        float y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
        boolean justTouched = Gdx.input.justTouched();
        boolean isTouched = Gdx.input.isTouched();

        if (Gdx.input.isKeyPressed(Keys.BACK) && g.delay < 0) {
            dispose();
            return;
        }
        if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) System.out.println("x: " + x + " y: " + y);

        // setAlpha uses delta, so it must run after delta is stored above.
        setAlpha();
        Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
        b.begin();
        drawGame();

        if (instructions) {
            b.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
            b.draw(a.blackR, 0, 0, 800, 480);
            b.draw(a.instructionsR, 235, -65, a.w(a.instructionsR), a.h(a.instructionsR));
            
            // The 0.9 threshold ignores taps while the overlay is still fading.
            if (justTouched && alpha[ALPHA_INSTR] > 0.9f) {
                if (playCircle.contains(x, y)) targetAlpha[ALPHA_INSTR] = 0;
                if (exitCircle.contains(x, y)) { dispose(); a.loadInstructions(-1); }
            }

            b.setColor(1, 1, 1, 1);
            b.end();
            return;
        } else if (gameOver) {
            b.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            b.draw(a.blackR, 0, 0, 800, 480);
            victoryState.update(dt * 0.6f);
            victoryState.apply(victorySkel);
            victorySkel.updateWorldTransform();
            victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
            r.draw(b, victorySkel);
            a.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            a.font.getData().setScale(1.3f);
            a.font.draw(b, Integer.toString(score), 0, 231, 747, Align.center, true);
            a.font.setColor(1, 1, 1, 1);
            if (score > record) record = score;
            
            if (justTouched && alpha[ALPHA_OVER] > 0.9f) {
                // gameOver stays true so the overlay keeps drawing while it fades; setAlpha clears
                // gameOver when alpha reaches zero.
                if (playCircle.contains(x, y)) { newGame(false, true); targetAlpha[ALPHA_OVER] = 0; }
                if (exitCircle.contains(x, y)) { dispose(); }
            }

            b.setColor(1, 1, 1, 1);
            b.end();
            return;
        }

        // A touch starts aiming only while no arrow is in flight; the release on a later frame
        // fires.
        if (justTouched && !firedArrow) preparingToFire = true;
        if (!isTouched && preparingToFire) {
            preparingToFire = false;
            fireArrow();
        }
        if (isTouched && preparingToFire) {
            // Angle from the bow centre at (180, 170) to the touch. For touches left of the bow,
            // 180 degrees is added, so dragging behind the bow aims it forward, like pulling a
            // string.
            bowAngle = MathUtils.atan2(y - 170, x - 180) * MathUtils.radiansToDegrees;
            if (x < 180) bowAngle += 180;
        }

        if (!firedArrow) {
            // The power phase advances 150 degrees per second, so the meter cycles every 2.4
            // seconds until the arrow is fired.
            powerDeg += 150 * dt;
            arrowAngle = bowAngle;
        }
        // Power and target motion freeze during the pause after a hit.
        if (hitTargetT <= 0) {
            power = MathUtils.sinDeg(powerDeg)*0.5f + 0.5f;
            targetDeg += 40 * dt;
            // The target swings 130 px around y = 183.5, so its bottom edge moves between 53.5
            // and 313.5.
            targetRect.y = MathUtils.sinDeg(targetDeg)*130 + (206-22.5f);
        }

        // Each countdown is decremented only while positive, so its action runs once, on the frame
        // it crosses zero.
        if (hitTargetT > 0 && (hitTargetT -= dt) <= 0) resetArrow();
        if (hitGroundT > 0 && (hitGroundT -= dt) <= 0) {
            resetArrow();
            if (--lives <= 0) loadGameOver();
        }

        if (firedArrow && hitTargetT <= 0 && hitGroundT <= 0) {
            arrow.x += speed.x * dt;
            arrow.y += speed.y * dt;
            // Euler step with a downward acceleration of 300 px per second squared.
            speed.y -= 300 * dt;
            // prevArrow is zero right after resetArrow, so the first flight frame keeps the bow
            // angle; later frames point the arrow along its direction of travel.
            if (prevArrow.x != 0 && prevArrow.y != 0) {
                arrowAngle = MathUtils.atan2(arrow.y - prevArrow.y, arrow.x - prevArrow.x) * MathUtils.radiansToDegrees;
            }
            prevArrow.x = arrow.x;
            prevArrow.y = arrow.y;

            // The collision circle has radius 10 and sits 38 px ahead of the arrow centre along
            // its angle, roughly at the tip.
            arrowHeadCirc.set(arrow.x + MathUtils.cosDeg(arrowAngle)*38,
                                            arrow.y + MathUtils.sinDeg(arrowAngle)*38, 10);
            if (Intersector.overlaps(arrowHeadCirc, targetRect)) {
                if (g.soundOn) a.arrow_hitS.play();
                hitTargetT = 1;
                // closer to the target's centre gives more points
                int add = 30 - Math.abs(MathUtils.round(arrowHeadCirc.y - (targetRect.y + targetRect.height/2)))/2;
                score += add;
                g.coins += add;
                g.bars.modifyFun(0.05f);
            }
            else if (arrowHeadCirc.y < 34) hitGroundT = 0.5f;

            // Leaving past the right or bottom edge costs a life at once, with no ground pause.
            if (arrow.x > 850 || arrow.y < -50) {
                resetArrow();
                if (--lives <= 0) loadGameOver();
            }
        }
    }

    private void resetArrow() {
        // Zeroing prevArrow makes the next flight skip the direction update on its first frame.
        prevArrow.x = 0;
        prevArrow.y = 0;
        firedArrow = false;
        arrow.set(180, 170);
    }

    private void fireArrow() {
        if (g.soundOn) a.bow_shootS.play();
        firedArrow = true;
        speed.x = MathUtils.cosDeg(bowAngle)*600*(power/2+0.5f);
        // The factor maps power 0..1 to a launch speed of 300..600 px per second; for example,
        // power 0.5 gives 450.
        speed.y = MathUtils.sinDeg(bowAngle)*600*(power/2+0.5f);
    }

    public void drawGame() {
        // The background covers the whole screen, so it is drawn without blending.
        b.disableBlending();
        b.draw(a.arrowBk, 0, 0, 800, 480);
        b.enableBlending();

        b.draw(a.arrowGoalR, targetRect.x-28, targetRect.y-7, a.w(a.arrowGoalR), a.h(a.arrowGoalR));
        // Bow and arrow rotate about their own centres; the bow sits at (180, 170), which is also
        // the arrow's start point.
        b.draw(a.arrowBowR, 180-a.w(a.arrowBowR)/2, 170-a.h(a.arrowBowR)/2,
                a.w(a.arrowBowR)/2, a.h(a.arrowBowR)/2, a.w(a.arrowBowR), a.h(a.arrowBowR), 1, 1, bowAngle);
        b.draw(a.arrowArrowR, arrow.x-a.w(a.arrowArrowR)/2, arrow.y-a.h(a.arrowArrowR)/2,
                a.w(a.arrowArrowR)/2, a.h(a.arrowArrowR)/2, a.w(a.arrowArrowR), a.h(a.arrowArrowR), 1, 1, arrowAngle);

        b.draw(a.arrowMeterBkR, 110, 45, a.w(a.arrowMeterBkR)*0.8f, a.h(a.arrowMeterBkR)*0.8f);
        // The meter fill width scales with power, so it is empty at power 0.
        b.draw(a.arrowMeterR, 123.5f, 54, a.w(a.arrowMeterR)*this.power*0.8f, a.h(a.arrowMeterR)*0.8f);

        for (int i = 0; i < lives; i++)
            b.draw(a.heartR, i*45+(180-a.w(a.heartR)*0.35f), 426, a.w(a.heartR)*0.4f, a.h(a.heartR)*0.4f);
        b.draw(a.recordR, 7, 418, a.w(a.recordR), a.h(a.recordR));
        b.draw(a.jumpScoreR, 286, 418, a.w(a.jumpScoreR), a.h(a.jumpScoreR));
        a.font.getData().setScale(0.8f);
        a.font.draw(b, Integer.toString(record), -5, 463, 147, Align.center, true);
        a.font.draw(b, Integer.toString(score), 245, 463, 200, Align.center, true);
        b.setColor(1, 1, 1, 1);
        a.font.setColor(1, 1, 1, 1);

        // In overlay states the batch stays open, so update can draw the overlay on top and end
        // the batch itself.
        if (!instructions && !gameOver) b.end();
    }

    private void loadGameOver() {
        if (g.soundOn) a.victoryS.play();
        gameOver = true;
        // The victory animation loops, and the overlay appears at full alpha without fading in.
        victoryState.setAnimation(0, "Rain", true);
        victorySkel.setSlotsToSetupPose();
        alpha[ALPHA_OVER] = 1;
        targetAlpha[ALPHA_OVER] = 1;
    }

    public void setAlpha() {
        for (int i = 0; i < ALPHA_SPEED.length; ++i) {
            // Each alpha moves toward its target at its own speed and snaps to it. Reaching a
            // lower target also ends that overlay; reaching a higher target has no side effect.
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                if (alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    if (i == ALPHA_INSTR) {
                        a.loadInstructions(-1);
                        instructions = false;
                    }
                    else if (i == ALPHA_OVER) gameOver = false;
                }
            } else if (targetAlpha[i] > alpha[i]) {
                alpha[i] += delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                }
            }
        }
    }
}
