/*
 * Shows a horizontally scrollable strip of five icon buttons, each with its position 0 to 4 as its
 * view id. A click reads that id back, checks its range and forwards it to the listener. Clicking
 * does not change the highlighted button: the owner must call SetSel, which marks exactly one
 * button as checked.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RDlgImageButton;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RDlgMenuTop extends HorizontalScrollView
{
    private final Activity _mActivity;
    private final RDlgMenuTopListen _mListen;
    private int _mSel = 0;
    /**
     * Number of buttons; it must match the length of res in the constructor.
     */
    static final int NUM = 5;

    private final RDlgImageButton[] _mDlgBN = new RDlgImageButton[NUM];
    /**
     * Button width in pixels, passed both to each button and to its layout params.
     */
    static final int IMAGE_WIDTH = 52;

    public interface RDlgMenuTopListen
    {
        void RDlgMenuTopListen_OnSel(int inSel);
    }

    public RDlgMenuTop(Activity inActivity, RDlgMenuTopListen inListen)
    {
        super(inActivity);
        LinearLayout root;
        _mActivity = inActivity;
        _mListen = inListen;
        setBackgroundColor(RLIBTextSize.LayoutBackColor());

        root = new LinearLayout(_mActivity);


        // Array order sets each button's index and thus the value sent to the listener.
        int res[] = {
                R.drawable.ic_search_white_24dp,
                R.drawable.ic_list_white_24dp,
                R.drawable.m_article_white_24dp,
                R.drawable.ic_create_white_24dp,
                R.drawable.ic_folder_white_24dp
        };

        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(IMAGE_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        vlp.weight = 1.0f;
        // Five buttons of weight 1 share the width equally.
        root.setWeightSum(NUM);
        for(int i=0; i<NUM; i++)
        {
            RDlgImageButton button = mCreateImage(i, res[i]);
            _mDlgBN[i] = button;
            root.addView(button, vlp);
        }

        LayoutTransition layoutTransition = new LayoutTransition();
        root.setLayoutTransition(layoutTransition);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 10);
        addView(root, lp);
    }


    private RDlgImageButton mCreateImage(int inId, int inResId)
    {
        RDlgImageButton iv = new RDlgImageButton(_mActivity, inResId, IMAGE_WIDTH);
        // The id is the index, which the click listener sends back to the owner.
        iv.setId(inId);
        iv.setOnClickListener(_mImageViewOnClickListener);
        return iv;
    }

    private final View.OnClickListener _mImageViewOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mImageViewOnClickListener(v.getId());
        }
    };

    /**
     * Ids outside 0 to NUM-1 are ignored.
     */
    private void mImageViewOnClickListener(int inSel)
    {
        if(Is(inSel))
        {
            _mListen.RDlgMenuTopListen_OnSel(inSel);
        }
    }

    public boolean Is(int inSel)
    {
        return (inSel >= 0 && inSel < NUM);
    }

    /**
     * Out-of-range values leave the current selection unchanged.
     */
    public void SetSel(int inSel)
    {
        if(Is(inSel))
        {
            _mSel = inSel;
            mInitAlpha();
        }
    }

    /**
     * Checks the button at _mSel and unchecks all others.
     */
    private void mInitAlpha()
    {
        for (int i=0; i<NUM; i++)
        {
            _mDlgBN[i].SetCheck(i == _mSel);
        }

    }

}
