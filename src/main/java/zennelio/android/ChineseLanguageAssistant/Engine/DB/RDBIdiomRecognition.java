/*
 * Parses one comparison block from CSV lines: a line listing idiom names in 「」, a header line of
 * comma-separated columns and one example line per name, plus the lines found with the keys 同, and
 * 異, for shared and differing meaning. Each name whose header column is found becomes an RItem
 * holding its example texts. ToString renders a heading, the names joined by 與, the two
 * description lines with their keys turned into labels, and the examples with the placeholder
 * replaced by the quoted name, then caches the lines.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.util.ArrayList;
import java.util.List;

public class RDBIdiomRecognition {

	static public class RItem {
		static final String EXAMPLE_KEY = String.format("%c", 8764);
		
		private final String _mName;
		private final String[] _mExample;
		
		/**
		 * For each example line, joins column inIndex with the last column, so a,b,c with inIndex
		 * 0 gives ac; if any line has no column after inIndex, the name becomes null and Is() is
		 * false.
		 */
		public RItem(String inName, String[] inExarr, int inIndex) {
			int n = inExarr.length;			
			_mExample = new String[n];
			int i, slen;
			String[] istr;
			for (i=0; i<n; i++) {
				istr = inExarr[i].split(",");
				slen = istr.length - 1; 
				if (slen <= inIndex) break;
				_mExample[i] = istr[inIndex] + istr[slen];  
			}
			if (i == n)
				_mName = inName;
			else
				_mName = null;
		}
		
		public boolean Is() {
			return _mName != null;
		}
		
		public String Name() { return _mName; }
		
		public void OutputExample(JMMStringArray outCSV) {
			int n = _mExample.length;
			String name = String.format("「%s」", _mName);
			
			for (int i=0; i<n; i++) {
				outCSV.Add(JMM.strReplace(_mExample[i], EXAMPLE_KEY, name));
			}
		}
	}
	
	static final String SAME_KEY        = "同,";
	static final String SAME_LABEL      = "同";
	static final String DIFFERENT_KEY   = "異,";
	static final String DIFFERENT_LABEL = "異";
	
	private final RItem[] _mItem;
	private final String _mSame;
	private final String _mDifferent;
	
	
	public RDBIdiomRecognition(JMMStringArray inCSV, int inStartIndex) {		
		List<RItem>list = new ArrayList<RItem>();
		String[] name = JMM.strSplit(inCSV.GetAt(inStartIndex), "「", "」");
		// Both description lines are searched from the block start and default to empty strings.
		_mSame      = inCSV.Find(SAME_KEY, inStartIndex, "");
		_mDifferent = inCSV.Find(DIFFERENT_KEY, inStartIndex, "");
		
		int n = name.length;
		// The names line, n - 1 lines up to the header, the header and n example lines.
		int lineCount = 2 * n + 1;
		
		if (n > 0 && inCSV.GetCount() >= inStartIndex + lineCount) {
			int sid = inStartIndex + n + 1;
			String[] namearr = inCSV.GetAt(sid-1).split(",");
			String[] exarr   = new String[n];
			int i;
			for (i=0; i<n; i++) {
				exarr[i] = inCSV.GetAt(sid + i);
			}
			
			for (i=0; i<n; i++) {
				// Names missing from the header are skipped.
				int k = JMM.strIndexOf(namearr, name[i]);
				if (k < 0) continue;
				RItem item = new RItem(name[i], exarr, k);
				if (item.Is()) 
					list.add(item);
			}
		}
		_mItem = list.toArray(new RItem[list.size()]);
	}
	public boolean Is() { return _mItem != null && _mItem.length > 0; }
	
	private String[] _mToString = null;
	
	public String[] ToString() {
		if (_mToString != null) return _mToString;
		JMMStringArray csv = new JMMStringArray();
		int i, n = _mItem.length;
		
		String str = "";
		for (i=0; i<n; i++) {
			if (i > 0) str += "與";
			str += String.format("〔%s〕", _mItem[i].Name());
		}
		csv.Add("【形音辨義】");
		csv.Add(str);
		csv.Add(JMM.strReplace(_mSame, SAME_KEY, SAME_LABEL));
		csv.Add(JMM.strReplace(_mDifferent, DIFFERENT_KEY, DIFFERENT_LABEL));
		
		csv.Add("＃例句：");
		for (i=0; i<n; i++) {
			_mItem[i].OutputExample(csv);
		}
		_mToString = csv.ToArray();
		return _mToString;
	}

}
