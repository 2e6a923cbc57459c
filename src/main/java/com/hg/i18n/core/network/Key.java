/*
 * Names the map key that carries the signing salt while a request is being signed.
 */
package com.hg.i18n.core.network;

public final class Key {

	public static final String PARAM_SALT = "hg_sign";
	public static final String SALT = "YOUR_SALT";
}
