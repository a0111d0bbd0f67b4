/*
 * Builds a dialog title row with a yellow title on the left and an arrow image on the right.
 * Tapping either one asks the listener to open or close. The arrow's view id doubles as its state:
 * ShowView sets both the drawable and the id to the same resource value, and the click handler
 * reads the id back. The bar starts with ShowView(false).
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennelio.android.ChineseLanguageAssistant.F.R;

public class RLIBDlgTitleBar extends RLIBDlgLRLayout {
    private final ImageView _mDlgTitleOpenClose;
    private final RLIBDlgTitleBarListen _mListen;
    
    /**
     * The arrow's id is always one of these drawable ids, so its state can be read from the view
     * itself.
     */
    private class MID {
	    public static final int ID_TITLE = 1;
	    public static final int ID_OPEN = R.drawable.ic_arrow_drop_down_white_24dp;
	    public static final int ID_CLOSE = R.drawable.ic_arrow_drop_up_white_24dp;
    }
    
    public interface RLIBDlgTitleBarListen {
        public void RLIBDlgTitleBarListen_OnOpen(boolean isOpen);
    }

    
    public RLIBDlgTitleBar(Context inContext, String inText, RLIBDlgTitleBarListen inListen) {
		super(inContext);
		_mListen = inListen;
		
	    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                    ViewGroup.LayoutParams.WRAP_CONTENT);
	    TextView tv = RLIBDialog.NewTextView(inContext, inText, RLIBTextSize.FontB(), Color.YELLOW);
	    
	    tv.setOnClickListener(_mTitleClickListener);
	    tv.setId(MID.ID_TITLE);
	    AddLeft(tv, lp);
	    _mDlgTitleOpenClose = RLIBDialog.NewImage(inContext, MID.ID_OPEN, _mTitleClickListener);
	    AddRight(_mDlgTitleOpenClose, RLIBDialog.ImageLayoutParams());
	    
	    ShowView(false);
	}
	
	/**
	 * Found by the fixed id set in the constructor.
	 */
	public TextView GetTitleTextView() {
		return (TextView)findViewById(MID.ID_TITLE);
	}
	
	private final OnClickListener _mTitleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	// After ShowView(true) the id is ID_OPEN and the listener gets false; after
        	// ShowView(false) it gets true.
        	int id = _mDlgTitleOpenClose.getId();
            _mListen.RLIBDlgTitleBarListen_OnOpen( MID.ID_OPEN != id);
        }
    };
    
    public void ShowView(boolean isShow) {
		int id = isShow ? MID.ID_OPEN : MID.ID_CLOSE;
		
		_mDlgTitleOpenClose.setImageResource(id);
		_mDlgTitleOpenClose.setId(id);
	}
}
