/*
 * Turns a channel's LoginResult into a form posted to UniSDK's yht url and routes the answer back
 * to UniSDK. login builds the fields, UniHttpTask posts them off the main thread, and the
 * listener, run on the UI thread, parses the JSON body. Status 1 builds a YhtLoginResult for
 * onYhtResult, another status reports code 29 with the server's message, and a null body, a cancel
 * or a parse failure reports code 0.
 */
package com.dorvafen.unisdk.yht;

import android.app.Activity;
import android.util.Log;

import com.dorvafen.unisdk.LoginResult;
import com.dorvafen.unisdk.UniSDK;
import com.dorvafen.unisdk.tools.UniHttpListener;
import com.dorvafen.unisdk.tools.UniHttpTask;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a channel login with the yht service (type 1). Status 1 answers with the game account;
 * any other status carries the reason in message.
 */
public class YhtLoginTask {
	private static final String TYPE_LOGIN = "1";
	private static final int STATUS_OK = 1;

	/**
	 * Posts the login. A good answer goes to UniSDK.onYhtResult; a refusal to UniSDK.onResult(29,
	 * the server's message); no answer, a cancel or an unreadable one to UniSDK.onResult(0, ...).
	 */
	public static void login(Activity activity, final LoginResult loginResult) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("type", TYPE_LOGIN));
		// The empty-string prefix makes text of the app id and login type whatever their type; a
		// null value from a getter is posted as an empty value by UniHttpTask.
		params.add(new BasicNameValuePair("appid", "" + UniSDK.getInstance().getAppID()));
		params.add(new BasicNameValuePair("channel", loginResult.getChannel()));
		params.add(new BasicNameValuePair("logintype", "" + loginResult.getLogintype()));
		params.add(new BasicNameValuePair("sid", loginResult.getSid()));
		params.add(new BasicNameValuePair("username", loginResult.getUsername()));
		params.add(new BasicNameValuePair("password", loginResult.getPassword()));
		params.add(new BasicNameValuePair("expansion", loginResult.getExpansion()));
		params.add(new BasicNameValuePair("sdkversion", loginResult.getSdkversion()));
		params.add(new BasicNameValuePair("version", loginResult.getVersion()));
		new UniHttpTask(activity).doPost(UniSDK.getInstance().getYhtUrl(), params, new UniHttpListener() {
			@Override
			public void onResponse(String response) {
				if (response == null) {
					UniSDK.getInstance().onResult(0, "yht login: no answer");
					return;
				}
				try {
					JSONObject json = new JSONObject(response);
					// getInt throws when status is missing or not a number, which ends in the
					// catch below as code 0, not 29; optString gives an empty string when message
					// is absent.
					if (json.getInt("status") != STATUS_OK) {
						UniSDK.getInstance().onResult(29, json.optString("message"));
						return;
					}
					// All four fields are required: getString throws if one is missing, so a
					// status-1 answer lacking any of them is handled as a bad answer.
					YhtLoginResult result = new YhtLoginResult(json.getString("username"),
							json.getString("channel_username"), json.getString("token"), json.getString("time"));
					UniSDK.getInstance().onYhtResult(loginResult, result);
				} catch (JSONException e) {
					// The raw body goes only to the log; UniSDK receives the fixed text.
					Log.e("UniSDK", "yht login: bad answer " + response, e);
					UniSDK.getInstance().onResult(0, "yht login: bad answer");
				}
			}

			@Override
			public void onCancelled() {
				// A cancel is reported with the same code 0 as a failure, told apart only by its
				// text.
				UniSDK.getInstance().onResult(0, "yht login: cancelled");
			}
		});
	}
}
