/*
 * Sends a form POST on a new thread and hands the answer to a listener on the activity's UI
 * thread. doPost starts the thread, which calls post to encode the fields, send them and read a
 * 200 body as UTF-8 text; any other status or any exception gives null. The result then goes
 * through runOnUiThread, where the activity's finishing state chooses onCancelled or onResponse.
 */
package com.dorvafen.unisdk.tools;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a form on its own thread and answers on the activity's main thread.
 */
public class UniHttpTask {
	/**
	 * Used for both connecting and reading, in milliseconds, so a stalled server ends as a null
	 * response after at most this long in each phase.
	 */
	private static final int TIMEOUT = 15000;
	private Activity activity;

	public UniHttpTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Posts the fields (a null value is sent empty) as application/x-www-form-urlencoded. The
	 * listener gets the body of a 200 answer, null for any other answer or a failure, or
	 * onCancelled when the activity is finishing by then.
	 */
	public void doPost(final String url, final List<NameValuePair> params, final UniHttpListener listener) {
		new Thread() {
			@Override
			public void run() {
				final String response = post(url, params);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked on the UI thread when the answer is delivered, not when the
						// request began, so an answer that arrives after the activity started
						// finishing is dropped.
						if (activity.isFinishing()) {
							listener.onCancelled();
						} else {
							listener.onResponse(response);
						}
					}
				});
			}
		}.start();
	}

	private static String post(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Name and value are encoded separately, so '&' or '=' inside them cannot split a
				// field; e.g. name "a b" with value "x&y" gives a+b=x%26y.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status but 200, including other 2xx codes, yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("UniSDK", "POST " + url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Log.e("UniSDK", "POST " + url + " failed", e);
			return null;
		} finally {
			// conn is still null when the failure came before openConnection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
