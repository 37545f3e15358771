/*
 * Moves a piece of debris thrown from a point with a random sideways direction and upward speed,
 * pulled down each update until it falls below y = -140 and marks itself inactive. It is drawn
 * from timberDebrisR at the given scale.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingObject {
	
	Random gen = new Random();
	
	Vector2 pos = new Vector2();
	Vector2 vel = new Vector2();
	
	RenderGame g;
	
	private float scale;
	SpriteBatch batch;
	AssetLoader a;
	private int subType;
	private int type;
	boolean active;
	private float delta,frameTime;
	private int frame;
	private float gravity;
	
	FlyingObject(RenderGame g, float posX, float posY, int type, float scale) {
		this.g = g;
		this.type = type;
		this.scale = scale;
		this.batch = g.batch;
		this.a = g.assets;
		
		active = true;
		pos.set(posX,posY);
		
			gravity = 9;
			float speedMultiplier = 1;
			
			// Type -2 doubles both gravity and speed and picks a random debris image; for every
			// other type subType stays 0.
			if (type == -2) {
				gravity = 18;
				speedMultiplier = 2;
				subType = gen.nextInt(a.timberDebrisR.length); 
			}
			
			// With the multiplier at 0.6, upward speed ranges from 132 to 192 instead of 220 to
			// 320, and sideways speed from 18 to 102.
			if (type > -1) speedMultiplier = 0.6f;
			
			vel.x = gen.nextFloat()*140 + 30;
			if (gen.nextInt(2) == 0) vel.x *= -1; 

			vel.y = gen.nextFloat()*100 + 220;
			
			vel.x *= speedMultiplier;
			vel.y *= speedMultiplier;
	}
	
	public void update(float delta) {
		this.delta = delta;
		vel.y -= gravity*delta*50;
		if (vel.y < -600) vel.y = -600;
		
		if (pos.y < -140) {
			active = false;
		}
		
		pos.x += vel.x*delta;
		pos.y += vel.y*delta;
		
		updateFrame();
	}
	
	public void updateFrame() {
		frameTime += delta;
		if (frameTime >= 0.08f) {
			frameTime = 0;
			frame++;
			if (frame > 9) frame = 0;
		}
	}
	
	public void draw() {
		batch.draw(a.timberDebrisR[subType], 
				pos.x - a.w(a.timberDebrisR[subType])/2,
				pos.y - a.h(a.timberDebrisR[subType])/2,
				a.w(a.timberDebrisR[subType])/2,
				a.h(a.timberDebrisR[subType])/2,
				a.w(a.timberDebrisR[subType]), 
				a.h(a.timberDebrisR[subType]), 
				scale,scale,0);
	}
	
}
