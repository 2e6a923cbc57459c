/*
 * Checks that AdManager sends its open_app and create_role events to the event endpoint, where
 * EventServer records each event together with whether its signature checked out. The test starts
 * the servers, clears earlier events, initialises SDKManager on a bare activity, and then waits
 * until both events have arrived.
 */
package com.hg.i18n.ad.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvafen.TestSupport;
import com.hg.i18n.core.SDKManager;
import com.hg.i18n.core.ad.ADHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void eventsReachEndpointSigned() {
		TestSupport.startServers();
		EventServer.EVENTS.clear();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// SDKManager is initialised before any event is sent, and its result callback is ignored.
		SDKManager.getInstance().init(activity, (code, json) -> { });

		AdManager.getInstante().onOpenApp(activity, ADHelper.getDeviceInfo());
		Map<String, Object> role = new HashMap<String, Object>();
		role.put("role_id", "r1");
		role.put("server_id", 3);
		AdManager.getInstante().createRole(role);

		TestSupport.await(() -> !EventServer.of("open_app").isEmpty() && !EventServer.of("create_role").isEmpty());
		assertTrue(EventServer.of("open_app").get(0).signOk);
		assertTrue(EventServer.of("open_app").get(0).data.contains("\"hg_channel\":\"dorvafen\""));
		EventServer.Event created = EventServer.of("create_role").get(0);
		assertTrue(created.signOk);
		// The number 3 given for server_id must arrive as the string "3".
		assertEquals("{\"role_id\":\"r1\",\"server_id\":\"3\"}", created.data);
	}
}
