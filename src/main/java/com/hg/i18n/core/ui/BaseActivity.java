package com.hg.i18n.core.ui;

import android.app.Activity;

/**
 * Base of the SDK's activities.
 */
public class BaseActivity extends Activity {
}
