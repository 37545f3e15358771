package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * A fish that wanders between random targets, drifts, sprints, sleeps or follows the finger, and
 * ages one step per simulated day.
 */
public class Fish {
	
	protected static final int ONE_DAY = 1440;
	
	Aquarium aqua;
	SpriteBatch batch;
	AssetLoader assets;
	
	public int type;
	public int minutesAlive;
	public int age;
	public boolean alive;
	public float alpha;
	TextureRegion fishTexture[];
	
	Random generator = new Random();
	
	/**
	 * floatT counts down, so the fish drifts while floatT is below 3. That is the last 3 seconds
	 * of each float period.
	 */
	private float timeFloating = 3;
	
	// Motion / Movement  / Physics
	Vector2 pos = new Vector2(); 
	Vector2 target = new Vector2();
	Vector2 randomTar = new Vector2();
	private float moveRandomT,floatT;
	private float sprintT, sprintCD;
	private float modifier;
	
	private float sleepT,sleepCD,sleepDeg,sleepY;

	private float heading;
	private float targetAngle; 	// direction to the target, turned toward by heading
	private float angVel;	// Angular Velocity
	private float angVelLimit; // This is the angular velocity random cap
	private float remainder;	// Used in calculating angle control logic
	private float velocity;	// Speed	
	private float delta; // Used to save delta here
	private boolean isTouched;
	private int frame;
	private float animT;
	
	Random gen = new Random();
	
	public boolean followFinger;
	
	public Fish(Aquarium aqua, int type, int age, int minutesAlive) {
		this.aqua = aqua;
		batch = aqua.batch;
		assets = aqua.assets;
		this.type = type; 
		this.minutesAlive = minutesAlive;
		this.age = age;
		alive = true;
		alpha = 1;
		fishTexture = assets.fishesR[type];
		
		sprintCD = gen.nextFloat()*10+3;
		modifier = 1;
		sleepCD = (gen.nextFloat()*20)+20;
		velocity = (gen.nextFloat()*40)+60;
		angVelLimit = (gen.nextFloat()*0.6f)+1.2f; 
		pos.set(gen.nextFloat()*800, gen.nextFloat()*480);
		randomTar.set(gen.nextFloat()*800, gen.nextFloat()*480);
	}
	
	public void update(float delta, float tarX, float tarY) {
		this.delta = delta;
		
		isTouched = Gdx.input.isTouched();
		if ( followFinger && !isTouched) followFinger = false;
		
		move(tarX,tarY);
		
		updateAnimations();
	}
	
	/**
	 * Frame 2 is sleep and frame 0 is drift. Otherwise frames alternate 0/1 every 0.2/1.5 ≈ 0.13 s
	 * when sprinting and 0.25 s normally.
	 */
	private void updateAnimations() {
		// Deal with ANIMATIONS
		if (sleepT > 0) {
			frame = 2;
		}
		else {
			if (floatT < timeFloating) {
				// Floating uses the first frame
				frame = 0;
			}
			else {
				if (sprintT > 0) {
					animT += delta*1.5f;
				}
				else {
					animT += delta*0.8f;	
				}
				
				if (animT > 0.2f) {
					animT = 0;
					frame++;
					if (frame > 1) frame = 0;
				}
			}
		}
	}

	/**
	 * At most one day is counted per call, and the minutes past it are dropped: 1430 + 20 gives
	 * age + 1 and minutesAlive 0. The fish dies at age 7.
	 */
	public void incrementMinutesAlive(int minutes) {
		minutesAlive += minutes;
		
		if (minutesAlive >= ONE_DAY) {
			minutesAlive = 0;
			age++;
		
			if (age >= 7) {
				alive = false;
			}	
		}
	}
	
	/**
	 * heading turns toward targetAngle by a tenth of the gap, capped at angVelLimit (1.2–1.8
	 * degrees). Within 0.1 degrees it does not move. remainder covers targets across 0 when
	 * targetAngle is above 180.
	 */
	private void angVelocity() {
		
		angVel = (targetAngle-heading)/10;
		if (angVel < 0) angVel *= -1;
		if (angVel >= angVelLimit) angVel = angVelLimit;
		if ( heading  < targetAngle-0.10f || heading > 0.10f+targetAngle) {
		   if (targetAngle+180 > 360) {
			   remainder = targetAngle - 180; /* how far to pass 0 angle */
		   }
		   else {
			   remainder = 0;
		   }
		   if ( (heading > targetAngle && heading < targetAngle+180)  || (heading < remainder ) ) {
			   heading -= angVel;
			   if (heading < 0) heading= 360;
		   }
		   else {
			   heading += angVel;
			   if (heading > 360) heading= 0;
		   }
	    }
	}
	
