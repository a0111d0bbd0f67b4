/*
 * Holds one dictionary record as tab-separated fields read through the ID_* indices, or a group of
 * child records built from lines that share one id. Field accessors fall back to defaults when a
 * row has fewer columns. Phonetic syllables, interpretation lines, word name, user note and idiom
 * are computed on first request and cached in fields, so later calls skip the work. Output and
 * ToString assemble display text from those views, then append the user's note, read from a
 * per-word .txt file in RDBFile's note directory. The group form picks the child whose name is the
 * longest prefix of a given string.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.app.Activity;
import android.content.Context;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMFile;
import com.example.android.apis.JMMStringArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A record built by the string constructor has only as many fields as its row has columns, so
 * every field read goes through GetSrcData's bounds check.
 */
public class RDBWord
{
    /**
     * The same three tone marks that open PHONETIC_EX, written as escapes; PHONETIC_EX3 builds on
     * them.
     */
    public static final String PHONETIC_EX2 =
        "\u02ca\u02c7\u02cb";
    public static final char[] PHONETIC_CHAR_EX2 = PHONETIC_EX2.toCharArray();
    /**
     * mChinesePinyinCheck cuts a syllable after the last of either the ASCII or the full-width
     * closing parenthesis.
     */
    private static final char[] PHONETIC_CHECK =
    {
        ')',
        '）',
    };

    public static final String PHONETIC_EX = "ˊˇˋ˙";
    public static final int PHONETIC_CHAR_EX4 = 0x02D9;
    
    /**
     * Tone marks followed by the medials and finals; in mGetPhonetic, a ㄦ preceded by any of these
     * starts its own syllable.
     */
    public static final String PHONETIC_EX3 =
        PHONETIC_EX2+
        "ㄧㄨㄩㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ";
    /**語音注音符號*/
    public static final String PHONETIC = "ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙ" + "ㄧㄨㄩㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ";

    /**
     * PHONETIC_CHAR_END is the code point of ㄦ, which mGetPhonetic searches for with
     * String.indexOf(int).
     */
    public static final int PHONETIC_CHAR_START = 0x3105;
    public static final int PHONETIC_CHAR_END   = 0x3126;

    /**
     * A full-width space; it separates syllables in the phonetic field and entries in the similar
     * and opposite word fields.
     */
    public static final String PHONETIC_KEY = "　";
    /**
     * A word name is cut at its first full-width left parenthesis; the tail is returned by
     * GetWordNameEx.
     */
    private static final String WORD_KEY = "（";
    
    /**欄位總數*/
    public static final int ITEM_COUNT = 12;
    /**部首*/
    public static final int ID_HEAR               = 3;
    /**部首外筆畫*/
    public static final int ID_HEARCOUNT          = 4;
    /**總筆畫*/
    public static final int ID_WORDSTROKES        = 5;
    /**注音*/
    public static final int ID_PHONETIC           = 6;
    /**漢語拼音*/
    public static final int ID_CHINESEPINYIN      = 7;
    /**相似詞*/
    public static final int ID_SIMILARWORDS       = 8;
    /**相反詞*/
    public static final int ID_OPPOSITEWORDS      = 9;
    /**解釋*/
    public static final int ID_INTERPRETATION     = 10;
    /**編按*/
    public static final int ID_PRESSTHEPRESS      = 11;
    
    /**
     * Heading line that GetNoteCSV puts before the note lines.
     */
    public static final String NOTE_NAME = "自訂釋義";
    
    /**
     * These four caches are null until their getter first runs; after that the getter returns the
     * stored value.
     */
    private String _mWordName        = null;
    private String[] _mPhonetics      = null;
    private String _mPhoneticStr      = null;
    private String[] _mInterpretation = null;

    /**
     * Plain state held for callers; nothing in this class reads it.
     */
    private boolean _mIsOpen = false;
    public boolean IsOpen() { return _mIsOpen; }
    public void SetOpen(boolean inIsOpen) { _mIsOpen = inIsOpen; }

