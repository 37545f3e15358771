/*
 * Runs the aquarium mini-game. It keeps a list of Fish and ages them by elapsed minutes. Each
 * frame, update maps the touch point into an 800x480 space, updates each fish and removes any that
 * have faded out, draws the scene, and then checks taps against three hit circles. The fish count
 * and each fish's type, age and minutes alive are stored in Preferences under indexed keys.
 * loadAquarium enters the mode, while leaveAquarium and loadAquariumShop exit it. drawFood and
 * drawBubbles read the delta field that update stores, so they should run after update sets it.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Aquarium
{
	AssetLoader assets;
	private int currentSeed = -1;
	Random gen = new Random();
	boolean foodOut;
	/**
	 * time collects seconds for simulateTime, and delta holds the latest frame time that the
	 * drawing methods read.
	 */
	private float delta, time;
	private float x, y;
	private boolean justTouched;
	public boolean active;

	RenderGame game;
	Preferences prefs;
	SpriteBatch batch;

	/**
	 * There are ten bubbles, and each array is indexed by bubble: indices 0 to 4 rise near x 272
	 * and indices 5 to 9 near x 604.
	 */
	float[] bubbleY =
	{ 67, 150, 220, 240, 350, 93, 180, 255, 340, 410 };
	float[] bubbleDeg = new float[10];
	float[] bubbleMulti =
	{ 1.1f, 0.8f, 0.6f, 1.3f, 1f, 0.7f, 1.2f, 1.5f, 0.9f, 0.8f };
	float[] bubbleSize =
	{ 0.7f, 0.8f, 0.6f, 0.9f, 0.65f, 0.85f, 0.6f, 0.9f, 0.8f, 0.7f };

	/**
	 * There are eight food pellets, and foodOrigY holds the start heights that dropFood restores.
	 */
	float[] foodOrigY =
	{ 470, 490, 550, 585, 620, 690, 785, 745 };
	float[] foodY = new float[8];
	float[] foodDeg = new float[8];
	float[] foodMulti =
	{ 2.0f, 1.2f, 1.5f, 2.2f, 1.7f, 3.0f, 2.5f, 1.8f };
	float[] foodAlpha = new float[8];
	float[] foodOffset =
	{ -5, -8, 12, -20, 0, 10, 15, 18 };
	int[] foodType = new int[8];

	private int fishesActive;

	Array<Fish> fish;

	Circle shortcutShopCirc, closeAquariumCirc, foodDispenserCirc;

	public Aquarium(RenderGame game)
	{
		fish = new Array<Fish>();

		shortcutShopCirc = new Circle(754, 33, 40);
		closeAquariumCirc = new Circle(764, 445, 35);
		foodDispenserCirc = new Circle(48, 447, 35);

		this.game = game;
		this.prefs = game.prefs;
		this.batch = game.batch;
		this.assets = game.assets;

		for(int i = 0; i < 8; i++)
		{
			foodType[i] = gen.nextInt(3);
			foodY[i] = foodOrigY[i];
		}

		// save writes the "fishMade" key, so its absence means there is no saved tank and one fish
		// of a random type is created instead.
		if(!prefs.contains("fishMade"))
		{
			addNewFish(gen.nextInt(assets.fishesR.length));
		}
		else loadFish();
	}

	public void addNewFish(int type)
	{
		fish.add(new Fish(this, type, 0, 0));
	}

	public void loadFish()
	{
		if(prefs.contains("fishMade"))
		{
			// The fishMade count drives the loop, and each index i reads fishType i, fishAge i and
			// fishMinutesAlive i, the keys save writes.
			for(int i = 0; i < prefs.getInteger("fishMade"); i++)
			{
				fish.add(new Fish(this, prefs.getInteger("fishType" + i), prefs.getInteger(
						"fishAge" + i), prefs.getInteger("fishMinutesAlive" + i)));
			}
		}
	}

	public void load()
	{
		// Whole minutes since the epoch minus the stored minute value give the minutes to age; a
		// negative difference is clamped to 0 so fish never age backwards.
		int elapsed = (int) ((System.currentTimeMillis() / 60000L) - prefs
				.getLong("initiate_time"));
		elapsed = elapsed < 0 ? 0 : elapsed;
		ageFish(elapsed);
	}

	public void ageFish(int minutes)
	{
		for(Fish f : fish)
		{
			f.incrementMinutesAlive(minutes);
		}
	}

	public void simulateTime(float delta) // delta in seconds
	{
		time += delta;
		// Only one minute is taken per call, so 59.5 s plus a 0.7 s delta leaves 0.2 s and ages
		// the fish by one minute.
		if(time >= 60)
		{
			time -= 60;
			ageFish(1);
		}
	}

	public void update(float delta)
	{
		this.delta = delta;

		// Screen pixels are scaled into the 800x480 space, and y is flipped because input counts
		// from the top; on a 1600-wide screen a touch at x 400 becomes 200.
		x = (Gdx.input.getX() * 800f) / Gdx.graphics.getWidth();
		y = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f) / Gdx.graphics.getHeight();

		justTouched = Gdx.input.justTouched();

		if(Gdx.app.getType() == Application.ApplicationType.Desktop)
		{
			if(justTouched)
				System.out.println("x: " + x + " y: " + y);
		}

		// The loop walks backwards so removeIndex does not shift fish that are still to be
		// visited.
		for(int i = fish.size - 1; i >= 0; i--)
		{
			Fish f = fish.get(i);
			f.update(delta, x, y);
			if(f.alpha <= 0)
				fish.removeIndex(i);
		}

		// Drawing happens before tap handling, so a tap's effects first show on the next frame.
		draw();

		if(justTouched)
		{
			if(foodDispenserCirc.contains(x, y))
				dropFood();
			else if(closeAquariumCirc.contains(x, y))
				leaveAquarium();
			else if(shortcutShopCirc.contains(x, y))
				loadAquariumShop();
			// Any tap, even on a button, sets followFinger on three random picks; the same fish
			// can be picked more than once.
			if(fish.size > 0)
			{
				for(int i = 0; i < 3; i++)
					fish.get(gen.nextInt(fish.size)).followFinger = true;
			}
		}
	}

	private void loadAquariumShop()
	{
		game.setOrientation(true);
		active = false;
		game.miniGame = false;
		assets.loadAquarium(false);
		game.shop.loadShop(7);
		assets.bubbles_aquariumS.stop();
	}

	public void drawFood()
	{
		// foodOut is reset each frame and ends true if any pellet still has alpha above 0.
		foodOut = false;
		for(int i = 0; i < 8; i++)
		{
			if(foodAlpha[i] > 0)
			{
				foodOut = true;
				foodDeg[i] += 60 * delta * foodMulti[i];
				foodY[i] -= 50 * delta;
				// Below y 150 a pellet loses one unit of alpha per second and is clamped at 0,
				// after which it is skipped.
				if(foodY[i] < 150)
				{
					foodAlpha[i] -= delta;
					if(foodAlpha[i] < 0)
						foodAlpha[i] = 0;
				}
				batch.setColor(1, 1, 1, foodAlpha[i]);
				// The pellet sways around x 203 plus its offset, with an amplitude of 8 times its
				// multiplier.
				batch.draw(assets.aquariumFoodR[foodType[i]], 203 + foodOffset[i] + 8
						* MathUtils.sinDeg(foodDeg[i]) * foodMulti[i], foodY[i],
						assets.w(assets.aquariumFoodR[foodType[i]]),
						assets.h(assets.aquariumFoodR[foodType[i]]));
				batch.setColor(1, 1, 1, 1);
			}
		}
	}

	/**
	 * All eight pellets restart at once, even ones still falling.
	 */
	public void dropFood()
	{
		if(game.soundOn)
			assets.tapS.play(0.4f);
		for(int i = 0; i < 8; i++)
		{
			foodAlpha[i] = 1;
			foodY[i] = foodOrigY[i];
			foodDeg[i] = 0;
		}
	}

	public void loadAquarium()
	{
		if(game.soundOn)
			assets.bubbles_aquariumS.loop(0.8f);
		game.setOrientation(false);
		assets.loadAquarium(true);
		assets.loadWall(-1);
		assets.loadFloor(-1);
		game.miniGame = true;
		active = true;
	}

	private void leaveAquarium()
	{
		game.setOrientation(true);
		active = false;
		game.miniGame = false;
		assets.loadAquarium(false);
		assets.loadWall(game.wall);
		assets.loadFloor(game.floor);
		assets.bubbles_aquariumS.stop();
		game.showInterstitial();
	}

	public void save()
	{
		// Fish are saved at indices 0 to size-1, and loadFish reads only that many.
		prefs.putInteger("fishMade", fish.size);
		for(int i = 0; i < fish.size; i++)
		{
			Fish f = fish.get(i);
			prefs.putInteger("fishMinutesAlive" + i, f.minutesAlive);
			prefs.putInteger("fishAge" + i, f.age);
			prefs.putInteger("fishType" + i, f.type);
		}
		prefs.flush();
	}

	public void drawBubbles()
	{
		for(int i = 0; i < 10; i++)
		{
			bubbleY[i] += 30 * delta;
			bubbleDeg[i] += 70 * delta * bubbleMulti[i];
			if(i < 5)
			{
				// When a bubble rises fully past the top edge it wraps back down, to y 70 on the
				// left and y 100 on the right.
				if(bubbleY[i] > 480 + assets.h(assets.aquariumBubbleR) / 2)
				{
					bubbleY[i] = 70;
					bubbleDeg[i] = 0;
				}
				batch.draw(assets.aquariumBubbleR, 272 + 10 * MathUtils.sinDeg(bubbleDeg[i])
						* bubbleMulti[i] - assets.w(assets.aquariumBubbleR) / 2, bubbleY[i]
						- assets.h(assets.aquariumBubbleR) / 2,
						assets.w(assets.aquariumBubbleR) / 2, assets.h(assets.aquariumBubbleR)
								/ 2, assets.w(assets.aquariumBubbleR),
						assets.h(assets.aquariumBubbleR), bubbleSize[i], bubbleSize[i], 0);
			}
			else
			{
				if(bubbleY[i] > 480 + assets.h(assets.aquariumBubbleR) / 2)
				{
					bubbleY[i] = 100;
					bubbleDeg[i] = 0;
				}
				batch.draw(assets.aquariumBubbleR, 604 + 9 * MathUtils.sinDeg(bubbleDeg[i])
						* bubbleMulti[i] - assets.w(assets.aquariumBubbleR) / 2, bubbleY[i]
						- assets.h(assets.aquariumBubbleR) / 2,
						assets.w(assets.aquariumBubbleR) / 2, assets.h(assets.aquariumBubbleR)
								/ 2, assets.w(assets.aquariumBubbleR),
						assets.h(assets.aquariumBubbleR), bubbleSize[i], bubbleSize[i], 0);
			}
		}
	}

	public void draw()
	{
		// The projection is reset every frame to the same 800x480 space that update maps touches
		// into.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		// The opaque background is drawn with blending off, and blending is turned back on for the
		// sprites drawn over it.
		batch.disableBlending();
		batch.draw(assets.aquariumR, 0, 0, 800, 480);
		batch.enableBlending();
		drawBubbles();
		drawFood();
		batch.draw(assets.aquariumDispenserR, 10, 406, assets.w(assets.aquariumDispenserR),
				assets.h(assets.aquariumDispenserR));
		// Fish are drawn over the food and dispenser but under the shop shortcut and exit button.
		for(Fish f : fish)
			f.draw();
		batch.draw(assets.shortcut_fishesR, 720, 1, assets.w(assets.shortcut_fishesR) * 0.9f,
				assets.h(assets.shortcut_fishesR) * 0.9f);
		batch.draw(assets.exitButtonR, 735, 416, assets.w(assets.exitButtonR),
				assets.h(assets.exitButtonR));
		batch.end();
	}
}
