/*
 * Keeps the callback and the user and order maps of the current payment in a singleton, then opens
 * the payment screen; later steps read them back through the getters. invokePay must run first or
 * the getters return null, and each new call replaces the previous payment's data.
 */
package com.hg.i18n.core.pay;

import android.content.Context;

import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.pay.ui.PayActivityContainer;

import java.util.TreeMap;

public class PayManager {

	private static PayManager instance = new PayManager();
	private ICallback payCallback;
	private TreeMap<String, Object> userParams;
	private TreeMap<String, Object> orderParams;

	private PayManager() {

	}

	public static PayManager getInstance() {

		return instance;
	}

	/**
	 * Invoke payment activity
	 * 
	 * @param context
	 * @param payType
	 * @param userParams
	 * @param orderParams
	 * @param callback
	 */
	public void invokePay(Context context, int payType, final TreeMap<String, Object> userParams,
			final TreeMap<String, Object> orderParams, ICallback callback) {

		this.payCallback = callback;
		this.userParams = userParams;
		this.orderParams = orderParams;
		// The callback is also handed straight to the container, and null is passed in place of
		// any extra data.
		PayActivityContainer.invokeAction(context, payType, null, callback);
	}

	public ICallback getPayCallback() {

		return payCallback;
	}

	public TreeMap<String, Object> getOrderParams() {

		return orderParams;
	}

	public TreeMap<String, Object> getUserParams() {

		return userParams;
	}
}
