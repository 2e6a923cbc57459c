/*
 * Lets a fragment hand back navigation to its host activity.
 */
package com.hg.i18n.core.ui.iapi;

/**
 * Implemented by the activity hosting the SDK fragments: a fragment asks it to go back.
 */
public interface IBackPress {
	void onBackPress();
}
