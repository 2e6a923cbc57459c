/*
 * Robolectric tests of MainActivity's sharing. share and shareTo("facebook") must open a screen
 * for result carrying the post's title and url, and its result code must come back to the game as
 * an OnCallbackLua share message. An unknown platform opens nothing; supportShare is true for an
 * empty name and facebook, false for twitter.
 */
package com.dorvafen.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvafen.TestSupport;
import com.dorvafen.xsanguo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DorvafenShareTest {

	static final String POST = "{\"title\":\"Join me\",\"content\":\"Three kingdoms\",\"url\":\"http://game.example/\"}";

	/** Answers the share screen with the result code given; returns what the game got. */
	private JSONObject answer(MainActivity a, int resultCode) throws Exception {
		// Fails with a NullPointerException below when no screen was started for result.
		ShadowActivity.IntentForResult shown = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("Join me", shown.intent.getStringExtra("title"));
		// The post's url travels under the extra name link, not url.
		assertEquals("http://game.example/", shown.intent.getStringExtra("link"));
		// Calls onActivityResult directly with no data intent, as the share screen's return would.
		a.onActivityResult(shown.requestCode, resultCode, null);
		// Only the first message is read; each test launches anew, and launch clears the log.
		return new JSONObject(TestSupport.messages("OnCallbackLua").get(0));
	}

	@Test
	public void shareOnFacebookReportsTheOutcome() throws Exception {
		MainActivity a = TestSupport.launch();
		a.share(POST);
		JSONObject result = answer(a, Activity.RESULT_OK);
		assertEquals("share", result.getString("type"));
		assertEquals(0, result.getInt("code"));
	}

	@Test
	public void shareToFacebookReportsAFailure() throws Exception {
		MainActivity a = TestSupport.launch();
		a.shareTo("facebook", POST);
		// A result other than RESULT_OK must give code 1 with a msg inside data.
		JSONObject result = answer(a, Activity.RESULT_FIRST_USER);
		assertEquals(1, result.getInt("code"));
		assertTrue(result.getJSONObject("data").has("msg"));
	}

	@Test
	public void shareToAnUnknownPlatformSharesNothing() {
		MainActivity a = TestSupport.launch();
		a.shareTo("twitter", POST);
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void supportShare() {
		MainActivity a = TestSupport.launch();
		// An empty platform name counts as supported, like facebook.
		assertTrue(a.supportShare(""));
		assertTrue(a.supportShare("facebook"));
		assertFalse(a.supportShare("twitter"));
	}
}
