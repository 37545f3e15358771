package com.fenlavex.moy3;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class Game implements ApplicationListener
{
	//runs the loop, input, music and shake; RenderGame draws what the player sees

	public float delay; //delay used to prevent too many input events, like key held down
	
	public float x; //current touched x position
	public float y; //current touched y position
	Random gen;

	public RenderGame rendergame;
	RedirectManager redirectManager;
	AssetLoader assets;
	Preferences prefs;

	private float delta;
	private boolean justTouched; //was screen just touched on this update?

	float musicVolume = 0.4f; //base music volume
	
	Language lang;
	String language;

	private float rumblePower;
	private float rumbleT;
	private float totalRumbleT; //initial duration of the current rumble

	SpriteBatch batch;
	OrthographicCamera cam;
	
	private boolean resetScreen;
	
	protected final static int STATE_LOADING = 0;
	protected final static int STATE_RUNNING = 1;
	int state;
	
	public Communicator communicator;
	
	private boolean initialized; //has first time initialization run
	
	private boolean showingGDPR;
	
	protected final static int MUSIC_NORMAL = 0;
	protected final static int MUSIC_DANCE = 1;
	protected final static int MUSIC_BUG = 2;
	protected final static int MUSIC_FOOTBALL = 3;
	protected final static int MUSIC_BLOCK = 4;
	protected final static int MUSIC_ARCHER = 5;
	protected final static int MUSIC_LINE = 6;
	protected final static int MUSIC_FROGGER = 7;
	protected final static int MUSIC_WALL = 8;
	protected final static int MUSIC_TIMBER = 9;
	
	public Game(Communicator communicator)
	{
		gen = new Random();
		
		state = STATE_LOADING;
		
		this.communicator = communicator; //links Communicator to the game
	}

	@Override
	public void create()
	{
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		
		language = communicator.getLanguage();
		lang = new Language(language);
		
		assets = new AssetLoader(this);
		
		//load preferences 
		prefs = Gdx.app.getPreferences("moy3");

		batch = new SpriteBatch();
		
		//camera
		cam = new OrthographicCamera();
		// All drawing uses a fixed 480x800 world centred at (240, 400), the point shakeScreen
		// returns the camera to.
		cam.setToOrtho(false, 480, 800);
		batch.setProjectionMatrix(cam.combined);
		
		//loads the game's visuals
		rendergame = new RenderGame(this, communicator, assets, prefs, batch, lang, cam);
		
		redirectManager = new RedirectManager(this);
		
		rendergame.bars.load();
		rendergame.aquarium.load();
	}
	
	@Override
	public void render ()
	{	
		//convert pixel coordinates to the 480x800 game scale
		x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		// Flips y, since touch rows count down from the top while game y counts up. On a 1080x1920
		// screen a touch at (540, 0) maps to (240, 800).
		y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
				
		justTouched = Gdx.input.justTouched();
		
		// Capping the step at 0.04 s means a stalled 0.2 s frame advances timers and motion by
		// only 0.04 s, so nothing jumps after a hitch.
		delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
		
		Gdx.graphics.getGL20().glClearColor(0,  0,  0,  1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if (delay >= 0) //decrement delay
			delay -= delta;
		
		if (state == STATE_RUNNING)
		{
			if (showingGDPR) return;
			
			redirectManager.update();
			
			if (assets.activeMusic != null)
			{
				if (rendergame.musicOn && assets.activeMusic.getVolume() < musicVolume) //slowly raise volume
				{
					// The music fades in at a quarter of a unit per second, so going from silence
					// to 0.4 takes about 1.6 s.
					assets.activeMusic.setVolume(assets.activeMusic.getVolume() + delta/4); //raise volume
					if (assets.activeMusic.getVolume() > musicVolume) //clamp volume
						assets.activeMusic.setVolume(musicVolume);
				}
				
				boolean musicPlaying = assets.activeMusic.isPlaying();
				if (rendergame.musicOn && !musicPlaying) //play new music
					assets.activeMusic.play();
				
				//music not turned on, but is playing - stop it
				if (!rendergame.musicOn && musicPlaying)
					assets.activeMusic.pause();
			}
			
			if (rendergame.adTimer >= 0)
				rendergame.adTimer -= delta;
			
			shakeScreen(); //shake screen
			
			//game code
			if (!redirectManager.active)
				rendergame.update(delta);
			
			if (!rendergame.miniGame)
			{
				rendergame.draw();

				if (!redirectManager.active && Gdx.input.isKeyPressed(Input.Keys.BACK) && delay < 0 && rendergame.delay < 0) //go back
				{
					// The half-second delay keeps a held back key from reopening the dialog on
					// every frame.
					delay = 0.5f;
					
					communicator.confirm(new ConfirmInterface()
					{
						@Override
						public void yes()
						{
							Gdx.app.exit();
						}
	
						@Override
						public void no()
						{
							
						}
					}, lang.exit, "Exit?");
				}
			}
			
			redirectManager.draw();
		}
		else if (state == STATE_LOADING) //The game is loading
		{
			assets.update();
			
			if (assets.done) //begin the game
			{
				rendergame.initiate();
				if (!prefs.contains("name"))
					rendergame.moy.setEgg();
				
				state = STATE_RUNNING;
				checkGDPR();
				// initialized only becomes true once the assets finish loading, so until then
				// pause and resume skip the downloader.
				initialized = true;
				
				communicator.postConstruct(); //notify the communicator that the game is ready
			}
		}
	}
	
	private void checkGDPR()
	{
		if (!prefs.contains("shownGDPR"))
		{
			showingGDPR = true;
			
			communicator.showGDPR(new ConfirmInterface()
			{
				@Override
				public void yes() {
					showingGDPR = false;
					prefs.putBoolean("shownGDPR", true);
					prefs.flush();
				}

				@Override
				public void no() {
					
				}
				
			});
		}
	}
	
	public void shakeScreen() //moves the screen around using rumbleT
	{
		if (rumbleT > 0)
		{
			// The shake offset shrinks linearly with the time left. With power 10 and half the
			// time gone, the camera strays up to 5 units each way from the centre (240, 400).
			float rumble = rumblePower*(rumbleT/totalRumbleT); //slowly reduces the rumble power
			cam.position.x = 240 + (gen.nextFloat()-0.5f)*2*rumble;
			cam.position.y = 400 + (gen.nextFloat()-0.5f)*2*rumble;
			cam.update();
			batch.setProjectionMatrix(cam.combined);
			
			rumbleT -= delta;
			if (rumbleT <= 0) //end rumble
			{
				// The camera is re-centred on the next call rather than here, so this last shaken
				// frame is still drawn once.
				resetScreen = true;
			}
		}
		else if (resetScreen)
		{
			resetScreen = false;
			cam.position.x = 240;
			cam.position.y = 400;
			cam.update();
			batch.setProjectionMatrix(cam.combined);
		}
	}
	
	public void rumbleScreen(float totalRumbleTime, float rumblePow) //rumbles the screen for given time and distance
	{
		// A request shorter than the time left is dropped. An equal or longer one replaces the
		// current shake and restarts its fade.
		if (totalRumbleTime < rumbleT) return; //don't replace any current rumbles
		
		rumblePower = rumblePow;
		totalRumbleT = totalRumbleTime;
		rumbleT = totalRumbleTime;
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void pause()
	{
		// There is nothing to save while loading, because rendergame has not been initiated yet.
		if (state == STATE_LOADING) return;
		
		rendergame.saveData();
		if (assets.activeMusic.isPlaying())
			assets.activeMusic.pause();
		
		if (rendergame.notificationsOn)
			rendergame.bars.setNotification();
		
		if (initialized)
			redirectManager.downloader.onPause();
	}

	@Override
	public void resume()
	{
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		
		communicator.cancelNotification();

		rendergame.bars.load();
		rendergame.aquarium.load();
		
		if (initialized)
			redirectManager.downloader.onResume();
	}

	@Override
	public void dispose()
	{	
		assets.dispose();
		batch.dispose();
	}
}
