/*
 * One Robolectric test checks RunLogUtil's heartbeat. RunLogUtil.init is given a role map, and the
 * alarm it schedules must repeat every five minutes. When that alarm is fired by hand, an online
 * event must reach the test server with a valid signature and the role map as its JSON data.
 */
package com.hg.i18n.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.dorvafen.TestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class RunLogUtilTest {

	@Test
	public void alarmSendsOnlineHeartbeat() {
		TestSupport.startServers();
		// Events left from earlier tests are dropped so that only this test's online event is
		// counted.
		EventServer.EVENTS.clear();
		Application app = RuntimeEnvironment.getApplication();
		// The running-task list is set so the app's own MainActivity is the top activity, the
		// foreground state this heartbeat is checked in.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app.getPackageName(), "com.dorvafen.xsanguo.MainActivity");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

		Map<String, Object> role = new HashMap<String, Object>();
		role.put("role_id", "r9");
		RunLogUtil.init(app, role);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 5 * 60 * 1000 = 300000 ms, that is, five minutes between heartbeats.
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);

		TestSupport.await(() -> !EventServer.of("online").isEmpty());
		EventServer.Event online = EventServer.of("online").get(0);
		assertTrue(online.signOk);
		// The role map holds only role_id, so the event data is exactly that one pair as JSON.
		assertEquals("{\"role_id\":\"r9\"}", online.data);
	}
}
