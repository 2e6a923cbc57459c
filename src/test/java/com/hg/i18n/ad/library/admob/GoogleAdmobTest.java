/*
 * Checks the order of loading and showing in GoogleAdmob, through an IAdmob listener that writes
 * each callback's name into a list. Showing before the ad has loaded must only call
 * adNoLoadCompleted. Once the main looper has run, the list holds loaded, and a second show adds
 * opened.
 */
package com.hg.i18n.ad.library.admob;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdmobTest {

	final List<String> seen = new ArrayList<String>();

	final IAdmob admob = new IAdmob() {
		public void onAdLoaded() { seen.add("loaded"); }
		public void onAdFailedToLoad(int errorCode) { seen.add("failed"); }
		public void onAdOpened() { seen.add("opened"); }
		public void onAdClosed() { seen.add("closed"); }
		public void onAdLeftApplication() { seen.add("left"); }
		public void adNoLoadCompleted() { seen.add("notLoaded"); }
	};

	@Test
	public void showBeforeLoadTellsNotLoadedThenShowsLoadedAd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoogleAdmob.intiAd(activity, admob);
		GoogleAdmob.showAd();
		assertEquals("[notLoaded]", seen.toString());

		// The load completes when the main looper runs its posted work, and that is what adds
		// loaded.
		ShadowLooper.idleMainLooper();
		GoogleAdmob.showAd();
		assertEquals("[notLoaded, loaded, opened]", seen.toString());
	}
}
