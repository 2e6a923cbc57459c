/** Stand-in for the Google Play in-app billing helper's Purchase: one purchase the account holds (made by IabHelper's test calls only). */
package com.hg.i18n.core.pay.google.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String			sku;
	private String	developerPayload;
	private String	originalJson;

	Purchase(String sku, String developerPayload, String orderId) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		try {
			originalJson = new JSONObject().put("orderId", orderId).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public String getOriginalJson() {
		return originalJson;
	}

	/** No store signs here: the stand-in's purchases are unsigned. */
	public String getSignature() {
		return "";
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
