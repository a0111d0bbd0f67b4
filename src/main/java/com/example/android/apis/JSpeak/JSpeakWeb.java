package com.example.android.apis.JSpeak;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

// 請 Manifest 檔增加 android.permission.INTERNET 權限

public class JSpeakWeb
{
	public interface JSpeakWebListen
	{
		void OnError(String inMessage);
	}
	// ===================================================================
	// ----------------< Private >----------------
	private MediaPlayer _mMP3 = null;
	private final JSpeakWebListen _mListen;
	private String _mSpeakText = null;	// 儲存目前MP3發聲內容
	// ----------------< Static >----------------
	private static final String LANGUAGE = "zh-TW";

	public JSpeakWeb(JSpeakWebListen inListen)
	{
		_mListen = inListen;
	}// JSpeakWeb()

	// 非同步發聲
	public void Speak(final String inText)
	{
		// A null text is ignored. Each call starts its own thread, because prepare blocks on the
		// network.
		if (inText != null)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					mSpeak(inText);
				}// ()
			}).start();
		}//if
	}// Speak()

	public synchronized void Stop()
	{
		if (_mMP3 != null)
			_mMP3.stop();
		// A stopped player can't be replayed without preparing it again, so the next Speak downloads anew.
		_mSpeakText = null;
	}// Stop()

	public synchronized void Play()
	{
		if (_mMP3 != null)
		{
			// Replays the current clip from the beginning.
			_mMP3.seekTo(0);
			_mMP3.start();
		}//if
	}// Play()

	public synchronized void Close()
	{
		if (_mMP3 != null)
		{
			_mMP3.stop();
			_mMP3.release();
			_mMP3 = null;
		}//if
	}// Close()

	public boolean Is()
	{
		return (_mMP3 != null);
	}// Is()

	public synchronized boolean IsEnd()
	{
		return ((_mMP3 == null) || (_mMP3.isPlaying() == false));
	}// IsEnd()

	public static String GetSpeakWEB(String inText)
	{
		// The text is URI-encoded and the language is fixed to LANGUAGE.
		return "http://translate.google.com/translate_tts?tl=" + LANGUAGE + "&q=" +
				Uri.encode(inText) + "&ie=UTF-8";
	}// GetSpeakWEB()

	// Synchronized with Stop/Close and the other calls, so only one thread swaps or uses the player.
	private synchronized void mSpeak(String inText)
	{
		// When the text matches the last one and a player exists, the clip is replayed without
		// downloading it again.
		if ((_mMP3 != null) && // 同じ発音の場合既存ファイル再生
				(_mSpeakText != null) && (_mSpeakText.equals(inText) == true))
			Play();
		else
		{// 處理以前的發聲檔
			_mSpeakText = inText;
			// The previous player is released before the new one is created.
			Close();

			_mMP3 = new MediaPlayer();
			// 網址
			String url = GetSpeakWEB(inText);

			try
			{
				_mMP3.setAudioStreamType(AudioManager.STREAM_MUSIC);
				_mMP3.setDataSource(url);
				_mMP3.prepare();

				_mMP3.start();
			}
			catch (Exception e)
			{// 通知錯誤訊息
				// Any failure in setup, download or playback is reported as a network error. The failed
				// player is released, so a retry downloads again and Close has nothing to stop.
				_mMP3.release();
				_mMP3 = null;
				_mSpeakText = null;
				if (_mListen != null)
					_mListen.OnError("無法連上網路\r\n請檢查網路狀況");
			}//try
		}//else
	}// ()

	public synchronized boolean IsPlaying()
	{
		return (_mMP3 != null) ? _mMP3.isPlaying() : false;
	}// IsPlaying()

	// 測試啟動瀏覽System
	public void Check(Activity inActivity)
	{
		// Opens the request URL in a browser, so the service can be checked by hand.
		String url = GetSpeakWEB("測試WEB Speak");
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		inActivity.startActivity(intent);
	}// Check()
}// class
