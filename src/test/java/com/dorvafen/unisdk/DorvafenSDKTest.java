/*
 * Robolectric tests of MainActivity's payment and init paths. A valid order must start
 * PayActivityContainer, fill PayManager's user and order maps from the game's values, and a pay
 * result must reach the game as an OnCallbackLua message. A non-numeric price must show the
 * charge-fail toast with no screen, and removing hg_app_key must show the init-fail text.
 */
package com.dorvafen.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvafen.TestSupport;
import com.dorvafen.xsanguo.MainActivity;
import com.hg.i18n.core.pay.PayManager;
import com.hg.i18n.core.pay.ui.PayActivityContainer;
import com.in.highgame.R;

import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DorvafenSDKTest {

	/**
	 * One order as the game sends it; the assertions below map roleId, serverId, sdkUserID,
	 * roleLevel, productName, productId, price and extension into the pay maps.
	 */
	static final String ORDER = "{\"productId\":\"gem60\",\"productName\":\"60 Gems\",\"sdkUserID\":\"u42\",\"price\":99,"
			+ "\"buyNum\":1,\"coinNum\":60,\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r7\","
			+ "\"roleName\":\"Liu\",\"roleLevel\":12,\"vip\":\"0\",\"extension\":\"ext-1\"}";

	@Test
	public void showPayUIOpensThePayScreenWithTheGamesValues() throws Exception {
		MainActivity a = TestSupport.launch();
		a.showPayUI(ORDER);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivityContainer.class.getName(), started.getComponent().getClassName());
		assertEquals(38, started.getIntExtra("TYPE", 0));

		TreeMap<String, Object> user = PayManager.getInstance().getUserParams();
		// TreeMap prints keys sorted, so the expected text does not depend on insertion order.
		assertEquals("{app_role_id=r7, app_role_name=Liu, server_id=3, user_id=u42, user_level=12}", user.toString());
		TreeMap<String, Object> order = PayManager.getInstance().getOrderParams();
		// The trade number is removed before the comparison, since only its role-id prefix is
		// fixed; everything left must match exactly.
		assertTrue(String.valueOf(order.remove("cp_trade_no")).startsWith("r7_"));
		// productName fills both body and product.
		assertEquals("{body=60 Gems, extra=ext-1, product=60 Gems, product_id=gem60, total_fee=99}", order.toString());

		// a paid order: the pay screens answer 0, which reaches the game
		PayManager.getInstance().getPayCallback().onCallback(0, null);
		JSONObject result = new JSONObject(TestSupport.messages("OnCallbackLua").get(0));
		assertEquals("pay", result.getString("type"));
		assertEquals(0, result.getInt("code"));
	}

	@Test
	public void badPayJsonShowsChargeFailAndNoScreen() {
		MainActivity a = TestSupport.launch();
		// Only the price turns into text, so the failure is pinned on reading that field.
		a.showPayUI(ORDER.replace("\"price\":99", "\"price\":\"a lot\""));
		assertEquals(a.getString(R.string.charge_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void channelInitFailureReachesThePlayer() {
		// With the key removed from the package's meta-data, SDKManager.init finds it missing and
		// reports INIT_FAIL.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.in.highgame").applicationInfo.metaData.remove("hg_app_key");
		MainActivity a = TestSupport.launch();
		assertEquals(a.getString(R.string.SDK_init_fail), ShadowToast.getTextOfLatestToast());
	}
}
