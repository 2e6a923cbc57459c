/** Stand-in for the Google Play in-app billing helper's IabException. */
package com.hg.i18n.core.pay.google.util;

public class IabException extends Exception {
	public IabException(String message) {
		super(message);
	}
}
