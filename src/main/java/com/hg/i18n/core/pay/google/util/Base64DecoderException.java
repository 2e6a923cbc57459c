/*
 * Checked exception Base64.decode throws, carrying the decoding failure's message.
 */
package com.hg.i18n.core.pay.google.util;

/**
 * Thrown when a Base64 text cannot be decoded.
 */
public class Base64DecoderException extends Exception {
	public Base64DecoderException(String message) {
		super(message);
	}
}
