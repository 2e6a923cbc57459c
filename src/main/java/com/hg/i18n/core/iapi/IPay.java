/*
 * A base payment class whose methods do nothing. Subclasses override invokePay, which gets extra
 * parameters in a key-sorted TreeMap, and onActivityResult, and they may keep the callback in
 * payCallback.
 */
package com.hg.i18n.core.iapi;

import android.app.Activity;
import android.content.Intent;

import java.util.TreeMap;

public class IPay {
    public static final String TAG = "PAYSDK";
    protected ICallback payCallback = null;

    public IPay() {
    }

    public void invokePay(final Activity a, TreeMap<String, Object> extraInfo, ICallback cb) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }
}
