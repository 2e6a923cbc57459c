/*
 * Update plugin contract; UniUpdate returns false without calling it when none is set.
 */
package com.dorvafen.unisdk;

public interface IUpdate extends IPlugin {
	/**
	 * @return the plugin's answer to the update check
	 */
	public boolean update();
}
