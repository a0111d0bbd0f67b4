/*
 * Shows the words of an RDBWordBuffer in a list, with one RDlgViewWords row per word plus one
 * trailing row that has no word. All rows share one listener. Find, file-update and menu events
 * pass straight to the owner's RDlgViewAdapterWordsListen, while insert and remove events change
 * the buffer here and then refresh the list. Every row view created is kept in _mViewList, so
 * FileUpdata can reach each of them.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;

//
//========================================================
// RDlgViewAdapterWords
//
class RDlgViewAdapterWords extends BaseAdapter {

	/**
	 * Callbacks the owner supplies; besides the forwarded row events, the owner is told where to
	 * scroll after an insert and which word was removed.
	 */
	public static interface RDlgViewAdapterWordsListen {
		void RDlgViewAdapterWordsListen_OnShowMenu(boolean isShow);
		void RDlgViewAdapterWordsListen_OnFileUpdata();
		void RDlgViewAdapterWordsListen_OnFind(String inText,int inMode);
		void RDlgViewAdapterWordsListen_OnMoveTo(int inPosition);
		void RDlgViewAdapterWordsListen_OnRemoveWord(RDBWord inRemoveWord);
	}
	private final Activity	 _mActivity;
	private final RDlgViewAdapterWordsListen _mListen;
	private       RDBWordBuffer _mBuffer =	new RDBWordBuffer();
	/**
	 * Gains an entry each time getView builds a new row and loses none, so FileUpdata also reaches
	 * rows that are off screen.
	 */
	private final List<RDlgViewWords> _mViewList =new ArrayList<RDlgViewWords>();
	/**
	 * One instance is shared by all rows; the handlers that change the buffer always act on the
	 * current _mBuffer, even after SetWordBuffer replaces it.
	 */
	private final RDlgViewWords.RDlgViewWordsListen _mRDlgViewWordsListen =new RDlgViewWords.RDlgViewWordsListen() {
		@Override
		public void RDlgViewWordsListen_OnFind(String inText,int inMode) {mFind(inText,inMode);}

		@Override
		public void RDlgViewWordsListen_OnFileUpdata() {_mListen.RDlgViewAdapterWordsListen_OnFileUpdata();}

		@Override
		public void RDlgViewWordsListen_OnShowMenu(boolean isShow) {_mListen.RDlgViewAdapterWordsListen_OnShowMenu(isShow);}

		@Override
		public void RDlgViewWordsListen_OnAddWordBuffer(RDBWord inBaseWord,RDBWordBuffer inBuffer) {mAddWordBuffer(inBaseWord, inBuffer);}

		@Override
		public void RDlgViewWordsListen_OnRemoveThis(RDBWord inRemoveWord) {mRemoveWord(inRemoveWord);}

		// The selected word is stored as the buffer's tag; this is skipped while the buffer field
		// is null.
		@Override
		public void RDlgViewWordsListen_OnSetSel(RDBWord inDBWord) {if (_mBuffer!=null) _mBuffer.SetTag(inDBWord);}
	};


	public RDlgViewAdapterWords(Activity inActivity, RDlgViewAdapterWordsListen inListen) {
		super();
		_mActivity = inActivity;
		_mListen   = inListen;
	}

	@Override
	public int getCount() {return _mBuffer.GetCount()+1;}

	@Override
	public Object getItem(int position) {return null;}

	@Override
	public long getItemId(int position) {return position;}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RDlgViewWords view=null;
		if (convertView==null) {
			// A row is built only when the list has no view to recycle, and each one is recorded
			// for FileUpdata.
			view=new RDlgViewWords(_mActivity,null,null,_mRDlgViewWordsListen);
			convertView=view;
			_mViewList.add(view);
		} else
			view=(RDlgViewWords)convertView;

		// Positions at or past the buffer's count get a null word, which is the trailing row.
		if (position<_mBuffer.GetCount())
			view.SetWord(position,_mBuffer.GetAt(position),null);
		else
			view.SetWord(position,null,null);
		return convertView;
	}

	private void mFind(String inText,int inMode) {_mListen.RDlgViewAdapterWordsListen_OnFind(inText,inMode);}

	private void mAddWordBuffer(RDBWord inBaseWord,RDBWordBuffer inBuffer) {
		// The new words go right after the base word: an IndexOf result of 2 inserts them at 3,
		// and the list then scrolls to 3.
		int sel=_mBuffer.IndexOf(inBaseWord);
		sel++;
		// The refresh and the scroll happen only when AddWord returns a positive result.
		if (_mBuffer.AddWord(sel,inBuffer)>0) {
			notifyDataSetChanged();
			_mListen.RDlgViewAdapterWordsListen_OnMoveTo(sel);
		}
	}

	public void AddWord(RDBWord inWord) {
		// A null argument adds a blank word and refreshes the list. A real word is added without a
		// refresh, so it does not appear until Updata or another refresh runs.
		if (inWord==null) {
			_mBuffer.AddWord(new RDBWord());
			notifyDataSetChanged();
		} else _mBuffer.AddWord(inWord);
	}

	/**
	 * The buffer is swapped without a refresh; call Updata so the list shows the new contents.
	 */
	public void SetWordBuffer(RDBWordBuffer inBuffer) {_mBuffer=inBuffer;}

	public void RemoveAll() {
		_mBuffer.RemoveAll();
		notifyDataSetChanged();
	}

	public void FileUpdata() {
		int n=_mViewList.size();
		for (int i=0;i<n;i++)
			_mViewList.get(i).FileUpdata();
	}

	public int IndexOf(RDBWord inWord) {return _mBuffer.IndexOf(inWord);}

	private void mRemoveWord(RDBWord inRemoveWord) {
		// The word is taken out of the buffer before the owner is told and before the refresh, so
		// both already see the buffer without it.
		_mBuffer.RemoveAt(inRemoveWord);
		_mListen.RDlgViewAdapterWordsListen_OnRemoveWord(inRemoveWord);
		notifyDataSetChanged();
	}

	public void Updata() {notifyDataSetChanged();}
}
