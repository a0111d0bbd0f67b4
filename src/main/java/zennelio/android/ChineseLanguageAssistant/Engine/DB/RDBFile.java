/*
 * Manages word-list files kept as UTF-8 CSV text, either in the app's private files area (mode
 * "L") or on the SD card (mode "S"), each under OutputDir in the ChineseLanguageAssistant folder.
 * Each instance pairs a directory, a file name and a mode, and its methods read or rewrite that
 * file through JMMStringArray. Static state holds a default file and a selected file, both set by
 * Init, plus a cached copy of the selected file's entries that SelAdd and SelDel edit and write
 * back. Other static helpers create the SD folders and read or write article and note text files
 * there. Init must run before Sel, SelCSV, SelCheck, SelAdd or SelDel, because _mSel starts null.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import android.app.Activity;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMFile;
import com.example.android.apis.JMMStringArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RDBFile {
	final JMMStringArray _mList;
	private final String _mDir;
	private final String _mName;
	private final String _mMode;
	private static final String CHECK_SD_MESSAGE =
			"我們需要在  sd 卡 建立 ChineseLanguageAssistant資料夾來存資料，\r\n" +
			"請給我們使用權限";
	private static final String TEXT_MODE = "UTF-8";
	private static final String ROOT_DIR = "ChineseLanguageAssistant";
	private static final String DEFAULT = ".default.txt";
	private static final String EXT = ".txt";
	private static final String OUTPUT_DIR = ROOT_DIR + File.separator + "OutputDir"; /* 輸出資料夾 */
	private static final String TEXT_DIR = ROOT_DIR + File.separator + "TextDir"; /* 文章資料夾 */
	private static final String NOTE_DIR = ROOT_DIR + File.separator + "NOTE"; /* 自訂義資料夾 */
	public static final String MODE_THIS = "L";
	public static final String MODE_SD = "S";
	/**
	 * Compares by identity with the instance Init made, so a separate RDBFile with the same
	 * directory and name is not the default.
	 */
	public boolean IsDefault() {
		return this == _mDefault;
	}
	/**
	 * Stops without permission or without an SD card, and also once the help file exists, so the
	 * folders and help text are written only while that file is missing.
	 */
	public static void CreateDefaultDir(Activity inActivity) {
		if( JMMFile.NoSDCardPermission(inActivity,CHECK_SD_MESSAGE) ) {
			return;
		}
		if( !JMMFile.SDCardIs() ) {
			return;
		}
		final String filename = JMMFile.SDCardFile(ROOT_DIR, "說明.txt");
		final File helpfile = new File(filename);
		if( helpfile.isFile() ) {
			return;
		}
		JMMFile.SDCardDir(ROOT_DIR);
		JMMFile.SDCardDir(OUTPUT_DIR);
		JMMFile.SDCardDir(TEXT_DIR);
		JMMFile.SDCardDir(NOTE_DIR);
		final String helpstr = "國語辭典超級助手資料夾\r\n"
				+"1."+ OUTPUT_DIR + "：輸出資料夾\r\n"
				+"2."+TEXT_DIR+"：文章資料夾\r\n"
				+"3."+NOTE_DIR+"：自訂詞義資料夾";
		final byte buffer[] = JMM.StringToByte(helpstr);
		if( buffer != null ) {
			JMMFile.SaveFile(filename, buffer);
		}
	}
	public static String GetNoteDir(Activity inActivity) {
		// A null activity skips the permission check and goes straight to the SD folder.
		if( inActivity != null && JMMFile.NoSDCardPermission(inActivity,CHECK_SD_MESSAGE) ) {
			return null;
		}
		return JMMFile.SDCardDir(NOTE_DIR);
	}
	public static boolean IsSDCard(final String inMode) {
		return JMM.strIsEquals(inMode, MODE_SD);
	}
	/**
	 * Only "S" selects the SD card; any other mode uses OutputDir under the app's files directory.
	 */
	public static String GetRootDir(Activity inActivity,String inMode) {
		if( IsSDCard(inMode) ) {
			return JMMFile.SDCardDir(OUTPUT_DIR);
		}
		return JMMFile.Dir(inActivity.getFilesDir().toString(),OUTPUT_DIR);
		
	}
	/**
	 * Strips the last ".txt", e.g. "fruits.txt" gives "fruits"; because the index must be above 0,
	 * a bare ".txt" is kept whole.
	 */
	public String Name() {
		String ret;
		if( this == _mDefault ) {
			ret = "暫存資料夾";
		} else {
			ret = _mName;
			int id = ret.lastIndexOf(EXT);
			if( id > 0 ) {
				ret = ret.substring(0, id );
			}
		}
		return ret;
	}
	public boolean Delete() {
		final File file = GetFile();
		return file.delete();
	}
	public File GetFile() {
		return new File(_mDir,_mName);
	}
	public boolean IsFile() {
		final File file = GetFile();
		return file.isFile();
	}
	public JMMStringArray Load() {
		final JMMStringArray csv = new JMMStringArray();
		final File file = GetFile();
		csv.LoadCSV(file.toString(),TEXT_MODE);
		csv.RemoveEmpty();
		csv.Sort();
		return csv;
	} 
	/**
	 * Rewrites the file only when AddCheck changed the entry count, so a call that adds nothing
	 * leaves the file untouched; returns the count after adding.
	 */
	public int Add(String inWordName[]) {
		final JMMStringArray csv = new JMMStringArray();
		final String file = GetFile().toString();
		final int count = csv.LoadCSV(file,TEXT_MODE);
		csv.AddCheck(inWordName);
		if( count != csv.GetCount() ) {
			csv.SaveUTF8CSV(file);
		}
		return csv.GetCount();
	}
	public int Add(String inDBWordName) {
		final JMMStringArray csv = new JMMStringArray();
		final String file = GetFile().toString();
		final int count = csv.LoadCSV(file,TEXT_MODE);
		csv.AddCheck(inDBWordName);
		if( count != csv.GetCount() ) {
			csv.SaveUTF8CSV(file);
		}
		return csv.GetCount();
	}
	/**
	 * Saving a fresh empty array overwrites the file, leaving it with no entries.
	 */
	public void RemoveAll() {
		final JMMStringArray csv = new JMMStringArray();
		final String file = GetFile().toString();
		csv.SaveUTF8CSV(file);
	}
	/**
	 * Replaces the file's contents with the given words rather than merging them with what was
	 * stored.
	 */
	public void Save(String inWordName[]) {
		final JMMStringArray csv = new JMMStringArray();
		final String file = GetFile().toString();
		csv.AddCheck(inWordName);
		csv.SaveUTF8CSV(file);
	}
	public void Save(JMMStringArray inCSV) {
		final String file = GetFile().toString();
		inCSV.SaveUTF8CSV(file);
	}
	public boolean Reset() {
		final JMMStringArray csv = new JMMStringArray();
		final String file = GetFile().toString();
		return csv.SaveUTF8CSV(file);
	}
	/**
	 * Matches on mode and name only, not directory.
	 */
	public boolean Is(RDBFile inFile) {
		return  (
			JMM.strIsEquals(_mMode,inFile._mMode) &&
			JMM.strIsEquals(_mName,inFile._mName)
		);
	}
	/* ---------------------------------------------------------------- */
	static public String[] GetTextFileNames(Activity inActivity) {
		// File.list returns null when the folder cannot be read, so the result may still be null.
		if( JMMFile.NoSDCardPermission(inActivity,CHECK_SD_MESSAGE) ) {
			return new String[0];
		}
		final String file = JMMFile.SDCardDir(TEXT_DIR);
		if( file == null ) {
			return new String[0];
		}
		final File folder = new File(file);
		return folder.list();
	}
	public static String NoTextFilesError() {
		return "SD卡中的【" + TEXT_DIR + "】資料夾沒有檔案\r\n"
		+ "請將檔案放到資料夾中";
	}
	public static String LoadSDTextFile(String inFileName) {
		final String file = JMMFile.SDCardDir(TEXT_DIR);
		if( file == null ) {
			// An empty string stands for "no SD folder"; callers cannot tell this apart from an
			// empty file.
			return "";
		}
		final File sdfile = new File(file,inFileName);
		return JMM.ByteToString(JMMFile.LoadFile(sdfile.toString()));
	}
	/**
	 * Every path returns a message for the user; an existing file is never overwritten, and the
	 * text is written as UTF-16 bytes, unlike the UTF-8 word lists.
	 */
	public static String SaveSDTextFile(String inFileName,String inText) {
		final String file = JMMFile.SDCardDir(TEXT_DIR);
		if( file == null ) {
			return "沒有sd卡";
		}
		final File sdfile = new File(file,inFileName);
		if( sdfile.isFile() ) {
			return String.format("【%s】檔案已存在，\r\n請重新命名",inFileName);
		}
		final byte[] buf = JMM.StringToByteUTF16(inText);
		if( buf == null ) {
			return "無法轉換文字檔";
		}
		if( JMMFile.SaveFile(sdfile, buf) == false ) {
			return "存檔失敗";
		}
		return "存檔完成，您可以在【文章模式】中載入查看\r\n\r\n"
				+ "檔案存放於" + TEXT_DIR + File.separator + inFileName + "\r\n";
	}
	/* ---------------------------------------------------------------- */
	private static RDBFile _mDefault = null;
	private static RDBFile _mSel = null;
	/**
	 * Cache of the selected file's entries: null until SelCSV loads it, and reset by SetSel.
	 */
	private static JMMStringArray _mSelCSV = null;
	public static RDBFile Default() {
		return _mDefault;
	}
	public static RDBFile Sel() {
		return _mSel;
	}
	/**
	 * Only builds the object; no file is created until a write method runs, and null means the
	 * name is already taken.
	 */
	public static RDBFile NewFile(Activity inActivity,String inName,String inMode) {
		inName += EXT;
		final String rootdir = GetRootDir(inActivity,inMode);
		final File file = new File(rootdir,inName);
		if( file.isFile() ) {
			return null;
		}
		return new RDBFile(rootdir,inName,inMode);
	}
	/**
	 * App-private files come first in the result, then SD card files.
	 */
	public static RDBFile[] List(Activity inActivity) {
		final List<RDBFile> list = new ArrayList<RDBFile>();
		String dir;
		
		dir = JMMFile.Dir(inActivity.getFilesDir().toString(),OUTPUT_DIR);
		List(list, dir, MODE_THIS);
		
		dir = JMMFile.SDCardDir(OUTPUT_DIR);
		List(list,dir,MODE_SD);
		
		return list.toArray(new RDBFile[list.size()]);
	}
	public static String CheckFile(String inStr) {
		// Rejects names starting with '.', which keeps ".default.txt" out of the list, and accepts
		// any name containing ".txt" anywhere, case-sensitively.
		if( '.' == inStr.charAt(0) ) {
			return null;
		}
		if( inStr.indexOf(EXT) < 0 ) {
			return null;
		}
		return inStr;
	}
	public static void List(List<RDBFile> outBuffer,String inDir,String inDirMode) {
		if( inDir != null ) {
			File file = new File(inDir);
			final String str[] = file.list();
			if( str != null ) {
				for( int q = 0,qz = str.length; q < qz; ++q) {
					String t = CheckFile(str[q]);
					if( JMM.strIsTrue(t) ) {
						outBuffer.add(new RDBFile(inDir,t,inDirMode));
					}
				}
			}
		}
	}
	public static void Init(Activity inActivity) {
		final String dir = JMMFile.Dir(inActivity.getFilesDir().toString(),OUTPUT_DIR);
		// Default and selection start as the same object, so IsDefault holds for the selected file
		// until SetSel picks another.
		_mSel = _mDefault = new RDBFile(dir,DEFAULT,MODE_THIS);
	}
	public static void SetSel(RDBFile inFile) {
		// A null argument is ignored; dropping the cache makes the next SelCSV reload from the new
		// file.
		if( inFile != null ) {
			_mSelCSV = null;
			_mSel = inFile;
		}
	}
