/*
 * Builds a vertical panel with a toolbar above a ListView of collapsible entries, each entry
 * listing characters that can be tapped. Each of the three toolbar buttons opens an AlertDialog:
 * phonetic, radical, or stroke mode followed by stroke count. The picked position passes through a
 * mRunLoad* method, which skips the query when mSelCheck matches the list already loaded;
 * otherwise it fetches tab-separated rows from the matching DB seek class and hands them to
 * mRunLoad. The adapter turns each row into an MChinesePinyin view, and per-row expanded flags
 * live in _mViewIsShow by position, so recycled views restore the right state. The last lookup
 * kind, index and mode are static, so a new instance reloads the same list.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.util.ArrayList;
import java.util.List;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBHearSeek;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBPhoneticSeek;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBStrokesSeek;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgLRLayout;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

class RDlgMenuPhonetic extends LinearLayout
{
    private final Activity _mActivity;

    /**
     * Dialog position of the last loaded list, whichever kind it was; also used to preselect items
     * in every selection dialog.
     */
    private static int    _mSel      = 0;
    /**
     * Kind of the loaded list, as passed by the mRunLoad* callers: 0 phonetic, 1 radical, 2
     * strokes.
     */
    private static int   _mFindSel  = 0;
    /**
     * Stroke classification mode of the loaded list; the phonetic and radical loads always store
     * 0.
     */
    private static int   _mFindMode = 0;
    /**
     * Loaded rows, each a tab-separated record, followed by one empty row that mRunLoad appends.
     */
    private final JMMStringArray _mCSV = new JMMStringArray();
    /**
     * One expanded flag per row of _mCSV, including the trailing empty row; null while no list is
     * loaded.
     */
    private boolean[] _mViewIsShow = null;
    private final MBaseAdapter _mAdapter = new MBaseAdapter();
    private final ListView _mDlgList;
    private final RDlgEngineListen _mListen;

    /**
     * Values 0 to 2 are the toolbar button view ids; the image listener matches view ids against
     * the two drawable ids.
     */
    class MID
    {
        private static final int ID_LOAD_PHONETIC    = 0;
        private static final int ID_LOAD_HEAR        = 1;
        private static final int ID_LOAD_STROKES     = 2;
        private static final int ID_ALL_OPEN         = R.drawable.ic_vertical_align_bottom_white_24dp;
        private static final int ID_ALL_CLOSE        = R.drawable.ic_vertical_align_top_white_24dp;
    }

    /**
     * Routes each toolbar button, by its view id, to the selection dialog for that lookup kind.
     */
    private final View.OnClickListener _mButtonOnClickListen = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == MID.ID_LOAD_PHONETIC)
            {
                mShowPhonetieDialog();
            }
            else if (id == MID.ID_LOAD_HEAR)
            {
                mShowHearDialog();
            }
            else if (id == MID.ID_LOAD_STROKES)
            {
                mShowStrokesModeDialog();
            }
        }
    };

    /**
     * Collapses or expands every entry at once.
     */
    private final View.OnClickListener _mImageOnClickListen = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == MID.ID_ALL_CLOSE)
            {
                mRunShow(false);
            }
            else if (id == MID.ID_ALL_OPEN)
            {
                mRunShow(true);
            }
        }
    };

    /**
     * A character cell carries its character as the tag (set in mNewWordView), which is forwarded
     * as a word search.
     */
    private final View.OnClickListener _mWordOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Object obj = v.getTag();
            if (obj != null)
            {
                _mListen.RDlgEngineListen_OnFind(obj.toString(), RDBWordSeek.GETWORD_MODE_WORDS);
            }
        }
    };

    public RDlgMenuPhonetic(Activity inActivity, RDlgEngineListen inListen)
    {
        super(inActivity);
        _mActivity = inActivity;
        _mListen = inListen;
        setBackgroundColor(RLIBTextSize.LayoutBackColor());
        setOrientation(LinearLayout.VERTICAL);
        setLayoutTransition(new LayoutTransition());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        _mDlgList = new ListView(_mActivity);
        _mDlgList.setAdapter(_mAdapter);

        ViewGroup.LayoutParams ilp = RLIBDialog.ImageLayoutParams();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout tools = new LinearLayout(_mActivity);
        // Three buttons of weight 1 fill a weight sum of 3; the two images use their own layout
        // params without weight.
        tools.setWeightSum(3.0f);
        tools.setGravity(Gravity.RIGHT);
        llp.weight = 1.0f;
        tools.addView(mNewButton(MID.ID_LOAD_PHONETIC, "注音"), llp);
        tools.addView(mNewButton(MID.ID_LOAD_HEAR, "部首"), llp);
        tools.addView(mNewButton(MID.ID_LOAD_STROKES, "筆劃"), llp);

        tools.addView(RLIBDialog.NewImage(inActivity, MID.ID_ALL_CLOSE, _mImageOnClickListen), ilp);
        tools.addView(RLIBDialog.NewImage(inActivity, MID.ID_ALL_OPEN, _mImageOnClickListen), ilp);

        addView(tools, lp);
        addView(_mDlgList, lp);

        // _mCSV is still empty here, so mSelCheck fails and the saved list (kind _mFindSel, index
        // _mSel, stroke mode _mFindMode) is always queried.
        switch(_mFindSel)
        {
            case 1:  mRunLoadHear(_mSel); break;
            case 2:  mRunLoadStrokes(_mSel, _mFindMode); break;
            default: mRunLoadPhonetic(_mSel);
        }
    }

    private View mNewButton(int inId, String inText)
    {
        Button bn = RLIBDialog.NewButton(_mActivity, inId, inText, _mButtonOnClickListen);
        return bn;
    }

    /**
     * Replaces the list only when the query returned rows, so an empty result keeps the current
     * list and the saved kind, index and mode. Example: 3 rows give a count of 4 after the empty
     * row is added, so _mViewIsShow gets 4 false flags and every entry starts collapsed.
     */
    private void mRunLoad(JMMStringArray inCSV, int inSel, int inFindSel, int inFindMode)
    {
        if(inCSV.GetCount() > 0)
        {
            mRemoveAll();
            _mFindSel = inFindSel;
            _mSel     = inSel;
            _mFindMode = inFindMode;
            _mCSV.Add(inCSV);
            // The empty trailing row is drawn by MChinesePinyin.mHide as a spacer below the last
            // entry.
            _mCSV.Add("");
            _mViewIsShow = new boolean[_mCSV.GetCount()];
            _mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True only if kind, index and mode all match and a list is loaded; e.g. picking stroke mode 1
     * and index 5 twice in a row queries only once.
     */
    private boolean mSelCheck(int inFindSel, int inSel, int inFindMode)
    {
        return (_mFindMode == inFindMode && _mFindSel == inFindSel && _mSel == inSel && _mCSV.GetCount() != 0);
    }
    //----------------------------------------------------------------------------------------------

    private void mShowPhonetieDialog()
    {
        // The no-argument list supplies the dialog labels; the chosen position is mapped through
        // GetCharAt in mRunLoadPhonetic.
        String[] items = RDBPhoneticSeek.GetPhonetieList();

        // Create Builder Object and start to create dialog
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇注音首字");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mRunLoadPhonetic(which);
            }
        });
        android.app.AlertDialog dlg = builder.create();
        dlg.show();
        // Scrolls the dialog to _mSel; this must run after show(), once the dialog's ListView
        // exists.
        dlg.getListView().setSelection(_mSel);
    }

    /**
     * Stores the dialog position, not the mapped selIndex, so the next dialog can preselect the
     * same item.
     */
    private void mRunLoadPhonetic(int inSel)
    {
        if(mSelCheck(0, inSel, 0) == false)
        {
            int selIndex = RDBPhoneticSeek.GetCharAt(inSel);
            mRunLoad(RDBPhoneticSeek.GetPhonetieList(_mActivity, selIndex), inSel, 0, 0);
        }
    }

    //----------------------------------------------------------------------------------------------

    private void mShowHearDialog()
    {
        String[] items = RDBHearSeek.GetHearList(_mActivity);
        // Create Builder Object and start to create dialog
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇部首首字");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mRunLoadHear(which);
            }
        });
        android.app.AlertDialog dlg = builder.create();
        dlg.show();
        dlg.getListView().setSelection(_mSel);
    }

    /**
     * Same flow as mRunLoadPhonetic, with kind 1 and mode 0.
     */
    private void mRunLoadHear(int inSel)
    {
        if(mSelCheck(1, inSel, 0) == false)
        {
            int selIndex = RDBHearSeek.GetCharAt(inSel);
            mRunLoad(RDBHearSeek.LoadHearData(_mActivity, selIndex), inSel, 1, 0);
        }
    }

    //----------------------------------------------------------------------------------------------
    private void mShowStrokesModeDialog()
    {
        String[] items = RDBStrokesSeek.GetModeList();
        // Create Builder Object and start to create dialog
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇筆劃分類模式");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Stroke lookup takes two steps: the chosen mode decides which stroke-count list
                // the next dialog shows.
                mShowStrokesModeListDialog(which);
            }
        });
        android.app.AlertDialog dlg = builder.create();
        dlg.show();
        dlg.getListView().setSelection(_mSel);
    }

    private void mShowStrokesModeListDialog(final int inMode)
    {
        // The labels depend on the mode, so different modes can offer different counts.
        String[] items = RDBStrokesSeek.GetStrokesList(_mActivity, inMode);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇筆劃數");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // inMode is final so that this callback can carry it into the load.
                mRunLoadStrokes(which, inMode);
            }
        });
        android.app.AlertDialog dlg = builder.create();
        dlg.show();
        dlg.getListView().setSelection(_mSel);
    }

    /**
     * Kind 2 is the only kind whose cache check and saved state include a mode other than 0.
     */
    private void mRunLoadStrokes(int inSel, int inMode)
    {
        if(mSelCheck(2, inSel, inMode) == false)
        {
            int selIndex = RDBStrokesSeek.GetCharAt(inSel);
            mRunLoad(RDBStrokesSeek.LoadStrokesData(_mActivity, selIndex, inMode), inSel, 2, inMode);
        }
    }

    //----------------------------------------------------------------------------------------------

    private void mRunTop()
    {
        _mDlgList.setSelection(0);
    }

    private void mRunBottom()
    {
        // The last position is the empty spacer row; with no list loaded the count is 0 and this
        // selects -1.
        _mDlgList.setSelection(_mCSV.GetCount() - 1);
    }

    /**
     * Sets every flag first, then redraws only the row views currently attached to the ListView;
     * rows scrolled off screen pick up the flag in getView through mShow.
     */
    private void mRunShow(boolean isShow)
    {
        if(_mViewIsShow != null)
        {
            int n = _mViewIsShow.length;
            for(int i=0;i<n;i++)
            {
                _mViewIsShow[i] = isShow;
            }
            n = _mDlgList.getChildCount();
            for(int i=0;i<n;i++)
            {
                ((MChinesePinyin)_mDlgList.getChildAt(i)).ShowView(isShow);
            }
        }
    }

    /**
     * The adapter is notified with the emptied list before the flags are dropped, so no row reads
     * stale data.
     */
    private void mRemoveAll()
    {
        _mCSV.RemoveAll();
        _mAdapter.notifyDataSetChanged();
        _mViewIsShow = null;
    }

    /**
     * Offers the loaded entries as a jump list, with labels built from _mCSV by RDBPhoneticSeek,
     * and scrolls the main list to the chosen entry.
     */
    private void mRunList()
    {
        String[] items = RDBPhoneticSeek.GetPhonetieName(_mCSV);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇檔案");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mGoItem(which);
            }
        });
        android.app.AlertDialog dlg = builder.create();
        dlg.show();
        ListView list = dlg.getListView();

        int id = _mDlgList.getFirstVisiblePosition();
        // Preselects the entry at the top of the main list only if that position exists among the
        // dialog items.
        if(id >= 0 && id < items.length)
        {
            list.setSelection(id);
        }
    }

    private void mGoItem(int inIndex)
    {
        _mDlgList.setSelection(inIndex);
    }

    /**
     * Ignored while no list is loaded or when the index is past the end of the array.
     */
    private void mSetShowView(int inIndex, boolean inIsShow)
    {
        if(_mViewIsShow != null && inIndex < _mViewIsShow.length)
        {
            _mViewIsShow[inIndex] = inIsShow;
        }
    }

    /**
     * Rows without a flag read as collapsed.
     */
    private boolean mIsShowView(int inIndex)
    {
        return ((_mViewIsShow != null && inIndex < _mViewIsShow.length) ?_mViewIsShow[inIndex] : false);
    }

    //----------------------------------------------------------------------------------------------
    class MBaseAdapter extends BaseAdapter
    {
        private final List<MChinesePinyin> _mDlgView = new ArrayList<MChinesePinyin>();


        @Override
        public int getCount()
        {
            return _mCSV.GetCount();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            MChinesePinyin view;
            // Recycled views are rebound to the new position, and SetChinesePinyin resets their
            // content and state.
            if(convertView == null)
            {
                view = new MChinesePinyin(_mActivity);
            }
            else
            {
                view = (MChinesePinyin)convertView;
            }
            view.SetChinesePinyin(position, _mCSV.GetAt(position));
            return view;
        }
    }

    //----------------------------------------------------------------------------------------------
    private class MChinesePinyin extends LinearLayout
    {
        /**
         * SIZE is the minimum cell width in pixels and NUM the number of cells per row.
         */
        private static final int SIZE = 60;
        private static final int NUM  = 6;
        /**
         * Title text, the characters to lay out, and the row position used to look up the expanded
         * flag.
         */
        private String _mName   = null;
        private String _mViewData = null;
        private int _mIndex = 0;

        private final RLIBDlgLRLayout     _mDlgTitle;
        private final TextView            _mDlgTitleName;
        private final ImageView           _mDlgTitleOpenClose;
        private final LinearLayout        _mDlgView;

        private class MID
        {
            public static final int ID_OPEN  = R.drawable.ic_arrow_drop_down_white_24dp;
            public static final int ID_CLOSE = R.drawable.ic_arrow_drop_up_white_24dp;
        }

        private final View.OnClickListener _mTitleClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles based on the body's current visibility, so a tap on the title text or
                // the arrow flips the state.
                ShowView(View.GONE == _mDlgView.getVisibility());
            }
        };

        public MChinesePinyin(Activity inActivity)
        {
            super(inActivity);
            LinearLayout.LayoutParams lp     = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            setOrientation(VERTICAL);
            _mViewData = null;

            _mDlgTitle = new RLIBDlgLRLayout(_mActivity);
            addView(_mDlgTitle, lp);

            //--------------------------------------------------------------------------------------
            //TEXT
            //--------------------------------------------------------------------------------------
            textlp.leftMargin = 20;
            _mDlgTitleName = RLIBDialog.NewTextView(_mActivity, "", RLIBTextSize.FontB(), Color.YELLOW);
            _mDlgTitleName.setGravity(Gravity.LEFT);
            _mDlgTitleName.setOnClickListener(_mTitleClickListener);
            _mDlgTitle.AddLeft(_mDlgTitleName, textlp);
            //--------------------------------------------------------------------------------------
            //IMAGE
            //--------------------------------------------------------------------------------------
            _mDlgTitleOpenClose = RLIBDialog.NewImage(inActivity, MID.ID_OPEN, _mTitleClickListener);
            _mDlgTitle.AddRight(_mDlgTitleOpenClose, RLIBDialog.ImageLayoutParams());

            _mDlgView = new LinearLayout(_mActivity);
            _mDlgView.setOrientation(LinearLayout.VERTICAL);
            addView(_mDlgView, lp);
        }

        public void SetChinesePinyin(int inIndex, String inData)
        {
            // The trailing empty row has no title and draws only a 200-pixel separator line.
            if (JMM.strIsEmpty(inData))
            {
                mHide();
            }
            else
            {
                // Field 0 is the title and field 2 holds the characters; field 1 is not used here,
                // so a row needs at least three tab fields.
                String[] da = inData.split("\t");
                _mDlgView.removeAllViews();
                _mDlgView.setOrientation(LinearLayout.VERTICAL);
                _mIndex = inIndex;
                _mName  = da[0];
                _mViewData = da[2];
                _mDlgTitleName.setText("●　" + _mName);
                mShow();
            }
        }

        /**
         * Clearing _mViewData makes ShowView a no-op for this row, so expand and collapse skip the
         * spacer.
         */
        private void mHide()
        {
            _mDlgTitle.setVisibility(View.GONE);
            _mDlgView.removeAllViews();
            _mDlgView.setVisibility(View.VISIBLE);
            RLIBDialog.AddLineViewH(_mDlgView, 200);
            _mViewData = null;
            _mName = null;
        }

        /**
         * Restores the flag stored for this position, so a recycled view does not keep its
         * previous row's state.
         */
        private void mShow()
        {
            _mDlgTitle.setVisibility(View.VISIBLE);
            _mDlgView.setVisibility(View.VISIBLE);
            ShowView(mIsShowView(_mIndex));
        }

        // Lays out the characters of the entry as clickable cells, NUM per row
        private void mInitLayout()
        {
            if(_mViewData != null)
            {
                String data = _mViewData;
                _mDlgView.removeAllViews();
                // getWidth is 0 before layout, which gives SIZE. Example: a width of 540 gives
                // 90-pixel cells, and a width of 300 gives 50, raised to 60.
                int width = (getWidth() / NUM);
                width = Math.max(SIZE, width);

                RLIBDialog.AddLineViewH(_mDlgView, 1).setBackgroundColor(Color.DKGRAY);

                LinearLayout layout = null;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(width, width);
                // Splitting on the empty pattern breaks the string into single chars; pieces
                // rejected by JMM.strIsTrue add no cell and do not count toward k.
                String da[] = data.split("");
                int n = da.length;
                int k = 0;
                for (int i = 0; i < n; i++)
                {
                    // Starts a new row once NUM cells are placed; e.g. 14 characters give rows of
                    // 6, 6 and 2.
                    if (layout == null || k >= NUM)
                    {
                        layout = new LinearLayout(_mActivity);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        _mDlgView.addView(layout, lp);
                        k = 0;
                    }
                    if (JMM.strIsTrue(da[i]))
                    {
                        layout.addView(mNewWordView(da[i]), wlp);
                        k++;
                    }
                }
                RLIBDialog.AddLineViewH(_mDlgView, 2).setBackgroundColor(Color.GRAY);
            }
        }

        private TextView mNewWordView(String inStr)
        {
            TextView ret = RLIBDialog.NewTextView(_mActivity, inStr, RLIBTextSize.FontA(), Color.WHITE);
            ret.setGravity(Gravity.CENTER);
            ret.setOnClickListener(_mWordOnClickListener);
            ret.setTag(inStr);
            return ret;
        }

        /**
         * Does nothing for the spacer row; otherwise switches the arrow icon and visibility, and
         * records the state so recycled views and mRunShow stay consistent.
         */
        public void ShowView(boolean isShow)
        {
            if (_mViewData != null)
            {
                if (isShow)
                {
                    mInitLayout();
                    _mDlgTitleOpenClose.setImageResource(MID.ID_CLOSE);
                    _mDlgView.setVisibility(View.VISIBLE);
                    _mDlgTitle.setVisibility(View.VISIBLE);
                }
                else
                {
                    _mDlgTitleOpenClose.setImageResource(MID.ID_OPEN);
                    _mDlgView.setVisibility(View.GONE);
                }
                mSetShowView(_mIndex, isShow);
            }
        }
    }
}
