package com.hg.i18n.core.iapi;

/**
 * Digests take and return strings; the output text form is set by the implementation.
 */
public interface IHash {
    /**
     * sha256 hash
     *
     * @param arg string to be hashed
     * @return hash result
     */
    String sha256(String arg);

    /**
     * md5 hash
     *
     * @param arg string to be hashed
     * @return hash result
     */
    String md5(String arg);
}
