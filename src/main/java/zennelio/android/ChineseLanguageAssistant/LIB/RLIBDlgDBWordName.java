/*
 * Builds the display of one dictionary word as a wrapping row that holds each character of the
 * word name, paired with its pinyin while pinyin entries are left. When DBIsWord holds, a radical
 * and stroke note is added to the row, and the extended name, if any, goes on its own line below.
 * Pinyin entries are consumed in order, and only by the characters that take them.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JLayout.JPredicateLayout;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;

public class RLIBDlgDBWordName extends LinearLayout {
	/**
	 * Characters found in this string are shown alone and do not use up a pinyin entry.
	 */
	public static final String WORD_CHECK_KEY = "\uff0c";
	private View mNewWordView(String inWord) {	
		return mNewTextView(inWord, RLIBTextSize.FontW());
	}
	// Pinyin view: the syllable stacked vertically, followed by its tone mark
	private View mNewChinesePinyinView(String inChinesePinyin) {	
		String mb = ""; 
		int n = inChinesePinyin.length();
		int i;
		for (i=0; i<n; i++) {
			char c = inChinesePinyin.charAt(i);
			// Copying stops at the first of the three listed characters; for example, a
			// 4-character entry whose last character is one of them gives an mb of 3 characters
			// and i = 3, and the rest goes to the second view.
			if ("\u02ca\u02c7\u02cb".indexOf(c)>=0) break;
			mb = String.format("%s%c", mb, c); 
		}
		TextView tv = mNewTextView(mb, RLIBTextSize.FontC());
		// One em wide, so the syllable's letters wrap into a column.
		tv.setMaxEms(1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout root = new LinearLayout(getContext());
		root.setGravity(Gravity.CENTER);
		root.addView(tv, lp);
		if (i<n) {
			// A copy of lp is made for each child, so no two views share one params object.
			root.addView(mNewTextView("\r\n"+inChinesePinyin.substring(i), RLIBTextSize.FontC()), new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp));
		}
		else {
			// With no tone part, a blank keeps the same two-view shape.
			root.addView(mNewTextView(" ", RLIBTextSize.FontC()), new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp));
		}
        return root;
	}
	@SuppressWarnings("deprecation")
	public RLIBDlgDBWordName(Context inActivity, RDBWord inWord) {
		super(inActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		String[] cp = inWord.GetPhonetic();
		String	wd = inWord.GetWordName();
		String	wdex = inWord.GetWordNameEx();
		// wd and cp must not be null.
		final int wlen = wd.length();
		final int	plen = cp.length;
        setOrientation(LinearLayout.VERTICAL);
        JPredicateLayout word_layout = new JPredicateLayout(inActivity);

        // The word row keeps an image-sized gap on its right.
        lp.rightMargin = RLIBTextSize.ImgSize();
        addView(word_layout, lp);
        
    	for (int i=0, pid=0; i<wlen; i++) {
    		char c = wd.charAt(i);
    		// pid advances only for characters given pinyin: with wd "AB" and one pinyin entry, A
    		// is paired with cp[0] and B is shown alone.
    		if ((WORD_CHECK_KEY.indexOf(c)>=0) || (pid >= plen)) {	// separator or no pinyin left: character only
				word_layout.addView(mNewWordView(wd.substring(i, i+1)), new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) wlp));	
    		}
    		else {
    			LinearLayout view_word = new LinearLayout(inActivity);
    			view_word.addView(mNewWordView(wd.substring(i, i+1)), new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) wlp));
    			view_word.addView(mNewChinesePinyinView(cp[pid]), new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) wlp));
    			view_word.setGravity(Gravity.CENTER);
    			pid++;
    			word_layout.addView(view_word, new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) wlp));
			}
		}

    	if (inWord.DBIsWord()) {
    		String ex_str = String.format("\u3000\u3000[ %s\u90e8 ]\r\n\u3000\u3000[ %s \u5283]", inWord.DBHear(), inWord.DBWordstrokes());
    		TextView tv = mNewTextView(ex_str, RLIBTextSize.FontA());
    		tv.setTextColor(0xffff80ff);
			tv.setGravity(Gravity.LEFT);
			word_layout.addView(tv);		
    	}
    	if (wdex!=null) {
    		TextView tv = mNewTextView(wdex, RLIBTextSize.FontB());
    		tv.setGravity(Gravity.LEFT);
    		addView(tv, lp);
    	}
	}
	private TextView mNewTextView(String inText, float inSize) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextSize(inSize);
		tv.setText(inText);
		tv.setTextColor(0xffffff00);
		return tv;
	}
}
