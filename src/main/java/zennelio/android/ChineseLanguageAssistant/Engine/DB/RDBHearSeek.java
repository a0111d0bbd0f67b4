/*
 * Supplies stroke-count group lists from a packed asset. A text index asset is loaded once into a
 * static cache; its entries are keyed by names like "HEAR-01.TXT" and carry a tab-separated
 * position, which LoadHearData passes to JMMZIPFile.UnCompress on the packed asset.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.app.Activity;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMZIPFile;

import java.io.File;

public class RDBHearSeek {
	private static JMMStringArray _mCSV = null;
	private static int _mHearCount = 0;
	private static void mLoadCSV(Activity inActivity) {
		if( null == _mCSV ) {
			_mCSV = new JMMStringArray();
			_mCSV.LoadAssetsCSV8(inActivity, SEEK);
			// GetHearList offers one label fewer than the index has entries.
			_mHearCount = _mCSV.GetCount() - 1;
		}
	}
	private static int mGetHearSeek(Activity inActivity,int inHearCount) {
		mLoadCSV(inActivity);
		// E.g. a count of 3 gives the key "HEAR-03.TXT".
		final String p = String.format("HEAR-%02d.TXT", inHearCount);
		final String str = _mCSV.FindEx(p);
		// A missing key yields 0, which LoadHearData treats as no data.
		return !JMM.strIsEmpty(str)?JMM.strmath(str,1,'\t'):0;
	}
	public static JMMStringArray LoadHearData(Activity inActivity,int inHearCount) {
		final JMMStringArray ret = new JMMStringArray();
		final int seek = mGetHearSeek(inActivity, inHearCount);
		if( seek > 0 ) {
			final byte data[] = JMMZIPFile.UnCompress(inActivity.getAssets(), FFF, seek);
			if( data != null ) {
				ret.AddLine(JMM.ByteToString(data));
			}
		}
		return ret; 
	}
	public static String[] GetHearName(JMMStringArray inCSV) {
		final String ret[] = inCSV.ToArray();
		for( int q = 0,qz = ret.length; q < qz; ++q ) {
			ret[q] = JMM.strchr16(ret[q], 0, '\t');
		}
		return ret;
	}
	public static String[] GetHearList(Activity inActivity)
	{
		mLoadCSV(inActivity);
		final int n = _mHearCount;
		// Labels are numbered from 1: position 0 gives " 1 畫部首".
		final String ret[] = new String[n];
		for( int q = 0; q < n; ++q ) {
			ret[q] = String.format(" %d 畫部首", (q+1));
		}
		return ret;
	}
	public static int GetCharAt(int inIndex) {
		// Converts a zero-based list position to the one-based number used in keys, e.g. 0 becomes
		// 1, so the key is "HEAR-01.TXT".
		return inIndex + 1;
	}
	
	private static final String FFF = 
			"db-word" + File.separator + "db-hear.fff";
	private static final String SEEK = 
			"db-word" + File.separator + "db-hear.fff.txt";
}
