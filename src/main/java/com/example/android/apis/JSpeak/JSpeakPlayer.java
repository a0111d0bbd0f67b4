/*
 * Plays a queue of text items one after another, each with a locale and a delay that follows it.
 * Callers add items, then call Run repeatedly with the elapsed time: once the countdown in
 * _mNextTime drops below zero, Next pops the head item, switches language through JSpeakEngine
 * when the locale changed, and speaks the text. The countdown only falls while JSpeakEngine
 * reports no playback, so each delay starts after speech ends.
 */
package com.example.android.apis.JSpeak;

import com.example.android.apis.JMM;

import java.util.ArrayList;
import java.util.List;

public class JSpeakPlayer {
    /**
     * Same values as the JSpeakEngine.MMODE locale codes; they are passed straight to
     * JSpeakEngine.SpeakLanguage.
     */
    public final static int L_CHINESE = 0;
    public final static int L_US = 1;
    public final static int L_NO_SET = -1;

    private final List<MItem> _mBuffer = new ArrayList<>();

    private MItem _mRunItem = null;
    private int _mLastLocaleMode = L_NO_SET;
    /**
     * Countdown in the caller's time units; it starts at 0 and is set from each popped item.
     */
    private int _mNextTime;
    private String _mRunSpeakText;

    public void Add(String inText, int inLocaleMode, int inNextTime) {
        MItem item;
        item = new MItem(inText, inLocaleMode, inNextTime);
        _mBuffer.add(item);
    }
    /**
     * Also true after the queue empties while the countdown is still zero or more, e.g. right
     * after construction or Clear, when it is 0.
     */
    public boolean IsRun()
    {
        return (_mBuffer.size() > 0)||(_mNextTime >= 0);
    }
    public String GetSpeakString()
    {
        synchronized (this) {
            return _mRunSpeakText;
        }
    }
    /**
     * Language changes only when the locale differs from the previous item's. _mLastLocaleMode
     * starts at L_NO_SET, so an L_NO_SET first item sets none.
     */
    public boolean Next()
    {
        synchronized (this) {
            _mRunSpeakText = "";
            if (_mBuffer.size() > 0) {
                MItem item = _mBuffer.get(0);
                _mRunItem = item;
                _mBuffer.remove(0);

                _mNextTime = item._mNextTime;
                if (_mLastLocaleMode != item._mLocaleMode) {
                    _mLastLocaleMode = item._mLocaleMode;
                    JSpeakEngine.SpeakLanguage(_mLastLocaleMode);
                }
                _mRunSpeakText = item._mText;
                if (JMM.strIsTrue(_mRunSpeakText)) {
                    JSpeakEngine.SpeakText(_mRunSpeakText);
                }
                return true;
            } else {
                return false;

            }
        }
    }
    /**
     * With delay 500 and Run(100), after speech ends the count goes 400, 300, 200, 100, 0, -100
     * over six calls, and the seventh pops the next item. While speech plays the count is reset to
     * the current item's delay. Returns false only when the countdown has expired and the queue is
     * empty.
     */
    public boolean Run(int inRunTime)
    {
        boolean ret;
        if (_mNextTime < 0) {
            ret = Next();
        } else {
            if (!JSpeakEngine.SpeakPlaying()) {
                _mNextTime -= inRunTime;
            } else {
                if (_mRunItem != null) {
                    _mNextTime = _mRunItem._mNextTime;
                }
            }
            ret = true;

        }
        return ret;
    }

    private class MItem {
        private final String _mText;
        private final int _mLocaleMode;
        private final int _mNextTime;
        public MItem(String inText, int inLocaleMode, int inNextTime) {
            _mText = inText;
            _mLocaleMode = inLocaleMode;
            _mNextTime = inNextTime;
        }
    }
    /**
     * All strings but the last get inRunDelay and the last gets inEndDelay, e.g. three strings
     * with 500 and 2000 give 500, 500, 2000; an empty array adds nothing.
     */
    public void Add(String[] inArray, int inMode, int inRunDelay, int inEndDelay)
    {
        int n = inArray.length - 1;
        if (n >= 0) {
            int i;
            for (i = 0;i < n;i++) {
                Add(inArray[i], inMode, inRunDelay);
            }
            Add(inArray[i], inMode, inEndDelay);
        }

    }
    public void Add(String[] inArray) {
        Add(inArray, getlChinese(), 500, 2000);
    }
    /**
     * With the countdown set to 0 rather than below zero, the next Run counts down once before
     * Next is called.
     */
    public void Clear() {
        synchronized (this) {
            _mRunItem = null;
            _mNextTime = 0;
            _mBuffer.clear();
            JSpeakEngine.SpeakStop();
        }
    }

    public int GetCount(){return _mBuffer.size();}
    /**
     * False before any item has run and after Clear.
     */
    public boolean CheckNowLocaleMode(int inLocaleMode) {
        return (_mRunItem != null) && (_mRunItem._mLocaleMode == inLocaleMode);
    }
    public static int getlChinese() {return L_CHINESE;}
}
