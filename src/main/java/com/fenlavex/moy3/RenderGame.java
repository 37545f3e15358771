/*
 * Runs the main room screen of a virtual-pet game in a 480x800 world. The constructor restores
 * saved state from Preferences, and initiate builds the Spine skeletons and the minigame objects.
 * update handles one mode per frame in priority order: a pending microphone recording, the egg, an
 * active minigame, the shop, then settings, screen cleaning, the dishwasher, and finally the menus
 * and item dragging. draw reads the state update leaves behind, and drawSubMenu also pages its
 * rows using the touch position and justTouched captured in update. Outfit and room choices change
 * through equipItem, and saveData writes them back under the same keys the constructor reads.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class RenderGame {
	/**
	 * Submenu tab ids held in activeItem; drawSubMenu and the slot switch in update act only on
	 * ITEM_FOOD, ITEM_MEDICINE, ITEM_WARDROBE and ITEM_GAMES.
	 */
	protected static final int ITEM_FOOD = 0, ITEM_SUN = 1, ITEM_WARDROBE = 2, ITEM_GAMES = 3, ITEM_CLEANER = 4,
			ITEM_WASHER = 5, ITEM_MEDICINE = 6, ITEM_AQUARIUM = 7, ITEM_RECORDER = 8, ITEM_GAMBLING = 9;
	/**
	 * Shop category opened by each of the five wardrobe shortcut bands, left to right, when update
	 * maps a tap with x / 96.
	 */
	protected static final int[] SHORTCUTS = new int[] { Shop.SHOP_SHIRT, Shop.SHOP_GLASSES, Shop.SHOP_HAT, Shop.SHOP_EYES, Shop.SHOP_BODY };
	/**
	 * Food ids that count as drinks; moveFood plays the slurp sound and a yawn-style mouth for
	 * these instead of crumbs.
	 */
	protected static final int[] DRINK_INDEXES = new int[]{9};

	protected static final int AGE_BABY = 0;
	protected static final int AGE_TEEN = 1;
	protected static final int AGE_ADULT = 2;
	protected static final int AGE_OLD = 3;
	/**
	 * Indexes into alpha, targetAlpha and ALPHA_SPEED: the panel scale channel and the checkbox
	 * text channel of the settings overlay.
	 */
	protected static final int SETTINGS_SCALE = 0;
	protected static final int SETTINGS_TEXT = 1;
	/**
	 * Value adTimer is reset to after showInterstitial shows something.
	 */
	protected static final int ADS_CD = 150;
	/**
	 * Number of minigames; loadGame handles indexes 0 to 18, and the games tab ignores slots at or
	 * past this count.
	 */
	protected static final int GAMES_MADE = 19;
	/**
	 * Speed in world units per second at which a released item glides back to its slot; COIN_CD is
	 * the seconds between coin animation frames.
	 */
	protected static final float RETURN_SPEED = 600, COIN_CD = 0.08f;

	protected static final float GRAVITY = 9;
	/**
	 * These tables map a shop interior id to a position, and equipItem stores the position, not
	 * the id. The five tables share no value and together cover ids 0 to 33, so each such id falls
	 * in exactly one. For example, id 7 is position 3 in FLOOR_INDEX, giving floor = 3.
	 */
	protected static final int[] FLOOR_INDEX = new int[] { 1, 3, 5, 7, 9, 11, 13 };
	protected static final int[] WALL_INDEX = new int[] { 0, 2, 4, 6, 8, 10, 12, 14, 21, 22, 23, 29, 30, 32 };
	protected static final int[] FURNITURE_CEILING_INDEX = new int[] { 15, 16, 28 };
	protected static final int[] FURNITURE_FLOOR_INDEX = new int[] { 17, 18, 26, 27, 31, 33 };
	protected static final int[] FURNITURE_CARPET_INDEX = new int[] { 19, 20, 24, 25 };
	/**
	 * Per-second change rates for the two alpha channels: the scale takes about 0.67 s to go from
	 * 0 to 1, and the text about 0.33 s.
	 */
	protected static final float[] ALPHA_SPEED = new float[] { 1.5f, 3f };

	/**
	 * activeMenu is the bottom menu page, 0 to 5, chosen with the arrows; activeItem is the
	 * submenu tab shown above it.
	 */
	public int activeMenu, activeItem;
	private float delta;
	OrthographicCamera cam;
	private float y;
	private float x;
	private boolean movingFood, drawItem;
	TextureRegion movingTexture;
	/**
	 * movingItem is the food or medicine id being dragged, or -1 when nothing is held. For the
	 * three colour fields, -1 means no colour has been chosen for the current item.
	 */
	public int movingItem = -1, hatColor = -1, glassesColor = -1;
	private float movingValue;
	public float delay;
	private boolean ratedApp, videoAdReady;
	public boolean musicOn, soundOn, lightOn, justTouched, miniGame, notificationsOn, cleaningScreen,
			dishwasherActive;
	public boolean poop0, poop1, poop2;
	/**
	 * Checked by showInterstitial, which acts only once this has dropped below zero.
	 */
	float adTimer = 80;
	private int coinFrame, totalFoodRows, totalMedicineRows, medicineRow, foodRow, gameRow;
	public int shirtColor = -1, age, floor, wall, body, pupils, glasses = -1, hat = -1, shirt = -1, coins;
	private float coinT, checkVideoAdT, recordAudioT, rewardUserT;
	/**
	 * Current and target opacity for the settings overlay, stepped toward each other by setAlpha.
	 */
	private float[] alpha = new float[] { 0, 0 };
	private float[] targetAlpha = new float[] { 0, 0 };
	/**
	 * item is where the dragged item is drawn; item_origin is the centre of the slot it came from
	 * and returns to.
	 */
	Vector2 item = new Vector2();
	Vector2 item_origin = new Vector2();

	/**
	 * Hit areas for the bottom menu and the submenu row, in 480x800 world units with the origin at
	 * bottom left; the bar is 140 units tall and split 60/180/180/60.
	 */
	Rectangle leftArrowRect = new Rectangle(0, 0, 60, 140);
	Rectangle rightArrowRect = new Rectangle(420, 0, 60, 140);
	Rectangle menuLeftRect = new Rectangle(60, 0, 180, 140);
	Rectangle menuRightRect = new Rectangle(240, 0, 180, 140);
	Rectangle itemsPrevRect = new Rectangle(0, 150, 50, 100);
	Rectangle itemsNextRect = new Rectangle(430, 150, 50, 100);
	Rectangle moyRect = new Rectangle(135, 283, 209, 255);

	/**
	 * Circular buttons on the right edge and top bar; update checks them in a fixed order, so only
	 * the first match handles a tap.
	 */
	Circle walletCirc = new Circle(429, 576, 40);
	Circle settingsCirc = new Circle(429, 500, 40);
	Circle rateCirc = new Circle(429, 336, 40);

	Circle mouthCircle = new Circle(239, 358, 50);
	Circle nameChangeCircle = new Circle(30, 767, 40);
	private boolean settings;
	/**
	 * Spans the four submenu slots from x 50 to 430; update divides this width into 95-unit
	 * columns.
	 */
	Rectangle submenuArea = new Rectangle(50, 150, 380, 110);

	Array<FlyingCoin> flyingCoins = new Array<FlyingCoin>();
	Circle closeSettingsCirc = new Circle(393, 603, 50);
	Circle musicCirc = new Circle(350, 510, 50);
	Circle soundCirc = new Circle(350, 390, 50);
	Circle notificationsCirc = new Circle(350, 272, 50);

	Game game;
	Language lang;
	Preferences prefs;
	Communicator communicator;
	AssetLoader assets;
	SpriteBatch batch;
	public SkeletonRenderer renderer;
	ShapeRenderer shapeRenderer;
	Particles particles;
	StatusBars bars;
	Shop shop;
	Moy moy;
	Aquarium aquarium;
	Furniture furniture;
	Cooking cooking;
	DirtyScreen dirtyScreen;
	Visit visit;
	Drums drums;
	Gambling gambling;
	Umbrella umbrella;
	BlockGame blockGame;
	DanceGame danceGame;
	FootballGame footballGame;
	FruitGame fruitGame;
	JumpGame jumpGame;
	BugGame bugGame;
	Timber timber;
	GamePlanets planetGame;
	TrampolineGame trampolineGame;
	CopterGame copterGame;
	MatchGame matchGame;
	TileGame tileGame;
	ArrowGame arrowGame;
	SplitGame splitGame;
	NinjaGame ninjaGame;
	LineGame lineGame;
	PerfectionGame perfectionGame;
	FroggerGame froggerGame;
	String name = "";

	/**
	 * Stores the shared services and builds the subsystems that take this object. The mini-games
	 * and skeletons are left for initiate. It restores saved values only when the "soundOn" key
	 * exists; otherwise it applies first-run defaults. The floor and wall textures are loaded on
	 * both paths.
	 */
	public RenderGame(Game game, Communicator comm, AssetLoader assets, Preferences prefs, SpriteBatch batch,
			Language lang, OrthographicCamera cam) {
		this.game = game;
		this.cam = cam;
		this.lang = lang;
		this.prefs = prefs;
		this.communicator = comm;
		this.assets = assets;
		this.batch = batch;
		renderer = new SkeletonRenderer();
		shapeRenderer = new ShapeRenderer();
		particles = new Particles(this);
		bars = new StatusBars(this, batch, assets);
		shop = new Shop(this, batch, assets, prefs);
		moy = new Moy(this);
		aquarium = new Aquarium(this);
		furniture = new Furniture(this);
		cooking = new Cooking(this);
		dirtyScreen = new DirtyScreen(this);
		visit = new Visit(this);
		drums = new Drums(this);
		gambling = new Gambling(this);
		// The presence of "soundOn", which saveData always writes, marks that a save has happened
		// at least once.
		if (prefs.contains("soundOn")) {
			ratedApp = prefs.getBoolean("ratedApp");
			notificationsOn = prefs.getBoolean("notificationsOn");
			musicOn = prefs.getBoolean("musicOn");
			soundOn = prefs.getBoolean("soundOn");
			age = prefs.getInteger("age");
			if (prefs.getBoolean("giftAvailable")) {
				visit.setupGift();
			}
			lightOn = prefs.getBoolean("lightOn");
			name = prefs.getString("name");

			coins = prefs.getInteger("coins");
			moy.dirty = prefs.getBoolean("dirty");
			if (prefs.getBoolean("screenDirty")) {
				dirtyScreen.createDirt();
			}
			// loading theme
			floor = prefs.getInteger("floor");
			wall = prefs.getInteger("wall");

			// loading outfit
			body = prefs.getInteger("body");

			pupils = prefs.getInteger("pupils");
			glasses = prefs.getInteger("glasses");
			furniture.ceiling = prefs.getInteger("furniture_ceiling");
			furniture.floor = prefs.getInteger("furniture_floor");
			furniture.carpet = prefs.getInteger("furniture_carpet");
			glassesColor = prefs.getInteger("glassesColor");
			hat = prefs.getInteger("hat");
			hatColor = prefs.getInteger("hatColor");
			shirt = prefs.getInteger("shirt");
			shirtColor = prefs.getInteger("shirtColor");
			furniture.carpetColor = prefs.getInteger("carpetColor");
		} else {
			// First run: a gift is offered, every toggle starts on and the player gets 200 coins;
			// outfit and room fields keep their field initializers.
			visit.setupGift();
			notificationsOn = musicOn = lightOn = soundOn = true;
			coins = 200;
		}
		// loading saved background
		assets.loadWall(wall);
		assets.loadFloor(floor);
	}

	/**
	 * Must run before the first update or draw, because they call into these skeletons and
	 * minigame objects, which stay null after the constructor. Each skeleton gets a fixed world
	 * position and a starting animation; the washer starts on its "Idle" skin with the non-looping
	 * "idle" animation, which updateDishwasher later checks for.
	 */
	public void initiate() {
		moonSkel = new Skeleton(assets.moonData);
		moonSkel.setX(326);
		moonSkel.setY(19);
		moonState = new AnimationState(new AnimationStateData(assets.moonData));
		moonState.setAnimation(0, "animation", true);

		sunSkel = new Skeleton(assets.sunData);
		sunSkel.setX(325);
		sunSkel.setY(10);
		sunState = new AnimationState(new AnimationStateData(assets.sunData));
		sunState.setAnimation(0, "animation", true);

		washerSkel = new Skeleton(assets.washerData);
		washerSkel.setSkin("Idle");
		washerSkel.setSlotsToSetupPose();
		washerSkel.setX(325);
		washerSkel.setY(10);
		washerState = new AnimationState(new AnimationStateData(assets.washerData));
		washerState.setAnimation(0, "idle", false);

		soundRecorderSkel = new Skeleton(assets.soundRecorderData);
		soundRecorderSkel.setX(150);
		soundRecorderSkel.setY(70);
		soundRecorderState = new AnimationState(new AnimationStateData(assets.soundRecorderData));
		soundRecorderState.setAnimation(0, "idle", true);

		aquariumSkel = new Skeleton(assets.aquariumData);
		aquariumSkel.setX(320);
		aquariumSkel.setY(68);
		aquariumState = new AnimationState(new AnimationStateData(assets.aquariumData));
		aquariumState.setAnimation(0, "animation", true);

		drumsSkel = new Skeleton(assets.drumsData);
		drumsSkel.setX(320);
		drumsSkel.setY(60);
		drumsState = new AnimationState(new AnimationStateData(assets.drumsData));
		drumsState.setAnimation(0, "animation", true);

		cookingSkel = new Skeleton(assets.cookingData);
		cookingSkel.setX(155);
		cookingSkel.setY(68);
		cookingState = new AnimationState(new AnimationStateData(assets.cookingData));
		cookingState.setAnimation(0, "animation", true);

		gamingSkel = new Skeleton(assets.gamingData);
		gamingSkel.setX(315);
		gamingSkel.setY(68);
		gamingState = new AnimationState(new AnimationStateData(assets.gamingData));
		gamingState.setAnimation(0, "button_pressed", true);

		matchGame = new MatchGame(this);
		jumpGame = new JumpGame(this);
		footballGame = new FootballGame(this);
		fruitGame = new FruitGame(this);
		blockGame = new BlockGame(this);
		danceGame = new DanceGame(this);
		bugGame = new BugGame(this);
		trampolineGame = new TrampolineGame(this);
		copterGame = new CopterGame(this);
		tileGame = new TileGame(this);
		arrowGame = new ArrowGame(this);
		splitGame = new SplitGame(this);
		umbrella = new Umbrella(this);
		ninjaGame = new NinjaGame(this);
		lineGame = new LineGame(this);
		perfectionGame = new PerfectionGame(this);
		froggerGame = new FroggerGame(this);
		timber = new Timber(this);
		planetGame = new GamePlanets(this);
	}

	/**
	 * Advances only the first active entry in this chain, so if two flags were ever set together,
	 * the later one would freeze.
	 */
	private void updateMiniGames() {
		if (blockGame.active) {
			blockGame.update(delta);
		} else if (danceGame.active) {
			danceGame.update(delta);
		} else if (fruitGame.active) {
			fruitGame.update(delta);
		} else if (footballGame.active) {
			footballGame.update(delta);
		} else if (bugGame.active) {
			bugGame.update(delta);
		} else if (jumpGame.active) {
			jumpGame.update(delta);
		} else if (aquarium.active) {
			aquarium.update(delta);
		} else if (trampolineGame.active) {
			trampolineGame.update(delta);
		} else if (copterGame.active) {
			copterGame.update(delta);
		} else if (matchGame.active) {
			matchGame.update(delta);
		} else if (tileGame.active) {
			tileGame.update(delta);
		} else if (cooking.active) {
			cooking.update(delta);
		} else if (arrowGame.active) {
			arrowGame.update(delta);
		} else if (splitGame.active) {
			splitGame.update(delta);
		} else if (ninjaGame.active) {
			ninjaGame.update(delta);
		} else if (lineGame.active) {
			lineGame.update(delta);
		} else if (perfectionGame.active) {
			perfectionGame.update(delta);
		} else if (froggerGame.active) {
			froggerGame.update(delta);
		} else if (visit.active) {
			visit.update(delta);
		} else if (drums.active) {
			drums.update(delta);
		} else if (gambling.active) {
			gambling.update(delta);
		} else if (timber.active) {
			timber.update(delta);
		} else if (umbrella.active) {
			umbrella.update(delta);
		} else if (planetGame.active) {
			planetGame.update(delta);
		}

	}

	/**
	 * The first branch that applies owns the frame. When a touch reaches the menus, the checks run
	 * in a fixed order: page arrows, the wallet, settings, name and rate circles, the wardrobe
	 * shortcuts, the submenu slots, and finally moy.
	 */
	public void update(float delta) {
		this.delta = delta;
		bars.update(delta);
		aquarium.simulateTime(delta);

		if (shop.iapClothes.shirtPurchased > -1) {
			shop.iapClothes.checkForPurchasedShirt();
		}

		// touch position in world coordinates
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		// Scales the screen touch into the 480x800 world and flips y, since screen y grows
		// downward. For example, a touch at (540, 300) on a 1080x1920 screen becomes x 240 and y
		// (1920-300)*800/1920 = 675.
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();

		// updating flying coins
		for (int i = flyingCoins.size - 1; i >= 0; i--) {
			// Walking the array from its end lets removeIndex drop finished coins without skipping
			// the coin that follows.
			FlyingCoin c = flyingCoins.get(i);
			c.update(delta);
			if (!c.active) {
				flyingCoins.removeIndex(i);
			}
		}

		// A pending recording freezes all other input and the room; recordAudio runs once on the
		// frame this timer crosses zero.
		if (recordAudioT > 0) {
			recordAudioT -= delta;
			if (recordAudioT <= 0) {
				recordAudio();
			}
		} else if (moy.egg) {
			// While moy is an egg, only a tap inside moyRect matters, and it hatches moy.
			moy.update(delta);
			if (justTouched) {
				if (moyRect.contains(x, y)) {
					moy.hatch();
				}
			}
		} else if (miniGame) {
			// The minigame's own update does all the work; disposeMiniGame clears this flag.
			updateMiniGames();
		} else if (shop.active) {
			shop.update(delta);
		} else {
			// Prints the world position of each tap when running on desktop.
			if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) {
				System.out.println("x: " + x + " y: " + y);
			}
			// Controlling
			setAlpha();
			// delay is only counted down here; disposeMiniGame sets it to 1 when returning from a
			// minigame.
			if (delay >= 0) {
				delay -= delta;
			}
			updateCoin();

			if (settings) {
				updateSettings();
			} else {
				// With the light off, energy goes up by delta / 20 each frame, which is 0.05 per
				// second.
				if (!lightOn) {
					bars.modifyEnergy(delta / 20);
					if (justTouched) {
						lightOn = true;// turning light on
						if (soundOn) {
							assets.sunS.play();
						}
						// Returning ends the frame, so the tap that turns the light on cannot also
						// press a menu button or tap moy.
						return;
					}
				}
				moy.update(delta);
				if (Gdx.input.isTouched()) {
					// A drag over moy counts only when the pointer moves more than 4 pixels in the
					// positive x or y screen direction in one frame; moving the other way does not
					// set lidT.
					if (moyRect.contains(x, y) && (Gdx.input.getDeltaX() > 4 || Gdx.input.getDeltaY() > 4)) {
						moy.lidT = 0.22f;
					}
				}
				if (cleaningScreen) {
					dirtyScreen.update(delta);
					// While the vacuum runs, the menus are not updated; only a tap in the bottom
					// 150 units, the menu bar, stops it.
					if (justTouched && y < 150) {// stop the vacuum
						cleaningScreen = false;
						assets.vacuumS.stop();
					}
				} else if (dishwasherActive) {
					updateDishwasher();
				} else {
					updateMenu();
					moveFood();
					if (justTouched) {
						// Each page has a default tab. Page 5 uses 10, which matches no ITEM_
						// constant, so drawSubMenu draws nothing for it. Going past page 5 wraps
						// to page 0 and food.
						if (rightArrowRect.contains(x, y)) {
							activeMenu++;
							if (soundOn)
								assets.tapS.play(0.4f);
							if (activeMenu == 1) {
								activeItem = ITEM_WARDROBE;
							} else if (activeMenu == 2) {
								activeItem = ITEM_CLEANER;
							} else if (activeMenu == 3) {
								activeItem = ITEM_MEDICINE;
							} else if (activeMenu == 4) {
								activeItem = ITEM_RECORDER;
							} else if (activeMenu == 5) {
								activeItem = 10;
							} else if (activeMenu > 5) {
								activeMenu = 0;
								activeItem = ITEM_FOOD;
							}
						} else if (leftArrowRect.contains(x, y)) {
							// Same mapping as the right arrow; stepping below 0 wraps to page 5.
							activeMenu--;
							if (soundOn)
								assets.tapS.play(0.4f);
							if (activeMenu == 0) {
								activeItem = ITEM_FOOD;
							} else if (activeMenu == 1) {
								activeItem = ITEM_WARDROBE;
							} else if (activeMenu == 2) {
								activeItem = ITEM_CLEANER;
							} else if (activeMenu == 3) {
								activeItem = ITEM_MEDICINE;
							} else if (activeMenu == 4) {
								activeItem = ITEM_RECORDER;
							} else if (activeMenu < 0) {
								activeMenu = 5;
								activeItem = 10;
							}
						} else if (walletCirc.contains(x, y)) {
							shop.loadShop(Shop.SHOP_MAIN);
						} else if (settingsCirc.contains(x, y)) {
							loadSettings();
						} else if (nameChangeCircle.contains(x, y)) {
							setName(false);
						} else if (rateCirc.contains(x, y) && !ratedApp) {
							// Asks through the platform dialog; ratedApp is set only when the
							// player says yes, which also hides the rate button in draw.
							communicator.confirm(new ConfirmInterface() {
								@Override
								public void yes() {
									communicator.openURL("market://details?id=com.fenlavex.moy3.android");
									ratedApp = true;
								}

								@Override
								public void no() {

								}
							}, "Would you like to help us by rating Moy 3?", "Thanks for playing!");
						} else if (y > 150 && y <= 260 && activeItem == ITEM_WARDROBE) {// shortcut icons
							// Splits the screen width into five 96-unit bands, one per shortcut
							// icon; for example, x 200 gives band 2, which opens SHORTCUTS[2].
							int index = MathUtils.floor(x / 96);
							shop.loadShop(SHORTCUTS[index]);
						} else if (submenuArea.contains(x, y)) {// submenu slots
							// Column from the left edge of the slot area, clamped to 3 so a tap on
							// the far right still hits the last slot; for example, x 250 gives
							// (250 - 50) / 95 = 2.
							int i = (int) ((x - submenuArea.x) / 95);
							if (i > 3) {
								i = 3;
							}
							switch (activeItem) {
							case ITEM_FOOD:
								if (moy.jumping) {
									break;
								}
								// Row-major position in the owned-food list: row 2, column 1 is
								// 2*4 + 1 = 9. The drag starts only if that position holds an id
								// and its quantity is above zero.
								int index = foodRow * 4 + i;
								// check if the slot is past the food list
								if (index < Cooking.MEALS.length && shop.foodArray[index] > -1) {
									// check if Moy has the food
									// check if there is enough food
									if (shop.getQuantity(shop.foodArray, shop.foodQuantity, index) > 0) {
										startMovingItem(i, index, true);
									}
								}
								break;
							case ITEM_MEDICINE:
								if (moy.jumping) {
									break;
								}
								// With no medicine owned, the first slot shows a shortcut, and
								// tapping it opens the medicine shop instead of dragging.
								if (shop.medicineArray[0] == -1 && i == 0) {
									shop.loadShop(Shop.SHOP_MEDICINE);
								}
								index = medicineRow * 4 + i;
								// check if the slot is past the medicine list
								if (index < Shop.MEDICINE_COST.length) {
									if (shop.medicineArray[index] > -1) {
										// check if Moy has the medicine
										// check if there is enough medicine
										if (shop.getQuantity(shop.medicineArray, shop.medicineQuantity, index) > 0) {
											startMovingItem(i, index, false);
										}
									}
								}
								break;
							case ITEM_GAMES:
								// Five rows of four give positions 0 to 19; position 19 is past
								// the last game and is ignored.
								index = i + gameRow * 4;
								if (index < GAMES_MADE) {
									loadGame(index);
								}
								break;
							}
						} else if (moyRect.contains(x, y)) {// tapping Moy
							moy.tapMoy();
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the platform text dialog, prefilled with the current name, or with "Moy" when reset is
	 * true. Confirmed text is stored and flushed at once, separately from saveData; cancelling
	 * leaves the name unchanged.
	 */
	public void setName(boolean reset) {
		String initialText = name;
		if (reset) {
			initialText = "Moy";
		}
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				// Names are limited to 10 characters.
				if (text.length() > 10) {
					text = text.substring(0, 10);
				}
				name = text;
				prefs.putString("name", name);
				prefs.flush();
			}

			@Override
			public void canceled() {

			}
		}, lang.name_pet, initialText, "");
	}

	/**
	 * The 40 coins are added to the balance immediately; the 15 flying coins launched from near
	 * the top right are only the visual effect.
	 */
	public void rewardUserForVideoAd() {
		if (soundOn)
			assets.win_casinoS.play();
		coins += 40;
		for (int j = 0; j < 15; j++) {
			flyingCoins.add(new FlyingCoin(this, 429, 686));
		}
	}

	/**
	 * Starts a drag from submenu slot i. It records the item id, its texture and the value it will
	 * add, using the food or medicine tables as food selects, and places the item under the
	 * finger. The return point is the slot centre, which matches the positions drawSubMenu draws
	 * at.
	 */
	private void startMovingItem(int i, int index, boolean food) {
		item.x = x;
		item.y = y;
		movingFood = food;
		if (movingFood) {
			movingItem = shop.foodArray[index];
			movingTexture = assets.foodR[shop.foodArray[index]];
			movingValue = shop.getValue(Shop.FOOD_VALUE, shop.foodArray[index]);
		} else {
			movingItem = shop.medicineArray[index];
			movingTexture = assets.medicineR[shop.medicineArray[index]];
			movingValue = shop.getValue(Shop.MEDICINE_VALUE, shop.medicineArray[index]);
		}
		drawItem = true;
		// Slot centres sit 94 units apart starting at x 99: slot 0 at 99, slot 3 at 381.
		item_origin.x = i * 94 + 99;
		item_origin.y = 204;
	}

	/**
	 * Runs every menu frame. While a finger is down, the held item follows it. On release the item
	 * is consumed only if it lies in mouthCircle and the matching bar is below 1; otherwise it
	 * stays visible and glides back to its slot in later frames.
	 */
	public void moveFood() {
		if (movingItem > -1) {
			if (Gdx.input.isTouched()) {
				item.x = x;
				item.y = y;
			} else {
				// Food raises hunger and uses up one unit of that food id; a drink is recognised
				// by its id in DRINK_INDEXES, not by its slot.
				if (mouthCircle.contains(item.x, item.y)) {// feed moy
					if (movingFood && bars.hunger < 1) {// eating
						drawItem = false;
						bars.modifyHunger(movingValue);
						shop.foodQuantity[movingItem]--;
						int index = getIndex(movingItem, DRINK_INDEXES);
						if(index > -1){
							if(soundOn)assets.slurpS.play(0.6f);
							moy.openMouth(1, 0.7f, Moy.MOUTH_YAWN);
						}else {
							if (soundOn)
								assets.eatingS.play();
							moy.createCrumbles();
							moy.openMouth(7, 1f, Moy.MOUTH_HAPPY);
						}
					}
					// Medicine is consumed only when health is below 1, and then one unit is used
					// up.
					if (!movingFood && bars.health < 1) {
						drawItem = false;
						if (soundOn)
							assets.medicineS.play();
						bars.modifyHealth(movingValue);
						shop.medicineQuantity[movingItem]--;
					}
				}
				// Clearing movingItem on release switches the next frames to the glide-back branch
				// below.
				movingItem = -1;// the item was released
			}
		} else {
			// Moves along the unit vector toward the slot: 600 units per second normally, and 1/12
			// of that (50 per second) inside 15 units for a soft landing. At 60 fps this is 10
			// units per frame, then about 0.83. Drawing stops once the item is within 1 unit.
			if (item.dst(item_origin) > 1) {// moving back graphics
				float x = item_origin.x - item.x;
				float y = item_origin.y - item.y;
				float length = (float) Math.sqrt(x * x + y * y);
				x = x / length;
				y = y / length;
				if (item.dst(item_origin) < 15) {
					item.x += x * delta * RETURN_SPEED / 12;
					item.y += y * delta * RETURN_SPEED / 12;
				} else {
					item.x += x * delta * RETURN_SPEED;
					item.y += y * delta * RETURN_SPEED;
				}
				if (item.dst(item_origin) <= 1) {
					drawItem = false;
				}
			}
		}
	}

	/**
	 * Returns from any minigame to the room. It may show an ad, clears the flag and sets delay,
	 * then restores portrait projection and the centred, unzoomed camera. It also resets the font
	 * colour and reloads the floor, wall and normal music that loadGame had replaced.
	 */
	public void disposeMiniGame() {
		// disposing data from minigame
		showInterstitial();
		miniGame = false;
		delay = 1;
		setOrientation(true);
		// 240, 400 is the centre of the 480x800 world, so the room fills the screen again.
		cam.position.set(240, 400, 0);
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		assets.font.setColor(1, 1, 1, 1);
		assets.loadFloor(floor);
		assets.loadWall(wall);
		// reloading bgMusic
		assets.loadMusic(Game.MUSIC_NORMAL);
	}

	/**
	 * Resets the batch projection to the 480x800 or 800x480 world and asks the platform to match
	 * the device orientation.
	 */
	public void setOrientation(boolean portrait) {
		if (portrait) {
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		} else {
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		}
		communicator.setOrientation(portrait);
	}

	/**
	 * Starts a minigame by index, as chosen in the games tab. It unloads the room background with
	 * -1, loads the instructions, and sets miniGame so update routes frames to updateMiniGames.
	 * Each branch loads that game's assets and music, resets the game and marks it active. Indexes
	 * outside 0 to 18 set miniGame without activating any game.
	 */
	public void loadGame(int index) {
		assets.loadFloor(-1);
		assets.loadWall(-1);
		assets.loadInstructions(index);
		// cleaning old data
		miniGame = true;
		// loading data
		if (index == 0) {
			setOrientation(false);
			assets.loadArrowGame(true);
			assets.loadMusic(Game.MUSIC_ARCHER);
			arrowGame.reset();
			arrowGame.active = true;
		} else if (index == 1) {
			setOrientation(false);
			assets.loadSplitGame(true);
			assets.loadMusic(Game.MUSIC_FROGGER);
			splitGame.reset();
			splitGame.active = true;
		} else if (index == 2) {
			setOrientation(true);
			assets.loadNinjaGame(true);
			assets.loadMusic(Game.MUSIC_WALL);
			ninjaGame.reset();
			ninjaGame.active = true;
		} else if (index == 3) {
			setOrientation(false);
			assets.loadLineGame(true);
			assets.loadMusic(Game.MUSIC_LINE);
			lineGame.reset();
			lineGame.active = true;
		} else if (index == 4) {
			setOrientation(true);
			assets.loadPerfectionGame(true);
			assets.loadMusic(Game.MUSIC_ARCHER);
			perfectionGame.reset();
			perfectionGame.active = true;
		} else if (index == 5) {
			setOrientation(true);
			assets.loadFroggerGame(true);
			assets.loadMusic(Game.MUSIC_FROGGER);
			froggerGame.reset();
			froggerGame.active = true;
		} else if (index == 6) {
			// Indexes 6 to 18 do not call setOrientation and keep the current projection.
			assets.loadTrampolineGame(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			trampolineGame.reset();
			trampolineGame.active = true;
		} else if (index == 7) {
			assets.loadCopterGame(true);
			assets.loadMusic(Game.MUSIC_BLOCK);
			copterGame.reset();
			copterGame.active = true;
		} else if (index == 8) {
			assets.loadMatchGame(true);
			assets.loadMusic(Game.MUSIC_BUG);
			matchGame.reset();
			matchGame.active = true;
		} else if (index == 9) {
			assets.loadTileGame(true);
			assets.loadMusic(Game.MUSIC_DANCE);
			tileGame.reset();
			tileGame.active = true;
		} else if (index == 10) {
			assets.loadBlockGame(true);
			assets.loadMusic(Game.MUSIC_BLOCK);
			blockGame.reset();
			blockGame.active = true;
		} else if (index == 11) {
			assets.loadDanceGame(true);
			assets.loadMusic(Game.MUSIC_DANCE);
			danceGame.reset();
			danceGame.active = true;
		} else if (index == 12) {
			assets.loadFruitGame(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			fruitGame.reset();
			fruitGame.active = true;
		} else if (index == 13) {
			assets.loadFootballGame(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			footballGame.reset();
			footballGame.active = true;
		} else if (index == 14) {
			assets.loadBugGame(true);
			assets.loadMusic(Game.MUSIC_BUG);
			bugGame.reset();
			bugGame.active = true;
		} else if (index == 15) {
			assets.loadJumpGame(true);
			assets.loadMusic(Game.MUSIC_BUG);
			jumpGame.reset();
			jumpGame.active = true;
		} else if (index == 16) {
			assets.loadTimber(true);
			assets.loadMusic(Game.MUSIC_TIMBER);
			timber.reset();
			timber.active = true;
		} else if (index == 17) {
			assets.loadUmbrella(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			umbrella.reset();
			umbrella.active = true;
		} else if (index == 18) {
			assets.loadPlanetGame(true);
			assets.loadMusic(Game.MUSIC_BLOCK);
			planetGame.reset();
			planetGame.active = true;
		}
	}

	/**
	 * Taps count only once the panel has fully scaled in. Close starts the fade-out by dropping
	 * the text target, and setAlpha then closes the panel. The three toggles flip flags that are
	 * stored only when saveData runs.
	 */
	public void updateSettings() {
		// The exact comparison with 1 works because setAlpha clamps the channel to its target
		// value.
		if (justTouched && alpha[SETTINGS_SCALE] == 1) {
			if (closeSettingsCirc.contains(x, y)) {
				targetAlpha[SETTINGS_TEXT] = 0;
			} else if (musicCirc.contains(x, y)) {
				musicOn = !musicOn;
			} else if (soundCirc.contains(x, y)) {
				soundOn = !soundOn;
			} else if (notificationsCirc.contains(x, y)) {
				notificationsOn = !notificationsOn;
			}
		}
	}

	/**
	 * Linear search returning the first position of find in array, or -1 when it is absent.
	 */
	public int getIndex(int find, int[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == find) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The shop, when active, replaces the whole room. Otherwise the room draws in three passes:
	 * the background at normal zoom, moy under the age zoom, and then the UI at zoom 1. Later
	 * draws cover earlier ones, so the dirt overlay sits above the submenu but below the menu bar,
	 * and the settings overlay is drawn last.
	 */
	public void draw() {
		if (shop.active) {
			shop.draw();
		} else {
			batch.begin();
			// The floor and wall are drawn without blending, and with a 0.7 grey tint while the
			// light is off.
			batch.disableBlending();
			if (!lightOn) {
				batch.setColor(.7f, .7f, .7f, 1);
			}
			batch.draw(assets.floorR, 0, 150, assets.w(assets.floorR), assets.h(assets.floorR));// floor
			batch.draw(assets.wallR, 0, 385, assets.w(assets.wallR), assets.h(assets.wallR));

			batch.enableBlending();
			furniture.draw();
			batch.end();
			// The batch is ended before the zoom changes so the background already drawn is not
			// affected by the moy-only projection.
			setAgeZoom(age);
			batch.begin();

			moy.draw();
			batch.setColor(1, 1, 1, 1);
			if (!lightOn) {
				batch.setColor(.7f, .7f, .7f, 1);
			}
			batch.end();

			resetCamera();
			batch.begin();
			// drawing UI
			batch.setColor(1, 1, 1, 1);
			// The coin counter is right-aligned in a 200-wide box ending at x 422, just left of
			// the coin icon at 430.
			assets.font.getData().setScale(0.8f);
			batch.draw(assets.coinR[coinFrame], 430, 745, assets.w(assets.coinR[coinFrame]),
					assets.h(assets.coinR[coinFrame]));
			assets.font.draw(batch, Integer.toString(coins), 222, 785, 200, Align.right, true);// coins
			batch.draw(assets.pencilR, 17, 749, assets.w(assets.pencilR), assets.h(assets.pencilR));
			assets.font.draw(batch, name, 62, 785, 480, Align.left, true);// moy's name

			drawAgeBar();// the age bar

			batch.draw(assets.button_shopR, 390, 544, assets.w(assets.button_shopR), assets.h(assets.button_shopR));
			batch.draw(assets.button_settingsR, 398, 465, assets.w(assets.button_settingsR),
					assets.h(assets.button_settingsR));
			batch.draw(assets.button_cameraR, 392, 384, assets.w(assets.button_cameraR),
					assets.h(assets.button_cameraR));
			if (!ratedApp) {
				batch.draw(assets.button_rateR, 400, 295, assets.w(assets.button_rateR), assets.h(assets.button_rateR));
			}

			bars.draw();
			drawSubMenu();

			dirtyScreen.draw();
			batch.draw(assets.main_menuR, 0, 0, assets.w(assets.main_menuR), assets.h(assets.main_menuR));
			drawMainMenu();

			// Flying coins and the dragged item are drawn above the menu bar, so they stay visible
			// over it.
			for (FlyingCoin c : flyingCoins) {
				c.draw();
			}
			if (drawItem) {
				batch.draw(movingTexture, item.x - assets.w(movingTexture) / 2, item.y - assets.h(movingTexture) / 2,
						assets.w(movingTexture), assets.h(movingTexture));
			}
			// drawSettings runs inside this batch and relies on update having run setAlpha that
			// frame.
			if (settings) {
				drawSettings();
			}

			batch.end();
		}
	}

	/**
	 * Dims the screen with the scale alpha. It then draws the panel scaled by the same value from
	 * its centre, sliding in from the lower right. The check or cross marks use the text alpha, so
	 * they appear only after the panel has finished growing.
	 */
	public void drawSettings() {
		batch.setColor(1, 1, 1, alpha[SETTINGS_SCALE]);
		batch.draw(assets.blackR, 0, 0, 480, 800);
		batch.setColor(1, 1, 1, 1);
		// At alpha 0.5 the panel is offset by 100 right and 50 up, and drawn at half size.
		batch.draw(assets.settingsR, 60 + (1 - alpha[SETTINGS_SCALE]) * 200, 165 + (1 - alpha[SETTINGS_SCALE]) * 100,
				assets.w(assets.settingsR) / 2, assets.h(assets.settingsR) / 2, assets.w(assets.settingsR),
				assets.h(assets.settingsR), alpha[SETTINGS_SCALE], alpha[SETTINGS_SCALE], 0);
		batch.setColor(1, 1, 1, alpha[SETTINGS_TEXT]);
		if (musicOn) {
			batch.draw(assets.shopEquippedR, 325, 493, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
		} else {
			batch.draw(assets.crossR, 327, 492, assets.w(assets.crossR), assets.h(assets.crossR));
		}
		if (soundOn) {
			batch.draw(assets.shopEquippedR, 325, 374, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
		} else {
			batch.draw(assets.crossR, 327, 374, assets.w(assets.crossR), assets.h(assets.crossR));
		}
		if (notificationsOn) {
			batch.draw(assets.shopEquippedR, 325, 256, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
		} else {
			batch.draw(assets.crossR, 327, 255, assets.w(assets.crossR), assets.h(assets.crossR));
		}
		batch.setColor(1, 1, 1, 1);
	}

	/**
	 * The age bar switches from the batch to the ShapeRenderer and back, because the two cannot
	 * draw at the same time. Callers must have the batch begun, and it is begun again on return.
	 */
	public void drawAgeBar() {
		batch.draw(assets.age_bar_bkR, 16, 650, assets.w(assets.age_bar_bkR), assets.h(assets.age_bar_bkR));
		batch.end();
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0.54901963f, 0.827451f, 0.3647059f, 1);
		// Green progress arc around the age icon, starting at 90 degrees (the top) with 20
		// segments. The negative sweep runs clockwise, so a ratio of 0.25 gives -90 degrees, a
		// quarter turn.
		shapeRenderer.arc(53, 685, 37, 90, bars.mins_age / StatusBars.MINS_TO_AGE[age] * -360, 20);
		shapeRenderer.end();
		batch.begin();
		batch.draw(assets.age_bar_outlineR, 16, 647, assets.w(assets.age_bar_outlineR), assets.h(assets.age_bar_outlineR));
		batch.draw(assets.age_bkR, 31, 663, assets.w(assets.age_bkR), assets.h(assets.age_bkR));
		batch.draw(assets.ageR[age], 52 - assets.w(assets.ageR[age]) / 2, 685 - assets.h(assets.ageR[age]) / 2,
				assets.w(assets.ageR[age]), assets.h(assets.ageR[age]));
	}

	/**
	 * Restores the normal 1:1 projection after setAgeZoom.
	 */
	public void resetCamera() {
		cam.zoom = 1f;
		cam.update();
		batch.setProjectionMatrix(cam.combined);
	}

	/**
	 * A larger zoom shows more of the world, so moy is drawn smallest as a baby (1.6) and largest
	 * when old (1.2). Any other age keeps the current zoom.
	 */
	public void setAgeZoom(int age) {
		switch (age) {
		case AGE_BABY:
			cam.zoom = 1.6f;
			break;
		case AGE_TEEN:
			cam.zoom = 1.45f;
			break;
		case AGE_ADULT:
			cam.zoom = 1.35f;
			break;
		case AGE_OLD:
			cam.zoom = 1.2f;
			break;
		}
		cam.update();
		batch.setProjectionMatrix(cam.combined);
	}

	/**
	 * cleanerDeg is the phase, in degrees, of the vacuum icon's pulse and wobble in drawCleaner.
	 */
	private float antennaDeg, glowAlpha, cleanerDeg;

	private void drawTV() {
		// The antennas wobble ±10 degrees at 250 degrees per second, one full swing every 1.44 s.
		// glowAlpha counts down from 1 once per second, fading the glow as it grows.
		float antennaSwing = MathUtils.sinDeg(antennaDeg += delta * 250) * 10;
		glowAlpha -= delta;
		if (glowAlpha < 0) {
			glowAlpha = 1;
		}
		if (!videoAdReady) {
			batch.draw(assets.tvNotReadyR, 393, 650, assets.w(assets.tvNotReadyR), assets.h(assets.tvNotReadyR));
		} else {
			// left antenna
			batch.draw(assets.antennaR, 431, 709, assets.w(assets.antennaR) / 2, 0, assets.w(assets.antennaR),
					assets.h(assets.antennaR), 1f, 1f, 20 + antennaSwing);

			// right antenna
			batch.draw(assets.antennaR, 442, 708, assets.w(assets.antennaR) / 2, 0, assets.w(assets.antennaR),
					assets.h(assets.antennaR), 1f, 1f, -20 - antennaSwing);
			batch.setColor(1, 1, 1, glowAlpha);
			batch.draw(assets.antennaGlowR, 400 + 10 * glowAlpha, 743 - 30 * glowAlpha, assets.w(assets.antennaGlowR) / 2,
					assets.h(assets.antennaGlowR) / 2, assets.w(assets.antennaGlowR), assets.h(assets.antennaGlowR), 1 - glowAlpha,
					1 - glowAlpha, 20);
			batch.draw(assets.antennaGlowR, 443 - 10 * glowAlpha, 743 - 30 * glowAlpha, assets.w(assets.antennaGlowR) / 2,
					assets.h(assets.antennaGlowR) / 2, assets.w(assets.antennaGlowR), assets.h(assets.antennaGlowR), 1 - glowAlpha,
					1 - glowAlpha, -20);
			batch.setColor(1, 1, 1, 1);

			batch.draw(assets.tvReadyR, 393, 650, assets.w(assets.tvReadyR) / 2, assets.h(assets.tvReadyR) / 2,
					assets.w(assets.tvReadyR), assets.h(assets.tvReadyR), 1 + 0.007f * antennaSwing, 1, 0);
			batch.draw(assets.tvAdTxtR, 383, 640, assets.w(assets.tvAdTxtR) * 0.7f, assets.h(assets.tvAdTxtR) * 0.7f);
		}

	}

	/**
	 * Applies a choice from the shop. Eyes and body are simply replaced. Hat, glasses and shirt
	 * toggle: choosing the worn item takes it off (-1), and choosing a new one clears its colour.
	 * SHOP_COLOR sets an item and colour together for the category the shop had open before.
	 */
	public void equipItem(int colorid, int category) {
		switch (category) {
		case Shop.SHOP_EYES:
			pupils = colorid;
			break;
		case Shop.SHOP_BODY:
			body = colorid;
			break;
		case Shop.SHOP_HAT:
			// Taking off the hat keeps hatColor, which is reset only when a different hat is
			// chosen.
			if (hat == colorid) {
				hat = -1;
			} else {
				hatColor = -1;
				hat = colorid;
			}
			break;
		case Shop.SHOP_GLASSES:
			if (glasses == colorid) {
				glasses = -1;
			} else {
				glassesColor = -1;
				glasses = colorid;
			}
			break;
		case Shop.SHOP_SHIRT:
			if (shirt == colorid) {
				shirt = -1;
			} else {
				shirtColor = -1;
				shirt = colorid;
			}
			break;
		// Stores the position found in the matching table, as described at FLOOR_INDEX. Floor and
		// wall are plain replacements that reload their texture at once. Furniture toggles, using
		// -2 for no piece.
		case Shop.SHOP_INTERIOR:
			// will check where the colorID matches and then add it to that
			int i = getIndex(colorid, FLOOR_INDEX);
			if (i > -1) {// theme piece
				floor = i;
				assets.loadFloor(floor);
			}
			i = getIndex(colorid, WALL_INDEX);
			if (i > -1) {// theme piece
				wall = i;
				assets.loadWall(wall);
			}
			i = getIndex(colorid, FURNITURE_CEILING_INDEX);
			if (i > -1) {// theme piece
				// Furniture uses -2, not -1, as the removed value.
				if (furniture.ceiling == i) {
					furniture.ceiling = -2;
				} else {
					furniture.ceiling = i;
				}

			}
			i = getIndex(colorid, FURNITURE_FLOOR_INDEX);
			if (i > -1) {// theme piece
				if (furniture.floor == i) {
					furniture.floor = -2;
				} else {
					furniture.floor = i;
				}

			}
			i = getIndex(colorid, FURNITURE_CARPET_INDEX);
			if (i > -1) {// theme piece
				if (furniture.carpet == i) {
					furniture.carpet = -2;
				} else {
					furniture.carpet = i;
					furniture.carpetColor = -1;
				}

			}
			break;
		case Shop.SHOP_COLOR:// color for the item of the previously opened category
			// Choosing the same item and colour that are already worn takes the item off; any
			// other pair equips shop.colorID in colour colorid.
			switch (shop.prevCat) {
			case Shop.SHOP_HAT:
				if (hat == shop.colorID && hatColor == colorid) {
					hat = -1;
				} else {
					hat = shop.colorID;
					hatColor = colorid;
				}
				break;
			case Shop.SHOP_GLASSES:
				if (glasses == shop.colorID && glassesColor == colorid) {
					glasses = -1;
				} else {
					glasses = shop.colorID;
					glassesColor = colorid;
				}
				break;
			case Shop.SHOP_SHIRT:
				if (shirt == shop.colorID && shirtColor == colorid) {
					shirt = -1;
				} else {
					shirt = shop.colorID;
					shirtColor = colorid;
				}
				break;
			case Shop.SHOP_INTERIOR:
				// shop.colorID is converted to its position in the carpet table, the same form
				// the SHOP_INTERIOR case stores.
				int carpet = getIndex(shop.colorID, FURNITURE_CARPET_INDEX);
				if (furniture.carpet == carpet && furniture.carpetColor == colorid) {
					furniture.carpet = -2;
				} else {
					furniture.carpet = carpet;
					furniture.carpetColor = colorid;
				}
				break;
			}
			break;
		}
	}

	// the two buttons of the current menu page
	public void updateMenu() {
		// Handles the two buttons of the current menu page. Each page gives its left and right
		// rectangles their own action; for example, page 1 only switches tabs, while pages 0 and 2
		// to 5 start activities.
		if (justTouched) {
			switch (activeMenu) {
			case 0:
				if (menuLeftRect.contains(x, y)) {
					// Opens cooking and also switches the submenu to the food tab.
					cooking.loadCooking();
					activeItem = ITEM_FOOD;
				} else if (menuRightRect.contains(x, y)) {
					// Turning the light off here is undone by the next tap anywhere, through the
					// check in update.
					lightOn = false;
					if (soundOn)
						assets.moonS.play();
				}
				break;
			case 1:
				if (menuLeftRect.contains(x, y)) {
					activeItem = ITEM_WARDROBE;
				} else if (menuRightRect.contains(x, y)) {
					activeItem = ITEM_GAMES;
				}
				break;
			case 2:
				if (menuLeftRect.contains(x, y)) {
					// The vacuum starts only when the screen is dirty, and its sound loops until
					// update stops it.
					if (dirtyScreen.dirty) {
						cleaningScreen = true;
						if (soundOn) {
							assets.vacuumS.loop();
						}
					}
				} else if (menuRightRect.contains(x, y)) {
					prepareDishwasher();
				}
				break;
			case 3:
				// These two checks are not else-if, but the rectangles do not overlap, so at most
				// one fires.
				if (menuLeftRect.contains(x, y)) {
					activeItem = ITEM_MEDICINE;
					shop.loadShop(Shop.SHOP_MEDICINE);
				}
				if (menuRightRect.contains(x, y)) {
					aquarium.loadAquarium();
				}
				break;
			case 4:
				if (menuLeftRect.contains(x, y)) {
					// Asks for microphone permission and mutes the music, then waits 0.1 s through
					// recordAudioT before recordAudio opens the devices. The guard stops a second
					// tap from restarting the wait while it is pending.
					if (recordAudioT <= 0) {
						communicator.requestPermissionMicrophone();
						recordAudioT = 0.1f;
						assets.activeMusic.setVolume(0);
						game.musicVolume = 0;
					}
				} else if (menuRightRect.contains(x, y)) {
					gambling.loadGambling();
				}
				break;
			case 5:
				if (menuLeftRect.contains(x, y)) {
					visit.loadVisit();
				}
				if (menuRightRect.contains(x, y)) {
					drums.loadDrums();
				}
				break;
			}
		}
	}

	private void recordAudio() {
		// prepare recorder
		final short[] data = new short[176400];// 4 seconds audio
		// The recorder is mono at 44100 Hz, so 176400 samples is 4 seconds. halfData keeps every
		// other sample, so the playback at the same rate lasts 2 seconds at double speed and
		// pitch.
		final short[] halfData = new short[88200];
		
		AudioRecorder recorder ;
		AudioDevice player;
		try{
			// If either device cannot be opened, the music volume is restored and nothing is
			// recorded.
			recorder = Gdx.audio.newAudioRecorder(44100, true);
			try{
				player = Gdx.audio.newAudioDevice(44100, true);
			}catch (GdxRuntimeException e){
				recorder.dispose(); // the microphone is released before the failure is handled below
				throw e;
			}
		}catch (GdxRuntimeException e){
			game.musicVolume = 0.4f;
			return;
		}
		// The recorder animation belongs to the render thread, so it starts here, not on the worker.
		startSoundRecorder();
		// prepare play
		new Thread(new Runnable() {

			@Override
			public void run() {
				// read blocks until all 4 seconds are captured, which is why this work runs on its
				// own thread rather than the render loop.
				recorder.read(data, 0, data.length);
				recorder.dispose();
				int j = 0;
				// Keeps even-indexed samples only: sample 0, 2, 4 and so on go to positions 0, 1,
				// 2.
				for (int i = 0; i < data.length; i++) {
					if (i % 2 == 0) {
						halfData[j] = data[i];
						j++;
					}
				}
				// The mouth animation is posted to the render thread, so moy is changed only there
				// while this thread plays the sound.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						moy.openMouth(6, 1f, Moy.MOUTH_HAPPY);
					}
				});
				// writeSamples blocks for the 2-second playback; the device is then released and
				// the music volume set back to 0.4.
				player.writeSamples(halfData, 0, halfData.length);
				player.dispose();
				game.musicVolume = 0.4f;
			}
		}).start();
	}

	/**
	 * Enters dishwasher mode: update then runs only updateDishwasher in place of the menus. moy's
	 * shirt fades out and the washer shows its open skin.
	 */
	public void prepareDishwasher() {
		dishwasherActive = true;
		moy.shirtTargetAlpha = 0;
		washerSkel.setSkin("Open");
		washerSkel.setSlotsToSetupPose();
	}

	/**
	 * Switches the washer to its animated skin and plays the wash.
	 */
	public void startDishwasher() {
		washerSkel.setSkin("Anim_skin");
		washerSkel.setSlotsToSetupPose();
		// Starts the wash animation, queues it twice more, then idle. updateDishwasher uses the
		// arrival of idle to know the wash has finished.
		washerState.setAnimation(0, "animation", false);
		washerState.addAnimation(0, "animation", false, 0);
		washerState.addAnimation(0, "animation", false, 0);
		washerState.addAnimation(0, "idle", false, 0);
		if (soundOn)
			assets.washing_machineS.play();
	}

	/**
	 * Leaves dishwasher mode, returning taps to the menus.
	 */
	public void closedDishwasher() {
		dishwasherActive = false;
	}

	/**
	 * Detects the end of a wash. This is the only moment the washer uses Anim_skin while its track
	 * shows idle. The shirt fades back in and washedClothes runs.
	 */
	public void updateDishwasher() {
		if (washerSkel.getSkin().getName().equals("Anim_skin")
				&& washerState.getCurrent(0).getAnimation().getName().equals("idle")) {
			moy.shirtTargetAlpha = 1;
			moy.washedClothes();
			// Switching back to the Idle skin makes the condition false, so the completion runs
			// only once per wash.
			washerSkel.setSkin("Idle");
			washerSkel.setSlotsToSetupPose();
			if (soundOn)
				assets.washingReadyS.play(0.5f);
		}
	}

	public void loadSettings() {
		assets.loadSettings(true);
		settings = true;
		targetAlpha[SETTINGS_SCALE] = 1;
	}

	/**
	 * Draws the submenu row for the current tab and also handles its page arrows, using the touch
	 * state that update captured this frame. Slot positions and quantity labels follow the same
	 * 94-unit spacing as startMovingItem.
	 */
	public void drawSubMenu() {
		// food tab
		if (activeItem == ITEM_FOOD) {
			// calculates the total rows available for food
			for (int i = Cooking.MEALS.length - 1; i > 0; i--) {
				// The row count comes from the last filled position: if it is at 9, there are 9/4
				// + 1 = 3 rows. The scan stops before position 0, so when only position 0 is
				// filled the previous count is kept.
				if (shop.foodArray[i] > -1) {
					totalFoodRows = i / 4 + 1;
					break;
				}
			}
			// there is at least one food
			if (shop.foodArray[0] > -1) {
				batch.draw(assets.arrow_leftR, 4, 172, assets.w(assets.arrow_leftR) * 0.8f,
						assets.h(assets.arrow_leftR) * 0.8f);
				batch.draw(assets.arrow_rightR, 434, 172, assets.w(assets.arrow_rightR) * 0.8f,
						assets.h(assets.arrow_rightR) * 0.8f);
			}
			// Paging reacts only when position 4, the first slot of the second row, holds food;
			// the rows wrap at both ends.
			if (shop.foodArray[4] > -1 && justTouched) {
				if (itemsNextRect.contains(x, y)) {
					if (soundOn)
						assets.tapS.play(0.4f);
					foodRow++;
					if (foodRow >= totalFoodRows) {
						foodRow = 0;
					}
				} else if (itemsPrevRect.contains(x, y)) {
					if (soundOn)
						assets.tapS.play(0.4f);
					foodRow--;
					if (foodRow < 0) {
						foodRow = totalFoodRows - 1;
					}
				}
			}
			assets.font.getData().setScale(0.7f);
			// Draws up to four owned foods of the current row with their quantity underneath,
			// stopping at the end of the MEALS list.
			for (int i = 0; (i < 4) && ((foodRow * 4 + i) < Cooking.MEALS.length); i++) {
				// draw only if player has it
				if (shop.foodArray[foodRow * 4 + i] > -1) {
					TextureRegion food = assets.foodR[shop.foodArray[foodRow * 4 + i]];
					batch.draw(food, 99 + i * 94 - assets.w(food) / 2, 204 - assets.h(food) / 2, assets.w(food),
							assets.h(food));
					assets.font.draw(batch, Integer.toString(shop.foodQuantity[shop.foodArray[foodRow * 4 + i]]),
							30 + i * 94, 185, 200, Align.center, true);
				}
			}
		} else if (activeItem == ITEM_MEDICINE) {
			// Same row counting and wrapping as the food tab, but the arrows are always drawn
			// here.
			for (int i = Shop.MEDICINE_COST.length - 1; i > 0; i--) {
				if (shop.medicineArray[i] > -1) {
					totalMedicineRows = i / 4 + 1;
					break;
				}
			}
			batch.draw(assets.arrow_leftR, 4, 172, assets.w(assets.arrow_leftR) * 0.8f,
					assets.h(assets.arrow_leftR) * 0.8f);
			batch.draw(assets.arrow_rightR, 434, 172, assets.w(assets.arrow_rightR) * 0.8f,
					assets.h(assets.arrow_rightR) * 0.8f);
			if (shop.medicineArray[4] > -1 && justTouched) {
				if (itemsNextRect.contains(x, y)) {
					if (soundOn)
						assets.tapS.play(0.4f);
					medicineRow++;
					if (medicineRow >= totalMedicineRows) {
						medicineRow = 0;
					}
				} else if (itemsPrevRect.contains(x, y)) {
					if (soundOn)
						assets.tapS.play(0.4f);
					medicineRow--;
					if (medicineRow < 0) {
						medicineRow = totalMedicineRows - 1;
					}
				}
			}
			// With no medicine owned, slot 0 shows the shortcut that the slot handler in update
			// turns into a shop visit.
			if (shop.medicineArray[0] == -1) {
				batch.draw(assets.shortcut_medicineR, 99 - assets.w(assets.shortcut_medicineR) / 2,
						197 - assets.h(assets.shortcut_medicineR) / 2, assets.w(assets.shortcut_medicineR),
						assets.h(assets.shortcut_medicineR));
			}
			assets.font.getData().setScale(0.7f);
			for (int i = 0; (i < 4) && ((medicineRow * 4 + i) < Shop.MEDICINE_COST.length); i++) {
				// draw only if player has it
				if (shop.medicineArray[medicineRow * 4 + i] > -1) {
					TextureRegion item = assets.medicineR[shop.medicineArray[medicineRow * 4 + i]];
					batch.draw(item, 99 + i * 94 - assets.w(item) / 2, 204 - assets.h(item) / 2, assets.w(item),
							assets.h(item));
					assets.font.draw(batch, Integer.toString(shop.medicineQuantity[shop.medicineArray[medicineRow
							* 4 + i]]), 30 + i * 94, 185, 200, Align.center, true);
				}
			}
		} else if (activeItem == ITEM_WARDROBE) {// shortcut icons
			// Five shortcut icons centred 97.5 units apart, from x 45 to 435, at 80% size; taps on
			// them are resolved in update by 96-unit bands.
			batch.draw(assets.shopIconR[5], 45 - assets.w(assets.shopIconR[5]) / 2 * 0.8f, 165, assets.w(assets.shopIconR[5])
					* 0.8f, assets.h(assets.shopIconR[5]) * 0.8f);
			batch.draw(assets.shopIconR[4], 142.5f - assets.w(assets.shopIconR[4]) / 2 * 0.8f, 165, assets.w(assets.shopIconR[4])
					* 0.8f, assets.h(assets.shopIconR[4]) * 0.8f);
			batch.draw(assets.shopIconR[3], 240 - assets.w(assets.shopIconR[3]) / 2 * 0.8f, 165, assets.w(assets.shopIconR[3])
					* 0.8f, assets.h(assets.shopIconR[3]) * 0.8f);
			batch.draw(assets.shopIconR[1], 337.5f - assets.w(assets.shopIconR[1]) / 2 * 0.8f, 165, assets.w(assets.shopIconR[1])
					* 0.8f, assets.h(assets.shopIconR[1]) * 0.8f);
			batch.draw(assets.shopIconR[2], 435 - assets.w(assets.shopIconR[2]) / 2 * 0.8f, 165, assets.w(assets.shopIconR[2])
					* 0.8f, assets.h(assets.shopIconR[2]) * 0.8f);
		} else if (activeItem == ITEM_GAMES) {
			batch.draw(assets.arrow_leftR, 4, 172, assets.w(assets.arrow_leftR) * 0.8f,
					assets.h(assets.arrow_leftR) * 0.8f);
			batch.draw(assets.arrow_rightR, 434, 172, assets.w(assets.arrow_rightR) * 0.8f,
					assets.h(assets.arrow_rightR) * 0.8f);

			// controlling arrows
			if (justTouched) {
				if (itemsNextRect.contains(x, y)) {
					if (soundOn)
						assets.tapS.play(0.4f);
					gameRow++;
					// Rows run 0 to 4 and wrap; row 4 shows only games 16 to 18.
					if (gameRow > 4) {
						gameRow = 0;
					}
				} else if (itemsPrevRect.contains(x, y)) {
					if (soundOn)
						assets.tapS.play(0.4f);
					gameRow--;
					if (gameRow < 0) {
						gameRow = 4;
					}
				}
			}

			// Icons are drawn for every game in the row, with no ownership check.
			for (int i = 0; (i < 4) && (gameRow * 4 + i < GAMES_MADE); i++) {
				TextureRegion item = assets.iconGameR[gameRow * 4 + i];
				batch.draw(item, 99 + i * 94 - assets.w(item) / 2, 204 - assets.h(item) / 2, assets.w(item), assets.h(item));
			}
		}
	}

	/**
	 * Draws the page arrows and then the two buttons for the current page; on page 1 the clothes
	 * icon shows as open while the wardrobe tab is selected.
	 */
	public void drawMainMenu() {
		// arrow buttons
		batch.draw(assets.arrow_leftR, 3, 40, assets.w(assets.arrow_leftR), assets.h(assets.arrow_leftR));
		batch.draw(assets.arrow_rightR, 426, 40, assets.w(assets.arrow_rightR), assets.h(assets.arrow_rightR));

		// Pages whose buttons are Spine skeletons advance those animations only while the page is
		// shown.
		switch (activeMenu) {
		case 0:
			drawCooking();
			drawSunMoon();
			break;
		case 1:
			if (activeItem == ITEM_WARDROBE) {
				batch.draw(assets.icon_clothes_openR, 104, 15, assets.w(assets.icon_clothes_openR),
						assets.h(assets.icon_clothes_openR));
			} else {
				batch.draw(assets.icon_clothesR, 104, 15, assets.w(assets.icon_clothesR),
						assets.h(assets.icon_clothesR));
			}
			drawGaming();
			break;
		case 2:
			drawCleaner();
			drawWashingMachine();
			break;
		case 3:// medicine / aquarium
			batch.draw(assets.icon_medicineR, 80, 15, assets.w(assets.icon_medicineR), assets.h(assets.icon_medicineR));
			drawAquarium();
			break;
		case 4:// sound recorder / lottery
			drawSoundRecorder();
			batch.draw(assets.icon_lotteryR, 250, 25, assets.w(assets.icon_lotteryR), assets.h(assets.icon_lotteryR));
			break;
		case 5:// visit / drums
			batch.draw(assets.icon_visitR, 90, 24, assets.w(assets.icon_visitR), assets.h(assets.icon_visitR));

			drawDrums();

			break;
		}
	}

	/**
	 * While cleaning, the active vacuum icon pulses in scale by ±10% as cleanerDeg advances 200
	 * degrees per second.
	 */
	private void drawCleaner() {
		if (cleaningScreen) {
			cleanerDeg += delta * 200;
			float s = 1 + 0.1f * MathUtils.sinDeg(cleanerDeg);
			batch.draw(assets.icon_cleaner_activeR, 90, 16, assets.w(assets.icon_cleaner_activeR) / 2,
					assets.h(assets.icon_cleaner_activeR) / 2, assets.w(assets.icon_cleaner_activeR),
					assets.h(assets.icon_cleaner_activeR), s, s, 0);
		} else {
			if (dirtyScreen.dirty) {
				// A dirty screen makes the idle icon rock ±10 degrees at 500 degrees per second; a
				// clean screen resets the phase so it rests upright.
				cleanerDeg += delta * 500;// start to move vacuum
			} else {
				cleanerDeg = 0;// cancel the vacuum
			}
			batch.draw(assets.icon_cleanerR, 90, 16, assets.w(assets.icon_cleanerR) / 2,
					assets.h(assets.icon_cleanerR) / 2, assets.w(assets.icon_cleanerR), assets.h(assets.icon_cleanerR),
					1, 1, MathUtils.sinDeg(cleanerDeg) * 10);
		}
	}

	Skeleton gamingSkel;
	AnimationState gamingState;

	/**
	 * Every skeleton draw follows the same order: advance the animation state by delta, apply it
	 * to the bones, compute world transforms, then render. Skipping updateWorldTransform would
	 * draw the bones in their previous pose.
	 */
	private void drawGaming() {
		gamingState.update(delta);
		gamingState.apply(gamingSkel);
		gamingSkel.updateWorldTransform();
		renderer.draw(batch, gamingSkel);
	}

	Skeleton cookingSkel;
	AnimationState cookingState;

	private void drawCooking() {
		cookingState.update(delta);
		cookingState.apply(cookingSkel);
		cookingSkel.updateWorldTransform();
		renderer.draw(batch, cookingSkel);
	}

	Skeleton soundRecorderSkel;
	AnimationState soundRecorderState;

	/**
	 * Plays the press animation once and then queues a looping idle, so the button returns to rest
	 * by itself.
	 */
	private void startSoundRecorder() {
		soundRecorderState.setAnimation(0, "button_pressed", false);
		soundRecorderState.addAnimation(0, "idle", true, 0);
	}

	Skeleton drumsSkel;
	AnimationState drumsState;

	private void drawDrums() {
		drumsState.update(delta);
		drumsState.apply(drumsSkel);
		drumsSkel.updateWorldTransform();
		renderer.draw(batch, drumsSkel);
	}

	Skeleton aquariumSkel;
	AnimationState aquariumState;

	private void drawAquarium() {
		aquariumState.update(delta);
		aquariumState.apply(aquariumSkel);
		aquariumSkel.updateWorldTransform();
		renderer.draw(batch, aquariumSkel);
	}

	public void drawSoundRecorder() {
		soundRecorderState.update(delta);
		soundRecorderState.apply(soundRecorderSkel);
		soundRecorderSkel.updateWorldTransform();
		renderer.draw(batch, soundRecorderSkel);
	}

	Skeleton washerSkel;
	AnimationState washerState;

	/**
	 * The position is set on every draw, so it overrides the 325, 10 set in initiate.
	 */
	public void drawWashingMachine() {
		washerSkel.setX(330);
		washerSkel.setY(20);
		washerState.update(delta);
		washerState.apply(washerSkel);
		washerSkel.updateWorldTransform();
		renderer.draw(batch, washerSkel);
	}

	Skeleton sunSkel;
	AnimationState sunState;

	Skeleton moonSkel;
	AnimationState moonState;

	/**
	 * Shows the sun while the light is on and the moon otherwise; only the visible one's animation
	 * advances.
	 */
	public void drawSunMoon() {
		if (lightOn) {
			sunState.update(delta);
			sunState.apply(sunSkel);
			sunSkel.updateWorldTransform();
			renderer.draw(batch, sunSkel);
		} else {
			moonState.update(delta);
			moonState.apply(moonSkel);
			moonSkel.updateWorldTransform();
			renderer.draw(batch, moonSkel);
		}
	}

	/**
	 * Cycles the coin icon through frames 0 to 9, one frame per 0.08 s, for a full turn every 0.8
	 * s.
	 */
	public void updateCoin() {
		coinT += delta;
		if (coinT >= COIN_CD) {
			coinT = 0;
			coinFrame++;
			if (coinFrame > 9) {
				coinFrame = 0;
			}
		}
	}

	/**
	 * Moves each channel toward its target at its ALPHA_SPEED and clamps it on arrival. The
	 * arrivals are chained so the overlay opens as scale then text and closes as text then scale.
	 * When the scale reaches 0, settings is cleared.
	 */
	public void setAlpha() {
		for (int i = 0; i < alpha.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					// The text channel finishing its fade-out starts the panel shrinking.
					if (i == SETTINGS_TEXT) {
						targetAlpha[SETTINGS_SCALE] = 0;
					}
					if (i == SETTINGS_SCALE) {
						settings = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					// The panel finishing its scale-in starts the text fading in.
					if (i == SETTINGS_SCALE) {// after scaling up
						targetAlpha[SETTINGS_TEXT] = 1;
					}
				}
			}
		}
	}

	/**
	 * Writes every restorable value to prefs and then has the aquarium, shop and bars save their
	 * own data; it does not flush prefs itself.
	 */
	public void saveData() {
		prefs.putInteger("furniture_ceiling", furniture.ceiling);
		prefs.putInteger("furniture_floor", furniture.floor);
		prefs.putInteger("furniture_carpet", furniture.carpet);
		prefs.putInteger("carpetColor", furniture.carpetColor);

		prefs.putBoolean("dirty", moy.dirty);
		prefs.putBoolean("screenDirty", dirtyScreen.dirty);

		prefs.putInteger("coins", coins);
		prefs.putInteger("body", body);
		prefs.putBoolean("giftAvailable", visit.giftAvailable);
		prefs.putBoolean("ratedApp", ratedApp);
		// The constructor checks for this key to tell a saved game from a first run.
		prefs.putBoolean("soundOn", soundOn);
		prefs.putBoolean("musicOn", musicOn);
		prefs.putBoolean("notificationsOn", notificationsOn);
		prefs.putBoolean("lightOn", lightOn);

		prefs.putInteger("glasses", glasses);
		prefs.putInteger("glassesColor", glassesColor);
		prefs.putInteger("hat", hat);
		prefs.putInteger("hatColor", hatColor);
		prefs.putInteger("pupils", pupils);
		prefs.putInteger("shirt", shirt);
		prefs.putInteger("shirtColor", shirtColor);

		prefs.putInteger("floor", floor);
		prefs.putInteger("wall", wall);
		prefs.putInteger("age", age);

		// Subsystem data is saved by each subsystem's own save method.
		aquarium.save();
		shop.save();
		bars.save();
	}

	public void setVideoAdReady(boolean videoAdReady) {
		this.videoAdReady = videoAdReady;
	}

	/**
	 * Returns true and restarts the cooldown when something was shown. The game's redirect manager
	 * takes priority over the platform interstitial. Before adTimer drops below zero it returns
	 * false and does nothing.
	 */
	public boolean showInterstitial() {
		if (adTimer < 0) {
			if (game.redirectManager.shouldShowRedirect()) {
				game.redirectManager.showRedirect();
			} else {
				communicator.showInterstitial();
			}
			adTimer = ADS_CD;
			return true;
		} else {
			return false;
		}
	}
}
