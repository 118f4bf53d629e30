/*
 * Posts and clears a single status-bar notification for the app. showNotification builds a legacy
 * Notification for the icon, ticker, lights and auto-cancel, then converts it with
 * Notification.Builder to add the channel from channel, the title, the text and the tap action.
 * cancelNotification removes it. Both methods use id 0, so each new call replaces the notification
 * already shown.
 */
package com.solrivex.sport.common.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.solrivex.sport.R;

public class NotificationNormal {

	private Context context;

	public NotificationNormal(Context context) {
		this.context = context;
	}

	/**
	 * The app's one notification channel, made on every call (idempotent); SDK 26 and up show nothing without one.
	 */
	static String channel(Context context) {
		NotificationChannel channel = new NotificationChannel("sport", context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		return channel.getId();
	}

	public void showNotification(String title, String details) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_logo,
				context.getString(R.string.app_name),
				System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		// Tapping starts the class of the supplied context as a launcher entry, not a fixed
		// activity.
		Intent notificationIntent = new Intent(context, context.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// intent. Newer Android releases require a mutability flag such as FLAG_IMMUTABLE.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(channel(context)).setContentTitle(title)
				.setContentText(details).setContentIntent(contentIntent).build();
		notificationManager.notify(0, notification);
	}

	public void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
	}

}
