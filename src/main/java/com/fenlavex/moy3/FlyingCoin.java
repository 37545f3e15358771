/*
 * Moves an animated coin thrown from a start point, with random speeds of 60–200 to the right and
 * 120–320 upward. Each update pulls it down, caps its fall speed and steps through 10 frames, one
 * every 0.08 s. Once it is below y = -140 it marks itself inactive.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingCoin {
	
	Random gen = new Random();
	
	Vector2 pos = new Vector2();
	Vector2 vel = new Vector2();
	
	RenderGame g;
	
	SpriteBatch batch;
	AssetLoader a;
	
	boolean active;
	private float delta,coinTime;
	private int coinFrame;
	
	FlyingCoin(RenderGame g, float posX, float posY) {
		this.g = g;
		this.batch = g.batch;
		this.a = g.assets;
		
		active = true;
		pos.set(posX,posY);
		
		vel.x = gen.nextFloat()*140 + 60;
		vel.y = gen.nextFloat()*200 + 120;
	}
	
	public void update(float delta) {
		this.delta = delta;
		// Gravity is 9*50 = 450 units/s², so a coin launched upward at 320 peaks after about 0.71
		// s; the fall speed never goes past 600.
		vel.y -= 9*delta*50;
		if (vel.y < -600) vel.y = -600;
		
		if (pos.y < -140) {
			active = false;
		}
		
		pos.x += vel.x*delta;
		pos.y += vel.y*delta;
		
		updateCoin();
	}
	
	public void updateCoin() {
		coinTime += delta;
		if (coinTime >= 0.08f) {
			coinTime = 0;
			coinFrame++;
			if (coinFrame > 9) coinFrame = 0;
		}
	}
	
	public void draw() {
		batch.draw(a.coinR[coinFrame], 
				pos.x - a.w(a.coinR[coinFrame])/2,
				pos.y - a.h(a.coinR[coinFrame])/2,
				a.w(a.coinR[coinFrame])/2,
				a.h(a.coinR[coinFrame])/2,
				a.w(a.coinR[coinFrame]), 
				a.h(a.coinR[coinFrame]), 
				1,1,0);
	}
	
}
