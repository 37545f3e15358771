/*
 * Hosts the libGDX game in a fullscreen activity and serves as its Communicator bridge to Android
 * services. onCreate picks localized button texts, starts the Mobile Ads SDK and then builds the
 * Game view. The game thread calls back into this class for interstitials, dialogs, toasts, alarms
 * and permissions. Anything that touches views is posted to the UI thread first. The interstitial
 * field is the one piece of state shared by the ad load callback, the show callbacks and
 * showInterstitial.
 */
package com.fenlavex.moy3.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.fenlavex.moy3.Communicator;
import com.fenlavex.moy3.ConfirmInterface;
import com.fenlavex.moy3.Game;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each Communicator call from the game arrives here; view work must be handed to the UI thread,
 * either through runOnUiThread or gameView.post.
 */
public class MainActivity extends AndroidApplication implements Communicator {
	Context context;
	View gameView;
	Game game;
	Activity activity;	
	Handler uiThread;
	RelativeLayout layout;
	
	/**
	 * Localized texts filled by setLanguage; they must be set before confirm builds a dialog,
	 * which onCreate ensures by calling setLanguage before the Game exists.
	 */
	String str_yes, str_no, str_download;
	String str_cancel_title, str_cancel_text, str_cancel_close, str_cancel_continue;
	
	/**
	 * Holds the device locale's language code, for example "pt" or "ru", read once in onCreate.
	 */
	String language="";
	static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Null whenever no ready ad is held: before the first load, after a failed load and from the
	 * moment an ad starts showing.
	 */
	private InterstitialAd interstitial;
	private RewardedAd rewardedVideoAd;
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Installs multidex support first, before other classes are touched.
		MultiDex.install(this);
		
		language = Locale.getDefault().getLanguage();
		// Depends on language having just been read from the default locale.
		setLanguage();
		
		activity = this;
		uiThread = new Handler();
		context = getApplicationContext();
		layout = new RelativeLayout(this);
		
		// Android only accepts a window feature request before content is set, so this must
		// precede setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// Marks every ad request as child-directed; it is set before initialize so the first load
		// already carries it.
		RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
				.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
				.build();
		MobileAds.setRequestConfiguration(requestConfiguration);
		
		// The first interstitial is requested only after the SDK reports initialization finished.
		MobileAds.initialize(this, initializationStatus -> onMobileAdsInitialized());
		
		// The Game receives this activity as its Communicator; initializeForView returns the
		// render view, which is wrapped in the RelativeLayout.
		gameView = initializeForView(game = new Game(this));
		layout.addView(gameView);
		setContentView(layout);
		
