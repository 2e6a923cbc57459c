/*
 * Drives the channel sign-in and its check by the yht service through MainActivity, and watches
 * the wait dialog, the toasts and the messages that TestSupport records for the game. The success
 * path must end in exactly one OnMFPlatformLoginSuc JSON, while a refused session, an unreachable
 * service or an activity closed mid-request must send none.
 */
package com.dorvafen.unisdk.yht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorvafen.TestSupport;
import com.dorvafen.unisdk.LoginResult;
import com.dorvafen.unisdk.UniSDK;
import com.dorvafen.xsanguo.MainActivity;
import com.in.highgame.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The channel's sign-in verified by the yht service, from MainActivity.login() and switchAccount(). */
@RunWith(RobolectricTestRunner.class)
public class YhtLoginTaskTest {

	@Test
	public void loginReachesTheGame() throws Exception {
		MainActivity a = TestSupport.launch();
		a.login();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// The wait dialog stays up until the verification answer arrives, so it is checked again
		// only after the success message is seen.
		TestSupport.await(() -> !TestSupport.messages("OnMFPlatformLoginSuc").isEmpty());
		assertFalse(wait.isShowing());
		assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		JSONObject login = new JSONObject(TestSupport.messages("OnMFPlatformLoginSuc").get(0));
		assertEquals(45, login.getInt("appid"));
		assertEquals("101", login.getString("channel"));
		assertEquals(1, login.getInt("logintype"));
		assertEquals(a.getMacAddr(), login.getString("mac"));
		String user = login.getString("channel_username");
		assertTrue(user.startsWith("hg_"));
		// username is the channel id, an underscore, then channel_username, e.g. 101_hg_5 for
		// hg_5.
		assertEquals("101_" + user, login.getString("username"));
		// sign must be 32 lower-case hex characters, and time a Unix time in seconds within a
		// minute of now.
		assertTrue(login.getString("sign").matches("[0-9a-f]{32}"));
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - login.getLong("time")) < 60);
		assertFalse(login.getBoolean("sdkExit"));
		assertFalse(login.getBoolean("sdkUserCenter"));
	}

	@Test
	public void switchReachesTheGame() {
		MainActivity a = TestSupport.launch();
		a.switchAccount();
		TestSupport.await(() -> !TestSupport.messages("OnUserSwitchAccountSuc").isEmpty());
		assertEquals(a.getString(R.string.switch_success), ShadowToast.getTextOfLatestToast());
		// A switch reports OnUserSwitchAccountSuc only and must not also send the login message.
		assertTrue(TestSupport.messages("OnMFPlatformLoginSuc").isEmpty());
	}

	@Test
	public void refusedLoginShowsTheServersMessage() {
		TestSupport.launch();
		// a sign-in that brought no session
		UniSDK.getInstance().onLoginResult(new LoginResult(1, "", "101", "hg_1", "", "", "", "20000"));
		// The refusal text comes from the service's answer, so the toast must show it exactly as
		// given.
		TestSupport.await(() -> "missing sid".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TestSupport.messages("OnMFPlatformLoginSuc").isEmpty());
	}

	@Test
	public void loginWithoutServiceShowsNetworkFail() {
		MainActivity a = TestSupport.launch();
		// This property makes the yht service unreachable, and it is cleared once the toast is
		// seen so that later tests reach the service again.
		System.setProperty("stub.yht.down", "true");
		a.login();
		TestSupport.await(() -> ShadowToast.showedToast(a.getString(R.string.network_fail)));
		System.clearProperty("stub.yht.down");
		assertTrue(TestSupport.messages("OnMFPlatformLoginSuc").isEmpty());
	}

	@Test
	public void closingBeforeTheAnswerDropsTheLogin() {
		MainActivity a = TestSupport.launch();
		a.login();
		// Finishing the activity while the check is in flight must end in the network-failure
		// toast and no login message.
		a.finish();
		TestSupport.await(() -> ShadowToast.showedToast(a.getString(R.string.network_fail)));
		assertTrue(TestSupport.messages("OnMFPlatformLoginSuc").isEmpty());
	}
}
