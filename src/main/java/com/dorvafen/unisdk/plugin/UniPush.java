/*
 * Lazily made singleton holding the push plugin from the current settings; each forwarding call is
 * skipped while no plugin is set.
 */
package com.dorvafen.unisdk.plugin;

import com.dorvafen.unisdk.IPush;
import com.dorvafen.unisdk.UniSDK;

/**
 * Wraps the push plugin that the setting UniSDK_PushPlugin names; with none, every call does
 * nothing.
 */
public class UniPush {
	private static UniPush instance;
	private IPush pushPlugin;

	private UniPush() {
	}

	public static UniPush getInstance() {
		if (instance == null) {
			instance = new UniPush();
		}
		return instance;
	}

	public void init() throws Exception {
		pushPlugin = null;
		// Null when UniSDK_PushPlugin is empty or absent, and also when creation throws, because
		// the field was cleared first.
		pushPlugin = (IPush) UniSDK.getInstance().createPlugin("UniSDK_PushPlugin");
	}

	public void startPush() {
		if (pushPlugin != null) {
			pushPlugin.startPush();
		}
	}

	public void addAlias(String alias) {
		if (pushPlugin != null) {
			pushPlugin.addAlias(alias);
		}
	}

	/**
	 * The time text reaches the plugin unchanged; this class does not parse it.
	 */
	public void scheduleNotification(String millis) {
		if (pushPlugin != null) {
			pushPlugin.scheduleNotification(millis);
		}
	}
}
