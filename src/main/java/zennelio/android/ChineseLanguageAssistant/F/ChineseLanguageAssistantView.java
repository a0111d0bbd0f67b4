/*
 * Activity that takes text handed in through an intent and, when some is found, opens a
 * full-screen, title-less RViewEngine on it with the word-seek database. The text comes from the
 * stream extra if it can be loaded, else from the plain text extra, else from a "text/html" extra.
 * When none of these holds text, a dialog is shown whose dismissal finishes the activity.
 */
package zennelio.android.ChineseLanguageAssistant.F;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;
import android.view.WindowManager;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMFile;

import java.net.MalformedURLException;
import java.net.URL;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.Engine.RConfig;
import zennelio.android.ChineseLanguageAssistant.Engine.RViewEngine;

public class ChineseLanguageAssistantView extends Activity{
	
	@Override
	public void onCreate(Bundle inBundle) {
		super.onCreate(inBundle);
		String buf = mGetString();
		if (buf!=null) {
			Window win = getWindow();
			win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// requestWindowFeature must run before any content view is set, so it comes before
			// RViewEngine is created.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			RConfig.MENU_WIDTH = getResources().getDimensionPixelSize(R.dimen.menu_width);
		   	RDBWordSeek wordSeek = RDBWordSeek.CreateSeek(this);
			new RViewEngine(this, wordSeek, buf);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	/**
	 * Closing the no-text dialog ends the activity, so the activity does not stay on an empty
	 * screen.
	 */
	private final DialogInterface.OnDismissListener _mOnDismissListen = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) { ChineseLanguageAssistantView.this.finish(); }
	};
	
	// Reads the shared text from the intent, loading a stream first if one is given
	private String mGetString() {
		String buf = null;
		Intent intent = getIntent();
		if (intent!=null) {
			Bundle bundle = intent.getExtras();
			// Without extras, null is returned and no dialog is shown.
			if (bundle!=null) {
				Parcelable pac = bundle.getParcelable(Intent.EXTRA_STREAM);
				if (pac!=null) {
					// The parcelable's toString text is read as a URL, and a null result falls
					// through to the extras below.
					buf = mLoadText(pac.toString());
				}
				if (buf==null) {
					buf = intent.getStringExtra(Intent.EXTRA_TEXT);
					if (buf==null) {
						buf = intent.getStringExtra("text/html");
						if (buf==null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("\u672a\u5075\u6e2c\u5230\u5b57\u8a5e");
							final AlertDialog dlg = builder.create();
							dlg.setOnDismissListener(_mOnDismissListen);
							dlg.show();
						}
					}
				}
			}
		}
		return buf;
	}
	
	/**
	 * Returns null when inStr is not a valid URL, so mGetString goes on to its fallbacks.
	 */
	final String mLoadText(final String inStr) {
		String ret_buf = null;
		try {
			URL url = new URL(inStr);
			byte[] buf = JMMFile.LoadFile(url);
			ret_buf = JMM.ByteToString(buf);
		} catch (MalformedURLException e) {
		}
		return ret_buf;
	}
}
