/*
 * Pages through several word-result buffers, one page per RDBWordBuffer, each page a scrollable
 * word list. _mDBWordBuffer is the page model. The MBuffer adapter builds an MChildView for a page
 * when ViewPager asks, tags it with its buffer, and keeps live pages in its own list, so lookups
 * by buffer reach only created pages. Events from each page's word adapter go back up through
 * MChildView to the owner's RDlgViewWordsBufferListen. A page whose buffer runs out of words asks
 * the owner to remove it. Every change to _mDBWordBuffer must be followed by notifyDataSetChanged,
 * because the adapter's count is read from that list.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;

class RDlgViewWordsBuffer extends ViewPager
{
	public interface RDlgViewWordsBufferListen
	{
		void RDlgViewWordsBufferListen_OnShowMenu(boolean isShow);

		void RDlgViewWordsBufferListen_OnFind(String inText, int inMode);

		void RDlgViewWordsBufferListen_OnPagesMove(RDBWordBuffer inDBBuffer);

		void RDlgViewWordsBufferListen_OnRemoveBuffer(RDBWordBuffer inDBBuffer);
	}

	/**
	 * One page. The buffer is kept as the view's tag, and lookups by buffer compare against that
	 * tag by identity.
	 */
	private class MChildView extends RelativeLayout
	{
		private final ListView _mDlgWordList;
		private final RDlgViewAdapterWords _mDlgWordListAdapter;

		public MChildView(Activity inActivity, RDBWordBuffer inBuffer)
		{
			super(inActivity);

			this.setBackgroundColor(Color.BLACK);

			this._mDlgWordList = new ListView(inActivity);
			this._mDlgWordListAdapter = new RDlgViewAdapterWords(inActivity,
					this._mRDlgViewAdapterWordsListen);
			this._mDlgWordListAdapter.SetWordBuffer(inBuffer);
			this._mDlgWordList.setAdapter(this._mDlgWordListAdapter);

			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.addView(this._mDlgWordList, rp);

			// A buffer holding a single word has that word opened, so a lone result shows its data
			// expanded.
			if (1 == inBuffer.GetCount())
			{
				inBuffer.GetAt(0).SetOpen(true);
			}

			this.setTag(inBuffer);
			// The list starts at the buffer's IndexOf() position when it is non-negative.
			// Otherwise the list stays at the top.
			int sel = inBuffer.IndexOf();

			if (sel >= 0)
			{
				this._mDlgWordList.setSelection(sel);
			}
		}

		public void
		GoWord(int inIndex)
		{
			// Out-of-range indices are ignored, including -1 from a failed lookup.
			if (inIndex < 0 || inIndex >= this._mDlgWordListAdapter.getCount())
			{
				return;
			}

			this._mDlgWordList.setSelection(inIndex);
		}

		public void
		FileUpdata()
		{
			this._mDlgWordListAdapter.FileUpdata();
		}

		/**
		 * The refresh is posted to the view's message queue, so it runs later on the UI thread
		 * instead of inside the caller.
		 */
		public void
		Updata()
		{
			this.post(new Runnable()
			{
				@Override
				public void
				run()
				{
					MChildView.this._mDlgWordListAdapter.Updata();
				}
			});
		}

		/**
		 * Picker item i jumps the list to row i, so GetSelectItem must list the words in the same
		 * order as the adapter.
		 */
		public void
		ShowWordList()
		{
			final RDBWordBuffer db = (RDBWordBuffer) this.getTag();

			if (null == db)
			{
				return;
			}

			String[] items = db.GetSelectItem();
			AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity, AlertDialog.THEME_HOLO_LIGHT);
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				@Override
				public void
				onClick(DialogInterface dialog, int which)
				{
					MChildView.this.GoWord(which);
				}
			});

			AlertDialog dlg = builder.create();
			dlg.show();

			// Scroll the picker to the word currently at the top of the list
			ListView list = dlg.getListView();
			int id = this._mDlgWordList.getFirstVisiblePosition();

			// The first visible row is bounded by the item count before the picker is scrolled to
			// it.
			if (id >= 0 && id < items.length)
			{
				list.setSelection(id);
			}
		}

		private void
		mMoveTo(final int inIndex)
		{
			if (inIndex < this._mDlgWordListAdapter.getCount() && inIndex >= 0)
			{
				this._mDlgWordList.setSelection(inIndex);
			}
		}

		public void
		MoveTo(RDBWord inWord)
		{
			int index = this._mDlgWordListAdapter.IndexOf(inWord);
			this.mMoveTo(index);
		}

		/**
		 * When the buffer becomes empty, the owner is asked to drop the page. This method does not
		 * notify the pager adapter itself.
		 */
		public void
		mRemoveWord(RDBWord inWord)
		{
			RDBWordBuffer mBuffer = (RDBWordBuffer) this.getTag();

			if (null != mBuffer)
			{
				mBuffer.RemoveAt(inWord);

				if (0 == mBuffer.GetCount())
				{
					_mListen.RDlgViewWordsBufferListen_OnRemoveBuffer(mBuffer);
				}
			}
		}

		/**
		 * Finds go up through the pager. Menu requests go straight to the owner. Moves, removals
		 * and file refreshes stay on this page.
		 */
		private final RDlgViewAdapterWords.RDlgViewAdapterWordsListen _mRDlgViewAdapterWordsListen =
				new RDlgViewAdapterWords.RDlgViewAdapterWordsListen()
				{
					@Override
					public void
					RDlgViewAdapterWordsListen_OnFind(String inText, int inMode)
					{
						RDlgViewWordsBuffer.this.mFind(inText, inMode);
					}

					@Override
					public void
					RDlgViewAdapterWordsListen_OnFileUpdata()
					{
						MChildView.this.FileUpdata();
					}

					@Override
					public void
					RDlgViewAdapterWordsListen_OnShowMenu(boolean inShow)
					{
						_mListen.RDlgViewWordsBufferListen_OnShowMenu(inShow);
					}

					@Override
					public void
					RDlgViewAdapterWordsListen_OnMoveTo(int inIndex)
					{
						MChildView.this.mMoveTo(inIndex);
					}

					@Override
					public void
					RDlgViewAdapterWordsListen_OnRemoveWord(RDBWord inRemoveWord)
					{
						MChildView.this.mRemoveWord(inRemoveWord);
					}
				};
	}

	/**
	 * ViewPager creates and destroys pages on demand, and _mBuffer mirrors only the pages that
	 * currently exist.
	 */
	class MBuffer extends PagerAdapter
	{
		private final List<MChildView> _mBuffer = new ArrayList<>();

		@Override
		public void
		destroyItem(ViewGroup container, int position, Object object)
		{
			// Dropping the destroyed view keeps FileUpdata and GetChildView from reaching a view
			// that was removed from the pager.
			this._mBuffer.remove(object);

			if (null != object)
			{
				container.removeView((View) object);
			}
		}

		@Override
		public int
		getCount()
		{
			return _mDBWordBuffer.size();
		}

		@Override
		public boolean
		isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object
		instantiateItem(ViewGroup container, int position)
		{
			RDBWordBuffer buf = _mDBWordBuffer.get(position);
			MChildView view = new MChildView(_mActivity, buf);

			container.addView(view);
			this._mBuffer.add(view);

			return view;
		}

		// The current page stays in place; all other pages are rebuilt
		@Override
		public int
		getItemPosition(Object object)
		{
			// A tag equal by identity to GetNow() keeps the page. POSITION_NONE makes ViewPager
			// destroy every other page and instantiate it again from _mDBWordBuffer after
			// notifyDataSetChanged.
			if (null != object)
			{
				View view = (View) object;
				RDBWordBuffer selObj = RDlgViewWordsBuffer.this.GetNow();

				if (selObj == view.getTag())
				{
					return POSITION_UNCHANGED;
				}
			}

			return POSITION_NONE;
		}

		public void
		FileUpdata()
		{
			int i, n = this._mBuffer.size();

			for (i = 0; i < n; i++)
			{
				MChildView v = this._mBuffer.get(i);
				v.FileUpdata();
			}
		}

		/**
		 * Returns null for a buffer whose page is not currently instantiated. Callers skip the
		 * action in that case.
		 */
		public MChildView
		GetChildView(RDBWordBuffer inDBBuffer)
		{
			int i, n = this._mBuffer.size();

			for (i = 0; i < n; i++)
			{
				if (inDBBuffer == this._mBuffer.get(i).getTag())
				{
					return this._mBuffer.get(i);
				}
			}

			return null;
		}

		public void
		ShowDBWordBufferList(RDBWordBuffer inDBBuffer)
		{
			MChildView v = this.GetChildView(inDBBuffer);

			if (null != v)
			{
				v.ShowWordList();
			}
		}

		public void
		MoveTo(RDBWordBuffer inDBBuffer, RDBWord inSel)
		{
			MChildView v = this.GetChildView(inDBBuffer);

			if (null != v)
			{
				v.MoveTo(inSel);
			}
		}
	}

	private final RDlgViewWordsBufferListen _mListen;
	private final List<RDBWordBuffer> _mDBWordBuffer = new ArrayList<>();
	private final MBuffer _mDlgAdapter = new MBuffer();
	private final Activity _mActivity;
	private final OnPageChangeListener _mOnPageChangeListener = new OnPageChangeListener()
	{
		// Holds the page where the current drag began, or -1 once a page is selected or the scroll
		// settles.
		private int _mItem = 0;

		@Override
		public void
		onPageSelected(int position)
		{
			RDlgViewWordsBuffer.this._mListen.RDlgViewWordsBufferListen_OnPagesMove
					(RDlgViewWordsBuffer.this.GetDBWordBuffer(position));
			// A page change reports the new buffer and closes the menu.
			RDlgViewWordsBuffer.this._mListen.RDlgViewWordsBufferListen_OnShowMenu(false);
			this._mItem = -1;
		}

		@Override
		public void
		onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		// A drag on the first page that does not change the page shows the menu
		@Override
		public void
		onPageScrollStateChanged(int state)
		{
			if (SCROLL_STATE_IDLE == state)
			{
				// For example, a drag starting on page 0 stores 0. If the release passes through
				// SETTLING, _mItem becomes -1 and idle does nothing. Only a change from DRAGGING
				// straight to IDLE on page 0 shows the menu.
				if (0 == this._mItem && RDlgViewWordsBuffer.this.getCurrentItem() == 0)
				{
					RDlgViewWordsBuffer.this._mListen.RDlgViewWordsBufferListen_OnShowMenu(true);
				}
			} else if (SCROLL_STATE_DRAGGING == state)
			{
				this._mItem = RDlgViewWordsBuffer.this.getCurrentItem();
			} else
			{
				this._mItem = -1;
			}
		}
	};

	public
	RDlgViewWordsBuffer(Activity inActivity, RDlgViewWordsBufferListen inListen)
	{
		super(inActivity);
		this._mActivity = inActivity;
		this._mListen = inListen;
		// The listener is attached before the adapter is set.
		this.addOnPageChangeListener(this._mOnPageChangeListener);
		this.setAdapter(this._mDlgAdapter);
	}

	private void
	mFind(String inText, int inMode)
	{
		this._mListen.RDlgViewWordsBufferListen_OnFind(inText, inMode);
	}

	public void
	ShowDBWordBufferList(RDBWordBuffer inDBBuffer)
	{
		this._mDlgAdapter.ShowDBWordBufferList(inDBBuffer);
	}

	/**
	 * New buffers are appended as the last page.
	 */
	public void
	AddDBBuffer(RDBWordBuffer inDBBuffer)
	{
		this._mDBWordBuffer.add(inDBBuffer);
		this._mDlgAdapter.notifyDataSetChanged();
	}

	public int
	GetCount()
	{
		return this._mDBWordBuffer.size();
	}

	public RDBWordBuffer
	GetAt(int inIndex)
	{
		if (inIndex < 0 || inIndex >= this._mDBWordBuffer.size())
		{
			return null;
		}

		return this._mDBWordBuffer.get(inIndex);
	}

	public void
	RemoveAll()
	{
		this._mDBWordBuffer.clear();
		this._mDlgAdapter.notifyDataSetChanged();
	}

	/**
	 * Removal uses List.remove. Removing an absent buffer leaves the list unchanged, but the
	 * adapter is still notified.
	 */
	public void
	RemoveAt(Object inWordBuffer)
	{
		this._mDBWordBuffer.remove(inWordBuffer);
		this._mDlgAdapter.notifyDataSetChanged();
	}

	public void
	Sel(RDBWordBuffer inWordBuffer)
	{
		// Example: with three pages, the buffer at index 2 and the current page 0, the pager moves
		// to page 2. Nothing happens when the buffer is absent (-1) or already current.
		int n = this._mDBWordBuffer.indexOf(inWordBuffer);
		int s = this.getCurrentItem();

		if (s != n && n >= 0)
		{
			this.setCurrentItem(n);
		}
	}

	/**
	 * Returns the first buffer whose Check accepts the text, or null. The overload below also
	 * passes a mode to Check.
	 */
	public RDBWordBuffer
	GetWordBuffer(String inText)
	{
		int i, n = this._mDBWordBuffer.size();

		for (i = 0; i < n; i++)
		{
			if (this._mDBWordBuffer.get(i).Check(inText))
			{
				return this._mDBWordBuffer.get(i);
			}
		}

		return null;
	}

	public RDBWordBuffer
	GetWordBuffer(String inText, int inMode)
	{
		int i, n = this._mDBWordBuffer.size();

		for (i = 0; i < n; i++)
		{
			if (this._mDBWordBuffer.get(i).Check(inText, inMode))
			{
				return this._mDBWordBuffer.get(i);
			}
		}

		return null;
	}

	public void
	GoWord(RDBWordBuffer inDBBuffer, RDBWord inDBWord)
	{
		// findViewWithTag only finds pages that currently exist. The word's index comes from the
		// buffer's GetIndex, and MChildView.GoWord ignores indices outside the list.
		MChildView v = (MChildView) this.findViewWithTag(inDBBuffer);

		if (null != v)
		{
			int n = inDBBuffer.GetIndex(inDBWord);
			v.GoWord(n);
		}
	}

	public RDBWordBuffer
	GetDBWordBuffer(int inIndex)
	{
		if (inIndex < 0 || inIndex >= RDlgViewWordsBuffer.this._mDBWordBuffer.size())
		{
			return null;
		}

		return RDlgViewWordsBuffer.this._mDBWordBuffer.get(inIndex);
	}

	public RDBWordBuffer
	GetNow()
	{
		// Returns null when there are no pages, because the current item then falls outside the
		// list.
		int id = this.getCurrentItem();

		return this.GetDBWordBuffer(id);
	}

	public void
	FileUpdata()
	{
		this._mDlgAdapter.FileUpdata();
	}

	public void
	MoveTo(RDBWordBuffer inDBBuffer, RDBWord inSel)
	{
		this._mDlgAdapter.MoveTo(inDBBuffer, inSel);
	}

	/**
	 * Does nothing when the buffer's page is not instantiated.
	 */
	public void
	Updata(RDBWordBuffer inDBBuffer)
	{
		MChildView v = this._mDlgAdapter.GetChildView(inDBBuffer);
		if (null != v)
		{
			v.Updata();
		}
	}
}
