/*
 * Builds HTML from plain text and shows it in a TextView. An instance keeps an ordered list of
 * MDATA rules, each inserting a fixed string next to every occurrence of one character. ToHtml
 * applies the rules in the order they were added, each to the previous result, then parses the
 * result with Html.fromHtml. The static helpers wrap keywords in links, turn CRLF into <br>, and
 * route link clicks to a JMMHtmlOnClickListen.
 */
package com.example.android.apis;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JMMStringToHtml {
	/**
	 * This is a non-static inner class, so it is created through an instance, as Add does.
	 */
	public class MDATA {

		private final boolean _mIsNextChar;
		private final int _mKey;
		private final String _mTo;
		
		public MDATA(
				int inKey,
				String inTo,
				boolean isNextChar
				) {
			
			_mIsNextChar = isNextChar;
			_mKey = inKey;
			_mTo = inTo;
		}
		
		// Inserts _mTo before (or, with _mIsNextChar, after) every occurrence of _mKey.
		public String To(
				String inSrc
				) {
			
			// s marks the start of the text not yet copied, and the buffer is built only after a
			// first match, so input with no match is returned unchanged.
			int s = 0;
			int to = s;
			StringBuffer out = null;
			
			do {
				to = inSrc.indexOf( _mKey, to );
				
				if ( to < 0 ) {
					if ( out != null ) {
						
						out.append( inSrc.substring( s ) );
						return out.toString();
					}
					else {
						return inSrc;
					}
				}
	
				// With key '[' and insertion "X", "a[b" becomes "aX[b" when inserting before and
				// "a[Xb" when inserting after. In both cases the next search starts past the key,
				// so the key is never matched twice.
				if ( _mIsNextChar ) {
					to++;
				}
	
				if ( out == null ) {
					out = new StringBuffer();
				}
				
				out.append( inSrc.subSequence( s, to ) );
				out.append( _mTo );
	
				s = to;
				
				if ( !_mIsNextChar ) {
					to++;
				}
			} while( true );
		}
		
	}
	
	public interface JMMHtmlOnClickListen {
		public void JMMHtmlOnClickListen_OnClick(
				View inWidget,
				String inUrl
				);
	}
	
    private static class JMMCustomTextClick extends ClickableSpan
    {
        private final String _mUrl;
        private final JMMHtmlOnClickListen _mListen;
        
        public JMMCustomTextClick(
        		String url,
        		JMMHtmlOnClickListen inListen
        		)
        {
        	_mListen = inListen;
            _mUrl = url;
        }
 
        @Override
        public void onClick(
        		View widget
        		)
        {
        	_mListen.JMMHtmlOnClickListen_OnClick(
	        		widget,
        			_mUrl
					);
        }
    }
 
	private final List<MDATA> _mBuffer;
	
	public JMMStringToHtml() {
		
		_mBuffer = new ArrayList<MDATA>();
	}
	
	public MDATA Add(
			int inKey,
			String inTo,
			boolean isNextChar
			) {
		
		final MDATA da = new MDATA(
				inKey,
				inTo,
				isNextChar
				);
		
		_mBuffer.add( da );
		
		return da;
	}

	/**
	 * Masks off the alpha byte, so 0xFFFF0000 gives "#ff0000"; the begin and end characters
	 * themselves stay inside the tags.
	 */
	public void AddColor(
			int inBegin,
			int inEnd,
			int inColor
			) {
		
		Add(
				inBegin,
				String.format(
						"<font color=\"#%x\"><strong>",
						inColor & 0x00ffffff
						),
				false
				);
		
		Add(
				inEnd,
				"</strong></font>",
				true
				);
	}
	
	public Spanned ToHtml(
			String inStr
			) {
		
		final int nb = _mBuffer.size();
		
		String ret = inStr;
		
		// Order matters because later rules run on earlier output, so a rule keyed on '<' would
		// also hit tags that earlier rules inserted.
		for ( int i = 0; i < nb; i++ ) {
			
			final MDATA item = _mBuffer.get( i );
			
			ret = item.To( ret );
		}
		
		return Html.fromHtml( ret );
	}
	
	/**
	 * Wraps every occurrence of inKey in an anchor whose href is inTag, resuming the search after
	 * each key; input with no match comes back as the same string.
	 */
	public static String StrAddLink(
			String inStr,
			String inKey,
			String inTag
			) {
		
		int s = 0;
		int n = 0;
		final int len = inKey.length();
		StringBuffer sb = null;
		do {
			
			n = inStr.indexOf( inKey, s );
			
			if ( n >= 0 ) {
				if ( sb == null ) {
					
					sb = new StringBuffer();
				}
				
				sb.append( inStr.substring( s, n ) );
				sb.append( String.format( "<a href=\"%s\" style=\"color: rgb(255,255,0)\">", inTag ) );
				sb.append( inKey );
				sb.append( String.format( "</a>" ) );
				
				s = n + len;
			}
			else {
				if ( sb != null ) {
					sb.append( inStr.substring( s ) );
					
					inStr = sb.toString();
				}
				
				return inStr;
			}
		} while ( true );
		
	}
	
	public static String StrEnterFormat(
			String inStr
			) {
		
		int s = 0;
		int n = 0;
		final int len = "\r\n".length();
		StringBuffer sb = null;
		do {
			
			n = inStr.indexOf( "\r\n", s );
			
			if ( n >= 0 ) {
				if ( sb == null ) {
					
					sb = new StringBuffer();
				}
				
				sb.append( inStr.substring( s, n ) );
				sb.append( "<br>" );
				
				s = n + len;
			}
			else {
				if ( sb != null ) {
					sb.append( inStr.substring( s ) );
					
					inStr = sb.toString();
				}
				
				return inStr;
			}
		} while ( true );
		
	}
	
	public static void InitHtmlTextView(
			TextView inTextView,
			String inText,
			JMMHtmlOnClickListen inListen
			) {
	
		Spanned sp = Html.fromHtml( inText );

		inTextView.setMovementMethod( LinkMovementMethod.getInstance() ); // 需要加上view才能北点击，其实就是setlinkmovementmethod这个方法的问题
		inTextView.setText( sp );
		
        // Replaces each URLSpan with a JMMCustomTextClick over the same range, so a click passes
        // the link's URL to inListen instead of opening it.
        if ( sp instanceof Spannable ) {
        	
        	final int end = sp.length();
	        final URLSpan[] urls = sp.getSpans( 0, end, URLSpan.class );
	        final SpannableStringBuilder style = new SpannableStringBuilder( sp );
	        
	        style.clearSpans(); // should clear old spans
	        
	        for (URLSpan url : urls) {
	        	
	            final JMMCustomTextClick click = new JMMCustomTextClick(
	            		url.getURL(),
	            		inListen
	            		);
	            
	            style.setSpan(
	            		click,
	            		sp.getSpanStart( url ),
	                    sp.getSpanEnd( url ),
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
	                    );
	        }
	        
	        inTextView.setText( style );
        }
	}
	
}
