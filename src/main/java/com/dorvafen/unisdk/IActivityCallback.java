/*
 * Declares activity lifecycle, new-intent, back-press and activity-result callbacks for
 * implementers to handle.
 */
package com.dorvafen.unisdk;

import android.content.Intent;

public interface IActivityCallback {
	public void onNewIntent(Intent intent);
	public void onRestart();
	public void onStart(); 
	public void onBackPressed();
	public void onStop();
	public void onPause();
	public void onResume();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onDestroy();
}
