/*
 * When the scheduled alarm fires, builds a notification from the broadcast's "title" and "text"
 * extras and posts it; tapping it opens MainActivity. On API 26 and above it first registers the
 * channel that the builder needs.
 */
package com.fenlavex.moy3.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the notification that MainActivity.setNotification schedules, under the id that
 * cancelNotification removes. Tapping it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
	static final String CHANNEL = "moy3";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from API 26 on; creating one with an id that is already registered does
		// not add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Moy 3", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		}
		else
			builder = new Notification.Builder(context);
		// FLAG_IMMUTABLE is available from API 23; older versions get no flags.
		int flag = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
		// A missing extra yields null text. setAutoCancel removes the notification when it is
		// tapped.
		builder.setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("text"))
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), flag))
				.setAutoCancel(true);
		// With a fixed id, a later alarm replaces the posted notification instead of adding
		// another.
		manager.notify(532412, builder.build());
	}
}
