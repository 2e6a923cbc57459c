/*
 * Base64 over android.util.Base64: encode writes one unwrapped line, and decode turns the
 * platform's IllegalArgumentException for bad input into the checked Base64DecoderException.
 */
package com.hg.i18n.core.pay.google.util;

/**
 * Base64 (RFC 4648, with padding, no line breaks).
 */
public class Base64 {
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String s) throws Base64DecoderException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
