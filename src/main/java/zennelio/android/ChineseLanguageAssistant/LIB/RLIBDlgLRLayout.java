/*
 * Lays out a row with content pinned to the left and right edges by stacking two full-width
 * LinearLayout panes in one FrameLayout; AddLeft and AddRight fill each pane.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 對話框（左右兩邊的佈局）
 */
public class RLIBDlgLRLayout extends FrameLayout {
	protected final LinearLayout _mDlgLeft;
	protected final LinearLayout _mDlgRight;
	
	public RLIBDlgLRLayout(Context inActivity) {
		super(inActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both panes reuse this params object, so they get the same margins of 10, 5, 10 and 0
		// pixels. Only the gravity is switched to right before the second add.
		lp.setMargins(10, 5, 10, 0);
		lp.gravity = Gravity.LEFT;
		lp.weight = 9;
		_mDlgLeft = new LinearLayout(inActivity);
		_mDlgLeft.setGravity(Gravity.LEFT);
		addView(_mDlgLeft, lp);
		lp.gravity = Gravity.RIGHT;
		_mDlgRight = new LinearLayout(inActivity);
		_mDlgRight.setGravity(Gravity.RIGHT);
		addView(_mDlgRight, lp);
	}
	
	public void AddLeft(View inView) {
		_mDlgLeft.addView(inView);
	}
	
	public void AddLeft(View inView, ViewGroup.LayoutParams inLayoutParams) {
		_mDlgLeft.addView(inView, inLayoutParams);
	}
	
	public void AddRight(View inView) {
		_mDlgRight.addView(inView);
	}
	public void AddRight(View inView, ViewGroup.LayoutParams inLayoutParams) {
		_mDlgRight.addView(inView, inLayoutParams);
	}
	
}
