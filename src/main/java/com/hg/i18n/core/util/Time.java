/*
 * Returns the current Unix time in whole seconds as a string.
 */
package com.hg.i18n.core.util;

public class Time {

	public static String unixTime(){
		Long tsLong = System.currentTimeMillis()/1000;
		String ts = tsLong.toString();
		return ts;
	}
}
