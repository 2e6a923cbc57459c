/**
 * Stand-in for the Facebook app invite dialog: it can show once the SDK is initialised and the
 * Facebook app is installed; show starts the app's invite screen.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

	public static final int REQUEST_CODE = 1002;
	public static final String FACEBOOK_APP = "com.facebook.katana";
	public static final String ACTION_INVITE = "facebook.app_invite";

	public static boolean canShow() {
		if (!FacebookSdk.isInitialized()) {
			return false;
		}
		try {
			FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void show(Activity activity, AppInviteContent content) {
		Intent intent = new Intent(ACTION_INVITE);
		intent.setPackage(FACEBOOK_APP);
		intent.putExtra("app_link_url", content.getApplinkUrl());
		intent.putExtra("preview_image_url", content.getPreviewImageUrl());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
