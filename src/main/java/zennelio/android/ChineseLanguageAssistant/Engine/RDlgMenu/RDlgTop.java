/*
 * Builds a dialog's top bar: image buttons in the right and left containers of the parent layout,
 * plus a yellow label naming the selected word-list file. All image buttons share one click
 * listener, which maps a view's id (set to its drawable resource) to a call on the
 * RDlgEngineListen given to the constructor. Tapping the label opens the file picker, and the
 * chosen file is stored in RDBFile's shared selection before the listener is told of the change.
 * The constructor selects an initial file, then shows the right-side forward button and hides the
 * right-side back button.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgLRLayout;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

public class RDlgTop extends RLIBDlgLRLayout {
	private final Activity				_mActivity;
	private final RDlgEngineListen		_mListen;

	/**
	 * Only the right-side back and forward buttons are kept, because ShowMenu toggles just these
	 * two.
	 */
	private final View 					_mDlgBack;
	private final View 					_mDlgForward;
	private final TextView 				_mDlgFavorite;

// *************************************** PUBLIC *********************************************************************************************
	public RDlgTop(Activity inActivity, RDlgEngineListen inListen) {
		super(inActivity);
		_mActivity 	= inActivity;
		_mListen 	= inListen;

		this.setBackgroundColor(RLIBTextSize.LayoutBackColor());

		ViewGroup.LayoutParams lp = RLIBDialog.ImageLayoutParams();
		_mDlgRight.addView(_mDlgBack =  mAddLeftButton(MID.ID_BACK), lp);
		_mDlgRight.addView(_mDlgForward = mAddLeftButton(MID.ID_FORWARD), lp);

		lp = RLIBDialog.ImageLayoutParams();
		// This left-side back button gets the same id as the right-side one, so both reach the
		// same switch case.
		_mDlgLeft.addView(mAddLeftButton(MID.ID_BACK), lp);
		_mDlgLeft.addView(mAddLeftButton(MID.ID_OPTION), lp);
		_mDlgLeft.addView(mAddLeftButton(MID.ID_LIST), lp);

		_mDlgFavorite = new TextView(_mActivity);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Padding of one image width on each side keeps the label clear of the neighbouring icons.
		_mDlgFavorite.setPadding(RLIBTextSize.ImgSize(), 0, RLIBTextSize.ImgSize(), 0);
		_mDlgFavorite.setSingleLine(true);
		_mDlgFavorite.setTextSize(RLIBTextSize.FontB());
		_mDlgFavorite.setTextColor(Color.YELLOW);
		_mDlgFavorite.setGravity(Gravity.CENTER);
		_mDlgFavorite.setOnClickListener(_mFavoriteClickListener);
		_mDlgLeft.addView(_mDlgFavorite, llp);

		// Runs inside the constructor, so the label has text at once and the listener's
		// OnFileChanged is called during construction; the listener must already be able to handle
		// it.
		mSelDBFile(null);

		ShowMenu(true);
	}

	public void SelMenu(int inSel) {

	}

	/**
	 * Only one of the two right-side buttons is visible at a time: true shows forward and hides
	 * back, false does the reverse.
	 */
	public void ShowMenu(boolean isShow) {
		if (isShow) {
			_mDlgForward.setVisibility(View.VISIBLE);
			_mDlgBack.setVisibility(View.GONE);
		}
		else {
			_mDlgForward.setVisibility(View.GONE);
			_mDlgBack.setVisibility(View.VISIBLE);
		}
	}

// *************************************** PRIVATE *********************************************************************************************
	private final View.OnClickListener _mFavoriteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mFavoriteClickListener();
		}
	};
	private void mFavoriteClickListener() {
		RDlgFileList.ShowSelect(_mActivity, null, new RDlgFileList.RShowListDialogListen() {
			@Override
			public boolean RShowListDialogListen_OnOk(RDBFile inFile, int inExtra) {
				mSelDBFile(inFile);
				return true;
			}
		});
	}

	private final View.OnClickListener _mImageClickListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mImageClickListen(v.getId());
		}
	};

	/**
	 * Stores the choice with SetSel and reads it back through Sel() for the label, so the label
	 * shows what RDBFile holds; for a file named "Verbs" the text is ">> [ Verbs ] <<".
	 */
	private void mSelDBFile(RDBFile inFile) {
		RDBFile.SetSel(inFile);
		_mDlgFavorite.setText(String.format(">> [ %s ] <<", RDBFile.Sel().Name()));
		_mDlgFavorite.setTextSize(RLIBTextSize.FontB());
		_mListen.RDlgEngineListen_OnFileChanged();
	}

	private void mImageClickListen(int inId) {
		switch (inId) {
			case RDlgTop.MID.ID_BACK:
				_mListen.RDlgEngineListen_OnBack();
				break;
			case RDlgTop.MID.ID_FORWARD:
				_mListen.RDlgEngineListen_OnShowMenu(false);
				break;
			case RDlgTop.MID.ID_LIST:
				// Loads the currently selected file in phrases mode.
				_mListen.RDlgEngineListen_OnLoadFile(RDBFile.Sel(), RDBWordSeek.GETWORD_MODE_PHRASES);
				break;
			case RDlgTop.MID.ID_OPTION:
				_mListen.RDlgEngineListen_OnOption();
				break;
		}
	}

	private ImageView mAddLeftButton(int inId) {
		ImageView iv = new ImageView(_mActivity);
		iv.setImageResource(inId);
		iv.setId(inId);
		iv.setOnClickListener(_mImageClickListen);
		return iv;
	}

	/**
	 * Drawable resource ids that double as view ids; they must stay distinct for the switch to
	 * tell buttons apart.
	 */
	private static class MID {
		static final int ID_BACK 	= R.drawable.ic_arrow_back_white_24dp;
		static final int ID_FORWARD = R.drawable.ic_arrow_forward_white_24dp;
		static final int ID_OPTION 	= R.drawable.ic_settings_white_24dp;
		static final int ID_LIST 	= R.drawable.ic_pageview_white_24dp;
	}
}
