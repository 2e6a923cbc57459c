/*
 * Checks that MainActivity.startPush hands the player's alias, the app id, the channel and the
 * push server URL to the push manager, by reading the first message that is logged under the
 * MFPushManager tag.
 */
package com.dorvafen.unisdk;

import static org.junit.Assert.assertEquals;

import com.dorvafen.TestSupport;
import com.dorvafen.xsanguo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MFPushTest {

	@Test
	public void startPushGivesTheAliasAndPushUrl() {
		MainActivity a = TestSupport.launch();
		a.startPush("player-7");
		assertEquals("startService account=player-7 appId=45 channel=1001 serverUrl=http://push.sdkhost.example/push",
				ShadowLog.getLogsForTag("MFPushManager").get(0).msg);
	}
}
