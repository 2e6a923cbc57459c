/*
 * Sends signed payment requests to the SDK server and turns each JSON reply into a status code for
 * the caller's ICallback. Every public method follows the same path. It serializes the user,
 * order, extra and optional purchase maps to JSON strings, adds a timestamp and app info, and puts
 * a salt entry into the flat parameter map. It then hashes the map with MD5, swaps the salt entry
 * for the hash, and posts the map asynchronously. Each call builds its own parameter map, and
 * results arrive only through the HTTP handler's callbacks, never as return values.
 */
package com.hg.i18n.core.pay;

import android.app.Activity;

import com.hg.i18n.base.library.network.AsyncHttpClientInstance;
import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.SDKManager;
import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.network.Key;
import com.hg.i18n.core.util.Cryptography;
import com.hg.i18n.core.util.HttpParam;
import com.hg.i18n.core.util.Location;
import com.hg.i18n.core.util.Time;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A unique communication facade between server and client
 */
public class PayAction implements IPayAction {

	/**
	 * Eagerly created single instance; the private constructor means no other instance can be
	 * made.
	 */
	public static PayAction instance = new PayAction();
	public static String TAG = PayAction.class.getSimpleName();

	private PayAction() {

	}

	public static PayAction getInstance() {

		return instance;
	}

	/**
	 * Asks the server for the pay channels. The callback gets PAY_CHANNEL_SUCCESS with the whole
	 * JSON reply when its code is CODE_OK, and PAY_CHANNEL_FAIL with the reply for any other code.
	 * It gets PAY_CHANNEL_FAIL with null when the request fails or the reply cannot be read.
	 */
	@Override
	public void getPayChannels(final TreeMap<String, Object> userParams, final ICallback callback) {

		// The timestamp is one of the signed fields, so the same parameters signed at another
		// moment give a different sign.
		String time = Time.unixTime();
		String userData = HttpParam.map2JsonString(userParams);
		String extraData = HttpParam.map2JsonString(HttpParam.getExtraData());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PayParams.EXTRA_DATA, extraData);
		params.put(PayParams.USER_DATA, userData);
		params.put(PayParams.TIME, time);
		// App info is added before hashing so those fields are covered by the sign too.
		HttpParam.setAppInfo(params);

		// "hg_sign" carries the salt for signing; it is not sent out.
		params.put(Key.PARAM_SALT, SDKManager.getInstance().getAppKey());

		// The message still holds the salt entry and does not yet hold the sign entry, so the sign
		// never covers itself.
		String message = HttpParam.map2HttpURL(params);
		String sign = Cryptography.md5(message);

		// Remove this key, "hg_sign"。Because this requires no upload。
		params.remove(Key.PARAM_SALT);
		// Put only after hashing: adding it earlier would change the message the hash was computed
		// over.
		params.put(PayParams.SIGN, sign);

