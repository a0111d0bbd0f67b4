/*
 * Builds an index, on a background thread, from a tab-separated asset text file. The index maps
 * each character code to two positions that are handed to JMMZIPFile.UnCompress to pull that
 * character's word table or link list from compressed assets. Entries sit in buckets of BASE_SIZE
 * consecutive codes, which the loader thread and lookup threads share through the synchronized
 * mGetBuffer and MSeekBuffer methods. Decompressed data is cached on the entry, so each asset
 * block is decompressed at most once once it parses. CreateSeek must run before GetSeek returns an
 * instance; the search methods then split or segment text in several ways and collect the matches
 * into an RDBWordBuffer.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.content.Context;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMThread;
import com.example.android.apis.JMMZIPFile;

import java.util.ArrayList;
import java.util.List;

public class RDBWordSeek 
{
	/*************************************************************************
	 **
	 **                c-private ---- 常數
	 **
	 *************************************************************************/
	static private final String CSV = "db-word/db-title.txt";
	/**
	 * Compressed asset from which GetWord(int) decompresses a character's word table, at the
	 * position held in MSeek._mSeekWord.
	 */
	static private final String WORD_FFF = "db-word/db-word.fff";
	/**
	 * Compressed asset from which GetLink(int) decompresses a character's link list, at the
	 * position held in MSeek._mSeekLink.
	 */
	static private final String LINK_FFF = "db-word/db_word-line-1.fff";
	/**
	 * Codes per bucket; for example, code 20013 falls in bucket 20013 / 800 = 25, which starts at
	 * 20000, so its slot is 13.
	 */
	static private final int BASE_SIZE = 800;
	/**
	 * Separators used by CheckPhrasesBooks; the first is passed to String.split as a regular
	 * expression, and the rest go through JMM.strSplit.
	 */
	public static final String BooksKey[] =
	{
		"．",
		"．",
		"‧",
	};
	
	/*************************************************************************
	 **
	 **                private ---- 變數
	 **
	 *************************************************************************/
	private int _mCount = 0;
	private int _mSeekCount = 0;
	/**
	 * Bucket i covers codes i*800 through i*800+799; the list grows only inside mGetBuffer, so
	 * list position always equals bucket number.
	 */
	private final List<MSeekBuffer> _mBuffer = new ArrayList<MSeekBuffer>();
	/**
	 * Used only to reach the asset manager when decompressing.
	 */
	private final Context _mActivity;

	/*************************************************************************
	 **
	 **                private ---- MSeekBuffer
	 **
	 *************************************************************************/
	private class MSeekBuffer 
	{
		/**
		 * Allocated on the first Add, so a bucket created just to fill a gap holds no array, and
		 * GetById returns null for it.
		 */
		private MSeek _mBuffer[] = null;
		/**
		 * First code this bucket covers; slot numbers are measured from here.
		 */
		private final int _mStartId;
		
		/*************************************************************************
		 **
		 **                private ---- MSeekBuffer 建構
		 **
		 *************************************************************************/
		public MSeekBuffer(int inStartId)
		{
			_mStartId = inStartId;
		}

		/*************************************************************************
		 **
		 **                private ---- MSeekBuffer Add
		 **
		 *************************************************************************/
		public synchronized void Add(int inWordId, String inStr)
		{
			// A line with no tab yields one field and is ignored, and an entry whose word position
			// is not positive is dropped, so its slot stays null.
			String vInStr[] = inStr.split("\t");
			if( vInStr.length > 1 )
			{
				if( null == _mBuffer ) _mBuffer = new MSeek[BASE_SIZE];
				
				// For example, code 20013 in the bucket starting at 20000 gives slot 13; the
				// bucket was picked from the same code, so the slot is within 0..799.
				int vId = mGetWordId(inWordId);
				MSeek vAdd = new MSeek(vInStr);
				if( vAdd.Is() )
				{
					_mBuffer[vId] = vAdd;
				}
			}
		}
		
		/*************************************************************************
		 **
		 **                private ---- MSeekBuffer mGetWordId
		 **
		 *************************************************************************/
		private int mGetWordId(int inWord)
		{
			return inWord - _mStartId;
		}

		/*************************************************************************
		 **
		 **                private ---- MSeekBuffer GetById
		 **
		 *************************************************************************/
		public synchronized MSeek GetById(int inWord)
		{
			// A bucket that never received an entry reads as "character not indexed".
			if( null == _mBuffer ) return null;
			return _mBuffer[mGetWordId(inWord)];
		}
		
	}//private class MSeekBuffer 結束
	
	/*************************************************************************
	 **
	 **                private ---- MSeek
	 **
	 *************************************************************************/
	private class MSeek
	{
		/**
		 * Word table cached by GetWord after the first load that yields at least one word.
		 */
		private RDBWord _mDBWord = null;
		/**
		 * Link list cached by GetLink after its first successful decompression.
		 */
		private JMMStringArray _mDBLink = null;
		private final int _mSeekWord;
		private final int _mSeekLink;
		
		/*************************************************************************
		 **
		 **                private ---- MSeek 建構
		 **
		 *************************************************************************/
		public MSeek(String inData[])
		{
			// Field 0 is the line's key text, so parsing starts at field 1: word position, then
			// link position.
			int i = 1;
			_mSeekWord = JMM.atoi(inData[i++]);
			_mSeekLink = JMM.atoi(inData[i++]);
		}
		
		/*************************************************************************
		 **
		 **                private ---- MSeek Is
		 **
		 *************************************************************************/
		public boolean Is()
		{
			// Add keeps only entries for which this is true.
			return( _mSeekWord > 0 );
		}
		
	}//private class MSeek 結束
	
	
	/*************************************************************************
	 **
	 **                ---- 查詢狀態
	 **
	 *************************************************************************/
	public int GetLoadCount() { return _mCount; }
	public int GetWordCount() { return _mSeekCount; }
	/**
	 * Stays true until the loader's final assignment makes _mCount equal the line count, even when
	 * blank lines were skipped.
	 */
	public boolean IsLoading() { return (_mCount < _mSeekCount); }
	/**
	 * Grows the bucket list up to the needed bucket, filling any gap with empty buckets. A lookup
	 * of any character code therefore never goes out of range of the list. Synchronized, because
	 * the worker thread grows the list while lookups run on other threads.
	 */
	private synchronized MSeekBuffer mGetBuffer(int inId)
	{
		// Turns the code into a bucket number; for example, 1200 / 800 = 1.
		inId /= BASE_SIZE;
		int vSize = _mBuffer.size();
		if( inId >= _mBuffer.size() )
		{
			// Appends every missing bucket in order up to the needed one, each with its own start
			// code.
			for(int i = vSize; i <= inId; i++) { _mBuffer.add(new MSeekBuffer(i * BASE_SIZE)); }
		}
		return _mBuffer.get(inId);
	}
	public int GetWordSeek(int inWordId)
	{
		// Returns 0 when the character is not indexed, or when the loader has not reached it yet.
		MSeek vSeek = mGetBuffer(inWordId).GetById(inWordId);
		return vSeek != null ? vSeek._mSeekWord : 0;
	}
	public boolean IsOpen()
	{
		// Becomes true as soon as the loader has counted one entry, before loading has finished.
		return _mCount > 0;
	}
	
	/*************************************************************************
	 **
	 **                c-private ---- RDBWordSeek
	 **
	 *************************************************************************/
	private RDBWordSeek(Context inActivity, final JMMStringArray inCSV)
	{
		_mActivity = inActivity;
		// Set here as well as in mThreadRun, so IsLoading is correct before the thread gets to
		// run.
		_mSeekCount = inCSV.GetCount();
		
		// The constructor returns before the index is filled, so a lookup made during loading can
		// miss characters that are not yet stored.
		JMMThread vThread = new JMMThread(new JMMThread.JMMThreadListen()
		{
			public boolean JMMThreadListen_OnRun(JMMThread inThread)
			{
				mThreadRun(inCSV);
				return false;
			}
			
		});//new JMMThread.JMMThreadListen() 結束
		vThread.BeginThread();
		
	}//private RDBWordSeek 結束
	
	/*************************************************************************
	 **
	 **                private ---- mThreadRun
	 **
	 *************************************************************************/
	private void mThreadRun(JMMStringArray inCSV)
	{
		int c = inCSV.GetCount();
		int vCount = 0;
		_mCount = 0;
		_mSeekCount = c;
		
		for(int i = 1; i < c; i++)
		{
			String vStr = inCSV.GetAt(i);
			if( null == vStr || JMM.strIsEmpty(vStr) ) continue;
			
			// The first UTF-16 unit of the line is its key code; the same value later serves as
			// the slot and as the GetWord argument.
			int vId = vStr.charAt(0);
			MSeekBuffer vBuf = mGetBuffer(vId);
			
			vBuf.Add(vId, vStr);
			
			vCount++;
			// Published after each entry, so GetLoadCount can report progress while the thread
			// runs.
			_mCount = vCount;
			
		}//for(int i = 1; i < c; i++) 結束
		
		// Uses the line count rather than the number of entries added, so it matches _mSeekCount
		// and loading is reported as finished.
		_mCount = c;
		
	}//private void mThreadRun 結束

	
	/*************************************************************************
	 **
	 **                c-Public ---- CreateSeek
	 **
	 *************************************************************************/
	static private RDBWordSeek THIS = null;
	/**
	 * Only the first call reads the index and starts the loader; later calls return the same
	 * instance and ignore their context.
	 */
	static public RDBWordSeek CreateSeek(Context inActivity)
	{
		if( null == THIS )
		{
			JMMStringArray vCSV = new JMMStringArray();
			vCSV.LoadAssetsCSV16(inActivity, CSV);
			THIS = new RDBWordSeek(inActivity, vCSV);
		}
		return THIS;
	}//c-Public RDBWordSeek CreateSeek 結束
	
	/*************************************************************************
	 **
	 **                c-Public ----GetSeek
	 **
	 *************************************************************************/
	static public RDBWordSeek GetSeek()
	{
		// Returns null until CreateSeek has been called.
		return THIS;
	}

	/*************************************************************************
	 **
	 **                ---- 查單字
	 **
	 *************************************************************************/
	public RDBWord GetWord(String inWordName)
	{
		// Loads the table for the first character, then asks it for the entry matching the whole
		// name.
		RDBWord vWordBuf = GetWord(inWordName.charAt(0));
		if( null == vWordBuf ) return null;
		return vWordBuf.GetChildWord(inWordName);
	}
	public RDBWord GetWord(int inWordId)
	{
		MSeek vSeek = mGetBuffer(inWordId).GetById(inWordId);
		if( null == vSeek ) return null;
		// A cached table is returned without touching the asset.
		if( vSeek._mDBWord != null ) return vSeek._mDBWord;
		
		// Decompresses this character's block, then parses it as CSV16 into an RDBWord.
		byte vByte[] = JMMZIPFile.UnCompress(_mActivity.getAssets(), WORD_FFF, vSeek._mSeekWord);
		if( null == vByte ) return null;
		
		JMMStringArray vCSV = new JMMStringArray();
		vCSV.LoadCSV16(vByte);
		RDBWord vAdd = new RDBWord(inWordId, vCSV);
		// A table with no words is not cached, so the next call decompresses the block again.
		if( vAdd.GetWordCount() > 0 )//有正確接收資料才記錄
		{
			vSeek._mDBWord = vAdd;
			return vAdd;
		}
		return null;

	}//public RDBWord GetWord 結束
	
	/*************************************************************************
	 **
	 **                ---- 查字連結
	 **
	 *************************************************************************/
	public JMMStringArray GetLink(int inWordId)
	{
		JMMStringArray ret = null;
		MSeek vSeek = mGetBuffer(inWordId).GetById(inWordId);
		if( null == vSeek ) return ret;
		
		// Unlike word tables, a link list is cached whatever its count, once decompression returns
		// bytes.
		if( vSeek._mDBLink != null ) return vSeek._mDBLink;

		
		byte vByte[] = JMMZIPFile.UnCompress(_mActivity.getAssets(), LINK_FFF, vSeek._mSeekLink);
		if( null == vByte ) return ret;
		ret = new JMMStringArray();
		ret.LoadCSV16(vByte);
		vSeek._mDBLink = ret;
		
		return ret;
	}

	/*************************************************************************
	 **
	 **                ---- 單字
	 **
	 *************************************************************************/
	public RDBWordBuffer GetWords(String inText, RDBWordSeekListen inListen)
	{
		// Looks up each character on its own; for text longer than one character,
		// AddWordChildCheckName is passed just that character, while a single character adds its
		// table through AddWordChild. A listener returning false ends the scan with what has been
		// gathered.
		int vStrLen = inText.length();
		RDBWordBuffer ret = new RDBWordBuffer(inText);
		for(int i = 0; i < vStrLen; i++)
		{
			int vId = inText.charAt(i);
			RDBWord vWord = GetWord(vId);
			if( vWord != null )
			{
				if( vStrLen > 1 )ret.AddWordChildCheckName(vWord, inText.substring(i, i + 1)) ;
				else ret.AddWordChild(vWord);
				if( inListen != null && !inListen.RDBWordSeekListen_OnOK(vWord.DBWordName(), i, vStrLen) ) return ret;
			}
		}
		return ret;
	}
	public RDBWordBuffer GetWordsLink(String inText, RDBWordSeekListen inListen)
	{
		// Treats the first character's link list as candidate phrases, matched by substring in
		// GetPhrasesEx, and falls back to per-character lookup when the list is missing or matches
		// nothing.
		JMMStringArray vLink = GetLink(inText.charAt(0) );
        RDBWordBuffer ret;
		if( vLink != null)
		{
			ret = GetPhrasesEx(vLink.ToArray(), inText, inListen);
			if( ret.GetCount() > 0 ) return ret;
		}
		return GetWords(inText, inListen);
	}
	public RDBWordBuffer GetSentence(String inText, int inMinLength, RDBWordSeekListen inListen)
	{
		RDBWordBuffer ret = null;
		int vMinLength = inMinLength;
		// A negative minimum length yields an empty buffer without scanning.
		if( vMinLength < 0 ) return new RDBWordBuffer();
		String vStr		= inText		;
		String vErr = "";
		ret = new RDBWordBuffer(inText);
		
		int c = inText.length();
		int vPos = 0;
		// Greedy segmentation: the table of the first remaining character supplies, through
		// WordInStr, a word that starts the remaining text, and that word is consumed whole.
		while( vStr.length() > 0 )
		{
			RDBWord vAdd = null;
			int vChar = vStr.charAt(0);
			RDBWord vFind = GetWord(vChar);
			if( null == vFind ) vErr = String.format("db GetWord err:%d",vChar);//處理錯誤
			else
			{
				vAdd = vFind.WordInStr(vStr);
				if( null == vAdd ) vErr = String.format("db WordInStr err:%d",vChar);
			}
			
			if( vAdd == null)
			{
				// Dropping one character keeps the loop moving when nothing matches; the reason
				// goes to OnErr, and its result is ignored.
				vStr = vStr.substring(1);
				vPos++;
				if( inListen != null )inListen.RDBWordSeekListen_OnErr(vErr);
				vErr = "";
				continue;
			}
			
			String vAddStr = vAdd.GetWordName();
			int vLength = vAddStr.length();
			
			vPos += vLength;
			vStr = vStr.substring(vLength);
			
			// Words shorter than the minimum are consumed but not added; GETWORD_MODE_SENTENCE_EX
			// passes 2, so one-character words drop out.
			if( vLength < vMinLength ) continue;
			
			if( ret.AddWord(vAdd) )//有成功回應
			{
				// vPos is the text position just after the added word; the listener is asked only
				// when AddWord accepts, and false stops the scan.
				if( inListen != null && !inListen.RDBWordSeekListen_OnOK(vAddStr, vPos, c) ) break;
			}
		}//while( vStr.length() > 0 ) 結束
		return ret;

	}//public RDBWordBuffer GetSentence 結束
	

	/*************************************************************************
	 **
	 **                c-Public ---- GetPhrases
	 **
	 *************************************************************************/
	public RDBWordBuffer GetPhrases(String inTextArray[], String inTitle, RDBWordSeekListen inListen)
	{
		RDBWordBuffer ret = new RDBWordBuffer(inTitle);
		int c = inTextArray.length;
		
		int i;
		for(i = 0; i < c; i++)
		{
			// Each piece is normalised through RDBWord.GetWordName, and blank results are skipped.
			String vStr = RDBWord.GetWordName(inTextArray[i]);
			if( !JMM.strIsTrue(vStr) ) continue;
			
			int vCharId = vStr.charAt(0);
			RDBWord vWord = GetWord(vCharId);
			if( null == vWord ) continue;
			int vWordCount = vWord.GetWordCount();
			
			for(int vWordIterator = 0; vWordIterator < vWordCount; vWordIterator++)
			{
				RDBWord vAdd = vWord.GetWordAt(vWordIterator);
				// Only exact name matches from the first character's table are added.
				if( JMM.strIsEquals(vStr, vAdd.GetWordName() )) ret.AddWord(vAdd);
			}
			// The listener's return value is ignored here, so it reports progress but cannot stop
			// the loop.
			if( inListen != null ) inListen.RDBWordSeekListen_OnOK(vWord.DBWordName(), i, c);
		}
		
		return ret;
	}
	
	
	public RDBWordBuffer GetPhrasesEx(String inTextArray[], String inTitle, RDBWordSeekListen inListen)
	{
		RDBWordBuffer ret = new RDBWordBuffer(inTitle);
		int c = inTextArray.length;
		
		int i;
		for(i = 0; i < c; i++)
		{
			String vStr = RDBWord.GetWordName(inTextArray[i]);
			if( !JMM.strIsTrue(vStr) ) continue;
			
			int vCharId = vStr.charAt(0);
			RDBWord vWord = GetWord(vCharId);
			if( null == vWord ) continue;
			int vWordCount = vWord.GetWordCount();
			
			// A one-character piece needs an exact match; a longer piece matches any name that
			// contains it, so "中國" would also collect "中國人".
			if( 1 >= vStr.length() )
			{
				for(int vWordIterator = 0; vWordIterator < vWordCount; vWordIterator++)
				{
					RDBWord vAdd = vWord.GetWordAt(vWordIterator);
					if( JMM.strIsEquals(vStr, vAdd.GetWordName() )) ret.AddWord(vAdd);
				}
			}
			else
			{
				for(int vWordIterator = 0; vWordIterator < vWordCount; vWordIterator++)
				{
					RDBWord vAdd = vWord.GetWordAt(vWordIterator);
					int z = vAdd.GetWordName().indexOf(vStr);
					if( z < 0 ) continue;
					ret.AddWord(vAdd);
				}
			}

			if( inListen != null ) inListen.RDBWordSeekListen_OnOK(vWord.DBWordName(), i, c);
		}
		
		return ret;
	}
	
	public RDBWordBuffer GetPhrases(String inText, RDBWordSeekListen inListen)
	{
		// Pieces are separated by single spaces.
		String strBuf[] = inText.split(" ");
		return GetPhrases(strBuf, inText, inListen);
	}
	
	/**
	 * Splits on each BooksKey separator in turn, then looks up the pieces as exact phrases; the
	 * built-in listener answers every call with isReturn.
	 */
	public RDBWordBuffer CheckPhrasesBooks(String inText, final boolean isReturn)
	{
		RDBWordSeekListen vListen = new RDBWordSeekListen()
		{
			public boolean RDBWordSeekListen_OnOK(String inWord, int inPos, int inMax)
			{
				return isReturn;
			}

			public boolean RDBWordSeekListen_OnErr(String inError)
			{
				return false;
			}
			
		};
		
		int c = BooksKey.length;
		
		String strBuf[] = inText.split(BooksKey[0]);
		for(int i = 1; i < c; i++) strBuf = JMM.strSplit(strBuf, BooksKey[i]);
		return GetPhrases(strBuf, inText, vListen);
	}
	public RDBWordBuffer GetPhrases(String inText, String inKey, RDBWordSeekListen inListen)
	{
		// inKey is a regular expression, as String.split requires.
		String strBuf[] = inText.split(inKey);
		return GetPhrases(strBuf, inText, inListen);
	}
	public RDBWordBuffer GetPhrasesEx(String inText, RDBWordSeekListen inListen)
	{
		String strBuf[] = inText.split(" ");
		return GetPhrasesEx(strBuf, inText, inListen);
	}
	
	private RDBWordBuffer mGetLink(String inText, RDBWordSeekListen inListen)
	{
		// Null or empty text yields null, which GetLink(String[],...) skips.
		if( null == inText ) return null;
		char vStrBuf[] = inText.toCharArray();
		int c = vStrBuf.length;
		if( 0 == c ) return null;
		
		// A single character goes straight to per-character lookup.
		if( 1 == c ) return GetWords(inText, null);
		
		int i, q;
		RDBWordBuffer ret = new RDBWordBuffer();
		JMMStringArray vTemp = new JMMStringArray();
		
		// only the first character is used as the link base
		c = 1;
		for(i = 0; i < c; i++)
		{
			// Zero characters are passed over.
			if( vStrBuf[i] == 0 ) continue;
			
			JMMStringArray vLink = GetLink(vStrBuf[i]);
			if( null == vLink ) continue;

			// Starts from the first character's link list; each other character that differs from
			// it is passed in turn to vTemp.Select.
			vTemp.Copy(vLink);
			for(q = i + 1; q < vStrBuf.length; q++)
			{
				if( vStrBuf[q] == 0 ) continue;
				if( vStrBuf[q] == vStrBuf[i] ) continue;
				vTemp.Select(vStrBuf[q]);
			}
			
			int vCount = vTemp.GetCount();
			if( vCount <= 0 ) continue;
			// The remaining link entries are then looked up as exact phrases.
			RDBWordBuffer vBuf = GetPhrases(vTemp.ToArray(), inText, inListen);
			ret.AddWord(vBuf);
		}
		
		return ret;
	}
	
	
	public RDBWordBuffer GetLink(String inText, RDBWordSeekListen inListen)
	{
		String strBuf[] = inText.split(" ");
		return GetLink(strBuf, inText, inListen);
	}
	
	/**
	 * Handles each space-separated piece through mGetLink and merges the results; the name is set
	 * to the full text only at the end.
	 */
	public RDBWordBuffer GetLink(String inBuffer[], String inText, RDBWordSeekListen inListen)
	{
		RDBWordBuffer ret = new RDBWordBuffer();
		
		int c = inBuffer.length;
		for(int i = 0; i < c; i++)
		{
			RDBWordBuffer vBuf = mGetLink(inBuffer[i], inListen);
			if( vBuf != null )
			{
				ret.AddWord(vBuf);
				// The progress word is the running count, for example "OK....3".
				if( inListen != null ) inListen.RDBWordSeekListen_OnOK("OK...." + ret.GetCount(), i, c);
			}
		}
		
		ret.SetName(inText);
		return ret;
	}

	public RDBWordBuffer GetWord(String inText, int inMode, RDBWordSeekListen inRDBWordSeekListen)
	{
		RDBWordBuffer ret;
		
		// An unknown mode returns an empty buffer at once, without setting mode or search text.
		switch(inMode)
		{
			case GETWORD_MODE_WORDS :
				ret = GetWords(inText, inRDBWordSeekListen);
				break;
			case GETWORD_MODE_PHRASES :
				ret = GetPhrases(inText, inRDBWordSeekListen);
				break;
			case GETWORD_MODE_SENTENCE :
				ret = GetSentence(inText, 0, inRDBWordSeekListen);
				break;
			case GETWORD_MODE_PHRASES_EX :
				ret = GetPhrasesEx(inText, inRDBWordSeekListen);
				break;
			case GETWORD_MODE_SENTENCE_EX :
				ret = GetSentence(inText, 2, inRDBWordSeekListen);
				break;
			case GETWORD_MODE_LINK :
				// A single character uses the link list with per-character fallback, while longer
				// text goes through the space-split link search.
				if( 1 == inText.length() ) ret = GetWordsLink(inText, inRDBWordSeekListen);
				else ret = GetLink(inText, inRDBWordSeekListen);
				break;
			case GETWORD_MODE_WORD_LINK :
				ret = GetWordsLink(inText, inRDBWordSeekListen);
				break;
			default :
				return new RDBWordBuffer();
		}
		ret.SetMode(inMode);
		ret.SetFindText(inText);
		return ret;
	}
	
	/*************************************************************************
	 **
	 **                ---- Mode
	 **
	 *************************************************************************/
	public static final int GETWORD_MODE_WORDS			= 0;//單字
	public static final int GETWORD_MODE_SENTENCE		= 1;//句子
	public static final int GETWORD_MODE_PHRASES		= 2;//片語
	public static final int GETWORD_MODE_PHRASES_EX		= 3;//模糊片語
	public static final int GETWORD_MODE_SENTENCE_EX	= 10;//複雜句子
	public static final int GETWORD_MODE_LINK			= 20;//連結
	public static final int GETWORD_MODE_WORD_LINK		= 30;//單字/連結

	/*************************************************************************
	 **
	 **                ---- 取得音標
	 **
	 *************************************************************************/
	public JMMStringArray GetTextPhonetic(JMMStringArray inCSV, RDBWordSeekGetTextPhoneticListen inListen)
	{
		// Produces one output line per input line, adding "" when a line gave no phonetics, so
		// positions stay aligned until the listener stops the loop.
		JMMStringArray ret = new JMMStringArray();

		int c = inCSV.GetCount();
		StringBuffer vBuf = new StringBuffer();
		for(int i = 0; i < c; i++)
		{
			vBuf.setLength(0);
			if( !GetTextPhonetic(vBuf, inCSV.GetAt(i), null) ) break;
			if( inListen != null && !inListen.RDBWordSeekGetTextPhoneticListen_OnRun(i, c)) break;
			if( vBuf.length() <= 0 ) ret.Add("");
			else ret.Add(vBuf.toString() );
		}
		
		return ret;
	}

	public boolean GetTextPhonetic(
		StringBuffer outBuffer,
		String inStr,
		RDBWordSeekGetTextPhoneticListen inListen)
	{
		String vStr = inStr;
		// At each step GetWordInString picks the entry at the start of the rest of the text, and
		// its syllables are appended, each followed by a space. An unknown character is copied as
		// itself plus a space, and the text advances by one.
		while( JMM.strIsTrue(vStr) )
		{
			int vId = vStr.charAt(0);
			RDBWord vWord = GetWord( vId );
			if( null == vWord )
			{
				outBuffer.append(String.format("%c ", vId) );
				vStr = vStr.substring(1);
				continue;
			}
			
			vWord = vWord.GetWordInString(vStr);
			if( null == vWord )
			{
				outBuffer.append(String.format("%c ", vId) );
				vStr = vStr.substring(1);
				continue;
			}
			
			String[] vLinkSpell = vWord.GetPhonetic();
			int c = vLinkSpell.length;
			for(int i = 0; i < c; i++) outBuffer.append(vLinkSpell[i] + " ");
			vStr = vStr.substring(vWord.GetWordName().length());
		}
		
		return true;
	}
	
	public interface RDBWordSeekGetTextPhoneticListen
	{
		public boolean RDBWordSeekGetTextPhoneticListen_OnRun(int inPos, int inMax);
	}


	/**
	 * Segments the text through GetSentence with no minimum, then records each character once:
	 * only when AddCheck accepts it is the syllable at the same index appended, or "" when the
	 * word has fewer syllables, keeping both lists in step.
	 */
	public void GetWordPhonetic(
		final JMMStringArray outWord,
		final JMMStringArray outPhonetic,
		String inText,
		final RDBWordSeekGetTextPhoneticListen inListen)
	{
		RDBWordSeekListen vListen = new RDBWordSeekListen()
		{
			public boolean RDBWordSeekListen_OnOK(String inWord, int inPos,
					int inMax) {
				// Forwards progress, so the caller's listener can stop the segmentation.
				if( inListen != null) return inListen.RDBWordSeekGetTextPhoneticListen_OnRun(inPos, inMax);
				return true;
			}

			public boolean RDBWordSeekListen_OnErr(String inError) {
				return false;
			}
			
		};//RDBWordSeekListen vListen 結束
		
		RDBWordBuffer vBuf = GetSentence(inText, 0, vListen);
		int c = vBuf.GetCount();
		for(int i = 0; i < c; i++)
		{
			RDBWord vWord = vBuf.GetAt(i);
			String wStr = vWord.GetWordName();
			String[] pStr = vWord.GetPhonetic();
			int c2 = wStr.length();
			for(int q = 0; q < c2; q++)
			{
				String vKey = wStr.substring(q, q + 1);
				if( outWord.AddCheck(vKey) )
				{
					if( q < pStr.length )outPhonetic.AddLine(pStr[q]);
					else outPhonetic.AddLine("");
				}
			}
		}
		
	}//public void GetWordPhonetic 結束
	public void GetWordPhonetic(
			final JMMStringArray outWord,
			final JMMStringArray outPhonetic,
			final JMMStringArray inText,
			final RDBWordSeekGetTextPhoneticListen inListen)
		{
			String strBuffer[] = inText.ToArray();
			int c = strBuffer.length;
			for(int i = 0; i < c; i++)
			{
				// Each line is processed without the listener, which is called once per line
				// afterwards and can end the loop.
				GetWordPhonetic(outWord, outPhonetic, strBuffer[i], null);
				if( inListen != null ) if( !inListen.RDBWordSeekGetTextPhoneticListen_OnRun(i, c) ) return;
			}
		}

	

	/*************************************************************************
	 **
	 **                ---- 觀察單字解釋
	 **
	 *************************************************************************/
	public String[] GetWordInterpretation(String inInterpretation[] )
	{
		String[] ret = inInterpretation;
		
		// Only a single-entry interpretation is checked for a cross-reference.
		if( ret.length != 1 ) return ret;
		String vStr = ret[0];
		// Looks for the pattern 。見「X」條; when entry X exists, its interpretation lines are added
		// after the original line.
		int vBeg = vStr.indexOf("。見「");
		if( vBeg < 0 ) return ret;
		int vEnd = vStr.indexOf("」條", vBeg);
		if( 0 >= vEnd ) return ret;
		
		String vWord = vStr.substring(vBeg + "。見「".length(), vEnd);
		RDBWord vAdd = GetWord(vWord);
		if( null == vAdd ) return ret;
		
		JMMStringArray vCSV = new JMMStringArray();
		vCSV.Add(inInterpretation);
		vCSV.Add(vAdd.GetInterpretation() );
		ret = vCSV.ToArray();
		return ret;
		
	}

	/*************************************************************************
	 **
	 **                interface ---- RDBWordSeekListen
	 **
	 *************************************************************************/
	public interface RDBWordSeekListen
	{
		public boolean RDBWordSeekListen_OnOK(String inWord, int inPos, int inMax);
		public boolean RDBWordSeekListen_OnErr(String inError);
	}
	
}//public class RDBWordSeek 結束
