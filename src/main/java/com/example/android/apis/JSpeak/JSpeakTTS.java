/*
 * Wraps Android's TextToSpeech engine so callers can check or install voice data, start one engine
 * with a pitch and speech rate, and speak text that either replaces or follows current speech.
 * Start creates the engine once. Its asynchronous onInit callback then applies the saved pitch and
 * rate and picks a usable language, reporting failures to the optional listener. Each instance
 * method copies the engine field to a local first and does nothing while it is null, so calls made
 * before Start or after Close are ignored.
 */
package com.example.android.apis.JSpeak;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.example.android.apis.JMM;

import java.util.Locale;

public class JSpeakTTS
{
	/**
	 * Pitch and speech rate for the engine; the no-argument form uses 1.0 for both, which
	 * TextToSpeech treats as normal.
	 */
	public static class MSetup
	{
		// ----------------< Public >----------------
		public float _mPitch;
		public float _mSpeechRate;

		public MSetup()
		{
			_mPitch = 1.0F;
			_mSpeechRate = 1.0F;
		}

		public MSetup(float inPitch, float inSpeechRate)
		{
			_mPitch = inPitch;
			_mSpeechRate = inSpeechRate;
		}
	}

	public interface JSpeakTTSListen
	{
		void OnError(String inMessage);
	}
	// ----------------------------------------------------------------------------
	// Init
	private TextToSpeech _mTTS = null;

	private Locale _mLanguage = Locale.CHINESE;
	/**
	 * Holds the latest values from Setup so onInit can apply them once the engine is ready.
	 */
	private final MSetup _mSetup = new MSetup();
	private final JSpeakTTSListen _mListen;

	public JSpeakTTS(Locale inLanguage, JSpeakTTSListen inListen)
	{
		_mListen = inListen;
		_mLanguage = inLanguage;
	}

	public void finalize()
	{
		Close();
	}// finalize()

	/**
	 * The check's answer comes back to the activity's result handler under inRequestCode; if the
	 * activity could not be started, a message box is shown instead.
	 */
	public static void Check(Activity inActivity, int inRequestCode)
	{
		Intent checkIntent = new Intent();

		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		if (JMM.StartActivityForResult(inActivity, checkIntent, inRequestCode) == false)
		{
			JMM.MessageBox(
					inActivity,
					"無法啟動 TTS 設定頁面，\r\n" +
					"請重新安裝 TTS 語音包\r\n" +
					"或是關掉 TTS 語音",
					"語音TTS設定錯誤");
		}// if
	}// Check()

	public static void Install(Activity inActivity)
	{
		Intent installIntent = new Intent();
		installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		inActivity.startActivity(installIntent);
	}// Install()

