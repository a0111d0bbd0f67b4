/*
 * Shows one idiom as a panel of collapsible sections, either in a dialog built by Show or wherever
 * a caller adds it. Tapping the idiom's title bar calls ShowView, which builds five MData sections
 * from the RDBIdiom record on open and drops them all on close. Each MData has its own title bar
 * and holds an RLIBDlgTextItem with its text only while it is open. Links tapped in any text item
 * go through _mRLIBDlgTextItemListen to the RLIBDlgIdiomListen given at construction, and Show
 * supplies one that opens a word popup.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBIdiom;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

/**
 * 顯示成語內容的對話框
 */
public class RLIBDlgIdiom extends LinearLayout {
	public static final int MODE_DATA = 0;
	public static final int MODE_ALL = 1;
	private final RDBIdiom _mIdiom;
	/* 對話框 大標題 */
	private RLIBDlgTitleBar _mDlgTitle;
	private LinearLayout _mDlgData;
	private final RLIBDlgIdiomListen _mListen;
	/**
	 * Instance field initializers, this one and _mRLIBDlgTextItemListen further down, run before
	 * the constructor body, so both listeners exist when the title bar and the text items receive
	 * them.
	 */
	private final RLIBDlgTitleBar.RLIBDlgTitleBarListen _mRLIBDlgTitleBarListen = new RLIBDlgTitleBar.RLIBDlgTitleBarListen() {
		@Override
		public void RLIBDlgTitleBarListen_OnOpen(boolean inIsOpen) {
			ShowView(inIsOpen);
		}
	};
	/**
	 * The panel starts collapsed: only the title bar is added, and _mDlgData stays empty until the
	 * title bar reports an open.
	 */
	public RLIBDlgIdiom(Activity inContext, RDBIdiom inDBIdiom, int inMode, RLIBDlgIdiomListen inListen) {
		super(inContext);
		_mIdiom = inDBIdiom;
		_mListen = inListen;
		setBackgroundResource(R.drawable.shape_rectangle_gray);
		setOrientation(VERTICAL);
		
		_mDlgTitle = new RLIBDlgTitleBar(inContext, "成語：" + inDBIdiom.GetWordName(), _mRLIBDlgTitleBarListen);
		TextView tv = _mDlgTitle.GetTitleTextView();
		tv.setTextSize(RLIBTextSize.FontA());
		tv.setGravity(Gravity.CENTER);
		addView(_mDlgTitle);
		
		_mDlgData = new LinearLayout(inContext);
		_mDlgData.setGravity(Gravity.CENTER);
		_mDlgData.setOrientation(VERTICAL);
		// LayoutTransition animates the sections as ShowView adds and removes them.
		_mDlgData.setLayoutTransition(new LayoutTransition());
		addView(_mDlgData);
		
	}
	
	/**
	 * Sections are rebuilt from _mIdiom on every open, each starting collapsed, and removeAllViews
	 * on close discards them, so no section keeps its open state across a close. The title bar is
	 * told the same state last.
	 */
	public void ShowView(boolean inIsShow) {
		if (inIsShow) {
			Context context = getContext();
			_mDlgData.addView(new MData(context, "釋義", _mIdiom.GetInterpretation()));
			_mDlgData.addView(new MData(context, "典源", _mIdiom.GetCodexSource())); // 出典、典源
			_mDlgData.addView(new MData(context, "典故", _mIdiom.GetAllusion()));
			_mDlgData.addView(new MData(context, "書證", _mIdiom.GetDocumentary()));
			_mDlgData.addView(new MData(context, "用法", _mIdiom.GetUsageInstructions()));
		} else {
			_mDlgData.removeAllViews();
		}
		_mDlgTitle.ShowView(inIsShow);
	}
	
	private class MData extends LinearLayout {
		private final RLIBDlgTitleBar.RLIBDlgTitleBarListen _mRLIBDlgTitleBarListen = new RLIBDlgTitleBar.RLIBDlgTitleBarListen() {
			@Override
			public void RLIBDlgTitleBarListen_OnOpen(boolean inIsOpen) {
				ShowView(inIsOpen);
			}
		};
		private final String[] _mData;
		private RLIBDlgTitleBar _mDlgBar;
		private View _mDlgData = null;
		/**
		 * The closing ShowView(false) only sets the bar to closed, because _mDlgData is still null
		 * and nothing is removed.
		 */
		public MData(Context inContext, String inTitle, String[] inData) {
			super(inContext);
			setOrientation(VERTICAL);
			_mData = inData;
			_mDlgBar = new RLIBDlgTitleBar(inContext, "　◎　" + inTitle, _mRLIBDlgTitleBarListen);
			addView(_mDlgBar);
			ShowView(false);
		}
		
		public void ShowView(boolean inIsOpen) {
			if (inIsOpen) {
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The side margins are a quarter of RLIBTextSize.ImgSize(), so a value of 64 gives
				// 16 on each side.
				lp.leftMargin = lp.rightMargin = RLIBTextSize.ImgSize() / 4;
				_mDlgData = new RLIBDlgTextItem(getContext(), _mData, _mRLIBDlgTextItemListen);
				addView(_mDlgData, lp);
			} else {
				if (_mDlgData != null) {
					removeView(_mDlgData);
				}
				_mDlgData = null;
			}
			_mDlgBar.ShowView(inIsOpen);
		}
		
	}
	
	/* 鏈結 成語 */
	private final RLIBDlgTextItem.RLIBDlgTextItemListen _mRLIBDlgTextItemListen = new RLIBDlgTextItem.RLIBDlgTextItemListen() {
		@Override
		public void RLIBDlgTextItemListen_OnLink(View inView, String inUrl) {
			if (_mListen != null) {
				_mListen.RLIBDlgIdiomListen_OnLink(inUrl);
			}
		}
	};
	
	/**
	 * Looks the idiom up by name and shows it in a scrollable AlertDialog titled with the stored
	 * word name. When idiom.Is() is false, no dialog appears and nothing is reported.
	 */
	public static void Show(final Activity inContext, String inWordName) {
		// 點擊 鏈結
		RLIBDlgIdiomListen listen = new RLIBDlgIdiomListen() {
			@Override
			public void RLIBDlgIdiomListen_OnLink(String inUrl) {
				// A tapped link opens a word popup for the link text, as a complex sentence.
				RLIBDlgPopupDBBuffer.ShowPopupWord(inContext, inUrl, RDBWordSeek.GETWORD_MODE_SENTENCE_EX);
			}
		}; // listen
		final RDBIdiom idiom = RDBIdiom.GetIdiom(inContext, inWordName);
		if (idiom.Is()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(inContext);
			ScrollView scroll = new ScrollView(inContext);
			scroll.addView(new RLIBDlgIdiom(inContext, idiom, MODE_DATA, listen), RLIBDialog.LayoutParamsMatchMatch());
			builder.setView(scroll);
			builder.setTitle(idiom.GetData(RDBIdiom.ID_WORDNAME));
			AlertDialog dlg = builder.create();
			dlg.show();
		}
	}
	
	public interface RLIBDlgIdiomListen {
		void RLIBDlgIdiomListen_OnLink(String inUrl);
	}
}
