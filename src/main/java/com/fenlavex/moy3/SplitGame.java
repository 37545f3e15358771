/*
 * A bubble-splitting minigame: a cart moves along the bottom of an 800x480 virtual screen and
 * fires bullets straight up, and each bubble hit splits into two half-size bubbles until they get
 * too small. update is the per-frame entry point: it advances the overlay fades through setAlpha
 * and draws the field through drawGame. Then it either runs the instructions or game-over overlay
 * and returns, or moves the cart, fires, resolves bullet and bubble collisions and checks for a
 * win. Touch callbacks installed by handleMultiTouch store which finger holds each control zone in
 * fields that update reads. reset must run first so the input processor is installed and the
 * instructions screen is showing.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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

public class SplitGame {

    //cart speed
    float wheelSpeed = 500;
    /**
     * Units per second along x; wheelSpeed is applied as degrees per second to wheelRot, which
     * drawGame uses as the wheel rotation.
     */
    float cartSpeed = 200;

    //randomization
    Random gen = new Random();

    //miniGame active
    public boolean active;

    //game objects
    Array<Bubble> bubbles = new Array<Bubble>();
    Array<Bullet> bullets = new Array<Bullet>();
    Vector2 arrow = new Vector2();
    Vector2 speed = new Vector2();
    Vector2 prevArrow = new Vector2();

    //rect
    Rectangle playerRect = new Rectangle();

    //fading
    private float[] alpha = {1, 0};
    /**
     * Indexed by ALPHA_INSTR and ALPHA_OVER; setAlpha moves each alpha toward its target at
     * ALPHA_SPEED per second, so the game-over overlay fades from 1 to 0 in 0.5 s and the
     * instructions in 1 s.
     */
    private float[] targetAlpha = {1, 0};
    protected static final float[] ALPHA_SPEED = {1, 2};
    protected static final int ALPHA_INSTR = 0;
    protected static final int ALPHA_OVER = 1;

    //circles
    Circle playCircle = new Circle(503, 75, 80);
    /**
     * Tap targets in virtual coordinates, shared by the instructions and game-over overlays.
     */
    Circle exitCircle = new Circle(296, 75, 80);

    //bool
    private boolean instructions;
    private boolean gameOver;

    //integers
    private int record;
    private int score;
    private int lives;

    //cart
    private float cartX;
    private float wheelRot;
    private boolean firedArrow;
    private float arrowAngle;
    private float power;
    private float targetDeg;
    private float powerDeg;
    private float shootCD;

    //delta
    private float delta;

    //pointers
    private int leftPointer;
    /**
     * Each holds the pointer index of the finger currently in that zone, or -1 when none; update
     * moves or fires while the value is above -1.
     */
    private int rightPointer;
    private int shootPointer;

    private boolean preparingToFire;

    protected static final int SHOT_PLAYER = 0;
    protected static final int SHOT_ENEMY = 1;

    //touch rectangles
    Rectangle leftRect = new Rectangle(0, 0, 144, 100);
    /**
     * Control zones in virtual coordinates with the origin at the bottom left, all within the
     * lowest 100 units: left covers x 0 to 144, right covers 144 to 288, and shoot covers 600 to
     * 800.
     */
    Rectangle rightRect = new Rectangle(144, 0, 144, 100);
    Rectangle shootRect = new Rectangle(600, 0, 200, 100);

    //cart bounds
    Rectangle cartRect = new Rectangle(0, 63, 86, 66);

    //time
    private float hitGroundT;

    private float hitTargetT;

    //particles
    Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();

    //main game reference
    RenderGame game;

    //batch
    SpriteBatch batch;

    //assets
    AssetLoader assets;

    //victory skel
    SkeletonRenderer renderer;
    Skeleton victorySkel;
    AnimationState victoryState;

    //particle pool
    ParticleEffectPool effectPool;

    protected static final float GRAVITY = -14;
    protected static final float ASCEND = 18;


    /**
     * Reads the saved best score, builds the victory skeleton centred at (400, 240), and loads the
     * shot particle effect once as the template the pool copies.
     */
    SplitGame(RenderGame game){
        this.game = game;
        batch = game.batch;
        assets = game.assets;

        renderer = new SkeletonRenderer();

        record = game.prefs.getInteger("split_record");

        //victory
        victorySkel = new Skeleton(assets.landVictData);
        victorySkel.setX(400);
        victorySkel.setY(240);
        victoryState = new AnimationState(new AnimationStateData(assets.landVictData));

        //particles
        ParticleEffect pe = new ParticleEffect();
        // The effect file is read from data/splitShot, and its images are looked up in the data
        // directory.
        pe.load(Gdx.files.internal("data/splitShot"), Gdx.files.internal("data"));
        // The pool's free list starts with room for 2 effects and keeps at most 10 free.
        effectPool = new ParticleEffectPool(pe, 2, 10);

    }

    private void handleMultiTouch() {

        // Replaces the application's input processor; pointers 5 and above are ignored, and while
        // an overlay is up, presses claim no zone.
        Gdx.input.setInputProcessor(new InputAdapter(){
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                if(active) {
                    if (pointer >= 5) return true;
                    if (gameOver || instructions) return true;
                    //get actual x and y
                    float finalX = x * 800f / Gdx.graphics.getWidth();
                    float finalY = (Gdx.graphics.getHeight() - y) * 480f / Gdx.graphics.getHeight();

                    if (leftRect.contains(finalX, finalY))
                        leftPointer = pointer;

                    if (rightRect.contains(finalX, finalY))
                        rightPointer = pointer;

                    if (shootRect.contains(finalX, finalY))
                        shootPointer = pointer;
                }
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                // Release is not gated on the overlays, so a finger lifted after an overlay
                // appears still clears its zone and cannot leave the cart moving or firing.
                if(active) {
                    if (pointer >= 5) return true;
                    if (leftPointer == pointer)
                        leftPointer = -1;

                    if (rightPointer == pointer)
                        rightPointer = -1;

                    if (shootPointer == pointer)
                        shootPointer = -1;
                }
                return true;
            }


            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                if(active) {
                    if (pointer >= 5) return true;
                    if (gameOver || instructions) return true;
                    float finalX = x * 800f / Gdx.graphics.getWidth();
                    float finalY = (Gdx.graphics.getHeight() - y) * 480f / Gdx.graphics.getHeight();

                    // Lets one finger slide between the left and right zones without lifting;
                    // dragging out of a zone to anywhere else keeps it held until touchUp, and the
                    // shoot pointer is never moved.
                    if (pointer == leftPointer) {
                        if (rightRect.contains(finalX, finalY)) {
                            rightPointer = pointer;
                            leftPointer = -1;
                        }

                    } else if (pointer == rightPointer) {
                        if (leftRect.contains(finalX, finalY)) {
                            leftPointer = pointer;
                            rightPointer = -1;
                        }

                    }
                }
                return true;
            }

        });
    }


    /**
     * Starts on a fully opaque instructions screen and installs the touch handler.
     */
    public void reset(){
        newGame(true, false);
        alpha[ALPHA_INSTR] = 1;
        targetAlpha[ALPHA_INSTR] = 1;
        handleMultiTouch();
    }

    /**
     * Clears play state and restarts with one size-1 bubble at (600, 300) moving at angle 315 and
     * speed 180, which is about (127, -127) per second, down and to the right.
     */
    public void newGame(boolean instructions, boolean gameOver){
        this.instructions = instructions;
        this.gameOver = gameOver;
        score = 0;
        lives = 3;
        shootCD = 0;
        //pointers
        leftPointer = -1;
        rightPointer = -1;
        shootPointer = -1;
        bullets.clear();
        bubbles.clear();
        effectPool.clear(); effects.clear();
        //add bubble
        bubbles.add(new Bubble(600, 300, 1, 315, 180));
        cartX = 100;
    }

    /**
     * The best score is written to preferences only here, even though update raises record while
     * the game-over screen shows.
     */
    public void dispose(){
        //save
        game.prefs.putInteger("split_record", record);
        active = false;
        assets.loadSplitGame(false);
        game.disposeMiniGame();
    }

    public void update(float delta){
        this.delta = delta;
        // Position of the first pointer in virtual coordinates, used only for the overlay buttons.
        float x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
        float y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();

        boolean justTouched = Gdx.input.justTouched();

        // Back closes the minigame only while game.delay is negative.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay<0) {
            dispose();
            return;
        }
        if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) {
            System.out.println("x: "+x+" y: "+y);
        }

        //alpha
        setAlpha();

        //change bg color clear
        Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

        //draw all
        batch.begin();

        drawGame();

        // The overlay is drawn over the frozen field, and gameplay is skipped by the return below
        // until setAlpha finishes the fade and clears instructions.
        if(instructions){
            batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
            batch.draw(assets.blackR, 0,0, 800, 480);
            batch.draw(assets.instructionsR, 235, -65, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
            //if start or exit is touched
            if(justTouched && alpha[ALPHA_INSTR]>0.9f){
                if(playCircle.contains(x,y)) {
                    targetAlpha[ALPHA_INSTR] = 0;
                }
                if(exitCircle.contains(x,y)){
                    dispose();
                    assets.loadInstructions(-1);
                }
            }
            batch.setColor(1,1,1,1);
            batch.end();
            return;
        }
        else if(gameOver){
            batch.setColor(1,1,1,alpha[ALPHA_OVER]);
            batch.draw(assets.blackR, 0,0, 800, 480);

            //animate
            victoryState.update(delta * 0.6f);
            victoryState.apply(victorySkel);
            victorySkel.updateWorldTransform();

            victorySkel.getColor().set(1,1,1, alpha[ALPHA_OVER]);
            //draw skeleton
            renderer.draw(batch, victorySkel);

            assets.font.setColor(1,1,1, alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
            assets.font.draw(batch, Integer.toString(score), 0, 231, 747, Align.center, true);

            assets.font.setColor(1,1,1,1);


            // Runs every frame the overlay is up; the new record is saved in dispose.
            if(score>record)
                record = score;

            //if start or exit is touched
            if(justTouched && alpha[ALPHA_OVER]>0.9f) {
                if (playCircle.contains(x, y)) {
                    // gameOver stays true so the overlay fades out at speed 2 over the already
                    // reset field; setAlpha clears gameOver once alpha reaches 0.
                    newGame(false, true);
                    targetAlpha[ALPHA_OVER] = 0;
                }

                if (exitCircle.contains(x, y)) {
                    dispose();
                }
            }

            batch.setColor(1,1,1,1);
            batch.end();
            return;
        }

        //cd
        shootCD-=delta;

        //handle multi touch
        if(leftPointer>-1){
            //move cart back
            cartX-=cartSpeed * delta;
            // Holding left and right together cancels both the movement and the wheel spin.
            wheelRot+= wheelSpeed * delta;

            // The cart is kept between x 2 and 715.
            if(cartX <2)
                cartX = 2;
        }
        //right
        if(rightPointer>-1){
            cartX+=cartSpeed * delta;
            wheelRot-= wheelSpeed * delta;

            if(cartX >715)
                cartX = 715;
        }

        //shoot
        if(shootPointer>-1){
            //make sure cd is ready
            if(shootCD <= 0){
                //reset cd
                shootCD = 0.3f;
                //sound
                if(game.soundOn)
                    assets.shoot_canonS.play(0.6f);
                //bullet
                bullets.add(new Bullet(cartX + 21));
            }
        }

        //set cart bounds
        cartRect.x = cartX;

        //bullet update
        for(int i = bullets.size - 1; i >=0; i--){
            Bullet bullet = bullets.get(i);
            bullet.update(delta);
            //if dead
            if(bullet.bounds.y > 500)
                bullets.removeIndex(i);
        }

        //bubble update
        for(int i = bubbles.size - 1; i>=0; i--){
            Bubble bubble = bubbles.get(i);
            bubble.update(delta);

            // Touching the cart ends the round, but the loop carries on for the rest of this
            // frame.
            if(Intersector.overlaps(bubble.bounds,cartRect))
                loadGameOver();

            for(int j = bullets.size - 1; j>=0; j--){
                Bullet bullet = bullets.get(j);

                if(Intersector.overlaps(bullet.bounds, bubble.bounds)){
                    //if bubble is big enough
                    if(bubble.size>0.24f){
                        //add 2 more with smaller size
                        bubbles.add(new Bubble(bubble.posX, bubble.posY, bubble.size/2f,45, bubble.speed+50));
                        bubbles.add(new Bubble(bubble.posX, bubble.posY, bubble.size/2f,135, bubble.speed+50));
                    }
                    //sound
                    if(game.soundOn)
                        assets.bubble_bounceS.play(0.8f);

                    createSmoke(bullet.bounds.x, bullet.bounds.y);
                    //inc score
                    score+=10;
                    game.coins+=10;
                    game.bars.modifyFun(0.05f);
                    //remove bubble/bullet
                    bullets.removeIndex(j);
                    bubbles.removeIndex(i);
                    // This bubble is gone, so no more bullets are tested against it.
                    break;
                }
            }
        }

        //win
        if(bubbles.size<=0)  {
            score+=50;
            game.coins+=50;
            game.bars.modifyFun(0.1f);
            loadGameOver();
        }

    }

    /**
     * Blending is switched off for the full-screen background and back on for everything drawn
     * after it.
     */
    public void drawGame(){
        //bg
        batch.disableBlending();
        batch.draw(assets.splitBk, 0, 0, 800, 480);
        batch.enableBlending();
        //cart
        batch.draw(assets.splitCartR, cartX, 70, assets.w(assets.splitCartR), assets.h(assets.splitCartR));
        //muzzle flash
        if(shootCD>0.1f)
            batch.draw(assets.splitMuzzleR, 7 + cartX, 127,  assets.w(assets.splitMuzzleR), assets.h(assets.splitMuzzleR));

        //wheels
        batch.draw(assets.splitWheelR, cartX -4, 62, assets.w(assets.splitWheelR)/2f, assets.h(assets.splitWheelR)/2f,assets.w(assets.splitWheelR), assets.h(assets.splitWheelR), 1,1,wheelRot);
        batch.draw(assets.splitWheelR, cartX + 52, 62,assets.w(assets.splitWheelR)/2f, assets.h(assets.splitWheelR)/2f,assets.w(assets.splitWheelR), assets.h(assets.splitWheelR), 1,1, wheelRot);
        //bubbles
        for(Bubble bubble: bubbles)
            bubble.draw();

        //bullets
        for(Bullet bullet: bullets)
            bullet.draw();

        //particles
        drawParticles();
        //record
        batch.draw(assets.recordR, 332, 2, assets.w(assets.recordR), assets.h(assets.recordR));
        batch.draw(assets.jumpScoreR, 476, 2, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
        //text
        assets.font.getData().setScale(0.8f);
        assets.font.draw(batch,Integer.toString(record), 320, 47, 147, Align.center, true);
        assets.font.draw(batch,Integer.toString(score), 435, 47, 200, Align.center, true);

        //reset color
        batch.setColor(1,1,1,1);
        assets.font.setColor(1,1,1,1);

        //end if not over
        if(!instructions && !gameOver)
            batch.end();

    }

    /**
     * At most 10 effects run at once; hits beyond that show no smoke.
     */
    private void createSmoke(float x, float y){
        //if we have max reasonable amount break
        if(effects.size>=10)
            return;

        // Effects come from the pool and go back to it in drawParticles.
        ParticleEffectPool.PooledEffect effect = effectPool.obtain();
        effect.setPosition(x, y);
        effect.start();

        effects.add(effect);
    }

    private void drawParticles(){
        // draw with delta both advances and renders each effect; finished effects are returned to
        // the pool and dropped from the list, iterating backward so removal skips nothing.
        for(int i = effects.size - 1; i>=0; i--){
            //get effect
            ParticleEffectPool.PooledEffect effect = effects.get(i);

            //draw
            effect.draw(batch, delta);

            //free when finished
            if(effect.isComplete()){
                effect.free();
                effects.removeIndex(i);
            }
        }

    }

    /**
     * The overlay appears at full opacity with no fade-in, and the looping Rain animation restarts
     * on track 0 from the setup slots.
     */
    private void loadGameOver(){
        if(game.soundOn)
            assets.victoryS.play();
        gameOver = true;
        victoryState.setAnimation(0,"Rain",true);
        victorySkel.setSlotsToSetupPose();
        alpha[ALPHA_OVER] = 1;
        targetAlpha[ALPHA_OVER] = 1;
    }


    /**
     * When a fade down reaches its target, it ends that overlay: instructions at 0 clears
     * instructions, and game-over at 0 clears gameOver. Fades up only clamp at the target.
     */
    public void setAlpha(){
        for(int i = 0; i<ALPHA_SPEED.length; i++){
            //if we need to fade it out
            if(targetAlpha[i]<alpha[i]){
                alpha[i]-=delta * ALPHA_SPEED[i];
                if(alpha[i]<=targetAlpha[i]){
                    alpha[i] = targetAlpha[i];
                    //instructions
                    if(i == ALPHA_INSTR){
                        assets.loadInstructions(-1);
                        instructions = false;
                    }
                    else if(i == ALPHA_OVER){
                        gameOver = false;
                    }
                }
            }
            else if(targetAlpha[i]>alpha[i]){
                //if we need to change alpha- unlikely
                alpha[i]+=delta * ALPHA_SPEED[i];

                if(alpha[i]>=targetAlpha[i])
                    alpha[i] = targetAlpha[i];
            }

        }


    }

    /**
     * A radius-5 circle starting at y 131 and rising 550 per second, so it passes y 500 after
     * about 0.67 s.
     */
    private class Bullet{

        Circle bounds;

        Bullet(float x){
            bounds = new Circle();
            bounds.set(x, 131,5);
        }

        void update(float delta){
            bounds.y+= 550 * delta;
        }

        void draw(){
            batch.draw(assets.splitShotR, bounds.x- assets.w(assets.splitShotR)/2f, bounds.y- assets.h(assets.splitShotR)/2f, assets.w(assets.splitShotR), assets.h(assets.splitShotR));
        }

    }

    /**
     * Radius is size * 87; at size 1, the centre bounces within x 87 to 713 and y 152 to 393, with
     * the floor raised to 65.
     */
    private class Bubble{

        Circle bounds = new Circle();
        float posX;
        float posY;
        float size;
        float speed;
        float velY;
        float velX;

        Bubble(float posX, float posY, float size, int angle, float speed){
            this.posX = posX; this.posY = posY; this.size = size; this.speed = speed;
            this.velY = MathUtils.sinDeg(angle) * speed;
            this.velX = MathUtils.cosDeg(angle) * speed;
    }

        void update(float delta){
            posX+=velX * delta;
            posY+=velY * delta;

            // Each wall check flips the matching velocity and snaps the bubble back inside, so a
            // large step cannot carry it past the edge.
            if(posX > 800 - (size * 174/2f) ){
                velX *= -1;
                posX = 800 - (size * 174/2f);
            }

            if(posX < (size * 174/2f) ){
                velX *= -1;
                posX = (size * 174/2f);
            }

            if(posY > 480 - (size * 174/2f) ){
                velY *= -1;
                posY = 480 - (size * 174/2f);
            }

            if(posY < 65 + (size * 174/2f) ){
                velY *= -1;
                posY = 65 + (size * 174/2f);
            }

            //set bounds
            bounds.set(posX,posY, size * 174/2f);

        }

        void draw(){
            // The sprite is scaled by size about its own centre, so the image matches the
            // collision circle centred on posX, posY.
            batch.draw(assets.splitBubbleR, posX- assets.w(assets.splitBubbleR)/2f, posY- assets.h(assets.splitBubbleR)/2f, assets.w(assets.splitBubbleR)/2f, assets.h(assets.splitBubbleR)/2f, assets.w(assets.splitBubbleR), assets.h(assets.splitBubbleR), size, size, 0);
        }

    }

}
