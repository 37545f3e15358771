/*
 * Loads and holds every image, sound, music track and Spine skeleton the game draws or plays, and
 * shows a progress screen while they load. The constructor queues the shared assets on a libGDX
 * AssetManager. update is then called once per frame and draws the loading screen until the
 * manager reports completion. At that point createTextureRegions copies each asset out of the
 * manager into fields, and the loading-screen resources are freed. Per-screen backgrounds skip the
 * manager: each loadX(true) reads its own PNG and cuts regions at fixed pixel rectangles,
 * loadX(false) disposes that texture, and loadMusic swaps the track held in activeMusic.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.ArrayList;

/**
 * Most region, sound and music fields stay null until createTextureRegions runs or the matching
 * loadX(true) call is made, so reading them earlier yields null rather than an asset.
 */
public class AssetLoader {
	
	Game g;
	/**
	 * Holds every asset queued in the constructor; manager.get in createTextureRegions only works
	 * for entries whose loading has finished, which is why it is called only after update sees
	 * completion.
	 */
	public AssetManager manager;
	/**
	 * Becomes true in the same update call that builds the regions and disposes the loading batch,
	 * so it marks the point after which update must no longer be called.
	 */
	public boolean done = false;
	/**
	 * Both factors are computed once, when the class is initialised, so Gdx.graphics must already
	 * exist at that moment and later window resizes do not change them; on a 720x1280 screen Sx =
	 * 720/480 = 1.5 and Sy = 1280/800 = 1.6.
	 */
	protected final static float Sx =  Gdx.graphics.getWidth() / 480f; // Scale X from 480 pixel base size to current device pixel width
	protected final static float Sy =  Gdx.graphics.getHeight() / 800f; // Scale Y from 800 pixel base size to current device pixel height
	/**
	 * Used only to draw the loading screen; disposeLoading releases it once loading completes, so
	 * it is unusable afterwards.
	 */
	SpriteBatch batch;
	
	/**
	 * One texture carries both the 480x800 loading background at its origin and the progress bar
	 * strip below it, starting at y = 824.
	 */
	Texture loadingScreenT;
	TextureRegion loadingScreenR;
	TextureRegion loadingProgressR;
	
	/**
	 * Returns the region's pixel width as a float, ready to multiply by Sx without a cast.
	 */
	public float w(TextureRegion r) {
		return r.getRegionWidth();
	}
	
	/**
	 * Returns the region's pixel height as a float, ready to multiply by Sy without a cast.
	 */
	public float h(TextureRegion r) {
		return r.getRegionHeight();
	}
	
	/**
	 * Creates the loader and queues all shared assets; nothing queued here is usable until update
	 * reports completion, but the loading texture is read immediately so the progress screen can
	 * be drawn from the first frame.
	 */
	public AssetLoader(Game g) {
		// Field initialisers run before this body, so fish0R to fish12R are already allocated;
		// fishesR keeps references to those same arrays, and the frames written into them later in
		// createTextureRegions show up through fishesR[i][j] as well.
		fishesR = new TextureRegion[][] {fish0R, fish1R, fish2R, fish3R, fish4R, fish5R, fish6R,
				fish7R, fish8R, fish9R, fish10R, fish11R, fish12R};
		this.g = g;
		batch=new SpriteBatch();
		// Read synchronously rather than through the manager, because the loading screen has to be
		// drawable before any queued asset has finished.
		loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
		loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 480, 800);
		// A 380x30 strip below the background; renderLoadingScreen stretches its width in
		// proportion to loading progress.
		loadingProgressR = new TextureRegion(loadingScreenT, 10, 824, 380, 30);
		manager = new AssetManager();
		
		// The linear-filter parameter is passed only for font.png; the other manager textures get
		// their filter set after retrieval or keep the default.
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter=Texture.TextureFilter.Linear;
		param.magFilter=Texture.TextureFilter.Linear;

		// Each atlas queued here backs a Spine skeleton whose matching skeleton.json is read in
		// createTextureRegions; the atlas must be loaded first because the JSON reader resolves
		// attachments against it.
		manager.load("drums/skeleton.atlas", TextureAtlas.class);
		manager.load("gaming/skeleton.atlas", TextureAtlas.class);
		manager.load("soundRecorder/skeleton.atlas", TextureAtlas.class);
		manager.load("cooking/skeleton.atlas", TextureAtlas.class);
		manager.load("moon/skeleton.atlas", TextureAtlas.class);
		manager.load("sun/skeleton.atlas", TextureAtlas.class);
		manager.load("aquarium/skeleton.atlas", TextureAtlas.class);
		manager.load("washer/skeleton.atlas", TextureAtlas.class);
		manager.load("block/skeleton.atlas", TextureAtlas.class);
		manager.load("landVict/skeleton.atlas", TextureAtlas.class);
		manager.load("portVict/skeleton.atlas", TextureAtlas.class);
		manager.load("bug/skeleton.atlas", TextureAtlas.class);
		manager.load("egg/skeleton.atlas", TextureAtlas.class);
		
		// Loaded with linear filtering so the glyphs stay smooth when the font is scaled.
		manager.load("font.png", Texture.class, param);
		manager.load("blackT.png", Texture.class);
		manager.load("whiteT.png", Texture.class);
		
		// The shared atlas from which createTextureRegions looks up most UI, item and mini-game
		// regions by name.
		manager.load("items.atlas", TextureAtlas.class);
		
		// Music is queued like the other assets; createTextureRegions fetches each track with the
		// exact same path string.
		manager.load("music/main_music.mp3", Music.class);
		manager.load("music/music_dance.ogg", Music.class);
		manager.load("music/music_block.ogg", Music.class);
		manager.load("music/music_bug.ogg", Music.class);
		manager.load("music/music_football.ogg", Music.class);
		manager.load("music/music_timber.mp3", Music.class);	
		manager.load("music/archer_music.mp3", Music.class);	
		manager.load("music/bubble_frogger.mp3", Music.class);	
		manager.load("music/wall_music.mp3", Music.class);	
		manager.load("music/line_game.mp3", Music.class);	

		// Every path queued here must be fetched later in createTextureRegions with the identical
		// string and type; AssetManager.get throws when asked for a path that is not loaded.
		manager.load("sounds/arrow_d.ogg", Sound.class);
		manager.load("sounds/arrow_l.ogg", Sound.class);
		manager.load("sounds/arrow_r.ogg", Sound.class);
		manager.load("sounds/arrow_u.ogg", Sound.class);
		manager.load("sounds/yippie.ogg", Sound.class);
		manager.load("sounds/happy.ogg", Sound.class);
		manager.load("sounds/buy_item.ogg", Sound.class);
		manager.load("sounds/eating.mp3", Sound.class);
		manager.load("sounds/item_select.ogg", Sound.class);	
		manager.load("sounds/moon.ogg", Sound.class);	
		manager.load("sounds/sun.ogg", Sound.class);
		manager.load("sounds/washing_machine.ogg", Sound.class);
		manager.load("sounds/block/impact.ogg", Sound.class);
		manager.load("sounds/block/crane_open.ogg", Sound.class);
		manager.load("sounds/cookie/bug_die_1.ogg", Sound.class);
		manager.load("sounds/cookie/bug_die_2.ogg", Sound.class);
		manager.load("sounds/football/ball_land.ogg", Sound.class);
		manager.load("sounds/football/ball_throw.ogg", Sound.class);
		manager.load("sounds/platform/coin.ogg", Sound.class);
		manager.load("sounds/platform/heaven.ogg", Sound.class);
		manager.load("sounds/platform/jump.ogg", Sound.class);
		manager.load("sounds/victory.mp3", Sound.class);
		manager.load("sounds/washing_ready.ogg", Sound.class);
		manager.load("sounds/success.ogg", Sound.class);
		manager.load("sounds/click.ogg", Sound.class);
		manager.load("sounds/tap.ogg", Sound.class);
		manager.load("sounds/slurp.ogg", Sound.class);
		manager.load("sounds/hatch.ogg", Sound.class);
		manager.load("sounds/new/medicine.mp3", Sound.class);
		manager.load("sounds/new/page.mp3", Sound.class);
		manager.load("sounds/new/arrow_hit.mp3", Sound.class);
		manager.load("sounds/new/bow_shoot.mp3", Sound.class);
		manager.load("sounds/new/bubble_bounce.mp3", Sound.class);
		manager.load("sounds/loy/timber_break.mp3", Sound.class);
		manager.load("sounds/new/yawn.mp3", Sound.class);
		manager.load("sounds/new/whistle1.mp3", Sound.class);
		manager.load("sounds/new/whistle.mp3", Sound.class);
		manager.load("sounds/new/casino_crate.mp3", Sound.class);
		manager.load("sounds/new/casino_button.mp3", Sound.class);
		manager.load("sounds/new/ninja_jump.mp3", Sound.class);
		manager.load("sounds/new/bubble_pop.mp3", Sound.class);
		manager.load("sounds/new/bubbles_aquarium.mp3", Sound.class);
		manager.load("sounds/new/cooking_done.mp3", Sound.class);
		manager.load("sounds/new/ninja_break.mp3", Sound.class);
		manager.load("sounds/new/ninja_shield.mp3", Sound.class);
		manager.load("sounds/new/roll_casino.mp3", Sound.class);
		manager.load("sounds/new/running_time.mp3", Sound.class);
		manager.load("sounds/new/shoot_canon.mp3", Sound.class);
		manager.load("sounds/new/space_crash.mp3", Sound.class);
		manager.load("sounds/new/symbol_right.mp3", Sound.class);
		manager.load("sounds/new/vacuum.mp3", Sound.class);
		manager.load("sounds/new/win_casino.mp3", Sound.class);
				
