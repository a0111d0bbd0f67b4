/*
 * Looks up data for one Bopomofo symbol in a compressed asset. An index asset is loaded once into
 * a static array. A key built from the symbol's character code finds a line there, and that line's
 * value is passed as the offset to JMMZIPFile.UnCompress on the data asset. The string-array
 * overload picks the list by each input's first character and returns the third tab field of the
 * matching line. PHONETIC sets the symbol order that the no-argument list shows and GetCharAt maps
 * back.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.content.Context;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMZIPFile;

import java.io.File;

public class RDBPhoneticSeek {
	private static final String SEEK 				= "db-word"+ File.separator +"Phonetie.fff.txt";
	private static final String FFF 				= "db-word"+ File.separator +"Phonetie.fff";
	public static final  String PHONETIC 			= "ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙㄧㄨㄩㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ";
	
	/**
	 * Loaded on first use and kept for the process; later calls reuse it whatever Context they
	 * pass.
	 */
	private static JMMStringArray	_mCSV	= null;
	/**
	  * <p>方法名:mLoadCSV</p>
	  * <p>描述:加载CSV</p>
	  */
	private static void mLoadCSV(Context inContext){
		if(null == _mCSV){
			_mCSV =	new	JMMStringArray();
			_mCSV.LoadAssetsCSV8(inContext, SEEK);
		}
	}
	/**
	  * <p>方法名:mGetPhonetieSeek</p>
	  * <p>描述:获取注音索引</p>
	  */
	private static int mGetPhonetieSeek(Context inContext,int inPhonetic){
		mLoadCSV(inContext);
		// The key is the decimal character code, e.g. ㄅ (U+3105) gives "12549.TXT"; a return of 0
		// means no entry, and callers then skip the data asset.
		String p =	String.format("%d.TXT", inPhonetic);
		p			=	_mCSV.FindEx(p);
		if(!JMM.strIsEmpty(p))
			return	(JMM.strmath(p, 1, '\t'));
		return 	0;
	}
	/**
	  * <p>方法名:GetPhonetieList</p>
	  * <p>描述:取得注音数据</p>
	  */
	public static JMMStringArray GetPhonetieList(Context inContext,int inPhonetic){
		JMMStringArray ret	=	new JMMStringArray();
		int	p = 	mGetPhonetieSeek(inContext,inPhonetic);
		if(p>0){
			byte[] b = JMMZIPFile.UnCompress(inContext.getAssets(), FFF, p);
			if(null != b) ret.AddLine(JMM.ByteToString(b));
		}
		return 	ret;
	}
	/**
	  * <p>方法名:GetPhonetieList</p>
	  * <p>描述:取得注音</p>
	  */
	public static String[] GetPhonetieList(Context inContext,String[] inPhonetics){
		int cnt                =   inPhonetics.length;
		String[] ret        =   new     String[cnt];
		for(int i=0;i<cnt;i++){
			ret[i]    =   "";
			String    p     = inPhonetics[i];
			if(JMM.strIsEmpty(p))
				continue;
			JMMStringArray    csv   =   GetPhonetieList(inContext,p.charAt(0));
			if(null != csv){
				int    id  =   csv.IndexOf(p);
				// Each result stays "" when the input is empty, is not in the list, or its line
				// has fewer than three tab fields.
				if(id >=0){
					String[]    fields =   csv.GetAt(id).split("\t");
					if(fields.length>2)    ret[i]    =   fields[2];
				}
			}    
		}
		return 	ret;
	}
	
	/**
	  * <p>方法名:GetPhonetieName</p>
	  * <p>描述:取出注音对应字符</p>
	  */
	public static String[] GetPhonetieName(JMMStringArray inCSV){
		String[]	ret	=	inCSV.ToArray();
		int cnt			=	ret.length;
		for(int i=0;i<cnt;i++){
			ret[i]	=	JMM.strchr16(ret[i], 0, '\t');
		}
		return	ret;
	}
	
	/**
	  * <p>方法名:GetPhonetieList</p>
	  * <p>描述:取得注音数据表</p>
	  */
	public static String[] GetPhonetieList(){
		int cnt	=	PHONETIC.length();			// 全部字数
		String[]	ret	=	new	String[cnt];
		// Position i here matches GetCharAt(i), so a chosen list index maps back to the code for
		// GetPhonetieList(Context,int).
		for(int i=0;i<cnt;i++){
			ret[i]	=	PHONETIC.substring(i, i+1);
		}
		return 	ret;
	}
	
	public static int GetCharAt(int inIndex){
		return	PHONETIC.charAt(inIndex);
	}
}
