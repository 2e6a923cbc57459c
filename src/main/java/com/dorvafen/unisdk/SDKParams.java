/*
 * Loads key/value settings once from a stream and answers typed lookups; the stream is closed even
 * when loading fails.
 */
package com.dorvafen.unisdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings, read from the settings file that the app ships in its assets.
 */
public class SDKParams {
	private Properties values = new Properties();

	public SDKParams(InputStream in) throws IOException {
		try {
			values.load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * @return the value as text, or null when the key is absent
	 */
	public String getString(String key) {
		return values.getProperty(key);
	}

	/**
	 * @return the value as a number; 0 when the key is absent
	 */
	public int getInt(String key) {
		String value = getString(key);
		// Surrounding spaces are dropped, so " 12 " gives 12, but a value that is not a whole
		// number, such as "12a", throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	public boolean getBoolean(String key) {
		// Only "true", in any letter case, is true; an absent key gives false.
		return Boolean.parseBoolean(getString(key));
	}
}
