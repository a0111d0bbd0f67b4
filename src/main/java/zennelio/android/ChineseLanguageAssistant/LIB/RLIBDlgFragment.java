/*
 * Fragment whose view is a FrameLayout holding a placeholder label until SetView swaps in other
 * content; AddView stacks more views on top.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class RLIBDlgFragment extends Fragment {
	/**
	 * Set only in onCreateView, so SetView and AddView need the fragment's view to exist first.
	 */
	private FrameLayout _mRoot = null;

	/**
	 * Removes everything, the placeholder included, before adding inView.
	 */
	public void SetView( View inView) {
		_mRoot.removeAllViews();
		_mRoot.addView(inView);
	}
	public void AddView( View inView) {
		_mRoot.addView(inView);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		FrameLayout root = new FrameLayout(activity);
		_mRoot = root;
		TextView tv = new TextView(activity);
		tv.setText("RLIBDlgFragment");
		root.addView(tv);
		return root;
	}
}
