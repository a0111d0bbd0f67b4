/*
 * Shows a dropdown of word suggestions under an EditText while the user types. Each text change
 * that ends in a non-space character takes the last space-separated segment that JMM.strIsTrue
 * accepts. It looks up a word record by that segment's first character, fills an RDBWordBuffer
 * with matches, and lists up to 50 names in a ListPopupWindow. Each name is prefixed with the
 * earlier segments. The looked-up word is cached between calls, and the popup and adapter are
 * built lazily by mInit and dropped by Close. Picking an item writes it back into the field.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.example.android.apis.JMM;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

public class RLIBDlgPopupWords {
	private RDBWord 			_mWord = null;
	private ListPopupWindow 	_mDlg = null;
	private final Activity 		_mActivity;
	private final EditText		_mDlgEdit;
	private final RDBWordBuffer _mBuffer = new RDBWordBuffer();
	private ArrayAdapter<String> _mDlgAdapter = null;
	
	private final TextWatcher _mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0,
				int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			mOnTextChanged(s.toString());
		}
	};
	
	/**
	 * True when no adapter exists, which means nothing has been built since creation or since the
	 * last Close.
	 */
	private boolean mNO() {
		return _mDlgAdapter == null;
	};
	
	public RLIBDlgPopupWords(Activity inActivity, EditText inEditView) {
		_mActivity = inActivity;
		_mDlgEdit = inEditView;
		_mDlgEdit.addTextChangedListener(_mTextWatcher);
	}
	
	/**
	 * Each part is created only if null. When mFindWord's no-match branch drops only the popup,
	 * the adapter it keeps is reused by the next popup.
	 */
	private void mInit() {
		if (_mDlgAdapter == null) {
			_mDlgAdapter = new ArrayAdapter<String>(_mActivity,
					android.R.layout.simple_dropdown_item_1line,  android.R.id.text1);
		}
		
		if (_mDlg == null) {
			_mDlg = new ListPopupWindow(_mActivity);
			_mDlg.setAnchorView(_mDlgEdit);
			_mDlg.setAdapter(_mDlgAdapter);
			_mDlg.setHeight(300);
	        _mDlg.setOnItemClickListener(_mItemClickListen);
			_mDlg.show();
		}
	}
	
	/**
	 * True only for non-empty text whose last character is not a space. Otherwise the popup is
	 * closed, so typing a space or clearing the field dismisses the list.
	 */
	private boolean mIsPopup(String inText) {
		boolean ret = false;
		int n = inText.length();
		if (n > 0) {
			if (inText.charAt(n-1) != ' ')
				ret = true;
		}
		
		if (ret == false) {
			Close();
		}
		return ret;
	}
	
	//顯示片語庫資訊
	private void mOnTextChanged(String inText) {
		if (mIsPopup(inText) == false)
			return;
		
		String[] buf = inText.split(" ");	//以空格作為分隔
		// Scanning from the end picks the last accepted segment: for "ab cd" that is "cd" at index
		// 1.
		for (int i = buf.length - 1; i >= 0; i--) {
			if (JMM.strIsTrue(buf[i])) {
				mFindWord(buf, i);
				break;
			}
		}
	}
	
	private void mFindWord(String[] inBuffer, int inIndex) {
		String str = inBuffer[inIndex];
		int firstChar = str.charAt(0);
		// The cached word is kept only while the segment starts with the same character; a
		// different first character forces a new lookup.
		if (_mWord != null) {
			if (firstChar != _mWord.WordId())
				_mWord = null;
		}
		
		if (_mWord == null) {
			_mWord = RDBWordSeek.GetSeek().GetWord(firstChar);
		}
		if (_mWord == null) {
			mClear();
		} else {
			// Emptied before each Select so matches from earlier text don't accumulate.
			_mBuffer.RemoveAll();
			_mBuffer.Select(_mWord, str, false);
			if (_mBuffer.GetCount() > 0) {
				mInit();
				
				String[] items = _mBuffer.GetWordName(50);
				String header = "";
				_mDlgAdapter.clear();
				
				// Rebuilds the text before the segment so a picked item keeps it: for "ab cd",
				// header is "ab " and each row reads "ab " plus a name.
				for (int i=0; i < inIndex; i++)
					header += inBuffer[i] + " ";
				
				for (int i=0; i < items.length; i++)
					_mDlgAdapter.add(header + items[i]);
				_mDlgAdapter.notifyDataSetChanged();
				_mDlg.show();
			}
			else {
				if (_mDlg != null)
					_mDlg.dismiss();
				_mDlg = null;
			}
		}
	}
	
    private final OnItemClickListener _mItemClickListen = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        	// The appended space makes setText end the text with a space, so the watcher's
        	// mIsPopup check closes the popup; the explicit Close then finds no popup left.
        	String str = _mDlgAdapter.getItem(pos) + " ";
        	_mDlgEdit.setText(str);
        	_mDlgEdit.setSelection(str.length());
        	Close();
        }
    };
	
	/**
	 * Drops both adapter and popup, so the next match rebuilds them through mInit.
	 */
	public void Close() {
		_mDlgAdapter = null;
		if (_mDlg != null)
			_mDlg.dismiss();
		_mDlg = null;
	}
	
	private void mClear() {
		if (!mNO()){
			_mDlgAdapter.clear();
			_mDlgAdapter.notifyDataSetChanged();
		}
	}
}
