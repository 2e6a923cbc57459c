/*
 * Tests the version check that starts with MainActivity. CheckUpdateComplete must be sent once,
 * with "true", whichever finishes first, init() or the check. An optional update can be passed
 * over with the later button or with back, while a forced update only opens the download page. An
 * unreachable service shows a failure toast. The stub.yht.isupdate and stub.yht.down properties
 * select the service's answer, and both are cleared after every test.
 */
package com.dorvafen.xsanguo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorvafen.TestSupport;
import com.dorvafen.xsanguo.MainActivity;
import com.in.highgame.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start's version check: MainActivity.initYht asks the yht service (type 29). */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@After
	public void noUpdate() {
		System.clearProperty("stub.yht.isupdate");
		System.clearProperty("stub.yht.down");
	}

	/**
	 * Waits until some alert dialog has been shown, then returns the latest one.
	 */
	static AlertDialog awaitDialog() {
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void noUpdateCompletesWhenInitComesFirst() {
		TestSupport.launch().init();
		TestSupport.await(() -> !TestSupport.messages("CheckUpdateComplete").isEmpty());
		assertEquals(Arrays.asList("true"), TestSupport.messages("CheckUpdateComplete"));
	}

	@Test
	public void noUpdateCompletesWhenCheckComesFirst() throws Exception {
		MainActivity a = TestSupport.launch();
		// isCheckUpdate is read by reflection to learn when the check itself is done, before
		// init() is called.
		Field checked = MainActivity.class.getDeclaredField("isCheckUpdate");
		checked.setAccessible(true);
		TestSupport.await(() -> {
			try {
				return checked.getBoolean(a);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// With the check done but init() not yet called, nothing is sent; init() must then send
		// the completion at once, without any waiting.
		assertTrue(TestSupport.messages("CheckUpdateComplete").isEmpty());
		a.init();
		assertEquals(Arrays.asList("true"), TestSupport.messages("CheckUpdateComplete"));
	}

	@Test
	public void optionalUpdateLaterContinues() {
		// Answer 2 gives the optional update, whose dialog holds back completion until the player
		// picks later.
		System.setProperty("stub.yht.isupdate", "2");
		TestSupport.launch().init();
		AlertDialog dialog = awaitDialog();
		assertTrue(TestSupport.messages("CheckUpdateComplete").isEmpty());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("true"), TestSupport.messages("CheckUpdateComplete"));
	}

	@Test
	public void optionalUpdateDismissedWithBackContinues() {
		System.setProperty("stub.yht.isupdate", "2");
		TestSupport.launch().init();
		awaitDialog().onBackPressed();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("true"), TestSupport.messages("CheckUpdateComplete"));
	}

	@Test
	public void forcedUpdateOnlyOpensTheDownload() {
		// Answer 1 gives the forced update: the dialog cannot be cancelled and hides the later
		// button, and its positive button opens the download URL for app 45 and channel 101
		// without ever completing the check.
		System.setProperty("stub.yht.isupdate", "1");
		MainActivity a = TestSupport.launch();
		a.init();
		AlertDialog dialog = awaitDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://yht.sdkhost.example/yht/download?appid=45&channel=101", download.getDataString());
		assertTrue(TestSupport.messages("CheckUpdateComplete").isEmpty());
	}

	@Test
	public void serviceDownFailsTheCheck() {
		System.setProperty("stub.yht.down", "true");
		MainActivity a = TestSupport.launch();
		TestSupport.await(() -> a.getString(R.string.version_check_fail).equals(ShadowToast.getTextOfLatestToast()));
	}
}
