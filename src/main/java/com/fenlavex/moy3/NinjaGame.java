/*
 * Runs a one-touch wall-jumping mini game on a 480×800 virtual screen. update is the per-frame
 * entry point: it maps the touch point, advances fades, draws, and then advances the game while
 * neither the instructions nor the game-over overlay is showing. Obstacles and coins spawn above
 * the screen and scroll down with the walls by a shared per-frame wallSpeed. The player's circle
 * jumps between the two walls. Touching an obstacle ends the run unless a shield pickup is active,
 * in which case the obstacle breaks into debris. The best score is read from and written to
 * preferences.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class NinjaGame {
    
    Random gen;
    boolean clickedTile;
    RenderGame game;
    boolean started;
    public boolean active;
    float delta, x, y;
    SpriteBatch batch;
    AssetLoader assets;
    private boolean jumping;
    private float wallSpeed;
    /**
     * True while the player rests on or is jumping toward the left wall (x = 82); false means the
     * right wall (x = 400).
     */
    private boolean leftSide = true;
    /**
     * frame indexes ninjaMoyR. moyFlip is the horizontal draw scale: 1 faces right from the left
     * wall, and -1 mirrors the sprite on the right wall.
     */
    private int frame, moyFlip = 1;
    /**
     * wall0 and wall1 are the y offsets of two 800-tall wall segments stacked 800 apart, which
     * together tile the scrolling walls.
     */
    private float frameT, wall0, wall1 = 800;
    private boolean frameUp, justTouched, gameOver, instructions;
    /**
     * Index constants into alpha and targetAlpha: one fade channel for the instructions overlay
     * and one for the game-over overlay.
     */
    protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
    /**
     * Fade rates in alpha per second, by channel. The instructions fade out in 1 s and the
     * game-over overlay in 0.5 s.
     */
    protected static final float[] ALPHA_SPEED = {1, 2};
    private float[] alpha = {1,0}, targetAlpha = {1,0};
    
    Circle moy = new Circle(0, 300, 40);
    Array<Coin> coins;
    Circle playCircle, exitCircle;
    Array<Obstacle> obstacles;
    Skeleton victorySkel;
    /**
     * invincibleT is the remaining shield time in seconds. invincibleDeg drives the shield's
     * pulsing scale.
     */
    private float obstacleT, invincibleT, invincibleDeg;
    private int score, record;
    AnimationState victoryState;
    Array<Debris> debris;
    SkeletonRenderer renderer;
    
    NinjaGame(RenderGame game) {
        gen = new Random();
        coins = new Array<Coin>();
        obstacles = new Array<Obstacle>();
        debris = new Array<Debris>();
        playCircle = new Circle(328, 211, 80);
        exitCircle = new Circle(139, 211, 80);
        this.game = game;
        batch = game.batch;
        assets = game.assets;
        renderer = new SkeletonRenderer();
        
        // The saved best score is loaded once here; it is written back only in dispose.
        record = game.prefs.getInteger("ninja_record");
        
        victorySkel = new Skeleton(assets.portVictData);
        victorySkel.setX(240);
        victorySkel.setY(400);
        victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
    }
    
    /**
     * Starts a session on the instructions screen with that overlay fully opaque.
     */
    public void reset() {
        newGame(true, false);

        alpha[ALPHA_INSTR] = 1; 
        targetAlpha[ALPHA_INSTR] = 1;
    }
    
    /**
     * Clears all per-run state. After the game-over screen it is called with gameOver still true,
     * so the overlay keeps drawing while its fade to zero runs.
     */
    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions; this.gameOver = gameOver;
        score = 0;
        wall0 = 0; wall1 = 800;
        moy.x = 82; leftSide = true;
        moyFlip = 1;
        obstacles.clear();
        debris.clear();
        coins.clear();
        obstacleT = 0;
    }
    
    public void dispose() {
        game.prefs.putInteger("ninja_record", record);
        this.active = false;
        
        // Called with false when leaving the mini game, paired with the record save above.
        assets.loadNinjaGame(false);
        
        game.disposeMiniGame();
    }
    
    public void update(float delta) {
        this.delta = delta;
        // Maps screen pixels to the 480×800 virtual space and flips y. For example, a 1080×1920
        // screen with a touch at (540, 0) gives x = 240 and y = 800, the top edge.
        x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();
        
        // Setting game.delay to 0.2 means this check cannot fire again until that delay has
        // dropped below zero.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay < 0) {
            dispose();
            game.delay = 0.2f;
            return;
        }
        
        setAlpha();
        
        batch.begin();
        // drawGame ends the batch itself only during play. During the instructions or game-over
        // overlay the batch stays open, so the overlay can be drawn on top and ended below.
        drawGame();
        if(instructions) {
            batch.setColor(1f, 1f, 1f, this.alpha[ALPHA_INSTR]);
            batch.draw(assets.blackR, 0, 0, 480, 800);
            batch.draw(assets.instructionsR, 34, 152,assets.w(assets.instructionsR),assets.h(assets.instructionsR));
            if(justTouched) {
                // The play button does not clear instructions directly. It starts the fade, and
                // setAlpha clears the flag once alpha reaches zero.
                if(playCircle.contains(x, y)) targetAlpha[ALPHA_INSTR] = 0;
                if(exitCircle.contains(x, y)) {dispose(); assets.loadInstructions(-1);}
            }
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }
        if(gameOver) {
            batch.setColor(1,1,1,this.alpha[ALPHA_OVER]);
            batch.draw(assets.blackR, 0, 0, 480, 800);
            // The victory animation is played at 0.6× speed. The skeleton and score are tinted
            // with the overlay's alpha so they fade out with it.
            victoryState.update(delta * 0.6f); victoryState.apply(victorySkel);
            victorySkel.updateWorldTransform(); victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
            renderer.draw(batch, victorySkel);
            assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
            assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
            assets.font.setColor(1,1,1,1);
            // The record only rises here, on the game-over screen, so a score is counted once the
            // run has ended.
            if(score > record) record = score;
            if(justTouched) {
                if(playCircle.contains(x, y)) {newGame(false, true); targetAlpha[ALPHA_OVER] = 0;}
                if(exitCircle.contains(x, y)) dispose();
            }
         
            
            batch.setColor(1,1,1,1);
            batch.end();
            return;
        }
        
        // Ping-pong animation with one step every 0.13 s. Starting from frame 0 with frameUp
        // false, the sequence is 0, 1, 2, 1, 0, 1, 2…, because overshooting either end resets the
        // frame to 1 and reverses direction.
        frameT -= delta;
        if(frameT < 0) {
            frameT = 0.13f;
            if(frameUp) {
                ++frame;
                if(frame > 2) {frameUp = false; frame = 1;}
            } else {
                --frame;
                if(frame < 0) {frameUp = true; frame = 1;}
            }
        }
        
        // A new obstacle spawns every 0.7 s. The first spawns on the first playing frame, because
        // newGame sets obstacleT to 0.
        obstacleT -= delta;
        if(obstacleT < 0) {
            obstacleT = 0.7f;
            createObstacle();
        }
        
        // Touches are ignored mid-jump. A jump always goes to the opposite wall.
        if(justTouched && !jumping) {
            if(game.soundOn) assets.ninja_jumpS.play(0.5f);
            jumping = true;
            leftSide = !leftSide;
        }
        
        // At 700 px/s, crossing from 82 to 400 (318 px) takes about 0.45 s. Clamping to the wall
        // ends the jump.
        if(jumping) {
            if(!leftSide) {
                moy.x += delta * 700;
                if(moy.x > 400) {moy.x = 400; jumping = false;}
            }
            
            if(leftSide) {
                moy.x -= delta * 700;
                if(moy.x < 82) {moy.x = 82; jumping = false;}
            }
            
            // The sprite mirrors as it crosses the middle (x = 240) in its direction of travel, so
            // it faces away from the wall it lands on.
            if(moy.x < 240 && moyFlip == -1 && leftSide) moyFlip = 1;
            if(moy.x > 240 && moyFlip == 1 && !leftSide) moyFlip = -1;
        }
        
        // The scroll step is in whole pixels per frame. At delta = 1/60 it is round(-8.67) = -9.
        // Obstacles, coins, debris and walls all add this value, so they move together.
        wallSpeed = MathUtils.round(-520 * delta);
        
        // The loop runs backwards so that removeIndex does not shift items that are still to be
        // visited.
        for(int i = obstacles.size - 1; i >= 0; i--) {
            Obstacle obs = obstacles.get(i);
            obs.update(delta);
            // An obstacle is dropped once its whole height is below y = 0.
            if(obs.bounds.y < -obs.texture.getRegionHeight()) {
                obstacles.removeIndex(i);
            }
            if(Intersector.overlaps(moy, obs.bounds)) {
                // With a shield active, a hit breaks the obstacle for +5 coins and score instead
                // of ending the run.
                if(invincibleT <= 0) {
                    loadGameOver();
                } else {
                    obstacles.removeIndex(i);
                    game.coins += 5; score += 5;
                    if(game.soundOn) assets.ninja_breakS.play();
                    createDebris(obs.bounds.x, obs.bounds.y, obs.type);
                }
            }
        }
        
        // The shield timer keeps counting down below zero while unshielded. Only its sign is
        // tested.
        invincibleDeg += 150 * delta;
        invincibleT -= delta;
        
        for(int i = coins.size - 1; i >= 0; i--) {
            Coin coin = coins.get(i);
            coin.update();
            if(coin.bounds.y < -assets.h(assets.coinR[0])) {
                coins.removeIndex(i);
            }
            if(Intersector.overlaps(moy, coin.bounds)) {
                // Type 0 is a plain coin. Type 1 is the shield pickup, which grants 5 s of
                // invincibility.
                if(coin.type == 0) {
                    game.coins += 5; score += 5;
                    game.bars.modifyFun(0.05f);
                    if(game.soundOn) assets.coinS.play();
                } else {
                    if(game.soundOn) assets.ninja_shieldS.play();
                    game.coins += 5; score += 5;
                    game.bars.modifyFun(0.02f);
                    invincibleT = 5;
                }
                coins.removeIndex(i);
            }
        }
        
        for(int i = debris.size - 1; i >= 0; i--) {
            Debris deb = debris.get(i);
            deb.update();
            if(deb.pos.y < -100) debris.removeIndex(i);
        }
        
        wall0 += wallSpeed;
        // A segment that has scrolled fully off the bottom jumps up 1600, above the other segment.
        // For example, -801 becomes 799.
        if(wall0 <= -800) wall0 += 1600;
        wall1 += wallSpeed;
        if(wall1 <= -800) wall1 += 1600;
    }
    
    /**
     * Spawns ten random pieces within the broken obstacle's texture area. Racks use four debris
     * images and cranes use two.
     */
    private void createDebris(float x, float y, int type) {
        if(type == 0){
            for(int i = 0;i < 10;i++) {
                debris.add(new Debris(x + gen.nextFloat()*assets.w(assets.ninjaRackR),y + gen.nextFloat()*assets.h(assets.ninjaRackR),
                        assets.ninjaRackDebrisR[gen.nextInt(4)]));
            }
        } else {
            for(int i = 0;i < 10;i++) {
                debris.add(new Debris(x + gen.nextFloat()*assets.w(assets.ninjaCraneR),y + gen.nextFloat()*assets.h(assets.ninjaCraneR),
                        assets.ninjaCraneDebrisR[gen.nextInt(2)]));
            }
        }
        
    }
    
    private void createObstacle() {
        obstacles.add(new Obstacle());
    }
    
    public void drawGame() {
        // The background covers the whole screen, so it is drawn with blending off.
        batch.disableBlending();
        batch.draw(assets.ninjaBk, 0, 0, 480, 800);
        batch.enableBlending();
        
        for(Coin coin: coins) {
            coin.draw();
        }
        for(Obstacle obs: obstacles) {
            obs.draw();
        }
        
        // Walls are drawn after coins and obstacles so they cover them where they overlap.
        batch.draw(assets.ninjaLeftWallR, -1, 					wall0, assets.w(assets.ninjaLeftWallR), assets.h(assets.ninjaRightWallR));
        batch.draw(assets.ninjaLeftWallR, -1, 					wall1, assets.w(assets.ninjaLeftWallR), assets.h(assets.ninjaLeftWallR));
        batch.draw(assets.ninjaRightWallR, 414, 			wall0, assets.w(assets.ninjaRightWallR), assets.h(assets.ninjaRightWallR));
        batch.draw(assets.ninjaRightWallR, 414, 			wall1, assets.w(assets.ninjaRightWallR), assets.h(assets.ninjaRightWallR));
        for(Debris deb: debris) {
            deb.draw();
        }
        
        // The player is drawn centred on the circle, with its origin at the sprite centre so that
        // moyFlip mirrors it in place.
        batch.draw(assets.ninjaMoyR[frame], moy.x - assets.w(assets.ninjaMoyR[frame])/2, moy.y - assets.h(assets.ninjaMoyR[frame])/2,
                assets.w(assets.ninjaMoyR[frame])/2, assets.h(assets.ninjaMoyR[frame])/2, assets.w(assets.ninjaMoyR[frame]), 
                assets.h(assets.ninjaMoyR[frame]), moyFlip, 1, 0);
        
        if(invincibleT > 0) {
           
            // The shield pulses between scale 0.88 and 1.04. In its last 2 s it fades linearly;
            // for example, 1 s left gives alpha 0.5.
            float scale = MathUtils.sinDeg(invincibleDeg)*.08f + 0.96f;
            if(invincibleT < 2) batch.setColor(1,1,1, invincibleT/2);
            batch.draw(assets.ninjaShieldR, moy.x - assets.w(assets.ninjaShieldR)/2, moy.y -assets.h(assets.ninjaShieldR)/2,
                    assets.w(assets.ninjaShieldR)/2, assets.h(assets.ninjaShieldR)/2, assets.w(assets.ninjaShieldR), 
                    assets.h(assets.ninjaShieldR), scale, scale, 0f);
            
            batch.setColor(1,1,1,1);
        }
        
        batch.draw(assets.recordR, 350, 14, assets.w(assets.recordR), assets.h(assets.recordR));
        batch.draw(assets.jumpScoreR, 8, 14, assets.w(assets.jumpScoreR),assets.h(assets.jumpScoreR));
        
        // The font is shared with the game-over screen, which sets scale 1.3, so scale and colour
        // are reset here every frame.
        assets.font.getData().setScale(0.8f);
        assets.font.setColor(1,1,1,1);
        assets.font.draw(batch, Integer.toString(record), 203, 58, 410, Align.center, true);
        assets.font.draw(batch, Integer.toString(score), 14, 58, 100, Align.center, true);
        
        if(!instructions && !gameOver) batch.end();
    }
    
    /**
     * Triggers the game-over screen at full opacity with a looping "Rain" animation. Resetting
     * slots to setup pose clears any leftover state from the previous run.
     */
    private void loadGameOver() {
        if(game.soundOn) assets.victoryS.play();
        
        gameOver = true;
        victoryState.setAnimation(0, "Rain", true);
        victorySkel.setSlotsToSetupPose();
        alpha[ALPHA_OVER] = 1;
        targetAlpha[ALPHA_OVER] = 1;
    }
    
    /**
     * A pickup that scrolls with the walls. It is a spinning coin, or (7% of the time) a shield
     * pickup with a larger radius.
     */
    private class Coin {

        Circle bounds;
        private float coinT, powerDeg;
        private int coinF, type, flip = 1;

        Coin(float x, float y) {
            bounds = new Circle();
            bounds.set(x, y, 25);
            if(gen.nextFloat() < 0.07f) {
                type = 1;
                bounds.set(x, y, 32);
                // Shield pickups are mirrored on the right half and nudged 10 px toward the
                // centre. For example, spawning at 390 places the circle at 380.
                if(x > 240) {
                    flip = -1;
                    bounds.x -= 10;
                } else {
                    bounds.x += 10;
                }
            }
        }

        public void update() {
            bounds.y += wallSpeed;
            coinT += delta;
            powerDeg += delta * 100f;
            // Advances the 10-frame coin spin (0–9) once more than 0.08 s has passed.
            if (coinT > 0.08f) {
                coinT = 0;
                ++coinF;
                if (coinF > 9) {
                    coinF = 0;
                }
            }
        }

        public void draw() {
            if (type == 0) {
                batch.draw(assets.coinR[coinF], bounds.x - assets.w(assets.coinR[coinF]) / 2,
                        bounds.y - assets.h(assets.coinR[coinF]) / 2,
                        assets.w(assets.coinR[coinF]), assets.h(assets.coinR[coinF]));
            } else {
                batch.draw(assets.ninjaPowerShineR,
                        bounds.x - assets.w(assets.ninjaPowerShineR) / 2,
                        bounds.y - assets.h(assets.ninjaPowerShineR) / 2,
                        assets.w(assets.ninjaPowerShineR) / 2, assets.h(assets.ninjaPowerShineR) / 2,
                        assets.w(assets.ninjaPowerShineR), assets.h(assets.ninjaPowerShineR), 1, 1, powerDeg);
                // Pulses the shield icon between 0.7 and 1.1 scale while its shine rotates at
                // 100°/s.
                float scale = MathUtils.sinDeg(powerDeg) * 0.2f + 0.9f;
                batch.draw(assets.ninjaPowerR, bounds.x - assets.w(assets.ninjaPowerR) / 2,
                        bounds.y - assets.h(assets.ninjaPowerR) / 2,
                        assets.w(assets.ninjaPowerR) / 2, assets.h(assets.ninjaPowerR) / 2,
                        assets.w(assets.ninjaPowerR), assets.h(assets.ninjaPowerR),
                        flip * scale, scale, 0f);
            }
        }
    }

    /**
     * A rack (type 0) or crane (type 1) attached to one wall, entering just above the screen at y
     * = 810.
     */
    private class Obstacle {

        Rectangle bounds;
        private int flip, type;// 0: rack, 1: crane
        TextureRegion texture;

        Obstacle() {
            bounds = new Rectangle();
            type = gen.nextInt(2);
            int side = gen.nextInt(2);// 0:left,1:right
            bounds.y = 810;
            // In 60% of spawns a pickup is also placed at the opposite wall, 70 px higher than the
            // obstacle.
            if(type < 2 && gen.nextFloat() < 0.6f) {
                if(side == 0) coins.add(new Coin(390,880));
                else coins.add(new Coin(90,880));
            }
            // Left-wall obstacles are mirrored at x = 50. Right-wall ones are positioned per type
            // so their texture meets the right wall.
            if(side == 0) { 
                flip = -1;
                bounds.x = 50;
            } else {
                switch(type) {
                case 0:
                    bounds.x = 262;
                    break;
                case 1:
                    bounds.x = 215;
                    break;
                }
                flip = 1;
            }
            switch(type) {
            case 0:
                texture = assets.ninjaRackR;
                break;
            case 1:
                texture = assets.ninjaCraneR;
                break;
            }
            // The collision box is the texture's full pixel size.
            bounds.width = texture.getRegionWidth(); bounds.height = texture.getRegionHeight();
        }
        
        void update(float delta) {
            bounds.y += wallSpeed;
        }
        
        void draw() {
            batch.draw(texture, bounds.x, bounds.y, assets.w(texture)/2, assets.h(texture)/2,
            assets.w(texture), assets.h(texture), 
            flip, 1, 0);
        }
    }

    /**
     * A falling fragment of a broken obstacle. It launches sideways and up, falls under gravity
     * and spins.
     */
    private class Debris {

        Vector2 pos, vel;
        TextureRegion texture;
        private float rotation, rotationVel;
        boolean clockwise;
        float[] color;

        Debris(float x, float y, TextureRegion texture) {
            pos = new Vector2();
            vel = new Vector2();
            this.texture = texture;
            active = true;
            pos.set(x, y);
            // The horizontal speed is 60–230 px/s in a random direction. The upward speed is
            // 120–300 px/s.
            vel.x = gen.nextFloat() * 170 + 60;
            if (gen.nextInt(2) == 0) {
                vel.x *= -1;
            }

            vel.y = gen.nextFloat() * 180 + 120;
            if (gen.nextInt(2) == 0) {
                clockwise = true;
            }
            rotationVel = gen.nextFloat() * 30 + 20;
        }

        public void update() {
            // Gravity is 540 px/s².
            vel.y -= delta * 9 * 60;

            if (clockwise) {
                rotation += delta * rotationVel;
            } else {
                rotation -= delta * rotationVel;
            }
            pos.x += vel.x * delta;
            // wallSpeed is already a per-frame step, so it is added without delta to keep debris
            // moving with the scroll.
            pos.y += vel.y * delta + wallSpeed;
        }

        public void draw() {
            batch.draw(texture, pos.x - assets.w(texture) / 2, pos.y - assets.h(texture) / 2, assets.w(texture) / 2,
                    assets.h(texture) / 2, assets.w(texture), assets.h(texture), 1, 1, rotation);
        }
    }
    
    /**
     * Moves each fade channel toward its target at its ALPHA_SPEED rate and clamps it there.
     */
    public void setAlpha() {
        for (int i = 0; i < ALPHA_SPEED.length; i++) {
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                // Only a fade-down that reaches its target closes an overlay. The instructions
                // channel also calls loadInstructions(-1) and ends the instructions mode.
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
                // Fading up only clamps; it changes no mode.
                alpha[i] += delta * ALPHA_SPEED[i];
                if(alpha[i] >= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
               }
            }
        }
    }
}
