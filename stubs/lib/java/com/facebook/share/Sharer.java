/** Stand-in for the Facebook share interface: only its result type. */
package com.facebook.share;

public interface Sharer {

	final class Result {
		public Result() {
		}
	}
}
