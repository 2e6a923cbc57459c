/*
 * Fixed set of callback kinds that UniSDK.sendCallback passes to the game's listener.
 */
package com.dorvafen.unisdk;

/**
 * The callbacks sent to the game; each name is the method name of the Unity message.
 */
public enum EnumCallback {
	OnUserLogout,
	OnCallbackLua,
	OnUserSwitchAccount,
	OnMFPlatformLoginSuc,
	OnUserSwitchAccountSuc,
	CheckUpdateComplete
}
