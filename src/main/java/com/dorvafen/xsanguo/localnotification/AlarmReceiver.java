/*
 * Turns an alarm broadcast into a status-bar notification. onReceive reads the title, texts, icon,
 * tag and target activity class from the extras, builds a PendingIntent that starts that activity,
 * ensures the channel exists on Android 8 and later, and posts a notification that clears itself
 * when tapped.
 */
package com.dorvafen.xsanguo.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Receives the broadcasts AlarmHelper schedules and posts a notification that opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "local_notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only a missing extras bundle is checked: an absent string key comes back null and an
		// absent icon as 0.
		if (bundle == null) {
			return;
		}
		String title = bundle.getString("ALARM_TITLE");
		String subTitle = bundle.getString("ALARM_SUBTITLE");
		String ticker = bundle.getString("ALARM_TICKER");
		String notificationId = bundle.getString("NOTIFICATION_ID");
		int icon = bundle.getInt("ALARM_ICON");
		String activityClass = bundle.getString("ACTIVITY_CLASS");

		Intent open = new Intent();
		open.setClassName(context, activityClass);
		// NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP reuses the
		// activity when it is already on top instead of stacking a second copy.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes alarms that name the same activity share
		// one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from Android 8; creating an existing one again does nothing.
			CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
			// The channel appears in the system settings under the app's label.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(subTitle)
				.setTicker(ticker)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

		// The notification id string is the tag, so each alarm id keeps its own notification.
		nm.notify(notificationId, 0, builder.build());
	}
}
