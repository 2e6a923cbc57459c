/** Stand-in for the Google Play in-app billing helper's Inventory: the purchases the account holds. */
package com.hg.i18n.core.pay.google.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private List<Purchase> purchases;

	Inventory(List<Purchase> purchases) {
		this.purchases = purchases;
	}

	public boolean hasPurchase(String sku) {
		return getPurchase(sku) != null;
	}

	public Purchase getPurchase(String sku) {
		for (Purchase p : purchases) {
			if (p.sku.equals(sku)) {
				return p;
			}
		}
		return null;
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases);
	}
}
