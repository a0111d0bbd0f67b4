/*
 * Wraps one process-wide JSpeakEngine. Start creates, loads and starts it only once, keeping the
 * first Activity for toasts. The other methods use the engine without a null check, so Start must
 * run first.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.app.Activity;
import android.widget.Toast;

import com.example.android.apis.JSpeak.JSpeakEngine;

public class RLIBSpeak {
	private static JSpeakEngine _mSpeakEngine = null;
	private static Activity _mActivity;
	private static String _mRunning = null;

	public static void Start(Activity inActivity) {
		if (_mSpeakEngine == null) {
			_mActivity = inActivity;
			_mSpeakEngine = new JSpeakEngine(inActivity, 0);
	        _mSpeakEngine.Load();
	        _mSpeakEngine.Start();
		}
	}
	
	public static boolean SpeakPlaying() {
		return _mSpeakEngine.IsPlaying();
	}
		
	public static void SpeakStop() {
		_mSpeakEngine.Stop();
	}

	public static void SpeakText(String inText) {
		// Compares by reference: the same String object still playing stops speech, so a second
		// tap on the same RLIBDlgTextItem line toggles it off. An equal but distinct string speaks
		// again.
		if (inText == _mRunning && SpeakPlaying()) {
			SpeakStop();
		} else if (inText != null){
			_mRunning = inText;
			_mSpeakEngine.Speak(inText);
		}
	}

	/**
	 * When the engine cannot speak, shows a toast, opens its settings and returns false.
	 */
	public static boolean SpeakCheck() {
		if (_mSpeakEngine.IsSpeak() == false) {
			Toast.makeText(_mActivity, "請設定合成語音系統", Toast.LENGTH_LONG).show();
			SpeakSetting();
			return false;
		}
		return true;
	}
	
	public static void SpeakSetting() {
		final String expMessage = "注意：\r\n本語音系統為電腦合成語音，照文字朗讀，並非真人錄音，如有語音聽不習慣或讀音錯誤請見諒。";
		_mSpeakEngine.ShowSetting(expMessage);
	}
}