    /**子詞彙*/
    private final RDBWord[] _mBuffer;
    /**
     * Record fields. Group and default records leave this empty, so their field accessors return
     * defaults and DBIsWord is false.
     */
    private final String[] _mDB;

    /**
     * A positive id marks a valid record (Is). The group constructor also formats it with %c, so
     * there it is a code point.
     */
    private final int _mWordId;

    private final String _mDBWordName;
    private final String _mSrcData;

    /**
     * Id 0 makes Is() false and GetIdiom return RDBIdiom.GetNull().
     */
    public RDBWord()
    {
        _mBuffer = new RDBWord[0];
        _mDB = new String[0];
        _mWordId = 0;
        _mDBWordName = "";
        _mSrcData = "";
    }

    /**
     * Each non-empty line becomes a child record with the same id. An id of 65, for example, gives
     * the name "A".
     */
    public RDBWord(final int inWordId, final JMMStringArray inCSV)
    {
        final List<RDBWord> list = new ArrayList<RDBWord>();
        _mWordId = inWordId;
        final int n = inCSV.GetCount();
        for (int i = 0; i < n; i++)
        {
            final String str = inCSV.GetAt(i);
            // Null and empty lines are dropped, so GetWordCount can be less than inCSV.GetCount().
            if (str != null && !JMM.strIsEmpty(str))
            {
                list.add(new RDBWord(_mWordId, str));
            }
        }
        _mBuffer = list.toArray(new RDBWord[list.size()]);
        _mDB = new String[0];
        _mDBWordName = String.format("%c", inWordId);
        _mSrcData = "";
    }

    /**
     * String.split drops trailing empty columns. For example, "1\t23\t字" yields three fields, so
     * DBPhonetic (index 6) returns "". A row with two columns or fewer gets the name "".
     */
    public RDBWord(final int inWordId, final String inStr)
    {
        _mWordId = inWordId;
        _mDB = inStr.split("\t");
        _mBuffer = new RDBWord[0];
        final String[] strda = inStr.split("\t");
        if (strda.length > 2)
        {
            _mDBWordName = strda[2];
        }
        else
        {
            _mDBWordName = "";
        }
        _mSrcData = inStr;
    }

    /**
     * Builds a blank record of ITEM_COUNT empty strings, to be filled through SetSrcData.
     */
    public RDBWord(final int inWordId, final String inDBWordName, final String inSrcData)
    {
        _mWordId = inWordId;
        _mDB = new String[ITEM_COUNT];
        _mBuffer = new RDBWord[0];
        _mDBWordName = inDBWordName;
        _mSrcData = inSrcData;
        ResetDBBuffer();
    }

    public void ResetDBBuffer()
    {
        for (int i = 0; i < _mDB.length; i++)
        {
            _mDB[i] = "";
        }
    }

    public boolean Is()
    {
        return _mWordId > 0;
    }

    public boolean No()
    {
        return !Is();
    }

    public boolean CheckWordName(final String inWordName)
    {
        return JMM.strIsEquals(GetWordName(), inWordName);
    }

    /**
     * Ids at or past the field count are ignored silently, and a negative id throws. On a short
     * split row, writes to the higher ID_* fields are lost.
     */
    public void SetSrcData(final int inId, final String inData)
    {
        if (inId < _mDB.length)
        {
            _mDB[inId] = inData;
        }
    }
    /**原始資料*/
    public String GetSrcData()
    {
        return _mSrcData;
    }

