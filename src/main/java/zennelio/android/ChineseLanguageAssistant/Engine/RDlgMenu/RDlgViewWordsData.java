/*
 * Shows one dictionary word as a vertical list of rows: interpretations, similar-word,
 * opposite-word and editor-note rows, notes, and an idiom panel. SetWord stores the word and calls
 * Show with its open state, and Show rebuilds every child through mLoadWord, which empties and
 * hides the layout when given null. While rows are built, mAddSpeakText gathers the text that
 * Speak reads aloud, and MTextItem records the bracketed terms it matches into _mLinkCSV for
 * GetLinkItems. Taps on link rows report through OnFind in sentence mode, and anchors inside
 * interpretations or the idiom panel report through OnLink.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import zennelio.android.ChineseLanguageAssistant.Engine.RUI;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBIdiom;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgIdiom;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RDlgViewWordsData extends LinearLayout {
	private final Activity _mActivity;
	/**
	 * Reset at the start of every mLoadWord, so Speak reads only the word currently shown.
	 */
	private String _mSpeakText = "";
	/**
	 * Created lazily by MTextItem and emptied only when a non-null word is loaded, so hiding the
	 * view leaves the previous word's terms in place.
	 */
	private JMMStringArray _mLinkCSV = null;
	private final RDlgViewWordsDataListen _mListen;
	private RDBWord _mWord = null;
	private boolean _mIsShow = false;
	
	public interface RDlgViewWordsDataListen{
		public void RDlgViewWordsDataListen_OnFind(String inLine, int inType);
		public void RDlgViewWordsDataListen_OnLink(String inURL);
	}
	
	public RDlgViewWordsData(Activity inActivity, RDlgViewWordsDataListen inListen){
		super(inActivity);
		_mActivity = inActivity;
		_mListen = inListen;
	}
	
	public void SetWord(RDBWord inWord){
		_mWord = inWord;
		// inWord must not be null because IsOpen is called on it.
		Show(_mWord.IsOpen());
	}
	
	/**
	 * Calling Show(true) before SetWord passes a null word to mLoadWord, which leaves the layout
	 * empty and gone.
	 */
	public void Show(boolean isShow){
		_mIsShow = isShow;
		if(isShow){
			mLoadWord(_mWord);
		}else{
			mLoadWord(null);
		}
	}
	
	public boolean IsShow() {
		return _mIsShow;
	}
	
	private void mLoadWord(RDBWord inWord) {
		_mSpeakText = "";
		// Hiding and clearing come first, so a null word leaves nothing behind; visibility returns
		// only when a word is present.
		this.setVisibility(View.GONE);
		this.removeAllViews();
		this.setOrientation(VERTICAL);
		if (null != inWord) {
			if (_mLinkCSV != null)
				_mLinkCSV.RemoveAll();
			this.setVisibility(View.VISIBLE);
			mAddSpeakText(inWord.DBWordName());

			String[] wordDa = inWord.GetInterpretation();
			for (int i = 0, n = wordDa.length; i < n; i++) {
				mAddData(wordDa[i]);
			}

			mAddLink(inWord.DBSimilarwords(), "相似詞：");
			mAddLink(inWord.DBOppositewords(), "相反詞：");
			mAddLink(inWord.DBPressthepress(), "編按：");

			JMMStringArray noteCSV = inWord.GetNoteCSV();
			// The first note entry becomes a green bracketed header with no click listener, and
			// the remaining entries go through mAddData.
			if (noteCSV.GetCount() > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				String[] noteStrArray = noteCSV.ToArray();
				int n = noteStrArray.length;

				lp.setMargins(5, 10, 5, 5);
				View view = new MPartsOfSpeechItem(_mActivity, noteStrArray[0]);
				addView(view, lp);
				view.setTag(noteStrArray[0]);
				for (int i = 1; i < n; i++)
					mAddData(noteStrArray[i]);
			}

			mAddIdiom(inWord);
		}
	}
	
	/**
	 * Returns null until some interpretation text has passed through MTextItem's link search.
	 */
	public String[] GetLinkItems() {
		return _mLinkCSV != null ? _mLinkCSV.ToArray() : null;
	}
	
	private void mAddLink(String inData, String inTitle){
		if(!JMM.strIsEmpty(inData)){
			LinearLayout.LayoutParams lp = null;

			LinearLayout root = null;
			// root is always null here, so every non-empty call adds a new row holding the green
			// title followed by the link text.
			if (null == root) {
				lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 15, 5, 0);
				root = new LinearLayout(_mActivity);

				TextView tv = RLIBDialog.NewTextView(_mActivity, inTitle,
						RLIBTextSize.FontB(), Color.GREEN);

				addView(root, lp);

				// The texts get their own params, so the row keeps its margins and full width.
				lp = new LinearLayout.LayoutParams(lp);
				lp.setMargins(3, 0, 3, 0);
				lp.width = LayoutParams.WRAP_CONTENT;

				root.addView(tv, lp);
			}

			String linkText = inData;
			// Drops everything up to and including the first '.', unless it is at index 0.
			int id = inData.indexOf('.');
			if (id > 0)
				linkText = linkText.substring(id + 1);
			TextView tv = RLIBDialog.NewTextView(_mActivity, linkText,
					RLIBTextSize.FontB(), Color.YELLOW);
			tv.setSingleLine(false);
			// The tag holds the trimmed text, which the click listener passes to OnFind.
			tv.setOnClickListener(_mOnClickLinkListen);
			tv.setTag(linkText);
			root.addView(tv, lp);
		}
	}
	
	private final OnClickListener _mOnClickLinkListen = new OnClickListener(){
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj != null) _mListen.RDlgViewWordsDataListen_OnFind(obj.toString(), RDBWordSeek.GETWORD_MODE_SENTENCE);
		}
	};

	private void mAddSpeakText(String inText) {
		// For example, the name "車" followed by the entry "一種交通工具" gives "車。一種交通工具".
		if (_mSpeakText.length() == 0)
			_mSpeakText = inText;
		else
			_mSpeakText += "。" + inText;
	}
	
	public void Speak() {
		RLIBSpeak.SpeakText(_mSpeakText);
	}
	
	private void mAddIdiom(RDBWord inWord) {
		RLIBDlgIdiom.RLIBDlgIdiomListen listen = new RLIBDlgIdiom.RLIBDlgIdiomListen() {
			public void RLIBDlgIdiomListen_OnLink(String inUrl) {
				_mListen.RDlgViewWordsDataListen_OnLink(inUrl);
			}
		};
		// The idiom is looked up by GetWordName, whereas the spoken text uses DBWordName, and a
		// panel is added only when Is() reports a match.
		RDBIdiom idiom = RDBIdiom.GetIdiom(_mActivity, inWord.GetWordName());
		if (idiom.Is()) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			int size = RLIBTextSize.ImgSize() / 2;
			// With ImgSize 40, size is 20, so the margins are 20 at the sides and 10 at the top
			// and bottom.
			lp.setMargins(size, size / 2, size, size / 2);
			this.addView(new RLIBDlgIdiom(_mActivity, idiom, RLIBDlgIdiom.MODE_DATA, listen), lp);
		}
	}

	private void mLineTo(final String inStr) {
		final String[] items = inStr.split("﹑");
		if (1 == items.length) {
			_mListen.RDlgViewWordsDataListen_OnFind(inStr, RDBWordSeek.GETWORD_MODE_SENTENCE);
		} else {
			JMM.MessageBox(_mActivity, AlertDialog.THEME_HOLO_LIGHT, items, "請選擇", 
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						_mListen.RDlgViewWordsDataListen_OnFind(items[which], RDBWordSeek.GETWORD_MODE_SENTENCE);
					}
				}
			);
		}
	}
	
	private final OnClickListener _mOnClickSpeakListen = new OnClickListener() {
		public void onClick(View v) {
			mOnClickSpeakListen(v);
		}
	};

	private final OnLongClickListener _mOnLongClickListener = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			mOnClickSpeakListen(v);
			return false;
		}
	};
	
	private void mOnClickSpeakListen(View v) {
		Object tag = v.getTag();
		if (null != tag)
			RLIBSpeak.SpeakText(tag.toString());
	}
	
	public void mAddData(String inData) {
		if (!JMM.strIsEmpty(inData)) {
			LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			View view;
			String str = RDBWord.PartsOfSpeech(inData);
			// This is a reference comparison, so the interpretation branch runs only when
			// PartsOfSpeech returns the very same instance; any other result is shown as a
			// part-of-speech header.
			if (str == inData) {
				// The display and the tag use the checked text, while the speech text gets the raw
				// entry.
				String da = RDBWord.CheckInterpretation(inData);
				view = new MTextItem(_mActivity, da);
				lv.setMargins(15, 0, 5, 0);
				view.setTag(da);
				mAddSpeakText(inData);
			} else {
				view = new MPartsOfSpeechItem(_mActivity, str);
				lv.setMargins(5, 10, 5, 5);
				view.setTag(str);
				mAddSpeakText(str);
			}
			view.setOnClickListener(_mOnClickSpeakListen);
			addView(view, lv);
		}
	}

	/**
	 * Green bracketed header row, for example "[名]" for the input "名".
	 */
	private class MPartsOfSpeechItem extends TextView {
		public MPartsOfSpeechItem(Activity inActivity, String inData) {
			super(inActivity);
			this.setText("[" + inData + "]");
			this.setTextSize(RLIBTextSize.FontA());
			this.setTextColor(Color.GREEN);
		}
	}

	/**
	 * A horizontal row that can split an interpretation into a plain prefix and a link-processed
	 * body.
	 */
	private class MTextItem extends LinearLayout {

		public MTextItem(Activity inActivity, String inData) {
			super(inActivity);
			this.setOrientation(HORIZONTAL);
			int id = inData.indexOf('.');
			// Only a '.' at index 0 or 1 splits the text. The short prefix is shown plain and the
			// rest gets link processing, so a longer text with a later '.' is processed whole.
			if (id >= 0 && id < 2) {
				AddText(inData.substring(0, id + 1), false);
				AddText(inData.substring(id + 1), true);
			} else
				AddText(inData, true);
		}

		private String mAddLink(String inStr) {
			// Start and end brackets are paired by index, and each pass rewrites the output of the
			// previous one.
			final char[] startkey = new char[] { '《', '（', '〈', '「', };
			final char[] endkey = new char[] { '》', '）', '〉', '」', };

			int n = endkey.length;
			String ret = inStr;
			if (_mLinkCSV == null)
				_mLinkCSV = new JMMStringArray();
			for (int i = 0; i < n; i++) {
				ret = mAddLink(ret, startkey[i], endkey[i]);
			}
			return ret;
		}

		private String mAddLink(String inStr, char inStartKey, char inEndKey) {
			StringBuffer sb = null;
			int from = 0;
			// The end bracket is searched from the start bracket onward. A key found in the phrase
			// books becomes an anchor after its opening bracket, and the closing bracket is copied
			// with the next segment, because from moves to end. For example, "見《史記》篇" becomes
			// "見《<a…>史記</a>》篇". A key that is not found is copied unchanged up to the end bracket.
			for (int end, start; (start = inStr
					.indexOf(inStartKey, from)) >= 0
					&& (end = inStr.indexOf(inEndKey, start)) > 0;) {
				if (sb == null)
					sb = new StringBuffer();
				final String key = inStr.substring(start + 1, end);
				RDBWordBuffer buffer = RDBWordSeek.GetSeek().CheckPhrasesBooks(
						key, true);
				if (buffer.GetCount() > 0) {
					// The buffer's word name is recorded rather than the raw key.
					_mLinkCSV.AddCheck(buffer.GetWordName());
					sb.append(inStr.substring(from, start + 1));
					sb.append(String
							.format("<a href=\"%s\" style=\"color: rgb(255,255,0)\">",
									key));
					sb.append(key);
					sb.append(String.format("</a>"));
				} else
					sb.append(inStr.substring(from, end));
				from = start = end;
			}
			// sb stays null when no bracket pair was found, so the same instance is returned.
			// AddText relies on that to skip the HTML path.
			if (sb != null) {
				sb.append(inStr.substring(from));
				inStr = sb.toString();
			}
			return inStr;
		}

		public void AddText(String inStr, boolean isHtml) {
			LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(_mActivity);
			if (isHtml) {
				String linkStr = mAddLink(inStr);
				// A different instance means at least one bracket pair was processed, so the text
				// is rendered as HTML and its anchors are rewired.
				if (linkStr != inStr) {
					final Spanned sp = RUI.StrToHtml(mAddLink(inStr));
					tv.setText(sp);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setLinkTextColor(0xffffdea1);
					setTextHyperLinkListener(tv, sp);
				} else
					tv.setText(linkStr);
			} else {
				tv.setText(inStr);
				tv.setOnClickListener(_mOnClickSpeakListen);
			}
			tv.setTextSize(RLIBTextSize.FontB());
			tv.setTextColor(Color.WHITE);
			// The tag keeps the text from before any link markup, so the speak listener reads it
			// without anchors.
			tv.setTag(inStr);
			tv.setOnClickListener(_mOnClickSpeakListen);
			addView(tv, lv);
		}

		/**
		 * Copies the displayed text, strips all of its spans, and places a CustomTextClick over
		 * each anchor's range. A tap on an anchor then sends the anchor's href, which is the
		 * bracketed key, to OnLink instead of opening it as a URL.
		 */
		private void setTextHyperLinkListener(TextView textView, Spanned sp) {
			CharSequence text = textView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan url : urls) {
					CustomTextClick click = new CustomTextClick(url.getURL());
					style.setSpan(click, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				textView.setText(style);
			}
		}

		/**
		 * Holds one anchor's href and forwards it to the listener's OnLink when the span is
		 * tapped.
		 */
		private class CustomTextClick extends ClickableSpan {
			private final String _mUrl;

			public CustomTextClick(String url) {
				_mUrl = url;
			}

			@Override
			public void onClick(View widget) {
				_mListen.RDlgViewWordsDataListen_OnLink(_mUrl);
			}
		}
	}
}
