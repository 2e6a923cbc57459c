package com.dorvafen.unisdk.tools;

/**
 * The answer of a UniHttpTask, given on the main thread.
 */
public interface UniHttpListener {
	/**
	 * @param response the body, or null when the request failed
	 */
	public void onResponse(String response);

	/**
	 * The activity was finishing when the answer came, so it was dropped.
	 */
	public void onCancelled();
}
