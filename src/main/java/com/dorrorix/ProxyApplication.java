/*
 * Loads two native libraries from the app's native library directory, but only in the main
 * process, found by comparing the current process name with the package name. getCurProcessName
 * finds that name by matching this process id among the running processes and returns an empty
 * string when none matches or the lookup throws.
 */
package com.dorrorix;

import android.app.ActivityManager;
import android.content.Context;

public class ProxyApplication {
	
	private Context mBase;
	
	private String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
	}  

	public boolean initGame(Context context) {
		String curProcessName = getCurProcessName(context);
		// Native libraries are only loaded in the main process
		if (curProcessName.trim().equals(context.getPackageName())) {
			mBase = context; 	

			System.load(mBase.getApplicationInfo().nativeLibraryDir + "/libmono.so");
			System.load(mBase.getApplicationInfo().nativeLibraryDir
					+ "/libexecdllgame.so");
		}
		// Returns true whether or not the libraries were loaded.
		return true;
	}

}
