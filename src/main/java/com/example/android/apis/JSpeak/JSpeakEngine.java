/*
 * Speaks text through a text-to-speech engine or a web engine according to a stored mode, and
 * offers a settings dialog to choose that mode plus pitch and speech rate. One process-wide
 * instance lives in _mSpeakEngine; the static Start creates, loads and starts it, and the static
 * Speak helpers forward to it. Engine errors, the settings dialog and the web check are all posted
 * to the _mMSG handler, so toasts and dialogs are built on that handler's thread. Pitch and rate
 * sit in the static _mTTSSetup and are persisted with mode and volume in the activity's private
 * preferences.
 */
package com.example.android.apis.JSpeak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.apis.JMM;

import java.util.Locale;

public class JSpeakEngine {
    /**
     * Two separate code sets share this class: L_* select a locale for GetLocale and
     * CheckLanguage, the rest are speech modes stored in _mMode; L_CHINESE and NOMO are both 0, so
     * a value's meaning depends on where it is passed.
     */
    public static class MMODE {
        public final static int L_CHINESE = 0;
        public final static int L_US = 1;
        public final static int L_NO_SET = -1;
        public final static int NOMO = 0;
        public final static int ONLY_TTS = 1;
        public final static int ONLY_WEB = 2;
        public final static int TTS_WEB = 3;
        public final static int WEB_TTS = 4;
    }
    @SuppressWarnings("SpellCheckingInspection")
    private final static String KEY = "JSpeakEngine";
    /**
     * Labels indexed by mode value in the order NOMO, ONLY_TTS, ONLY_WEB; the settings dialog also
     * uses them as radio button text.
     */
    private final static String[] SPEAK_NAME = new String[] {"不使用語音", "合成語音(TTS)", "線上語音(WEB)"};    

    /**
     * Static, so pitch and rate are shared by every engine instance in the process.
     */
    private final static JSpeakTTS.MSetup _mTTSSetup = new JSpeakTTS.MSetup();
    private static JSpeakEngine _mSpeakEngine = null;
    /**
     * The String object last sent by SpeakText; compared by reference there to toggle playback
     * off.
     */
    private static String _mRunning = null;
    
    /**
     * Built with the default constructor, so it is bound to the Looper of the thread that creates
     * the engine. what 0 shows obj as a long toast, 1 opens the settings dialog with obj as extra
     * text, 2 runs the web check.
     */
    private final Handler _mMSG = new Handler() {
        @Override
        public void handleMessage(Message inMSG) { 
            switch (inMSG.what) {
                case 0:
                    Toast.makeText(_mActivity, inMSG.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    mMSGCheckWEB();
                    break;
                case 1:
                    mOnSetting((String)inMSG.obj);
                    break;
            }
        }
    };


    private final JSpeakTTS _mTTS;
    private final JSpeakWeb _mWEB;
    private final Activity _mActivity;
    /**
     * Mode used until Load finds a saved one: TTS only.
     */
    private int _mMode = MMODE.ONLY_TTS;
    private String _mSpeakText = null;
    private float _mVolume = 1.0f;

    @Override
    public void finalize() {
        _mTTS.Close();
        _mWEB.Close();
    }

    public JSpeakEngine(Activity inActivity, int inLocaleMode) {
        _mActivity = inActivity;
        // Both listeners route errors through mOnError; the web listener also schedules a web
        // check.
        _mTTS = new JSpeakTTS(JSpeakEngine.GetLocale(inLocaleMode), new JSpeakTTS.JSpeakTTSListen() {
            @Override public void OnError(String inError) { mOnError(inError);}
        });
        _mWEB = new JSpeakWeb(new JSpeakWeb.JSpeakWebListen() {
            @Override public void OnError(String inError) { mOnError(inError);OnCheckWEB();}
        });
    }
    /**
     * Errors may arrive on an engine's own thread, so the text is posted to _mMSG instead of being
     * toasted here.
     */
    private void mOnError(String inErrorText) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = inErrorText;
        _mMSG.sendMessage(msg);
    }
    
