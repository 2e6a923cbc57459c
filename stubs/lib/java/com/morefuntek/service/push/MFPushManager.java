/**
 * Stand-in for the push SDK (plain): startService connects nowhere; it logs, under the tag
 * "MFPushManager", the account (alias), app id, channel and server URL it was given.
 */
package com.morefuntek.service.push;

import android.content.Context;
import android.util.Log;

public class MFPushManager {

	public static void startService(Context context, String account, int appId, int channel, String serverUrl) {
		Log.i("MFPushManager", "startService account=" + account + " appId=" + appId + " channel=" + channel
				+ " serverUrl=" + serverUrl);
	}
}
