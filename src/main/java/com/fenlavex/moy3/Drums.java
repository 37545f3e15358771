/*
 * Runs a drum-kit mini game drawn in a fixed 800x480 space. loadDrums mutes the music, loads the
 * drum assets, sets active and installs a touch listener. Each touchDown maps the screen point
 * into that space, plays the sound of the drum whose circle it hits and enlarges that drum. update
 * runs every frame: it draws the kit, shrinks each drum back to normal size and calls leaveDrums
 * when a new touch lands on closeCirc. leaveDrums clears active and restores the music volume,
 * wall and floor.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class Drums {
	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader assets;
	
	/**
	 * Draw scale per drum, indexed like drumCirc and assets.drumS; 1 is at rest, and a hit sets
	 * 1.1, which update brings back down.
	 */
	private float[] drumScale = {1,1,1,1,1,1,1,1};
	/**
	 * Hit area of the exit button, in the same 800x480 space with y pointing up.
	 */
	Circle closeCirc = new Circle(764,445,35);
	/**
	 * Hit circles in 800x480 space with y up; a touch in circle i plays drumS[i] and enlarges
	 * drumScale[i].
	 */
	Circle drumCirc[] = new Circle[8];
	private float delta; // Used to save delta here
	
	boolean active;

	public Drums(RenderGame renderGame) {
		this.renderGame = renderGame;
		this.batch = renderGame.batch;
		this.assets = renderGame.assets;

		drumCirc[0] = new Circle(442, 170, 132);
		drumCirc[1] = new Circle(221, 112, 82);
		drumCirc[2] = new Circle(679, 122, 94);
		drumCirc[3] = new Circle(553, 341, 70);
		drumCirc[4] = new Circle(338, 339, 79);
		drumCirc[5] = new Circle(183, 382, 93);
		drumCirc[6] = new Circle(705, 309, 93);
		drumCirc[7] = new Circle(89, 227, 83);
	}
	
	/**
	 * Replaces the current input processor, so every finger's touchDown is seen and several drums
	 * can sound at once; touches are consumed (returns true) even while inactive.
	 */
	private void handleMultiTouch() {
		Gdx.input.setInputProcessor( new InputAdapter() { 
			public boolean touchDown(int x, int y, int pointer, int button) {
			    if (active) {
			    	// Scales the touch to 800x480 and flips y: on a 1600x960 screen, a touch at
			    	// (800,240) maps to (400,360).
			    	float xx = (x * 800f)/Gdx.graphics.getWidth();
			    	float yy = ((Gdx.graphics.getHeight() - y) * 480f)/Gdx.graphics.getHeight();
					// Searching from index 7 down makes overlapping circles resolve to the higher
					// index, which draw paints later; break keeps it to one drum per touch.
					for (int i = 7; i >= 0 ; i--) {
						if (drumCirc[i].contains(xx, yy)) {
							assets.drumS[i].play();
							drumScale[i] = 1.1f;
							break;
						}
					}
			    } 
				return true;
			}
	    });
	}
	
	public void update(float delta) {
		this.delta = delta;
		
		float xx = (Gdx.input.getX() * 800f)/Gdx.graphics.getWidth();
		float yy = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f)/Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) System.out.println("x: " + xx + " y: " + yy);
		
		// Drawing before the shrink step means a fresh hit is shown at the full 1.1 for at least
		// one frame.
		draw();
		
		// Shrinks at 1 unit per second, so a 1.1 hit is back to 1 after 0.1 s; the clamp stops it
		// going below 1.
		for (int i = 0; i < 8 ; i++) {
			if (drumScale[i] > 1) {
				drumScale[i] -= delta;
				if (drumScale[i] < 1) {
					drumScale[i] = 1;
				}
			}
		}
		
		if (justTouched) {
			if (closeCirc.contains(xx, yy)) {
				leaveDrums();
			}
		}
		
	}
	
	public void draw() {
		batch.begin();
		// The background is drawn without alpha blending; blending is turned back on for the drum
		// sprites drawn over it.
		batch.disableBlending();
		batch.draw(assets.drumsBkR, 0, 0, 800, 480);
		batch.enableBlending();
		// The origin at half the width and height makes each drum grow around its own centre.
		batch.draw(assets.drumsKickR, 
			280, 8, assets.w(assets.drumsKickR)/2,
			assets.h(assets.drumsKickR)/2,
			assets.w(assets.drumsKickR), assets.h(assets.drumsKickR),
			drumScale[0], drumScale[0], 0);
		batch.draw(assets.drumsSnareR, 
			105, -6, assets.w(assets.drumsSnareR)/2,
			assets.h(assets.drumsSnareR)/2,
			assets.w(assets.drumsSnareR), assets.h(assets.drumsSnareR),
			drumScale[1], drumScale[1], 0);
		batch.draw(assets.drumsBassR, 
			570, 13, assets.w(assets.drumsBassR)/2,
			assets.h(assets.drumsBassR)/2,
			assets.w(assets.drumsBassR), assets.h(assets.drumsBassR),
			drumScale[2], drumScale[2], 0);	
		// Negative scale on both axes draws the shared tom texture turned half a turn.
		batch.draw(assets.drumsTomR, 
			453, 242, assets.w(assets.drumsTomR)/2,
			assets.h(assets.drumsTomR)/2,
			assets.w(assets.drumsTomR), assets.h(assets.drumsTomR),
			-drumScale[3], -drumScale[3], 0);	
		batch.draw(assets.drumsTomR, 
			242, 242, assets.w(assets.drumsTomR)/2,
			assets.h(assets.drumsTomR)/2,
			assets.w(assets.drumsTomR), assets.h(assets.drumsTomR),
			drumScale[4], drumScale[4], 0);	
		// Negative x scale mirrors this cymbal left to right.
		batch.draw(assets.drumsCymbalR, 
			88, 282, assets.w(assets.drumsCymbalR)/2,
			assets.h(assets.drumsCymbalR)/2,
			assets.w(assets.drumsCymbalR), assets.h(assets.drumsCymbalR),
			-drumScale[5], drumScale[5], 0);
		batch.draw(assets.drumsCymbalR, 
			608, 209, assets.w(assets.drumsCymbalR)/2,
			assets.h(assets.drumsCymbalR)/2,
			assets.w(assets.drumsCymbalR), assets.h(assets.drumsCymbalR),
			drumScale[6], drumScale[6], 0);
		batch.draw(assets.drumsHiHatR, 
			0, 132, assets.w(assets.drumsHiHatR)/2,
			assets.h(assets.drumsHiHatR)/2,
			assets.w(assets.drumsHiHatR), assets.h(assets.drumsHiHatR),
			drumScale[7], drumScale[7], 0);
		batch.draw(assets.exitButtonR, 735, 416, 
				assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
		batch.end();
	}
	
	public void loadDrums() {
		renderGame.game.musicVolume = 0.0f;
		assets.activeMusic.setVolume(0.0f);
		renderGame.setOrientation(false);
		assets.loadDrums(true);
		assets.loadWall(-1);
		assets.loadFloor(-1);
		renderGame.miniGame = true;
		active = true;
		handleMultiTouch();
	}
	
	/**
	 * The touch listener stays installed, but with active false it no longer plays drums.
	 */
	public void leaveDrums() {
		renderGame.game.musicVolume = 0.4f;
		renderGame.setOrientation(true);
		active = false;
		renderGame.miniGame = false;
		assets.loadDrums(false);
		assets.loadWall(renderGame.wall);
		assets.loadFloor(renderGame.floor);
		renderGame.showInterstitial();
	}

}
