/*
 * Push plugin contract that UniPush forwards to when the settings name a push plugin; the time to
 * schedule is passed as text.
 */
package com.dorvafen.unisdk;

public interface IPush extends IPlugin {
	public void startPush();
	public void stopPush();
	public void addTags(String... tags);
	public void removeTags(String... tags);
	public void addAlias(String alias);
	public void removeAlias(String alias);
	public void scheduleNotification(String millis);
}
