/**
 * Stand-in for the Google Play in-app billing helper (IabHelper): there is no store here. Setup
 * succeeds; the account holds no purchases and a purchase flow ends unpaid. Only a test's own call
 * (payNextPurchase, holdPurchase) makes a flow pay or gives the account an unconsumed purchase.
 * Once disposed, a helper refuses purchase, query and consume calls.
 */
package com.hg.i18n.core.pay.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Purchases the account holds and has not consumed. */
	private static final List<Purchase> owned = new ArrayList<Purchase>();
	private static boolean payNext = false;
	private static int orderCount = 0;
	private boolean disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Test call: the next purchase flow is paid. */
	public static synchronized void payNextPurchase() {
		payNext = true;
	}

	/** Test call: the account holds an unconsumed purchase of sku carrying payload. */
	public static synchronized void holdPurchase(String sku, String payload) {
		owned.add(new Purchase(sku, payload, "GPA.stand-in." + (++orderCount)));
	}

	public IabHelper(Context context) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "set up"));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkNotDisposed();
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (payNext) {
				payNext = false;
				purchase = new Purchase(sku, extraData, "GPA.stand-in." + (++orderCount));
				owned.add(purchase);
			}
		}
		if (purchase != null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid"), null);
		}
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		checkNotDisposed();
		synchronized (IabHelper.class) {
			return new Inventory(new ArrayList<Purchase>(owned));
		}
	}

	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		checkNotDisposed();
		Inventory inv;
		synchronized (IabHelper.class) {
			inv = new Inventory(new ArrayList<Purchase>(owned));
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "purchases listed"), inv);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		checkNotDisposed();
		boolean removed;
		synchronized (IabHelper.class) {
			removed = owned.remove(purchase);
		}
		if (removed) {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "consumed"));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "not owned"));
		}
	}

	/** Purchase flows answer at once, so no activity result is ever the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

	private void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("billing helper disposed");
		}
	}
}
