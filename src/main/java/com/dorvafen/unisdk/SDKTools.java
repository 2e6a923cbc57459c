/*
 * Static helpers over system services: the Wi-Fi MAC text, the default input method setting and a
 * plain-text clipboard copy.
 */
package com.dorvafen.unisdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Device helpers the game reads.
 */
public class SDKTools {

	/**
	 * @return the Wi-Fi MAC address the system reports (newer systems report a fixed one), or ""
	 *         when there is no Wi-Fi information
	 */
	public static String getMacAddress(Context context) {
		// Reaches the Wi-Fi service through the application context, so the service is not tied to
		// the calling activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// A missing service, missing connection info and a missing address all end in "".
		if (info == null || info.getMacAddress() == null) {
			return "";
		}
		return info.getMacAddress();
	}

	/**
	 * @return the component name of the default input method, or null when none is set
	 */
	public static String getSystemKeyboard(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	}

	public static void copyToClipBoard(Context context, String msg) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is only the clip's label; the copied text replaces whatever the primary clip
		// held.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", msg));
	}
}
