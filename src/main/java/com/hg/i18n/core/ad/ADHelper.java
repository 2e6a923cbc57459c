/*
 * Gathers device and SDK facts into a map keyed by PayParams.EXTRA_PARAM names. init, called from
 * SDKManager.init, stores the application context, which getDeviceInfo passes to AdManager for the
 * device UUID and IMEI; the channel name comes from SDKManager.
 */
package com.hg.i18n.core.ad;

import android.content.Context;
import android.os.Build;

import com.hg.i18n.ad.library.AdManager;
import com.hg.i18n.core.SDKManager;
import com.hg.i18n.core.pay.PayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Device data sent as extra_data with each request.
 */
public class ADHelper {

	public static final String SDK_VERSION = "1.0.0";

	private static Context mContext;

	/**
	 * SDKManager.init hands over the context; the application context is kept.
	 */
	public static void init(Context context) {
		// The application context is kept rather than the caller's, so an activity is not held
		// past its life.
		mContext = context.getApplicationContext();
	}

	/**
	 * Builds a new map on each call; the SDK level goes in as an Integer, and before init the
	 * context passed to AdManager is null.
	 */
	public static Map<String, Object> getDeviceInfo() {
		AdManager adManager = AdManager.getInstante();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put(PayParams.EXTRA_PARAM.DEVICE_ID, adManager.getDeviceUUID(mContext));
		info.put(PayParams.EXTRA_PARAM.CHANNEL_ID, SDKManager.getInstance().getAppName());
		info.put(PayParams.EXTRA_PARAM.IMEI, adManager.getImei(mContext));
		info.put(PayParams.EXTRA_PARAM.ANDROID_SDK_LEVEL, Build.VERSION.SDK_INT);
		info.put(PayParams.EXTRA_PARAM.IP_ADDRESS, adManager.getHostIP());
		info.put(PayParams.EXTRA_PARAM.SDK_VERSION, SDK_VERSION);
		info.put(PayParams.EXTRA_PARAM.ANDROID_VERSION, Build.VERSION.RELEASE);
		return info;
	}
}
