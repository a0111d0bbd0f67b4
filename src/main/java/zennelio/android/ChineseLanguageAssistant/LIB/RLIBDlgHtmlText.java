/*
 * Scroll view that shows a word buffer's name as HTML text with a link for each word, but only
 * when the buffer is in sentence mode; otherwise the view stays hidden. Each link carries the
 * word's index, and a tap passes that index to the listener.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringToHtml;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.F.R;

public class RLIBDlgHtmlText extends ScrollView {
	private RDBWordBuffer				_mDBWordBuffer	= null;
    public interface RLIBDlgHtmlTextListen { 
    	void RLIBDlgHtmlTextListen_OnClickLink(int inSel);
    };
    private int _mSelLine = 7;
	final private RLIBDlgHtmlTextListen _mListen;
	final private TextView _mDlgText;

	private static class MID {
		final static int	ID_SIZE				= R.drawable.ic_swap_vert_white_24dp;
	}

	/**
	 * Only sentence-mode buffers are remembered, so passing the same non-sentence buffer again
	 * goes through mTitleText and stays hidden; colour and size are applied on every call.
	 */
	public void SetDBWordBuffer(final RDBWordBuffer inDBBuffer, int inTextColor, float inFontSize) {
		if (_mDBWordBuffer==inDBBuffer) {
			setVisibility(View.VISIBLE);
		}
		else
		{
			mTitleText(inDBBuffer);
		}
		_mDlgText.setTextColor(inTextColor);
		_mDlgText.setTextSize(inFontSize);
	}

	public RLIBDlgHtmlText(Context inContext, RLIBDlgHtmlTextListen inListen) {
		super(inContext);
		setBackgroundColor(Color.DKGRAY);
		_mListen = inListen;
		// Padding is half of ImgSize on the left, a quarter above and below, and a full ImgSize on
		// the right; with an ImgSize of 48 that is 24, 12, 48 and 12.
		final int w = RLIBTextSize.ImgSize()/2;
		final int h = RLIBTextSize.ImgSize()/4;
		LinearLayout root = new LinearLayout(inContext);
		_mDlgText = RLIBDialog.NewTextView(inContext, "", RLIBTextSize.FontC(), Color.WHITE);
		// Hidden until mTitleText fills it.
		_mDlgText.setVisibility(View.GONE);
		_mDlgText.setPadding(w, h, RLIBTextSize.ImgSize(), h);
		root.addView(_mDlgText, RLIBDialog.LayoutParamsMatchMatch());
		addView(root);
	}
	private final OnClickListener _mOnUIClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mOnTextLine();
		}
	};

	final private JMMStringToHtml.JMMHtmlOnClickListen _mHtmlListen = new JMMStringToHtml.JMMHtmlOnClickListen() {
		@Override
		public void JMMHtmlOnClickListen_OnClick(View inView, String inUrl) {
			// The link target is the word index as text, so "1" selects the second word.
			int sel = JMM.atoi(inUrl);
			_mListen.RLIBDlgHtmlTextListen_OnClickLink(sel);
		}};

	// Shows the buffer name with a link for each word, in sentence mode only
	private void mTitleText(final RDBWordBuffer inDBBuffer) {
		// Hidden first, so a buffer that is not in sentence mode leaves nothing on screen.
		setVisibility(View.GONE);
		if ((inDBBuffer!=null) && inDBBuffer.IsSentenceExMode()) {
			// The text is built in a posted Runnable, which runs after the view is made visible
			// below.
			post(new Runnable(){ @Override public void run(){
				int n = inDBBuffer.GetCount();
				String str = inDBBuffer.Name();
				for (int i=0; i<n; i++) {
					RDBWord word = inDBBuffer.GetAt(i);
					String name = word.GetWordName();

					// StrAddLink is asked to link each word's name to its index text, with indexes
					// starting at 0.
					str = JMMStringToHtml.StrAddLink(str, name, ""+i);
				}
				str = JMMStringToHtml.StrEnterFormat(str+"\r\n\r\n");
				JMMStringToHtml.InitHtmlTextView(_mDlgText, str, _mHtmlListen);
				_mDlgText.setLinkTextColor(0xffffdea1);
				_mDlgText.setVisibility(View.VISIBLE);
				_mDlgText.setSingleLine(false);
			}});
			setVisibility(View.VISIBLE);
			this._mDBWordBuffer = inDBBuffer;
		}
	}
	private void mOnTextLine() {
	}
}
