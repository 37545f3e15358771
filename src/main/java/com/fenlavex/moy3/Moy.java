/*
 * Animates and draws the pet character with one shared SpriteBatch. Each frame the owner calls
 * update(delta) to advance motion and timers, then draw() to paint the body and worn items from
 * the bottom up. Most layers add jumpY, so everything rises together during a jump. The draw
 * methods also advance their own timers with the delta last passed to update. Triggers such as
 * tapMoy, openMouth, createCrumbles, hatch and shirtTargetAlpha set shared state that the
 * per-frame methods then play out; in egg mode only the shaking egg and a pulsing hand are shown.
 */
package com.fenlavex.moy3;

import static com.fenlavex.moy3.Shop.ITEM_COLORS;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class Moy {
	/**
	 * Seconds until the next blink. While it is at or below 0.22 the closed lids are drawn, so
	 * each blink lasts about 0.22 s.
	 */
	float lidT;
	private float superHappyT;
	/**
	 * Pupil centres in the 480x800 world: the current position, the fixed rest centre and the
	 * point being eased toward, for each eye. The right eye rests 127 units right of the left
	 * (303.5 - 176.5).
	 */
	Vector2 eye, eye_origin, target_eye, eye_right, eye_origin_right, target_eye_right;
	private float eyeT;
	private float eyeCD;
	private int chewTimer;
	private float handDeg;
	/**
	 * dirty adds dirt over the shirt; egg makes draw show only the egg; eating keeps the chewing
	 * mouth until updateMouth has counted enough swings; mouthOpening is the current swing
	 * direction; jumping blocks taps while airborne.
	 */
	boolean dirty, egg, eating, mouthOpening, jumping;
	private boolean hatching;
	private float crumbleCD;
	private int crumblesToCreate;
	Array<Crumble> crumbles;
	/**
	 * shirtAlpha moves toward shirtTargetAlpha at one unit per second in updateShirtAlpha.
	 * Reaching 0 or passing 1 fires the dishwasher callbacks.
	 */
	float shirtAlpha, shirtTargetAlpha;
	/**
	 * Height above the resting position in world units, and vertical speed in units per second.
	 */
	private float jumpY, jumpVel;
	private float chewSpeed;
	private float eyeTouchedT;
	Skeleton eggSkel;
	AnimationState eggState;
	private float mouthDeg;
	private float handScale;
	private float shineScale;	
	private float shineX;
	private float shineY, shineA;
	/**
	 * Shine flashes left. drawShine and updateShine run only while this is positive, and it drops
	 * by one each time shineA fades back to zero.
	 */
	private float timesToShine;
	private boolean shineUp;
	private int chewCounter;
	private int timesToChew;
	private float mouthY;
	/**
	 * Tap cooldown in seconds, set to 0.7 by tapMoy and counted down every frame in updateJumping.
	 */
	private float tapCooldownT;
	/**
	 * Countdown to the next idle whistle; the first one can come after 7 s.
	 */
	private float whistleT;
	/**
	 * Countdown to the next yawn, only consumed while energy is low; the first can come after 5 s.
	 */
	private float yawnT;
	private float yawnDeg;
	private float mouthYawn;
	private boolean yawn;
	RenderGame game;
	StatusBars bars;
	AssetLoader assets;
	SpriteBatch batch;
	
	/**
	 * game must have bars, assets and batch set before this; they are read once here.
	 */
	public Moy(RenderGame game){
		yawnT = 5f;
		whistleT = 7f;
		// The shirt starts fully visible at its target, so no fade and no dishwasher callback runs
		// until the target is changed.
		shirtAlpha = shirtTargetAlpha = 1;
		gen = new Random();
		
		//Initialize Sleepz
		sleepZY = new float[]{500, 566.6f, 633.19995f};
		sleepZDeg = new float[]{0, 120, 240};
		
		//Initialize Eyes
		eye = new Vector2(176.5f, 384.5f);
		eye_origin = new Vector2(eye.x, eye.y);
		target_eye = new Vector2(eye.x, eye.y);
		eye_right = new Vector2(303.5f, 384.5f);
		eye_origin_right = new Vector2(eye_right.x, eye_right.y);
		target_eye_right = new Vector2(eye_right.x, eye_right.y);
		
		//Initialize Crumbles(These are exploding items)
		crumbles = new Array<Crumble>();
		
		//Keep references to the game's shared objects
		this.game = game;
		bars = game.bars;
		assets = game.assets;
		batch = game.batch;
	}
	
	/**Creates an egg for Moy and sets it to shake*/
	public void setEgg(){
		// Egg mode makes draw show only the egg and hand; hatch clears it.
		egg = true;
        
        //Setup egg skeleton, egg props(position), and set the egg to shake
        eggSkel = new Skeleton(assets.eggData);
        // Places the egg at x 240, the middle of the 480-wide view.
        eggSkel.setX(240);
        eggSkel.setY(285);
        eggState = new AnimationState(new AnimationStateData(assets.eggData));
        // Loops "Shake" on track 0 until hatch replaces it on the same track.
        eggState.setAnimation(0, "Shake", true);
	}
	
	/**<b>Draw</b><br>
	 * Draws Moy and every item on top of Moy, from the bottom up*/
	public void draw(){
		// In egg mode nothing of the character is drawn.
		if(egg){
			drawEgg();
			return;
		}
		// Order matters: each later call paints over the earlier ones, so the body comes first and
		// the worn items follow.
		drawMoy(game.body);
		drawMouth(bars.energy, bars.hunger, bars.happiness);
		drawPupils(game.pupils, bars.health);
		// While hatching, the egg animation is drawn over the face in place of the eyelids, so the
		// blink timer is paused.
		if(hatching)
			drawEgg();
		else
			drawEyeLids(game.body, bars.energy);
		// Eyebrows go under the shirt and hat, and glasses go over the hat; both use the glasses
		// regions.
		drawEyebrows(game.glasses, game.glassesColor);
		drawShirt(game.shirt, game.shirtColor, true);
		drawHat(game.hat, game.hatColor);
		drawGlasses(game.glasses, game.glassesColor);
		// Uses the same positive-count test as update, so a shine is only drawn while it is still
		// being animated.
		if(timesToShine > 0)
			drawShine();
		// Zs only appear in the dark.
		if(!game.lightOn)
			drawSleepZ();
		// Crumbles are drawn last, on top of everything.
		for(Crumble crumble : crumbles)
			crumble.draw();
	}
	
	/**
	 * Seconds since the last frame. It is stored by update and read by the draw methods too, which
	 * advance the blink, yawn, whistle, sleep-Z and egg timers with it.
	 */
	private float delta;
	/**Every rendered image is dependent on <b>delta</b>, which updates every render*/
	public void update(float delta){
		this.delta = delta;
		updateMouth();
		updateShirtAlpha();
		moveEyes();
		updateJumping();
		if(timesToShine > 0)
			updateShine();
		updateCrumbles();
	}
	
	/**Schedule 12 crumbles to be created, two at a time*/
	void createCrumbles(){
		//Create 12 crumbles, the first ones after 0.2 seconds
		crumblesToCreate = 12;
		// The first pair comes after 0.2 s and then one pair every 0.35 s. That gives six pairs,
		// at 0.2, 0.55, 0.9, 1.25, 1.6 and 1.95 s.
		crumbleCD = 0.2f;
	}
	
	/**Loop through every crumble, and update their velocity and position. Decrease crumblesToCreate by 2 to create 2 crumbles at a time.*/
	private void updateCrumbles() {
		// Walks backward so that removeIndex only shifts elements that have already been visited.
		for(int i = crumbles.size - 1; i >= 0; i--){
			Crumble crumble = crumbles.get(i);
			crumble.update();
			//Delete crumbles if they are off screen
			if(crumble.pos.y < -50)
				crumbles.removeIndex(i);
		}
		// The cooldown only counts down while crumbles remain to be created; each pass adds two
		// and subtracts two from the count.
		if(crumblesToCreate > 0)
			if((crumbleCD -= delta) < 0){
				crumbles.add(new Crumble());
				crumbles.add(new Crumble());
				crumbleCD = 0.35f;
				crumblesToCreate -= 2;
			}
	}
	
	/**Change the alpha value over time */
	public void updateShirtAlpha(){
		// Fades the shirt out at one unit per second. At zero it is clamped and the dishwasher is
		// started.
		if(shirtAlpha > shirtTargetAlpha){
			shirtAlpha -= delta;
			if(shirtAlpha <= 0){
				shirtAlpha = 0;
				game.startDishwasher();
			}
		}
		else if(shirtAlpha < shirtTargetAlpha){
			// Fades back in. Passing 1 clamps alpha, reports the dishwasher closed and starts 15
			// shine cycles.
			shirtAlpha += delta;
			if(shirtAlpha > 1){
				shirtAlpha = 1;
				game.closedDishwasher();
				timesToShine = 15;
			}
		}
	}
	
	/**
	 * Multiplied by 60 in updateJumping, so jump speed falls by 660 units per second every second.
	 */
	protected static final float GRAVITY = 11f;
	public void updateJumping(){
		tapCooldownT -= delta;
		// Position moves with the old velocity before gravity is applied. Peak height is about
		// v²/(2·660): the slowest jump (160) peaks near 19 units and the fastest (390) near 115.
		jumpY += jumpVel * delta;
		//Apply gravity to the jump velocity
		jumpVel -= delta * GRAVITY * 60f;
		// On landing the height is clamped to 0. jumpVel keeps falling while grounded, but jumpY
		// is reset every frame, so nothing moves until a tap sets a fresh velocity.
		if(jumpY < 0){
			jumping = false;
			jumpY = 0;
		}
	}
	
	/**Tap Moy to jump, limit to Moy jumping and waiting 0.7s*/
	public void tapMoy(){
		// tapCooldownT is the 0.7 s cooldown, counted down in updateJumping. Every accepted tap
		// plays a sound and opens the mouth, but only half of them jump.
		if(!jumping && !(tapCooldownT > 0)){
			// Half of accepted taps jump, with a start speed between 160 and 390 units per second.
			if(gen.nextFloat() < 0.5f){
				jumpVel = gen.nextFloat() * 230 + 160;
				jumping = true;
			}
			// A coin flip picks the sound and the mouth speed. Both branches chew twice with the
			// happy mouth and start the 0.7 s cooldown.
			if(gen.nextInt(2) == 0){
				if(game.soundOn)
					assets.happyS.play();
				openMouth(2, 1, MOUTH_HAPPY);
				tapCooldownT = 0.7f;
			}
			else{
				if(game.soundOn)
					assets.yippieS.play();
				openMouth(2, 1.2f, MOUTH_HAPPY);
				tapCooldownT = 0.7f;
			}
		}
	}

	/**Moy's mouth opens and closes, and 'chewCounter' increases*/
	public void updateMouth(){
		// mouthY swings between 0.2 (closed) and 1 (open) at 3*chewSpeed per second. Each half
		// swing takes 0.8/(3*speed) s, about 0.27 s at speed 1.
		if(mouthOpening){
			mouthY += delta * 3f * chewSpeed;
			if(mouthY >= 1){
				mouthY = 1;
				mouthOpening = false;
				chewCounter ++;
			}
		}
		else{
			mouthY -= delta * 3f * chewSpeed;
			if(mouthY <= 0.2f){
				mouthY = 0.2f;
				mouthOpening = true;
				// The counter rises at both ends, but eating only stops at the closed end once the
				// count reaches timesToChew. With openMouth(2): close makes 1, open makes 2, close
				// makes 3 and stops, so two closings. Five chews close at counts 1, 3 and 5.
				chewCounter ++;
				if(chewCounter >= timesToChew)
					eating = false;
			}
		}
	}

	private void drawEgg() {
		//Reset the zoom before drawing the egg
		game.cam.zoom = 1;
		game.cam.update();
		batch.setProjectionMatrix(game.cam.combined);
		
		//Advance and draw the egg animation
        eggState.update(delta);
        eggState.apply(eggSkel);
        eggSkel.updateWorldTransform();
        game.renderer.draw(batch, eggSkel);
        
        //Pulse the hand
        handDeg += delta * 150f;
        handScale = MathUtils.sinDeg(handDeg) * 0.1f + 0.95f;
        
        // The hand only shows in egg mode, not while hatching.
        if(egg)
        batch.draw(assets.handR, 205, 210, 
				assets.w(assets.handR)/2f, assets.h(assets.handR)/2f, 
				assets.w(assets.handR), assets.h(assets.handR), handScale, handScale, -30);
	}

	Random gen;

	/**Draw zzz from Moy when the light is off. Restart it when it goes off screen.*/
	private float[] sleepZY;
	private float[] sleepZDeg;
	private void drawSleepZ() {
		for(int i = 0; i < sleepZY.length; i++){
			float alpha = 1;
			// Fades in over 500–520 and out over 650–700. For example, at y 675 alpha is
			// (700-675)/50 = 0.5. Alpha comes from the position before this frame's rise.
			if(sleepZY[i] > 650)
				alpha = (700f-sleepZY[i])/50f;
			if(sleepZY[i] < 520)
				alpha = (sleepZY[i] - 500f)/20f;
			batch.setColor(0.7f, 0.7f, 0.7f, alpha);
			// Rises 40 units per second, so one loop takes 5 s, and sways up to 60 units either
			// side of x 170 at 90 degrees per second.
			sleepZY[i] += delta * 40f;
			sleepZDeg[i] += delta * 90f;
			batch.draw(assets.sleepyZR, 170 + MathUtils.sinDeg(sleepZDeg[i])*60, sleepZY[i], assets.w(assets.sleepyZR), assets.h(assets.sleepyZR));
			// Wraps back to 500, where the fade-in alpha is 0, so the jump is not visible.
			if(sleepZY[i] > 700)
				sleepZY[i] = 500;
		}
	}

	public void hatch() {
		if(game.soundOn)
			assets.hatchS.play();
		// Replaces the looping shake with a one-shot "Hatch" on the same track.
		eggState.setAnimation(0, "Hatch", false);
		eggState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void event(TrackEntry entry, Event event) {
				// Matches any event whose name contains "hatched". It ends the egg overlay and
				// calls setName(true).
				if(event.getData().getName().contains("hatched")){
					hatching = false;
					game.setName(true);
					if(game.soundOn)
						assets.successS.play(0.4f);
				}
			}
		});
		// Clearing egg lets draw show the character; hatching keeps the egg animation over the
		// face until the event arrives.
		egg = false;
		hatching = true;
	}
	
	/**Set the batch color to the body color,
	 * brightness makes it darker when the light is off*/
	void setBodyColor(int bodyColor, float brightness){
		// Indices 0–15 are plain colours. Higher indices reuse the palette entry at index minus 16
		// with the striped body; for example, 20 gives BODY_COLORS[4]. Valid indices are therefore
		// 0 to 31.
		if(bodyColor < 16)
			batch.setColor(BODY_COLORS[bodyColor][0]*brightness, BODY_COLORS[bodyColor][1]*brightness, BODY_COLORS[bodyColor][2]*brightness, 1);
			else //If the item is striped
			batch.setColor(BODY_COLORS[bodyColor - 16][0]*brightness, BODY_COLORS[bodyColor - 16][1]*brightness, BODY_COLORS[bodyColor - 16][2]*brightness, 1);
	}

	/**<b>drawEyeLids(Int bodyColor, float energy)</b><br>
	 * Draw the lids in the body color when he is sleeping, blinking or sleepy*/
	public void drawEyeLids(int bodyColor, float energy){
		float yo = jumpY;
		// With the light off the lids are always closed and darkened to 0.7. The method returns
		// before lidT is advanced, so blinking pauses.
		if(!game.lightOn){
			setBodyColor(bodyColor, 0.7f);
			//Eyes closed while sleeping
			batch.draw(assets.eyelid_closedR, 127, 336+yo, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
			batch.draw(assets.eyelid_closedR, 254, 336+yo, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
			return;
		}
		setBodyColor(bodyColor, 1);
		// Blink: both lids closed at the same places as the eye whites, 127 units apart.
		if(lidT <= 0.22f){
			//Draw blinking eyelids
				batch.draw(assets.eyelid_closedR, 127, 336+yo, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
				batch.draw(assets.eyelid_closedR, 254, 336+yo, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
		}
		else{
			//If moy is sleepy, draw the body color lids, if he is not sleepy, draw nothing
			if(energy < 0.3f){
				// With the light on and energy below 0.3, half-closed sleepy lids show between
				// blinks.
				batch.draw(assets.eyelid_sleepyR, 127, 362+yo, assets.w(assets.eyelid_sleepyR), assets.h(assets.eyelid_sleepyR));
				// The right lid is mirrored by a negative width, drawn leftward from x 354.
				batch.draw(assets.eyelid_sleepyR, 354, 362+yo, -assets.w(assets.eyelid_sleepyR), assets.h(assets.eyelid_sleepyR));
			}
		}
		// Resets the tint so the layers drawn after this are not coloured with the body colour.
		batch.setColor(1, 1, 1, 1);
		// Once the timer passes zero, the next blink comes after 2.2–6.2 s. The closed lids show
		// again when it falls back to 0.22.
		if((lidT -= delta) < 0)
			lidT = gen.nextFloat() * 4f + 2.2f;
	}

	/**
	 * The mouth shape is always stored. With times 0 nothing else changes, so only the shape of a
	 * later or current chew is affected.
	 */
	public void openMouth(int times, float speed, int mouthType){
		openMouthType = mouthType;
		if(times == 0)//NO CHEWING
			return;
		mouthOpening = false;
		chewCounter = 0;
		timesToChew = times;
		chewSpeed = speed;
		// Chewing starts fully open and closing, with the counter and direction reset.
		mouthY = 1;
		chewTimer = 0;
		eating = true;
	}
	
	public void moveEyes(){
		// Any touch restarts a 3-second window in which the pupils follow the pointer.
		if(Gdx.input.isTouched())
			eyeTouchedT = 0;
		if((eyeTouchedT += delta) < 3){
			// Converts screen pixels to the 480x800 world, flipping y because screen y grows
			// downward. For example, the top row (Y 0) maps to 800.
			float TouchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
			float TouchX = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
			// atan2 of origin minus touch, plus PI, is the direction from the eye toward the
			// touch. A touch straight to the right gives atan2(0, negative) = PI, plus PI = 2PI,
			// cos 1, so the eye moves right.
			float angle = MathUtils.atan2(eye_origin.y - TouchY  ,eye_origin.x - TouchX) + MathUtils.PI;
			float r = 15;
			// The radians-to-degrees-to-radians round trip leaves the angle unchanged. The target
			// sits 15 units from the rest centre.
			target_eye.set((float) (eye_origin.x + Math.cos(Math.toRadians(angle * MathUtils.radiansToDegrees))*r),(float) (eye_origin.y + Math.sin(Math.toRadians(angle * MathUtils.radiansToDegrees))*r));
			// Each call moves the pupil 5% of the remaining gap toward its target, so it eases in
			// rather than jumping.
			eye.lerp(target_eye, 0.05f);
			// The right target is the left target shifted 127 units, so both pupils look the same
			// way instead of converging on the touch.
			target_eye_right.set((float) (eye_origin.x + Math.cos(Math.toRadians(angle * MathUtils.radiansToDegrees))*r) + 127,(float) (eye_origin.y + Math.sin(Math.toRadians(angle * MathUtils.radiansToDegrees))*r));
			eye_right.lerp(target_eye_right, 0.05f);
		}
		else{
			// Idle wander: every 1.5–4 s a new target is picked in a random direction, 0–15 units
			// from the rest centre.
			if((eyeT += delta) > eyeCD){
				eyeT = 0;
				eyeCD = gen.nextFloat() * 2.5f + 1.5f;
				int angle = gen.nextInt(360);
				float r = gen.nextFloat() * 15;
				target_eye.set((float) (eye_origin.x + Math.cos(Math.toRadians(angle))*r),(float) (eye_origin.y + Math.sin(Math.toRadians(angle))*r));
			}
			eye.lerp(target_eye, 0.05f);
			// The right eye copies the left target plus 127, keeping the pupils parallel.
			target_eye_right.x = target_eye.x + 127;
			target_eye_right.y = target_eye.y;
			eye_right.lerp(target_eye_right, 0.05f);
		}
	}

	//Eyebrows are drawn from the glasses regions
	public void drawEyebrows(int type, int color){
		// A colour of -1 means untinted. With the light off, colours are multiplied by 0.7.
		if(color > -1){
			if(game.lightOn)
				batch.setColor(ITEM_COLORS[color][0], ITEM_COLORS[color][1], ITEM_COLORS[color][2], 1);
			else
				batch.setColor(ITEM_COLORS[color][0] * 0.7f, ITEM_COLORS[color][1] * 0.7f, ITEM_COLORS[color][2] * 0.7f, 1);
		}
		else {
			if(game.lightOn)
				batch.setColor(1, 1, 1, 1);
			else
				batch.setColor(0.7f, 0.7f, 0.7f, 1);
		}
		// Only glasses types 0, 1, 2, 7, 8 and 9 are drawn here, and drawGlasses covers 3–6 and
		// 10–12. Each index is drawn by exactly one of the two methods, and any other type draws
		// nothing here.
		if(type == 0)
			batch.draw(assets.glassesR[type], 109f, 380f + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 1)
			batch.draw(assets.glassesR[type], 111f, 326f + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 2)
			batch.draw(assets.glassesR[type], 108f, 384f + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 7)
			batch.draw(assets.glassesR[type], 107f, 415f + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 8)
			batch.draw(assets.glassesR[type], 105f, 407f + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 9)
			batch.draw(assets.glassesR[type], 246f, 337f + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
	}
	
	/**Draw a body that can be any of the 16 colors, or striped*/
	public void drawMoy(int bodyColor){
		float yo = jumpY;
		if(!game.lightOn)
			setBodyColor(bodyColor, 0.7f);
		else
			setBodyColor(bodyColor, 1);
		// The striped body uses its own region at the same position.
		if(bodyColor < 16)//draw regular
			batch.draw(assets.bodyR, 100.5f, 250 + yo, assets.w(assets.bodyR), assets.h(assets.bodyR));
		else //draw striped
			batch.draw(assets.bodyStripesR, 100.5f, 250 + yo, assets.w(assets.bodyStripesR), assets.h(assets.bodyStripesR));
		// The eye whites are drawn untinted, on top of the body.
		batch.setColor(1, 1, 1, 1);
		batch.draw(assets.eyeR, 127, 335 + yo, assets.w(assets.eyeR), assets.h(assets.eyeR));
		batch.draw(assets.eyeR, 254, 335 + yo, assets.w(assets.eyeR), assets.h(assets.eyeR));
	}
	
	/**<b>drawPupils(int pupilType, float health)</b><br>
	 * Draw both pupils, scaled to half size when health is below 0.3*/
	void drawPupils(int pupilType, float health){
		// The origin is half the region, so the 0.5 scale shrinks each pupil about its own centre
		// and keeps it in place.
		float scaling = 1;
		if(health < 0.3f)//Make pupils smaller when Moy is ill
			scaling = 0.5f;
		//TwoEyes so draw two pupils
		batch.draw(assets.pupilR[pupilType], eye.x - assets.w(assets.pupilR[pupilType])/2f, eye.y - assets.h(assets.pupilR[pupilType])/2f + jumpY, 
				assets.w(assets.pupilR[pupilType])/2f, assets.h(assets.pupilR[pupilType])/2f, 
				assets.w(assets.pupilR[pupilType]), assets.h(assets.pupilR[pupilType]), scaling, scaling, 0);
		// The right pupil uses the same region and scale, centred on eye_right.
		batch.draw(assets.pupilR[pupilType], eye_right.x - assets.w(assets.pupilR[pupilType])/2f, eye_right.y - assets.h(assets.pupilR[pupilType])/2f + jumpY, 
				assets.w(assets.pupilR[pupilType])/2f, assets.h(assets.pupilR[pupilType])/2f, 
				assets.w(assets.pupilR[pupilType]), assets.h(assets.pupilR[pupilType]), scaling, scaling, 0);
	}
	
	/**Draw mouth that can move according to his needs and actually eat when eating
	 * Each mouth type is different*/
	void drawMouth(float energy, float hunger, float happiness){
		//Mouth breathing animation
		mouthDeg += delta * 80f;
		// At 80 degrees per second the breathing cycle lasts 4.5 s and scales between 0.8 and 1.0.
		float breathing = MathUtils.sinDeg(mouthDeg) * 0.1f + 0.9f;
		
		// A yawn can only start when the light is on, energy is below 0.3 and no yawn is running.
		if(energy < 0.3f && !yawn && game.lightOn){
			if((yawnT -= delta) < 0){
				// The next yawn comes after 10–35 s.
				yawnT = gen.nextFloat() * 25f + 10f;
				yawn = true;
				if(game.soundOn)
					assets.yawnS.play();
				yawnDeg = 0;
			}
		}
		if(yawn){
			// At 60 degrees per second a yawn lasts 3 s, with mouthYawn going 0 to 1 to 0 along a
			// sine. Its last value, at or just past 180 degrees, is near zero, so the 0.1 check
			// below hides the yawn mouth afterward.
			mouthYawn = MathUtils.sinDeg(yawnDeg += delta * 60f);
			if(yawnDeg >= 180)
				yawn = false;
		}
		// Whistling only happens when idle: not eating, carrying nothing (movingItem < 0), not
		// yawning and in the light.
		if(!eating && game.movingItem < 0 && !yawn && game.lightOn){
			if((whistleT -= delta) < 0){
				// The next whistle comes after 15–40 s. At speed 0.6 each half swing takes about
				// 0.44 s, so one chew lasts about 0.44 s and five chews about 2.2 s, both with the
				// narrow yawn shape.
				whistleT = gen.nextFloat() * 25f + 15f;
				if(gen.nextBoolean()){
					if(game.soundOn)
						assets.whistleS.play();
					openMouth(1, 0.6f, MOUTH_YAWN);
				}
				else{
					if(game.soundOn)
						assets.whistle1S.play();
					openMouth(5, 0.6f, MOUTH_YAWN);
				}
			}
		}
		// Mouth priority: carrying or chewing first, then yawning, then hunger below 0.3, then
		// happiness above 2, else the sad mouth.
		if(eating || game.movingItem > -1){//Eating, whistling or carrying an item
			// While an item is carried the breathing happy mouth wins, whatever openMouthType is.
			if(game.movingItem > -1){//Drawing Happy Mouth
				batch.draw(assets.mouth_happyR, 214, 308 + jumpY, 
						assets.w(assets.mouth_happyR)/2f, assets.h(assets.mouth_happyR)/2f, 
						assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1, breathing, 0);
			}
			else if(openMouthType == MOUTH_HAPPY)
					batch.draw(assets.mouth_happyR, 214, 308 + jumpY, 
							assets.w(assets.mouth_happyR)/2f, assets.h(assets.mouth_happyR)/2f, 
							assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1, mouthY, 0);
			else if(openMouthType == MOUTH_YAWN)
				batch.draw(assets.mouth_yawnR, 238 - assets.w(assets.mouth_yawnR)/2f, 314 + jumpY, 
						assets.w(assets.mouth_yawnR)/2f, assets.h(assets.mouth_yawnR)/2f, 
						assets.w(assets.mouth_yawnR), assets.h(assets.mouth_yawnR), 0.6f, mouthY, 0);
		}
		else if(mouthYawn > 0.1f)//Yawning
			batch.draw(assets.mouth_yawnR, 238 - assets.w(assets.mouth_yawnR)/2f, 314 + jumpY, 
					assets.w(assets.mouth_yawnR)/2f, assets.h(assets.mouth_yawnR)/2f, 
					assets.w(assets.mouth_yawnR), assets.h(assets.mouth_yawnR), 1, mouthYawn, 0);
		else if(hunger < 0.3f)
			batch.draw(assets.mouth_illR, 238 - assets.w(assets.mouth_illR)/2f, 314 + jumpY, 
					assets.w(assets.mouth_illR)/2f, assets.h(assets.mouth_illR)/2f, 
					assets.w(assets.mouth_illR), assets.h(assets.mouth_illR), breathing, 1, 0);
		else if(happiness > 2){//Draw teeth sometimes when very happy
			// Teeth show when happiness is above 3 and superHappyT is under 3. The timer restarts
			// at 12–20 s, so the teeth appear for about the last 3 s of each cycle, and right away
			// at first because it starts at 0.
			if(happiness > 3 && superHappyT < 3)
				batch.draw(assets.mouth_happyR, 214, 308 + jumpY, 
						assets.w(assets.mouth_happyR)/2f, assets.h(assets.mouth_happyR)/2f, 
						assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1, breathing, 0);
			else
				batch.draw(assets.mouthR, 238 - assets.w(assets.mouthR)/2f, 320 + jumpY, 
						assets.w(assets.mouthR)/2f, assets.h(assets.mouthR)/2f, 
						assets.w(assets.mouthR), assets.h(assets.mouthR), breathing, 1, 0);
			// superHappyT only counts down while happiness is above 3, so the cycle pauses
			// otherwise.
			if(happiness > 3)
				if((superHappyT -= delta) < 0){
					superHappyT = gen.nextFloat() * 8 + 12;
				}
		}
		else
			batch.draw(assets.mouth_sadR, 238 - assets.w(assets.mouth_sadR)/2f, 322 + jumpY, 
					assets.w(assets.mouth_sadR)/2f, assets.h(assets.mouth_sadR)/2f, 
					assets.w(assets.mouth_sadR), assets.h(assets.mouth_sadR), 1, breathing, 0);
	}
	
	/**
	 * Shape used while chewing; it stays set until the next openMouth call.
	 */
	private int openMouthType;
	protected static final int MOUTH_HAPPY = 0;
	protected static final int MOUTH_YAWN = 1;
	/**
	 * Parallel tables of ten entries each: entry i of each gives a chew count and a speed of the
	 * kind openMouth takes.
	 */
	protected final static int[] timesOpenMouth = new int[]{4, 4, 2, 10, 2, 4, 2, 2, 2, 2};
	protected final static float[] speedOpenMouth = new float[]{1.1f, 1, 0.8f, 1, 1, 1.1f, 1, 1, 1, 1.3f};
	
	/**<b>drawHat(int type, int color)</b><br>
	 * Draw a hat according to the index: <i>type</i> and color: <i>color</i>
	 * always adjust the size and position when inserting hat*/
	public void drawHat(int type, int color){
		// Same tint rule as the eyebrows: -1 means untinted, and the dark scales colours by 0.7.
		if(color > -1){
			if(game.lightOn)
				batch.setColor(ITEM_COLORS[color][0], ITEM_COLORS[color][1], ITEM_COLORS[color][2], 1);
			else
				batch.setColor(ITEM_COLORS[color][0] * 0.7f, ITEM_COLORS[color][1] * 0.7f, ITEM_COLORS[color][2] * 0.7f, 1);
		}
		else {
			if(game.lightOn)
				batch.setColor(1, 1, 1, 1);
			else
				batch.setColor(0.7f, 0.7f, 0.7f, 1);
		}
		// Each hat region has its own offset. Indices 27–99 and those above 104 draw nothing, and
		// the indexed hatR entries must exist.
		if(type == 0)
			batch.draw(assets.hatR[type], 113, 420 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 1)
			batch.draw(assets.hatR[type], 87, 399 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 2)//bikingHat
			batch.draw(assets.hatR[type], 95, 435 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 3)
			batch.draw(assets.hatR[type], 60, 329 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 4)
			batch.draw(assets.hatR[type], 61, 331 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 5)
			batch.draw(assets.hatR[type], 102, 305 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 6){
			batch.draw(assets.hatR[type], 52, 309 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		}
		else if(type == 7)
			batch.draw(assets.hatR[type], 123, 294 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 8)
			batch.draw(assets.hatR[type], 120, 409 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 9)
			batch.draw(assets.hatR[type], 128, 408 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 10)
			batch.draw(assets.hatR[type], 93 - 1, 413 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 11)
			batch.draw(assets.hatR[type], 130, 440 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 12)//fedora
			batch.draw(assets.hatR[type], 106 - 1, 446 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 13)//graduationHat
			batch.draw(assets.hatR[type], 83 - 3, 274 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 14)//cowboyHat
			batch.draw(assets.hatR[type], 121, 413 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 15)//ringHat
		batch.draw(assets.hatR[type], 117, 403 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 16)//britishHat
			batch.draw(assets.hatR[type], 117, 303 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 17)//hardHat
			batch.draw(assets.hatR[type], 94, 430 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 18)//redSantaHat
			batch.draw(assets.hatR[type], 121, 428 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 19)//corianderHat
			batch.draw(assets.hatR[type], 65, 258 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 20)//flatHat
			batch.draw(assets.hatR[type], 131, 330 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 21)//lshfHat
			batch.draw(assets.hatR[type], 80, 387 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 22)//wfHat
			batch.draw(assets.hatR[type], 118, 411 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 23)//pfHat
			batch.draw(assets.hatR[type], 106.5f, 414 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 24)//hwfHat
			batch.draw(assets.hatR[type], 148, 428 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 25)//fHat
			batch.draw(assets.hatR[type], 119, 416 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 26)//gph
			batch.draw(assets.hatR[type], 130, 460 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 100)//pink hat
			batch.draw(assets.hatR[type], 102, 288 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 101)//purple hat
			batch.draw(assets.hatR[type], 86, 288 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 102)//radsuh hat
			batch.draw(assets.hatR[type], 40, 289 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 103)//lim hat
			batch.draw(assets.hatR[type], 39, 291 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		else if(type == 104)//blcf hat
			batch.draw(assets.hatR[type], 67, 254 + jumpY, assets.w(assets.hatR[type]), assets.h(assets.hatR[type]));
		// The tint is reset so the glasses and later layers do not inherit the hat colour.
		batch.setColor(1, 1, 1, 1);
	}

	/**
	 * Clearing dirty stops drawShirt from adding the dirt overlay.
	 */
	public void washedClothes(){
		dirty = false;
	}
	
	private void drawShine(){
		// The shine is centred on shineX, shineY at shineScale and faded by shineA.
		batch.setColor(1, 1, 1, shineA);
		batch.draw(assets.shineR, shineX - assets.w(assets.shineR)*shineScale/2f, shineY - assets.h(assets.shineR)*shineScale/2f + jumpY, 
				assets.w(assets.shineR)*shineScale, assets.h(assets.shineR)*shineScale);
		batch.setColor(1, 1, 1, 1);
	}
	
	public void updateShine(){
		// At 2 units per second, each flash takes 0.5 s to brighten and 0.5 s to fade.
		if(shineUp)
			shineA += delta * 2;
		else
			shineA -= delta * 2;
		if(shineA >= 1){
			shineA = 1;
			shineUp = false;
		}
		// At zero the shine moves to a random spot (x 150–330, y 270–305) with scale 0.4–1.4, and
		// one flash is counted off.
		if(shineA <= 0){
			shineScale = gen.nextFloat() + 0.4f;
			shineA = 0;
			timesToShine --;
			shineUp = true;
			shineX = gen.nextFloat() * 180 + 150;
			shineY = gen.nextFloat() * 35 + 270;
		}
	}
	
	/**
	 * RGB components in the 0–1 range that batch.setColor takes.
	 */
	protected static final float[] COLOR_PURPLE = new float[]{0.6666f, 0.529411f, 0.870588f};
	protected static final float[] COLOR_PINK = new float[]{0.9137255f, 0.6862745f, 0.8666667f};
	protected static final float[] COLOR_MINT = new float[]{0.68627f, 0.9137254f, 0.77647f};
	protected static final float[] COLOR_GREEN = new float[]{0.5529411f, 0.827451f, 0.37254903f};
	protected static final float[] COLOR_RED = new float[]{0.827451f, 0.37254903f, 0.37254903f};
	protected static final float[] COLOR_YELLOW = new float[]{1f, 0.9019608f, 0.5019608f};
	protected static final float[] COLOR_BLACK = new float[]{0.2f, 0.2f, 0.2f};
	protected static final float[] COLOR_BLUE = new float[]{0.37254903f, 0.5529412f, 0.827451f};
	protected static final float[] COLOR_BROWN = new float[]{0.78039217f, 0.6f, 0.35686275f};
	protected static final float[] COLOR_WINE = new float[]{0.627451f, 0.17254902f, 0.3529412f};
	protected static final float[] COLOR_TEAL = new float[]{0f, 0.5019608f, 0.5019608f};
	protected static final float[] COLOR_ORANGE = new float[]{1f, 0.6f, 0.33333334f};
	protected static final float[] COLOR_SKY = new float[]{0.6862745f, 0.7764706f, 0.9137255f};
	protected static final float[] COLOR_DARK_BROWN = new float[]{0.47058824f, 0.26666668f, 0.12941177f};
	protected static final float[] COLOR_LIME = new float[]{0.8980392f, 1f, 0.5019608f};
	protected static final float[] COLOR_GRAY = new float[]{0.8f, 0.8f, 0.8f};
	/**
	 * The array order sets the body colour index; setBodyColor reads entries 0–15 of it.
	 */
	protected static final float[][] BODY_COLORS = new float[][]{COLOR_PURPLE, COLOR_PINK, COLOR_MINT, COLOR_GREEN, COLOR_RED, COLOR_YELLOW,
		COLOR_BLACK, COLOR_BLUE, COLOR_BROWN, COLOR_WINE, COLOR_TEAL, COLOR_ORANGE, COLOR_SKY, COLOR_DARK_BROWN, COLOR_LIME, COLOR_GRAY};
	
	/**<b>drawShirt(int type, int shirtColor, boolean drawDirt)</b><br>
	 * 'type' is the shirt image, 'shirtColor' is the shirt color,
	 * let 'drawDirt' be true to draw the dirt on the shirt when it is dirty */
	public void drawShirt(int type, int shirtColor, boolean drawDirt) {
		// shirtAlpha fades the whole shirt, which is how the wash hides and restores it.
		if(shirtColor > -1){
			if(game.lightOn)
				batch.setColor(ITEM_COLORS[shirtColor][0], ITEM_COLORS[shirtColor][1], ITEM_COLORS[shirtColor][2], shirtAlpha);
			else
				batch.setColor(ITEM_COLORS[shirtColor][0] * 0.7f, ITEM_COLORS[shirtColor][1] * 0.7f, ITEM_COLORS[shirtColor][2] * 0.7f, shirtAlpha);
		}
			else {
				if(game.lightOn)
					batch.setColor(1, 1, 1, shirtAlpha);
				else
					batch.setColor(0.7f, 0.7f, 0.7f, shirtAlpha);
			}
		// Each shirt region has its own offset. Indices 43–99 and those above 104 draw nothing.
		if(type == 0)//US
			batch.draw(assets.shirtR[type], 101, 250 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 1)
			batch.draw(assets.shirtR[type], 100, 250 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 2)//BikingShorts
			batch.draw(assets.shirtR[type], 71, 236 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 3)
			batch.draw(assets.shirtR[type], 98, 245 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 4)
			batch.draw(assets.shirtR[type], 87, 232 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 5)
			batch.draw(assets.shirtR[type], 99, 230 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 6)
			batch.draw(assets.shirtR[type], 100, 229 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 7)
			batch.draw(assets.shirtR[type], 69, 223 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 8)//sf1
			batch.draw(assets.shirtR[type], 99, 241 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 9)//sf2
			batch.draw(assets.shirtR[type], 80, 227 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 10)//sf3
			batch.draw(assets.shirtR[type], 80, 240 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 11)//swf
			batch.draw(assets.shirtR[type], 94, 240 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 12)
			batch.draw(assets.shirtR[type], 100, 238 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 13)
			batch.draw(assets.shirtR[type], 101, 249 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 14)//bwf
			batch.draw(assets.shirtR[type], 79, 238 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 15)
			batch.draw(assets.shirtR[type], 89, 240 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 16)//wdf
			batch.draw(assets.shirtR[type], 73, 246 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 17)//wff
			batch.draw(assets.shirtR[type], 100, 240 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 18)
			batch.draw(assets.shirtR[type], 83, 236 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 19)
			batch.draw(assets.shirtR[type], 89, 228 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 20)
			batch.draw(assets.shirtR[type], 90, 232 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 21)
			batch.draw(assets.shirtR[type], 101, 230 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 22)
			batch.draw(assets.shirtR[type], 79, 230 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 23)
			batch.draw(assets.shirtR[type], 80, 232 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 24)
			batch.draw(assets.shirtR[type], 54, 220 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 25)
			batch.draw(assets.shirtR[type], 86, 246 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 26)//cardigan
			batch.draw(assets.shirtR[type], 79, 236 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 27)
			batch.draw(assets.shirtR[type], 85, 214 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 28)
			batch.draw(assets.shirtR[type], 87, 225 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 29)
			batch.draw(assets.shirtR[type], 75, 235 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 30)
			batch.draw(assets.shirtR[type], 83, 250 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 31)
			batch.draw(assets.shirtR[type], 92, 239 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 32)
			batch.draw(assets.shirtR[type], 83, 230 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 33)
			batch.draw(assets.shirtR[type], 98, 245 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 34)
			batch.draw(assets.shirtR[type], 83, 232 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 35)
			batch.draw(assets.shirtR[type], 94, 235 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 36)
			batch.draw(assets.shirtR[type], 100, 250 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 37)
			batch.draw(assets.shirtR[type], 101, 247 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 38)
			batch.draw(assets.shirtR[type], 94, 240 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 39)
			batch.draw(assets.shirtR[type], 79, 242 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 40)
			batch.draw(assets.shirtR[type], 91, 244 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 41)
			batch.draw(assets.shirtR[type], 96, 248 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 42)
			batch.draw(assets.shirtR[type], 102, 248 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 100)//pink dress
			batch.draw(assets.shirtR[type], 101, 239 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		else if(type == 101){//tux
			batch.draw(assets.shirtR[type], 52, 209 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		}
		else if(type == 102){//pink first aid
			batch.draw(assets.shirtR[type], 45, 202 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
			// Types 102 and 103 also draw flying hearts, offset by jumpY - 45 so they follow the
			// jump.
			game.shop.iapClothes.drawHearts(assets.flyingHeartRedR, jumpY - 45, 0);
		}
		else if(type == 103){
			batch.draw(assets.shirtR[type], 73, 218 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
			game.shop.iapClothes.drawHearts(assets.flyingHeartPurpleR, jumpY - 45, 0);
		}
		else if(type == 104){
			batch.draw(assets.shirtR[type], 51, 219 + jumpY, assets.w(assets.shirtR[type]), assets.h(assets.shirtR[type]));
		}
		// Dirt is only drawn when a shirt is worn (type above -1), the clothes are dirty and the
		// caller asks for it.
		if(type > -1 && dirty && drawDirt){
			batch.draw(assets.moyDirtR[0], 130, 270 + jumpY, assets.w(assets.moyDirtR[0]), assets.h(assets.moyDirtR[0]));
			batch.draw(assets.moyDirtR[1], 270, 270 + jumpY, assets.w(assets.moyDirtR[1]), assets.h(assets.moyDirtR[1]));
		}
	}
	
	//Glasses
	public void drawGlasses(int type, int color){
		// -1 means untinted, and the dark scales colours by 0.7.
		if(color > -1){
			if(game.lightOn)
				batch.setColor(ITEM_COLORS[color][0], ITEM_COLORS[color][1], ITEM_COLORS[color][2], 1);
			else
				batch.setColor(ITEM_COLORS[color][0] * 0.7f, ITEM_COLORS[color][1] * 0.7f, ITEM_COLORS[color][2] * 0.7f, 1);
		}
		else {
			if(game.lightOn)
				batch.setColor(1, 1, 1, 1);
			else
				batch.setColor(0.7f, 0.7f, 0.7f, 1);
		}
		// Only types 3–6 and 10–12 are drawn here; the eyebrow types are handled by drawEyebrows.
		if(type == 3)
			batch.draw(assets.glassesR[type], 103.5f, 322f + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 4)
			batch.draw(assets.glassesR[type], 125, 332 + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 5)
			batch.draw(assets.glassesR[type], 120, 332 + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 6)
			batch.draw(assets.glassesR[type], 122, 335 + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 10)//fancyMonocle
			batch.draw(assets.glassesR[type], 214, 342 + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 11)//premium3dGlasses
			batch.draw(assets.glassesR[type], 119, 331 + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
		else if(type == 12)//oneScarGlasses
			batch.draw(assets.glassesR[type], 117, 330 + jumpY, assets.w(assets.glassesR[type]), assets.h(assets.glassesR[type]));
	}
	
	/**
	 * A food piece flung from the mouth. As an inner class it uses the outer gen, delta, batch and
	 * assets.
	 */
	private class Crumble{
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		private int type;
		boolean active;
		
		Crumble(){
			// Picks one of three aquariumFood regions, starting at the mouth point (240, 325).
			type = gen.nextInt(3);
			active = true;
			pos.set(240, 325);
			
			//Explode the item randomly either to the left or to the right.
			vel.x = gen.nextFloat() * 100 + 50;
			if(gen.nextInt(2) == 0)
				vel.x *= -1;
			vel.y = gen.nextFloat() * 100 + 120;
		}
		
		/**Apply a gravity of 9 and mark inactive when far off screen*/
		public void update(){
			// Gravity of 540 units per second per second, with fall speed capped at 600.
			vel.y -= delta * 9 * 60;
			if(vel.y < -600){
				vel.y = -600;
			}
			// active is set false below -140; updateCrumbles removes a crumble by its own check at
			// y below -50.
			if(pos.y < -140)
				active = false;
			// Position moves after the velocity change, using this frame's speed.
			pos.x += vel.x * delta;
			pos.y += vel.y * delta;
		}
		public void draw(){
			// Every crumble is tinted maroon, and the colour is left set when this returns.
			batch.setColor(Color.MAROON);
			batch.draw(assets.aquariumFoodR[this.type], pos.x - assets.w(assets.aquariumFoodR[this.type])/2f, pos.y - assets.h(assets.aquariumFoodR[this.type])/2f, 
					assets.w(assets.aquariumFoodR[this.type])/2f, assets.h(assets.aquariumFoodR[this.type])/2f, 
					assets.w(assets.aquariumFoodR[this.type]), assets.h(assets.aquariumFoodR[this.type]), 1, 1, 0);
		}
	}
}
