/*
 * Holds one static Activity that InitActivity sets and GetActivity returns, plus static helpers
 * for the version name, sharing text and inflating layouts. StartActivity turns a missing handler
 * into a short toast instead of an exception, and IntentString relies on that.
 */
package com.example.android.apis;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * Base activity of the apps: remembers the running activity and offers small activity helpers.
 */
public class JMMAndroidActivity extends Activity {
	private static Activity _mActivity = null;

	public static void InitActivity(Activity inActivity) {
		_mActivity = inActivity;
	}

	public static Activity GetActivity() {
		return _mActivity;
	}

	/** Returns true when the activity may close. */
	protected boolean OnClose() {
		return true;
	}

	public static String GetAppVersion(Context inContext) {
		try {
			// The versionName of this app's own package; "" when the package manager cannot find
			// it.
			return inContext.getPackageManager().getPackageInfo(inContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Shares a text through the apps that take ACTION_SEND. */
	public static void IntentString(Activity inActivity, String inBody, String inSubject) {
		final Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_SUBJECT, inSubject);
		it.putExtra(Intent.EXTRA_TEXT, inBody);
		// inSubject serves as both the mail subject and the chooser's title.
		StartActivity(inActivity, Intent.createChooser(it, inSubject));
	}

	public static void StartActivity(Context inContext, Intent inIntent) {
		try {
			inContext.startActivity(inIntent);
		} catch (ActivityNotFoundException e) {
			JMM.Toast(inContext, "No application can handle this");
		}
	}

	public static View LoadXMLView(Activity inActivity, int inLayoutId) {
		// Inflated with no parent, so the view is not attached; the caller must add it.
		return inActivity.getLayoutInflater().inflate(inLayoutId, null);
	}
}