    public String DBWordName()
    {
        return _mDBWordName;
    }
    public String DBHear()
    {
        return GetSrcData(RDBWord.ID_HEAR);
    }
    public String DBHearcount()
    {
        return GetSrcData(RDBWord.ID_HEARCOUNT);
    }
    public String DBWordstrokes()
    {
        return GetSrcData(RDBWord.ID_WORDSTROKES);
    }
    public String DBWordNumber()
    {
        return GetSrcData(1);
    }
    /**
     * With no fields, the default "0" makes this false. An empty field 0 is false too.
     */
    public boolean DBIsWord()
    {
        return GetSrcData(0, "0").startsWith("1");
    }
    /**
     * Returns the default when the row was split into too few columns, rather than throwing.
     */
    public String GetSrcData(final int inIndex, final String inDefault)
    {
        // A negative inIndex is not guarded and throws.
        if (_mDB.length > inIndex)
        {
            return _mDB[inIndex];
        }
        return inDefault;
    }
    public String GetSrcData(final int inIndex)
    {
        return GetSrcData(inIndex, "");
    }
    public String DBPhonetic()
    {
        return GetSrcData(RDBWord.ID_PHONETIC);
    }
    public String DBChinesePinyin()
    {
        return GetSrcData(RDBWord.ID_CHINESEPINYIN);
    }
    public String DBInterpretation()
    {
        return GetSrcData(RDBWord.ID_INTERPRETATION);
    }
    public String DBSimilarwords()
    {
        return GetSrcData(RDBWord.ID_SIMILARWORDS);
    }
    public String GetSimilarwords()
    {
        return OppositewordsAndSimilarwordsTo(GetSrcData(RDBWord.ID_SIMILARWORDS));
    }
    public String DBOppositewords()
    {
        return GetSrcData(RDBWord.ID_OPPOSITEWORDS);
    }
    public String GetOppositewords()
    {
        return OppositewordsAndSimilarwordsTo(GetSrcData(RDBWord.ID_OPPOSITEWORDS));
    }

    public String OppositewordsAndSimilarwordsTo(final String inStr)
    {
        String ret;

        if (JMM.strIsEmpty(inStr))
        {
            ret = "";
        }
        else
        {
            final String[] sp = inStr.split(PHONETIC_KEY);
            final int n = sp.length;
            ret = "";

            for (int i = 0; i < n; i++)
            {
                final String str = sp[i];
                if (JMM.strIsTrue(str))
                {
                    if (JMM.strIsTrue(ret))
                    {
                        ret += "、";
                    }
                    final int start = str.lastIndexOf('.') + 1;
                    // The prefix is cut only when the dot is past index 0 and not the last
                    // character. Both ".x" and "abc." are kept whole.
                    if (start > 1 && start < str.length())
                    {
                        ret += str.substring(start, str.length());
                    }
                    else
                    {
                        ret += str;
                    }
                }
            }
        }

        return ret;
    }

    public String DBPressthepress()
    {
        return GetSrcData(RDBWord.ID_PRESSTHEPRESS);
    }

    public int WordId()
    {
        return _mWordId;
    }

    /**
     * Counts fields, not children; GetWordCount counts children.
     */
    public int GetCount()
    {
        return _mDB.length;
    }

    public int GetWordCount()
    {
        return _mBuffer == null ? 0 : _mBuffer.length;
    }

    /**
     * No bounds check; the index must be below GetWordCount().
     */
    public RDBWord GetWordAt(final int inIndex)
    {
        return _mBuffer[inIndex];
    }

    /**在ㄦ之前若緊接聲調或韻母，插入分隔字元*/
    public String mGetPhonetic()
    {
        String s = DBPhonetic();

        for (int id = 0; ; id++)
        {
            id = s.indexOf(RDBWord.PHONETIC_CHAR_END, id);
            if (id < 0)
            {
                break;
            }
            else
            if (id >= 1)
            {
                final int c = s.charAt(id - 1);
                if (c != ' ' &&
                    RDBWord.PHONETIC_EX3.indexOf(c) >= 0)
                {
                    s = new StringBuilder(s).insert(id, PHONETIC_KEY).toString();
                    id++;
                }
            }
        }
        return s;
     }

