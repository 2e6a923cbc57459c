/*
 * Singleton the game calls for account actions. Each time UniSDK starts, init replaces the user
 * plugin with the class named by UniSDK_UserPlugin, and every call is forwarded only when a plugin
 * is set. Results do not come back through these methods: the plugin reports them to UniSDK, which
 * hands them to the game's listener.
 */
package com.dorvafen.unisdk.plugin;

import com.dorvafen.unisdk.IUser;
import com.dorvafen.unisdk.UniSDK;
import com.dorvafen.unisdk.UserExtraData;

/**
 * Wraps the user plugin that the setting UniSDK_UserPlugin names; with none, every call does
 * nothing and isSupport is false.
 */
public class UniUser {
	private static UniUser instance;
	private IUser userPlugin;

	private UniUser() {
	}

	public static UniUser getInstance() {
		if (instance == null) {
			instance = new UniUser();
		}
		return instance;
	}

	public void init() throws Exception {
		userPlugin = null;
		// Making DorvafenUser here also starts the channel SDK in its constructor.
		userPlugin = (IUser) UniSDK.getInstance().createPlugin("UniSDK_UserPlugin");
	}

	public boolean isSupport(int funType) {
		// The answer is the plugin's own, so a missing plugin reads as no support for anything.
		return userPlugin != null && userPlugin.isSupport(funType);
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void loginFacebook() {
		if (userPlugin != null) {
			userPlugin.loginFacebook();
		}
	}

	public void loginCustom(String msg) {
		if (userPlugin != null) {
			userPlugin.loginCustom(msg);
		}
	}

	/**
	 * The plugin's switchLogin under the name the game uses.
	 */
	public void switchAccount() {
		if (userPlugin != null) {
			userPlugin.switchLogin();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void enterUserCenter() {
		if (userPlugin != null) {
			userPlugin.enterUserCenter();
		}
	}

	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}

	/**
	 * Role events reach the plugin whether or not it reports FT_SUBMIT as supported.
	 */
	public void submitExtraData(UserExtraData data) {
		if (userPlugin != null) {
			userPlugin.submitExtraData(data);
		}
	}
}
