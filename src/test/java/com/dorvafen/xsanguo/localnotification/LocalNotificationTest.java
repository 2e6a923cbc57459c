/*
 * Tests the LocalNotification plugin. Scheduling sets one alarm per id, and that alarm's
 * PendingIntent action is the id. Firing an alarm posts a notification tagged with that id, and
 * cancelling removes only the matching alarm. setUp schedules one repeating and one one-shot
 * notification before each test, then idles the main looper so the work they post has run.
 */
package com.dorvafen.xsanguo.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.dorvafen.TestSupport;
import com.dorvafen.xsanguo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private MainActivity activity;
	private LocalNotification plugin;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		activity = TestSupport.launch();
		plugin = (LocalNotification) activity
				.getPlugin("com.dorvafen.xsanguo.localnotification.LocalNotification");
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		// Delay and interval are given in seconds: 60 and 3600 become a trigger one minute ahead
		// and a 3,600,000 ms repeat, while an interval of 0 gives an alarm that does not repeat.
		plugin.scheduleNotification("daily", "Rewards", "Come back", 60, 3600, "u1");
		plugin.scheduleNotification("once", "Event", "Starts soon", 120, 0, "u2");
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the scheduled alarm whose saved intent action equals the id, or null when none
	 * matches, which is how a cancelled alarm is detected.
	 */
	private ScheduledAlarm alarm(String id) {
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (id.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void alarmPostsNotificationThatOpensGame() {
		ScheduledAlarm daily = alarm("daily");
		assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
		assertEquals(3600000L, daily.interval);
		// The trigger is checked within five seconds of now plus 60,000 ms, which allows for the
		// time setUp took.
		assertTrue(Math.abs(daily.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
		assertEquals(0L, alarm("once").interval);

		alarms.fireAlarm(daily);
		ShadowLooper.idleMainLooper();
		NotificationManager nm = activity.getSystemService(NotificationManager.class);
		// The notification is posted with the id as its tag and 0 as its number.
		Notification n = shadowOf(nm).getNotification("daily", 0);
		assertEquals("Rewards", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Come back", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(activity.getApplicationInfo().icon, n.getSmallIcon().getResId());
		// The channel it names must exist, since on recent Android versions a notification posted
		// to a channel that was never created is not shown.
		assertNotNull(nm.getNotificationChannel(n.getChannelId()));
		// Tapping the notification must open MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cancelRemovesOnlyThatAlarm() {
		assertTrue(plugin.cancelNotification("daily"));
		ShadowLooper.idleMainLooper();
		assertNull(alarm("daily"));
		assertNotNull(alarm("once"));
	}
}
