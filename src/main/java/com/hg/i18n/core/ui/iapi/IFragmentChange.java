/*
 * Lets a fragment ask its host to switch fragments by action id, passing a bundle along.
 */
package com.hg.i18n.core.ui.iapi;

import android.os.Bundle;

/**
 * Implemented by the activity hosting the SDK fragments: a fragment asks it to show the fragment
 * of actionId, with params as that fragment's extra.
 */
public interface IFragmentChange {
	void onFragmentChange(int actionId, Bundle params);
}
