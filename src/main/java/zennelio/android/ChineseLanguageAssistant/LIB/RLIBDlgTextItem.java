/*
 * Builds a vertical list with one TextView per non-empty string. Title lines, plain lines and
 * lines with no listener are shown green as-is. Other lines are white and indented. A number
 * prefix ending in '.' goes in its own view. The rest is scanned for text in four bracket styles.
 * Each bracketed key that RDBWordSeek finds in its phrase books becomes an HTML link, which is
 * then turned into a CustomTextClick span that passes the key to the listener. Tapping the line
 * itself speaks its text through RLIBSpeak.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import zennelio.android.ChineseLanguageAssistant.Engine.RUI;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

public class RLIBDlgTextItem extends LinearLayout {
	//【〔
	private static final String _mColorKey = "【〔";
	
	private final RLIBDlgTextItemListen _mListen;
	/**
	 * Created on the first mAddLink call; each matched phrase's word names are passed to its
	 * AddCheck.
	 */
	private JMMStringArray _mLinkCSV = null;
	
	public RLIBDlgTextItem(Context inActivity, String[] inData, RLIBDlgTextItemListen inListen) {
		super(inActivity);
		setOrientation(LinearLayout.VERTICAL);
		_mListen = inListen;
		
		int n = inData.length;
		for (int i = 0; i < n; i++) {
			AddText(inData[i], true);
		}
	}
	
	/**
	 * Runs the single-pair pass once per bracket style, feeding each pass's output into the next.
	 */
	private String mAddLink(String inStr) {
		char[] startkey={'《','（','〈','「'};
		char[] endkey  ={'》','）','〉','」'};
		int n = endkey.length;
		String ret = inStr;
		
		if (_mLinkCSV == null) _mLinkCSV = new JMMStringArray();
		
		for (int i = 0; i < n; i++) {
			ret = mAddLink(ret, startkey[i], endkey[i]);
		}
		return ret;
	}
	
	/**
	 * Returns the very input object when no start/end pair is found, and a new string otherwise,
	 * even if no key matched. Example with a found key b: "a《b》c" becomes "a《<a href=\"b\"
	 * ...>b</a>》c". With no match, the content is unchanged.
	 */
	private String mAddLink(String inStr, char inStartKey, char inEndKey) {
		StringBuffer sb = null;
		int e = 0;
		int s = 0;
		
		while(true) {
			e = inStr.indexOf(inStartKey, s);
			if (e < 0)
				break;
			int x = inStr.indexOf(inEndKey, e);
			if (x <= 0)
				break;
			
			if (sb == null) sb = new StringBuffer();
			
			String key = inStr.substring(e + 1, x);
			RDBWordBuffer buffer = RDBWordSeek.GetSeek().CheckPhrasesBooks(key, true);
			if (buffer.GetCount() > 0) {
				_mLinkCSV.AddCheck(buffer.GetWordName());
				sb.append(inStr.substring(s, e + 1));
				sb.append( String.format("<a href=\"%s\" style=\"color: rgb(255,255,0)\">", key ) );
				sb.append(key);
				sb.append(String.format("</a>"));
			} else {
				sb.append(inStr.substring(s, x));
			}
			// s moves to the end bracket, so that bracket is copied with the next chunk or with
			// the tail.
			s = x;
		}
		
		if (sb != null) {
			sb.append(inStr.substring(s));
			inStr = sb.toString();
		}
		return inStr;
	}
	
	public void AddText(String inStr, boolean isHtml) {
		// Empty input, as JMM.strIsEmpty judges it, adds no view.
		if (JMM.strIsEmpty(inStr)) return;
		
		LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(getContext());
		View view = tv;
		int ex = inStr.indexOf('.');
		// Only a '.' within the first five characters ends a number prefix; a later one is text.
		if (ex > 4) ex = -1;
		boolean isTitle = _mColorKey.indexOf(inStr.charAt(0)) >= 0;
		
		// Green lines get no links, no speaking and no indent.
		if (!isHtml || _mListen == null || isTitle) {
			tv.setText(inStr);
			tv.setTextSize(RLIBTextSize.FontB());
			tv.setTextColor(Color.GREEN);
		} else {
			// For "3.字", ex is 1, so "3." goes in its own white view and "字" in tv.
			if (ex >= 0 && ex <= 4) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.addView(RLIBDialog.NewTextView(getContext(), inStr.substring(0, ex + 1), RLIBTextSize.FontB(), Color.WHITE));
				layout.addView(tv);
				view = layout;
			}
			// With no prefix, ex is -1, so this is the whole string.
			String addStr = inStr.substring(ex + 1);
			String linkStr = mAddLink(addStr);
			// The tag holds the text without its prefix or markup; a tap passes it to RLIBSpeak.
			tv.setOnClickListener(_mOnClickListener);
			tv.setTag(addStr);
			tv.setText(addStr);
			// A new string means at least one bracket pair was found: show it with its links.
			if (linkStr != addStr) {
				final Spanned sp = RUI.StrToHtml(linkStr);
				tv.setText(sp);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				// Swaps the HTML URL spans for CustomTextClick spans so a link tap reaches the
				// listener.
				setTextHyperLinkListener(tv, sp);
			}

			tv.setTextSize(RLIBTextSize.FontB());
			tv.setTextColor(Color.WHITE);	
			layoutParams.leftMargin = RLIBTextSize.ImgSize() / 2;
		}
		addView(view, layoutParams);
	}
	
    private final OnClickListener _mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) { mOnClickSpeakListen(v); }
    };

    private void mOnClickSpeakListen(View inView) {
		Object obj = inView.getTag();
		if (obj != null) {
			RLIBSpeak.SpeakText(obj.toString());
		}
    }
	
	/**
	 * Copies the shown text, strips its spans, and sets a CustomTextClick over each URLSpan range
	 * read from sp. The ranges line up because the TextView text was just set from sp.
	 */
	private void setTextHyperLinkListener(TextView textView, Spanned sp) {
	    CharSequence text = textView.getText();   
	
	    if (text instanceof Spannable) {                              
	        int end = text.length();
	        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class); 
	       
	        SpannableStringBuilder style = new SpannableStringBuilder(text);   
	        style.clearSpans();//should clear old spans   
	          
	        for (URLSpan url : urls) {
	            CustomTextClick click = new CustomTextClick(url.getURL());   
	            style.setSpan(click, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
	        }    
	        textView.setText(style);   
	    }   
	} 
   
	/**
	 * Passes the link's href to the listener; mAddLink set that href to the bracketed key.
	 */
	private class CustomTextClick extends ClickableSpan   
	{   
	    private final String _mUrl;   
	      
	    public CustomTextClick(String url) {   
	        _mUrl = url;
	    }   
	     
	    @Override 
	    public void onClick(View widget) {
	    	if (_mListen != null)
	    		_mListen.RLIBDlgTextItemListen_OnLink(widget, _mUrl);
	    }   
	}  
    
    public interface RLIBDlgTextItemListen {
        public void RLIBDlgTextItemListen_OnLink(View inView, String inStr);
    }
}
