/*
 * Starts the SDK with a Context and reports through the callback, then exposes the app id and key.
 */
package com.hg.i18n.core.iapi;

import android.content.Context;

public interface ISDKManager {

	public void init(Context context,ICallback cb);
	
	public String getAppId();

	public String getAppKey();
	
}
