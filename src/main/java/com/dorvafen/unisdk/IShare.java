/*
 * Share plugin contract; UniShare forwards all three calls to it unchanged.
 */
package com.dorvafen.unisdk;

public interface IShare extends IPlugin {
	public String[] supportPlatforms();
	public void share(ShareParams params);
	public void shareTo(String platform, ShareParams params);
}
