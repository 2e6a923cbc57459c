/*
 * Exercises the UniSDK layer through a launched MainActivity: plugin loading at start, device and
 * app info, the config JSON and clipboard helpers of XSanguoUtils, how result codes become toasts
 * or game messages, the hand-off of calls to the main thread, and lifecycle forwarding to a
 * registered callback. Each test launches its own activity through TestSupport, which also records
 * the messages sent to the game so they can be asserted by name.
 */
package com.dorvafen.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dorvafen.TestSupport;
import com.dorvafen.unisdk.plugin.UniUser;
import com.dorvafen.xsanguo.MainActivity;
import com.dorvafen.xsanguo.XSanguoUtils;
import com.in.highgame.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniSDKTest {

	@Test
	public void startMakesThePluginsTheSettingsName() {
		MainActivity a = TestSupport.launch();
		// Launching binds the SDK singleton to this activity, so this same instance must come back
		// as its context.
		assertSame(a, UniSDK.getInstance().getContext());
		assertTrue(UniUser.getInstance().isSupport(IUser.FT_LOGIN));
		assertTrue(a.supportShare("facebook"));
		// Plugins are looked up by their full class name.
		assertNotNull(a.getPlugin("com.dorvafen.unisdk.DorvafenPay"));
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		MainActivity a = TestSupport.launch();
		assertEquals(45, a.getAppId());
		assertEquals(101, a.getChannel());
		assertEquals("dorvafen", a.getChannelName());
		// The address must be six lower-case hex pairs joined by colons, e.g. 02:00:00:00:00:00.
		assertTrue(a.getMacAddr().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		JSONObject debug = new JSONObject(a.getDebugInfo());
		long total = debug.getLong("totalMemory");
		// Used memory must lie strictly between zero and the total, so a report of 0 or of the
		// whole memory fails.
		assertTrue(total > 0 && debug.getLong("usedMemory") > 0 && debug.getLong("usedMemory") < total);
		assertTrue(debug.getInt("currAppMemory") >= 0);
	}

	@Test
	public void configDataAndDeviceHelpers() throws Exception {
		MainActivity a = TestSupport.launch();
		JSONObject config = new JSONObject(XSanguoUtils.GetConfigData());
		assertEquals("dorvafen", config.getString("hg_channel"));
		assertEquals("http://push.sdkhost.example/push", config.getString("PushUrl"));
		assertEquals("1.0.0", config.getString("Version"));
		assertFalse(config.getBoolean("hascopy"));
		assertTrue(config.getLong("availableSd") >= 0);
		assertEquals("101", XSanguoUtils.GetSdkChannelId());
		// GetSystemKeyboard reads the secure DEFAULT_INPUT_METHOD setting, so writing that setting
		// here fixes what it returns.
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.ime/.Ime");
		assertEquals("com.example.ime/.Ime", XSanguoUtils.GetSystemKeyboard());
		XSanguoUtils.copyToClipBoard("gift code 42");
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gift code 42", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void checkAppUpdateIsFalseWithoutAnUpdatePlugin() {
		assertFalse(TestSupport.launch().CheckAppUpdate());
	}

	@Test
	public void exitAndUserCenterAreNotOffered() {
		MainActivity a = TestSupport.launch();
		assertFalse(a.isSupportExit());
		assertFalse(a.isSupportUserCenter());
	}

	@Test
	public void resultCodesReachThePlayer() {
		MainActivity a = TestSupport.launch();
		UniSDK sdk = UniSDK.getInstance();
		// Codes 0 and 2 show fixed string resources and ignore the message, 29 shows the given
		// message as a toast, 30 sends OnUserLogout and 31 passes its message on to OnCallbackLua
		// unchanged.
		sdk.onResult(0, "");
		assertEquals(a.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		sdk.onResult(2, "");
		assertEquals(a.getString(R.string.SDK_init_fail), ShadowToast.getTextOfLatestToast());
		sdk.onResult(29, "server says no");
		assertEquals("server says no", ShadowToast.getTextOfLatestToast());
		sdk.onResult(30, "");
		assertEquals(Arrays.asList(""), TestSupport.messages("OnUserLogout"));
		sdk.onResult(31, "{\"type\":\"pay\"}");
		assertEquals(Arrays.asList("{\"type\":\"pay\"}"), TestSupport.messages("OnCallbackLua"));
	}

	@Test
	public void callsFromTheGamesThreadRunOnTheMainThread() throws Exception {
		MainActivity a = TestSupport.launch();
		// logout is called from a plain thread, and no OnUserLogout exists when that thread ends,
		// because the call is posted to the main thread and its message only arrives later, which
		// await waits for.
		Thread game = new Thread(a::logout);
		game.start();
		game.join();
		assertTrue(TestSupport.messages("OnUserLogout").isEmpty());
		TestSupport.await(() -> !TestSupport.messages("OnUserLogout").isEmpty());
	}

	@Test
	public void lifecycleCallsReachRegisteredCallbacks() {
		TestSupport.startServers();
		// A controller is kept, unlike with TestSupport.launch, so that each lifecycle step can be
		// driven after the callback is set.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final List<String> calls = new ArrayList<String>();
		// The proxy records the name of every IActivityCallback method called, in call order, and
		// returns null.
		UniSDK.getInstance().setActivityCallback((IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IActivityCallback.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				}));
		// restart() runs onRestart and then onStart, which is why onStart appears in the expected
		// list although no start() is called.
		c.newIntent(new Intent()).pause().stop().restart().resume();
		c.get().onActivityResult(7, Activity.RESULT_OK, null);
		c.get().onBackPressed();
		c.destroy();
		assertEquals(Arrays.asList("onNewIntent", "onPause", "onStop", "onRestart", "onStart", "onResume",
				"onActivityResult", "onBackPressed", "onDestroy"), calls);
	}

	@Test
	public void getPluginWithoutActivityConstructorIsNull() {
		// StringBuilder has no constructor taking an Activity, so getPlugin must yield null rather
		// than throw.
		assertNull(TestSupport.launch().getPlugin("java.lang.StringBuilder"));
	}
}
