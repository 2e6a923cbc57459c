/*
 * Central singleton between the game and the plugins. init reads the application meta-data and the
 * asset settings, then has each plugin wrapper create its plugin by reflection from the class
 * named under its key. Plugins report back through onResult, onLoginResult and the other report
 * methods, and each of these calls the listener set by setSDKListener, so that listener must be
 * set before init. The game's activity lifecycle calls are forwarded, in registration order, to
 * every IActivityCallback registered since the last init. Each init replaces the instance's state.
 */
package com.dorvafen.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorvafen.unisdk.plugin.UniPay;
import com.dorvafen.unisdk.plugin.UniPush;
import com.dorvafen.unisdk.plugin.UniShare;
import com.dorvafen.unisdk.plugin.UniUpdate;
import com.dorvafen.unisdk.plugin.UniUser;
import com.dorvafen.unisdk.yht.YhtLoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The unified SDK: reads the settings (assets/unisdk_config.properties), makes the plugins they name,
 * hands every result to the game's listener and every activity lifecycle call to each registered
 * IActivityCallback.
 */
public class UniSDK {
	private static final String SETTINGS_FILE = "unisdk_config.properties";
	private static final String KEY_APP_ID = "UniSDK_AppID";
	private static final String KEY_OS_TYPE = "UniSDK_OsType";
	private static final String KEY_CHANNEL = "UniSDK_Channel";
	private static final String KEY_CURR_CHANNEL = "UniSDK_CurrChannel";
	private static final String KEY_CHANNEL_NAME = "UniSDK_ChannelName";
	private static final String KEY_GAME_VERSION = "UniSDK_GameVersion";
	private static final String KEY_YHT_URL = "UniSDK_YhtUrl";
	private static final String KEY_LOG_ENABLE = "UniSDK_LogEnable";

	private static UniSDK instance;
	/**
	 * Set from UniSDK_LogEnable during init; true only when that setting reads "true", in any
	 * letter case.
	 */
	public boolean log_enable = false;
	private Activity context;
	private IUniSDKListener listener;
	/**
	 * An app with no meta-data gets an empty Bundle, so readers need not test for null.
	 */
	private Bundle metaData;
	/**
	 * Null until init opens the settings file; call init before any getter below or createPlugin.
	 */
	private SDKParams sdkParams;
	/**
	 * Plugins add to this as they are made; init clears it first, so plugins from an earlier init
	 * stop getting lifecycle calls.
	 */
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

	private UniSDK() {
	}

	public static UniSDK getInstance() {
		if (instance == null) {
			instance = new UniSDK();
		}
		return instance;
	}

	public void setSDKListener(IUniSDKListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the settings and makes the plugins. A plugin that is named but cannot be made stops
	 * the init and reaches the listener as onResult(2, ...). Callbacks registered before are
	 * dropped: the plugins made here register their own.
	 */
	public void init(Activity context) {
		this.context = context;
		// Clearing must come before plugin creation; done afterwards, it would drop the callbacks
		// that the new plugins register in their constructors.
		activityCallbacks.clear();
		try {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData == null) {
				metaData = new Bundle();
			}
			// Read from the assets root; a missing file throws an IOException and stops init
			// before any plugin is made.
			sdkParams = new SDKParams(context.getAssets().open(SETTINGS_FILE));
			log_enable = sdkParams.getBoolean(KEY_LOG_ENABLE);
			// Order matters: the user plugin comes first, and DorvafenUser's constructor starts
			// the channel SDK before the other plugins exist. A failure at any step leaves the
			// later wrappers with what the previous init gave them.
			UniUser.getInstance().init();
			UniPay.getInstance().init();
			UniPush.getInstance().init();
			UniShare.init();
			UniUpdate.getInstance().init();
		} catch (Exception e) {
			Log.e("UniSDK", "init failed", e);
			// Goes to the game's listener with the exception's text, so the listener must already
			// be set.
			onResult(2, "init failed: " + e);
		}
	}

	/**
	 * Makes the plugin whose class the setting names, through its (Activity) constructor.
	 * @return null when the setting names no class
	 */
	public Object createPlugin(String key) throws Exception {
		// The setting holds a fully qualified class name; empty or absent means that plugin is
		// off.
		String className = sdkParams.getString(key);
		if (className == null || className.length() == 0) {
			return null;
		}
		// The class needs a constructor taking exactly an Activity, else NoSuchMethodException. An
		// exception thrown inside that constructor arrives wrapped in InvocationTargetException,
		// and a class without the wrapper's interface fails at the wrapper's cast.
		return Class.forName(className).getDeclaredConstructor(Activity.class).newInstance(context);
	}

	public Activity getContext() {
		return context;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getAppID() {
		// Absent keys read as 0 through SDKParams.getInt.
		return sdkParams.getInt(KEY_APP_ID);
	}

	public int getOsType() {
		return sdkParams.getInt(KEY_OS_TYPE);
	}

	public int getSDKChannel() {
		// DorvafenSDK puts this into the channel field of each LoginResult.
		return sdkParams.getInt(KEY_CHANNEL);
	}

	public int getCurrChannel() {
		return sdkParams.getInt(KEY_CURR_CHANNEL);
	}

	public String getCurrChannelName() {
		// Null when the key is absent, as for the other text settings.
		return sdkParams.getString(KEY_CHANNEL_NAME);
	}

	public String getGameVersion() {
		return sdkParams.getString(KEY_GAME_VERSION);
	}

	public String getYhtUrl() {
		return sdkParams.getString(KEY_YHT_URL);
	}

	/**
	 * Runs at once on the main thread, otherwise posts to it.
	 */
	public void runOnMainThread(Runnable runnable) {
		// Compares loopers, so a background thread that has its own looper still posts.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			// Posted work runs after whatever the main queue already holds, so the caller returns
			// before the runnable has run.
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public void sendCallback(EnumCallback callbackType, String params) {
		// This and the report methods below call the listener on the caller's thread; none
		// switches to the main thread.
		listener.sendCallback(callbackType, params);
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLoginResult(LoginResult result) {
		listener.onLoginResult(result);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onSwitchAccount() {
		listener.onSwitchAccount();
	}

	public void onSwitchAccount(LoginResult result) {
		listener.onSwitchAccount(result);
	}

	public void onYhtResult(LoginResult result, YhtLoginResult yhtResult) {
		listener.onYhtResult(result, yhtResult);
	}

	/**
	 * Registers a callback for the activity lifecycle calls.
	 */
	public void setActivityCallback(IActivityCallback callback) {
		// Adds without checking for duplicates, so an object registered twice gets every call
		// twice.
		activityCallbacks.add(callback);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Callbacks are walked in registration order straight from the list, so none may register
		// another while a call is being forwarded.
		for (IActivityCallback callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onBackPressed();
		}
	}

	public void onNewIntent(Intent intent) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onNewIntent(intent);
		}
	}

	public void onPause() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onPause();
		}
	}

	public void onRestart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onRestart();
		}
	}

	public void onResume() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onResume();
		}
	}

	public void onStart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStart();
		}
	}

	public void onStop() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStop();
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onDestroy();
		}
	}
}