	private void move(float tarX, float tarY) {
		
		// Following the finger pauses the wander and sleep timers.
		if (!followFinger) {
			moveRandomT -= delta;
			sleepT -= delta;
			sleepCD -= delta;
		}
		floatT -= delta;
		sprintCD -= delta;
		sprintT -= delta;
		
		// Fish sleeps occasionally
		if (sleepT > 0) {
			
			// While falling asleep, the fish glides on as modifier decays by 0.4 per second. It
			// then bobs 8 units around sleepY.
			if (modifier > 0) {
				modifier -= delta*0.4f;
				updatePosition();
			}
			
			sleepDeg += delta*80;
			pos.y = sleepY + (MathUtils.sinDeg(sleepDeg)*8); 
			return;
		}
		else {
			// Sleep starts only away from the edges, and not while sprinting or following.
			if (sleepCD < 0 
			&& sprintT < 0
			&& pos.x > 50 && pos.x < 750 && pos.y > 20 && pos.y < 460
			&& !followFinger) {
				sleepT = gen.nextFloat()*8 + 5;
				sleepCD = (gen.nextFloat()*20)+20;
				sleepY = pos.y;
				modifier = 1;
			}
		}
		
		if (floatT < 0) {
			floatT = gen.nextFloat()*12+4;
			modifier = 1;
		}
		
		if (moveRandomT < 0) {
			moveRandomT = gen.nextFloat()*5+3;
			// Get new random target
			randomTar.set((gen.nextFloat()*600)+100, gen.nextFloat()*380+50);
		}
	
		if (sprintCD < 0) {
			sprintCD = gen.nextFloat()*15+3;
			sprintT = gen.nextFloat()+1.2f;
		}
		
		if (followFinger) {
			modifier = 1.7f;
			sleepT = 0;
			target.set(tarX,tarY);
			// targetAngle still holds the previous frame's value here; it is recomputed below.
			angVelocity();
		}
		else {
			if (aqua.foodOut) {
				// swim to food location
				target.set(203,250);
			}
			else {
				target.set(randomTar.x,randomTar.y);
			}
		}		
		
		// After this, target is a unit direction, so targetAngle is the direction to the target
		// in degrees.
		target.sub(pos).nor(); // nor() makes it a direction
		
		if (floatT >= timeFloating && sprintT < 0 && !followFinger) {
			angVelocity();	
		}
	
		targetAngle = target.angle();
		
		if (!followFinger) {
			if (floatT < timeFloating) {
				// This decay is applied per frame, so it depends on frame rate. After 60 frames
				// modifier is about 0.58.
				modifier *= 0.9910f;
			}
			else if (sprintT > 0) {
				modifier = 2f;
			}
			else {
				modifier = 1f;
			}
		}
		
		updatePosition();
	}
	
	public void updatePosition() {
		// Modify position
		pos.x += MathUtils.cosDeg(heading)*velocity*delta*modifier;
		pos.y += MathUtils.sinDeg(heading)*velocity*delta*modifier;
	}
	
	public void draw() {
		// Scale grows from 0.6 by 0.1 per day and reaches its cap of 1 at age 4.
		float drawScale = 0.6f + age*0.1f;
		if (drawScale > 1) drawScale = 1;
		if (!alive) {
			// A dead fish fades out over 5 seconds. The colour is reset after drawing so other
			// sprites stay opaque.
			alpha -= delta*0.2f;
			if (alpha < 0) alpha = 0;
			batch.setColor(1, 1, 1, alpha);
		}
		// The texture is mirrored horizontally when the heading points left (90–270 degrees).
		if (heading < 90 || heading > 270) {
			batch.draw(fishTexture[frame], 
					pos.x - assets.w(fishTexture[frame])/2, 
					pos.y - assets.h(fishTexture[frame])/2,
					assets.w(fishTexture[frame])/2,
					assets.h(fishTexture[frame])/2,
					assets.w(fishTexture[frame]),
					assets.h(fishTexture[frame]),
					drawScale, drawScale, 0);
		}
		else {
			batch.draw(fishTexture[frame], 
					pos.x - assets.w(fishTexture[frame])/2, 
					pos.y - assets.h(fishTexture[frame])/2,
					assets.w(fishTexture[frame])/2,
					assets.h(fishTexture[frame])/2,
					assets.w(fishTexture[frame]),
					assets.h(fishTexture[frame]),
					-drawScale, drawScale, 0);
		}
		batch.setColor(1, 1, 1, 1);
	}
	

}
