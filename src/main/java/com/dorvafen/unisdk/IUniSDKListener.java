/*
 * Every UniSDK report method calls the one registered listener directly, so it must be set with
 * setSDKListener before init or any plugin call that can report.
 */
package com.dorvafen.unisdk;

import com.dorvafen.unisdk.yht.YhtLoginResult;

/**
 * Receives every result of UniSDK; the game's activity implements it.
 */
public interface IUniSDKListener {
	public void onResult(int resultCode, String desc);
	public void onLoginResult(LoginResult result);
	public void onLogout();
	public void onSwitchAccount();
	public void onSwitchAccount(LoginResult result);
	public void onYhtResult(LoginResult result, YhtLoginResult yhtResult);
	public void sendCallback(EnumCallback callbackType, String params);
}
