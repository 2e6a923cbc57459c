package com.dorvafen.xsanguo.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules and cancels broadcasts to AlarmReceiver through the system AlarmManager.
 */
public class AlarmHelper {
	private Context ctx;

	public AlarmHelper(Context ctx) {
		this.ctx = ctx;
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Adds an alarm
	 * 
	 * @param id
	 *            the alarm id, also used as the intent action
	 * @param time
	 *            when the alarm fires
	 * @param title
	 * @param message
	 * @param icon
	 * @param repeat_interval
	 *            repeat interval in ms; 0 or less means one time only
	 * @param user_info
	 * 
	 * @return boolean
	 */
	public boolean addAlarm(String id, Calendar time, String title,
			String message, int icon, Long repeat_interval, String user_info) {
		long date = time.getTimeInMillis();

		Intent myIntent = new Intent(this.ctx, AlarmReceiver.class);

		int hour_of_day = time.get(Calendar.HOUR_OF_DAY);
		int minutes = time.get(Calendar.MINUTE);

		// The action is what tells one alarm from another. The request code is always 0 and extras
		// are ignored when PendingIntents are matched, so reusing an id replaces the earlier
		// alarm.
		myIntent.setAction(id);
		myIntent.putExtra("ALARM_TITLE", title);
		myIntent.putExtra("ALARM_SUBTITLE", message);
		myIntent.putExtra("ALARM_TICKER", message);
		myIntent.putExtra("NOTIFICATION_ID", id);
		myIntent.putExtra("USER_INFO", user_info);
		myIntent.putExtra("HOUR_OF_DAY", hour_of_day);
		myIntent.putExtra("MINUTES", minutes);
		myIntent.putExtra("ALARM_ICON", icon);
		myIntent.putExtra("ACTIVITY_CLASS", this.ctx.getClass().getName());

		// FLAG_CANCEL_CURRENT drops any existing PendingIntent with the same action before this
		// one is created.
		PendingIntent pending = PendingIntent.getBroadcast(this.ctx, 0,
				myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarm = this.getAlarmManager();

		if (repeat_interval > 0) {
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, date, repeat_interval, pending);
		} else {
			alarm.set(AlarmManager.RTC_WAKEUP, date, pending);
		}

		return true;
	}

	/**
	 * Cancels an alarm
	 * 
	 * @param eventId
	 *            The id of the alarm
	 * 
	 * @return boolean
	 */
	public boolean cancelAlarm(String eventId) {
		Intent intent = new Intent(this.ctx, AlarmReceiver.class);
		// The intent must match the one from addAlarm, with the same receiver class, action and
		// request code 0, or cancel will not find the alarm.
		intent.setAction(eventId);
		PendingIntent sender = PendingIntent.getBroadcast(this.ctx, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		boolean success = false;

		AlarmManager alarm = this.getAlarmManager();

		try {
			alarm.cancel(sender);
			success = true;
		} catch (Exception e) {
		}

		return success;
	}

}
