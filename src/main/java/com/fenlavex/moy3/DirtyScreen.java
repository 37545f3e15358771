/*
 * Covers the play area with 250 randomly placed dirt specks that the player wipes away by
 * dragging. createDirt fills the list and sets dirty. Each update maps the touch into 480x800
 * space and removes every speck within CLEAN_RAD of it; once fewer than 5 remain, it clears the
 * rest, resets g.cleaningScreen and stops the vacuum sound. draw renders the specks on the shared
 * batch.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class DirtyScreen {
	Random gen = new Random();
	
	private float delta;
	private float x, y;
	private boolean justTouched, isTouched;
	
	RenderGame g;
	SpriteBatch batch;
	AssetLoader a;
	boolean dirty;
	protected static final int CLEAN_RAD = 50;
	
	Circle cleanArea = new Circle(0, 0, CLEAN_RAD);
	Array<Dirt> dirt = new Array<Dirt>();
	
	DirtyScreen(RenderGame g) {
		this.g = g;
		batch = g.batch; a = g.assets;
	}
	
	public void createDirt() {
		dirty = true;
		for(int i=0; i < 250; i++)
			dirt.add(new Dirt());
	}
	
	public void update(float delta) {
		this.delta = delta;
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight()-Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		
		// Checked before this frame's wiping, so the end of cleaning is detected on the following
		// frame.
		if(dirt.size < 5 && dirty) {
			dirty = false;
			dirt.clear();
			g.cleaningScreen = false;
			a.vacuumS.stop();
		}
		
		if(isTouched) {
			cleanArea.set(x, y, CLEAN_RAD);
			// Walks backward so removeIndex does not shift elements that have not yet been
			// visited.
			for(int i=dirt.size-1; i >= 0; i--) {
				Dirt d = dirt.get(i);
				if(cleanArea.contains(d.posX, d.posY))
					dirt.removeIndex(i);
			}
		}
		
	}
	
	public void draw() {
		for(Dirt d : dirt)
			d.draw();
	}
	
	/**
	 * Each speck is randomized once at creation: texture 0..5, scale 0.8..1.2, x 0..480, y
	 * 150..800 and opacity 0.8..1.0.
	 */
	class Dirt {
		boolean active = true;
		private int type = gen.nextInt(6);
		private float size = 0.8f + gen.nextFloat() * 0.4f;
		private float posX = gen.nextFloat() * 480;
		private float posY = 150 + gen.nextFloat() * 650;
		private float opacity = 0.8f + gen.nextFloat() * 0.2f;
		
		void draw() {
			// Tints with the speck's opacity, then restores white so later draws are unaffected.
			batch.setColor(1,1,1, opacity);
			batch.draw(a.dirtR[type], posX - a.w(a.dirtR[type])/2, posY - a.h(a.dirtR[type])/2,
					a.w(a.dirtR[type])/2, a.h(a.dirtR[type])/2,
					a.w(a.dirtR[type]), a.h(a.dirtR[type]), size, size, 0);
			batch.setColor(1,1,1,1);
		}
	}
}
