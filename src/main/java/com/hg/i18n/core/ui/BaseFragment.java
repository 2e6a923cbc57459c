/*
 * Common plumbing for SDK fragments: on attach it keeps the activity, its package name and the
 * activity cast to the two host interfaces, then offers a reusable progress dialog, toasts and
 * resource lookup by name. The callback and extra are static, so each setCallback or setExtra
 * replaces the value every fragment sees.
 */
package com.hg.i18n.core.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.ui.iapi.IBackPress;
import com.hg.i18n.core.ui.iapi.IFragmentChange;

/**
 * Base of the SDK's fragments. The hosting activity must implement IFragmentChange and IBackPress.
 * The callback and the extra are static: the host sets them before it shows a fragment.
 */
public class BaseFragment extends Fragment {
	protected Activity			activity;
	protected String			packageName;
	/**
	 * Static: the last setCallback applies to whichever fragment uses it next.
	 */
	protected static ICallback	callback;
	protected IFragmentChange	fragmentChange;
	protected IBackPress		backPress;
	private static Bundle		extra;
	private ProgressDialog		dialog;

	public static void setCallback(ICallback cb) {
		callback = cb;
	}

	public static void setExtra(Bundle bundle) {
		extra = bundle;
	}

	public Bundle getExtra() {
		return extra;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		packageName = activity.getPackageName();
		// These casts throw ClassCastException at attach time when the host lacks either
		// interface.
		fragmentChange = (IFragmentChange) activity;
		backPress = (IBackPress) activity;
		// A fragment may be shown again in a new activity: its dialog belongs to the old one.
		dialog = null;
	}

	/**
	 * Built once per attach and not cancelable, so the user cannot dismiss it; dissDialog must
	 * close it.
	 */
	public void showDialog() {
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(getStringForName("hg_progress_dialog_text"));
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	/**
	 * Does nothing before the first showDialog.
	 */
	public void dissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public String getStringForName(String name) {
		// A missing name gives id 0, and getString then throws Resources.NotFoundException.
		return activity.getString(getResouceId(name, "string"));
	}

	/**
	 * Relies on onAttach having set activity and packageName.
	 */
	public int getResouceId(String name, String type) {
		return activity.getResources().getIdentifier(name, type, packageName);
	}

	public void enableViewClick(View view) {
		view.setClickable(true);
	}

	public void disableViewClick(View view) {
		view.setClickable(false);
	}
}
