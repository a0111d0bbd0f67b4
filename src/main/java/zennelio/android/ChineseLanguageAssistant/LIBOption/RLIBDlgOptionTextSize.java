/*
 * Builds the text-size picker that RunFontSize puts in a dialog, inside a ScrollView so the
 * content can scroll. It holds a gray panel of five sample lines, three preset buttons and two
 * labelled seek bars. The first bar stores the text scale as a fixed-point integer (scale times
 * 1000, up to 3000) and resizes the four content samples. The second bar holds the UI size from 0
 * to 48 and resizes the interface sample. Presets move both bars, whose listeners then do the
 * preview work. Nothing here writes RLIBTextSize; the dialog reads GetTextSize and GetUITextSize
 * when the user confirms.
 */
package zennelio.android.ChineseLanguageAssistant.LIBOption;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RLIBDlgOptionTextSize extends ScrollView {
    /**
     * Fixed-point scale: the integer bar stores size multiples in steps of 0.001, so progress 1250
     * means 1.25.
     */
    final float _mBase = 1000f;
    /**
     * Saved text scale at construction, used only to place the bar and set the first label.
     */
    final float _mBasesize;
    final TextView _mToptv;
    final SeekBar _mBar;
    final TextView _mUIToptv;
    final SeekBar _mUIBar;
    final TextView _mFontW;
    final TextView _mFontA;
    final TextView _mFontB;
    final TextView _mFontC;
    final TextView _mFontUI;
    final Button _mBNA;
    final Button _mBNB;
    final Button _mBNC;
    /**
     * Live UI size. It starts as the saved float and becomes the integer bar value once the UI bar
     * moves.
     */
    float _mUIBaseSize= 0f;

    public RLIBDlgOptionTextSize(Context inContext) {
        super(inContext);
        _mBasesize= RLIBTextSize.GetSizeBase();
        _mUIBaseSize= RLIBTextSize.UISize();
        LinearLayout root= new LinearLayout(inContext );
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root);
        FrameLayout.LayoutParams wlp= new FrameLayout.LayoutParams(
                RLIBDialog.LayoutParamsMatchWrap());
        LinearLayout fontLayout= new LinearLayout(inContext );
        fontLayout.setBackgroundColor(0xFFD0D0D0);
        fontLayout.setGravity( Gravity.CENTER);
        fontLayout.setOrientation( LinearLayout.VERTICAL );
        // 字詞字體
        _mFontW = new TextView( inContext );
        _mFontW.setGravity( Gravity.CENTER );
        _mFontW.setTextColor( Color.DKGRAY);
        // Samples start at the current RLIBTextSize fonts. The text bar's listener replaces them
        // only once the bar moves, because it is attached after the bar's initial setProgress.
        _mFontW.setTextSize( RLIBTextSize.FontW() );
        _mFontW.setText("字詞字體尺寸");
        _mFontW.setSingleLine();
        fontLayout.addView(_mFontW, wlp );
        _mFontA = new TextView( inContext );
        _mFontA.setGravity( Gravity.CENTER );
        _mFontA.setTextColor( Color.DKGRAY);
        _mFontA.setTextSize( RLIBTextSize.FontA() );
        _mFontA.setText("詞性字體尺寸");
        fontLayout.addView(_mFontA, wlp );
        _mFontB = new TextView( inContext );
        _mFontB.setGravity( Gravity.CENTER );
        _mFontB.setTextColor( Color.DKGRAY);
        _mFontB.setTextSize( RLIBTextSize.FontB() );
        _mFontB.setText("內文字體尺寸");
        fontLayout.addView(_mFontB, wlp );
        _mFontC = new TextView( inContext );
        _mFontC.setGravity( Gravity.CENTER );
        _mFontC.setTextColor( Color.DKGRAY);
        _mFontC.setTextSize( RLIBTextSize.FontC() );
        _mFontC.setText("注音字體尺寸");
        fontLayout.addView(_mFontC, wlp );
        _mFontUI = new TextView( inContext );
        _mFontUI.setGravity( Gravity.CENTER );
        _mFontUI.setTextColor(Color.DKGRAY );
        // Temporary size. mInitUISize at the end of the constructor replaces it with the UI size,
        // floored at 9.
        _mFontUI.setTextSize( RLIBTextSize.FontC() );
        _mFontUI.setText("界面字體尺寸");
        fontLayout.addView(_mFontUI, wlp );
        FrameLayout.LayoutParams lp;
        lp= new FrameLayout.LayoutParams(
                RLIBTextSize.DialogWidth(),
                (int) RLIBTextSize.DipToPixel( 260f) );
        lp.setMargins(10,5,10,20);
        root.addView(fontLayout, lp);
        LinearLayout bnLayout = new LinearLayout(inContext);
        bnLayout.setBackgroundColor(Color.DKGRAY);
        bnLayout.setWeightSum(4f);
        bnLayout.setPadding(10,5,10,5);
        // Three buttons of weight 1 fill the row; this call replaces the sum set above.
        bnLayout.setWeightSum(3);
        LinearLayout.LayoutParams blp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        blp.topMargin= 5;
        blp.weight= 1f;
        Button b;
        b= new Button( inContext );
        _mBNC= b;
        b.setText("小尺寸");
        b.setTextColor( Color.WHITE );
        // bnOnClickListen is assigned by a field initializer, which runs before this constructor
        // body, so it is not null here.
        b.setOnClickListener(bnOnClickListen);
        bnLayout.addView(b, blp );
        b= new Button( inContext );
        _mBNB= b;
        b.setText("中尺寸");
        b.setTextColor( Color.WHITE );
        b.setOnClickListener(bnOnClickListen);
        bnLayout.addView(b, blp );
        b= new Button( inContext );
        _mBNA= b;
        b.setText("大尺寸");
        b.setTextColor( Color.WHITE );
        b.setOnClickListener(bnOnClickListen);
        bnLayout.addView(b, blp );

        lp= new FrameLayout.LayoutParams(RLIBDialog.LayoutParamsMatchWrap(  ));
        lp.setMargins(RLIBTextSize.ImgSize()/2, 5, RLIBTextSize.ImgSize()/2, 5);
        root.addView(bnLayout, lp);
        _mToptv= new TextView( inContext );
        _mToptv.setGravity( Gravity.CENTER );
        _mToptv.setTextColor( Color.BLACK );
        _mToptv.setTextSize( RLIBTextSize.UISize() );
        root.addView(_mToptv, RLIBDialog.LayoutParamsMatchWrap( ));
        _mBar = new SeekBar( inContext);
        root.addView(_mBar, RLIBDialog.LayoutParamsMatchWrap( ));
        // Allows scales up to 3.0.
        _mBar.setMax( (int)_mBase *3);
        // Truncates, so a saved 1.2345 becomes 1234 and GetTextSize returns 1.234 if the bar is
        // never moved.
        _mBar.setProgress( (int) (_mBase * _mBasesize) );
        _mBar.setOnSeekBarChangeListener(
                _mBarSeekBarChangeListener );
        // The label shows the scaled integer, for example 1500 for 1.5, not a point size.
        mInitTextSize(_mBasesize * _mBase);
        _mUIToptv= new TextView( inContext );
        _mUIToptv.setGravity( Gravity.CENTER );
        _mUIToptv.setTextColor( Color.BLACK );
        _mUIToptv.setTextSize(RLIBTextSize.UISize() );
        root.addView(_mUIToptv, RLIBDialog.LayoutParamsMatchWrap( ));
        _mUIBar = new SeekBar( inContext);
        root.addView(_mUIBar, RLIBDialog.LayoutParamsMatchWrap( ));
        _mUIBar.setMax(48);
        // The listener is not attached yet. mInitUISize below sets the preview and keeps the
        // unrounded saved value.
        _mUIBar.setProgress((int)_mUIBaseSize );
        _mUIBar.setOnSeekBarChangeListener(_mUIBarSeekBarChangeListener );
        mInitUISize( _mUIBaseSize );
    }

    public float GetTextSize(){
        // Converts back from fixed point, so 2000 gives 2.0.
        return _mBar.getProgress()/ _mBase;
    }

    public float GetUITextSize(){
        // Returns the raw bar value, which can be below 9, because the 9 floor in mInitUISize
        // only affects the preview.
        return _mUIBaseSize;
    }

    /**
     * Only updates the label; the bar listener resizes the sample fonts.
     */
    private void mInitTextSize( float inSize ){
        _mToptv.setText(
                String.format("字體大小：%d", (int)inSize));

    }

    private void mInitUISize( float inSize ){
        _mUIBaseSize= inSize;
        inSize= Math.max(inSize, 9);
        _mUIToptv.setText(
                String.format("UI字體：%d", (int)inSize));
        _mFontUI.setTextSize( inSize );
    }

    private final SeekBar.OnSeekBarChangeListener _mBarSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Each sample is its RLIBTextSize base size scaled by progress/1000, truncated and
            // floored at 9. Example: SizeW 20 at progress 1500 gives 30; at progress 300 it gives
            // 6, which is shown as 9.
            mInitTextSize( progress);
            int size;
            size= (int) (RLIBTextSize.SizeW()* progress/_mBase);
            _mFontW.setTextSize( Math.max(9, size));
            size= (int) (RLIBTextSize.SizeA()* progress/_mBase);
            _mFontA.setTextSize( Math.max(9, size));
            size= (int) (RLIBTextSize.SizeB()* progress/_mBase);
            _mFontB.setTextSize( Math.max(9, size));
            size= (int) (RLIBTextSize.SizeC()* progress/_mBase);
            _mFontC.setTextSize( Math.max(9, size));
        }
    };

    private final SeekBar.OnSeekBarChangeListener _mUIBarSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Also updates _mUIBaseSize, which GetUITextSize returns.
            mInitUISize(progress);
        }
    };

    final View.OnClickListener bnOnClickListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Presets: _mBNA sets scale 2.0, _mBNB 1.5 and _mBNC 1.0. setProgress fires the bar
            // listener, which redraws the samples, unless the bar already holds that value.
            if( v== _mBNA)
                _mBar.setProgress(2*(int) _mBase );
            else if( v== _mBNB)
                _mBar.setProgress((int) (1.5f*_mBase) );
            else if( v== _mBNC)
                _mBar.setProgress((int) (1f*_mBase) );
            // Matching UI sizes 28, 20 and 14, applied through the UI bar listener.
            if( v== _mBNA)
                _mUIBar.setProgress( 28);
            else if( v== _mBNB)
                _mUIBar.setProgress( 20);
            else if( v== _mBNC)
                _mUIBar.setProgress( 14);
        }
    };

}