    /**
     * Keys are KEY plus the field name, the same four that Load reads; commit writes
     * synchronously.
     */
    public void Save()
    {
        SharedPreferences.Editor edit = _mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        edit.putInt(KEY + "_mMode", _mMode);
        edit.putFloat(KEY + "_mVolume", _mVolume);
        edit.putFloat(KEY + "_mPitch", _mTTSSetup._mPitch);
        edit.putFloat(KEY + "_mSpeechRate", _mTTSSetup._mSpeechRate);
        edit.commit();
    }
    /**
     * Each value falls back to the current field when its key is missing, so a first launch keeps
     * the defaults.
     */
    public void Load()
    {
        SharedPreferences sp = _mActivity.getPreferences(Context.MODE_PRIVATE);
        _mMode = sp.getInt(KEY + "_mMode", _mMode);
        _mVolume = sp.getFloat(KEY + "_mVolume", _mVolume);
        _mTTSSetup._mPitch = sp.getFloat(KEY + "_mPitch", _mTTSSetup._mPitch);
        _mTTSSetup._mSpeechRate = sp.getFloat(KEY + "_mSpeechRate", _mTTSSetup._mSpeechRate);
        
        // Web modes are not restored; fall back to no speech
        if (_mMode >= MMODE.ONLY_WEB) {
            _mMode = MMODE.NOMO;
        }
    }
    public void CheckTTS(int requestCode)
    {
        JSpeakTTS.Check(_mActivity, requestCode);
    }
    
    /**
     * Returns false without asking the TTS engine when the mode is NOMO.
     */
    public boolean CheckLanguage(int inLanguage)
    {
        if (!IsSpeak()) {
            return false;
        }
        return _mTTS.CheckLanguage(GetLocale(inLanguage));

    }
    public boolean CheckLanguage() {
            if (!IsSpeak()) {
                return false;
            }
            
            return _mTTS.CheckLanguage();

        }
    /**
     * Only L_US and L_NO_SET are special-cased: L_NO_SET gives null, and any other value, e.g. 0
     * or 7, gives Locale.CHINESE.
     */
    public static Locale GetLocale(int inMode) {
        Locale ret;
        if (inMode == MMODE.L_US) {
            ret = java.util.Locale.US;
        } else if (inMode == MMODE.L_NO_SET) {
            ret = null;
        } else {
            ret = java.util.Locale.CHINESE;
        }
        return ret;
    }    

    public void InstallTTS() {
        JSpeakTTS.Install(_mActivity);
    }    

    /**
     * Sets the mode and restarts; Close has an empty body, so the restart comes down to Start().
     */
    public void Start(int inMode)
    {
        Close();
        _mMode = inMode;
        Start();
    }
    /**
     * Only ONLY_TTS starts an engine, TTS with the shared pitch and rate while the web engine is
     * closed; every other mode, the web ones included, starts nothing here.
     */
    public void Start()
    {
        Close();
        switch (_mMode)
        {
            case MMODE.ONLY_TTS:
                _mTTS.Start(_mActivity, _mTTSSetup);
                _mWEB.Close();
                break;
            case MMODE.ONLY_WEB:
            case MMODE.TTS_WEB:
            case MMODE.WEB_TTS:
            default:
                Close();
        }        
    }
    public void Close()
    {
        
    }

    public void Speak(String inText)
    {
        _mSpeakText = inText;
        Speak();
    }
    /**
     * Repeats the last text stored by Speak(String); null or empty text does nothing. ONLY_TTS and
     * TTS_WEB go to TTS, ONLY_WEB and WEB_TTS to the web engine, NOMO and unknown modes speak
     * nothing.
     */
    public void Speak()
    {
        if (JMM.strIsEmpty(_mSpeakText)) {
            return;
        }
        switch (_mMode)
        {
            case MMODE.ONLY_TTS:
            case MMODE.TTS_WEB:
                _mTTS.Speak(_mSpeakText);
                break;
            case MMODE.ONLY_WEB:
            case MMODE.WEB_TTS:
                _mWEB.Speak(_mSpeakText);
                break;
        }
    }
    /**
     * Stops both engines regardless of mode.
     */
    public void Stop()
    {
        _mTTS.Stop();
        _mWEB.Stop();
    }
    /**
     * Changes the mode without restarting, unlike Start(int).
     */
    public void SetMode(int inMode) {
        _mMode = inMode;
    }
    public String GetSpeakName() {
        return SPEAK_NAME[_mMode];
    }

        
        
