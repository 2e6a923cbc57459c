/*
 * Tests the share and invite calls of FacebookUtil against the Facebook SDK, recording every code
 * and JSON its callback gets. Share is started once for each activity result, and that result is
 * fed back through the CallbackManager. Invite must fail while the Facebook app is missing, and
 * must open the invite screen once that app is installed.
 */
package com.hg.i18n.core.graph.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.hg.i18n.core.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookUtilTest {

	final List<Integer> codes = new ArrayList<Integer>();
	final List<JSONObject> jsons = new ArrayList<JSONObject>();
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private void record(int code, JSONObject json) {
		codes.add(code);
		jsons.add(json);
	}

	@Test
	public void shareOutcomesReachCallback() throws Exception {
		CallbackManager manager = CallbackManager.Factory.create();
		// RESULT_OK must map to FACEBOOK_SHARE_SUCCESS, RESULT_CANCELED to CANCEL and any other
		// code to FAIL, whose message names the code; here that is RESULT_FIRST_USER, which is 1.
		int[] results = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
		for (int result : results) {
			FacebookUtil.shareMessage(activity, "Title", "Text", "http://img.example/a.png",
					"http://store.example/app", manager, this::record);
			// The share screen is started for a result, so its request code is what routes the
			// answer back through manager.
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals("Title", started.intent.getStringExtra("title"));
			manager.onActivityResult(started.requestCode, result, null);
		}
		assertEquals(List.of(Constants.Facebook.FACEBOOK_SHARE_SUCCESS, Constants.Result.CANCEL,
				Constants.Result.FAIL), codes);
		assertEquals("share failed with result code 1", jsons.get(2).getString("msg"));
	}

	@Test
	public void inviteFailsWithoutFacebookAppElseOpensInvite() {
		// Without the com.facebook.katana package installed, invite reports FACEBOOK_INVITE_FAIL
		// and starts nothing.
		FacebookSdk.sdkInitialize(activity);
		FacebookUtil.facebookInvite(activity, "http://app.example/link", "http://img.example/p.png", this::record);
		assertEquals(List.of(Constants.Facebook.FACEBOOK_INVITE_FAIL), codes);
		assertNull(shadowOf(activity).getNextStartedActivity());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing a package of that name is enough for the second call to start the invite
		// activity, which carries the app link in its extras.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		FacebookUtil.facebookInvite(activity, "http://app.example/link", "http://img.example/p.png", this::record);
		Intent invite = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://app.example/link", invite.getStringExtra("app_link_url"));
		// Opening the invite sends no further callback, so only the earlier failure code is
		// recorded.
		assertEquals(1, codes.size());
	}
}
