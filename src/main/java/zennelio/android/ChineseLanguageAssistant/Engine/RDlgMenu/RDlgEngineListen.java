package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;

/**
 * Callbacks from the menu views to the hosting screen. RDlgMenu sends both tab taps and page
 * swipes to RDlgEngineListen_OnSelMenu, with the page index as inSel.
 */
public interface RDlgEngineListen{
	abstract void RDlgEngineListen_OnFind(String inText);
	abstract void RDlgEngineListen_OnBack();
	abstract void RDlgEngineListen_OnBackspace();
	abstract void RDlgEngineListen_OnShare(String inSubject, String inBody);
	abstract void RDlgEngineListen_OnSpeak(String inText);
	abstract Activity RDlgEngineListen_GetActivity();
	abstract void RDlgEngineListen_OnOption();
	abstract void RDlgEngineListen_OnFileChanged();
	abstract void RDlgEngineListen_OnFind(String inText, int inMode);
	abstract void RDlgEngineListen_OnLoadFile(RDBFile inFile, final int inMode);
	abstract void RDlgEngineListen_OnSelMenu(int inSel);
	abstract void RDlgEngineListen_OnSelFile(RDBFile inFile);
	abstract void RDlgEngineListen_OnShowMenu(boolean inIsShow);
}
