/*
 * Shows a dialog listing the words of an RDBWordBuffer, with a filter row that narrows the list to
 * words containing every typed character. ShowPopupWord(text, mode) runs the RDBWordSeek search in
 * a posted Handler step, then either reports no match or passes the buffer to
 * ShowPopupWord(buffer), which builds the dialog 100 ms later. The list fills one matching row per
 * 200 ms step through _mNextRow. Filtering restarts this from the first entry, and dismissing the
 * dialog stops further steps.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.apis.JMM;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu.RDlgViewWords;
import zennelio.android.ChineseLanguageAssistant.F.R;

/**
 * 顯示所有 字詞內容的對話框
 *
 * 帶有過濾的輸入部分
 */
public class RLIBDlgPopupDBBuffer {
	private final Activity _mActivity;
	private final RDBWordBuffer _mDBBuffer;
	private final LinearLayout _mDlgWordBuffer;
	private final EditText _mDlgKeyIn;
	private final StringBuffer _mWordFilter = new StringBuffer();
	/**
	 * The dismiss listener clears this flag, and mInitWordListRun checks it so that no rows are
	 * added after the dialog closes.
	 */
	private boolean _mIsRun = true;
	private DialogInterface.OnDismissListener _mDialogDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			_mIsRun = false;
		}
	}; // OnDismissListener
	public static void ShowPopupWord(final Activity inContext, final String inText, final int inMode) {
		// new Handler() uses the calling thread's Looper, so the search runs as a later step on
		// that thread rather than inside the caller.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				RDBWordBuffer buf = RDBWordSeek.GetSeek().GetWord(inText, inMode, null);
				// An empty result shows a message box naming the searched text instead of an empty
				// dialog.
				if (buf.GetCount() <= 0) {
					JMM.MessageBox(inContext, AlertDialog.THEME_HOLO_LIGHT, "沒找到：" + inText);
				} else {
					ShowPopupWord(inContext, buf);
				}
			}
		});
	}
	public static void ShowPopupWord(final Activity inContext, final RDBWordBuffer inBuffer) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new RLIBDlgPopupDBBuffer(inContext, inBuffer);
			}
		}, 100);
	}
	/**
	 * The constructor shows the dialog itself, so callers only create it. The click and editor
	 * listeners used here are instance field initializers, which have already run before this
	 * body.
	 */
	public RLIBDlgPopupDBBuffer(Activity inActivity, RDBWordBuffer inBuffer) {
		_mActivity = inActivity;
		_mDBBuffer = inBuffer;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		_mDlgKeyIn = new EditText(_mActivity);
		_mDlgKeyIn.setHint("請輸入過濾字詞");
		_mDlgKeyIn.setOnEditorActionListener(_mOnEditorActionListener);
		_mDlgKeyIn.setSingleLine();
		
		_mDlgWordBuffer = new LinearLayout(_mActivity);
		_mDlgWordBuffer.setOrientation(LinearLayout.VERTICAL);
		_mDlgWordBuffer.setBackgroundResource(R.drawable.shape_rectangle_gray);
		
		LinearLayout root = new LinearLayout(_mActivity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout layout = new LinearLayout(_mActivity);
		layout.setWeightSum(1.0f);
		layout.addView(_mDlgKeyIn, llp);
		layout.addView(RLIBDialog.NewButton(_mActivity, 0, "過濾", _mOnFilterClickListener), llp);
		layout.addView(RLIBDialog.NewButton(_mActivity, 0, "清除", _mOnFilterClearClickListener), llp);
		root.addView(layout, lp);
		
		ScrollView scroll = new ScrollView(inActivity);
		scroll.addView(_mDlgWordBuffer, RLIBDialog.LayoutParamsMatchMatch());
		root.addView(scroll);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
		builder.setView(root);
		builder.setNegativeButton("關閉", null);
		AlertDialog dlg = builder.create();
		// SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the dialog opens, even though the
		// filter field can take focus.
		dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		dlg.setOnDismissListener(_mDialogDismissListener);
		dlg.show();
		// The first build runs after show with an empty filter, so every entry passes.
		mInitWordList();
	}

    private final View.OnClickListener _mOnFilterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mOnTextChanged(_mDlgKeyIn.getText().toString());
		}
	};
    private final View.OnClickListener _mOnFilterClearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			_mDlgKeyIn.setText("");
			mOnTextChanged("");
		}
	};
	
	/* OnEditorActionListener */
	private final TextView.OnEditorActionListener _mOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			mOnTextChanged(_mDlgKeyIn.getText().toString());
			// Returning false leaves the editor action to the default handling once the filter is
			// applied.
			return false;
		}
	};
    private final TextWatcher _mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mOnTextChanged(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	private void mInitWordList() {
		// The pending step of an earlier build is dropped, so only one build adds rows.
		_mDlgWordBuffer.removeCallbacks(_mNextRow);
		_mDlgWordBuffer.removeAllViews();
		mInitWordListRun(0, null);
	}
	private Runnable _mNextRow = null;
	private void mInitWordListRun(final int inIndex, final RDBWord inWord) {
		LinearLayout root = _mDlgWordBuffer;
		// Each step scans forward from inIndex, adds the first entry that passes the filter and
		// schedules the next step from the entry after it. With five entries where only 0 and 3
		// match, rows appear for 0, then 3, and the step from 4 finds nothing and stops.
		final int n = _mDBBuffer.GetCount();
		if (inIndex >= n) {
			// inWord is the row added by the step before. It is opened only when that row was the
			// buffer's last entry, so a one-entry buffer ends with its row expanded.
			if (inWord != null) {
				inWord.SetOpen(true);
			}
			return;
		}
		if (! _mIsRun) {
			return;
		}
		for (int i = inIndex; i < n; ++i) {
			RDBWord srcWord = _mDBBuffer.GetAt(i);
			if (mIsFilter(srcWord)) {
				// 每次只加入一筆符合過濾的字詞，其餘延遲後接續
				final int nindex = i;
				// Each row gets its own RDBWord built from the entry's id and source data, and the
				// next step receives this object so it can open it at the end.
				final RDBWord word = new RDBWord(srcWord.WordId(), srcWord.GetSrcData());
				root.addView(new RDlgViewWords(_mActivity, word, null, _mRDlgViewWordsListen));
				_mNextRow = new Runnable() {
					@Override
					public void run() {
						mInitWordListRun(nindex + 1, word);
					}
				};
				root.postDelayed(_mNextRow, 200);
				return;
			}
		} // for
	}
	
	/**
	 * Order and repeats do not matter. With the filter 天地, the words 地天 and 天地人 pass and 天空 fails,
	 * and an empty filter passes every word.
	 */
	private boolean mIsFilter(RDBWord inWord) {
		final int n = _mWordFilter.length();
		if (n > 0) {
			final String str = inWord.GetWordName();
			for (int i = 0; i < n; ++i) {
				if (str.indexOf(_mWordFilter.charAt(i)) < 0) {
					return false;
				}
			}
		}
		return true;
	}
	
	private final RDlgViewWords.RDlgViewWordsListen _mRDlgViewWordsListen = new RDlgViewWords.RDlgViewWordsListen() {
		@Override
		public void RDlgViewWordsListen_OnShowMenu(boolean inIsOpen) {
		}
		@Override
		public void RDlgViewWordsListen_OnFind(String inText, int inMode) {
			// Finding text from a row opens a further popup through the static search path and
			// leaves this dialog open.
			ShowPopupWord(_mActivity, inText, inMode);
		}
		@Override
		public void RDlgViewWordsListen_OnFileUpdata() {
		}
		@Override
		public void RDlgViewWordsListen_OnAddWordBuffer(RDBWord inBaseWord,
				RDBWordBuffer inBuffer) {
		}
		@Override
		public void RDlgViewWordsListen_OnRemoveThis(RDBWord inRemoveWord) {
		}
		@Override
		public void RDlgViewWordsListen_OnSetSel(RDBWord inDBWord) {
		}
	};
	
	/**
	 * Builds the filter from the distinct non-space characters of inText, so 天 天地 gives 天地, then
	 * rebuilds the list from the first entry.
	 */
	private final void mOnTextChanged(String inText) {
        char ch[] = inText.toCharArray();
        final int n = ch.length;
		_mWordFilter.setLength(0);
        for (int i = 0; i < n; ++i) {
        	if (ch[i] != ' ') {
        		String str = String.valueOf(ch[i]);
				if (_mWordFilter.indexOf(str) < 0) {
					_mWordFilter.append(str);
				}
        	}
        }
        mInitWordList();
	}
	
}
