/** Stand-in for the Google Play in-app billing helper's IabResult: a response code and its message. */
package com.hg.i18n.core.pay.google.util;

public class IabResult {
	private int		response;
	private String	message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
