/*
 * Posts the background-ride notification. showNotification picks the ride screen from
 * SingleManager's static ride state, reads that state at the moment it is called, and posts under
 * id 1. Posting again replaces the earlier notice.
 */
package com.solrivex.sport.common.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solrivex.sport.R;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.map.MapActivity;
import com.solrivex.sport.map.SingleRideMapActivity;

/**
 * The "riding" notification, shown when the app goes to the background during a ride; a tap opens
 * the ride screen again. It posts under id 1, so it stands beside NotificationNormal's id 0.
 */
public class NotificationExtend {

	private Context context;

	public NotificationExtend(Context context) {
		this.context = context;
	}

	public void showNotification() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same screens as the sport tab's "back to riding" button: 1 a single ride, 2 a group ride.
		Intent intent;
		// A group ride, value 2, opens the map with its route, campaign and group; any other value
		// opens the single-ride map.
		if (SingleManager.isRiding == 2) {
			intent = new Intent(context, MapActivity.class);
			// The ids are read from SingleManager now, so they must be set before the notice is
			// shown.
			intent.putExtra("id", SingleManager.lushuId);
			intent.putExtra("campaign_id", SingleManager.campaignId);
			intent.putExtra("group_id", SingleManager.groupId);
		} else {
			intent = new Intent(context, SingleRideMapActivity.class);
		}
		// FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with request code
		// 1, so a tap never opens a stale ride. FLAG_IMMUTABLE keeps the intent from being changed
		// once it is handed out.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The two-argument Builder needs API 26; the channel id comes from
		// NotificationNormal.channel.
		Notification notification = new Notification.Builder(context, NotificationNormal.channel(context))
				.setSmallIcon(R.drawable.app_logo)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.riding_in_background))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(1, notification);
	}
}
