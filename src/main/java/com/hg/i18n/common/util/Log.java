/*
 * Sends each message to android.util.Log under the fixed Constants.TAG at error, debug or info
 * level, so callers pass only the text.
 */
package com.hg.i18n.common.util;

import com.hg.i18n.core.common.Constants;

/**
 * android.util.Log under the SDK's tag.
 */
public class Log {

	public static void e(String msg) {
		android.util.Log.e(Constants.TAG, msg);
	}

	public static void d(String msg) {
		android.util.Log.d(Constants.TAG, msg);
	}

	public static void i(String msg) {
		android.util.Log.i(Constants.TAG, msg);
	}
}
