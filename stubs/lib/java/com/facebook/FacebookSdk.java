/** Stand-in for the Facebook SDK entry point: remembers the application context it was initialised with. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static volatile Context applicationContext;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static boolean isInitialized() {
		return applicationContext != null;
	}

	/** @return the context given to sdkInitialize, null before it */
	public static Context getApplicationContext() {
		// Unlike the Facebook SDK, which throws if it is not initialised.
		return applicationContext;
	}
}
