/*
 * Robolectric tests of the pay screen that the game opens through showPayUI: the channel list,
 * Google Play purchases, Mimopay and web pay. setUp launches MainActivity, and open() builds a
 * PayActivityContainer from the intent that MainActivity started. Each controller is recorded so
 * tearDown can destroy it. Tests set up the next store or Mimopay outcome before the click, with
 * IabHelper.payNextPurchase, IabHelper.holdPurchase or Mimopay.payNext. Results are read from the
 * latest toast, the screen's finishing state, the OnCallbackLua messages in TestSupport and
 * whether any purchase is still owned.
 */
package com.hg.i18n.core.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvafen.TestSupport;
import com.dorvafen.xsanguo.MainActivity;
import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.pay.PayAction;
import com.hg.i18n.core.pay.PayManager;
import com.hg.i18n.core.pay.google.util.Base64;
import com.hg.i18n.core.pay.google.util.IabHelper;
import com.in.highgame.R;
import com.mimopay.Mimopay;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
	/**
	 * The order JSON the game hands to showPayUI. Its values come back in the assertions:
	 * product_id gem_60 in the paid result, and "60 Gems 99" (productName followed by price) on
	 * the web pay page.
	 */
	private static final String PAY = "{\"productId\":\"gem_60\",\"productName\":\"60 Gems\",\"sdkUserID\":\"u1001\","
			+ "\"price\":99,\"buyNum\":1,\"coinNum\":60,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
			+ "\"roleName\":\"Hero\",\"roleLevel\":10,\"vip\":\"0\",\"extension\":\"x\"}";
	private MainActivity main;
	/**
	 * Controllers built by open(), in the order they were opened, so index 0 is the oldest. A test
	 * that closes a screen early removes its controller here so that tearDown does not take it
	 * through pause, stop and destroy a second time.
	 */
	private final List<ActivityController<PayActivityContainer>> opened = new ArrayList<ActivityController<PayActivityContainer>>();

	@Before
	public void setUp() {
		main = TestSupport.launch();
	}

	@After
	public void tearDown() {
		// System properties outlive the test in the same JVM, so the key set by
		// failedChannelListLeavesGooglePlayAlone is cleared here to keep later tests on the
		// default.
		System.clearProperty("stub.app.key");
		for (ActivityController<PayActivityContainer> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/** showPayUI from the game, then the pay screen that it starts. */
	private PayActivityContainer open() {
		main.showPayUI(PAY);
		// A one-slot array, because a lambda can only capture effectively final locals; the
		// condition stores the intent it finds as a side effect so it is still there after await.
		final Intent[] started = new Intent[1];
		TestSupport.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		// setup() takes the activity through create, start and resume with the intent MainActivity
		// asked for, as the system would.
		ActivityController<PayActivityContainer> c = Robolectric.buildActivity(PayActivityContainer.class, started[0]).setup();
		opened.add(c);
		return c.get();
	}

	/** The screen with the server's channels loaded and Google Play set up. */
	private PayActivityContainer openLoaded() {
		final PayActivityContainer pay = open();
		// Loaded means both inputs have arrived: the server's channel list, which makes the
		// Mimopay button visible, and the Google Play setup, which enables its button.
		TestSupport.await(() -> button(pay, R.id.hg_pay_list_buttom_mimopay).getVisibility() == View.VISIBLE
				&& button(pay, R.id.jh_pay_list_button_google).isEnabled());
		return pay;
	}

	private static Button button(PayActivityContainer pay, int id) {
		return (Button) pay.findViewById(id);
	}

	private static void awaitToast(String text) {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static JSONObject lastPayResult() throws Exception {
		// The last message sent on OnCallbackLua is the pay result for the most recent pay; it
		// throws if the game has received none.
		List<String> m = TestSupport.messages("OnCallbackLua");
		return new JSONObject(m.get(m.size() - 1));
	}

	private static boolean ownsPurchases() throws Exception {
		// A fresh IabHelper queries the owned purchases, so a true result means a purchase was
		// left unconsumed.
		return !new IabHelper(RuntimeEnvironment.getApplication()).queryInventory(true, null).getAllPurchases().isEmpty();
	}

	@Test
	public void listShowsTheServersChannelsAndBackCloses() {
		PayActivityContainer pay = openLoaded();
		assertEquals(View.VISIBLE, button(pay, R.id.jh_pay_list_button_google).getVisibility());
		ListView web = (ListView) pay.findViewById(R.id.hg_pay_list_list_view);
		assertEquals(View.VISIBLE, web.getVisibility());
		// The server's list holds one web channel, shown as a single row labelled WEB PAY.
		assertEquals(1, web.getAdapter().getCount());
		View row = web.getAdapter().getView(0, null, web);
		assertEquals("WEB PAY", ((TextView) row.findViewById(R.id.hg_web_pay_item_text)).getText().toString());

		pay.findViewById(R.id.hg_title_bar_back_image).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void failedChannelListLeavesGooglePlayAlone() {
		// A different app key makes the channel list request fail, as this test expects. Google
		// Play must stay usable: visible and enabled, while the Mimopay button and the web list
		// stay GONE.
		System.setProperty("stub.app.key", "another-key");
		final PayActivityContainer pay = open();
		TestSupport.await(() -> button(pay, R.id.jh_pay_list_button_google).isEnabled());
		assertEquals(View.VISIBLE, button(pay, R.id.jh_pay_list_button_google).getVisibility());
		assertEquals(View.GONE, button(pay, R.id.hg_pay_list_buttom_mimopay).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.hg_pay_list_list_view).getVisibility());

		// The server refuses the order too: its message is shown and no purchase starts.
		button(pay, R.id.jh_pay_list_button_google).performClick();
		awaitToast("sign error");
	}

	@Test
	public void unpaidGooglePlayShowsBuyFail() throws Exception {
		PayActivityContainer pay = openLoaded();
		button(pay, R.id.jh_pay_list_button_google).performClick();
		awaitToast(pay.getString(R.string.hg_dialog_pay_google_pay_buy_fail));
		assertFalse(pay.isFinishing());
		assertTrue(TestSupport.messages("OnCallbackLua").isEmpty());
	}

	@Test
	public void paidGooglePlayTellsServerConsumesAndCloses() throws Exception {
		final PayActivityContainer pay = openLoaded();
		IabHelper.payNextPurchase();
		button(pay, R.id.jh_pay_list_button_google).performClick();
		TestSupport.await(() -> pay.isFinishing());
		assertEquals(pay.getString(R.string.hg_google_pay_pay_success), ShadowToast.getTextOfLatestToast());
		JSONObject result = lastPayResult();
		assertEquals(0, result.getInt("code"));
		JSONObject paid = result.getJSONObject("data").getJSONObject("content");
		assertTrue(paid.getString("order_sn").startsWith("HG"));
		assertEquals("gem_60", paid.getString("product_id"));
		assertFalse(ownsPurchases());
	}

	@Test
	public void closingAnOlderScreenLeavesTheNewOnePaying() throws Exception {
		openLoaded();
		final PayActivityContainer pay = openLoaded();
		// remove(0) takes the older screen, because both were added in order. Destroying it must
		// not stop the newer screen from finishing its own purchase.
		opened.remove(0).pause().stop().destroy();
		IabHelper.payNextPurchase();
		button(pay, R.id.jh_pay_list_button_google).performClick();
		TestSupport.await(() -> pay.isFinishing());
		assertEquals(0, lastPayResult().getInt("code"));
	}

	@Test
	public void pendingPurchaseIsSentAgainAndAPaidOrderConsumed() throws Exception {
		final PayActivityContainer pay = openLoaded();
		final String[] order = new String[1];
		// An order is made on the server directly, with the same user and order parameters
		// PayManager holds, so a held purchase can point at an order that really exists.
		PayAction.getInstance().getOrderNo(PayManager.getInstance().getUserParams(),
				PayManager.getInstance().getOrderParams(), "1", new ICallback() {
					@Override
					public void onCallback(int code, JSONObject json) {
						order[0] = json.optJSONObject("content").optString("hg_trade_no");
					}
				});
		TestSupport.await(() -> order[0] != null);
		// The purchase payload carries the order number encoded with the program's own Base64,
		// which lets the pay flow find the order behind an owned purchase.
		String payload = Base64.encode(order[0].getBytes());

		// Paid in the store but never told to the server: it is sent again and consumed.
		IabHelper.holdPurchase("gem_60", payload);
		button(pay, R.id.jh_pay_list_button_google).performClick();
		awaitToast(pay.getString(R.string.hg_google_pay_repay_success));
		assertFalse(ownsPurchases());
		assertFalse(pay.isFinishing());

		// The server already has that order paid: consumed, and the pay ends as a success.
		IabHelper.holdPurchase("gem_60", payload);
		button(pay, R.id.jh_pay_list_button_google).performClick();
		TestSupport.await(() -> pay.isFinishing());
		assertEquals(pay.getString(R.string.hg_google_pay_pay_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, lastPayResult().getInt("code"));
		assertFalse(ownsPurchases());
	}

	@Test
	public void mimopayTakesAnOrderAndAnswersFromItsChannelScreen() throws Exception {
		final PayActivityContainer pay = openLoaded();
		button(pay, R.id.hg_pay_list_buttom_mimopay).performClick();
		TestSupport.await(() -> pay.findViewById(R.id.hg_minopay_smartfren_button) != null);
		button(pay, R.id.hg_minopay_smartfren_button).performClick();
		TestSupport.await(() -> pay.isFinishing());
		assertEquals(pay.getString(R.string.hg_dialog_pay_google_pay_buy_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.messages("OnCallbackLua").isEmpty());
		opened.remove(0).pause().stop().destroy();

		final PayActivityContainer again = openLoaded();
		button(again, R.id.hg_pay_list_buttom_mimopay).performClick();
		TestSupport.await(() -> again.findViewById(R.id.hg_mimopay_atm_bca_button) != null);
		Mimopay.payNext();
		button(again, R.id.hg_mimopay_atm_bca_button).performClick();
		TestSupport.await(() -> again.isFinishing());
		assertEquals(again.getString(R.string.hg_google_pay_pay_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, lastPayResult().getInt("code"));
	}

	@Test
	public void webChannelLoadsThePageAndItsBridgeAnswers() throws Exception {
		final PayActivityContainer pay = openLoaded();
		ListView list = (ListView) pay.findViewById(R.id.hg_pay_list_list_view);
		// Clicking the only row opens the web channel, whose WebView is looked up once it exists.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TestSupport.await(() -> pay.findViewById(R.id.hg_third_pay_webview) != null);
		ShadowWebView web = shadowOf((WebView) pay.findViewById(R.id.hg_third_pay_webview));
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://userapi.sdkhost.example/userapi/payTotalView?"));
		// The page calls back through the JavaScript interface registered under the name pay, so
		// the test plays the page by calling onCallback on that object.
		WebPayFragment bridge = (WebPayFragment) web.getJavascriptInterface("pay");

		// The page's part: it answers a refusal, then the order it made is paid.
		bridge.onCallback("{\"code\":1,\"msg\":\"card declined\"}");
		awaitToast("card declined");
		// After a refusal the WebView's history is cleared and the same payment URL is loaded
		// again, so the player starts over on the payment page.
		assertTrue(web.wasClearHistoryCalled());
		assertEquals(url, web.getLastLoadedUrl());
		assertFalse(pay.isFinishing());

		String page = http(url, null);
		assertTrue(page, page.contains("60 Gems 99"));
		// The page served for the URL embeds the order it created as order=HG followed by digits.
		// That number is posted to the pay endpoint, and the reply body is passed to the bridge as
		// the page would pass it.
		Matcher m = Pattern.compile("order=(HG\\d+)").matcher(page);
		assertTrue(m.find());
		bridge.onCallback(http("http://userapi.sdkhost.example/userapi/payTotalView/pay", "order=" + m.group(1)));
		TestSupport.await(() -> pay.isFinishing());
		assertEquals(pay.getString(R.string.hg_google_pay_pay_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, lastPayResult().getInt("code"));
	}

	/**
	 * A plain HTTP call: GET when form is null; otherwise the form is written as UTF-8 in the
	 * body. setDoOutput(true) turns HttpURLConnection into a POST. getInputStream throws for an
	 * error status, which fails the calling test.
	 */
	private static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
