/*
 * Builds a vertical card for one dictionary word. The card holds a title strip and a data panel
 * inside a root layout, a placeholder view used when the word is empty, a gray separator, and a
 * child layout for nested cards. Title and data panels report user actions through two inner
 * listener objects. These mostly forward to the owner's RDlgViewWordsListen, often followed by
 * OnSetSel with this card's word so the owner learns which card acted. Tapping a link looks the
 * text up with RDBWordSeek and, when results exist, offers three ways to show them. The word's
 * open flag follows whether the data panel is shown.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;

public class RDlgViewWords extends LinearLayout
{
	/**
	 * Callbacks the owner implements; nested and popup cards get the same listener, so their
	 * events reach the owner directly.
	 */
	public interface RDlgViewWordsListen
	{
		void RDlgViewWordsListen_OnShowMenu(boolean inShow);

		void RDlgViewWordsListen_OnSetSel(RDBWord inWord);

		void RDlgViewWordsListen_OnFind(String inText, int inMode);

		void RDlgViewWordsListen_OnFileUpdata();

		void RDlgViewWordsListen_OnAddWordBuffer
		(RDBWord inBaseWord, RDBWordBuffer inBuffer);

		void RDlgViewWordsListen_OnRemoveThis(RDBWord inWord);
	}

	private final Activity _mActivity;
	private final RDlgViewWordsListen _mListen;
	private RDBWord _mWord = null;
	private final LinearLayout _mChildLayout;
	private final LinearLayout _mDlgRoot;
	private final View _mDlgNullView;
	private final RDlgViewWordsData _mDlgDBWordData;
	private final RDlgViewWordsTitle _mDlgDBWordTitle;

	/**
	 * The inner listener fields are initialized before this body runs, so they can be handed to
	 * the title and data panels. SetWord comes last because it needs the root, placeholder and
	 * child layout to exist.
	 */
	public
	RDlgViewWords(Activity inActivity, RDBWord inWord, RDBWordBuffer inThisWordBuffer, RDlgViewWordsListen inListen)
	{
		super(inActivity);
		this._mActivity = inActivity;
		this._mListen = inListen;
		this.setOrientation(LinearLayout.VERTICAL);

		// Shared by the title and data panels: full width, 10 px side margins and 5 px top and
		// bottom margins.
		LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lv.setMargins(10, 5, 10, 5);

		this._mDlgRoot = new LinearLayout(this._mActivity);

		this._mDlgDBWordTitle = new RDlgViewWordsTitle(this._mActivity, this._mRDlgViewWordsTitleListen);
		this._mDlgRoot.addView(this._mDlgDBWordTitle, lv);

		this._mDlgDBWordData = new RDlgViewWordsData(this._mActivity, this._mRDlgViewWordsDataListen);
		this._mDlgRoot.addView(this._mDlgDBWordData, lv);
		this._mDlgRoot.setOrientation(LinearLayout.VERTICAL);
		this.addView(this._mDlgRoot);

		// Placeholder shown instead of the word views when the word is empty
		this._mDlgNullView = new View(this._mActivity);
		// Fixed 400 px height keeps an empty card from collapsing to nothing.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
		this.addView(this._mDlgNullView, lp);
		this._mDlgNullView.setVisibility(View.GONE);

		// Gray separator line
		View view = new View(this._mActivity);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(20, 20, 20, 20);
		int color = 0xFF808080;
		view.setBackgroundColor(color);
		this.addView(view, lp);

		this._mChildLayout = new LinearLayout(this._mActivity);
		this._mChildLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(this._mChildLayout);
		this.SetWord(0, inWord, inThisWordBuffer);
	}

	/**
	 * Clears any nested cards. A null word is replaced by a new empty RDBWord, so the other
	 * methods never see a null _mWord.
	 */
	public void
	SetWord(int inIndex, RDBWord inWord, RDBWordBuffer inThisWordBuffer)
	{
		this._mWord = inWord;
		this._mChildLayout.removeAllViews();

		if (null == inWord)
		{
			this._mWord = new RDBWord();
		}

		this.mInitWord();
		// The panel's visibility is restored from the word's own open flag, so a reused word keeps
		// its expanded or collapsed state.
		this.mShowData(this._mWord.IsOpen());
	}

	/**
	 * Inserting at index 0 puts the newest nested card above older ones.
	 */
	public void
	AddWord(RDBWord inWord)
	{
		RDlgViewWords words = new RDlgViewWords(this._mActivity, inWord, null, this._mListen);

		this._mChildLayout.addView(words, 0);
	}

	/**
	 * Showing the data also asks the owner to hide its menu. Hiding does not change the menu. The
	 * title's toggle button is updated last to match.
	 */
	private void
	mShowData(boolean isShow)
	{
		this._mDlgDBWordData.Show(isShow);

		if (null != this._mWord)
		{
			this._mWord.SetOpen(isShow);
		}

		if (isShow)
		{
			this._mListen.RDlgViewWordsListen_OnShowMenu(false);
		}

		this._mDlgDBWordTitle.SetShowDataButton(isShow);
	}

	/**
	 * Only a word whose Is() returns true fills the title and data. Otherwise the root is hidden
	 * and the placeholder takes its place.
	 */
	public void
	mInitWord()
	{
		if (this._mWord.Is())
		{
			this._mDlgDBWordTitle.SetWord(this._mWord);
			this._mDlgDBWordData.SetWord(this._mWord);
			this._mDlgNullView.setVisibility(GONE);
			this._mDlgRoot.setVisibility(VISIBLE);
		} else
		{
			this._mDlgNullView.setVisibility(VISIBLE);
			this._mDlgRoot.setVisibility(GONE);
		}
	}

	public void
	FileUpdata()
	{
		this._mDlgDBWordTitle.FileUpdata();
	}

	/**
	 * Speaks through the data panel when it is open. When it is collapsed, only the word name is
	 * spoken.
	 */
	private void
	mOnSpeak()
	{
		if (null != this._mWord)
		{
			if (this._mDlgDBWordData.IsShow())
			{
				this._mDlgDBWordData.Speak();
			} else
			{
				RLIBSpeak.SpeakText(this._mWord.DBWordName());
			}
		}
	}

	private final RDlgViewWordsData.RDlgViewWordsDataListen _mRDlgViewWordsDataListen = new RDlgViewWordsData.RDlgViewWordsDataListen()
	{
		@Override
		public void
		RDlgViewWordsDataListen_OnLink(String inText)
		{
			RDlgViewWords.this.mOnLink(inText);
		}

		@Override
		public void
		RDlgViewWordsDataListen_OnFind(String inText, int inMode)
		{
			_mListen.RDlgViewWordsListen_OnFind(inText, inMode);
		}
	};

	private final RDlgViewWordsTitle.RDlgViewWordsTitleListen _mRDlgViewWordsTitleListen =
			new RDlgViewWordsTitle.RDlgViewWordsTitleListen()
			{
				@Override
				public void
				RDlgViewWordsTitleListen_OnFind(String inText, int inMode)
				{
					// Reports the find, then marks this card's word as selected.
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnFind(inText, inMode);
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnSetSel(RDlgViewWords.this._mWord);
				}

				@Override
				public void
				RDlgViewWordsTitleListen_OnSpeakDBWord()
				{
					RDlgViewWords.this.mOnSpeak();
				}

				@Override
				public void
				RDlgViewWordsTitleListen_OnFileUpdata()
				{
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnFileUpdata();
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnSetSel(RDlgViewWords.this._mWord);
				}

				@Override
				public void
				RDlgViewWordsTitleListen_OnShowData(boolean isShow)
				{
					RDlgViewWords.this.mShowData(isShow);

					if (null != RDlgViewWords.this._mWord)
					{
						RDlgViewWords.this._mWord.SetOpen(isShow);
					}

					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnSetSel(RDlgViewWords.this._mWord);
				}

				@Override
				public void
				RDlgViewWordsTitleListen_OnShowMenu(boolean isShow)
				{
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnShowMenu(isShow);
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnSetSel(RDlgViewWords.this._mWord);
				}

				@Override
				public String[]
				RDlgViewWordsTitleListen_OnGetLink()
				{
					// Marks the selection before returning the data panel's link items to the
					// title.
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnSetSel(RDlgViewWords.this._mWord);

					return RDlgViewWords.this._mDlgDBWordData.GetLinkItems();
				}

				@Override
				public void
				RDlgViewWordsTitleListen_OnRemoveThis()
				{
					RDlgViewWords.this._mListen.RDlgViewWordsListen_OnRemoveThis(RDlgViewWords.this._mWord);
				}
			};

	/**
	 * CheckPhrasesBooks(text, true) is asked for results. When it returns an empty buffer, no
	 * dialog appears and the tap does nothing.
	 */
	private void
	mOnLink(String inText)
	{
		// Final copies are needed because the click listener below captures them.
		final String mText = inText;
		final RDBWordBuffer mDbWordBuffer = RDBWordSeek.GetSeek()
				.CheckPhrasesBooks(mText, true);

		if (0 < mDbWordBuffer.GetCount())
		{
			final String items[] = {"加到本頁", "另開新頁", "彈出視窗",};
			AlertDialog.Builder mDlg = new AlertDialog.Builder(this.getContext());
			String title = String.format("您要將【%s】的搜尋結果....", mText);

			mDlg.setTitle(title);
			mDlg.setItems(items, new DialogInterface.OnClickListener()
			{
				@Override
				public void
				onClick(DialogInterface dialog, int which)
				{
					// Choice indices follow the items array: 0 hands the found buffer to the owner
					// together with this card's word, 1 asks for a sentence-mode search, and 2
					// opens the popup.
					if (0 == which)
					{
						_mListen.RDlgViewWordsListen_OnAddWordBuffer(_mWord, mDbWordBuffer);
					}

					if (1 == which)
					{
						// The owner runs a sentence search for the text.
						_mListen.RDlgViewWordsListen_OnFind(mText, RDBWordSeek.GETWORD_MODE_SENTENCE);
					}

					if (2 == which)
					{
						RDlgViewWords.this.mPopupWord(mDbWordBuffer);
					}
				}
			});

			mDlg.create().show();
		}
	}

	/**
	 * Each result becomes a new RDBWord built from its id and source data. The copy is set open so
	 * it shows expanded, and the open flag is set on the copy, not on the buffer's word. The cards
	 * sit in a ScrollView inside a plain AlertDialog.
	 */
	private void
	mPopupWord(RDBWordBuffer inBuffer)
	{
		int i, n = inBuffer.GetCount();
		final ScrollView scroll = new ScrollView(this._mActivity);
		final LinearLayout root = new LinearLayout(this._mActivity);

		ViewGroup.LayoutParams lpmm = RLIBDialog.LayoutParamsMatchMatch();
		scroll.addView(root, lpmm);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.shape_rectangle_gray);

		for (i = 0; i < n; i++)
		{
			RDBWord src = inBuffer.GetAt(i);
			RDBWord word = new RDBWord(src.WordId(), src.GetSrcData());
			word.SetOpen(true);
			RDlgViewWords views = new RDlgViewWords(this._mActivity, word, null, this._mListen);
			root.addView(views);
		}

		AlertDialog.Builder dlg = new AlertDialog.Builder(this.getContext());
		dlg.setView(scroll);
		final AlertDialog mTextDlg = dlg.create();
		mTextDlg.show();
	}
}
