/*
 * A search panel: a text field, buttons that each choose a search mode, and a list of past
 * searches kept in a file under the app's files directory. A mode button with text present adds
 * the text to the history (on screen and in _mHistory), saves it, clears the field and passes the
 * text and mode to the engine listener. With an empty field, the button instead refills the field
 * with the newest entry. Each history row shows its text, which refills the field when tapped, and
 * a delete image that removes the row and its entry. The rows and _mHistory are matched by text.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JMMStringArray;

import java.io.File;

import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgPopupWords;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

class RDlgMenuFind extends FrameLayout {
	private final   RLIBDlgPopupWords _mDlgPopup;
	private final	EditText 	_mDlgKeyIn;
	private final	LinearLayout _mDlgHitstory;
	private final 	Activity 	_mActivity;
	private final	View 		_mDlg;
	private final   RDlgEngineListen  _mListen;
	/**
	 * Appended to getFilesDir() for both loading and saving, so the two always use the same file.
	 */
	private static final	String       HISTORY_FILE  = File.separator+"find_history.txt";
	
	/**
	 * Kept oldest first, with new searches appended at the end; the view shows them in reverse
	 * because rows are inserted at index 0.
	 */
	private final	JMMStringArray	  _mHistory = new JMMStringArray();

	/**
	 * The click handler maps these ids to search modes: menu_find_phrases (ID_LINK) gives
	 * GETWORD_MODE_LINK, and ID_PHRASES (0) gives GETWORD_MODE_PHRASES_EX.
	 */
	private class MID
	{
		static final int ID_PHRASES = 0;
		static final int ID_SENTENCE = R.id.menu_find_sentence;
		static final int ID_WORDS = R.id.menu_find_words;
		static final int ID_LINK=R.id.menu_find_phrases;
	}	

	private class MFindItem extends FrameLayout
	{
		public MFindItem(Activity inActivity,String inText)
		{
			super(inActivity);
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.rightMargin = 10;
			lp.leftMargin = 10;
			lp.bottomMargin = 5;
			lp.topMargin=5;
			TextView tv = new TextView(_mActivity);
			tv.setText(inText);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(RLIBTextSize.FontA());
			tv.setSingleLine();
			tv.setTag(inText);
			tv.setOnClickListener(_mHitStoryTextOnClickListener);
			this.addView(tv, lp);

			// Delete Image
			ImageView iv = new ImageView(_mActivity);
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(RLIBTextSize.ImgSize(),RLIBTextSize.ImgSize());
			iv.setBackgroundColor(Color.BLACK);
			iv.setImageResource(R.drawable.ic_highlight_remove_white_24dp);
			iv.setOnClickListener(_mHitStoryImageOnClickListener);
			// The image's tag is the row itself, so the delete handler can remove the whole row
			// from the history list.
			iv.setTag(this);
			lp2.gravity = Gravity.RIGHT;
			this.addView(iv, lp2);
			
			// The row's tag is its text, which mRemoveHistory uses to find the matching entry in
			// _mHistory.
			this.setTag(inText);
		}
	}
	private final OnClickListener _mHitStoryImageOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			MFindItem item = (MFindItem)v.getTag();
			if ((null != item))
			{				
				mRemoveHistory(item);
			}
		}
	};

	private final OnClickListener _mHitStoryTextOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			String text = v.getTag().toString();

			mSetKeyIn(text);
		}
	};
	private void mRemoveHistory(MFindItem inItem)
	{
		String text = inItem.getTag().toString();
		
		_mDlgHitstory.removeView(inItem);
		// The row leaves the view in any case, but the file is rewritten only when a matching
		// entry exists.
		int	id = _mHistory.IndexOf(text);
		if (id >= 0)
		{
			_mHistory.RemoveAt(id);
			mSaveHistory();
		}
	}
	private void mSaveHistory()
	{
		// Drops entries from the front, the oldest first, until at most 30 remain before writing;
		// 32 entries lose positions 0 and 1.
		while(_mHistory.GetCount()>30)
		{
			_mHistory.RemoveAt(0);
		}
		
		_mHistory.SaveUTF8CSV(_mActivity.getFilesDir().toString() + HISTORY_FILE);
	}

	// Hit history List************************************************************************
	private void mLoadHistory()
	{
		_mHistory.LoadUTF8CSV(_mActivity.getFilesDir().toString()
				+ HISTORY_FILE);
		int n = _mHistory.GetCount();

		// Each row is inserted at the top, so the last entry ends up first: history [a, b, c]
		// shows as c, b, a.
		for(int i=0;i<n;i++)
		{
			_mDlgHitstory.addView(new MFindItem(_mActivity,_mHistory.GetAt(i)),0);
		}
	}

	private void mCloseInput()
	{
	}

	//View Action****************************************************************************************
	private final OnClickListener	_mDlgKeyInOnClickListener = new OnClickListener()
	{
		public void onClick(View view)
		{
			_mDlgKeyIn.setFocusableInTouchMode(true);
			_mDlgKeyIn.setFocusable(true);
		}
	};
	private final   TextView.OnEditorActionListener _mOnEditorActionListener
			= new TextView.OnEditorActionListener()
	{
		public boolean onEditorAction(TextView v,int actionId,KeyEvent event)
		{
			mCloseInput();
			// Returning false leaves the editor action unconsumed, so the keyboard's default
			// handling still runs.
			return(false);
		}
	};
	private final OnClickListener  _mDlgStartListen = new OnClickListener()
	{
		public void onClick(View v)
		{
			int  id = v.getId();
			
			if (id == MID.ID_SENTENCE)
			{
				mDlgStartOnClick(RDBWordSeek.GETWORD_MODE_SENTENCE);
			}
			else if (id == MID.ID_PHRASES)
			{
				mDlgStartOnClick(RDBWordSeek.GETWORD_MODE_PHRASES_EX);
			}
			else if (id == MID.ID_WORDS)
			{
				mDlgStartOnClick(RDBWordSeek.GETWORD_MODE_WORDS);
			}
			else if (id == MID.ID_LINK)
			{
				mDlgStartOnClick(RDBWordSeek.GETWORD_MODE_LINK);
			}
		}
	};
	private void mDlgStartOnClick(int inMode)
	{		
		String text = _mDlgKeyIn.getText().toString(); 

		// Any non-empty text runs a search, including text made only of spaces.
		if (text.length() > 0)
		{

			// Inserting at index 0 while Add appends to _mHistory keeps the newest search at the
			// top of the view and at the end of the array.
			_mDlgHitstory.addView(new MFindItem(_mActivity,text),0);
			_mHistory.Add(text);
			mSaveHistory();
			mCloseInput();
			_mDlgKeyIn.setText("");
			_mListen.RDlgEngineListen_OnFind(text,inMode);
		}
		else
		{
			if (_mHistory.GetCount() > 0)
			{
				// After searching "a" and then "b", an empty press puts "b" back in the field,
				// selected, and runs no search.
				mSetKeyIn(_mHistory.GetAt(_mHistory.GetCount() - 1));
			}
			else
			{
				JMM.MessageBox(_mActivity, AlertDialog.THEME_HOLO_LIGHT, "未輸入單字", "輸入錯誤");
			}
		}
	}

	private void mSetKeyIn(String inStr)
	{
		_mDlgKeyIn.setText(inStr);
		// The whole text is selected so that typing replaces it.
		_mDlgKeyIn.setSelection(0,inStr.length());
	}

	//Engine Constructor**************************************************************************************
	public RDlgMenuFind(Activity inActivity,RDlgEngineListen inListen)
	{
		super(inActivity);

		_mActivity 	= inActivity;
		_mListen    = inListen;
		
		setBackgroundColor(RLIBTextSize.LayoutBackColor());	
        _mDlg = JMMAndroidActivity.LoadXMLView(_mActivity,R.layout.rdlg_main_menu_01_find);
        _mDlg.setBackgroundColor(RLIBTextSize.LayoutBackColor());
		_mDlgKeyIn   = (EditText)_mDlg.findViewById(R.id.menu_find_keyin);
		_mDlgHitstory= (LinearLayout)_mDlg.findViewById(R.id.menu_find_hitstory);
		
		_mDlgKeyIn.setTextSize(RLIBTextSize.UISize());
		_mDlgKeyIn.setHint("請在此輸入文字，可用空白分隔");
		// Runs after _mDlgHitstory is found, because mLoadHistory adds rows to it.
		mLoadHistory();
		
		_mDlgKeyIn.setOnClickListener(_mDlgKeyInOnClickListener);
		_mDlgKeyIn.setOnEditorActionListener(_mOnEditorActionListener);
		// This later call overrides the UISize set above, so FontW is the size that takes effect.
		_mDlgKeyIn.setTextSize(RLIBTextSize.FontW());
		
		
		// The three text views share one listener, which picks the search mode from the tapped
		// view's id.
		TextView  tv=(TextView)_mDlg.findViewById(R.id.menu_find_sentence);
		tv.setSingleLine(true);
		tv.setTextSize(RLIBTextSize.UISize());
		tv.setOnClickListener(_mDlgStartListen);
		tv=(TextView)_mDlg.findViewById(R.id.menu_find_phrases);
		tv.setSingleLine(true);
		tv.setTextSize(RLIBTextSize.UISize());
		tv.setOnClickListener(_mDlgStartListen);
		
		tv=(TextView)_mDlg.findViewById(R.id.menu_find_words);
		tv.setSingleLine(true);
		tv.setTextSize(RLIBTextSize.UISize());
		tv.setOnClickListener(_mDlgStartListen);
		
        _mDlgPopup = new RLIBDlgPopupWords(inActivity,_mDlgKeyIn);
        addView(_mDlg);
	}
}
