/*
 * Lifecycle hooks that let the host Activity forward init, pause, resume, stop, destroy and
 * activity results to a module.
 */
package com.hg.i18n.core.iapi;

import android.app.Activity;
import android.content.Intent;

public interface IAppStatus {
	void init(Activity activity,ICallback callback);

	void onPause(Activity act);

	void onResume(Activity act);

	void onStop(Activity act);

	void onDestroy(Activity act);

	void onActivityResult(Activity act,int requestCode, int resultCode, Intent data);
	
}
