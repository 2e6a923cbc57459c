/** Stand-in for the Mimopay SDK's Merchant key helper: decodes nothing, it hands back the text it is given. */
package com.mimopay.merchant;

public class Merchant {
	public static String get(boolean staging, String hidden) {
		return hidden;
	}
}
