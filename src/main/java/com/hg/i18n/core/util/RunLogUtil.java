/*
 * Schedules a repeating wake-up alarm that broadcasts to AlarmReceiver, and keeps the context and
 * data that sendOnLineLog reports through AdManager. getInsten returns null until init has run,
 * and cancelAlarm stops the schedule.
 */
package com.hg.i18n.core.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.hg.i18n.ad.library.AdManager;
import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.receiver.AlarmReceiver;

import java.util.Map;

public class RunLogUtil {
	/**
	 * Repeat interval in milliseconds: 5 minutes, i.e. 300000.
	 */
	private static long time = 5 * 60 * 1000 ;

	private static RunLogUtil runLog = null;
	private Context mContext;
	private Map data;

	private RunLogUtil() {}

	public static void init(Context context, Map data) {
		if (runLog == null) {
			runLog = new RunLogUtil();
		}
		// The application context is kept instead of the caller's, so the singleton does not hold
		// on to an Activity.
		runLog.mContext = context.getApplicationContext();
		Log.e("context == " + runLog.mContext.toString());
		// The map is stored by reference, so later changes the caller makes to it show up in the
		// next report.
		runLog.data = data;

		Intent amIntemt = new Intent(runLog.mContext, AlarmReceiver.class);
		amIntemt.setAction(AlarmReceiver.ACTION);
		PendingIntent sender = PendingIntent.getBroadcast(runLog.mContext, 0, amIntemt, 0);

		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) runLog.mContext.getSystemService(Context.ALARM_SERVICE);
		// Cancelling the matching PendingIntent first means a second init replaces the earlier
		// schedule instead of adding another. The first alarm is due immediately.
		am.cancel(sender);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, time, sender);

	}

	public static RunLogUtil getInsten() {
		return runLog;
	}

	public void sendOnLineLog() {
		new Thread() {
			@Override
			public void run() {
				// only report while this app's task is in the foreground
				ActivityManager actvityManager = (ActivityManager) mContext.getSystemService(
						Context.ACTIVITY_SERVICE);
				if (actvityManager.getRunningTasks(20).get(0).topActivity.getPackageName()
						.equals(mContext.getPackageName())) {
					Log.e("send on line log \n" + HttpParam.map2JsonString(data));
					AdManager.getInstante().onLine(data);
				}
			}
		}.start();
	}
	
	public void cancelAlarm() {
		Log.e("calcel context ==" + mContext.toString());
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		intent.setAction(AlarmReceiver.ACTION);
		// Same component, action and request code 0 as in init, so this PendingIntent matches the
		// scheduled one and cancel removes it.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);

	}
}
