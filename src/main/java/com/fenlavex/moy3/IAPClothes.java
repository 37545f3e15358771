/*
 * Runs an in-app clothing screen that shows the pet in one of five premium outfits at a time and
 * lets the player page between them, equip one, or leave. Each frame the owner calls update, which
 * maps touches into a 480x800 virtual space and either advances a running slide or dispatches a
 * tap, then draw, which renders the background, the pet, the current outfit, hearts for two
 * outfits, buttons and falling particles. Paging is a two-stage slide: the outfit eases off
 * screen, currentItem switches, then the new one eases in from the opposite edge. load and close
 * swap which asset sets are loaded and toggle active.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class IAPClothes {
	
	/**
	 * Sizes shirtUnlocked and bounds the wrap-around paging in preTween.
	 */
	protected static final int IAPClothesMade = 5;
	
	boolean active;
	Random gen = new Random();
	/**
	 * Index of the displayed outfit, 0 to IAPClothesMade-1; its texture index and equipped shirt
	 * id are this plus 100.
	 */
	int currentItem;
	
	RenderGame renderGame;
	AssetLoader assets;
	Communicator communicator;
	SpriteBatch batch;
	
	private float delta;
	
	/**
	 * Horizontal offset added to every pet and outfit draw, so the whole figure slides as one.
	 */
	private float tweenX = 0;
	private float tweenOffset;
	private float tweenTarget;
	boolean tweening;
	/**
	 * True during the outgoing half of a page change; tween then switches items and starts the
	 * incoming half.
	 */
	boolean followUpTween;
	boolean tweenRight;
	private float tweenT;
	
	/**
	 * Seconds until the next blink; lids show while it is at or below 0.22, then it resets to 2.2
	 * to 6.2 s.
	 */
	private float lidT;
	
	/**
	 * Five parallel arrays hold one particle each per index.
	 */
	int MAX_RAIN = 10;
	private float[] rainX = new float[MAX_RAIN];
	private float[] rainY = new float[MAX_RAIN];
	private float[] rainAlpha = new float[MAX_RAIN];
	private float[] rainRotation = new float[MAX_RAIN];
	private float[] rainSize = new float[MAX_RAIN];
	
	/**
	 * Seconds of happy mouth left, counted down in drawMoy.
	 */
	private float happyT;
	int MAX_HEARTS = 4;
	/**
	 * Only the first MAX_HEARTS entries are read or written.
	 */
	private float[] heartX = new float[10];
	private float[] heartY = new float[10];
	
	boolean[] shirtUnlocked = new boolean[IAPClothesMade];

	/**
	 * Destination chosen by preTween and applied at the midpoint of the slide.
	 */
	int newItem;
	
	int shirtPurchased = -1;
	
	/**
	 * Hit areas in virtual coordinates with a bottom-left origin: next on the right edge, previous
	 * on the left, exit top-right, purchase near the bottom.
	 */
	Circle nextItemCirc = new Circle(440,377,50);
	Circle prevItemCirc = new Circle(40, 377, 50);
	Circle exitCirc = new Circle(449,769,35);
	Rectangle purchaseRect = new Rectangle(58,42,365,146);
	
	public IAPClothes(RenderGame renderGame)
	{
		this.renderGame = renderGame;
		assets = renderGame.assets;
		communicator = renderGame.communicator;
		batch = renderGame.batch;
		
		// Particles start scattered over the whole screen, with alpha 0.3 to 0.8 and scale 0.5 to
		// 1.0.
		for(int i=0;i<MAX_RAIN;i++)
		{
			rainY[i] = gen.nextFloat() * 800;
			rainX[i] = gen.nextFloat() * 480;
			rainAlpha[i] = gen.nextFloat() * 0.5f + 0.3f;
			rainSize[i] = gen.nextFloat() * 0.5f + 0.5f;
		}
		for(int i=0;i<MAX_HEARTS;i++)
		{
			// Hearts start anywhere in the 270 to 590 band that drawHearts fades across.
			heartY[i] = gen.nextFloat() * 320 + 270;
			heartX[i] = gen.nextFloat() * 300 + 90;
		}
	}
	
	void load()
	{
		active = true;
		assets.loadShop(false);
		assets.loadInAppScreen(true);
	}
	
	public void update(float delta)
	{
		this.delta = delta;
		// Map the touch position to the 480x800 virtual screen
		float x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		// Input y grows downward while drawing uses a bottom-left origin, so y is flipped: a tap
		// at raw y 0 maps to 800.
		float y = (Gdx.graphics.getHeight() - Gdx.input.getY())*800f/ Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		
		// Taps are ignored while a slide runs, so no second page change or purchase starts
		// mid-animation.
		if (tweening) {
			tween();
		} else {
			if(justTouched){
				if(nextItemCirc.contains(x, y)){
					preTween(false);
				} else if(prevItemCirc.contains(x,y)){
					preTween(true);
				} else if(purchaseRect.contains(x,y)){
					purchaseClothing();
				} else if(exitCirc.contains(x,y)){
					close();
				}
			}
		}
	}
	
	private void equipClothes(int index){
		// Premium items use ids 100 and up in both the shirt and hat slots, so one id dresses the
		// full outfit; outfits 0 and 1 also clear glasses.
		renderGame.shirt = index + 100;
		renderGame.shirtColor = -1;
		if(index==0||index==1)
			renderGame.glasses = -1;
		renderGame.hat = renderGame.shirt;
		renderGame.hatColor = -1;
	}
	
	private void purchaseClothing(){
		// Equips when the item is unlocked, or on a desktop build regardless; otherwise the tap
		// does nothing.
		if(shirtUnlocked[currentItem] || Gdx.app.getType() == Application.ApplicationType.Desktop) {
			equipClothes(currentItem);
		}
	}
	
	private void close(){
		active = false;
		assets.loadInAppScreen(false);
		assets.loadShop(true);
	}
	
	public void draw()
	{
		batch.begin();
		// Blending is off for the opaque full-screen background, then back on so overlays keep
		// their transparency.
		batch.disableBlending();
		batch.draw(assets.iapScreenR, 0, 0, assets.w(assets.iapScreenR), assets.h(assets.iapScreenR));
		batch.enableBlending();
		
	
		drawMoy();
		// Each call draws only when its index equals currentItem, so one shirt and hat pair
		// appears at that outfit's own position.
		drawShirt(0,101,284);
		drawHat(0,102,333);
		drawShirt(1,52,254);
		drawHat(1,86,333);
		drawShirt(2,45,247);
		drawHat(2,40,334);
		drawShirt(3,73,263);
		drawHat(3,39,336);
		drawShirt(4,51,264);
		drawHat(4,67,299);
		if(currentItem==2)
			drawHearts(assets.flyingHeartRedR, 0, tweenX);
		if(currentItem==3)
			drawHearts(assets.flyingHeartPurpleR, 0, tweenX);
		batch.draw(assets.arrow_leftR, 10, 342, assets.w(assets.arrow_leftR), assets.h(assets.arrow_leftR));
		batch.draw(assets.arrow_rightR, 418, 342, assets.w(assets.arrow_rightR), assets.h(assets.arrow_rightR));
		batch.draw(assets.exitButtonR, 420, 740, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
		// An equipped badge shows when the outfit is unlocked and worn; a price badge shows while
		// it is locked.
		if(shirtUnlocked[currentItem] && renderGame.shirt == currentItem+100 ){
			batch.draw(assets.shopEquippedR, 215, 95, assets.w(assets.shopEquippedR)*1.2f, assets.h(assets.shopEquippedR)*1.2f);
		}
		if(!shirtUnlocked[currentItem])
			batch.draw(assets.inappDollarR,240-assets.w(assets.inappDollarR)/2,90,assets.w(assets.inappDollarR),assets.h(assets.inappDollarR));
		
		drawRain();
		batch.end();
	}
	
	/**
	 * Hearts rise 40 units per second and fade linearly from opaque at y 270 to clear at 590; at y
	 * 430 alpha is 1 - 160/320 = 0.5. Past 590 each respawns between 270 and 320 at a new x.
	 */
	void drawHearts(TextureRegion tex, float y, float x)
	{
		for(int i=0;i<MAX_HEARTS;i++)
		{
			heartY[i] += delta*40;
			if(heartY[i] > 590) {
				heartY[i] = gen.nextFloat() * 50 + 270;
				heartX[i] = gen.nextFloat() * 300 + 90;
			}
			
			batch.setColor(1,1,1,1 - (heartY[i]-270)/320);
			batch.draw(tex, heartX[i] - assets.w(tex)/2 + x, heartY[i] - assets.h(tex)/2 + y, assets.w(tex), assets.h(tex));
			// Tint is reset so later draws are not faded.
			batch.setColor(1,1,1,1);

		}
	}
	
	private void drawMoy() {

		batch.setColor(Moy.COLOR_PURPLE[0], Moy.COLOR_PURPLE[1], Moy.COLOR_PURPLE[2], 1);
		batch.draw(assets.bodyR, 100.5f+tweenX, 295, assets.w(assets.bodyR), assets.h(assets.bodyR));
		
		batch.setColor(1,1,1,1);
		batch.draw(assets.eyeR, 127+tweenX, 145+235, assets.w(assets.eyeR), assets.h(assets.eyeR));
		batch.draw(assets.eyeR, 254+tweenX, 145+235, assets.w(assets.eyeR), assets.h(assets.eyeR));
		// The happy mouth shows for happyT seconds after each page change.
		if(happyT > 0) {
			happyT -= delta;
			batch.draw(assets.mouth_happyR, 214+tweenX, 118+235, assets.w(assets.mouth_happyR)/2, assets.h(assets.mouth_happyR)/2, assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1, 1, 0);
		} else {
		batch.draw(assets.mouthR, 238 - assets.w(assets.mouthR)/2 + tweenX, 130+235, assets.w(assets.mouthR)/2, assets.h(assets.mouthR)/2, assets.w(assets.mouthR), assets.h(assets.mouthR), 1, 1, 0);
		}

		
		// moveEyes updates the shared pet's eye positions, which the pupils follow here with a
		// 45-unit upward shift.
		renderGame.moy.moveEyes();
		batch.draw(assets.pupilR[0], renderGame.moy.eye.x - assets.w(assets.pupilR[0])/2 + tweenX, renderGame.moy.eye.y - assets.h(assets.pupilR[0])/2 + 45, assets.w(assets.pupilR[0])/2, assets.h(assets.pupilR[0])/2, assets.w(assets.pupilR[0]), assets.h(assets.pupilR[0]), 1, 1, 0);
		batch.draw(assets.pupilR[0], renderGame.moy.eye_right.x - assets.w(assets.pupilR[0])/2 + tweenX, renderGame.moy.eye_right.y - assets.h(assets.pupilR[0])/2 + 45, assets.w(assets.pupilR[0])/2, assets.h(assets.pupilR[0])/2, assets.w(assets.pupilR[0]), assets.h(assets.pupilR[0]), 1, 1, 0);
		
		batch.setColor(Moy.COLOR_PURPLE[0], Moy.COLOR_PURPLE[1], Moy.COLOR_PURPLE[2], 1);
		
		if(lidT <= 0.22f)
		{
			batch.draw(assets.eyelid_closedR, 127+tweenX, 146+235, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
			batch.draw(assets.eyelid_closedR, 254+tweenX, 146+235, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
		}
		
		batch.setColor(1,1,1,1);
		
		// The blink timer advances after drawing, so the lids appear from the next frame on.
		lidT -= delta;
		if(lidT < 0) {
			lidT = gen.nextFloat() * 4 + 2.2f;
		}
	}
	
	void drawHat(int index, float x, float y)
	{
		if(currentItem == index)
			batch.draw(assets.hatR[currentItem + 100], x + tweenX, y, assets.w(assets.hatR[currentItem + 100]), assets.h(assets.hatR[currentItem + 100]));
	}
	
	void drawShirt(int index, float x, float y)
	{
		if(currentItem == index)
			batch.draw(assets.shirtR[currentItem + 100], x + tweenX, y, assets.w(assets.shirtR[currentItem + 100]), assets.h(assets.shirtR[currentItem + 100]));
	}
	
	public void checkForPurchasedShirt()
	{	
	}
	
	/**
	 * Quadratic ease-in-out from b to b+c over duration d; t = d/2 gives b + c/2 and t = d gives
	 * exactly b + c.
	 */
	public float easeInOutQuad(float t, float b, float c, float d) {
		t /= d/2;
		if (t < 1) return c/2*t*t + b;
		t--;
		return -c/2 * (t*(t-2) - 1) + b;
	}
	
	/**
	 * The left arrow passes true and steps back, the right arrow steps forward; both wrap, so 0
	 * back gives 4 and 4 forward gives 0.
	 */
	void preTween(boolean tweenRight){
		if(tweenRight){
			newItem = currentItem-1;
			} else
				newItem = currentItem+1;
		if(newItem < 0) newItem = IAPClothesMade-1;
		if(newItem > IAPClothesMade-1) newItem = 0;
		followUpTween = true;
		startTween(tweenRight);
	}
	
	/**
	 * The outgoing stage slides from 0 to ±480; the incoming stage starts at the opposite edge and
	 * eases back to 0. For tweenRight that is 0 to 480, then -480 to 0.
	 */
	public void startTween(boolean tweenRight) {
		this.tweenRight = tweenRight;
		tweenTarget = 480;
		tweenOffset = 0;
		if(!followUpTween){
			if(tweenRight)
				tweenOffset = -480;
			else
				tweenOffset = 480;
		}
		tweenT = 0;
		tweening = true;
	}
	public void tween() {
		// tweenT is clamped so the last frame lands on the target. Ending the outgoing stage
		// switches currentItem and restarts at tweenT 0, so that frame jumps tweenX to the far
		// edge while the new outfit appears.
		if (tweenT < Shop.TWEEN_TIME) {
			tweenT += delta;
				if (tweenT >= Shop.TWEEN_TIME) {
					tweenT = Shop.TWEEN_TIME;
					tweening = false;
					if(followUpTween){
						happyT = 1f;
						currentItem = newItem;
						followUpTween = false;
						startTween(tweenRight);
					}
				}

			if (tweenRight)
				tweenX = tweenOffset + easeInOutQuad(tweenT, 0f, tweenTarget, Shop.TWEEN_TIME);
			else
				tweenX = tweenOffset - easeInOutQuad(tweenT, 0f, tweenTarget, Shop.TWEEN_TIME);
		}
		
	}
	
	/**
	 * Particles fall 250 units per second and rotate by their scale each frame; once fully below
	 * the bottom each respawns up to 50 units above the top at a new x.
	 */
	void drawRain() {
		for(int i=0;i<MAX_RAIN;i++)
		{
			rainY[i] -= delta*250;
			rainRotation[i] += rainSize[i];
			
			if(rainY[i] < -assets.h(assets.iapParticleR)) {
				rainY[i] = 800+assets.h(assets.iapParticleR) + gen.nextFloat() * 50;
				rainX[i] = gen.nextFloat() * 480;
			}
			batch.setColor(1,1,1,rainAlpha[i]);
			batch.draw(assets.iapParticleR, rainX[i], rainY[i], assets.w(assets.iapParticleR)/2, assets.h(assets.iapParticleR)/2, assets.w(assets.iapParticleR), assets.h(assets.iapParticleR), rainSize[i], rainSize[i], rainRotation[i]);
		}
		batch.setColor(1,1,1,1);
	}
	
}
