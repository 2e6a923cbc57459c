/*
 * Shares to Facebook through the channel SDK's helper and routes the answer back. The constructor
 * registers this object with UniSDK, UniSDK forwards onActivityResult here, and the
 * CallbackManager hands it to the share callback. That callback reports through
 * DorvafenSDK.sendResult with type "share". Every other lifecycle call is ignored.
 */
package com.dorvafen.unisdk;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.hg.i18n.core.graph.facebook.FacebookUtil;
import com.hg.i18n.core.iapi.ICallback;

import org.json.JSONObject;

/**
 * Share plugin of the channel: Facebook only, through FacebookUtil. Facebook answers through
 * onActivityResult, which UniSDK hands to this plugin's CallbackManager.
 */
public class DorvafenShare implements IShare, IActivityCallback {

	private static final String FACEBOOK = "facebook";
	private Activity context;
	/**
	 * Made once per plugin and given to every share, so the one registration with UniSDK serves
	 * all of them.
	 */
	private CallbackManager callbackManager;

	public DorvafenShare(Activity context) {
		this.context = context;
		callbackManager = CallbackManager.Factory.create();
		// Holds only until the next UniSDK.init, which clears the list before making plugins; a
		// plugin made by that init registers again here.
		UniSDK.getInstance().setActivityCallback(this);
	}

	@Override
	public String[] supportPlatforms() {
		return new String[] { FACEBOOK };
	}

	@Override
	public void share(ShareParams params) {
		// share without a platform always goes to Facebook.
		shareTo(FACEBOOK, params);
	}

	@Override
	public void shareTo(String platform, ShareParams params) {
		// Any other platform name returns without a callback, so the game gets no result for that
		// share.
		if (!FACEBOOK.equals(platform)) {
			return;
		}
		// FacebookUtil parses both URLs, so an absent one is passed as "".
		FacebookUtil.shareMessage(context, params.getTitle(), params.getContent(),
				params.getImgUrl() == null ? "" : params.getImgUrl(), params.getUrl() == null ? "" : params.getUrl(),
				callbackManager, new ICallback() {
					@Override
					public void onCallback(int code, JSONObject json) {
						DorvafenSDK.sendResult("share", code, json);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}
}
