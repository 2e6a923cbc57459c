/*
 * Wraps the Facebook SDK share and app-invite dialogs and turns their outcomes into ICallback
 * codes. shareMessage makes sure the SDK is initialized, registers a result listener on a
 * ShareDialog, builds link content and shows it. The outcome arrives later, and only through the
 * CallbackManager given to registerCallback, once the host Activity forwards onActivityResult to
 * that manager.
 */
package com.hg.i18n.core.graph.facebook;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.iapi.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtil {
	/**
	 * Only static helpers are offered, so instantiation is blocked.
	 */
	private FacebookUtil() {
	}

	public static void shareMessage(Activity activity, String title,
			String messageText, String imageUrl, String storeUrl,
			CallbackManager callbackManager, final ICallback callback) {
		// The SDK must be initialized before a ShareDialog is created. The application context is
		// used, so the Activity itself is not held by the SDK.
		if(!FacebookSdk.isInitialized()){
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
		
		CallbackManager mCallbackManager;
		// With no manager supplied, a new one is created for this dialog alone.
		if(callbackManager==null){
			mCallbackManager= CallbackManager.Factory.create();
		}else{
			mCallbackManager=callbackManager;
		}
		
		ShareDialog shareDialog = new ShareDialog(activity);
		// The listener is registered before show so the dialog result has a receiver.
		shareDialog.registerCallback(mCallbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						Log.e("success");
						callback.onCallback(Constants.Facebook.FACEBOOK_SHARE_SUCCESS, null);
					}

					@Override
					public void onCancel() {
						Log.e("cancel");
						callback.onCallback(Constants.Result.CANCEL, null);
					}

					@Override
					public void onError(FacebookException error) {
						Log.e("error:"+error.getLocalizedMessage());
						// The error text goes under the "msg" key. If building the JSON throws,
						// FAIL is still sent with null data, so the caller always hears about the
						// error.
						JSONObject jo=new JSONObject();
						try {
							jo.put(Constants.User.MSG, error.getMessage());
							callback.onCallback(Constants.Result.FAIL, jo);
						} catch (JSONException e) {
							e.printStackTrace();
							callback.onCallback(Constants.Result.FAIL, null);
						}
					}
				});
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(title).setContentDescription(messageText)
				.setContentUrl(Uri.parse(storeUrl))
				.setImageUrl(Uri.parse(imageUrl)).build();

		shareDialog.show(content);
	}

	public static void facebookInvite(Activity activity, String appLinkUrl,
			String previewImageUrl, final ICallback callback) {
		// When the dialog cannot be shown, FACEBOOK_INVITE_FAIL (1) is reported at once. When it
		// is shown, no listener is attached, so the ICallback is not called on that path.
		if (AppInviteDialog.canShow()) {
			AppInviteContent content = new AppInviteContent.Builder()
					.setApplinkUrl(appLinkUrl)
					.setPreviewImageUrl(previewImageUrl).build();
			AppInviteDialog.show(activity, content);
		} else {
			callback.onCallback(Constants.Facebook.FACEBOOK_INVITE_FAIL, null);
		}
	}
}
