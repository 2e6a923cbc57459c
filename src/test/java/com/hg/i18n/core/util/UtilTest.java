/*
 * Each test calls the static helpers or singletons directly with fixed inputs and compares the
 * exact results. The only outside input is Robolectric's display metrics, which the scaling test
 * reads itself to work out the expected sizes.
 */
package com.hg.i18n.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel SDK's library helpers: name and password rules, query strings, screen scaling, the service location. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void userNamesAreTypedInOrder() throws Exception {
		// Expected types for sample names: an 11-digit number starting 13 is a phone number, an
		// address is an email, and letters with digits make a custom name. The 10-digit
		// "2345678901" is one-click, and letters alone are invalid.
		assertEquals(Validator.PHONE_NUMBER, Validator.validatUserNameType("13800138000"));
		assertEquals(Validator.EMAIL, Validator.validatUserNameType("li.bei@shu.com"));
		assertEquals(Validator.CUSTOM_NAME, Validator.validatUserNameType("abc123"));
		assertEquals(Validator.ONE_CLICK, Validator.validatUserNameType("2345678901"));
		assertEquals(Validator.INVALID_NAME, Validator.validatUserNameType("abcdef"));
		assertFalse(Validator.validateUserName("Li@Shu.COM"));
		// a long name that only fails at its end is refused at once
		Future<Boolean> longName = Executors.newSingleThreadExecutor().submit(() -> Validator.validateEmail("a".repeat(2000) + "@x"));
		assertFalse(longName.get(5, TimeUnit.SECONDS));
		// Six characters pass and five fail, so "secret" is accepted and "short" refused.
		assertTrue(Validator.validatePassword("secret"));
		assertFalse(Validator.validatePassword("short"));
		assertTrue(Validator.validateSMSCode("012345"));
		assertFalse(Validator.isNotContainSpace("a b"));
	}

	@Test
	public void queryStringKeepsEveryPair() {
		// A TreeMap iterates keys in sorted order, a, b, c, which fixes the order of the pairs in
		// the expected string.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("a", "x y");
		map.put("b", null);
		map.put("c", 3);
		// The space is encoded as +, a null value is written as the text null rather than dropped,
		// and the number is written as its decimal text.
		assertEquals("a=x+y&b=null&c=3", HttpParam.map2HttpURL(map));
	}

	@Test
	public void screenSizesScaleByTheSmallerAxis() {
		ScreenUtil.init(RuntimeEnvironment.getApplication());
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// The scale is the smaller of the two ratios to 720 by 1280. For a 480 by 800 screen,
		// min(0.667, 0.625) = 0.625, so 100 becomes 62, 200 becomes 125 and 40 becomes 25, each
		// truncated by the int cast.
		float rate = Math.min(dm.widthPixels / 720f, dm.heightPixels / 1280f);
		View view = new View(RuntimeEnvironment.getApplication());
		// LinearLayout params are set first, because setting a margin needs margin-capable params
		// and the test later casts to LinearLayout.LayoutParams.
		view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		ScreenUtil.getInstance().setViewSize(view, 100, 200);
		ScreenUtil.getInstance().setViewMargin(view, 40, ScreenUtil.MARGIN_LEFT);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		assertEquals((int) (100 * rate), lp.width);
		assertEquals((int) (200 * rate), lp.height);
		assertEquals((int) (40 * rate), ((LinearLayout.LayoutParams) lp).leftMargin);
	}

	@Test
	public void locationFallsBackToEnglish() {
		Location location = Location.getInstance();
		location.setLoation(Location.TH_TH);
		assertEquals("http://userapi.sdkhost.example", location.getLocationService());
		// A null location does not stay null; reading it back gives EN_US.
		location.setLoation(null);
		assertEquals(Location.EN_US, location.getLocation());
	}
}
