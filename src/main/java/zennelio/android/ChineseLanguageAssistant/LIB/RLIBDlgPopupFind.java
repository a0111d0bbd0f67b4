/*
 * Builds and shows a search dialog with a text field, three buttons that each start a word search
 * in a different RDBWordSeek mode, and a list of recent queries stored in a CSV file in the app's
 * files directory. Tapping a recent query copies it into the field. Tapping a search button saves
 * the query to the history, opens RLIBDlgPopupDBBuffer with it and closes this dialog.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.io.File;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.F.R;

/**
 * 搜尋用的 對話框
 */
public class RLIBDlgPopupFind extends LinearLayout {
    /**
     * Maps each button to its search mode; _mFindOnClickListener reads the mode back from the
     * tapped button's id.
     */
    private class MID {
    	/* 字詞搜尋 */
    	public static final int ID_WORDS = RDBWordSeek.GETWORD_MODE_WORDS;
    	/* 句子搜尋 */
    	public static final int ID_SENTENCE = RDBWordSeek.GETWORD_MODE_SENTENCE;
    	public static final int ID_LINK = RDBWordSeek.GETWORD_MODE_LINK;
    }
    private static final String FileName = "RLIBDlgPopupFind.csv";
    private final JMMStringArray _mCSV = new JMMStringArray();
    private final Activity _mActivity;
    private final EditText _mDlgKeyIn;
    private final AlertDialog _mDlg;
    public static void ShowPopupFind(Activity inActivity) {
    	new RLIBDlgPopupFind(inActivity);
    }
    public RLIBDlgPopupFind(Activity inActivity) {
    	super(inActivity);
    	_mActivity = inActivity;
    	setOrientation(VERTICAL);
    	// The history is loaded before the views are built, because the list below is made from
    	// it.
    	_mCSV.LoadUTF8CSV(_mActivity.getFilesDir() + File.separator + FileName);
    	    	
    	_mDlgKeyIn = RLIBDialog.NewEditText(_mActivity, "", RLIBTextSize.FontB());
    	_mDlgKeyIn.setSingleLine();
    	addView(_mDlgKeyIn);
    	
    	LinearLayout tools = new LinearLayout(_mActivity);
    	LayoutParams lp = new LinearLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1.0f);
    	tools.setWeightSum(3);
    	tools.addView(RLIBDialog.NewButton(_mActivity, MID.ID_WORDS, "單字尋找", _mFindOnClickListener), lp);
    	tools.addView(RLIBDialog.NewButton(_mActivity, MID.ID_LINK, "字詞尋找", _mFindOnClickListener), lp);
    	tools.addView(RLIBDialog.NewButton(_mActivity, MID.ID_SENTENCE, "智慧分析", _mFindOnClickListener), lp);
    	addView(tools, new LinearLayout.LayoutParams(
    			LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

    	LayoutParams lp1 = new LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	LinearLayout hit = new LinearLayout(_mActivity);
    	// Walks the history from the end, so the most recently saved query is listed first. Only
    	// entries that pass JMM.strIsTrue get a row.
    	int i = _mCSV.GetCount() - 1;
    	lp1.setMargins(10, 5, 10, 5);
    	hit.setOrientation(VERTICAL);
    	for (; i >= 0; --i) {
    		String str = _mCSV.GetAt(i);
    		if (JMM.strIsTrue(str)) {
        		TextView tv = RLIBDialog.NewTextView(_mActivity, _mCSV.GetAt(i), RLIBTextSize.FontA(), Color.WHITE);
        		hit.addView(tv, lp1);
        		// The tag holds the query so the click listener can copy it back into the field.
        		tv.setTag(str);
        		tv.setOnClickListener(_mHitstoryOnClickListener);
    		}
    	}
    	hit.setPadding(5, 5, 5, 5);
    	hit.setBackgroundResource(R.drawable.shape_rectangle_gray);
    	addView(hit, lp1);

    	AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
    	builder.setView(this);
    	builder.setTitle("搜尋字詞");
    	builder.setNegativeButton("關閉", null);
    	_mDlg = builder.create();
    	_mDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	_mDlg.show();
    }
    
	private final View.OnClickListener _mFindOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mOnFind(v.getId());
		}
	};
	
	private final View.OnClickListener _mHitstoryOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String str = v.getTag().toString();
			_mDlgKeyIn.setText(str);
			_mDlgKeyIn.setSelection(str.length());
		}
	};
	
	private void mOnFind(int inMode) {
		String str = _mDlgKeyIn.getText().toString();
		// An empty field saves nothing and shows a message instead of searching.
		if (! JMM.strIsEmpty(str)) {
			_mCSV.Add(str);
			// New queries go to the end, and the oldest are dropped from the front until five
			// remain. Saving a sixth query removes the first entry and leaves five.
			while (5 < _mCSV.GetCount()) {
				_mCSV.RemoveAt(0);
			}
			_mCSV.SaveUTF8CSV(_mActivity.getFilesDir() + File.separator + FileName);
			// 後面加空白，分析用
			RLIBDlgPopupDBBuffer.ShowPopupWord(_mActivity, new StringBuilder(str).append(" ").toString(), inMode);
			// The dialog closes after the popup is scheduled. ShowPopupWord posts its work, so the
			// search runs after this click returns.
			_mDlg.dismiss();
		} else {
			JMM.MessageBox(_mActivity, "未輸入單字");
		}
	}
}