		// From Android 13 on, the reminders are only shown once the user allows notifications.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
				Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.POST_NOTIFICATIONS},
					0xFFAC);
		}
	}
	
	private void onMobileAdsInitialized() {
		loadInterstitialAd();
	}
	
	/**
	 * Shared by every loaded ad. Clearing the field on show keeps one ad from being shown twice,
	 * and dismissal triggers the next load, so at most one ad is held at a time.
	 */
	FullScreenContentCallback interstitialCallback = new FullScreenContentCallback() {
		@Override
		public void onAdShowedFullScreenContent() {
			interstitial = null;
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			loadInterstitialAd();
		}
	};
	
	/**
	 * Asynchronous: the result arrives in one of the two callbacks, so interstitial stays null
	 * until onAdLoaded runs.
	 */
	void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		
		InterstitialAd.load(this, ADMOB_INTERSTITIAL_ID, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd ad) {
				interstitial = ad;
				interstitial.setFullScreenContentCallback(interstitialCallback);
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				interstitial = null;
			}
		});
	}
	
	/**
	 * Called from the game thread. If no ad is loaded, the runnable does nothing. The catch only
	 * covers posting the runnable; anything thrown inside it surfaces later on the UI thread.
	 */
	@Override public void showInterstitial() {
		try {
			runOnUiThread(() -> {
				if (interstitial != null)
					interstitial.show(MainActivity.this);
			});
		}
		catch (Exception e) { }
	}
	
	@Override public void openURL(String url) {
		// Hands the URL to whatever app handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	@Override public void requestPermissionMicrophone() {
		// Asks only when not yet granted; the answer comes back through the activity's permission
		// result callback under the given request code.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					0xFFAB);
		}
	}
	
	@Override public void postConstruct() { }
	@Override
	public void confirm(final ConfirmInterface c, final String text, final String title) {
		// Posting to the game view runs the dialog code on the UI thread.
		gameView.post(new Runnable() {   
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
				builder.setMessage(text);

				builder.setTitle(title);
				builder.setPositiveButton(str_yes, new DialogInterface.OnClickListener() 
				{
					@Override public void onClick(DialogInterface di, int i) 
					{
						c.yes();
						// cancel is safe to call after the answer because this builder sets no
						// cancel listener, so each button triggers exactly one ConfirmInterface
						// call.
						di.cancel();
					}
				});
				builder.setNegativeButton(str_no, new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						c.no();
						dialog.cancel();
					}
				});
				builder.show();
			}   
		});  
	}
	
	@Override
	public void setNotification(String title, String msg, int timeInMinutes, int id) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, timeInMinutes);
		Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("text", msg);
        intent.putExtra("type", id);
        // Immutable pending intents exist only from API 23; the update flag keeps the newest extras.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
		if (getAPI() >= 23)
			flag |= PendingIntent.FLAG_IMMUTABLE;
		// The request code and target are fixed and extras do not count toward PendingIntent
		// identity, so every call yields the same PendingIntent. A new call therefore replaces the
		// pending alarm and its extras; different ids do not give separate alarms.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 192213, intent, flag);
		
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	}

	public String getPackage() {
       // Returns the Java package of the runtime class, not an application id read from the
       // manifest.
       return getClass().getPackage().getName();
	}

	public String getLanguage() {
		return language;
	}

	public void cancelNotification() {
		// Removes only the notification posted under this fixed id, independent of the id passed
		// to setNotification.
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(532412);
	}

	/**
	 * Matches with contains on the language code in the order pt, es, ru, pl; any other code,
	 * including an empty one, falls through to English.
	 */
	public void setLanguage() {			
		if (language.contains("pt")) {
			str_yes = "Sim";
			str_no = "Não";
			str_download = "Crie o seu próprio animal de estimação virtual para livre! https://play.google.com/store/apps/details?id=com.fenlavex.moy3.android";
			str_cancel_title = "Perto de vídeo?";
			str_cancel_text = "Se você fechar este vídeo, você não receberá 100 moedas! Continuar a ver o vídeo?";
			str_cancel_close = "Perto de Vídeo";
			str_cancel_continue = "Continuar";
		}
		else if (language.contains("es")) {
			str_yes = "Sí";
			str_no = "No";
			str_download = "Crea tu propia mascota virtual gratis! https://play.google.com/store/apps/details?id=com.fenlavex.moy3.android";
			str_cancel_title = "Cerrar vídeo?";
			str_cancel_text = "Si cierra este video usted no recibirá 100 monedas! Continúe viendo el video?";
			str_cancel_close = "Cerrar vídeo";
			str_cancel_continue = "Continuar viendo";
		}		
		else if (language.contains("ru")) {
			str_yes = "Да";
			str_no = "Нет";
			str_download = "Создайте свой собственный виртуальный питомец бесплатно! https://play.google.com/store/apps/details?id=com.fenlavex.moy3.android";
			str_cancel_title = "Закрыть Видео?";
			str_cancel_text = "Если закрыть это видео вы не получите 100 монет! Продолжить просмотр видео?";
			str_cancel_close = "Закрыть Видео";
			str_cancel_continue = "Продолжить Смотря";
		}
		else if (language.contains("pl")) {
			str_yes = "Tak";
			str_no = "Nie";
			str_download = "Tworzenie własnego wirtualnego zwierzaka za darmo! https://play.google.com/store/apps/details?id=com.fenlavex.moy3.android";
			str_cancel_title = "kontynuować oglądanie";
			str_cancel_text = "Jeśli zamkniesz ten film nie otrzymasz 100 monet! Kontynuować oglądanie wideo?";
			str_cancel_close = "Zamknij wideo";
			str_cancel_continue = "kontynuować oglądanie";
		}
		else {
			str_yes = "Yes";
			str_no = "No";
			str_download = "Create your own virtual pet for free! https://play.google.com/store/apps/details?id=com.fenlavex.moy3.android";
			str_cancel_title = "Close Video?";
			str_cancel_text = "If you close this video you will not receive 100 coins! Continue Watching?";
			str_cancel_close = "Close Video";
			str_cancel_continue = "Continue Watching";
		}
	}

	public void setOrientation(boolean portrait) {
		// Locks the activity to the given orientation until it is called again.
		setRequestedOrientation(portrait?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void showToast(final String text) {
		runOnUiThread(new Runnable() {  
			public void run() {
				// Uses the application context, so the toast does not depend on this activity's
				// window.
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}   
		});
	}
	
	public void showToast(final String text, final boolean longTime) {
				runOnUiThread(new Runnable() {  
				public void run() {
					// Same as the short version, except longTime picks the long duration.
					Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
				}   
			});
	}
	
	/**
	 * textToLink is compiled as a regular expression, so any special characters in it act as regex
	 * syntax. Every match becomes a link to URL, because the transform filter ignores the matched
	 * text.
	 */
	public static void addLink(TextView textView, String textToLink, final String URL) {
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return URL;
            }
        };
        Linkify.addLinks(textView, Pattern.compile(textToLink), null, null, transformFilter);		
	}
	
	@Override public void showGDPR(final ConfirmInterface c) {
		// Builds the consent dialog on the UI thread from the prompts layout.
		gameView.post(new Runnable() {   
			public void run() {
				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				View alertLayout = inflater.inflate(R.layout.prompts, null);

				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
				builder.setView(alertLayout);
				
				TextView textView = alertLayout.findViewById(R.id.textView);
				String privacyPolicyUrl = "http://www.privacy-site.example/privacy-policy";
				// Without LinkMovementMethod, the link added below would be drawn but would not
				// respond to taps.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				textView.setTextColor(Color.BLACK);
				textView.setText("We care about your data privacy and keep this app free by showing you non-personalized ads.\nPlease accept that our partners will obtain a unique identifier to show you ads.\nLearn more by reading our Privacy Policy"+"\n\n");

				// On API 19 the text is left without a link.
				if (getAPI() != 19) {
					addLink(textView, "Privacy Policy", privacyPolicyUrl);
				}
				builder.setTitle("Ready to Play?");
				// Backing out of the dialog counts as acceptance too. The button path uses
				// dismiss, which does not fire this listener, so yes runs once either way.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() { public void onCancel(DialogInterface di) { c.yes(); } } );
				builder.setPositiveButton("I Accept", new DialogInterface.OnClickListener() 
				{
					@Override public void onClick(DialogInterface di, int i) 
					{
						c.yes();
						di.dismiss();
					}
				}).show();
			}   
		});  
	}
	
	/**
	 * Read by setNotification and showGDPR to choose behaviour per platform level.
	 */
	public int getAPI() { return Build.VERSION.SDK_INT; }
}
