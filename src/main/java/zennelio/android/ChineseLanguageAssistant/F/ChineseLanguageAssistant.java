/*
 * Main activity that keeps the screen on, stores the menu width in RConfig, opens the word-seek
 * database and builds an AdMob ads engine, then hands the activity, database and ads engine to an
 * REngine. Key, focus and lifecycle events are forwarded to the REngine and the ads engine, and
 * each forward checks its field for null because onDestroy clears both.
 */
package zennelio.android.ChineseLanguageAssistant.F;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.example.android.apis.JAdsAdMobEngine;
import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.Engine.RConfig;
import zennelio.android.ChineseLanguageAssistant.Engine.REngine;

public class ChineseLanguageAssistant extends JMMAndroidActivity{
    public static final int BANNER_NEXTTIME	= 100;
	private JAdsEngine _mAdsEngine = null;
	private REngine _mEngine = null;
	
	@Override
	public void onCreate(Bundle inBundle) {
		super.onCreate(inBundle);
		InitActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		//	レイアウト
		RConfig.MENU_WIDTH = getResources().getDimensionPixelSize(R.dimen.menu_width);
		//	データベース作成
       	final RDBWordSeek wordSeek = RDBWordSeek.CreateSeek(this);
        final String ADMOB_KEY_B = "ca-app-pub-0000000000000000/0000000000"; // バナー用キー
        final String ADMOB_KEY_I = null; // インタースティシャル用キー
        final String ADMOB_KEY_M = ADMOB_KEY_B; // メッセージ用キー
        final String[] ADMOB_TEST_DEVICE_ID = null;

        _mAdsEngine = new JAdsAdMobEngine(this, true, "", ADMOB_KEY_B, ADMOB_KEY_I, ADMOB_TEST_DEVICE_ID);
 		// REngine is created last because it takes the word seek and ads engine already built
 		// above.
 		_mEngine = new REngine(this, wordSeek, _mAdsEngine);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ok = false;
		REngine eng = _mEngine;
		// Back goes to OnClose, and super.onKeyDown runs only if that returns true, which OnClose
		// here never does, so closing is left to REngine.OnClose or finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && OnClose()) {

			ok = super.onKeyDown(keyCode, event);
		}
		else
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			// The menu key opens the engine's options, and ok stays false for it as well.
			if (eng!=null) {
				eng.OnOption();
			}
		}
		return ok;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			REngine eng = _mEngine;
			if (eng!=null) {
				eng.OnWindowFocusChanged();
			}
		}
	}
	@Override
	protected void onStart() { super.onStart(); }
	@Override
	protected void onStop() {
		super.onStop();
		REngine eng = _mEngine;
		if (eng!=null) eng.OnStop();
	}
	@Override
	protected void onResume() {
		// Engine and ads resume before super.onResume, and below they pause before super.onPause.
		REngine eng = _mEngine;
		if (eng!=null) eng.OnResume();
        if (_mAdsEngine!=null) _mAdsEngine.OnResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		REngine eng = _mEngine;
		if (eng!=null) _mEngine.OnPause();
		if (_mAdsEngine!=null) _mAdsEngine.OnPause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		if (_mAdsEngine!=null) _mAdsEngine.OnDestroy();
		_mAdsEngine = null;
		// The field is cleared before Release, so events that arrive during teardown find no
		// engine.
		REngine eng = _mEngine;
		_mEngine = null;
		if (eng!=null) eng.Release();
		_mEngine = null;
		if (_mAdsEngine!=null) _mAdsEngine.OnDestroy();
		super.onDestroy();
	}
	@Override
	protected boolean OnClose() {	// 閉じて良い場合にtrueを返す
		REngine eng = _mEngine;
		if (eng!=null) {
			eng.OnClose();
		}
		else {
			// Without an engine the activity simply finishes.
			finish();
		}
		return false;
	}
}