		manager.load("sounds5/planetThrow.mp3", Sound.class);
		// Builds the paths planetFit0.mp3 to planetFit3.mp3, matching the four-slot planetFitS
		// array filled later.
		for (int i = 0; i < 4; i++) {
			manager.load("sounds5/planetFit" + i + ".mp3", Sound.class);
		}

		manager.load("sounds/fruit/combo.mp3", Sound.class);
		manager.load("sounds/fruit/stone_hit.ogg", Sound.class);
		manager.load("sounds/copter/tree.ogg", Sound.class);
		// Queues splash0 to splash2 and prop0 to prop2 in one loop, since both sets have three
		// files; the fetch loop in createTextureRegions uses the same bound.
		for (int i = 0; i < 3; i++) {
			manager.load("sounds/fruit/splash" +i+ ".ogg", Sound.class);
			manager.load("sounds/copter/prop" +i+ ".ogg", Sound.class);
		}
		// Queues drumSound0.mp3 to drumSound7.mp3 for the eight-slot drumS array.
		for (int i = 0; i < 8; i++) {
			manager.load("sounds/drums/drumSound" +i+ ".mp3", Sound.class);
		}
	}
	
	/**
	 * Called once per frame during loading; it advances the manager, draws the progress screen,
	 * and finishes setup when the queue is empty.
	 */
	public void update() {
		// The first update advances loading by one step; its return value is ignored here, so each
		// frame can make two steps of progress.
		manager.update();
		// Drawn before the completion check, so the final frame still uses the batch and loading
		// texture before disposeLoading frees them.
		renderLoadingScreen();
		// AssetManager.update returns true only when every queued asset has loaded; the regions
		// are created before done is set, so anything waiting on done finds the fields filled.
		if(manager.update()) {
			createTextureRegions();
			done = true;
			// Frees the loading texture and batch, which is why update must not run again once
			// done is true.
			disposeLoading();
		}
	}
	
	/**
	 * Draws the full-screen loading background and a progress bar whose width follows the
	 * manager's progress from 0 to 1.
	 */
	public void renderLoadingScreen() {
		batch.begin();
		// Blending is turned off for the opaque background, so its pixels are simply overwritten,
		// and turned back on for the bar drawn on top.
		batch.disableBlending();
		// The 480x800 background is stretched to the actual screen size, so its aspect ratio
		// follows the device.
		batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.enableBlending();
		// The bar sits at (50, 214) in 480x800 base units and grows to at most 380 units wide; at
		// progress 0.5 on a 720x1280 screen it is drawn at x = 75, y = 342.4 with width
		// 0.5*380*1.5 = 285 and height 48 pixels.
		batch.draw(loadingProgressR, 50*Sx, 214*Sy,manager.getProgress()*380*Sx,30*Sy);
		batch.end();
	}
	
	Texture customAdT;
	TextureRegion customAdR;
	
	/**
	 * Every loadX(boolean) method follows this pattern: true reads the texture from internal
	 * files, sets linear filtering and cuts regions, and false disposes the texture. A true call
	 * must come before any false call, because false dereferences the texture field. After false
	 * the regions still refer to the disposed texture and must not be drawn until the next true.
	 */
	public void loadCustomAd(boolean load) {
		if (load){
			customAdT = new Texture(Gdx.files.internal("customAd.png"));
			customAdT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			// The ad image takes the 320x512 top-left area of its texture.
			customAdR = new TextureRegion(customAdT,0,0,320,512);
		}
		else {
			customAdT.dispose();
		}
	}
	
	Texture arrowT;
	TextureRegion arrowBk;
	TextureRegion arrowBowR;
	TextureRegion arrowBowFiredR;
	TextureRegion arrowArrowR;
	TextureRegion arrowGoalR;
	TextureRegion arrowMeterBkR;
	TextureRegion arrowMeterR;
	
	/**
	 * Landscape layout: the 800x480 background fills the left of the texture, and the bow, arrow,
	 * goal and meter pieces lie to its right, at x of 804 and above.
	 */
	public void loadArrowGame(boolean load) {
		if (load){
			arrowT = new Texture(Gdx.files.internal("arrow.png"));
			arrowT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			arrowBk = new TextureRegion(arrowT,0,0,800,480);
			arrowBowR = new TextureRegion(arrowT,804,11,96,147);
			arrowBowFiredR = new TextureRegion(arrowT,943,12,36,145);
			arrowArrowR = new TextureRegion(arrowT,817,180,96,26);
			arrowGoalR = new TextureRegion(arrowT,837,235,65,113);
			// The meter background (186x40) and the meter fill (153x16) are separate regions, so
			// the fill can be drawn at a partial width over the background.
			arrowMeterBkR = new TextureRegion(arrowT,816,365,186,40);
			arrowMeterR = new TextureRegion(arrowT,833,425,153,16);
		}
		else {
			arrowT.dispose();
		}
	}

	/**
	 * These arrays are allocated once and refilled by each loadNinjaGame(true); ninjaMoyR is
	 * filled from the shared atlas in createTextureRegions, not from ninja.png.
	 */
	TextureRegion[] ninjaRackDebrisR = new TextureRegion[4];
	TextureRegion[] ninjaCraneDebrisR = new TextureRegion[2];
	TextureRegion[] ninjaMoyR = new TextureRegion[3];

	Texture ninjaT;
	TextureRegion ninjaBk;
	TextureRegion ninjaCraneR;
	TextureRegion ninjaRackR;
	TextureRegion ninjaPowerR;
	TextureRegion ninjaPowerShineR;
	TextureRegion ninjaCoinR;
	TextureRegion ninjaLeftWallR;
	TextureRegion ninjaRightWallR;

	/**
	 * Besides the background and walls, it fills the four rack-debris and two crane-debris slots.
	 * All of these regions live in ninjaT and become invalid when loadNinjaGame(false) disposes
	 * it.
	 */
	public void loadNinjaGame(boolean load) {
		if (load){
			ninjaT = new Texture(Gdx.files.internal("ninja.png"));
			ninjaT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			// Portrait layout: the 480x800 background fills the top of the texture, and most
			// pieces lie below y = 800. The two walls are tall 67x802 strips to the right of
			// the background, at x = 509 and 639, starting at y = 13.
			ninjaBk = new TextureRegion(ninjaT,0,0,480,800);
			ninjaCraneR = new TextureRegion(ninjaT,10, 810,216,147);
			ninjaRackR = new TextureRegion(ninjaT,244, 814,176,94);
			ninjaPowerR = new TextureRegion(ninjaT,605, 889,70,68);
			ninjaPowerShineR = new TextureRegion(ninjaT,698, 867,110,109);
			ninjaCoinR = new TextureRegion(ninjaT,348, 944,45,44);

			ninjaRackDebrisR[0] = new TextureRegion(ninjaT,430, 913,27,31);
			ninjaRackDebrisR[1] = new TextureRegion(ninjaT,464, 915,41,23);
			ninjaRackDebrisR[2] = new TextureRegion(ninjaT,423, 985,41,23);
			ninjaRackDebrisR[3] = new TextureRegion(ninjaT,473, 990,22,21);
			ninjaCraneDebrisR[0] = new TextureRegion(ninjaT,435, 954,22,20);
			ninjaCraneDebrisR[1] = new TextureRegion(ninjaT,466, 948,27,31);
			ninjaLeftWallR = new TextureRegion(ninjaT,509, 13,67,802);
			ninjaRightWallR = new TextureRegion(ninjaT,639, 13,67,802);
		}
		else {
			ninjaT.dispose();
		}
	}

	Texture perfectionT;
	TextureRegion perfectionBk;
	/**
	 * Holds 20 symbols that createTextureRegions fills from the shared atlas as symbol0 to
	 * symbol19, so they stay valid while perfection.png is unloaded.
	 */
	TextureRegion[] perfectionSymbolR = new TextureRegion[20];

	/**
	 * Only the 480x800 background comes from perfection.png; the symbols come from the atlas.
	 */
	public void loadPerfectionGame(boolean load) {
		if (load){
			perfectionT = new Texture(Gdx.files.internal("perfection.png"));
			perfectionT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			perfectionBk = new TextureRegion(perfectionT,0,0,480,800);
		}
		else {
			perfectionT.dispose();
		}
	}

	Texture lineT;
	TextureRegion lineBk;
	/**
	 * Four debris pieces, filled on each loadLineGame(true) from the area to the right of the
	 * landscape background.
	 */
	TextureRegion[] lineDebrisR = new TextureRegion[4];
	TextureRegion lineMoyR;

	/**
	 * Landscape layout: the 800x480 background fills the left of line.png, and the player and
	 * debris regions sit in a column starting at x = 823.
	 */
	public void loadLineGame(boolean load) {
		if (load){
			lineT = new Texture(Gdx.files.internal("line.png"));
			lineT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			lineBk = new TextureRegion(lineT,0,0,800,480);
			lineMoyR = new TextureRegion(lineT, 823, 14, 85, 94);
			lineDebrisR[0] = new TextureRegion(lineT, 830, 142, 79, 86);
			lineDebrisR[1] = new TextureRegion(lineT, 824, 260, 77, 76);
			lineDebrisR[2] = new TextureRegion(lineT, 931, 258, 77, 76);
			lineDebrisR[3] = new TextureRegion(lineT, 838, 386, 85, 86);
		}
		else {
			lineT.dispose();
		}
	}
	
	Texture splitT;
	TextureRegion splitBk;
	TextureRegion splitCartR;
	TextureRegion splitWheelR;
	TextureRegion splitShotR;
	TextureRegion splitMuzzleR;
	TextureRegion splitBubbleR;
	
	/**
	 * Landscape mini-game texture: an 800x480 background plus the cart, wheel, shot, muzzle and a
	 * 174x174 bubble cut from the area beyond x = 800.
	 */
	public void loadSplitGame(boolean load) {
		if (load){
			splitT = new Texture(Gdx.files.internal("bubbleSplit.png"));
			splitT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			splitBk = new TextureRegion(splitT,0,0,800,480);
			splitCartR = new TextureRegion(splitT, 811, 84, 87, 67);
			splitWheelR = new TextureRegion(splitT,847, 177, 33, 33);
			// The shot is a 10x11 sprite, the smallest piece on this sheet.
			splitShotR = new TextureRegion(splitT,934, 129, 10, 11);
			splitMuzzleR = new TextureRegion(splitT,930, 184, 33, 27);
			splitBubbleR = new TextureRegion(splitT, 822, 329, 174, 174);
		}
		else {
			splitT.dispose();
		}
	}

	Texture froggerT;
	TextureRegion froggerBk;
	TextureRegion froggerLogR;
	TextureRegion froggerLeafR;
	/**
	 * Two player frames and two car variants, each filled by loadFroggerGame(true).
	 */
	TextureRegion[] froggerMoyR = new TextureRegion[2];
	TextureRegion[] froggerCarR = new TextureRegion[2];
	TextureRegion froggerArrowLeftR;
	TextureRegion froggerArrowRightR;

	public void loadFroggerGame(boolean load) {
		if (load){
			froggerT = new Texture(Gdx.files.internal("frogger.png"));
			froggerT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			froggerBk = new TextureRegion(froggerT,0,0,480,800);
			froggerLogR = new TextureRegion(froggerT, 18, 815, 166, 43);
			froggerLeafR = new TextureRegion(froggerT, 210, 809, 56, 52);
			// Frame 0 is taken from x = 453 and frame 1 from x = 387, so the array order does not
			// follow left-to-right order on the sheet.
			froggerMoyR[0] = new TextureRegion(froggerT, 453, 809, 56, 50);
			froggerMoyR[1] = new TextureRegion(froggerT, 387, 811, 56, 50);
			froggerCarR[0] = new TextureRegion(froggerT, 399, 879, 90, 56);
			froggerCarR[1] = new TextureRegion(froggerT, 399, 954, 90, 56);
			// The two arrow buttons are 144x75 each and sit side by side, 150 pixels apart, at y =
			// 940.
			froggerArrowLeftR = new TextureRegion(froggerT, 9, 940, 144, 75);
			froggerArrowRightR = new TextureRegion(froggerT, 159, 940, 144, 75);
		}
		else {
			froggerT.dispose();
		}
	}

	/**
	 * Four 81x81 buttons; loadTrampolineGame fills them clockwise from the top-left of the sheet:
	 * [0] at (3,812), [1] at (98,812), [2] at (98,915) and [3] at (3,915).
	 */
	TextureRegion[] trampolineBtn = new TextureRegion[4];
	Texture trampolineT;
	TextureRegion trampolineBk;
	TextureRegion trampolineMoy;
	/**
	 * Filled from the shared atlas in createTextureRegions, not from trampolineGame.png, so it
	 * stays valid after that texture is disposed.
	 */
	TextureRegion trampolineScoreR;
	TextureRegion trampolineBubble;

	public void loadTrampolineGame(boolean load) {
		if (load){
			trampolineT = new Texture(Gdx.files.internal("trampolineGame.png"));
			trampolineT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			trampolineBk = new TextureRegion(trampolineT,0,0,480,800);
			trampolineBtn[0] = new TextureRegion(trampolineT, 3, 812, 81, 81);
			trampolineBtn[1] = new TextureRegion(trampolineT,98, 812,81,81);
			trampolineBtn[2] = new TextureRegion(trampolineT,98, 915,81,81);
			trampolineBtn[3] = new TextureRegion(trampolineT,3, 915,81,81);
			trampolineMoy = new TextureRegion(trampolineT, 195, 867, 152, 146);
			trampolineBubble = new TextureRegion(trampolineT, 359, 810, 148, 115);
		}
		else {
			trampolineT.dispose();
		}
	}

	Texture copterT;
	TextureRegion copterBkR;
	TextureRegion copterTopR;
	TextureRegion copterGroundR;
	TextureRegion copterR;
	TextureRegion propellerR;
	TextureRegion poleTopR;
	TextureRegion poleBottomR;

	/**
	 * The copter sheet has no full-screen background at its origin; the scene is assembled from a
	 * 69-pixel top strip at y = 0, a 331-pixel middle at y = 96 and a 75-pixel ground strip at y =
	 * 456, all 480 wide.
	 */
	public void loadCopterGame(boolean load) {
		if (load){
			copterT = new Texture(Gdx.files.internal("copterGame.png"));
			copterT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			copterBkR = new TextureRegion(copterT,0,96,480,331);
			copterTopR = new TextureRegion(copterT,0,0,480,69);
			copterGroundR = new TextureRegion(copterT,0,456,480,75);
			copterR = new TextureRegion(copterT,27,616,91,94);
			propellerR = new TextureRegion(copterT,49,585,66,13);
			// The top and bottom poles are two separate 69x441 strips cut at x = 270 and 388.
			poleTopR = new TextureRegion(copterT,270,559,69,441);
			poleBottomR = new TextureRegion(copterT,388,559,69,441);
		}
		else {
			copterT.dispose();
		}
	}

	Texture cookingT;
	TextureRegion cookingR;

	/**
	 * Only a single 480x800 background is cut from this texture.
	 */
	public void loadCooking(boolean load) {
		if (load){
			cookingT = new Texture(Gdx.files.internal("cooking.png"));
			cookingT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			cookingR = new TextureRegion(cookingT,0,0,480,800);
		}
		else {
			cookingT.dispose();
		}
	}

	Texture aquariumT;
	TextureRegion aquariumR;

	/**
	 * Landscape background: 800x480, unlike the 480x800 portrait screens.
	 */
	public void loadAquarium(boolean load) {
		if (load){
			aquariumT = new Texture(Gdx.files.internal("aquarium.png"));
			aquariumT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			aquariumR = new TextureRegion(aquariumT,0,0,800,480);
		}
		else {
			aquariumT.dispose();
		}
	}

	Texture iapScreenT;
	TextureRegion iapScreenR;

	/**
	 * A single 480x800 full-screen image.
	 */
	public void loadInAppScreen(boolean load) {
		if (load){
			iapScreenT = new Texture(Gdx.files.internal("inAppScreen.png"));
			iapScreenT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			iapScreenR = new TextureRegion(iapScreenT,0,0,480,800);
		}
		else {
			iapScreenT.dispose();
		}
	}
	
	Texture floorT;
	TextureRegion floorR;
	TextureRegion[][] fishesR;
	/**
	 * Sized from Shop.FISH_COST; createTextureRegions fills each slot with the first frame of the
	 * matching fishesR row.
	 */
	TextureRegion[] shopFishesR = new TextureRegion[Shop.FISH_COST.length];

	/**
	 * Replaces the current floor image with floors/floor<index>.png, for example index 3 reads
	 * floors/floor3.png; index -1 only releases the current one.
	 */
	public void loadFloor(int index) {
		// The old floor texture is released first, so switching floors never holds two floor
		// textures at once.
		if (floorT!=null)floorT.dispose();

		// Returns after disposing; floorT and floorR keep pointing at the disposed texture, so the
		// floor must not be drawn until a non-negative index is loaded.
		if (index == -1) {
			return;
		}
		floorT = new Texture(Gdx.files.internal("floors/floor" + index + ".png"));
		floorT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		// The floor image occupies the top 480x235 pixels of its texture.
		floorR = new TextureRegion(floorT,0,0,480,235);
	}
	
	/**
	 * Set from 2x2 areas of the manager's blackT.png and whiteT.png in createTextureRegions.
	 */
	TextureRegion whiteR;
	TextureRegion blackR;
	Texture whiteT;
	Texture blackT;
	
	/**
	 * Built in createTextureRegions from font.fnt and the top 512x256 area of the manager's
	 * font.png.
	 */
	BitmapFont font;
	Texture fontT;
	
	/**
	 * Kept after createTextureRegions because loadArray looks regions up in it.
	 */
	TextureAtlas items;
	
	TextureRegion age_bar_bkR; 
	TextureRegion age_bkR;
	TextureRegion arrow_leftR;
	TextureRegion arrow_rightR;
	TextureRegion barR;
	TextureRegion bodyR;
	TextureRegion button_rateR;
	TextureRegion eyeR;
	TextureRegion exitButtonR;
	TextureRegion eyelid_sleepyR;
	TextureRegion eyelid_closedR;
	TextureRegion heartR;
	TextureRegion foodShortcutR;
	TextureRegion mouth_yawnR;
	TextureRegion mouth_illR;
	TextureRegion sleepyZR;
	TextureRegion shortcut_medicineR;
	TextureRegion shortcut_ingredientsR;
	TextureRegion shortcut_fishesR;
	TextureRegion icon_clothes_openR;
	TextureRegion icon_clothesR;
	TextureRegion icon_gamesR;
	TextureRegion icon_foodR;
	TextureRegion icon_medicineR;
	TextureRegion icon_cleanerR;
	TextureRegion main_menuR;
	TextureRegion mouthR;
	TextureRegion mouth_happyR;
	TextureRegion mouth_sadR;
	TextureRegion pencilR;
	TextureRegion shop_returnR;
	TextureRegion price_bkR;
	TextureRegion shopEquippedR;
	TextureRegion colorBodyR;
	TextureRegion colorEyeR;
	TextureRegion crossR;
	TextureRegion handR;
	TextureRegion danceBallR;
	TextureRegion danceOverlayR;
	TextureRegion fruitScoreR;
	TextureRegion flyingHeartRedR;
	TextureRegion flyingHeartPurpleR;
	TextureRegion fish0_mouthR;
	TextureRegion fish1_mouthR;
	TextureRegion fish10_mouthR;
	TextureRegion fish11_mouthR;
	TextureRegion fish7_mouthR;
	TextureRegion fish6_mouthR;
	TextureRegion footballR;
	TextureRegion footballGoalR;
	TextureRegion footballSpikesR;
	TextureRegion footballScoreR;
	TextureRegion inappR;
	TextureRegion inappDollarR;
	TextureRegion inappClothesR;
	TextureRegion iapParticleR;
	TextureRegion icon_lotteryR;
	TextureRegion blockCloudR;
	TextureRegion blockScoreR;
	TextureRegion recordR;
	TextureRegion blockBkR;
	TextureRegion blockOpenR;
	TextureRegion danceScoreR;
	TextureRegion footballDotR;
	TextureRegion bugScoreR;
	TextureRegion smackR;
	TextureRegion jumpScoreR;
	TextureRegion jumpMoyR;
	TextureRegion jumpEyesR;
	TextureRegion jumpCollisionR;
	TextureRegion shineR;
	TextureRegion facebookR;
	TextureRegion copterScoreR;
	TextureRegion matchScoreR;
	TextureRegion matchClockR;
	TextureRegion tileScoreR;
	TextureRegion aquariumDispenserR;
	TextureRegion aquariumBubbleR;
	TextureRegion bowlR;
	TextureRegion gamblingShineR;
	TextureRegion ninjaShieldR;
	TextureRegion icon_cleaner_activeR;
	TextureRegion bodyStripesR;
	TextureRegion colorBodyStripesR;
	TextureRegion button_cameraR;
	TextureRegion age_bar_outlineR;
	TextureRegion sunR;
	TextureRegion tvNotReadyR;
	TextureRegion tvReadyR;
	TextureRegion antennaR;
	TextureRegion antennaGlowR;
	TextureRegion tvAdTxtR;
	TextureRegion visit_thumbR;
	TextureRegion visit_like_greenR;
	TextureRegion visit_likeR;
	TextureRegion icon_visitR;
	TextureRegion visit_shineR;
	TextureRegion visit_gift_openR;
	TextureRegion visit_giftR;
	TextureRegion visit_exitR;
	/**
	 * The outfit arrays are sized 105 so indices 100 to 104 exist for the extra shirts and hats
	 * that createTextureRegions loads outside the shop-cost range.
	 */
	TextureRegion danceMoyR[] = new TextureRegion[5];
	TextureRegion cookieR[] = new TextureRegion[4];
	TextureRegion glassesR[] = new TextureRegion[Shop.GLASSES_COST.length];
	TextureRegion hatR[] = new TextureRegion[105];
	TextureRegion shirtR[] = new TextureRegion[105];
	/**
	 * Game icons icon_game0 to icon_game18, filled in createTextureRegions.
	 */
	TextureRegion iconGameR[] = new TextureRegion[19];
	TextureRegion fruitR[] = new TextureRegion[5];
	TextureRegion dirtR[] = new TextureRegion[6];
	TextureRegion fruitSplashR[] = new TextureRegion[5];
	TextureRegion moyDirtR[] = new TextureRegion[2];
	TextureRegion gamblingR[] = new TextureRegion[6];
	TextureRegion ageR[] = new TextureRegion[4];
	TextureRegion shopIconR[] = new TextureRegion[9];
	/**
	 * pupilR and shopEyeR share the length of Shop.EYES_COST and are filled in the same loop.
	 */
	TextureRegion pupilR[] = new TextureRegion[Shop.EYES_COST.length];
	TextureRegion shopEyeR[] = new TextureRegion[Shop.EYES_COST.length];
	/**
	 * One region per meal in Cooking.MEALS, looked up as food0, food1 and so on.
	 */
	TextureRegion foodR[] = new TextureRegion[Cooking.MEALS.length];
	TextureRegion ingredientR[] = new TextureRegion[Shop.INGREDIENT_COST.length];
	TextureRegion shopInteriorR[] = new TextureRegion[Shop.INTERIOR_COST.length];
	TextureRegion coinR[] = new TextureRegion[10];
	TextureRegion statsR;
	TextureRegion button_shopR;
	TextureRegion button_tvR;
	TextureRegion button_settingsR;
	TextureRegion price_bk_colorR;
	TextureRegion danceArrowR[] = new TextureRegion[4];
	TextureRegion medicineR[] = new TextureRegion[Shop.MEDICINE_COST.length];
	Texture jumpT;
	TextureRegion jumpBk;
	TextureRegion jumpPlatformR;
	TextureRegion jumpPlatformWeakR;
	TextureRegion jumpHeavenR;
	TextureRegion jumpHeavenWeakR;
	TextureRegion jumpGateR;
	TextureRegion jumpSpaceR;
	TextureRegion jumpSpaceWeakR;
	TextureRegion jumpSpaceStarR;
	TextureRegion wallR;
	TextureRegion timberBk;
	TextureRegion timberTreeR;
	TextureRegion timberAxeR;
	TextureRegion timberAxeSwungR;
	TextureRegion timberTwigR;
	TextureRegion timberTimerR;
	TextureRegion timberTimerBk;
	TextureRegion timberDebrisR[] = new TextureRegion[4];
	TextureRegion umbrellaBk;
	TextureRegion umbrellaLoyR;
	TextureRegion umbrellaEyesR;
	TextureRegion umbrellaHappyR;
	TextureRegion umbrellaClosedR;
	TextureRegion umbrellaOpenR;
	TextureRegion umbrellaPipeR;
	TextureRegion umbrellaRainR[] = new TextureRegion[2];
	TextureRegion umbrellaCloudR;
	Texture pausedT;
	TextureRegion shopR;
	TextureRegion planetR[] = new TextureRegion[6];
	TextureRegion planetBkR;
	Texture planetT;
	TextureRegion settingsR;
	Texture settingsT;
	Texture shopT;
	Texture fruitT;
	TextureRegion fruitBk;
	Texture danceMoyT;
	Texture danceT;
	TextureRegion danceR;
	TextureRegion footballBk;
	Texture footballT;
	TextureRegion matchBk;
	TextureRegion matchRainbowR;
	TextureRegion matchFruitR[] = new TextureRegion[6];
	TextureRegion matchGlowR[] = new TextureRegion[6];
	Texture matchT;
	Texture drumsT;
	TextureRegion drumsBkR;
	TextureRegion drumsKickR;
	TextureRegion drumsSnareR;
	TextureRegion drumsTomR;
	TextureRegion drumsBassR;
	TextureRegion drumsCymbalR;
	TextureRegion drumsHiHatR;
	Texture gamblingT;
	TextureRegion gamblingBk;
	TextureRegion gamblingStartR;
	TextureRegion gamblingStopR;
	TextureRegion gamblingCrateR;
	Texture timberT;
	Texture bugT;
	TextureRegion bugBk;
	Texture blockT;
	TextureRegion blockClosedR;
	ArrayList<Texture> activeTextures = new ArrayList<Texture>();

	/**
	 * Each fish has three animation frames; the thirteen arrays below are also reachable through
	 * fishesR, which the constructor builds from them.
	 */
	TextureRegion[] aquariumFoodR = new TextureRegion[3];
	TextureRegion[] fish0R = new TextureRegion[3];
	TextureRegion[] fish1R = new TextureRegion[3];
	TextureRegion[] fish2R = new TextureRegion[3];
	TextureRegion[] fish3R = new TextureRegion[3];
	TextureRegion[] fish4R = new TextureRegion[3];
	TextureRegion[] fish5R = new TextureRegion[3];
	TextureRegion[] fish6R = new TextureRegion[3];
	TextureRegion[] fish7R = new TextureRegion[3];
	TextureRegion[] fish8R = new TextureRegion[3];
	TextureRegion[] fish9R = new TextureRegion[3];
	TextureRegion[] fish10R = new TextureRegion[3];
	TextureRegion[] fish11R = new TextureRegion[3];
	TextureRegion[] fish12R = new TextureRegion[3];

	/**
	 * Fills array[0] to array[count-1] with the atlas regions named prefix plus index, for example
	 * planet0 to planet5. It must run only after items is set in createTextureRegions, and count
	 * must not exceed the array length. TextureAtlas.findRegion returns null for a missing name,
	 * so a missing entry leaves a null slot instead of failing here.
	 */
	private void loadArray(int count, TextureRegion[] array, String nameAddition) {
		for (int i = 0; i < count; i++) {
			array[i] = items.findRegion(nameAddition + i);
		}
	}
	
	/**
	 * Runs once, after the manager has finished loading, and moves every managed asset into its
	 * field. Steps that use loadArray or fishesR depend on items being set first. The Spine data,
	 * sounds and music are fetched by the same path strings the constructor queued.
	 */
	public void createTextureRegions() {
		fontT = manager.get("font.png", Texture.class);
		// Setting the filter again is harmless; font.png was already loaded with linear min and
		// mag filters.
		fontT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		TextureRegion fontR = new TextureRegion(fontT,0,0,512,256);
		// The glyph rectangles in font.fnt are taken relative to the 512x256 region, and false
		// keeps the y axis pointing up.
		font = new BitmapFont(Gdx.files.internal("font.fnt"), fontR, false);

		items = manager.get("items.atlas", TextureAtlas.class);
		// Each findRegion call returns null if the atlas lacks that name, so a misspelt name here
		// shows up only when the region is drawn.
		age_bar_bkR = items.findRegion("age_bar_bk");
		age_bkR = items.findRegion("age_bk");
		arrow_leftR = items.findRegion("arrow_left");
		arrow_rightR = items.findRegion("arrow_right");
		barR = items.findRegion("bar");
		bodyR = items.findRegion("body");
		button_rateR = items.findRegion("button_rate");
		eyeR = items.findRegion("eye");
		exitButtonR = items.findRegion("exitButton");
		eyelid_sleepyR = items.findRegion("eyelid_sleepy");
		eyelid_closedR = items.findRegion("eyelid_closed");
		heartR = items.findRegion("heart");
		foodShortcutR = items.findRegion("foodShortcut");
		mouth_yawnR = items.findRegion("mouth_yawn");
		mouth_illR = items.findRegion("mouth_ill");
		sleepyZR = items.findRegion("sleepyZ");
		shortcut_medicineR = items.findRegion("shortcut_medicine");
		shortcut_ingredientsR = items.findRegion("shortcut_ingredients");
		shortcut_fishesR = items.findRegion("shortcut_fishes");
		icon_clothes_openR = items.findRegion("icon_clothes_open");
		icon_clothesR = items.findRegion("icon_clothes");
		icon_gamesR = items.findRegion("icon_games");
		icon_foodR = items.findRegion("icon_food");
		icon_medicineR = items.findRegion("icon_medicine");
		icon_cleanerR = items.findRegion("icon_cleaner");
		main_menuR = items.findRegion("main_menu");
		mouthR = items.findRegion("mouth");
		mouth_happyR = items.findRegion("mouth_happy");
		mouth_sadR = items.findRegion("mouth_sad");
		pencilR = items.findRegion("pencil");
		shop_returnR = items.findRegion("shop_return");
		price_bkR = items.findRegion("price_bk");
		shopEquippedR = items.findRegion("shopEquipped");
		colorBodyR = items.findRegion("colorBody");
		colorEyeR = items.findRegion("colorEye");
		crossR = items.findRegion("cross");
		handR = items.findRegion("hand");
		danceBallR = items.findRegion("danceBall");
		danceOverlayR = items.findRegion("danceOverlay");
		fruitScoreR = items.findRegion("fruitScore");
		flyingHeartRedR = items.findRegion("flyingHeartRed");
		flyingHeartPurpleR = items.findRegion("flyingHeartPurple");
		fish1_mouthR = items.findRegion("fish1_mouth");
		fish0_mouthR = items.findRegion("fish0_mouth");
		fish11_mouthR = items.findRegion("fish11_mouth");
		fish10_mouthR = items.findRegion("fish10_mouth");
		fish7_mouthR = items.findRegion("fish7_mouth");
		fish6_mouthR = items.findRegion("fish6_mouth");
		footballR = items.findRegion("fotball");
		footballGoalR = items.findRegion("fotballGoal");
		footballSpikesR = items.findRegion("fotballSpikes");
		footballScoreR = items.findRegion("fotballScore");
		inappR = items.findRegion("inapp");
		inappDollarR = items.findRegion("inappDollar");
		inappClothesR = items.findRegion("inappClothes");
		iapParticleR = items.findRegion("iapParticle");
		icon_lotteryR = items.findRegion("icon_lottery");
		blockCloudR = items.findRegion("blockCloud");
		blockScoreR = items.findRegion("blockScore");
		recordR = items.findRegion("record");
		blockBkR = items.findRegion("blockBk");
		blockOpenR = items.findRegion("blockOpen");
		danceScoreR = items.findRegion("danceScore");
		footballDotR = items.findRegion("fotballDot");
		smackR = items.findRegion("smack");
		bugScoreR = items.findRegion("bugScore");
		jumpScoreR = items.findRegion("jumpScore");
		jumpMoyR = items.findRegion("jumpMoy");
		jumpEyesR = items.findRegion("jumpEyes");
		jumpCollisionR = items.findRegion("jumpCollision");
		shineR = items.findRegion("shine");
		facebookR = items.findRegion("facebook");
		// Placed among the atlas lookups even though the field is declared with the trampoline
		// screen; it comes from the shared atlas.
		trampolineScoreR = items.findRegion("trampolineScore");
		copterScoreR = items.findRegion("copterScore");
		matchScoreR = items.findRegion("matchScore");
		matchClockR = items.findRegion("matchClock");
		tileScoreR = items.findRegion("tileScore");
		aquariumDispenserR = items.findRegion("aquariumDispenser");
		aquariumBubbleR = items.findRegion("aquariumBubble");
		bowlR = items.findRegion("bowl");
		gamblingShineR = items.findRegion("gamblingShine");
		ninjaShieldR = items.findRegion("ninjaShield");
		icon_cleaner_activeR = items.findRegion("icon_cleaner_active");
		bodyStripesR = items.findRegion("bodyStripes");
		colorBodyStripesR = items.findRegion("colorBodyStripes");
		button_cameraR = items.findRegion("button_camera");
		age_bar_outlineR = items.findRegion("age_bar_outline");
		sunR = items.findRegion("sun");
		tvNotReadyR = items.findRegion("tvNotReady");
		tvReadyR = items.findRegion("tvReady");
		antennaR = items.findRegion("antenna");
		antennaGlowR = items.findRegion("antennaGlow");
		tvAdTxtR = items.findRegion("tvAdTxt");
		visit_thumbR = items.findRegion("visit_thumb");
		visit_like_greenR = items.findRegion("visit_like_green");
		visit_likeR = items.findRegion("visit_like");
		icon_visitR = items.findRegion("icon_visit");
		visit_shineR = items.findRegion("visit_shine");
		visit_gift_openR = items.findRegion("visit_gift_open");
		visit_giftR = items.findRegion("visit_gift");
		visit_exitR = items.findRegion("visit_exit");
		umbrellaCloudR = items.findRegion("umbrellaCloud");
		// loadArray(2, umbrellaRainR, "umbrellaRain") fills umbrellaRain0 and umbrellaRain1.
		loadArray(2, umbrellaRainR, "umbrellaRain");
		// flagR is declared at the end of the class, but field initialisers run before the
		// constructor, so its 22 slots exist here.
		loadArray(22, flagR, "flag");
		loadArray(3, ninjaMoyR, "ninjaMoy");
		loadArray(3, aquariumFoodR, "aquariumFood");
		// Names are formed by plain concatenation with no separator, so fish1R frame 0 is looked
		// up as fish10, while fish10R frame 0 is fish100; each fish's atlas names must follow that
		// exact scheme.
		for (int i = 0; i < 3; i++) {
			fish0R[i] = items.findRegion("fish0"+i);
			fish1R[i] = items.findRegion("fish1"+i);
			fish2R[i] = items.findRegion("fish2"+i);
			fish3R[i] = items.findRegion("fish3"+i);
			fish4R[i] = items.findRegion("fish4"+i);
			fish5R[i] = items.findRegion("fish5"+i);
			fish6R[i] = items.findRegion("fish6"+i);
			fish7R[i] = items.findRegion("fish7"+i);
			fish8R[i] = items.findRegion("fish8"+i);
			fish9R[i] = items.findRegion("fish9"+i);
			fish10R[i] = items.findRegion("fish10"+i);
			fish11R[i] = items.findRegion("fish11"+i);
			fish12R[i] = items.findRegion("fish12"+i);
		}
		// Relies on the loop above having filled fishesR; Shop.FISH_COST.length must not exceed
		// the thirteen rows of fishesR, or fishesR[i] goes out of bounds.
		for (int i = 0; i < Shop.FISH_COST.length; i++) {
			shopFishesR[i] = fishesR[i][0];
		}
		button_shopR = items.findRegion("button_shop");
		button_tvR = items.findRegion("button_tv");
		button_settingsR = items.findRegion("button_settings");
		statsR = items.findRegion("stats");
		price_bk_colorR = items.findRegion("price_bk_color");
		for (int i = 0; i < 5; i++) {
			fruitSplashR[i] = items.findRegion("fruitSplash"+i);
		}
		for (int i = 0; i < 2; i++) {
			moyDirtR[i] = items.findRegion("moyDirt"+i);
		}
		for (int i = 0; i < 6; i++) {
			gamblingR[i] = items.findRegion("gambling"+i);
		}
		loadArray(4, cookieR, "cookie");
		for (int i = 0; i < 19; i++) {
			iconGameR[i] = items.findRegion("icon_game"+i);
		}
		for (int i = 0; i < Shop.EYES_COST.length; i++) {
			pupilR[i] = items.findRegion("pupil"+i);
			shopEyeR[i] = items.findRegion("shopEye"+i);
		}
		for (int i = 0; i < 6; i++) {
			dirtR[i] = items.findRegion("dirt"+i);
		}
		for (int i = 0; i < 4; i++) {
			danceArrowR[i] = items.findRegion("danceArrow"+i);
		}
		loadArray(Cooking.MEALS.length, foodR, "food");
		for (int i = 0; i < Shop.INGREDIENT_COST.length; i++) {
			ingredientR[i] = items.findRegion("ingredient"+i);
		}
		for (int i = 0; i < Shop.INTERIOR_COST.length; i++) {
			shopInteriorR[i] = items.findRegion("interior"+i);
		}
		for (int i = 0; i < 4; i++) {
			ageR[i] = items.findRegion("age"+i);	
		}
		for (int i = 0; i < 10; i++) {
			coinR[i] = items.findRegion("coin"+i);
		}
		for (int i = 0; i < 9; i++) {
			shopIconR[i] = items.findRegion("shopIcon"+i);
		}
		// Shop items use indices 0 up to the cost-array length; slots between that length and 100
		// stay null.
		for (int i = 0; i < Shop.HAT_COST.length; i++) {
			hatR[i] = items.findRegion("hat"+i);
		}
		for (int i = 0; i < Shop.GLASSES_COST.length; i++) {
			glassesR[i] = items.findRegion("glasses"+i);
		}
		
		for (int i = 0; i < Shop.SHIRT_COST.length; i++) {
			shirtR[i] = items.findRegion("shirt"+i);
		}
		// Loads shirt100 to shirt104 and hat100 to hat104 into the top five slots of the
		// 105-element arrays, outside the shop cost range.
		for (int i = 100; i < 105; i++) {
			shirtR[i] = items.findRegion("shirt"+i);
			hatR[i] = items.findRegion("hat"+i);
		}
		// Uses the array's own length, six, so the count cannot drift from the allocation.
		loadArray(planetR.length, planetR, "planet");
		loadArray(Shop.MEDICINE_COST.length, medicineR, "medicine");
		loadArray(20, perfectionSymbolR, "symbol");
		// The three furniture arrays are sized from RenderGame's index tables in their
		// declarations, and the same lengths are passed here, so each slot gets
		// furniture_ceiling0, furniture_floor0 and so on.
		loadArray(RenderGame.FURNITURE_CEILING_INDEX.length, furniture_ceilingR, "furniture_ceiling");
		loadArray(RenderGame.FURNITURE_FLOOR_INDEX.length, furniture_floorR, "furniture_floor");
		loadArray(RenderGame.FURNITURE_CARPET_INDEX.length, furniture_carpetR, "furniture_carpet");

		
		// Each skeleton follows the same three steps: fetch its atlas from the manager, wrap it in
		// a SkeletonJson so attachments resolve against that atlas, then read the matching
		// skeleton.json directly from internal files.
		TextureAtlas sunAtlas = manager.get("sun/skeleton.atlas", TextureAtlas.class);
		SkeletonJson sunJson = new SkeletonJson(sunAtlas);
		sunData = sunJson.readSkeletonData(Gdx.files.internal("sun/skeleton.json"));
		
		TextureAtlas drumsAtlas = manager.get("drums/skeleton.atlas", TextureAtlas.class);
		SkeletonJson drumsJson = new SkeletonJson(drumsAtlas);
		// The scale is applied while reading, so every bone position and attachment size in the
		// drums skeleton comes out at 85% of its authored size.
		drumsJson.setScale(0.85f);
		drumsData = drumsJson.readSkeletonData(Gdx.files.internal("drums/skeleton.json"));
		
		TextureAtlas gamingAtlas = manager.get("gaming/skeleton.atlas", TextureAtlas.class);
		SkeletonJson gamingJson = new SkeletonJson(gamingAtlas);
		gamingData = gamingJson.readSkeletonData(Gdx.files.internal("gaming/skeleton.json"));
		
		TextureAtlas portVictAtlas = manager.get("portVict/skeleton.atlas", TextureAtlas.class);
		SkeletonJson portVictJson = new SkeletonJson(portVictAtlas);
		portVictData = portVictJson.readSkeletonData(Gdx.files.internal("portVict/skeleton.json"));
		
		TextureAtlas landVictAtlas = manager.get("landVict/skeleton.atlas", TextureAtlas.class);
		SkeletonJson landVictJson = new SkeletonJson(landVictAtlas);
		landVictData = landVictJson.readSkeletonData(Gdx.files.internal("landVict/skeleton.json"));
		
		TextureAtlas moonAtlas = manager.get("moon/skeleton.atlas", TextureAtlas.class);
		SkeletonJson moonJson = new SkeletonJson(moonAtlas);
		moonData = moonJson.readSkeletonData(Gdx.files.internal("moon/skeleton.json"));
		
		TextureAtlas soundRecorderAtlas = manager.get("soundRecorder/skeleton.atlas", TextureAtlas.class);
		SkeletonJson soundRecorderJson = new SkeletonJson(soundRecorderAtlas);
		soundRecorderData = soundRecorderJson.readSkeletonData(Gdx.files.internal("soundRecorder/skeleton.json"));
		
		TextureAtlas cookingAtlas = manager.get("cooking/skeleton.atlas", TextureAtlas.class);
		SkeletonJson cookingJson = new SkeletonJson(cookingAtlas);
		cookingData = cookingJson.readSkeletonData(Gdx.files.internal("cooking/skeleton.json"));
		
		TextureAtlas washerAtlas = manager.get("washer/skeleton.atlas", TextureAtlas.class);
		SkeletonJson washerJson = new SkeletonJson(washerAtlas);
		washerData = washerJson.readSkeletonData(Gdx.files.internal("washer/skeleton.json"));
		
		TextureAtlas blockAtlas = manager.get("block/skeleton.atlas", TextureAtlas.class);
		SkeletonJson blockJson = new SkeletonJson(blockAtlas);
		blockData = blockJson.readSkeletonData(Gdx.files.internal("block/skeleton.json"));
		
		TextureAtlas bugAtlas = manager.get("bug/skeleton.atlas", TextureAtlas.class);
		SkeletonJson bugJson = new SkeletonJson(bugAtlas);
		bugData = bugJson.readSkeletonData(Gdx.files.internal("bug/skeleton.json"));
		
		TextureAtlas eggAtlas = manager.get("egg/skeleton.atlas", TextureAtlas.class);
		SkeletonJson eggJson = new SkeletonJson(eggAtlas);
		eggData = eggJson.readSkeletonData(Gdx.files.internal("egg/skeleton.json"));

		TextureAtlas aquariumAtlas = manager.get("aquarium/skeleton.atlas", TextureAtlas.class);
		SkeletonJson aquariumJson = new SkeletonJson(aquariumAtlas);
		aquariumData = aquariumJson.readSkeletonData(Gdx.files.internal("aquarium/skeleton.json"));

		blackT = manager.get("blackT.png", Texture.class);
		// Only a 2x2 corner is used; drawing it stretched gives a solid black fill of any size.
		blackR = new TextureRegion(blackT,0,0,2,2);
		
		whiteT = manager.get("whiteT.png", Texture.class);
		// Same 2x2 approach as the black region, for solid white fills.
		whiteR = new TextureRegion(whiteT,0,0,2,2);
		
		// Each lookup uses the exact path queued in the constructor; the fields that belong
		// together are grouped by folder rather than by game.
		arrow_d = manager.get("sounds/arrow_d.ogg", Sound.class);
		arrow_l = manager.get("sounds/arrow_l.ogg", Sound.class);
		arrow_r = manager.get("sounds/arrow_r.ogg", Sound.class);
		arrow_u = manager.get("sounds/arrow_u.ogg", Sound.class);
		
		happyS = manager.get("sounds/happy.ogg", Sound.class);
		yippieS = manager.get("sounds/yippie.ogg", Sound.class);
		buy_itemS = manager.get("sounds/buy_item.ogg", Sound.class);
		eatingS = manager.get("sounds/eating.mp3", Sound.class);
		item_selectS = manager.get("sounds/item_select.ogg", Sound.class);	
		moonS = manager.get("sounds/moon.ogg", Sound.class);	
		sunS = manager.get("sounds/sun.ogg", Sound.class);
		washing_machineS = manager.get("sounds/washing_machine.ogg", Sound.class);
		blockImpactS = manager.get("sounds/block/impact.ogg", Sound.class);
		crane_openS = manager.get("sounds/block/crane_open.ogg", Sound.class);
		// The files are numbered 1 and 2 while the fields are numbered 0 and 1.
		bugDie0S = manager.get("sounds/cookie/bug_die_1.ogg", Sound.class);
		bugDie1S = manager.get("sounds/cookie/bug_die_2.ogg", Sound.class);
		throwS = manager.get("sounds/football/ball_throw.ogg", Sound.class);
		landS = manager.get("sounds/football/ball_land.ogg", Sound.class);
		hatchS = manager.get("sounds/hatch.ogg", Sound.class);
		arrow_hitS = manager.get("sounds/new/arrow_hit.mp3", Sound.class);
		bow_shootS = manager.get("sounds/new/bow_shoot.mp3", Sound.class);
		bubble_bounceS = manager.get("sounds/new/bubble_bounce.mp3", Sound.class);
		timberS = manager.get("sounds/loy/timber_break.mp3", Sound.class);
		bubble_popS = manager.get("sounds/new/bubble_pop.mp3", Sound.class);
		bubbles_aquariumS = manager.get("sounds/new/bubbles_aquarium.mp3", Sound.class);
		cooking_doneS = manager.get("sounds/new/cooking_done.mp3", Sound.class);
		ninja_breakS = manager.get("sounds/new/ninja_break.mp3", Sound.class);
		ninja_shieldS = manager.get("sounds/new/ninja_shield.mp3", Sound.class);
		roll_casinoS = manager.get("sounds/new/roll_casino.mp3", Sound.class);
		running_timeS = manager.get("sounds/new/running_time.mp3", Sound.class);
		shoot_canonS = manager.get("sounds/new/shoot_canon.mp3", Sound.class);
		space_crashS = manager.get("sounds/new/space_crash.mp3", Sound.class);
		symbol_rightS = manager.get("sounds/new/symbol_right.mp3", Sound.class);
		vacuumS = manager.get("sounds/new/vacuum.mp3", Sound.class);
		win_casinoS = manager.get("sounds/new/win_casino.mp3", Sound.class);
		casino_crateS = manager.get("sounds/new/casino_crate.mp3", Sound.class);
		pageS = manager.get("sounds/new/page.mp3", Sound.class);
		ninja_jumpS = manager.get("sounds/new/ninja_jump.mp3", Sound.class);
		casino_buttonS = manager.get("sounds/new/casino_button.mp3", Sound.class);
		medicineS = manager.get("sounds/new/medicine.mp3", Sound.class);
		yawnS = manager.get("sounds/new/yawn.mp3", Sound.class);
		
		coinS = manager.get("sounds/platform/coin.ogg", Sound.class);
		heavenS = manager.get("sounds/platform/heaven.ogg", Sound.class);
		jumpS = manager.get("sounds/platform/jump.ogg", Sound.class);
		victoryS = manager.get("sounds/victory.mp3", Sound.class);
		washingReadyS = manager.get("sounds/washing_ready.ogg", Sound.class);
		whistleS = manager.get("sounds/new/whistle.mp3", Sound.class);
		whistle1S = manager.get("sounds/new/whistle1.mp3", Sound.class);
		successS = manager.get("sounds/success.ogg", Sound.class);
		clickS = manager.get("sounds/click.ogg", Sound.class);
		tapS = manager.get("sounds/tap.ogg", Sound.class);
		slurpS = manager.get("sounds/slurp.ogg", Sound.class);
		comboS = manager.get("sounds/fruit/combo.mp3", Sound.class);
		stoneS = manager.get("sounds/fruit/stone_hit.ogg", Sound.class);
		treeS = manager.get("sounds/copter/tree.ogg", Sound.class);
		// Matches the constructor's three-file loop, so splash0 to splash2 and prop0 to prop2 fill
		// the three-slot arrays.
		for (int i = 0; i < 3; i++) {
			fruitSplashS[i] = manager.get("sounds/fruit/splash" +i+ ".ogg", Sound.class);
			propS[i] = manager.get("sounds/copter/prop" +i+ ".ogg", Sound.class);
		}
		// Fills drumS[0] to drumS[7] from drumSound0.mp3 to drumSound7.mp3.
		for (int i = 0; i < 8; i++) {
			drumS[i] = manager.get("sounds/drums/drumSound" +i+ ".mp3", Sound.class);
		}
		planetThrowS = manager.get("sounds5/planetThrow.mp3", Sound.class);
		for (int i = 0; i < 4; i++) {
			planetFitS[i] = manager.get("sounds5/planetFit" + i + ".mp3", Sound.class);
		}
					
		// Each track is kept in its own field so loadMusic can swap between them without
		// reloading.
		music = manager.get("music/main_music.mp3", Music.class);	
		musicDance = manager.get("music/music_dance.ogg", Music.class);
		musicBlock = manager.get("music/music_block.ogg", Music.class);
		musicBug = manager.get("music/music_bug.ogg", Music.class);
		musicFootball = manager.get("music/music_football.ogg", Music.class);
		musicTimber = manager.get("music/music_timber.mp3", Music.class);
		musicArcher = manager.get("music/archer_music.mp3", Music.class);
		musicFrogger = manager.get("music/bubble_frogger.mp3", Music.class);
		musicWall = manager.get("music/wall_music.mp3", Music.class);
		musicLine = manager.get("music/line_game.mp3", Music.class);

		// The main track starts as the active one at volume 0, and it is not started here; this
		// also gives loadMusic a non-null track to stop on its first call.
		activeMusic = music;
		activeMusic.setVolume(0f);
	}
	
	Music music;
	Music musicDance;
	Music musicBlock;
	Music musicBug;
	Music musicFootball;
	Music musicTimber;
	Music musicArcher;
	Music musicFrogger;
	Music musicWall;
	Music musicLine;
	
	SkeletonData sunData;
	SkeletonData drumsData;
	SkeletonData gamingData;
	SkeletonData portVictData;
	SkeletonData landVictData;
	SkeletonData moonData;
	SkeletonData soundRecorderData;
	SkeletonData cookingData;
	SkeletonData washerData;
	SkeletonData blockData;
	SkeletonData bugData;
	SkeletonData eggData;
	SkeletonData aquariumData;

	Sound clickS;
	Sound tapS;
	Sound arrow_d;
	Sound arrow_l;
	Sound arrow_r;
	Sound arrow_u;
	Sound happyS;
	Sound yippieS;
	Sound buy_itemS;
	Sound item_selectS;
	Sound eatingS;
	Sound slurpS;
	Sound moonS;
	Sound sunS;
	Sound washing_machineS;
	Sound blockImpactS;
	Sound crane_openS;
	Sound landS;
	Sound throwS;
	Sound hatchS;
	Sound coinS;
	Sound heavenS;
	Sound jumpS;
	Sound victoryS;
	Sound successS;
	Sound washingReadyS;
	Sound bubble_bounceS;
	Sound bubble_popS;
	Sound bubbles_aquariumS;
	Sound arrow_hitS;
	Sound timberS;
	Sound comboS;
	Sound stoneS;
	Sound treeS;
	Sound[] fruitSplashS = new Sound[3];
	Sound[] propS = new Sound[3];
	Sound[] drumS = new Sound[8];
	Sound bow_shootS;
	Sound pageS;
	Sound whistleS;
	Sound whistle1S;
	Sound ninja_shieldS;
	Sound medicineS;
	Sound roll_casinoS;
	Sound running_timeS;
	Sound shoot_canonS;
	Sound space_crashS;
	Sound casino_crateS;
	Sound ninja_jumpS;
	Sound bugDie0S;
	Sound bugDie1S;
	Sound cooking_doneS;
	Sound yawnS;
	Sound vacuumS;
	Sound symbol_rightS;
	Sound win_casinoS;
	Sound casino_buttonS;
	Sound ninja_breakS;
	Sound[] planetFitS = new Sound[4];
	Sound planetThrowS;


	/**
	 * The track currently selected; loadMusic stops it before switching.
	 */
	Music activeMusic;
	
	/**
	 * Stops the current track, then selects one by number and sets its volume to 0 without
	 * starting it: 0 main, 1 dance, 2 bug, 3 football, 4 block, 5 archer, 6 line, 7 frogger, 8
	 * wall, 9 timber. Any other number leaves the old track selected but stopped. It must run
	 * after createTextureRegions, since activeMusic is null before then.
	 */
	public void loadMusic(int track) {
		// Stopping first means the previous track does not keep playing when another one is
		// selected.
		activeMusic.stop();
		switch (track) {
		case 0:
			activeMusic = music;
			activeMusic.setVolume(0f);
			break;
		case 1:
			activeMusic = musicDance;
			activeMusic.setVolume(0f);
			break;
		case 2:
			activeMusic = musicBug;
			activeMusic.setVolume(0f);
			break;
		case 3:
			activeMusic = musicFootball;
			activeMusic.setVolume(0f);
			break;
		case 4:
			activeMusic = musicBlock;
			activeMusic.setVolume(0f);
			break;
		case 5:
			activeMusic = musicArcher;
			activeMusic.setVolume(0f);
			break;
		case 6:
			activeMusic = musicLine;
			activeMusic.setVolume(0f);
			break;
		case 7:
			activeMusic = musicFrogger;
			activeMusic.setVolume(0f);
			break;
		case 8:
			activeMusic = musicWall;
			activeMusic.setVolume(0f);
			break;
		case 9:
			activeMusic = musicTimber;
			activeMusic.setVolume(0f);
			break;
		}
	}
	
	/**
	 * AssetManager.clear unloads every asset it manages, which invalidates the atlas regions, font
	 * texture, sounds, music and Spine atlases; textures created by the loadX methods are not
	 * managed and are not released here.
	 */
	public void dispose() {
		manager.clear();
	}
	
	/**
	 * Frees what only the loading screen used; update calls it right after the regions are built.
	 */
	public void disposeLoading() {
		loadingScreenT.dispose();
		batch.dispose();
	}
	
	Texture instructionsT;
	TextureRegion instructionsR;
	
	/**
	 * Swaps in instructions/instructions<tag>.png, for example tag 2 reads
	 * instructions/instructions2.png; tag -1 only releases the current image.
	 */
	public void loadInstructions(int tag) {
		if (instructionsT!=null) instructionsT.dispose();
		
		if (tag==-1) {
			return;
		}
		else {
			instructionsT = new Texture(Gdx.files.internal("instructions/instructions"+tag+".png"));
			// Unlike the other screens, no filter is set, so this texture keeps libGDX's default
			// nearest filtering; the page is the top-left 512x512.
			instructionsR = new TextureRegion(instructionsT,0,0,512,512);
		}
	}
	
	/**
	 * The settings panel is 370x470, smaller than the screen, unlike the full-screen 480x800
	 * backgrounds.
	 */
	public void loadSettings(boolean load) {
		if (load){
			settingsT = new Texture(Gdx.files.internal("settings.png"));
			settingsT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			settingsR = new TextureRegion(settingsT,0,0,370,470);
		}
		else {
			settingsT.dispose();
		}
	}
	
	public void loadShop(boolean load) {
		if (load){
			shopT = new Texture(Gdx.files.internal("shop.png"));
			shopT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			shopR = new TextureRegion(shopT,0,0,480,800);
		}
		else {
			shopT.dispose();
		}
	}
	
	/**
	 * Six 62x62 tiles in a row near y = 927 plus a rainbow tile, and six glow frames of slightly
	 * varying sizes in the row above, at about y = 820.
	 */
	public void loadMatchGame(boolean load) {
		if (load){
			matchT = new Texture(Gdx.files.internal("matchGame.png"));
			matchT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			matchBk = new TextureRegion(matchT,0,0,480,800);
			// The rainbow tile has the same 62x62 size as the fruit tiles, so it can be drawn in
			// any grid cell in place of one.
			matchRainbowR = new TextureRegion(matchT,449,929,62,62);
			matchFruitR[0] = new TextureRegion(matchT,7,925,62,62);
			matchFruitR[1] = new TextureRegion(matchT,86,927,62,62);
			matchFruitR[2] = new TextureRegion(matchT,163,927,62,62);
			matchFruitR[3] = new TextureRegion(matchT,238,927,62,62);
			matchFruitR[4] = new TextureRegion(matchT,311,927,62,62);
			matchFruitR[5] = new TextureRegion(matchT,382,927,62,62);
			matchGlowR[0] = new TextureRegion(matchT,11,824,74,72);
			matchGlowR[1] = new TextureRegion(matchT,95,818,77,79);
			matchGlowR[2] = new TextureRegion(matchT,182,824,74,75);
			matchGlowR[3] = new TextureRegion(matchT,262,820,77,78);
			matchGlowR[4] = new TextureRegion(matchT,343,817,76,78);
			matchGlowR[5] = new TextureRegion(matchT,426,819,78,77);
		}
		else {
			matchT.dispose();
		}
	}
	
	/**
	 * The touched and untouched tiles are both 124x204, so the two states can be swapped in place.
	 */
	public void loadTileGame(boolean load) {
		if (load){
			tileT = new Texture(Gdx.files.internal("tileGame.png"));
			tileT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			tileBk = new TextureRegion(tileT,0,0,480,800);
			tileTouchedR = new TextureRegion(tileT,171,816,124,204);
			tileUntouchedR = new TextureRegion(tileT,15,816,124,204);
		}
		else {
			tileT.dispose();
		}
	}
	TextureRegion tileBk;
	TextureRegion tileTouchedR;
	TextureRegion tileUntouchedR;
	Texture tileT;

	/**
	 * Besides the background, it cuts the tree segment, two axe poses, a twig, the timer bar with
	 * its frame, and four debris pieces, all from the area below y = 800.
	 */
	public void loadTimber(boolean load) {
		if (load){
			timberT = new Texture(Gdx.files.internal("timber.png"));
			timberT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			timberBk = new TextureRegion(timberT,0,0,480,800);
			timberTreeR = new TextureRegion(timberT,8,807,162,134);
			timberAxeR = new TextureRegion(timberT,172,803,134,129);
			timberTwigR = new TextureRegion(timberT,320,801,168,74);
			timberTimerR = new TextureRegion(timberT,10,945,158,23);
			// The swung axe (183x146) is larger than the idle axe (134x129), so the two poses do
			// not share a size.
			timberAxeSwungR = new TextureRegion(timberT,328,878,183,146);
			timberTimerBk = new TextureRegion(timberT,3,973,189,49);
			timberDebrisR[0] = new TextureRegion(timberT,176,932,43,37);
			timberDebrisR[1] = new TextureRegion(timberT,233,931,42,44);
			timberDebrisR[2] = new TextureRegion(timberT,193,974,56,50);
			timberDebrisR[3] = new TextureRegion(timberT,267,972,62,49);
		}
		else {
			timberT.dispose();
		}
	}
	
	/**
	 * Same release-then-load pattern as loadFloor: it reads walls/wall<index>.png, and index -1
	 * only disposes the current wall.
	 */
	public void loadWall(int index) {
		if (wallT!=null) wallT.dispose();
		
		if (index==-1) {
			return;
		}
		else {
			wallT = new Texture(Gdx.files.internal("walls/wall"+index+".png"));
			wallT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			// The wall image occupies the top 480x415 pixels of its texture.
			wallR = new TextureRegion(wallT,0,0,480,415);
		}
	}
	Texture wallT;

	/**
	 * The background is not at the origin: it is a 480x385 band starting at y = 311, and the
	 * 370x253 gate region sits above it at y = 24.
	 */
	public void loadJumpGame(boolean load) {
		if (load){
			jumpT = new Texture(Gdx.files.internal("jumpGame.png"));
			jumpT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			jumpBk = new TextureRegion(jumpT,0,311,480,385);
			jumpPlatformR = new TextureRegion(jumpT,17,728,187,40);
			jumpPlatformWeakR = new TextureRegion(jumpT,15,793,188,43);
			jumpHeavenR = new TextureRegion(jumpT,250,794,187,56);
			jumpHeavenWeakR = new TextureRegion(jumpT,254,729,173,46);
			jumpGateR = new TextureRegion(jumpT,50,24,370,253);
			jumpSpaceR = new TextureRegion(jumpT,33,913,106,39);
			jumpSpaceWeakR = new TextureRegion(jumpT,150,909,99,35);
			jumpSpaceStarR = new TextureRegion(jumpT,78,863,17,16);
		}
		else {
			jumpT.dispose();
		}
	}

	/**
	 * All umbrella regions come from one 480x800 portrait sheet, with the sprites below y = 800;
	 * the rain drops and the cloud come from the shared atlas instead.
	 */
	public void loadUmbrella(boolean load) {
		if (load){
			umbrellaT = new Texture(Gdx.files.internal("umbrella.png"));
			umbrellaT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			umbrellaBk = new TextureRegion(umbrellaT,0,0,480,800);
			umbrellaLoyR = new TextureRegion(umbrellaT,15,810,80,76);
			umbrellaEyesR = new TextureRegion(umbrellaT,28,894,53,18);
			umbrellaHappyR = new TextureRegion(umbrellaT,109,869,18,15);
			umbrellaClosedR = new TextureRegion(umbrellaT,168,810,49,97);
			umbrellaOpenR = new TextureRegion(umbrellaT,246,810,117,96);
			umbrellaPipeR = new TextureRegion(umbrellaT,15,937,290,78);
		}
		else {
			umbrellaT.dispose();
		}
	}
	Texture umbrellaT;

	/**
	 * Landscape 800x480 background; the drum and cymbal pieces are cut at their own sizes, for
	 * example the kick at 327x325 and the tom at 199x199.
	 */
	public void loadDrums(boolean load) {
		if (load){
			drumsT = new Texture(Gdx.files.internal("drums.png"));
			drumsT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			drumsBkR = new TextureRegion(drumsT,0,0,800,480);
			drumsTomR = new TextureRegion(drumsT,364,508,199,199);
			drumsSnareR = new TextureRegion(drumsT,368,740,236,237);
			drumsKickR = new TextureRegion(drumsT,11,689,327,325);
			drumsBassR = new TextureRegion(drumsT,626,751,223,223);
			drumsCymbalR = new TextureRegion(drumsT,819,227,193,196);
			drumsHiHatR = new TextureRegion(drumsT,631,515,182,184);
		}
		else {
			drumsT.dispose();
		}
	}

	/**
	 * Only the background comes from this texture; the planet sprites are filled from the shared
	 * atlas in createTextureRegions.
	 */
	public void loadPlanetGame(boolean load) {
		if (load){
			planetT = new Texture(Gdx.files.internal("planetGame.png"));
			planetT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			planetBkR = new TextureRegion(planetT,0,0,480,800);
		}
		else {
			planetT.dispose();
		}
	}

	/**
	 * Reassigns blockBkR and blockOpenR, replacing the regions createTextureRegions took from the
	 * shared atlas under the same names; loadBlockGame(false) does not restore the atlas regions.
	 */
	public void loadBlockGame(boolean load) {
		if (load){
			blockT = new Texture(Gdx.files.internal("blockGame.png"));
			blockT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			blockBkR = new TextureRegion(blockT,0,0,480,473);
			blockOpenR = new TextureRegion(blockT,0,473,415,239);
			blockClosedR = new TextureRegion(blockT,14,710,333,314);
		}
		else {
			blockT.dispose();
		}
	}

	/**
	 * Five fruit sprites of different sizes are cut from the area below the 480x800 background.
	 */
	public void loadFruitGame(boolean load) {
		if (load){
			fruitT = new Texture(Gdx.files.internal("fruitGame.png"));
			fruitT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			fruitBk = new TextureRegion(fruitT,0,0,480,800);
			fruitR[0] = new TextureRegion(fruitT,101,804,109,115);
			fruitR[1] = new TextureRegion(fruitT,206,906,90,113);
			fruitR[2] = new TextureRegion(fruitT,297,803,107,140);
			fruitR[3] = new TextureRegion(fruitT,410,896,100,126);
			fruitR[4] = new TextureRegion(fruitT,2,911,114,110);
		}
		else {
			fruitT.dispose();
		}
	}

	public void loadBugGame(boolean load) {
		if (load){
			bugT = new Texture(Gdx.files.internal("bugGame.png"));
			bugT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			bugBk = new TextureRegion(bugT,0,0,480,800);
		}
		else {
			bugT.dispose();
		}
	}

	/**
	 * The only loader that manages two textures; both are created on true and both disposed on
	 * false, and the five player frames come from the separate danceMoy.png.
	 */
	public void loadDanceGame(boolean load) {
		if (load){
			danceT = new Texture(Gdx.files.internal("danceGame.png"));
			danceT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			danceMoyT = new Texture(Gdx.files.internal("danceMoy.png"));
			danceMoyT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			danceR = new TextureRegion(danceT,0,0,480,800);
			danceMoyR[0] = new TextureRegion(danceMoyT,16,1,215,205);
			danceMoyR[1] = new TextureRegion(danceMoyT,25,211,215,205);
			danceMoyR[2] = new TextureRegion(danceMoyT,18,425,215,173);
			danceMoyR[3] = new TextureRegion(danceMoyT,15,608,219,197);
			danceMoyR[4] = new TextureRegion(danceMoyT,19,820,219,197);
		}
		else {
			danceT.dispose();
			danceMoyT.dispose();
		}
	}

	/**
	 * The football background is 480x400, half the portrait screen height.
	 */
	public void loadFootballGame(boolean load) {
		if (load){
			footballT = new Texture(Gdx.files.internal("footballGame.png"));
			footballT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			footballBk = new TextureRegion(footballT,0,0,480,400);
		}
		else {
			footballT.dispose();
		}
	}

	/**
	 * The start and stop buttons are both 156x169 and sit side by side, so they can be swapped in
	 * the same spot.
	 */
	public void loadGambling(boolean load) {
		if (load){
			gamblingT = new Texture(Gdx.files.internal("gambling.png"));
			gamblingT.setFilter(TextureFilter.Linear,TextureFilter.Linear);
			gamblingBk = new TextureRegion(gamblingT,0,0,480,800);
			gamblingStartR = new TextureRegion(gamblingT,8,832,156,169);
			gamblingStopR = new TextureRegion(gamblingT,188,832,156,169);
			gamblingCrateR = new TextureRegion(gamblingT,358,850,144,136);
		}
		else {
			gamblingT.dispose();
		}
	}

	/**
	 * Sized from RenderGame's index tables and filled in createTextureRegions with the same
	 * lengths.
	 */
	TextureRegion furniture_ceilingR[] = new TextureRegion[RenderGame.FURNITURE_CEILING_INDEX.length];
	TextureRegion furniture_floorR[] = new TextureRegion[RenderGame.FURNITURE_FLOOR_INDEX.length];
	TextureRegion furniture_carpetR[] = new TextureRegion[RenderGame.FURNITURE_CARPET_INDEX.length];

	/**
	 * Declared here but allocated before the constructor runs; createTextureRegions fills flag0 to
	 * flag21.
	 */
	TextureRegion flagR[] = new TextureRegion[22];
}
