/*
 * Builds the icon-size picker that RunIconSize places in a dialog: a vertical layout with a
 * numeric label, a dark strip of five sample icons, four preset buttons and a seek bar. _mSize
 * holds the chosen size. The bar sets it to progress plus 26, and each button sets it to its own
 * view id. Both paths refresh the label and resize every sample icon to _mSize dp. A button also
 * moves the bar to match, so the bar and _mSize stay in step, and the dialog reads the result
 * through GetSize.
 */
package zennelio.android.ChineseLanguageAssistant.LIBOption;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RLIBDlgOptionIconSize extends LinearLayout {
    /**
     * Bar maximum, so sizes picked on the bar run from 26 to 86.
     */
    private static final int base = 60;
    /**
     * Offset added to the bar progress: progress 0 means size 26.
     */
    private static final int min_size= 26;
    /**
     * Declared before _mDlgImage because that initializer needs IMAGE_RES.length, and instance
     * fields initialize in textual order.
     */
    final int[] IMAGE_RES = {
            R.drawable.ic_search_white_24dp,
            R.drawable.ic_list_white_24dp,
            R.drawable.m_article_white_24dp,
            R.drawable.ic_folder_white_24dp,
            R.drawable.ic_backspace_white_24dp };
    private int _mSize= 0;
    private final ImageView[] _mDlgImage = new ImageView[IMAGE_RES.length];
    private final TextView _mDlgTop;
    private final SeekBar _mBar;

    public RLIBDlgOptionIconSize(Context inContext) {
        super(inContext);
        setOrientation(LinearLayout.VERTICAL);
        _mDlgTop = RLIBDialog.NewTextView(inContext, "",
                RLIBTextSize.FontA(), Color.BLACK);
        _mDlgTop.setGravity(Gravity.CENTER);
        _mDlgTop.setTextColor( Color.BLACK );
        addView(_mDlgTop);
        // Starts from the saved icon size truncated to int, so 45.7 becomes 45.
        mSetTitleText(_mSize= (int) RLIBTextSize.GetIconBase());
        ImageView iv;
        // Samples begin at ImgSize() rather than _mSize. They take _mSize only after the first bar
        // or button change.
        LayoutParams ilp = new LayoutParams(RLIBTextSize.ImgSize(),
                RLIBTextSize.ImgSize());
        LinearLayout imgLayout= new LinearLayout(inContext );
        for (int i = 0; i < IMAGE_RES.length; i++) {
            iv = new ImageView(inContext);
            _mDlgImage[i] = iv;
            iv.setImageResource(IMAGE_RES[i]);
            imgLayout.addView(iv, ilp);
        }
        LayoutParams lp= new LayoutParams( RLIBTextSize.DialogWidth(),
                (int)RLIBTextSize.DipToPixel(120f) );
        imgLayout.setGravity(Gravity.CENTER);
        imgLayout.setBackgroundColor(Color.DKGRAY );
        lp.setMargins(20, 5, 20, 5);

        addView(imgLayout, lp);
        LinearLayout bnLayout = new LinearLayout(inContext);
        bnLayout.setBackgroundColor(Color.DKGRAY);
        bnLayout.setWeightSum(4f);
        bnLayout.setPadding(10,5,10,5);
        LayoutParams blp= new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        blp.weight= 1f;
        // The button id is the icon size it selects
        Button b;
        b= new Button( inContext );
        b.setId( 30 );
        b.setText("-1");
        b.setTextColor( Color.WHITE );
        // bnOnClickListen is declared further down, but field initializers run before the
        // constructor body, so it is not null here.
        b.setOnClickListener(bnOnClickListen);
        bnLayout.addView(b, blp );

        b= new Button( inContext );
        b.setId( 36 );
        b.setText("0");
        b.setTextColor( Color.WHITE );
        b.setOnClickListener(bnOnClickListen);
        bnLayout.addView(b, blp );

        b= new Button( inContext );
        b.setId( 46 );
        b.setText("1");
        b.setTextColor( Color.WHITE );
        b.setOnClickListener(bnOnClickListen);
        bnLayout.addView(b, blp );

        b= new Button( inContext );
        b.setId( 60 );
        b.setText("2");
        b.setTextColor( Color.WHITE );
        b.setOnClickListener(bnOnClickListen);
        bnLayout.addView(b, blp );

        lp= new LayoutParams(RLIBDialog.LayoutParamsMatchWrap(  ));
        lp.setMargins(RLIBTextSize.ImgSize()/2, 5, RLIBTextSize.ImgSize()/2, 5);
        addView(bnLayout, lp);

        lp= new LayoutParams(
                RLIBTextSize.ImgSize(), RLIBTextSize.ImgSize() );
        _mBar = new SeekBar(inContext);
        addView(_mBar, RLIBDialog.LayoutParamsMatchWrap());
        _mBar.setMax( base );
        // The listener is attached only on the next line, so this does not resize the samples.
        // SeekBar clamps to 0..60, so a saved size outside 26..86 sits at one end of the bar while
        // _mSize keeps the saved value until the user changes it.
        _mBar.setProgress( _mSize- min_size );
        _mBar.setOnSeekBarChangeListener(_mBarSeekBarChangeListener);

    }

    /**
     * Read by the dialog's positive button. It reflects the last bar move or preset, or the
     * starting size if neither happened.
     */
    public int GetSize(){
        return _mSize;
    }

    /**
     * Sets each sample's width and height to _mSize dp converted to pixels, then requests a new
     * layout.
     */
    private void mUpdataImageSize(){
        for (int i = 0; i < IMAGE_RES.length; i++) {
            ImageView iv= _mDlgImage[i];
            LayoutParams lp= (LayoutParams) iv.getLayoutParams();
            lp.width= lp.height= (int) RLIBTextSize.DipToPixel(_mSize);
            iv.setLayoutParams(lp);
            iv.requestLayout();
        }
    }

    /**
     * Stores the size before updating the label, so a following mUpdataImageSize call uses the new
     * value.
     */
    private void mSetTitleText( int inSize ){
        _mSize= inSize;
        _mDlgTop.setText( ""+ inSize );
    }

    private final SeekBar.OnSeekBarChangeListener _mBarSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Fires both for drags and for setProgress calls. Example: progress 20 gives size 46.
            mSetTitleText(progress+ min_size);
            mUpdataImageSize();
        }
    };

    final View.OnClickListener bnOnClickListen = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id is the size: 30, 36, 46 or 60.
            int size= v.getId();
            mSetTitleText(size );
            mUpdataImageSize();
            // Moving the bar runs onProgressChanged again, which recomputes the same size.
            // Example: id 46 sets progress 20, and the listener gives 20 + 26 = 46.
            RLIBDlgOptionIconSize.this._mBar.setProgress(
                    RLIBDlgOptionIconSize.this._mSize- min_size );
        }
    };

    private final float basesize= RLIBTextSize.GetIconBase();

}
