/*
 * Holds at most one pay plugin, made from the settings on each UniSDK init, and forwards pay to
 * it.
 */
package com.dorvafen.unisdk.plugin;

import com.dorvafen.unisdk.IPay;
import com.dorvafen.unisdk.PayParams;
import com.dorvafen.unisdk.UniSDK;

/**
 * Wraps the pay plugin that the setting UniSDK_PayPlugin names; with none, pay does nothing.
 */
public class UniPay {
	private static UniPay instance;
	private IPay payPlugin;

	private UniPay() {
	}

	public static UniPay getInstance() {
		if (instance == null) {
			instance = new UniPay();
		}
		return instance;
	}

	public void init() throws Exception {
		// Cleared first, so a failed creation leaves no plugin from an earlier init; an empty
		// setting makes createPlugin return null, and pay then does nothing.
		payPlugin = null;
		payPlugin = (IPay) UniSDK.getInstance().createPlugin("UniSDK_PayPlugin");
	}

	public void pay(PayParams data) {
		if (payPlugin != null) {
			payPlugin.pay(data);
		}
	}
}
