/*
 * Runs MainActivity under Robolectric with the libGDX Android backend instrumented and its GL
 * check shadowed, and calls its platform methods directly. Dialogs are read after idling the main
 * looper. The ConfirmInterface answers collect in one string, so their order can be checked.
 * Alarms, notifications, started intents, permission requests, orientation and toasts are read
 * back from Robolectric shadows, and the interstitial field is read by reflection.
 */
package com.fenlavex.moy3.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.fenlavex.moy3.ConfirmInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainActivityTest {
	/** Robolectric has no GPU, so the backend's GL check is let through. */
	@Implements(AndroidGraphics.class)
	public static class ShadowAndroidGraphics {
		@Implementation protected boolean checkGL20() { return true; }
	}

	/**
	 * Each answer appends its word and a space: no, then yes, gives "no yes ".
	 */
	final StringBuilder answers = new StringBuilder();
	final ConfirmInterface answer = new ConfirmInterface() {
		public void yes() { answers.append("yes "); }
		public void no() { answers.append("no "); }
	};

	static MainActivity start() {
		// setup takes the activity through create, start and resume, so its views exist.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static AlertDialog shownDialog() {
		// Idling first runs work posted to the main looper, so a dialog posted there is shown
		// before the latest one is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test public void layoutHoldsTheGameView() {
		ViewGroup content = start().findViewById(android.R.id.content);
		// The content view's first child is the activity's layout, and it must hold only the
		// GLSurfaceView.
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
	}

	@Test public void confirmButtonsAnswerInTheDeviceLanguage() {
		// Each row gives a locale and its positive and negative labels; German has none of its own
		// and falls back to Yes and No.
		String[][] labels = {{"pt", "Sim", "Não"}, {"es", "Sí", "No"}, {"ru", "Да", "Нет"}, {"pl", "Tak", "Nie"}, {"de", "Yes", "No"}};
		for (String[] l : labels) {
			// Changes the JVM default before the activity starts. It stays at the last row's
			// locale after this test.
			Locale.setDefault(new Locale(l[0]));
			start().confirm(answer, "Sell it?", "Shop");
			AlertDialog dialog = shownDialog();
			assertEquals("Shop", shadowOf(dialog).getTitle());
			assertEquals("Sell it?", shadowOf(dialog).getMessage());
			assertEquals(l[1], dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
			assertEquals(l[2], dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		}
		// No, then yes, must reach the callback in that order.
		shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no yes ", answers.toString());
	}

	@Test public void gdprAcceptOrCancelAnswersYes() {
		MainActivity activity = start();
		activity.showGDPR(answer);
		AlertDialog dialog = shownDialog();
		// The dialog's text view must mention the privacy policy, and its positive button must
		// read I Accept.
		assertTrue(((TextView) dialog.findViewById(R.id.textView)).getText().toString().contains("Privacy Policy"));
		assertEquals("I Accept", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("yes ", answers.toString());
		// Cleared so the second check sees only the answer from cancelling, which must also be
		// yes.
		answers.setLength(0);
		activity.showGDPR(answer);
		shownDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("yes ", answers.toString());
	}

	@Test public void notificationAlarmPostsAndIsCancelled() {
		MainActivity activity = start();
		long before = System.currentTimeMillis();
		// Two calls with the same delay leave one alarm, and the posted text is the second one, so
		// a later call replaces the earlier.
		activity.setNotification("Moy 3", "is hungry", 90, 1);
		activity.setNotification("Moy 3", "is sleepy", 90, 2);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The delay is in minutes: 90 gives 5,400,000 ms after a time between the two reads of the
		// clock.
		assertTrue(alarm.triggerAtTime >= before + 90 * 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 90 * 60000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());

		// Delivers the saved intent to AlarmReceiver by hand, as the alarm would. It must post
		// notification 532412 with the second title and text, opening MainActivity when tapped.
		new AlarmReceiver().onReceive(activity, intent);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(532412);
		assertEquals("Moy 3", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("is sleepy", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// cancelNotification must remove that posted notification.
		activity.cancelNotification();
		assertNull(shadowOf(manager).getNotification(532412));
	}

	@Test public void openURLStartsAView() {
		MainActivity activity = start();
		// A market URL must leave as an ACTION_VIEW intent carrying the same data string.
		activity.openURL("market://details?id=com.fenlavex.moy3.android");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.fenlavex.moy3.android", intent.getDataString());
	}

	@Test public void notificationsAreAskedForAtStartOnlyWhileNotGranted() {
		MainActivity activity = start();
		// At start the only permission asked for is POST_NOTIFICATIONS; once it is granted, a new
		// activity asks for nothing.
		assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		assertNull(shadowOf(start()).getLastRequestedPermission());
	}

	@Test public void microphoneIsAskedForOnlyWhileNotGranted() {
		MainActivity activity = start();
		// What start asked for is kept: while RECORD_AUDIO is granted, the last request must stay
		// that same object, and once denied, it must be RECORD_AUDIO.
		Object askedAtStart = shadowOf(activity).getLastRequestedPermission();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		activity.requestPermissionMicrophone();
		assertSame(askedAtStart, shadowOf(activity).getLastRequestedPermission());
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		activity.requestPermissionMicrophone();
		assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test public void setOrientation() {
		MainActivity activity = start();
		// false gives landscape, true portrait.
		activity.setOrientation(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		activity.setOrientation(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test public void showToast() {
		start().showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test public void interstitialIsShownAndLoadedAgain() {
		MainActivity activity = start();
		// The private field is read by reflection: after showInterstitial it must hold a new,
		// non-null ad.
		Object loaded = ReflectionHelpers.getField(activity, "interstitial");
		activity.showInterstitial();
		Object next = ReflectionHelpers.getField(activity, "interstitial");
		assertNotNull(loaded);
		assertNotNull(next);
		assertNotSame(loaded, next);
	}
}
