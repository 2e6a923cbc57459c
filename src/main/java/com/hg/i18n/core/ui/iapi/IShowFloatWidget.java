/*
 * Declares the single callback onShowFloatWidget for implementers.
 */
package com.hg.i18n.core.ui.iapi;

public interface IShowFloatWidget {
	void onShowFloatWidget();
}
