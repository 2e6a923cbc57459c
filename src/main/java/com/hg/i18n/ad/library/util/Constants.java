/*
 * Fixed values for event reporting: the key mixed into each event's sign and the endpoint events
 * are posted to.
 */
package com.hg.i18n.ad.library.util;

public class Constants {

	/**
	 * Key joined into the event sign.
	 */
	public static final String key = "YOUR_KEY";

	/**
	 * Event reporting endpoint.
	 */
	public static final String DATA_COUNT = "http://event.sdkhost.example/event";
}