		// The host is read from Location on every call, so each request goes to whatever service
		// location is current at that moment.
		String url = Location.getInstance().getLocationService() + "/userapi/payTotal/getPayChannels";
		AsyncHttpClientInstance.post(url, HttpParam.map2RequestParams(params), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				Log.d("server response: " + response);
				try {
					// optInt falls back to CODE_FAIL when code is missing or not numeric, so such
					// replies take the default branch. Example: a reply of {} yields CODE_FAIL,
					// and the callback receives PAY_CHANNEL_FAIL with that reply.
					int errorCode = response.optInt("code", Constants.Server.CODE_FAIL);
					switch (errorCode) {
					case Constants.Server.CODE_OK:
						callback.onCallback(Constants.Pay.PAY_CHANNEL_SUCCESS, response);
						break;
					default:
						callback.onCallback(Constants.Pay.PAY_CHANNEL_FAIL, response);
					}
				} catch (Exception e) {
					// A null reply makes optInt throw a NullPointerException, which ends here and
					// reports failure with null data.
					android.util.Log.d(TAG, "sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onCallback(Constants.Pay.PAY_CHANNEL_FAIL, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.d("sign up request fail. \nstatusCode: " + statusCode + "\nresponseString: " + responseString
						+ "\nerror: " + throwable);
				// Failures delivered through this overload give the fail code with null data, the
				// same result as a parse error above.
				callback.onCallback(Constants.Pay.PAY_CHANNEL_FAIL, null);

			}
		});
	}

	/**
	 * Requests a new order number. It uses the same signing and reply mapping as getPayChannels,
	 * with GET_ORDER_SUCCESS or GET_ORDER_FAIL, and adds the order data and the pay type string to
	 * the signed fields.
	 */
	public void getOrderNo(final TreeMap<String, Object> userParams, final TreeMap<String, Object> orderParams,
			final String payType, final ICallback callback) {
		String time = Time.unixTime();
		String userData = HttpParam.map2JsonString(userParams);
		String orderData = HttpParam.map2JsonString(orderParams);
		String extraData = HttpParam.map2JsonString(HttpParam.getExtraData());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PayParams.EXTRA_DATA, extraData);
		params.put(PayParams.ORDER_DATA, orderData);
		params.put(PayParams.USER_DATA, userData);
		params.put(PayParams.TIME, time);
		// The pay type is sent as the caller's string, unchanged, under TYPE.
		params.put(PayParams.TYPE, payType);
		HttpParam.setAppInfo(params);

		// "hg_sign" carries the salt for signing; it is not sent out.
		params.put(Key.PARAM_SALT, SDKManager.getInstance().getAppKey());

		String message = HttpParam.map2HttpURL(params);
		String sign = Cryptography.md5(message);

		// Remove this key, "hg_sign"。Because this requires no upload。
		params.remove(Key.PARAM_SALT);
		params.put(PayParams.SIGN, sign);

		String url = Location.getInstance().getLocationService() + "/userapi/payTotal/makeOrder";
		AsyncHttpClientInstance.post(url, HttpParam.map2RequestParams(params), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				Log.d("server response: " + response);
				try {
					// Same fallback as getPayChannels: a missing or non-numeric code ends in
					// GET_ORDER_FAIL with the reply attached.
					int errorCode = response.optInt("code", Constants.Server.CODE_FAIL);
					switch (errorCode) {
					case Constants.Server.CODE_OK:
						callback.onCallback(Constants.Pay.GET_ORDER_SUCCESS, response);
						break;
					default:
						callback.onCallback(Constants.Pay.GET_ORDER_FAIL, response);
					}
				} catch (Exception e) {
					Log.d("sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onCallback(Constants.Pay.GET_ORDER_FAIL, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.d("sign up request fail. \nstatusCode: " + statusCode + "\nresponseString: " + responseString
						+ "\nerror: " + throwable);
				callback.onCallback(Constants.Pay.GET_ORDER_FAIL, null);
			}
		});
	}

	/**
	 * Tell server the google order info via http. Receive HG SDK order number.
	 */
	@Override
	public void onGooglePlaySuccess(Activity activity, final String sdkOrderId,
			final TreeMap<String, Object> userParams, final TreeMap<String, Object> orderParams,
			TreeMap<String, Object> googleParams, final ICallback callback) {
		// Reports a completed purchase. The purchase map and the SDK order id join the signed
		// fields, and the reply is mapped to PAY_SUCCESS or PAY_FAIL.
		String time = Time.unixTime();
		String userData = HttpParam.map2JsonString(userParams);
		String orderData = HttpParam.map2JsonString(orderParams);
		String extraData = HttpParam.map2JsonString(HttpParam.getExtraData());
		String googleData = HttpParam.map2JsonString(googleParams);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PayParams.EXTRA_DATA, extraData);
		params.put(PayParams.ORDER_DATA, orderData);
		params.put(PayParams.USER_DATA, userData);
		params.put(PayParams.GOOGLE_DATA, googleData);
		params.put(PayParams.TIME, time);
		// The SDK order id is added before hashing, so it is covered by the same sign as the JSON
		// fields.
		params.put(PayParams.SDK_ORDER_ID, sdkOrderId);
		HttpParam.setAppInfo(params);
		// "hg_sign" carries the salt for signing; it is not sent out.
		params.put(Key.PARAM_SALT, SDKManager.getInstance().getAppKey());

		String message = HttpParam.map2HttpURL(params);
		String sign = Cryptography.md5(message);

		// Remove this key, "hg_sign"。Because this requires no upload。
		params.remove(Key.PARAM_SALT);
		params.put(PayParams.SIGN, sign);

		// Same signing steps as the other calls; only the endpoint and the result codes differ.
		String url = Location.getInstance().getLocationService() + "/userapi/payTotal/googleWalletPay";
		AsyncHttpClientInstance.post(url, HttpParam.map2RequestParams(params), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				Log.d("server response: " + response);
				try {
					int errorCode = response.optInt("code", Constants.Server.CODE_FAIL);
					switch (errorCode) {
					case Constants.Server.CODE_OK:
						callback.onCallback(Constants.Pay.PAY_SUCCESS, response);
						break;
					default:
						callback.onCallback(Constants.Pay.PAY_FAIL, response);
					}
				} catch (Exception e) {
					android.util.Log.d(TAG, "sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onCallback(Constants.Pay.PAY_FAIL, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.d("sign up request fail. \nstatusCode: " + statusCode + "\nresponseString: " + responseString
						+ "\nerror: " + throwable);
				callback.onCallback(Constants.Pay.PAY_FAIL, null);
			}
		});
	}

	/**
	 * Re-pay with google pay order
	 */
	@Override
	public void googlePlayRepay(String sdkOrderId, TreeMap<String, Object> userParams,
			TreeMap<String, Object> orderParams, TreeMap<String, Object> googleParams, final ICallback callback) {
		// Sends exactly the fields of onGooglePlaySuccess to the repay endpoint. It differs only
		// in its reply handling and in logging through android.util.Log with TAG.
		String time = Time.unixTime();
		String userData = HttpParam.map2JsonString(userParams);
		String orderData = HttpParam.map2JsonString(orderParams);
		String extraData = HttpParam.map2JsonString(HttpParam.getExtraData());
		String googleData = HttpParam.map2JsonString(googleParams);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PayParams.EXTRA_DATA, extraData);
		params.put(PayParams.ORDER_DATA, orderData);
		params.put(PayParams.USER_DATA, userData);
		params.put(PayParams.GOOGLE_DATA, googleData);
		params.put(PayParams.TIME, time);
		params.put(PayParams.SDK_ORDER_ID, sdkOrderId);
		HttpParam.setAppInfo(params);
		// "hg_sign" carries the salt for signing; it is not sent out.
		params.put(Key.PARAM_SALT, SDKManager.getInstance().getAppKey());

		String message = HttpParam.map2HttpURL(params);
		String sign = Cryptography.md5(message);

		// Remove this key, "hg_sign"。Because this requires no upload。
		params.remove(Key.PARAM_SALT);
		params.put(PayParams.SIGN, sign);

		String url = Location.getInstance().getLocationService() + "/userapi/payTotal/googleWalletRepay";
		AsyncHttpClientInstance.post(url, HttpParam.map2RequestParams(params), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				android.util.Log.d(TAG, "server response: " + response);
				try {
					int errorCode = response.optInt("code", Constants.Server.CODE_FAIL);
					switch (errorCode) {
					case Constants.Server.CODE_OK:
						callback.onCallback(Constants.Pay.PAY_SUCCESS, response);
						break;
					// Code 2 gets its own status, PAY_OVER_SEND. Unlike the other branches it
					// passes null instead of the reply, so callers receive no server data for it.
					case 2:
						callback.onCallback(Constants.Pay.PAY_OVER_SEND, null);
						break;
					default:
						callback.onCallback(Constants.Pay.PAY_FAIL, response);
					}
				} catch (Exception e) {
					android.util.Log.d(TAG, "sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onCallback(Constants.Pay.PAY_FAIL, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				android.util.Log.d(TAG, "sign up request fail. \nstatusCode: " + statusCode + "\nresponseString: "
						+ responseString + "\nerror: " + throwable);
				// Any failure here is reported as PAY_FAIL, never PAY_OVER_SEND, since that status
				// comes only from a parsed reply.
				callback.onCallback(Constants.Pay.PAY_FAIL, null);
			}
		});
	}
}
