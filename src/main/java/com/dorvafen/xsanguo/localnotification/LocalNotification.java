package com.dorvafen.xsanguo.localnotification;

import android.app.Activity;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts seconds into the milliseconds AlarmHelper expects and runs alarm calls on the UI
 * thread.
 */
public class LocalNotification {
	public static final String PLUGIN_NAME = "LocalNotification";

	private AlarmHelper alarm = null;
	Activity context;

	public LocalNotification(Activity context) {
		this.context = context;
		alarm = new AlarmHelper(context);
	}

	/**
	 * Cancels an existing alarm
	 * 
	 * @param notificationId
	 *            The <code>notificationId</code> of the notification to cancel.
	 * 
	 * @return bool
	 */
	public boolean cancelNotification(final String notificationId) {
		Log.d(PLUGIN_NAME, "cancelNotification: Canceling event with id: "
				+ notificationId);
		// The cancel is posted to the UI thread, so the returned value never depends on its
		// outcome.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alarm.cancelAlarm(notificationId);
			}
		});
		return true;
	}

	/**
	 * Schedules a notification to occur at time seconds in the future,
	 * repeating every repeat_interval_secs seconds; a repeat interval of 0
	 * means one time only
	 * 
	 * @param id
	 *            The identifier of the notification.
	 * @param time
	 *            The number of seconds from now to trigger the notification.
	 * @param repeat_interval_secs
	 *            The interval between event occurrences in seconds.
	 * @return bool
	 */
	public boolean scheduleNotification(final String id, final String title,
			final String message, long time, final long repeat_interval_secs,
			final String userInfo) {

		final Calendar cal = Calendar.getInstance();
		Date date = new Date();
		// For example, time = 60 gives a trigger at now + 60000 ms, one minute ahead.
		date.setTime(System.currentTimeMillis() + time * 1000L);
		cal.setTime(date);
		final int icon = this.context.getApplicationInfo().icon;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Seconds become ms, so 3600 becomes 3600000. A value of 0 stays 0, which keeps
				// the alarm one-shot.
				alarm.addAlarm(id, cal, title, message, icon,
						repeat_interval_secs * 1000L, userInfo);
			}
		});

		return true;
	}

}
