/** Stand-in for the Google Analytics tracker: logs each hit with its tracking id and screen name instead of sending it. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private static final String TAG = "Tracker";

	private final String trackingId;
	private String screenName;
	private boolean advertisingIdCollection;
	private boolean exceptionReporting;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void enableExceptionReporting(boolean enabled) {
		exceptionReporting = enabled;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("tid", trackingId);
		if (screenName != null) {
			hit.put("cd", screenName);
		}
		Log.i(TAG, "hit " + hit + " adId=" + advertisingIdCollection + " exceptions=" + exceptionReporting);
	}
}
