/*
 * Lazily created singleton that loads the app id, app key and channel name from the application's
 * manifest meta-data. init first hands the context to ADHelper, then reads the three keys and
 * reports INIT_OK or INIT_FAIL through the callback. The getters return null until an init has
 * succeeded, and getAppName supplies the channel to ADHelper's device info.
 */
package com.hg.i18n.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.ad.ADHelper;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.iapi.ISDKManager;

/**
 * Holds the app id, app key and channel name read from the application meta-data.
 */
public class SDKManager implements ISDKManager {

	private static SDKManager instance = null;

	private String appId;
	private String appKey;
	private String appName;

	private SDKManager() {
	}

	public static SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	/**
	 * Reads hg_app_id, hg_app_key and hg_channel; cb gets INIT_OK when all three are there, else
	 * INIT_FAIL.
	 */
	@Override
	public void init(Context context, ICallback cb) {
		// Runs before the meta-data check, so ADHelper has its context even when init fails.
		ADHelper.init(context);
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Only a missing key is rejected; a key whose value is empty text still passes.
			if (metaData == null || metaData.get(Constants.Sdk.APP_ID) == null
					|| metaData.get(Constants.Sdk.APP_KEY) == null
					|| metaData.get(Constants.Sdk.CHANNEL_ID) == null) {
				Log.e("SDKManager init fail: hg_app_id, hg_app_key or hg_channel missing");
				cb.onCallback(Constants.Init.INIT_FAIL, null);
				return;
			}
			// An all-digit value comes back as an Integer, so each one is read as text.
			appId = String.valueOf(metaData.get(Constants.Sdk.APP_ID));
			appKey = String.valueOf(metaData.get(Constants.Sdk.APP_KEY));
			appName = String.valueOf(metaData.get(Constants.Sdk.CHANNEL_ID));
			// The fields are set before the callback, so the callback can already read the
			// getters.
			cb.onCallback(Constants.Init.INIT_OK, null);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package leaves the fields as they were and reports failure.
			cb.onCallback(Constants.Init.INIT_FAIL, null);
		}
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public String getAppKey() {
		return appKey;
	}

	/**
	 * The channel name (hg_channel).
	 */
	public String getAppName() {
		return appName;
	}
}