    /**
     * Splits on ASCII spaces and is rebuilt on every call, unlike GetPhonetic.
     */
    public String[] GetChinesePinyin()
    {
        return DBChinesePinyin().split(" ");
    }

    /**
     * Joins the cached syllables with ASCII spaces, so {"ㄏㄨㄚˋ","ㄦ"} gives "ㄏㄨㄚˋ ㄦ". The result is
     * cached separately from _mPhonetics.
     */
    public String GetPhoneticStr()
    {
        String ret;

        if (_mPhoneticStr == null)
        {
            final String[] p = GetPhonetic();
            final int n = p.length;
            ret = "";
            for (int i = 0; i < n; i++)
            {
                if (i > 0) { ret += " "; }
                ret += p[i];
            }
            _mPhoneticStr = ret;
        }
        else
        {
            ret = _mPhoneticStr;
        }
        return ret;
    }

    public int PhoneticIndexOf(final String inPhonetic)
    {
        return JMM.strIndexOf(GetPhonetic(), inPhonetic);
    }

    /**
     * The cached array itself is returned, so a caller that writes into it changes what every
     * later call sees.
     */
    public String[] GetPhonetic()
    {
        String[] ret;

        if (_mPhonetics == null)
        {
            ret = mGetPhonetic().split(RDBWord.PHONETIC_KEY);
            final int n = ret.length;
            for (int i = 0; i < n; i++)
            {
                ret[i] = mChinesePinyinCheck(ret[i]);
            }
            _mPhonetics = ret;
        }
        else
        {
            ret = _mPhonetics;
        }
        return ret;
    }

    /**取最後一個右括號之後的部分*/
    private static String mChinesePinyinCheck(String inChinesePinyin)
    {
        final int n = PHONETIC_CHECK.length;
        for (int i = inChinesePinyin.length() - 1; i >= 0; i--)
        {
            final char c = inChinesePinyin.charAt(i);
            for (int k = 0; k < n; k++)
            {
                if (c == PHONETIC_CHECK[k])
                {
                    return inChinesePinyin.substring(i + 1);
                }
            }
        }
        return inChinesePinyin;
    }

    public String[] GetInterpretation()
    {
        if (_mInterpretation == null)
        {
            // A field made only of quote characters splits to an empty array, which skips strSplit
            // and caches an empty result.
            String[] ss = DBInterpretation().split("\"");
            if (ss.length > 0)
            {
                ss = JMM.strSplit(ss, "\n");
            }
            final int n = ss.length;
            for (int i = 0; i < n; i++)
            {
                ss[i] = ss[i].trim();
            }
            _mInterpretation = ss;
            return ss;
        }
        return _mInterpretation;
    }

    /**
     * When a note exists, note.GetString() is added after the interpretation lines. Without a
     * note, the cached array itself is returned.
     */
    public String[] GetInterpretationAndNote()
    {
        String[] ret = GetInterpretation();
        final JMMStringArray note = GetNoteCSV();
        final int num = note.GetCount();
        if (num > 0)
        {
            final JMMStringArray csv = new JMMStringArray();
            csv.Add(ret);
            csv.Add(note.GetString());
            ret = csv.ToArray();
        }
        return ret;
    }

    public static String CheckInterpretation(String inData)
    {
        for (;;)
        {
            final int start = inData.indexOf('&');
            if (start < 0)
            {
                break;
            }
            final int end = inData.indexOf(';', start);
            if (end < 0 || end - start >= 20)
            {
                break;
            }
            inData = inData.substring(0, start) + "　" + inData.substring(end + 1);
        }
        return inData;
    }

