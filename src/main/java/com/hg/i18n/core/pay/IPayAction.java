/*
 * Declares the four server calls of the payment flow. Each takes user and order data as sorted
 * maps and reports its outcome later through an ICallback rather than a return value.
 */
package com.hg.i18n.core.pay;

import android.app.Activity;

import com.hg.i18n.core.iapi.ICallback;

import java.util.TreeMap;

public interface IPayAction {

	public abstract void getPayChannels(TreeMap<String, Object> userParams, ICallback callback);

	public abstract void getOrderNo(TreeMap<String, Object> userParams, TreeMap<String, Object> orderParams,
			String payType, ICallback callback);

	/**
	 * Tell server that google pay succeeded
	 * 
	 * @param activity
	 * @param sdkOrderId
	 * @param userParams
	 * @param orderParams
	 * @param googleParams
	 * @param callback
	 */
	public abstract void onGooglePlaySuccess(Activity activity, String sdkOrderId, TreeMap<String, Object> userParams,
			TreeMap<String, Object> orderParams, TreeMap<String, Object> googleParams, ICallback callback);

	/**
	 * Takes the same inputs as onGooglePlaySuccess except the Activity.
	 */
	public abstract void googlePlayRepay(String sdkOrderId, TreeMap<String, Object> userParams,
			TreeMap<String, Object> orderParams, TreeMap<String, Object> googleParams, ICallback callback);

}
