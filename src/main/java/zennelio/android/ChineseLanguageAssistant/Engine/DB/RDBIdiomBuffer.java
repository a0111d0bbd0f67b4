/*
 * Resolves idiom names through RDBIdiom.GetIdiom into a fixed array, dropping names that find no
 * record. The array can be read by index or by name, shuffled in place, or have one idiom moved to
 * the front. GetLink builds such a buffer from an idiom's own name plus the names bracketed in its
 * raw line, after duplicates are removed.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.content.Context;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.util.ArrayList;
import java.util.List;

public class RDBIdiomBuffer {
	
	private final RDBIdiom[] _mBuffer;
	
	public RDBIdiomBuffer(Context inContext, JMMStringArray inCSV) {		
		_mBuffer = mNewBuffer(inContext, inCSV.ToArray());
	}
	
	public RDBIdiomBuffer(Context inContext, String[] inWordName) {
		_mBuffer = mNewBuffer(inContext, inWordName);
	}
	
	private RDBIdiom[] mNewBuffer(Context inContext, String[] inStr) {
		List<RDBIdiom> list = new ArrayList<RDBIdiom>();
		RDBIdiom idiom;
		int n = inStr.length;
		for (int i=0; i<n; i++) {
			idiom = RDBIdiom.GetIdiom(inContext, inStr[i]); 
			if (idiom.Is()) list.add(idiom);
		}
		return list.toArray(new RDBIdiom[list.size()]);
	}
	
	public int GetCount() { return _mBuffer.length; }
	
	public RDBIdiom GetAt(int inIndex) { return _mBuffer[inIndex]; }
	
	/**
	 * Returns the first idiom whose name matches, or null.
	 */
	public RDBIdiom GetByWordName(String inWordName) {
		int n = _mBuffer.length;
		for (int i=0; i<n; i++) {
			if (JMM.strIsEquals(inWordName, _mBuffer[i].GetWordName()))
				return _mBuffer[i];
		}
		return null;
	}
	
	/**
	 * 取得與該成語相連結的成語
	 */
	static public RDBIdiomBuffer GetLink(Context inContext, RDBIdiom inIdiom) {
		JMMStringArray iStr = inIdiom.GetLineStr();
		iStr.DeleteSame();
		return new RDBIdiomBuffer(inContext, iStr);
	}
	
	/**
	 * 陣列亂序
	 */
	public void Random() {
		if (_mBuffer != null)
			JMM.rand(_mBuffer);
	}
	
	/**
	 * 提前某個字
	 * @param inWordName
	 */
	public boolean MoveToTop(String inWordName) {
		// Swaps with the first slot instead of shifting, so moving C in [A,B,C] gives [C,B,A];
		// returns false when the name is absent.
		int n = _mBuffer.length;
		for (int i=0; i<n; i++) {
			if (JMM.strIsEquals(inWordName, _mBuffer[i].GetWordName())) {
				RDBIdiom b = _mBuffer[i];
				_mBuffer[i] = _mBuffer[0];
				_mBuffer[0] = b;
				return true;
			}
		}
		return false;
	}

}
