/*
 * Looks up idiom records in compressed asset archives and parses their tab-separated fields for
 * display. Init loads a Big5 title index and, only if that loads, a CSV index for the HTML
 * archive; GetIdiom calls Init while the title index is still null. GetIdiom first checks a small
 * static cache. Otherwise it turns the idiom's first character into a chunk name, finds that
 * chunk's offset in the title index, uncompresses the chunk as CSV and picks the line whose name
 * field matches. Instance getters split single fields into display lines, and most of them cache
 * their result in a field of their own.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.content.Context;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMFile;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMZIPFile;

import java.util.ArrayList;
import java.util.List;

public class RDBIdiom {
	// idiom 資料中各欄位的索引
	public static final int ID_WORDNAME = 1;
	public static final int ID_PHONETIC = 2; 
	public static final int ID_INTERPRETATION = 4;
	public static final int ID_RECOGNITION = 11;
	
	private static final String TITLE = "db-word/idiom.fff.txt";
	private static final String HTML_TITLE = "db-word/idiom-html.fff.txt";
	
	private static final String FFF = "db-word/idiom.fff";
	private static final String HTML_FFF = "db-word/idiom-html.fff";

	/**
	 * Static cache searched linearly by GetIdiom and trimmed from the front, so once it holds more
	 * than 100 entries the earliest insertions are dropped first; hits are not moved.
	 */
	private static final List<RDBIdiom> _mIdiomList =  new ArrayList<RDBIdiom>();
	
	/**
	 * Both indexes stay null until Init loads them; while _mTitle is null, GetIdiomCSV finds
	 * nothing and GetIdiom calls Init again.
	 */
	private static StringBuffer _mTitle = null;
	private static JMMStringArray _mHtml = null;
	
	/**
	 * Shared not-found result: its zero-length _mData makes Is() false.
	 */
	private static final RDBIdiom _mNull = new RDBIdiom();
	private static final RDBIdiomRecognition[] _mRecognitionNull = new RDBIdiomRecognition[0];
		
	static public RDBIdiom GetNull() { return _mNull; }
		
	private static Context _mContext = null;
	
	/**
	 * Extracts the recognition blocks from the HTML archive file named by a record's recognition
	 * field; empty input or an unreadable file yields the shared zero-length array.
	 */
	static public RDBIdiomRecognition[] GetHtmlRecognition(Context inContext, String inHtml, String inWordName) {
		RDBIdiomRecognition[] ret;
		if (JMM.strIsEmpty(inHtml))
			ret = _mRecognitionNull;
		else {
			// 取出要匹配的txt名稱
			String fileName = JMM.strstr(inHtml, "辨識", ".");
			// When no name can be extracted, the whole field is used as the file name.
			if (JMM.strIsEmpty(fileName)) fileName = inHtml;
			String file = String.format("%s.TXT", fileName);
			// 從壓縮檔中得到
			JMMStringArray csv = JMMZIPFile.UnCompressToCSV(inContext.getAssets(), HTML_FFF, _mHtml, file);
			// 開始解析
			if (!JMMStringArray.No(csv)) {
				List<RDBIdiomRecognition> list = new ArrayList<RDBIdiomRecognition>();
				
				int i = 0;
				// Collects each block found by the "同," key and keeps only blocks that parse into
				// at least one item; i++ moves the search past the current hit.
				while (true) {
					i = csv.FindIndex("同,", i);
					if (i < 0) break;
					RDBIdiomRecognition recognition = new RDBIdiomRecognition(csv, i);
					if (recognition.Is()) list.add(recognition);
					i++;
				}
				ret = list.toArray(new RDBIdiomRecognition[list.size()]);
			} else
				ret = _mRecognitionNull;
		}
		return ret;	
	}
	
	/**
	 * 取得字頭的文字
	 * @param inWordID ：字頭的第一個字
	 */
	public static JMMStringArray GetIdiomCSV(Context inActivity, int inWordID) {
		// The word ID is a character code, so chunk names are decimal: 一 gives "19968.TXT". An
		// index that isn't loaded, an absent name or a failed decompression each yield an empty
		// array, never null.
		String file = String.format("%d.TXT", inWordID);
		int wordid = (_mTitle == null) ? -1 : _mTitle.indexOf(file);
		JMMStringArray csv;
		if (wordid < 0) 
			csv = new JMMStringArray();
		else {
			// The text after the chunk name in the index is parsed as that chunk's seek position
			// inside the FFF archive.
			String seekstr = JMM.strchr8(_mTitle.substring(wordid), 1, '\t');
			int seek = JMM.atoi(seekstr);
			// 從壓縮檔中得到要找的word
			byte[] data = JMMZIPFile.UnCompress(inActivity.getAssets(), FFF, seek);
			if (data == null)
				csv = new JMMStringArray();
			else {
				csv = new JMMStringArray();
				csv.LoadCSV16(data);
			}
		}
		return csv;
	}

	static public RDBIdiom GetIdiom(Context inActivity, String inWordName) {
		if (_mTitle == null) Init(inActivity);
		int n = _mIdiomList.size();
		RDBIdiom ret;
		for (int i=0; i<n; i++) {
			ret = _mIdiomList.get(i);
			if (JMM.strIsEquals(ret.GetWordName(), inWordName))
				return ret;
		}
		
		// The char widens to its code point and selects the chunk keyed by the idiom's first
		// character.
		JMMStringArray csv = GetIdiomCSV(inActivity, inWordName.charAt(0)); 
						
		if (csv.GetCount() > 0) {
			String str = null;
			// Tabs on both sides limit hits to a whole field, and the exact comparison on
			// ID_WORDNAME rejects lines where the name sits in another field. Find receives the
			// previous hit, and the loop ends only on an exact match or an empty result.
			String findWord = "\t" + inWordName + "\t";
			
			while (true) {	
				str = csv.Find(findWord, str);
				if (JMM.strIsEmpty(str))
					return _mNull;
				
				ret = new RDBIdiom(str);
				if (ret.Is()) {
					if (JMM.strIsEquals(ret.GetWordName(), inWordName)) {
						_mIdiomList.add(ret);
						// 暫存最多保留 100 筆
						while (_mIdiomList.size() > 100)
							_mIdiomList.remove(0);
						return ret;
					}
				}
			}			
		} else
			return _mNull;
	}
	
	/**
	 * Stores the context and loads each index at most once; the HTML index is tried only after the
	 * title index has loaded.
	 */
	static public void Init(Context inActivity) {
		_mContext = inActivity;
		if (_mTitle == null) {
			byte[] da = JMMFile.LoadAssetsFile(inActivity, TITLE);
			if (da != null) {
				_mTitle = new StringBuffer(JMM.Big5ToString(da));
				if (_mHtml == null) {
					da = JMMFile.LoadAssetsFile(inActivity, HTML_TITLE);
					if (da != null) {
						_mHtml = new JMMStringArray();
						_mHtml.LoadCSV(da);
					}
				}
			}
		}
	}

	private final String _mSrcData;
	private final String[] _mData;
	
	private RDBIdiom() {
		_mSrcData = "";
		_mData = new String[0];
	}
	
	private RDBIdiom(String inData) {
		_mSrcData = inData;
		// Splits on tabs so that positions match the ID_ constants; Is() is false only when no
		// element remains, as for the shared null instance.
		_mData = JMM.strChange(inData, "&",".jpg;", "　").split("\t");
	}
		
	public String GetData(int inIndex) {
		// Out-of-range indexes return an empty string instead of throwing, so the getters also
		// work on short records.
		if (inIndex >= 0 && inIndex < _mData.length)
			return _mData[inIndex];
		else
			return "";
	}
	
	public boolean Is() { return _mData.length > 0; }
	
	private String[] _mInterpretation = null;
	
	/**
	 * 解釋
	 */
	public String[] GetInterpretation() {
		if (_mInterpretation != null) return _mInterpretation;
		// Splits on double quotes, then on newlines; an empty result is not cached and is worked
		// out again on the next call.
		String[] ret = GetData(ID_INTERPRETATION).split("\"");
		if (ret.length > 0) {
			ret = JMM.strSplit(ret, "\n");
			_mInterpretation = ret;
		}
		return ret;
	}
	
	public String GetInterpretationStr() {
		return GetInterpretationStr("\r\n");
	}
	
	public String GetInterpretationStr(String inKey) {
		return JMM.strArrayToStr(GetInterpretation(), inKey);
	}
	
	private String[] _mCodexSource = null;
	/**
	 * 出處
	 */
	public String[] GetCodexSource() {
		if (_mCodexSource != null) return _mCodexSource;
		// Source field 5: quotes are stripped, the 〔注解〕 marker gets its own line and numbered
		// markers start new lines, so 甲(1)乙(2)丙 becomes the lines 甲, 1.乙 and 2.丙.
		StringBuffer src = new StringBuffer(GetData(5));
		
		while (true) {
			int id = src.indexOf("\"");
			if (id < 0)
				break;
			src.deleteCharAt(id);
		}
		// 如果字頭有(注解)進入
		int id = src.indexOf("〔注解〕");
		if (id >= 0) {
			// Inserting after the marker first keeps id valid for the insertion before it; only
			// the first 〔注解〕 is handled.
			src.insert(id + "〔注解〕".length(), "\n");
			src.insert(id, "\n");
		}
		
		// 連續數字進入
		int i = 1;
		// Numbering must run on from 1: a missing (k) ends the scan, and only the first occurrence
		// of each number is rewritten.
		while (true) {
			String str = String.format("(%d)", i);
			id = src.indexOf(str);
			if (id < 0) break;
			src.replace(id, id+str.length(), String.format("%d.", i));
			src.insert(id, "\n");
			i++;
		}
				
		return (_mCodexSource = src.toString().split("\n"));
	}
	
	private String[] _mAllusion = null;
	public String[] GetAllusion() {
		if (_mAllusion != null) return _mAllusion;		
		// Allusion field 6, split on quotes and newlines; unlike GetInterpretation, this caches
		// even an empty result.
		String[] ret = GetData(6).split("\"");
		ret = JMM.strSplit(ret, "\n");
		_mAllusion = ret;
		return ret;
	}

	
	private String[] _mDocumentary = null;
	public String[] GetDocumentary() {
		if (_mDocumentary != null) return _mDocumentary;
		// Field 7 without quotes; two-digit markers become single-digit line starts, so 01.a02.b
		// splits into an empty first line, 1.a and 2.b, because split keeps the leading empty
		// string.
		StringBuffer src = new StringBuffer(GetData(7));
		
		while (true) {
			int id = src.indexOf("\"");
			if (id < 0)
				break;
			src.deleteCharAt(id);
		}
		
		// 連續數字進入
		int i = 1;
		while (true) {
			String str = String.format("%02d.", i);
			int id = src.indexOf(str);
			if (id < 0) break;
			src.replace(id, id+str.length(), String.format("%d.", i));
			src.insert(id, "\n");
			i++;
		}
				
		return (_mDocumentary = src.toString().split("\n"));
	}
	
	private String[] _mUsageInstructions = null;
	/**
	 * 用法說明
	 */
	public String[] GetUsageInstructions() {
		if (_mUsageInstructions != null) return _mUsageInstructions;
		// Usage field 8: quotes are removed, then sections, headings and numbered examples are
		// each moved onto lines of their own before the split.
		StringBuffer src = new StringBuffer(GetData(8));
		
		while (true) {
			int id = src.indexOf("\"");
			if (id < 0)
				break;
			src.deleteCharAt(id);
		}
		char[] chkey = { '一','二','三','四'};
		int i;
		// 解析 一、【語義說明】二、【語義說明】三、【語義說明】四、【語義說明】
		for (i=0; i<chkey.length; i++) {
			String str = String.format("%c、【語義說明】", chkey[i]);
			int id = src.indexOf(str);
			if (id < 0) break;
			// Sections after the first get an extra newline, which leaves a blank line between
			// them; the loop stops at the first missing numeral.
			src.insert(id, "\n");
			if (i > 0) src.insert(id, "\n");
		}
		// 解析　【語義說明】 .... 【使用類別】 .... 【例　　句】
		String[] strArray = new String[] { "【語義說明】","【使用類別】","【例　　句】" };
		for (i=0; i<strArray.length; i++) { 
			String str = strArray[i];
			int id = 0;
			while(true) {
				// Every occurrence of each heading is wrapped in newlines, inserting after before
				// inserting before so id stays valid; adding the heading length then moves the
				// search past the shifted heading.
				id = src.indexOf(str, id);
				if (id < 0) break;
				src.insert(id + str.length(), "\n");
				src.insert(id, "\n");
				id += str.length();
			}
		}
		// 解析　<01>..<02>...
		i = 1;
		while (true) {
			// Each <0k> marker, repeats included, becomes a new line starting with k.; a missing
			// number ends the scan.
			String str = String.format("<%02d>", i);
			int id = src.indexOf(str);
			if (id < 0) break;
			src.replace(id, id+str.length(), String.format("%d.", i));
			src.insert(id, "\n");
			
			while (true) {
				id = src.indexOf(str);
				if (id < 0) break;
				src.replace(id, id+str.length(), String.format("%d.", i));
				src.insert(id, "\n");				
			}
			i++;
		}
		
				
		return (_mUsageInstructions = src.toString().split("\n"));
	}
	
	public String GetPhonetic() { return _mData[ID_PHONETIC]; }
	
	public String[] GetPhoneticArrays() {
		return GetPhonetic().split(" ");
	}
	
	public String GetWordName() { return GetData(ID_WORDNAME); }
	
	/**
	 * 轉換成單字
	 */
	public RDBWord ToDBWord() {		
		// The first character of field 0 becomes the word key; the interpretation is replaced by
		// the CRLF-joined lines, and the phonetic is copied over.
		RDBWord ret = new RDBWord(_mData[0].charAt(0), GetWordName(), 
				_mSrcData);
		ret.SetSrcData(RDBWord.ID_INTERPRETATION, GetInterpretationStr());
		ret.SetSrcData(RDBWord.ID_PHONETIC, GetPhonetic());
		return ret;
	}
	
	private RDBIdiomRecognition[] _mRecognition = null;

	/**
	 * 這是網頁形式的識異辨同
	 */
	public RDBIdiomRecognition[] GetHtmlRecognition(Context inContext) {
		// The result is cached per idiom, even when it is the shared empty array.
		if (_mRecognition != null) return _mRecognition;
		_mRecognition = GetHtmlRecognition(inContext, GetData(ID_RECOGNITION), GetWordName());
		return _mRecognition;
	}
	
	public JMMStringArray GetLineStr() {
		JMMStringArray ret = new JMMStringArray();
		ret.Add(GetWordName());
		// The name comes first, followed by whatever AddString takes from the raw line between 「
		// and 」; RDBIdiomBuffer.GetLink resolves these entries as idioms.
		if (JMM.strIsTrue(_mSrcData)) {
			ret.AddString(_mSrcData, "「", "」");
		}
		return ret;
	}

	/**
	 * 取得解釋中「見某某條」所連結的成語名稱
	 */
	public String IdiomInterpretationLinkTo() {
		String str, ret;
		str = GetInterpretationStr();
		
		// From 。見「一心一意」條 this returns 一心一意; it returns null when either marker is missing or the
		// reference names this idiom itself.
		int id = str.indexOf("。見「");
		if (id < 0) return null;
		
		int id2 = str.indexOf("」條", id);
		if (id2 <= 0) return null;
		
		ret = str.substring(id + "。見「".length(), id2);
		if (JMM.strIsEquals(ret, GetWordName())) 
			ret = null;
		return ret;
	}
	
	private String _mIdiomInterpretation = null;
	public String GetIdiomInterpretation() {
		if (_mIdiomInterpretation != null) return _mIdiomInterpretation;
		// 開始解析 //
		
		// 第一段意思
		_mIdiomInterpretation = GetInterpretationStr();
		// Keeps the first 。-sentence that has no 「 and appends 。; if every sentence has one, the
		// whole interpretation remains.
		String[] str = _mIdiomInterpretation.split("。");
		String buf;
		int i,n = str.length;
		for (i=0; i<n; i++) {
			buf = str[i];
			if (buf.indexOf("「") < 0) {
				_mIdiomInterpretation = str[i] + "。";
				break;
			}
		}
				
		// 看看內容是不是太少
		int id2;
		
		id2 = _mIdiomInterpretation.indexOf("，");
		// A comma within the first three characters of a text shorter than 10, as in 喻，極好。, counts
		// as too little, and the extended extraction is used instead; either result is cached.
		if (id2 >= 0 && id2 <= 2 && _mIdiomInterpretation.length() < 10) 
			_mIdiomInterpretation = GetIdiomInterpretationEX();
		return _mIdiomInterpretation;
	}
	
	private String _mIdiomInterpretationEX = null;
	public String GetIdiomInterpretationEX() {
		if (_mIdiomInterpretationEX != null) return _mIdiomInterpretationEX;
		
		// End markers are tried in list order, not by position, so 。※ wins over an earlier plain 。
		// when both occur.
		String[] key = { "。※","。＃", "。語本", "。語出", 
				"。典出", "。" };
		
		String[] fkey = { "」指", "泛指", "比喻", "形容" };
		String str = GetInterpretationStr();
		_mIdiomInterpretationEX = str;
		int i, n, id = 0, s = 0;
		// 找到開始的位置
		for (i=0; i<fkey.length; i++) {
			// The first start keyword found in list order sets s, and for 」指 the start skips the
			// 」, so 「甲」指乙。語本丙。 yields 指乙。; other keywords stay in the result, and without any
			// keyword s stays 0.
			id = str.indexOf(fkey[i]);
			if (id < 0) continue;
			s = id;
			if (i == 0) id = ++s;
			break;
		}
		n = key.length;
		for (i=0 ;i<n; i++) {
			id = str.indexOf(key[i], s);
			// A match at index 0 is skipped; with no end marker found, the whole interpretation is
			// returned.
			if (id <= 0) continue;
			_mIdiomInterpretationEX = str.substring(s, id) + "。";
			break;
		}
		return _mIdiomInterpretationEX;
	}
	
	/**
	 * 尚未完成，目前固定回傳 null
	 */
	static public JMMStringArray FindIdiom(Context inContext, String inStr) {
		JMMStringArray findCSV = new JMMStringArray();
		JMMStringArray idiomCSV;
		char[] strBuf = inStr.toCharArray();
		int n = strBuf.length;
		JMMStringArray[] csvBuf = new JMMStringArray[n];
		int i;
		// 取得 strBuf 單字的 csv
		for (i=0; i<n; i++) {
			csvBuf[i] = GetIdiomCSV(inContext, strBuf[i]);
		}
		String strKey;
		// 由長至短找到 csv
		for (i=0; i<n; i++) {
			int num = n - i;
			for (int k=0; k+num <= n; k++) {
				strKey = inStr.substring(k, k+num);
				for (int csvId=0; csvId<n; csvId++) {
					idiomCSV = csvBuf[csvId].FindString(strKey);
					int ffn = idiomCSV.GetCount();
					for (int ffi=0; ffi<ffn; ffi++) {
					}
				}
			}
		}
		// 整理結果
		int kn = findCSV.GetCount();
		for (i=0; i<kn; i++) {}
		return null;
	}
	
}