	/**
	 * True for any check result other than CHECK_VOICE_DATA_PASS, meaning voice data should be
	 * installed with Install.
	 */
	public static boolean IsInstall(int inRequestCode)
	{
		return (inRequestCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
	}// IsInstall()

	/**
	 * An existing engine is reused, so repeated calls only update pitch and rate; the engine is
	 * not usable until onInit reports success.
	 */
	public boolean Start(Activity inActivity, final MSetup inSetup)
	{
		if (_mTTS == null)
			_mTTS = new TextToSpeech(inActivity, _mSpeechListen);

		Setup(inSetup);
		return (_mTTS != null);
	}// Start()

	public void Close()
	{
		if (_mTTS != null)
		{
			TextToSpeech temp;

			// The field is cleared before stopping, so other methods see no engine while shutdown
			// runs.
			temp = _mTTS;
			_mTTS = null;

			temp.stop();
			temp.shutdown();
		}// if
	}// Close()

	private final TextToSpeech.OnInitListener _mSpeechListen = new TextToSpeech.OnInitListener()
	{
		public void onInit(int inStatus)
		{
			// If Close ran before initialization finished, the field is null and the callback does
			// nothing.
			TextToSpeech tts = _mTTS;
			if (tts != null)
			{
				if (inStatus != TextToSpeech.SUCCESS)
				{// 啟動失敗
					if (_mListen != null)
						_mListen.OnError("無法使用合成語音");
					// The failed engine is shut down and the field cleared, so the next Start builds a new engine.
					tts.shutdown();
					_mTTS = null;
				}
				else
				{
					// 設定語調
					tts.setPitch(_mSetup._mPitch);
					tts.setSpeechRate(_mSetup._mSpeechRate);

					// When the chosen language fails, InitLanguage tries fallback locales and its
					// message goes to the listener.
					if (CheckLanguage(_mLanguage) == false)
					{// 指定語言不可用
						String ret = InitLanguage();
						if (_mListen != null)
							_mListen.OnError(ret);
					}//if
				}//else
			}//if 
		}// ()
	};// class

	public boolean CheckLanguage()
	{
		return CheckLanguage(_mLanguage);
	}// CheckLanguage()

	/**
	 * setLanguage switches the engine, so a true result leaves it on inLanguage or, if that has no
	 * data, on the device's default locale. A null language counts as available; no engine counts
	 * as unavailable.
	 */
	public boolean CheckLanguage(Locale inLanguage)
	{
		if (inLanguage == null)
			return true;

		TextToSpeech tts = _mTTS;
		if (tts == null)
			return false;

		int ret = tts.setLanguage(inLanguage);
		if ((ret == TextToSpeech.LANG_MISSING_DATA) ||
				(ret == TextToSpeech.LANG_NOT_SUPPORTED))
		{// 缺少語言包
			// 系統語言
			Locale deLanguage = Locale.getDefault();

			ret = tts.setLanguage(deLanguage);
			if ((ret == TextToSpeech.LANG_MISSING_DATA) ||
					(ret == TextToSpeech.LANG_NOT_SUPPORTED))
				return false;
		}//if 

		return true;
	}// CheckLanguage()

	// 指定的語言無TTS包，依序嘗試台灣中文、中文、英語
	public String InitLanguage()
	{
		// Each check sets the engine language, so the first locale that works stays active. A null
		// _mLanguage passes this first check and returns null.
		if (CheckLanguage(_mLanguage) == true)
			return null;
		else
		{
			if (CheckLanguage(Locale.TAIWAN) == true)
				return "無法建立合成語音 TTS包\r\n改用中文(繁)合成語音";
			else
			if (CheckLanguage(Locale.CHINESE) == true)
				return "無法建立合成語音 TTS包\r\n改用中文(簡)合成語音";
			else
			if (CheckLanguage(Locale.US) == true)
				return "無法建立合成語音 TTS包\r\n改用英語合成語音";
			else
				return "無法建立合成語音 TTS包\r\n" + _mLanguage.toString();
		}//if
	}// InitLanguage()

	/**
	 * Values are copied rather than keeping inSetup, so later changes to the caller's object have
	 * no effect.
	 */
	public void Setup(final MSetup inSetup)
	{
		// 儲存值
		_mSetup._mPitch = inSetup._mPitch;
		_mSetup._mSpeechRate = inSetup._mSpeechRate;

		TextToSpeech tts = _mTTS;
		if (tts != null)
		{// 設定語調
			tts.setPitch(_mSetup._mPitch);
			tts.setSpeechRate(_mSetup._mSpeechRate);
		}// if
	}// Setup()

	// 停止目前發聲，重新開始發聲
	public void Speak(String inText)
	{
		TextToSpeech tts = _mTTS;
		if (tts != null)
		{
			// Stopping and flushing the queue makes the new text replace anything spoken or
			// pending.
			tts.stop();
			tts.speak(inText, TextToSpeech.QUEUE_FLUSH, null);
		}//if 
	}// Speak()

	// 增加發音到目前發聲的最後面
	public void SpeakAdd(String inText)
	{
		TextToSpeech tts = _mTTS;
		if (tts != null)
			tts.speak(inText, TextToSpeech.QUEUE_ADD, null);
	}// SpeakAdd()

	public void Stop()
	{
		TextToSpeech tts = _mTTS;
		if (tts != null)
			tts.stop();
	}// Stop()

	public boolean IsPlaying()
	{
		TextToSpeech tts = _mTTS;
		return (tts != null) ? tts.isSpeaking() : false;
	}// IsPlaying()
}// class
