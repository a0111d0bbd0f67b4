/*
 * Holds named favorite lists with one default; Init registers the default in the static list only
 * when that list is empty.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class RLIBFavorite {
	private static final List <String> _mData = new ArrayList<String>();
	private static final List <RLIBFavorite> _mFavoriteList = new ArrayList<RLIBFavorite>();
	private static final RLIBFavorite _mFavoriteDefault = new RLIBFavorite("Default");
	
	private String _mName = "";
	
	public RLIBFavorite(String inName) {
		_mName = inName;
	}

	public String Name() { return _mName; }
	/**
	 * _mData is static, so GetCount, GetAt and AddString act on one list shared by every instance,
	 * whatever its name.
	 */
	public int GetCount() { return _mData.size(); }
	public String GetAt(int inIndex) { return _mData.get(inIndex); }
	public void AddString(String inStr) { _mData.add(inStr); }
	
	public static void Init(Activity inActivity) {
		if (_mFavoriteList.size() == 0) {
			_mFavoriteList.add(_mFavoriteDefault);
		}
	}
	
	public static void Save(Activity inActivity) {
		
	}

	public static RLIBFavorite GetDefault() {
		return _mFavoriteDefault;
	}
}
