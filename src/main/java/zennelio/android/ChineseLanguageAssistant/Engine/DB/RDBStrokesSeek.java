/*
 * Serves characters grouped by stroke count from compressed assets, in three listing modes. The
 * index asset loads once, and at that point each count from 0 to 49 is marked available if its
 * all-mode key exists. GetStrokesList labels the available counts and GetCharAt turns a label
 * position back into a count. LoadStrokesData formats the mode's key with that count, finds its
 * offset and decompresses that block of the data asset.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.app.Activity;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMZIPFile;

import java.io.File;

public class RDBStrokesSeek {
	private static final String SEEK 	= "db-word"+ File.separator +"db-strokes.fff.txt";
	private static final String FFF 	= "db-word"+ File.separator +"db-strokes.fff";
	private static final int COUNT 		=	50;
	
	private static JMMStringArray	_mCSV	= null;
	/**
	 * Filled only inside mLoadCSV, so GetCharAt sees every count as unavailable until a loading
	 * call has run.
	 */
	private static final boolean[] 		countAvailable	= new	boolean[COUNT];
	private static void mLoadCSV(Activity inActivity){
		if(null == _mCSV){
			_mCSV =	new	JMMStringArray();
			_mCSV.LoadAssetsCSV8(inActivity, SEEK);
			for(int i=0;i<COUNT;i++){
				// Availability is probed only with the ID_ALL key. The other modes are assumed to
				// cover the same stroke counts, 0 to 49.
				String key	=	String.format(MID.GetFileKey(MID.ID_ALL), i);
				countAvailable[i]	=	_mCSV.FindIndexEx(key)>=0;
			}
		}
	}
	
	public static String[] GetModeList(){
		return MID.NAME_KEY;
	}
	
	private static int mGetStrokesSeek(Activity inActivity,int inStrokesCount,int inMode){
		mLoadCSV(inActivity);
		// inMode must be 0 to 2; mode 1 with 7 strokes gives "STROKES-P-07.TXT". A missing key
		// returns 0, which LoadStrokesData treats as no data.
		String p =	String.format(MID.GetFileKey(inMode), inStrokesCount);
		p			=	_mCSV.FindEx(p);
		if(!JMM.strIsEmpty(p))
			return	(JMM.strmath(p, 1, '\t'));
		return 	0;
	}
	
	public static JMMStringArray LoadStrokesData(Activity inActivity,int inStrokesCount,int inMode){
		JMMStringArray ret	=	new JMMStringArray();
		int	p = 	mGetStrokesSeek(inActivity,inStrokesCount,inMode);
		if(p>0){
			byte[] b = JMMZIPFile.UnCompress(inActivity.getAssets(), FFF, p);
			if(null != b) ret.AddLine(JMM.ByteToString(b));
		}
		return 	ret;
	}
	
	/**
	  * <p>方法名:GetStrokesName</p>
	  * <p>描述:取出字符</p>
	  */
	public static String[] GetStrokesName(JMMStringArray inCSV){
		String[]	ret	=	inCSV.ToArray();
		int cnt			=	ret.length;
		for(int i=0;i<cnt;i++){
			ret[i]	=	JMM.strchr16(ret[i], 0, '\t');
		}
		return	ret;
	}
	
	public static String[] GetStrokesList(Activity inActivity,int inMode){
		mLoadCSV(inActivity);
		JMMStringArray	csv =	new JMMStringArray();
		for(int i=0,cnt=countAvailable.length;i<cnt;i++){
			if(countAvailable[i]){
				// E.g. count 5 in mode 0 becomes "05 畫─筆畫─全部顯示".
				csv.Add(String.format("%02d 畫─%s", i,MID.GetNameKey(inMode)));
			}
		}
		return 	csv.ToArray();
	}
	
	public static int GetCharAt(int inIndex){
		// Counts inIndex down over available counts only: with counts 1, 2 and 4 available, index
		// 2 returns 4, and an index past the end returns 1.
		for(int i=0,cnt=countAvailable.length;i<cnt;i++){
			if(countAvailable[i]&&(--inIndex)<0)
				return	i;
		}
		return 1;
	}
	
	/**
	 * Mode ids index the parallel TYPE_KEY and NAME_KEY arrays; GetModeList returns NAME_KEY
	 * itself, so its order is the id order.
	 */
	private static class MID{
		public static final		int		ID_ALL		=	0;
		public static final		int		ID_PHONETIE	=	1;
		public static final		int		ID_HEAR		=	2;
		
		private		static 	final		String[]	TYPE_KEY	=	new	String[]{"STROKES-%02d.TXT","STROKES-P-%02d.TXT","STROKES-H-%02d.TXT"};
		public		static 	final		String[]	NAME_KEY	=	new	String[]{"筆畫─全部顯示","筆畫─注音分類","筆畫─部首分類"};
		
		/**
		  * <p>方法名:GetFileKey</p>
		  * <p>描述:文件中的KEY</p>
		  */
		public static	String	GetFileKey(int inId){
			return	TYPE_KEY[inId];
		}
		
		/**
		  * <p>方法名:GetNameKey</p>
		  */
		public static	String	GetNameKey(int inId){
			return	NAME_KEY[inId];
		}
	}
}
