/*
 * Draws the room's chosen carpet, ceiling and floor items, each picked by an index into its region
 * array in the assets, with -1 or below meaning none (all start at -2). draw sets a dim 0.7 gray
 * tint when the light is off, and the carpet can also take a shop color; each item sits at a fixed
 * position for its index.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Furniture {
	AssetLoader assets;
	RenderGame game;
	SpriteBatch batch;
	public int carpetColor;
	public int ceiling = -2;
	public int floor = -2;
	public int carpet = -2;
	
	Furniture(RenderGame game){
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
	}
	
	public void draw(){
		if(!game.lightOn)
			batch.setColor(0.7f,0.7f,0.7f,1);
		else
			batch.setColor(Color.WHITE);
			// The carpet goes first, so ceiling and floor items draw over it; the tint is reset to
			// white afterwards for later drawing.
			drawCarpet(carpet, carpetColor);
			drawCeiling(ceiling);
			drawFloor(floor);
		this.batch.setColor(Color.WHITE);
	}
	
	/**
	 * c selects a row of Shop.ITEM_COLORS; below 0 the carpet keeps the current light tint. In the
	 * dark each channel is scaled by 0.7, so 1.0 becomes 0.7.
	 */
	void drawCarpet(int i, int c){
		if(i > -1){
			if(c > -1){
				if(game.lightOn)
					batch.setColor(Shop.ITEM_COLORS[c][0], Shop.ITEM_COLORS[c][1], Shop.ITEM_COLORS[c][2], 1);
				else
					batch.setColor(Shop.ITEM_COLORS[c][0]*0.7f, Shop.ITEM_COLORS[c][1]*0.7f, Shop.ITEM_COLORS[c][2]*0.7f, 1);
			}
			if(i == 0)batch.draw(assets.furniture_carpetR[i], 25, 240, assets.w(assets.furniture_carpetR[i]), assets.h(assets.furniture_carpetR[i]));
			else if(i == 1)batch.draw(assets.furniture_carpetR[i], 53, 247, assets.w(assets.furniture_carpetR[i]), assets.h(assets.furniture_carpetR[i]));
			else if(i == 2)batch.draw(assets.furniture_carpetR[i], 50, 247, assets.w(assets.furniture_carpetR[i]), assets.h(assets.furniture_carpetR[i]));
			else if(i == 3)batch.draw(assets.furniture_carpetR[i], 55, 230, assets.w(assets.furniture_carpetR[i]), assets.h(assets.furniture_carpetR[i]));
		}
		// Restores the light tint so the carpet color does not spill onto the ceiling and floor.
		if(!game.lightOn)
		batch.setColor(0.7f,0.7f,0.7f,1);
		else
			batch.setColor(1,1,1,1);
	}
	/**
	 * Indices 0-2 each have a fixed position; any other non-negative index draws nothing.
	 */
	void drawCeiling(int i){
		if(i>-1){
			if(i == 0)batch.draw(assets.furniture_ceilingR[i], 171, 625, assets.w(assets.furniture_ceilingR[i]), assets.h(assets.furniture_ceilingR[i]));
			else if(i == 1)batch.draw(assets.furniture_ceilingR[i], 143, 585, assets.w(assets.furniture_ceilingR[i]), assets.h(assets.furniture_ceilingR[i]));
			else if(i == 2)batch.draw(assets.furniture_ceilingR[i], 143, 585, assets.w(assets.furniture_ceilingR[i]), assets.h(assets.furniture_ceilingR[i]));
		}
	}
	/**
	 * Indices 0-5 each have a fixed offset; any other non-negative index draws nothing.
	 */
	void drawFloor(int i){
		if(i>-1){
			if(i == 0)batch.draw(assets.furniture_floorR[i], 50, 340, assets.w(assets.furniture_floorR[i]), assets.h(assets.furniture_floorR[i]));
			else if(i == 1)batch.draw(assets.furniture_floorR[i], 50, 330, assets.w(assets.furniture_floorR[i]), assets.h(assets.furniture_floorR[i]));
			else if(i == 2)batch.draw(assets.furniture_floorR[i], 40, 350, assets.w(assets.furniture_floorR[i]), assets.h(assets.furniture_floorR[i]));
			else if(i == 3)batch.draw(assets.furniture_floorR[i], 50, 350, assets.w(assets.furniture_floorR[i]), assets.h(assets.furniture_floorR[i]));
			else if(i == 4)batch.draw(assets.furniture_floorR[i], 60, 350, assets.w(assets.furniture_floorR[i]), assets.h(assets.furniture_floorR[i]));
			else if(i == 5)batch.draw(assets.furniture_floorR[i], 40, 330, assets.w(assets.furniture_floorR[i]), assets.h(assets.furniture_floorR[i]));
		}
	
	}
}
