/*
 * Robolectric tests of MainActivity's sign-in, logout and role reporting against the stub servers.
 * signIn launches the game, empties EventServer's list, runs a login call and waits for the named
 * message; assertLogin then checks the login type, the channel user prefix, the game username
 * built from it, the session in the logged result and the enter_plat event. Role data types 2 to 4
 * must each produce an event, plus a five-minute heartbeat alarm.
 */
package com.dorvafen.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.dorvafen.TestSupport;
import com.dorvafen.xsanguo.MainActivity;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class DorvafenUserTest {

	/**
	 * Set by signIn or the test itself so later steps work on the launched activity.
	 */
	private MainActivity a;

	/** Signs in by the call given; returns the login the game got. */
	private JSONObject signIn(Consumer<MainActivity> call, String method) throws Exception {
		a = TestSupport.launch();
		// Cleared after launch, so only events that follow this call are seen.
		EventServer.EVENTS.clear();
		call.accept(a);
		TestSupport.await(() -> !TestSupport.messages(method).isEmpty());
		return new JSONObject(TestSupport.messages(method).get(0));
	}

	private void assertLogin(Consumer<MainActivity> call, int logintype, String userPrefix) throws Exception {
		JSONObject login = signIn(call, "OnMFPlatformLoginSuc");
		assertEquals(logintype, login.getInt("logintype"));
		String user = login.getString("channel_username");
		assertTrue(user, user.startsWith(userPrefix));
		// e.g. a channel user fb_1 must give the game username 101_fb_1.
		assertEquals("101_" + user, login.getString("username"));
		// the channel's login result, as the bridge writes it out, carries its session
		String result = null;
		// Keeps the last matching log line, so after several logins the latest result is checked;
		// the text after the prefix is parsed as JSON.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UniSDK")) {
			if (item.msg.startsWith("The result is ")) {
				result = item.msg.substring("The result is ".length());
			}
		}
		// Throws if no result line was logged, since result stays null.
		assertFalse(new JSONObject(result).getString("sid").isEmpty());
		TestSupport.await(() -> !EventServer.of("enter_plat").isEmpty());
		assertTrue(EventServer.of("enter_plat").get(0).data.contains(user));
	}

	@Test
	public void loginFacebookSignsInAFacebookAccount() throws Exception {
		assertLogin(MainActivity::loginFacebook, 3, "fb_");
	}

	@Test
	public void loginCustomSignsInAGuest() throws Exception {
		assertLogin(m -> m.loginCustom("guest"), 2, "guest_");
	}

	@Test
	public void logoutReachesTheGame() {
		a = TestSupport.launch();
		a.logout();
		assertEquals(List.of(""), TestSupport.messages("OnUserLogout"));
	}

	@Test
	public void roleDataReportsEventsByType() throws Exception {
		signIn(MainActivity::login, "OnMFPlatformLoginSuc");
		// serverID is sent as the number 3 and roleLevel as text; both must come back as text.
		String role = "\"roleID\":\"r7\",\"roleName\":\"Liu\",\"roleLevel\":\"12\",\"serverID\":3,\"serverName\":\"S3\"}";
		String[] events = { "create_role", "enter_server", "levelup" };
		// Types 2, 3 and 4 line up with create_role, enter_server and levelup in events.
		for (int type = 2; type <= 4; type++) {
			a.submitExtraData("{\"dataType\":" + type + "," + role);
		}
		for (String type : events) {
			TestSupport.await(() -> !EventServer.of(type).isEmpty());
			JSONObject data = new JSONObject(EventServer.of(type).get(0).data);
			assertEquals("r7", data.getString("role_id"));
			assertEquals("Liu", data.getString("role_name"));
			assertEquals("12", data.getString("user_level"));
			assertEquals("3", data.getString("server_id"));
			// The event's user_id starts with hg_, unlike the login's channel name.
			assertTrue(data.getString("user_id").startsWith("hg_"));
		}
		// entering the game starts the online heartbeat
		AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		// 5 × 60 × 1000 = 300000 ms, the heartbeat's repeat interval.
		assertEquals(5 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
	}
}
