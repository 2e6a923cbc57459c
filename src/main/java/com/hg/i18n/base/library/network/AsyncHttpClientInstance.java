/*
 * Wraps one static loopj AsyncHttpClient behind a static post, so every request shares that client
 * and its settings; the private constructor prevents instances.
 */
package com.hg.i18n.base.library.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One loopj client shared by every SDK request.
 */
public class AsyncHttpClientInstance {

	private static AsyncHttpClient client = new AsyncHttpClient();

	private AsyncHttpClientInstance() {
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
