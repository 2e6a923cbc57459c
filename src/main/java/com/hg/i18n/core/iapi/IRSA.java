/*
 * An RSA contract: load a PublicKey from PEM text, then sign or encrypt a string with it,
 * returning raw bytes.
 */
package com.hg.i18n.core.iapi;

import java.security.PublicKey;

public interface IRSA {
	public static final String ALGORITHM = "RSA";

	PublicKey loadPublicKey(String pem);
    byte[]  sign(final String content, PublicKey publicKey);
    byte[]  encrypt(final String content, PublicKey publicKey);    // rsa 加密
}
