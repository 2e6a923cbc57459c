/*
 * Reports app lifecycle, account, payment and game events to a reporting server. When their keys
 * exist as string resources, it also reports them to AppsFlyer and Google Analytics. onOpenApp
 * reads those keys into fields, and the later event methods check the fields, so onOpenApp must
 * run first for onLogin, onRegister, onPay, onGooglePay or openPage to reach either service.
 * Server events go through sendLog, which signs the event type with a timestamp and posts it
 * asynchronously. The Analytics tracker is built once and cached in a map.
 */
package com.hg.i18n.ad.library;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hg.i18n.ad.library.util.Constants;
import com.hg.i18n.core.util.HttpParam;
import com.hg.i18n.base.library.network.AsyncHttpClientInstance;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AdManager {

	/**
	 * Created lazily on the first getInstante call and then reused for the life of the process.
	 */
	private static AdManager adManager = null;

	private String mobileappKeyId;
	/**
	 * Set from the appsflyer_key resource in onOpenApp; while it is null, every AppsFlyer call in
	 * the event methods is skipped.
	 */
	private String appsKeyId;
	/**
	 * Set from the google_analytics_id resource in onOpenApp; while it is null, every Analytics
	 * call is skipped.
	 */
	private String googleAnalyticsId;
	private String inMobiId;
	private String adberId;
	private String chartboostId;
	private String tapjoyId;
	private String appmaId;
	private String perforMadCodeId;

	/**
	 * Reassigned from getTracker before each use; after the first creation it is always the same
	 * cached tracker.
	 */
	private Tracker t;

	public static AdManager getInstante() {
		if (adManager == null) {
			adManager = new AdManager();
		}
		return adManager;
	}

	private AdManager() {
	}

	/**
	 * Collects device and network details plus the install referrer into a TreeMap, so keys are
	 * sorted by name, and logs them as install_app. ip_addr is null when getHostIP finds no
	 * non-loopback address.
	 */
	public void onInstall(Context context, String referrer) {
		Map<String, Object> data = new TreeMap<String, Object>();
		data.put("package_name", context.getPackageName());
		data.put("device_id", getDeviceUUID(context.getApplicationContext()));
		data.put("system_version", Build.VERSION.RELEASE);
		data.put("device_name", getDeviceName());
		data.put("ip_addr", getHostIP());
		data.put("imei", getImei(context.getApplicationContext()));
		data.put("android_id", getAndroidId(context.getApplicationContext()));
		data.put("referrer", referrer);

		sendLog("install_app", data);
	}

	/**
	 * Logs open_app and then reads the service keys into the fields that the other tracking
	 * methods check. If a resource name is not defined, getStringById throws.
	 */
	public void onOpenApp(Activity activity, Map data) {
		sendLog("open_app", data);

		appsKeyId = getStringById(activity, "appsflyer_key");
		if (!isEmpty(appsKeyId)) {
			// Reads the resource again instead of using appsKeyId; a currency_code resource must
			// also exist.
			AppsFlyerLib.setAppsFlyerKey(getStringById(activity,
					"appsflyer_key"));
			AppsFlyerLib.setCurrencyCode(getStringById(activity,
					"currency_code"));
			AppsFlyerLib.setUseHTTPFalback(true);
			AppsFlyerLib.sendTracking(activity.getApplicationContext());
		}

		googleAnalyticsId = getStringById(activity, "google_analytics_id");
		if (!isEmpty(googleAnalyticsId)) {
			t = getTracker(activity.getApplicationContext());
			// 禁用广告ID收集
			t.enableAdvertisingIdCollection(false);
			t.enableExceptionReporting(true);
		}
	}

	/**
	 * 发送在线信息
	 * 
	 * @param data
	 */
	public void onLine(Map data) {
		sendLog("online", data);
	}

	/**
	 * 退出游戏
	 * 
	 * @param data
	 */
	public void onQuitGame(Map data) {
	}

	/**
	 * Logs enter_plat to the server, then sends third-party events only if onOpenApp found keys
	 * earlier.
	 */
	public void onLogin(Activity activity, Map data) {
		sendLog("enter_plat", data);

		if (!isEmpty(appsKeyId)) {
			AppsFlyerLib.sendTrackingWithEvent(activity.getApplicationContext(),
					"login", "");
		}

		if (!isEmpty(googleAnalyticsId)) {
			t = getTracker(activity.getApplicationContext());
			t.send(new HitBuilders.EventBuilder().setCategory("Login")
					.setAction("User Sign In").build());
		}
	}

	public void bindHighGame(Map data) {
	}

	public void bindFacebook(Map data) {
	}

	/**
	 * Sends nothing to the reporting server; only the third-party services receive the
	 * registration.
	 */
	public void onRegister(Activity activity, Map data) {

		if (!isEmpty(appsKeyId)) {
			// Log an event
			AppsFlyerLib.sendTrackingWithEvent(activity.getApplicationContext(),
					"registration", "");
		}

		if (!isEmpty(googleAnalyticsId)) {
			t = getTracker(activity.getApplicationContext());
			t.send(new HitBuilders.EventBuilder().setCategory("Register")
					.setAction("User Register").build());
		}
	}

	/**
	 * 游戏中忘记密码，同过邮件找回密码
	 * 
	 * @param data
	 */
	public void onSendForgetPwdEmail(Map data) {
	}

	/**
	 * 游戏中交易行为完成
	 * 
	 * @param activity
	 * @param payId
	 */
	public void onPay(Activity activity, String payId) {

		if (!isEmpty(appsKeyId)) {
			// payId is passed as the value of the AppsFlyer purchase event.
			AppsFlyerLib.sendTrackingWithEvent(activity.getApplicationContext(),
					"purchase", payId);
		}

		try {
			Float.valueOf(payId).floatValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public boolean onBackPressed() {

		return true;
	}

	/**
	 * Google 支付完成上报
	 * 
	 * @param activity
	 * @param productId
	 * @param orderId
	 * @param Name
	 * @param category
	 * @param price
	 * @param quantity
	 */
	public void onGooglePay(Activity activity, String productId,
			String orderId, String Name, String category, double price,
			long quantity) {

		if (!isEmpty(googleAnalyticsId)) {
			// Revenue is unit price times quantity; for example, 0.99 × 3 gives about 2.97, within
			// double rounding.
			double proceeds = price * quantity;
			t = getTracker(activity.getApplicationContext());
			t.send(new HitBuilders.TransactionBuilder()
					.setTransactionId(orderId).setAffiliation("HighGame")
					.setRevenue(proceeds).setTax(0).setShipping(0)
					.setCurrencyCode(getStringById(activity, "currency_code"))
					.build());

			// The item hit uses the same orderId as the transaction hit sent just before it, which
			// links the two.
			t.send(new HitBuilders.ItemBuilder().setTransactionId(orderId)
					.setName(Name).setSku(productId).setCategory(category)
					.setPrice(price).setQuantity(quantity)
					.setCurrencyCode(getStringById(activity, "currency_code"))
					.build());
		}

	}

	public void openPage(Activity activity, Map data) {
		if (!isEmpty(googleAnalyticsId)) {
			// Set screen name.
			t = getTracker(activity.getApplicationContext());
			// The screen name is the activity's simple class name; the data map is not read.
			t.setScreenName(activity.getClass().getSimpleName());
			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	public void closePage(Activity activity, Map data) {
	}

	public void createRole(Map data) {
		sendLog("create_role", data);
	}

	// 玩家登入游戏服务器
	public void onLoginGame(Map data) {
		sendLog("enter_server", data);
	}

	public void onLevelUp(Map data) {
		sendLog("levelup", data);
	}

	public void onIntoActivity(Map data) {
		sendLog("into_activity", data);
	}

	/**
	 * 分享消息
	 * 
	 * @param data
	 */
	public void onShareMessage(Map data) {
		sendLog("share_message", data);
	}

	/**
	 * 邀请其它玩家
	 * 
	 * @param data
	 */
	public void onInviteMessage(Map data) {
		sendLog("inivte_message", data);
	}

	/**
	 * 成功获得礼物
	 * 
	 * @param data
	 */
	public void onReceiveGift(Map data) {
		sendLog("receive_gift", data);
	}

	/**
	 * Synchronized so concurrent first callers share one tracker. Only the APP_TRACKER slot is
	 * ever filled here, and the Analytics id is read from resources at that first call.
	 */
	public synchronized Tracker getTracker(Context context) {
		if (!mTrackers.containsKey(TrackerName.APP_TRACKER)) {
			Tracker t = GoogleAnalytics.getInstance(context).newTracker(
					getStringById(context, "google_analytics_id"));
			mTrackers.put(TrackerName.APP_TRACKER, t);
		}
		return mTrackers.get(TrackerName.APP_TRACKER);
	}

	// the Tracker Name
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Declared per instance, but because AdManager is a singleton the cache lasts for the process.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Posts type, data as JSON, a Unix-seconds time, and sign, which is the MD5 hex of time + type
	 * + Constants.key, to Constants.DATA_COUNT. The data map is not covered by the signature, and
	 * no response is handled here.
	 */
	protected void sendLog(String type, Map data) {
		RequestParams params = new RequestParams();

		// Milliseconds are divided down to whole seconds; for example, 12345678 ms gives "12345".
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("type", type);
		params.put("data", HttpParam.map2JsonString(data));
		params.put("sign", md5Encode(time + type + Constants.key));

		params.put("time", time);
		AsyncHttpClientInstance.post(Constants.DATA_COUNT, params,
				new AsyncHttpResponseHandler());
	}

	/**
	 * Returns 32 lowercase hex digits, or an empty string if MD5 is unavailable. getBytes uses the
	 * platform default charset.
	 */
	protected String md5Encode(String str) {
		String reStr = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(str.getBytes());
			StringBuffer stringBuffer = new StringBuffer();

			for (byte b : bytes) {
				// Masking maps bytes to 0..255 so negative bytes don't become sign-extended hex,
				// and values below 16 get a leading zero. For example, byte 10 becomes "0a" and
				// byte -1 becomes "ff".
				int bt = b & 0xff;
				if (bt < 16) {
					stringBuffer.append(0);
				}
				stringBuffer.append(Integer.toHexString(bt));
			}

			reStr = stringBuffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return reStr;
	}

	protected String getStringById(Context context, String stringId) {
		// Looks up a string resource by name at runtime; an unknown name gives id 0, and getString
		// then throws.
		return context.getString(context.getResources().getIdentifier(stringId,
				"string", context.getPackageName()));
	}

	protected boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * Builds a UUID whose high 64 bits are the ANDROID_ID hash. Its low 64 bits hold the device id
	 * hash in the upper half and the SIM serial hash in the lower half. Concatenating with ""
	 * turns a null value into the text "null", so a missing id still hashes the same way every
	 * time.
	 */
	public String getDeviceUUID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		if (tm != null) {
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = ""
					+ android.provider.Settings.Secure.getString(context
							.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);

			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			deviceId = deviceUuid.toString();
		} else {
			String androidId = ""
					+ android.provider.Settings.Secure.getString(context
							.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			// With no telephony service, the ANDROID_ID hash fills every part of the UUID.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) androidId.hashCode() << 32) | (androidId.hashCode() & 0xffffffffL));
			deviceId = deviceUuid.toString();
		}
		return deviceId;
	}

	public String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns an empty string when there is no telephony service.
		String imei = tm != null ? tm.getDeviceId() : "";
		return imei;
	}

	public String getAndroidId(Context context) {
		String androidId = android.provider.Settings.Secure.getString(context
				.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		return androidId;
	}

	/**
	 * 返回第一个非回环地址
	 */
	public String getHostIP() {
		// Walks every interface in the order they are listed, so the address returned may be IPv6
		// or link-local. Any exception, or finding no match, gives null.
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				Enumeration<InetAddress> ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					InetAddress ia = ias.nextElement();
					if (!ia.isLoopbackAddress()) {
						return ia.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取设备名称
	 */
	public String getDeviceName() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		// Avoids repeating the maker: manufacturer "Maker" with model "Maker M1" gives "Maker M1",
		// and with model "M1" gives "Maker M1".
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

}
