/*
 * Wraps one static AdMob interstitial. intiAd creates it, starts the first load and relays
 * listener events to an IAdmob callback. showAd shows a loaded ad or reports that none is ready,
 * and each close starts loading the next ad. intiAd must run before showAd or
 * requestNewInterstitial, since both use the static fields it sets.
 */
package com.hg.i18n.ad.library.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAdmob {

	private static InterstitialAd mInterstitialAd;
	private static IAdmob admob;
	private static Context mContext;

	public static void showAd(){
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}else{
			admob.adNoLoadCompleted();
		}
	}
	
	public static void intiAd(Activity activity, IAdmob phoneAd){
		
		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(activity.getString(activity.getResources()
				.getIdentifier("google_interstitial_ad_key", "string",
						activity.getPackageName())));
		mContext = activity.getApplicationContext();
		// Loading starts before the listener is attached; the callback fields are in place by the
		// end of this method.
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				admob.onAdClosed();
				// Preloads the next ad so a later showAd can find one ready.
				requestNewInterstitial();
			}

			public void onAdFailedToLoad(int errorCode) {
				admob.onAdFailedToLoad(errorCode);
			}

			public void onAdLeftApplication() {
				admob.onAdLeftApplication();
			}

			public void onAdOpened() {
				admob.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				admob.onAdLoaded();
			}
		});
		admob = phoneAd;
	}
	
	
	public static void requestNewInterstitial() {
		// Boolean.valueOf is true only for "true" in any case, which selects an emulator test
		// request; any other value of google_admob_bug gives a normal request.
		Boolean isTest = Boolean.valueOf(mContext.getString(mContext
				.getResources().getIdentifier("google_admob_bug", "string",
						mContext.getPackageName())));
		AdRequest adRequest;
		if (isTest) {
			adRequest = new AdRequest.Builder().addTestDevice(
					AdRequest.DEVICE_ID_EMULATOR).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		mInterstitialAd.loadAd(adRequest);
	}
}