    /**
     * Posts the request so mOnSetting builds the dialog on the handler's thread.
     */
    public void ShowSetting(String inText)
    {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = inText;
        _mMSG.sendMessage(msg);
    }
    /**
     * Builds the mode dialog: two radio buttons whose view ids are the mode constants, so the
     * checked id is the chosen mode, then the pitch and rate spinners, test, download and help
     * buttons, and the optional inText note.
     */
    private void mOnSetting(String inText)
    {
        final Activity ac;
        ac = _mActivity;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(ac);
        builder.setTitle("請選擇發音方式");

        // Runs before the dialog appears, so SpeakTest from the dialog uses the engine for the
        // current mode.
        Start();
        ScrollView scroll;
        scroll = new ScrollView(ac);

        LinearLayout layout;
        layout = new LinearLayout(ac);
        layout.setOrientation(LinearLayout.VERTICAL);

        final RadioGroup group = new RadioGroup(ac);
        // A radio click applies its mode at once through Start(id), and choosing ONLY_TTS also
        // runs the TTS check with request code 0. Cancel therefore does not undo a mode changed by
        // clicking; it only skips the spinner values and Save.
        View.OnClickListener listen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Start(v.getId());

                if (MMODE.ONLY_TTS == v.getId()) {
                    JSpeakTTS.Check(_mActivity,0);
                }
            }
        };

        RadioButton rbNone = new RadioButton(ac);
        rbNone.setId(MMODE.NOMO);
        rbNone.setChecked(rbNone.getId() == _mMode);
        rbNone.setText(SPEAK_NAME[rbNone.getId()]);
        rbNone.setOnClickListener(listen);
        group.addView(rbNone);

        RadioButton rbTts = new RadioButton(ac);
        rbTts.setId(MMODE.ONLY_TTS);
        rbTts.setChecked(rbTts.getId() == _mMode);                    
        rbTts.setText(SPEAK_NAME[rbTts.getId()] + "(推鑒)\r\n速度較快，可離線使用，需安裝語音包才可使用");
        rbTts.setOnClickListener(listen);
        group.addView(rbTts); 

        layout.addView(group);

        final MDlgTTSSetup dlgSetup;
        dlgSetup = new MDlgTTSSetup(ac);
        layout.addView(dlgSetup);

        ViewGroup.LayoutParams testParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnTest;
        btnTest = new Button(ac);

        btnTest.setLayoutParams(testParams);
        btnTest.setText("＊ 語音測試 ＊\r\n建議您點此查看是否能正常發音");
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakTest();
            }
        });
        layout.addView(btnTest);

        ViewGroup.LayoutParams playParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnGooglePlay;
        btnGooglePlay = new Button(ac);

        btnGooglePlay.setLayoutParams(playParams);
        btnGooglePlay.setText("往Google Play 下載合成語音\r\n建議使用：Google");
        btnGooglePlay.setOnClickListener(new View.OnClickListener() { 
            @SuppressWarnings("SpellCheckingInspection")
            @Override public void onClick(View v) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
                           Uri.parse("https://play.google.com/store/search?q=%E6%96%87%E5%AD%97%E8%BD%89%E8%AA%9E%E9%9F%B3"));
                ac.startActivity(marketIntent);
        }});
        layout.addView(btnGooglePlay);

        ViewGroup.LayoutParams helpParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnHelp;
        btnHelp = new Button(ac);

        btnHelp.setLayoutParams(helpParams);
        btnHelp.setText("合成語音安裝與設定說明");
        btnHelp.setOnClickListener(new View.OnClickListener() { 
            @SuppressWarnings("SpellCheckingInspection")
            @Override public void onClick(View v) {
                Intent helpIntent = new Intent(Intent.ACTION_VIEW, 
                           Uri.parse("https://support.google.com/accessibility/android/answer/6006983?hl=zh-Hant"));
                ac.startActivity(helpIntent);
        }});
        layout.addView(btnHelp);

        if (inText != null) {
            TextView tvText;
            tvText = new TextView(ac);
            tvText.setText(inText);
            layout.addView(tvText);
        }

        scroll.addView(layout);

        builder.setView(scroll);
        // OK copies the spinner choices into _mTTSSetup, applies and saves the checked mode, then
        // for any mode other than NOMO speaks a confirmation and shows a message box when
        // CheckLanguage fails.
        builder.setPositiveButton("確定(OK)",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dlgSetup.OK();

                Start(_mMode = group.getCheckedRadioButtonId());
                Save();
                if (_mMode != MMODE.NOMO) {
                    Speak("合成語音TTS設定完成");
                    if (!CheckLanguage()) {
                        JMM.MessageBox(_mActivity, "無法設定此語音，請重新啟動或重新設定");
                    }
                }
        }});
        builder.setNegativeButton("取消(Cancel)", null);
        builder.create().show();     
        
    }
    /**
     * Speaks through the current mode, so with NOMO nothing is heard.
     */
    public void SpeakTest()
    {
        Speak("您好，" + SPEAK_NAME[_mMode] + "測試");
    }

        
    public boolean IsSpeak() {return (_mMode != MMODE.NOMO);}

    private void mVolume()
    {
        String[] item = new String[] {"靜音", "10%","20%","30%","40%","50%","60%","70%","80%","90%","100%"};
        DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _mVolume = which * 10;
                SpeakTest();
            }
        };

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(_mActivity);

        builder.setTitle("語音音量");
        builder.setNegativeButton("確定", null);
        builder.setItems(item, ListClick);

        builder.show();        
    }
    
    /**
     * True while either engine reports playback, whatever the mode.
     */
    public boolean IsPlaying()
    {
        return (_mWEB.IsPlaying() || _mTTS.IsPlaying());
    }

    /**
     * Posts what=2 so the web check runs on the handler's thread; the web error listener also
     * calls this.
     */
    public void OnCheckWEB() {
        _mMSG.sendEmptyMessage(2);
    }
    private void mMSGCheckWEB() {
        _mWEB.Check(_mActivity);
    }

    /**
     * Settings panel with seven-step spinners for pitch and rate; it reads _mTTSSetup when built
     * and writes back only when OK() is called.
     */
    private class MDlgTTSSetup extends LinearLayout {
        private final Spinner _mDlgPitch;
        private final Spinner _mDlgSpeechRate;
        public MDlgTTSSetup(Context inContext) {
            super(inContext);           
            setOrientation(LinearLayout.VERTICAL);

            TextView tvPitch = new TextView(inContext);
            tvPitch.setText("語音音調：");
            addView(tvPitch);
            _mDlgPitch = mNewSpinner(new String[] {"最低", "很低", "低", "中", "高", "很高", "最高"}, _mTTSSetup._mPitch);
            addView(_mDlgPitch);

            TextView tvSpeechRate = new TextView(inContext);
            tvSpeechRate.setText("語音速度：");
            addView(tvSpeechRate);
            _mDlgSpeechRate = mNewSpinner(new String[] {"最慢", "很慢", "慢", "一般", "快", "很快", "最快"}, _mTTSSetup._mSpeechRate);
            addView(_mDlgSpeechRate);
        }
        /**
         * Shows inStr as the choices and preselects the first step not below inValue, through
         * mToPos.
         */
        private Spinner mNewSpinner(String[] inStr, float inValue) {
            Spinner ret;
            ret = new Spinner(getContext());

            ArrayAdapter<String> adapter;
            adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, inStr);
            ret.setAdapter(adapter);
            ret.setSelection(mToPos(inValue));
            return ret;
        }
        /**
         * Maps pitch or rate to one of seven spinner steps. Values between steps round up, e.g.
         * 1.1 selects step 4, which mToValue turns into 1.3.
         */
        private int mToPos(float inValue) {
            return inValue <= 0.25f ? 0 :
                            inValue <= 0.5f ? 1 :
                                inValue <= 0.75f ? 2 :
                                    inValue <= 1.0f ? 3 :
                                        inValue <= 1.3f ? 4 :
                                            inValue <= 1.6f ? 5 : 6;
        }
        /**
         * Inverse of mToPos for positions 0 to 5; any other position, 6 included, gives 2f. For
         * example position 3 gives 1f.
         */
        private float mToValue(int inPos) {
            return inPos == 0 ? 0.25f :
                            inPos == 1 ? 0.5f :
                                inPos == 2 ? 0.75f :
                                    inPos == 3 ? 1f :
                                        inPos == 4 ? 1.3f :
                                            inPos == 5 ? 1.6f : 2f;
        }
        public void OK() {
            _mTTSSetup._mPitch = mToValue(_mDlgPitch.getSelectedItemPosition());
            _mTTSSetup._mSpeechRate = mToValue(_mDlgSpeechRate.getSelectedItemPosition());
        }
    }
    
    
    /**
     * Creates the shared engine only once; later calls are ignored even with a different activity
     * or locale. The new engine loads saved settings before starting.
     */
    public static void Start(Activity inActivity, int inLocaleMode) {
        if (_mSpeakEngine == null) {
            _mSpeakEngine = new JSpeakEngine(inActivity, inLocaleMode);
            _mSpeakEngine.Load();
            _mSpeakEngine.Start();
        }
    }
    /**
     * Uses the US locale for TTS.
     */
    public static void Start(Activity inActivity) {
        Start(inActivity, JSpeakEngine.MMODE.L_US);
    }
    public static boolean SpeakPlaying()
    {
        return (_mSpeakEngine != null) && _mSpeakEngine.IsPlaying();
    }
    public static void SpeakStop()
    {
        if (_mSpeakEngine != null) {
            _mSpeakEngine.Stop();
        }
    }
 
    /**
     * Picks the language from the first character, US when JMM.charIsEN holds for it and Chinese
     * otherwise, then speaks; null or empty text does nothing.
     */
    public static void SpeakTextEx(String inText) {
        
        if (!JMM.strIsEmpty(inText)) {
            if (JMM.charIsEN(inText.charAt(0))) {
                SpeakLanguage(JSpeakEngine.MMODE.L_US);
            } else {
                SpeakLanguage(JSpeakEngine.MMODE.L_CHINESE);
            }
            SpeakText(inText);
        }
        
    }
    /**
     * Calls _mSpeakEngine directly, so the engine from Start(Activity...) must exist. Passing the
     * same String object again while speech plays stops it instead; the test uses ==, so an equal
     * but distinct String is spoken again. Null is never spoken.
     */
    public static void SpeakText(String inText)
    {
        if (inText == _mRunning && SpeakPlaying()) {
            SpeakStop();
        } else {
            if (inText != null) {
                _mRunning = inText;
                _mSpeakEngine.Speak(inText);
            }
        }
    }
    /**
     * False when no engine exists; otherwise the result of CheckLanguage(int), which also needs a
     * mode other than NOMO.
     */
    public static boolean SpeakLanguage(int inLanguage)
    {
        return (_mSpeakEngine == null) ? false : _mSpeakEngine.CheckLanguage(inLanguage);
    }
    /**
     * On failure the settings dialog opens when isSetting is true, but only if an engine exists.
     */
    public static boolean SpeakCheckLanguage(int inLanguage, boolean isSetting) {
        if ((_mSpeakEngine != null)&&(_mSpeakEngine.CheckLanguage(inLanguage))) {
            return true;
        }
        if (isSetting)
            SpeakSetting();
        return false;
    }
    
    /**
     * True only when an engine exists and its mode is not NOMO. With NOMO it toasts and opens the
     * settings dialog; with no engine it returns false silently.
     */
    public static boolean SpeakCheck()
    {
        if (_mSpeakEngine != null) {
            if (_mSpeakEngine.IsSpeak()) {
                return true;
            } else {
                Toast.makeText(_mSpeakEngine.GetActivity(), "請設定合成語音系統", Toast.LENGTH_LONG).show();
                SpeakSetting();
            }
        }
        return false;
    }
    
    
    


    /**
     * Opens the settings dialog with a notice about the synthetic voice; does nothing before the
     * engine exists.
     */
    public static void SpeakSetting()
    {
        if (_mSpeakEngine != null) {
            _mSpeakEngine.ShowSetting("注意：\r\n" +
                    "本語音系統為電腦合成語音，照文字朗讀，並非真人錄音，如有語音聽不習慣或讀音錯誤請見諒。");
        }
    }
    
    public Activity GetActivity() {
        return _mActivity;
    }
    
}
