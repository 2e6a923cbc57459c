/*
 * Tests PayAction's calls to the payment server. It covers fetching pay channels, creating an
 * order, reporting a Google Play purchase and repaying it, and also a wrong app key, an error
 * status and an unknown order. SDKManager is initialised before each test. Every call answers on a
 * Result callback that the test waits on before checking the code and the JSON it carries.
 */
package com.hg.i18n.core.pay;

import static org.junit.Assert.assertEquals;

import com.dorvafen.TestSupport;
import com.hg.i18n.core.SDKManager;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.iapi.ICallback;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayActionTest {

	/**
	 * Holds one callback's answer. code is written last and is volatile, so once await sees it
	 * set, the json written before it is visible to the test thread.
	 */
	static class Result implements ICallback {
		volatile Integer code;
		JSONObject json;

		@Override
		public void onCallback(int code, JSONObject json) {
			this.json = json;
			this.code = code;
		}

		Result await() {
			TestSupport.await(() -> code != null);
			return this;
		}
	}

	/**
	 * TreeMaps keep the parameters sorted by key, so they are always handed over in the same
	 * order.
	 */
	private final TreeMap<String, Object> user = new TreeMap<String, Object>();
	private final TreeMap<String, Object> order = new TreeMap<String, Object>();
	private final TreeMap<String, Object> google = new TreeMap<String, Object>();

	@Before
	public void setUp() {
		TestSupport.startServers();
		Result init = new Result();
		// init must answer before returning, since code is unboxed here without waiting and would
		// be null otherwise.
		SDKManager.getInstance().init(RuntimeEnvironment.getApplication(), init);
		assertEquals(Constants.Init.INIT_OK, (int) init.code);
		user.put("user_id", "u1");
		order.put("cp_trade_no", "cp-7");
		order.put("product_id", "gem_60");
		order.put("product", "60 gems");
		order.put("total_fee", "0.99");
		google.put("google_wallet_data", "{\"orderId\":\"g1\"}");
		google.put("signature", "sig");
	}

	@Test
	public void channelsThenOrderThenGooglePayThenRepayOfPaidOrder() throws Exception {
		Result channels = new Result();
		PayAction.getInstance().getPayChannels(user, channels);
		// The channel list answers with code 51; it must put GOOGLE PLAY first and give its third
		// entry type 2.
		assertEquals(51, (int) channels.await().code);
		JSONArray list = channels.json.getJSONArray("content");
		assertEquals("GOOGLE PLAY", list.getJSONObject(0).getString("name"));
		assertEquals(2, list.getJSONObject(2).getInt("type"));

		Result made = new Result();
		PayAction.getInstance().getOrderNo(user, order, "1", made);
		assertEquals(38, (int) made.await().code);
		// The trade number the server issues feeds both the Google Play report and the repay
		// below.
		String tradeNo = made.json.getJSONObject("content").getString("hg_trade_no");

		Result paid = new Result();
		// The report must echo the trade number as order_sn and the order's total_fee as money.
		PayAction.getInstance().onGooglePlaySuccess(null, tradeNo, user, order, google, paid);
		assertEquals(32, (int) paid.await().code);
		JSONObject content = paid.json.getJSONObject("content");
		assertEquals(tradeNo, content.getString("order_sn"));
		assertEquals("0.99", content.getString("money"));

		Result repaid = new Result();
		// Repaying an order that is already paid must give 37 rather than the 32 of the first
		// payment.
		PayAction.getInstance().googlePlayRepay(tradeNo, user, order, google, repaid);
		assertEquals(37, (int) repaid.await().code);
	}

	@Test
	public void badSignIsRefused() throws Exception {
		// Another app key makes the signatures fail, so the channel fetch gives 52, and order
		// creation gives 39 with the server's code 1 in its JSON.
		System.setProperty("stub.app.key", "another-key");
		try {
			Result channels = new Result();
			PayAction.getInstance().getPayChannels(user, channels);
			assertEquals(52, (int) channels.await().code);
			Result made = new Result();
			PayAction.getInstance().getOrderNo(user, order, "1", made);
			assertEquals(39, (int) made.await().code);
			assertEquals(1, made.json.getInt("code"));
			// Under an error status, loopj 1.4.4 hands the answer to the String failure overload,
			// which PayAction overrides.
			System.setProperty("stub.userapi.status", "500");
			// Under status 500 the order request must still end in 39.
			Result failed = new Result();
			PayAction.getInstance().getOrderNo(user, order, "1", failed);
			assertEquals(39, (int) failed.await().code);
		} finally {
			System.clearProperty("stub.app.key");
			System.clearProperty("stub.userapi.status");
		}
	}

	@Test
	public void googlePayOfUnknownOrderFails() throws Exception {
		Result paid = new Result();
		// HG-none names no order the server knows, so the report must fail with 33 and carry the
		// server's message.
		PayAction.getInstance().onGooglePlaySuccess(null, "HG-none", user, order, google, paid);
		assertEquals(33, (int) paid.await().code);
		assertEquals("order not found", paid.json.getString("msg"));
	}
}
