/**
 * Stand-in for the Facebook share dialog: show starts the share screen for a result; the result,
 * forwarded to the CallbackManager, reaches the callback registered here (RESULT_OK: onSuccess,
 * RESULT_CANCELED: onCancel, any other code: onError).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

	public static final int REQUEST_CODE = 1001;
	public static final String ACTION_SHARE = "facebook.share";

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					callback.onSuccess(new Sharer.Result());
				} else if (resultCode == Activity.RESULT_CANCELED) {
					callback.onCancel();
				} else {
					callback.onError(new FacebookException("share failed with result code " + resultCode));
				}
				return true;
			}
		});
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent(ACTION_SHARE);
		intent.putExtra("title", content.getContentTitle());
		intent.putExtra("description", content.getContentDescription());
		intent.putExtra("link", String.valueOf(content.getContentUrl()));
		intent.putExtra("picture", String.valueOf(content.getImageUrl()));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
