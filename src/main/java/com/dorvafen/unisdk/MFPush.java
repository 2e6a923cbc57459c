/*
 * Push plugin that starts the push manager service with the current activity, the account set
 * through addAlias, an app id, the current channel and an optional server URL read from the app's
 * meta-data. addAlias has to run before startPush for the account to reach the service; otherwise
 * it is passed as null.
 */
package com.dorvafen.unisdk;

import android.app.Activity;
import android.os.Bundle;

import com.morefuntek.service.push.MFPushManager;

public class MFPush implements IPush {

	private String serverUrl = null;
	private String account;
	private final String CONFIG_PUSH_URL = "PushUrl";

	/**
	 * The activity passed here is not kept; startPush takes its context from UniSDK.
	 */
	public MFPush(Activity ctx) {
	}

	@Override
	public void startPush() {
		Activity ctx = UniSDK.getInstance().getContext();

		Bundle metaData = UniSDK.getInstance().getMetaData();
		int appId = 45;
		int appChannel =  UniSDK.getInstance().getCurrChannel();
		// serverUrl stays null when the PushUrl key is absent from the meta-data.
		if (metaData.containsKey(CONFIG_PUSH_URL)) {	
			serverUrl = metaData.getString(CONFIG_PUSH_URL);
		}
		if (metaData.containsKey("")) {	
			appId = metaData.getInt("");
		}
		
		MFPushManager.startService(ctx, account, appId, appChannel, serverUrl);
	}

	@Override
	public void stopPush() {
	}
	
	@Override
	public void addTags(String... tags) {
		
	}

	@Override
	public void removeTags(String... tag) {

	}

	@Override
	public void addAlias(String alias) {
		// Only stored; it takes effect on the next startPush.
		account = alias;
	}

	@Override
	public void removeAlias(String alias) {
	}

	@Override
	public void scheduleNotification(String millis) {

	}

}
