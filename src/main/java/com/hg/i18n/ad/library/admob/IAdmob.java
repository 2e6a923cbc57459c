/*
 * Events for one interstitial ad: loaded, failed with an error code, opened, closed, left the app,
 * and adNoLoadCompleted.
 */
package com.hg.i18n.ad.library.admob;

/**
 * What GoogleAdmob tells the game about its interstitial ad.
 */
public interface IAdmob {

	void onAdLoaded();

	void onAdFailedToLoad(int errorCode);

	void onAdOpened();

	void onAdClosed();

	void onAdLeftApplication();

	void adNoLoadCompleted();
}
