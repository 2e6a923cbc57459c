/** Stand-in for the AppsFlyer SDK: keeps the key and currency and logs each tracking call instead of sending it. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

	private static final String TAG = "AppsFlyerLib";

	private static String appsFlyerKey;
	private static String currencyCode;
	private static boolean useHttpFallback;

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
	}

	public static void setCurrencyCode(String code) {
		currencyCode = code;
	}

	public static void setUseHTTPFalback(boolean use) {
		useHttpFallback = use;
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "launch of " + context.getPackageName() + " key=" + appsFlyerKey + " currency=" + currencyCode
				+ " httpFallback=" + useHttpFallback);
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "event " + eventName + "=" + eventValue + " of " + context.getPackageName() + " key=" + appsFlyerKey);
	}
}
