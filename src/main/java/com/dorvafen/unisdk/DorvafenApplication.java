/*
 * Application subclass that calls the superclass in attachBaseContext and onCreate, then logs each
 * call at error level.
 */
package com.dorvafen.unisdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class DorvafenApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("DorvafenApplication","The onCreate of DorvafenApplication Called.");
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.e("DorvafenApplication","The attachBaseContext of DorvafenApplication Called.");
	}
}
