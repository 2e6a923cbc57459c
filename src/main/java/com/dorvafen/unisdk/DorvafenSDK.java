/*
 * Bridges the unified SDK to the channel SDK. init starts the channel SDK and reports the app open
 * to the ad manager. Sign-in stores the user id and turns the account into a LoginResult, and pay
 * splits PayParams into the user map and order map that the channel pay call takes. Sign-in
 * returns at once, so login and switchLogin report to UniSDK within the same call, while pay and
 * share answers arrive later through callbacks and leave through sendResult. userId is the only
 * shared state: each sign-in sets it, logout clears it, and DorvafenUser reads it.
 */
package com.dorvafen.unisdk;

import android.app.Activity;

import com.hg.i18n.ad.library.AdManager;
import com.hg.i18n.core.SDKManager;
import com.hg.i18n.core.ad.ADHelper;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.pay.PayManager;
import com.hg.i18n.signin.SignInService;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Glue between UniSDK and the channel's SDK (com.hg.i18n): init, sign-in and pay. Results of pay
 * and share reach the game through UniSDK.onResult(31, ...) as {"type", "code", "data"}.
 */
public class DorvafenSDK {

	private static DorvafenSDK instance;
	/**
	 * Id of the last signed-in account; null before any sign-in and after logout.
	 */
	private String userId;

	private DorvafenSDK() {
	}

	public static DorvafenSDK getInstance() {
		if (instance == null) {
			instance = new DorvafenSDK();
		}
		return instance;
	}

	public void init(final Activity activity) {
		SDKManager.getInstance().init(activity, new ICallback() {
			@Override
			public void onCallback(int code, JSONObject json) {
				// On success the app open is reported to the ad manager; on any other code the raw
				// answer, or "" when there is none, goes to the game as result 2.
				if (code == Constants.Init.INIT_OK) {
					AdManager.getInstante().onOpenApp(activity, ADHelper.getDeviceInfo());
				} else {
					UniSDK.getInstance().onResult(2, json == null ? "" : json.toString());
				}
			}
		});
	}

	/**
	 * Sign in with the account kind asked (Constants.User.TYPE_*) and report it as a login.
	 */
	public void login(Activity activity, int type) {
		UniSDK.getInstance().onLoginResult(signIn(activity, type));
	}

	public void switchLogin(Activity activity) {
		// A switch always signs in with the normal account kind, whatever kind the first login
		// used.
		UniSDK.getInstance().onSwitchAccount(signIn(activity, Constants.User.TYPE_NORMAL));
	}

	public void logout() {
		userId = null;
		UniSDK.getInstance().onLogout();
	}

	public String getUserId() {
		return userId;
	}

	private LoginResult signIn(Activity activity, int type) {
		SignInService.Account account = SignInService.signIn(activity, type);
		// Stored before the ad report and the result, so getUserId already answers when the
		// listener runs.
		userId = account.userId;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(Constants.Ad.USER_ID, account.userId);
		data.put(Constants.User.TYPE, type);
		AdManager.getInstante().onLogin(activity, data);
		// The channel field is the UniSDK_Channel setting as text, "0" when that setting is
		// absent; the empty fields and the last fixed value are passed as they stand.
		return new LoginResult(type, account.sessionId, String.valueOf(UniSDK.getInstance().getSDKChannel()),
				account.userId, "", "", "", "20000");
	}

	public void pay(Activity activity, PayParams data) {
		// TreeMap keeps the keys sorted, so both maps reach the pay call in a stable key order.
		TreeMap<String, Object> userParams = new TreeMap<String, Object>();
		userParams.put(com.hg.i18n.core.pay.PayParams.USER_ID, data.getSdkUserID());
		userParams.put(com.hg.i18n.core.pay.PayParams.USER_LEVEL, data.getRoleLevel());
		userParams.put(com.hg.i18n.core.pay.PayParams.APP_ROLE_ID, data.getRoleId());
		userParams.put(com.hg.i18n.core.pay.PayParams.APP_ROLE_NAME, data.getRoleName());
		userParams.put(com.hg.i18n.core.pay.PayParams.SERVER_ID, data.getServerId());

		TreeMap<String, Object> orderParams = new TreeMap<String, Object>();
		// The order id joins the role id and the current time in ms; role 7 at time 123456 gives
		// 7_123456.
		orderParams.put(com.hg.i18n.core.pay.PayParams.ORDER_ID, data.getRoleId() + "_" + System.currentTimeMillis());
		orderParams.put(com.hg.i18n.core.pay.PayParams.PRODUCT_ID, data.getProductId());
		orderParams.put(com.hg.i18n.core.pay.PayParams.PRODUCT_NAME, data.getProductName());
		orderParams.put(com.hg.i18n.core.pay.PayParams.AMOUNT, data.getPrice());
		// The product name also serves as the pay info text.
		orderParams.put(com.hg.i18n.core.pay.PayParams.PAY_INFO, data.getProductName());
		orderParams.put(com.hg.i18n.core.pay.PayParams.EXTRA, data.getExtension());

		PayManager.getInstance().invokePay(activity, 38, userParams, orderParams, new ICallback() {
			@Override
			public void onCallback(int code, JSONObject json) {
				sendResult("pay", code, json);
			}
		});
	}

	/**
	 * Wraps any answer as type, code and data; putOpt leaves data out when json is null, so the
	 * game may get only type and code.
	 */
	static void sendResult(String type, int code, JSONObject json) {
		JSONObject result = new JSONObject();
		try {
			result.put("type", type);
			result.put("code", code);
			result.putOpt("data", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even when building the JSON fails, with whatever fields were set before the
		// failure.
		UniSDK.getInstance().onResult(31, result.toString());
	}
}