    /**
     * Returns the child with the longest name that starts inBaseStr; on ties the first child wins,
     * and null means no match. Empty names are skipped because they would match at position 0 in
     * any string.
     */
    public RDBWord WordInStr(final String inBaseStr)
    {
        RDBWord ret = null;
        int wordNameLen = 0;
        String wordName;
        int pos;
        for (int n = _mBuffer.length, len = 0, i = 0; i < n; i++)
        {
            final RDBWord word = _mBuffer[i];
            wordName = word.GetWordName();
            if (JMM.strIsEmpty(wordName))
            {
                continue;
            }
            
            pos = inBaseStr.indexOf(wordName);
            if (pos == 0)
            {
                len = wordName.length();
                if (ret == null || wordNameLen < len)
                {
                    ret = word;
                    wordNameLen = len;
                }
            }
        }

        return ret;
    }

    public String GetWordName()
    {
        final String s;
        if (_mWordName != null)
        {
            s = _mWordName;
        }
        else
        {
            s = GetWordName(_mDBWordName);
            _mWordName = s;
        }
        return s;
    }

    /**
     * Returns the tail of the stored name from its first full-width parenthesis, so "行（ㄏㄤˊ）" gives
     * "（ㄏㄤˊ）". A name without one gives null.
     */
    public String GetWordNameEx()
    {
        String s = null;
        if (_mDBWordName != _mWordName)
        {
            final int id = _mDBWordName.indexOf(WORD_KEY);
            if (id >= 0)
            {
                s = _mDBWordName.substring(id);
            }
        }
        return s;
    }

    /**
     * "行（ㄏㄤˊ）" gives "行". Without the parenthesis, the same string object is returned.
     */
    public static String GetWordName(final String inWordName)
    {
        final int id = inWordName.indexOf(WORD_KEY);
        if (id >= 0)
        {
            return inWordName.substring(0, id);
        }
        return inWordName;
    }

    /**
     * Only a three-character string wrapped in [ ] or ︹ ︺ is rewritten. A middle '成' adds 語 and
     * any other middle character adds 詞, so "[名]" becomes "名詞" and "[成]" becomes "成語". All other
     * input comes back as the same object, and OutputInterpretation tells the two cases apart with
     * ==.
     */
    public static String PartsOfSpeech(String inStr)
    {
        if (3 == inStr.length())
        {
            final boolean isIdiom;
            if ('成' == inStr.charAt(1))
            {
                isIdiom = true;
            }
            else
            {
                isIdiom = false;
            }
            String addStr;
 
            if (isIdiom)
            {
                addStr = "語";
            }
            else
            {
                addStr = "詞";
            }
            
            if ('[' == inStr.charAt(0))
            {
                final int end = inStr.indexOf(']', 2);
                if (end > 0)
                {
                    inStr = inStr.substring(1, end) + addStr;
                }
                else
                {
                    inStr = String.format("%c%s", inStr.charAt(1), addStr);
                }
            }
            else
            if ('︹' == inStr.charAt(0))
            {
                final int end = inStr.indexOf('︺', 2);
                if (end > 0)
                {
                    inStr = inStr.substring(1, end) + addStr;
                }
                else
                {
                    inStr = String.format("%c%s", inStr.charAt(1), addStr);
                }
            }
        }
        return inStr;
    }

    /**
     * Lines recognised as a part of speech become "[名詞]"-style tags. Every line after the first
     * tag gets the inListString prefix, for example {"[名]","一種樹"} with "    " gives {"[名詞]","
     * 一種樹"}.
     */
    public String[] OutputInterpretation(final String inListString)
    {
        String src;
        String out;
        // A copy, so the cached lines stay as they are for later calls.
        final String[] wordDa = GetInterpretation().clone();
        final int n = wordDa.length;
        String addList = "";

        for (int i = 0; i < n; i++)
        {
            src = wordDa[i];
            out = PartsOfSpeech(src);
            if (src == out)
            {
                wordDa[i] = addList + src;
            }
            else
            {
                wordDa[i] = String.format("[%s]", out);
                addList = inListString;
            }
        }

        return wordDa;
    }

