package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class GamePlanets
{
	//planets mini game - tap on screen to launch planet into orbit

	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader assets;

	Random gen;
	OrthographicCamera cam;
	SkeletonRenderer renderer;

	public boolean active;

	boolean instructions;
	boolean gameOver;

	float x;
	float y;
	float delta;
	boolean justTouched;

	boolean isTouched;

	int level, score;

	float sunRot; //sun rotation degrees

	protected final static int ALPHA_INSTR = 0;
	protected final static int ALPHA_OVER = 1;
	private float[] alpha;
	private float[] targetAlpha;
	protected final static float[] ALPHA_SPEED =
	{ 1, 2 };

	int record; //record score

	//circles for different buttons
	Circle playCirc;
	Circle closeCirc;
	Circle exitCirc;
	Circle playCircle;
	Circle exitCircle;

	Array<Planet> planets; //current planets on screen

	class Planet
	{
		static final float planetDst = 45; //planet distance apart from each other
		static final float dstToSun = 195; //dst to sun
		static final float planetRad = 13; //approximate radius of planet

		boolean inOrbit; //is in orbit?
		boolean launched; //item has been launched?
		int index;
		int type;
		Vector2 pos; //planet position
		float deg; //degrees planet is around orbit
		float rotation; //rotation of planet
		float scale;
		float targetScale;
		Circle bounds;
		
		boolean resetGame;

		Planet(float degrees, int index)
		{
			pos = new Vector2();
			bounds = new Circle();
			type = gen.nextInt(6);

			// A degrees value of -1 marks a queued planet. It starts below the screen at y = -80 -
			// index*45 and slides up into its slot. Only orbit planets count toward planetsInOrbit
			// here.
			if (degrees == -1) //planet will be queued for launch
			{
				this.index = index;
				deg = -90;
				pos.x = 240;
				pos.y = -80 - index * planetDst;
			}
			else
			{
				inOrbit = true;
				deg = degrees; //place in orbit
				planetsInOrbit++;
			}
		}

		void update(float delta)
		{
			scale(); //scales item

			if (!gameOver) //move planet
			{
				move();
			}

			bounds.set(pos.x, pos.y, planetRad);

			rotation += delta * 50 * orbitDir;
		}

		void scale()
		{
			if (scale > targetScale) //shrink
			{
				scale -= delta;
				if (scale <= 0)
				{
					resetGame = true;
				}
			}
			if (scale < targetScale) //grow
			{
				// Growth runs at 2 per second and shrinking at 1, so new planets appear in 0.5 s
				// and vanish in 1 s.
				scale += delta*2;
				if (scale >= 1)
					scale = 1;
			}
		}

		void move()
		{
			if (inOrbit) //update planet in orbit
			{
				deg += delta * orbitSpd;
				pos.x = 240 + MathUtils.cosDeg(deg) * dstToSun;
				pos.y = 400 + 71 + MathUtils.sinDeg(deg) * dstToSun;

			}
			else //not in orbit - calculate new position
			{
				if (!launched) //place planet in new queue spot
				{
					// Queue slots sit 45 units apart from y 114 downward: index 0 at 114, 1 at 69,
					// 2 at 24 and 3 at -21, which is off screen.
					if (pos.y < 114 - index * planetDst)
					{
						pos.y += delta * 360;
						if (pos.y >= 114 - index * planetDst)
							pos.y = 114 - index * planetDst;
					}
				}
				else //launched - not at orbital position
				{
					pos.y += delta * 640;

					// 275 is about the lowest point of the orbit (471 - 195 = 276). deg is still
					// -90 from construction, so the planet joins the circle at the bottom without
					// a jump.
					if (pos.y >= 275) //entered orbit!
					{
						if (renderGame.soundOn)
							assets.planetFitS[gen.nextInt(4)].play(0.5f);
						
						pos.y = 275;
						inOrbit = true;

						planetsInOrbit++;
						
						renderGame.bars.modifyFun(0.03f); //give player fun for completing task
						score += 2;
						renderGame.coins += 2;
						
						// Initial orbit planets are counted too, so the level ends only once every
						// queued planet has arrived. Shrinking all planets to scale 0 then raises
						// resetGame.
						if (planetsInOrbit == initOrbitPlanets + planetsToFire) //next level
						{
							planetScale(0);
						}
					}
				}
			}
		}

		void launch()
		{
			launched = true;
			
			if (renderGame.soundOn)
				assets.planetThrowS.play(0.3f);

			// Every planet still waiting moves up one slot. The launched planet is skipped because
			// launched was set first.
			for (int i = planets.size - 1; i >= 0; i--) //move other unlaunched planets up
			{
				Planet planet = planets.get(i);
				if (planet.launched || planet.inOrbit)
					continue;
				planet.index = planet.index - 1;
			}
		}

		void draw()
		{
			batch.draw(assets.planetR[type], pos.x - assets.w(assets.planetR[type]) / 2, pos.y - assets.h(assets.planetR[type]) / 2, assets.w(assets.planetR[type]) / 2, assets.h(assets.planetR[type]) / 2, assets.w(assets.planetR[type]), assets.h(assets.planetR[type]), scale, scale, rotation);
		}
	}

	//orbit variables
	int planetsInOrbit; //planets currently in orbit
	int planetsToFire; //planets that have to be launched into orbit
	int orbitDir; //direction of orbit, 1 or -1
	float orbitSpd; //speed at which planets move around orbit
	int initOrbitPlanets; //initial stored planets in orbit

	GamePlanets(RenderGame renderGame)
	{
		gen = new Random();
		planets = new Array<Planet>();
		alpha = new float[ALPHA_SPEED.length];
		alpha[ALPHA_INSTR] = 1;
		alpha[ALPHA_OVER] = 0;
		targetAlpha = new float[alpha.length];
		targetAlpha[0] = 1;
		targetAlpha[1] = 0;

		this.renderGame = renderGame;
		batch = renderGame.batch;
		assets = renderGame.assets;

		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);

		renderer = renderGame.renderer;

		record = renderGame.prefs.getInteger("planetRecord");

		//button circles
		playCirc = new Circle(328, 247, 50);
		closeCirc = new Circle(140, 247, 50);
		exitCirc = new Circle(443, 632, 34);

		playCircle = new Circle(328, 211, 80);
		exitCircle = new Circle(139, 211, 80);

		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}

	Skeleton victorySkel;
	AnimationState victoryState;

	void dispose()
	{
		renderGame.prefs.putInteger("planetRecord", record); //save planet record

		active = false;
		assets.loadPlanetGame(false); //free up assets for this game from loaded objects
		renderGame.disposeMiniGame();
	}

	public void newGame(boolean loadInstr, boolean loadGameOver)
	{
		instructions = loadInstr; //turn on instructions
		gameOver = loadGameOver; //load victory element

		score = 0; //reset score
		clearLevel(); //put level back to normal

		// This must be zeroed before the planets are built, because each orbit planet's
		// constructor increments it.
		planetsInOrbit = 0; //none in orbit yet

		planets.clear();
		planetsToFire = level + 5; //5 planets plus one per level
		orbitDir = gen.nextBoolean() ? 1 : -1;
		// Speed grows by 5 degrees per second per level, for example 70 at level 2, and the sign
		// sets the direction.
		orbitSpd = (60 + level * 5) * orbitDir;
		initOrbitPlanets = 3 + level;
		for (int i = 0; i < planetsToFire; i++)
		{
			Planet planet = new Planet(-1, i);
			planets.add(planet);
		}
		for (int j = 0; j < initOrbitPlanets; j++)
		{
			// Integer division spaces orbit planets evenly only when 360 divides cleanly. At level
			// 0 three planets sit at 120, 240 and 360 degrees. With seven planets, 360/7 = 51, so
			// they sit at 51 to 357 and leave a 54-degree gap.
			Planet planet = new Planet(360 / initOrbitPlanets + 360 / initOrbitPlanets * j, 0);
			planets.add(planet);
		}
		planetScale(1);
	}

	void reset()
	{
		newGame(true, false); //reset game values
		
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[0] = 1;

		clearLevel(); //reset level
	}

	void nextLevel()
	{
		gameOver = false;

		planetsInOrbit = 0; //none in orbit yet

		planets.clear();
		planetsToFire = level + 5; //5 planets plus one per level
		orbitDir = gen.nextBoolean() ? 1 : -1;
		orbitSpd = (60 + level * 5) * orbitDir;
		initOrbitPlanets = 3 + level;
		System.out.println("next level");
		for (int i = 0; i < planetsToFire; i++)
		{
			Planet planet = new Planet(-1, i);
			planets.add(planet);
		}
		for (int j = 0; j < initOrbitPlanets; j++)
		{
			Planet planet = new Planet(360 / initOrbitPlanets + 360 / initOrbitPlanets * j, 0);
			planets.add(planet);
		}
		planetScale(1);
	}

	private void loadGameOver()
	{
		if (renderGame.soundOn)
			assets.victoryS.play();

		gameOver = true;

		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();

		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	void planetScale(float scale)
	{
		for (Planet planet : planets)
			planet.targetScale = scale;
	}

	void update(float delta)
	{
		this.delta = delta;

		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();

		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && renderGame.delay < 0) //close game
		{
			dispose();
			renderGame.delay = 0.2f;
			// Returns at once so nothing is drawn or updated after the mini game is disposed.
			return;
		}

		setAlpha(); //opacity values

		draw();

		if (instructions) //draw instructions
		{
			batch.begin();
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

			if (justTouched) //play button
			{
				if (playCircle.contains(x, y))
				{
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(x, y))
				{
					dispose();
					assets.loadInstructions( -1);
				}
			}

			batch.setColor(1, 1, 1, 1);
			batch.end();
		}
		else if (gameOver) //draw victory screen
		{
			batch.begin();
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);

			victoryState.update(delta * 0.6f); //update victory animation
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();

			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);

			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);

			//records
			if (score > record) //set record to new record if past it
				record = score;

			if (justTouched) //play button
			{
				if (playCircle.contains(x, y))
				{
					// gameOver stays true so the victory overlay can fade out over the new round
					// in 0.5 s. setAlpha clears it when the alpha reaches 0.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(x, y))
				{
					dispose();
				}
			}

			batch.setColor(1, 1, 1, 1);
			batch.end();
		}
		else //game is normally running
		{
			if (justTouched)
			{
				Planet launchPlanet = null;
				float bestY = -100;
				for (Planet planet : planets) //go through and find planet to launch
				{
					// The queued planet highest on screen is the front of the queue. With bestY
					// starting at -100 and the y > 0 check, an off-screen planet is never
					// launched.
					if (planet.pos.y > bestY && !planet.inOrbit && !planet.launched)
					{
						bestY = planet.pos.y;
						launchPlanet = planet;
					}
				}
				if (launchPlanet != null && launchPlanet.pos.y > 0)
					launchPlanet.launch();
			}

			//update all planets, and check for collisions
			for (int i = planets.size - 1; i >= 0; i--)
			{
				Planet planet = planets.get(i);
				planet.update(delta);
				
				if (planet.resetGame) //move to next level
				{
					planet.resetGame = false;
					level++;
					nextLevel();
					// nextLevel clears and rebuilds planets, so the loop must stop here because
					// its indices no longer hold.
					break;
				}

				// Bounds were just refreshed in update, so an overlap means two centres are closer
				// than 26 units, twice the radius of 13. Planets in the queue, in flight or in
				// orbit are all checked.
				for (int j = planets.size - 1; j >= 0; j--)
				{
					if (i == j)
						continue;

					Planet planet2 = planets.get(j);
					if (Intersector.overlaps(planet.bounds, planet2.bounds)) //check for collision
					{
						loadGameOver(); //game over
						planetScale(0); //clear planets
						return; // one collision ends the round once
					}
				}
			}

			sunRot += delta*20*-orbitDir;

		}
	}

	void clearLevel()
	{
		level = 0; //start at lowest level again
		
		if (score > record)
		{
			record = score;
			renderGame.prefs.putInteger("planetRecord", record);
		}
		score = 0;
	}

	void draw()
	{
		batch.setProjectionMatrix(cam.combined);
		batch.begin();

		batch.disableBlending();
		batch.draw(assets.planetBkR, 0, 0);
		batch.enableBlending();

		//draw sun
		if (planets.size > 0)
			batch.draw(assets.sunR, 240 - assets.w(assets.sunR)/2, 473 - assets.h(assets.sunR)/2, assets.w(assets.sunR)/2, assets.h(assets.sunR)/2, assets.w(assets.sunR), assets.h(assets.sunR), planets.get(0).scale, planets.get(0).scale, sunRot);
		
		for (Planet planet : planets)
			planet.draw();

		batch.draw(assets.recordR, 12, 728, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 346, 728, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(0.8f);
		assets.font.draw(batch, Integer.toString(record), 0, 773, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 480 - 55 - 120, 773, 200, Align.center, true);

		batch.end();
	}

	void setAlpha()
	{
		for (int i = 0; i < ALPHA_SPEED.length; i++)
		{
			if (targetAlpha[i] < alpha[i]) //decreasing value
			{
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];

					// Instruction assets are released only once the overlay has fully faded, and
					// instructions is switched off at the same moment.
					if (i == ALPHA_INSTR)
					{
						assets.loadInstructions( -1);
						instructions = false;
					}
					else if (i == ALPHA_OVER)
					{
						gameOver = false;
					}
				}
			}
			else if (targetAlpha[i] > alpha[i]) //increasing value
			{
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}

}
