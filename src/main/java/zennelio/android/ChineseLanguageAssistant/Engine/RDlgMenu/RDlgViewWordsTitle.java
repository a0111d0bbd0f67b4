/*
 * Builds a title bar for one dictionary word. The left pane shows the word's name, and the right
 * pane holds a "more" icon that opens a popup row of tool icons. Tapping the bar or the name asks
 * the listener to show or hide the word's data, based on the word's IsOpen state. Each tool icon
 * uses its drawable id as its view id, and one handler dispatches on that id to the speak, search,
 * bookmark add or remove, remove-word and note actions, reporting each one through the listener.
 * SetWord must be called first, because the click handlers do nothing while _mDBWord is null.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgDBWordName;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgLRLayout;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;
import zennelio.android.ChineseLanguageAssistant.LIBOption.RLIBDlgOptionWordNote;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

public class RDlgViewWordsTitle extends RLIBDlgLRLayout{
	
	/**
	 * Callbacks the host implements so the bar can report user actions; OnGetLink supplies extra
	 * search terms and may return null.
	 */
	public interface RDlgViewWordsTitleListen{
		void RDlgViewWordsTitleListen_OnShowMenu(boolean inShow);
		void RDlgViewWordsTitleListen_OnShowData(boolean inShow);
		void RDlgViewWordsTitleListen_OnFind(String inFindStr,int inMode);
		void RDlgViewWordsTitleListen_OnFileUpdata();
		void RDlgViewWordsTitleListen_OnSpeakDBWord();
		void RDlgViewWordsTitleListen_OnRemoveThis();
		String[] RDlgViewWordsTitleListen_OnGetLink();
	}
	
	private final Activity _mActivity;
	
	private RDBWord _mDBWord = null;
	private final LinearLayout _mDlgBNLayout;
	private final RDlgViewWordsTitleListen _mListen ;
	/**
	 * Holds at most one popup; showing a new one closes the previous one, and every tool click
	 * closes it before acting.
	 */
	private final MDlgTools _mDlgTools = new MDlgTools();
	private final ImageView _mDlgBNMore;

	public RDlgViewWordsTitle(Activity inActivity,RDlgViewWordsTitleListen inListen) {
		super(inActivity);
		_mActivity=inActivity;
		_mListen = inListen;
		
		// Tapping anywhere on the bar toggles the data view, the same as tapping the word name.
		this.setOnClickListener(_mOnClickOpenCloseListen);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10,10,10,5);
		lp.gravity = Gravity.LEFT;
		// The height is overridden after construction to fill the parent, so only the width wraps
		// its content.
		lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
		this.setLayoutParams(lp);

		_mDlgBNLayout = new LinearLayout(inActivity);
		_mDlgRight.addView(_mDlgBNLayout);
		// The "more" icon goes into the right pane after the button container; its view is kept as
		// the anchor for the tools popup.
		_mDlgBNMore = mAddTools( inActivity,MTOOLS.MORE,_mDlgRight);
		
		FileUpdata();
	}
	/**
	 * The icon's image and view id are both set to the same drawable resource id, so the shared
	 * click handler can tell tools apart from v.getId() alone.
	 */
	private ImageView mAddTools(Context inActivity,int inId, LinearLayout inView){
		ViewGroup.LayoutParams lp = RLIBDialog.ImageLayoutParams();
		ImageView iv = new ImageView(inActivity);
		iv.setImageResource(inId);
		iv.setId(inId);
		iv.setOnClickListener(this._mToolsClickListener);
		inView.addView(iv,lp);
		return iv;
	}
	public void FileUpdata(){
	}
	/**
	 * Clears the left pane and adds a fresh name view for the word, so calling it again replaces
	 * the shown word rather than appending to it.
	 */
	public void SetWord(RDBWord inWord){
		_mDBWord = inWord;
		RDBWord word = inWord;
		LinearLayout root = _mDlgLeft;
		
		root.removeAllViews();
		RLIBDlgDBWordName v = new RLIBDlgDBWordName(this.getContext(), word);
		root.addView(v);
		mInitView(v, inWord.DBWordName());
		
		FileUpdata();		
	}
	
	/**
	 * Stores the string as the view's tag and routes the view's clicks to the open/close toggle.
	 */
	private void mInitView(View inView, String inStr) {
		inView.setTag(inStr);
		inView.setOnClickListener(this._mOnClickOpenCloseListen);
	}
	
	private TextView mNewTextView(String inText, float inSize){
		TextView tv = new TextView(this.getContext());
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(inSize);
		tv.setText(inText);
		tv.setOnClickListener(this._mOnClickOpenCloseListen);
		return tv;
		
	}

	
	private final View.OnClickListener _mOnClickOpenCloseListen = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			mOnClickOpenCloseListen();
		}
	};
	/**
	 * Requests the opposite of the current state: an open word sends OnShowData(false), a closed
	 * one sends OnShowData(true); before SetWord nothing happens.
	 */
	private void mOnClickOpenCloseListen(){
		if(null!=_mDBWord){
			boolean r = this._mDBWord.IsOpen();
			if(r){
				this._mListen.RDlgViewWordsTitleListen_OnShowData(false);
			}else{
				this._mListen.RDlgViewWordsTitleListen_OnShowData(true);
			}
		}
	}
	private final View.OnClickListener _mOnClickSpeakListen = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			mOnClickSpeakListen(v);
		}
	};
	/**
	 * Speaks the clicked view's tag text; views with no tag are ignored.
	 */
	private void mOnClickSpeakListen(View inView){
		Object tag=inView.getTag();
		if(null!=tag){
			RLIBSpeak.SpeakText(tag.toString());
		}
	}
	
	private final View.OnClickListener _mToolsClickListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			mToolsClickListener(v.getId());
		}
	};
	/**
	 * Compares the clicked id against the MTOOLS drawable ids and ignores any id that doesn't
	 * match. The popup is closed before the action runs; MORE then builds and shows a new one.
	 */
	private void mToolsClickListener(int inSel){
		if(null!=_mDBWord){
			this._mDlgTools.Close();
			if(MTOOLS.SPEAK==inSel){
				this._mListen.RDlgViewWordsTitleListen_OnSpeakDBWord();
			}else if(MTOOLS.FIND==inSel){
				mOnFind();
			}else if(MTOOLS.FILE_ADD==inSel){
				mOnFileAdd();
			}else if(MTOOLS.FILE_DEL==inSel){
				mOnFileDel();
			}else if(MTOOLS.ID_CLOSE==inSel){
				this._mListen.RDlgViewWordsTitleListen_OnShowData(false);

			}else if(MTOOLS.ID_OPEN==inSel){
				this._mListen.RDlgViewWordsTitleListen_OnShowData(true);
			}else if(MTOOLS.REMOVE_THIS==inSel){
				this._mListen.RDlgViewWordsTitleListen_OnRemoveThis();
			}else if (MTOOLS.MORE==inSel) {
				mOnMore();
			}else if (MTOOLS.NOTE==inSel) {
				mOnNote();
			}
		}
	}
	/**
	 * When the note dialog returns OK, the data view is hidden and then shown again.
	 */
	private void mOnNote(){
		RLIBDlgOptionWordNote.RLIBDlgOptionWordNoteShowListen listen = new RLIBDlgOptionWordNote.RLIBDlgOptionWordNoteShowListen() {
			
			@Override
			public void RLIBDlgOptionWordNoteShowListen_OnOk(RDBWord inWord) {
				_mListen.RDlgViewWordsTitleListen_OnShowData(false);
				_mListen.RDlgViewWordsTitleListen_OnShowData(true);
			}
		};
		RLIBDlgOptionWordNote.Show(_mActivity,_mDBWord,listen);
	}
	private void mOnMore(){
		if(null!=_mDBWord){
			// ok is true when the word's name is already in the selected file's CSV list; it
			// decides whether the popup offers the add-bookmark or the remove-bookmark icon.
			boolean ok=RDBFile.SelCSV().IndexOf(this._mDBWord.DBWordName())>=0;
			Context context = this.getContext();

			LinearLayout tools = new LinearLayout(context);
			
			tools.setBackgroundColor(Color.DKGRAY);
			// This background resource replaces the dark gray color set on the line before.
			tools.setBackgroundResource(R.drawable.shape_rectangle_gray);
			tools.setPadding(2, 2, 2, 2);

			View v;
			// Blank image-sized views at both ends frame the row of tool icons.
			v = new View(context);
			tools.addView(v,RLIBDialog.ImageLayoutParams());
			v.setBackgroundColor(Color.BLACK);


			mAddTools(context,MTOOLS.FIND,tools).setBackgroundColor(Color.BLACK);
			mAddTools(context,MTOOLS.SPEAK,tools).setBackgroundColor(Color.BLACK);
			if(!ok){
				v=mAddTools(context,MTOOLS.FILE_ADD,tools);
			}else{
				v=mAddTools(context,MTOOLS.FILE_DEL,tools);
			}
			v.setBackgroundColor(Color.BLACK);
			
			mAddTools(context,MTOOLS.REMOVE_THIS,tools).setBackgroundColor(Color.BLACK);;
			mAddTools(context,MTOOLS.NOTE,tools).setBackgroundColor(Color.BLACK);;
			v = new View(context);
			tools.addView(v,RLIBDialog.ImageLayoutParams());
			v.setBackgroundColor(Color.BLACK);


			// The popup drops down anchored under the "more" icon.
			this._mDlgTools.ShowUp(this._mDlgBNMore, tools);
			
		}
	}
	/**
	 * Builds a pick list. Entry 0 is the full-text search, followed by the word's characters and
	 * then the host's link strings, all added through AddCheck. For example, the word "你好" gives
	 * the full-text entry, then 你, then 好, then any links. A list of one entry runs immediately
	 * without showing a dialog.
	 */
	private void mOnFind(){
		JMMStringArray csv = new JMMStringArray();
		final String word = _mDBWord.GetWordName();
		final String[] link = this._mListen.RDlgViewWordsTitleListen_OnGetLink();

		csv.Add("＊  全文搜尋  ＊");
		// split("") yields one string per character of the name.
		csv.AddCheck(word.split(""));
		if(null!=link){
			csv.AddCheck(link);
		}
		final String[] buf = csv.ToArray();
		if(0!=buf.length){
			if(1==buf.length){
				this.mFindRun(0, buf[0]);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), AlertDialog.THEME_HOLO_LIGHT);
				// The dialog lists the same entries as buf, so the chosen index `which` maps
				// straight to buf, and index 0 means full-text search.
				builder.setItems(csv.ToArray(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mFindRun(which, buf[which]);
					}
				});
				builder.create().show();
			}
		}
	}
	/**
	 * Index 0 searches with the interpretation and notes joined by CRLF, as a complex sentence.
	 * Other picks search as fuzzy phrases when longer than one char and as a word for a single
	 * char.
	 */
	private void mFindRun(int inIndex,String inStr){
		if(0==inIndex){
			String str = JMM.strArrayToStr(this._mDBWord.GetInterpretationAndNote(),"\r\n");
			this._mListen.RDlgViewWordsTitleListen_OnFind(str,RDBWordSeek.GETWORD_MODE_SENTENCE_EX);
		}else{
			// For example, picking 你 (length 1) searches in words mode, while a two-character link
			// like 你好 searches in fuzzy phrase mode.
			if(1<inStr.length()){
				this._mListen.RDlgViewWordsTitleListen_OnFind(inStr, RDBWordSeek.GETWORD_MODE_PHRASES_EX);
			}else{
				this._mListen.RDlgViewWordsTitleListen_OnFind(inStr, RDBWordSeek.GETWORD_MODE_WORDS);
			}
		}
	}
	private void mOnFileAdd(){
		// The toast and the host refresh happen only when SelAdd reports success; on false nothing
		// is shown.
		boolean ok=RDBFile.SelAdd(this._mDBWord.DBWordName());
		if(ok){
			// The message names the word and the currently selected file, taken from
			// RDBFile.Sel().
			JMM.Toast(this.getContext(), String.format("【%s】加到【%s】資料夾中\r\n Add Ok ",_mDBWord.DBWordName(),RDBFile.Sel().Name()));
			this._mListen.RDlgViewWordsTitleListen_OnFileUpdata();
		}
	}
	private void mOnFileDel(){
		// Like adding, the removal only shows a toast and notifies the host when SelDel reports
		// success.
		boolean ok=RDBFile.SelDel(this._mDBWord.DBWordName());
		if(ok){
			JMM.Toast(this.getContext(), String.format("【%s】已從【%s】資料夾移除\r\n Remove Ok ",_mDBWord.DBWordName(),RDBFile.Sel().Name()));
			this._mListen.RDlgViewWordsTitleListen_OnFileUpdata();
		}
	}
	public void SetShowDataButton(boolean isShow){
		FileUpdata();
	}
	/**
	 * Each tool is identified by its drawable resource id, so the icon image also serves as its
	 * identity; the dispatch relies on these ids being distinct.
	 */
	private class MTOOLS{
		public static final int ID_CLOSE  = R.drawable.ic_arrow_drop_up_white_24dp;
		public static final int ID_OPEN = R.drawable.ic_arrow_drop_down_white_24dp;
		
		public static final int MORE = R.drawable.ic_more_vert_white_18dp;
		
		public static final int REMOVE_THIS = R.drawable.ic_delete_white_24dp;
		
		private static final int FILE_ADD = R.drawable.ic_bookmark_outline_white_24dp;
		private static final int FILE_DEL = R.drawable.ic_bookmark_white_24dp;
		
		private static final int SPEAK = R.drawable.ic_volume_up_white_24dp;
		private static final int FIND = R.drawable.ic_search_white_24dp;
		
		private static final int NOTE = R.drawable.ic_create_white_24dp;
	}
	private class MDlgTools{//工具視窗
		private PopupWindow _mDlg = null;
		public MDlgTools(){
			
		}
		/**
		 * Any existing popup is closed first, so repeated taps on "more" never stack popups.
		 */
		public void ShowUp(View inShow,View inMain){
			this.Close();
			_mDlg = new PopupWindow(inMain,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			_mDlg.setFocusable(true);//點別處自動關閉
			_mDlg.setOutsideTouchable(false);
			// The popup gets a transparent background drawable, so only the gray row itself is
			// visible.
			_mDlg.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			_mDlg.showAsDropDown(inShow);
		}
		/**
		 * Dismisses the popup if one is showing and clears the reference, so calling it again, or
		 * with no popup open, does nothing.
		 */
		public void Close(){
			if(null!=_mDlg){
				_mDlg.dismiss();
			}
			_mDlg=null;
		}
	}
}