    /**
     * Gives "" unless DBIsWord(); otherwise gives stroke, radical and extra-stroke counts on one
     * CRLF-terminated line.
     */
    public String GetWordEX()
    {
        if (!DBIsWord())
        {
            return "";
        }

        return String.format("　總筆劃：%s　部首：%s　部首外筆劃：%s\r\n", DBWordstrokes(), DBHear(),
            DBHearcount());
    }

    /**
     * Elements are joined with no separator, so line breaks come only from the elements
     * themselves.
     */
    public String ToString()
    {
        final StringBuilder builder = new StringBuilder();
        final List<String> buf = Output();

        for (int n = buf.size(), i = 0; i < n; i++)
        {
            builder.append(buf.get(i));
        }
        return builder.toString();
    }

    /**
     * The order is header, character line, interpretation lines indented four spaces, a CRLF, raw
     * similar and opposite fields, the press field, then the user note. The similar and opposite
     * fields are not passed through OppositewordsAndSimilarwordsTo.
     */
    public List<String> Output()
    {
        final List<String> out = new ArrayList<String>();
        out.add(String.format("◎%s\r\n　注音：%s\r\n　拼音：%s\r\n",
            DBWordName(), DBPhonetic(), DBChinesePinyin()));
        out.add(GetWordEX());
        
        String[] wordDa;

        wordDa = OutputInterpretation("    ");

        for (int i = 0, n = wordDa.length; i < n; i++)
        {
            out.add(wordDa[i]);
        }
        out.add("\r\n");
        
        String str = DBSimilarwords();
        if (JMM.strIsTrue(str))
        {
            out.add("相似詞：" + str);
        }
        str = DBOppositewords();
        if (JMM.strIsTrue(str))
        {
            out.add("相反詞：" + str);
        }
        str = DBPressthepress();
        if (JMM.strIsTrue(str))
        {
            out.add("編按：" + str);
        }
        final JMMStringArray csv = GetNoteCSV();
        final int num = csv.GetCount();
        if (num > 0)
        {
            out.add("\r\n" + csv.GetString());
        }
        return out;
    }

    /**
     * inKey follows every line including the last; an empty interpretation gives "".
     */
    public String GetInterpretationString(final String inKey)
    {
        final String[] item = GetInterpretation();
        final StringBuffer buf = new StringBuffer();
        for (int n = item.length, i = 0; i < n; i++)
        {
            buf.append(item[i]);
            buf.append(inKey);
        }
        return buf.toString();
    }

    /**
     * Null means not loaded yet, and "" means no note. NoteDefault caches "", so after any miss
     * LoadNote stops reading the file until SaveNote sets the cache again.
     */
    private String _mNoteStr = null;
    private String NoteDefault()
    {
        _mNoteStr = "";
        return "";
    }
    /**
     * The file is named after GetWordName(), so records that share a display name share one note
     * file.
     */
    private String mGetNoteFile(final String inDir)
    {
        return inDir + File.separator + GetWordName() + ".txt";
    }
    /**
     * The cache is updated before the file. Text that JMM.strIsTrue accepts is written as UTF-8,
     * and anything else clears the cache to "" and deletes the file. If the byte conversion
     * returns null, the cache holds the new text but the file is not touched.
     */
    public void SaveNote(final String inDir, final String inNoteStr)
    {
        _mNoteStr = inNoteStr;

        final File file = new File(mGetNoteFile(inDir));
        if (JMM.strIsTrue(_mNoteStr))
        {
            final byte[] data = JMM.StringToByte(_mNoteStr, "UTF-8");
            if (data == null)
            {
                return;
            }
            JMMFile.SaveFile(file, data);
        }
        else
        {
            _mNoteStr = "";
            if (file.isFile())
            {
                file.delete();
            }
        }
    }
    /**
     * A null note takes SaveNote's delete branch.
     */
    public void RemoveNote(final Activity inActivity)
    {
        SaveNote(RDBFile.GetNoteDir(inActivity), null);
    }
	
