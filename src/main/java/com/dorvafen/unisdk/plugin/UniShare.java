/*
 * Unlike the other wrappers, the instance exists only while a share plugin is set. Callers
 * therefore test getInstance for null instead of each call testing the plugin.
 */
package com.dorvafen.unisdk.plugin;

import com.dorvafen.unisdk.IShare;
import com.dorvafen.unisdk.ShareParams;
import com.dorvafen.unisdk.UniSDK;

/**
 * Wraps the share plugin that the setting UniSDK_SharePlugin names. There is no instance when the
 * setting names none.
 */
public class UniShare {
	private static UniShare instance;
	private IShare sharePlugin;

	private UniShare(IShare sharePlugin) {
		this.sharePlugin = sharePlugin;
	}

	/**
	 * @return null when no share plugin is set
	 */
	public static UniShare getInstance() {
		return instance;
	}

	public static void init() throws Exception {
		// Cleared before creation, so after a failed or empty setting getInstance returns null
		// rather than the previous wrapper.
		instance = null;
		IShare plugin = (IShare) UniSDK.getInstance().createPlugin("UniSDK_SharePlugin");
		if (plugin != null) {
			instance = new UniShare(plugin);
		}
	}

	public String[] supportPlatforms() {
		// sharePlugin is never null, because an instance is only made around a created plugin.
		return sharePlugin.supportPlatforms();
	}

	public void share(ShareParams params) {
		sharePlugin.share(params);
	}

	public void shareTo(String platform, ShareParams params) {
		sharePlugin.shareTo(platform, params);
	}
}
