/*
 * Lazily made singleton holding the update plugin chosen by the settings on each init.
 */
package com.dorvafen.unisdk.plugin;

import com.dorvafen.unisdk.IUpdate;
import com.dorvafen.unisdk.UniSDK;

/**
 * Wraps the update plugin that the setting UniSDK_UpdatePlugin names.
 */
public class UniUpdate {
	private static UniUpdate instance;
	private IUpdate updatePlugin;

	private UniUpdate() {
	}

	public static UniUpdate getInstance() {
		if (instance == null) {
			instance = new UniUpdate();
		}
		return instance;
	}

	public void init() throws Exception {
		updatePlugin = null;
		// Null when no class is named, or when creation throws, since it was cleared just before.
		updatePlugin = (IUpdate) UniSDK.getInstance().createPlugin("UniSDK_UpdatePlugin");
	}

	/**
	 * @return the update plugin's answer, or false when the settings name no update plugin
	 */
	public boolean update() {
		// With no plugin the answer is false and nothing is called.
		return updatePlugin != null && updatePlugin.update();
	}
}