    public String LoadNote()
    {
        return LoadNote(RDBFile.GetNoteDir(null));
    }

    /**
     * A one-line note gives NOTE_NAME followed by the text. A note of several lines is numbered,
     * so "甲\r\n乙" gives NOTE_NAME, "1.甲", "2.乙". With no note the array is empty, and callers test
     * GetCount() > 0. A note made only of CRLFs splits to zero parts and also gives an empty
     * array.
     */
    public JMMStringArray GetNoteCSV()
    {
        final JMMStringArray csv = new JMMStringArray();

        String str = LoadNote();

        if (!JMM.strIsEmpty(str))
        {
            final String[] ss = str.split("\r\n");
            final int num = ss.length;
            if (num != 0)
            {
                csv.Add(NOTE_NAME);
                if (num == 1)
                {
                    csv.Add(str);
                }
                else
                {
                    for (int i = 0; i < num; i++)
                    {
                        csv.Add(String.format("%d.%s", i + 1, ss[i]));
                    }
                }
            }
        }

        return csv;
    }
    /**
     * The cache is checked first, so inDir only matters on the first load. A null directory, a
     * missing file, failed reads, a caught NullPointerException and text that strIsTrue rejects
     * all cache and return "".
     */
    public String LoadNote(final String inDir)
    {
        try
        {
            if (_mNoteStr != null)
            {
                return _mNoteStr;
            }
            if (inDir == null)
            {
                return NoteDefault();
            }

            final File file = new File(mGetNoteFile(inDir));

            if (!file.isFile())
            {
                return NoteDefault();
            }

            final byte[] data = JMMFile.LoadFile(file);
            if (data == null)
            {
                return NoteDefault();
            }

            _mNoteStr = JMM.ByteToString(data);
            if (JMM.strIsTrue(_mNoteStr))
            {
                return _mNoteStr;
            }
        }
        catch (final java.lang.NullPointerException ex)
        {
        }
        return NoteDefault();
    }

    /**
     * Converts the stroke field with JMM.atoi; for a record with no fields the field is "".
     */
    public int GetStrokes()
    {
        return JMM.atoi(DBWordstrokes());
    }

    private RDBIdiom _mIdiom = null;
    /**
     * The result is cached on first call, so later contexts are ignored. An invalid record gets
     * RDBIdiom.GetNull() without any lookup.
     */
    public RDBIdiom GetIdiom(final Context inContext)
    {
        if (_mIdiom != null)
        {
            return _mIdiom;
        }
        if (!Is())
        {
            final RDBIdiom r = RDBIdiom.GetNull();
            _mIdiom = r;
            return r;
        }
        final RDBIdiom r = RDBIdiom.GetIdiom(inContext, GetWordName());
        _mIdiom = r;
        return r;
    }

    /**
     * Longest-prefix match over the children, with ties going to the earlier child. Unlike
     * WordInStr, empty names are not skipped, so a child named "" matches any string unless a
     * longer name also matches.
     */
    public RDBWord GetWordInString(final String inStr)
    {
        final int n = GetWordCount();
        RDBWord ret = null;
        for (int i = 0; i < n; i++)
        {
            final RDBWord word = GetWordAt(i);
            final String wordName = word.GetWordName();
            if (inStr.indexOf(wordName) == 0)
            {
                if (ret == null)
                {
                    ret = word;
                }
                else
                if (wordName.length() > ret.GetWordName().length())
                {
                    ret = word;
                }
            }
        }
        return ret;
    }

    /**
     * Exact name match; the first matching child is returned, and null if none matches.
     */
    public RDBWord GetChildWord(final String inStr)
    {
        final int n = GetWordCount();
        for (int i = 0; i < n; i++)
        {
            final RDBWord word = GetWordAt(i);
            if (JMM.strIsEquals(inStr, word.GetWordName()))
            {
                return word;
            }
        }
        return null;
    }
}