/* ---------------------------------------------------------------- */
	public static JMMStringArray SelCSV() {
		if( _mSelCSV == null ) {
			_mSelCSV = _mSel.Load();
		}
		return _mSelCSV;
	}
	/**
	 * Reloads the cache only when inFile matches the selection by mode and name, e.g. after
	 * another instance wrote that same file.
	 */
	public static boolean SelUploadCSV(RDBFile inFile) {
		boolean ret;
		if( ret = SelCheck(inFile) ) {
			SelCSVUpload();
		}
		return ret;
	}
	public static void SelCSVUpload() {
		// Refills the cached array in place, so callers still holding SelCSV's result see the
		// reloaded entries; does nothing before the first load.
		if( _mSelCSV != null ) {
			_mSelCSV.RemoveAll();
			_mSelCSV.Add(_mSel.Load());
		}
	}
	public static boolean SelCheck(RDBFile inFile) {
		return _mSel.Is(inFile);
	}
	public static boolean SelAdd(String inDBWordName) {
		final JMMStringArray csv = SelCSV();
		// Writes the whole cached list back only when AddCheck reports a change, and returns that
		// outcome.
		if( csv.AddCheck(inDBWordName) ) {
			_mSel.Save(csv);
			return true;
		}
		return false;
	}
	public static boolean SelDel(String inDBWordName) {
		final JMMStringArray csv = SelCSV();
		// Same write-on-change rule as SelAdd, using RemoveCheck.
		if( csv.RemoveCheck(inDBWordName) ) {
			_mSel.Save(csv);
			return true;
		}
		return false;
	}
	/* ----------------------------------------------------------------  */
	public static JMMStringArray GetNoteList(Activity inActivity) {
		JMMStringArray csv = new JMMStringArray();
		final String notedir = GetNoteDir(inActivity);
		if( JMM.strIsEmpty(notedir) == false ) {
			File file = new File(notedir);
			String list[] = file.list();
			if( list != null ) {
				for( int q = 0,qz = list.length; q < qz; ++q) {
					// Matches ".txt" anywhere in the name, ignoring case, and unlike CheckFile it
					// does not skip names starting with '.'.
					if( 0 <= list[q].toLowerCase().indexOf(".txt") ) {
						csv.Add(list[q]);
					}
				}
			}
		}
		return csv;
	}
	/* ---------------------------------------------------------------- */
	private RDBFile(String inDir,String inName,String inMode) {
		_mList = new JMMStringArray();
		_mDir = inDir;
		_mName = inName;
		_mMode = inMode;
	}
}
