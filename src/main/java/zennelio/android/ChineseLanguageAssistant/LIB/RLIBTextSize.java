/*
 * Keeps static UI sizes. Font sizes are the base multiplier times a fixed size, never below 9.
 * Init reads display density and pixel size and shrinks the icon base on dense screens. Pixel
 * helpers multiply dip values by density. Before Init, density is 1 and both screen sides are
 * 1024.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RLIBTextSize {
	/**
	 * Multiplier for every Font size: 1.2 turns SizeB's 14 into 16.8.
	 */
	private static float _mSizeBase = 1.2f;
	private static final float BASE_IMG_SIZE = 36.0f;
	private static final float SIZE_A = 16.0f;
	private static final float SIZE_B = 14.0f;
	private static final float SIZE_C = 9.0f;
	private static final float SIZE_W = 20.0f;
	private static float _mUISize = SIZE_A;
	private static final int _mLayoutBackColor = Color.BLACK;
	
	private static float IMG_SIZE = BASE_IMG_SIZE;
	private static float DENSITY = 1;
	private static int DIS_WIDTH = 1024;	//螢幕解析度
	private static int DIS_HEIGHT = 1024;
	
	public static void Init(Activity inActivity) {
		DisplayMetrics dm = new DisplayMetrics();
        inActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DENSITY = dm.density;
        DIS_WIDTH = dm.widthPixels;
        DIS_HEIGHT = dm.heightPixels;
        // Screens denser than 1.1 use a 30 dip icon base instead of 36.
        if (DENSITY > 1.1f) IMG_SIZE = 30; 
	}
	
	public static float SizeA() { return SIZE_A; }
	public static float SizeB() { return SIZE_B; }
	public static float SizeC() { return SIZE_C; }
	public static float SizeW() { return SIZE_W; }
	
	public static float GetSizeBase() { return _mSizeBase; }
	public static void SetSizeBase(float inSizeBase) { 
		_mSizeBase = inSizeBase; 
	}
	
	public static float FontSize(float inSize) {
		// Never below 9: with base 0.5, FontB is max(7, 9) = 9.
		return Math.max(_mSizeBase * inSize, SIZE_C);
	}
	
	public static float FontC() { return FontSize(SIZE_C); }
	public static float FontB() { return FontSize(SIZE_B); }
	public static float FontA() { return FontSize(SIZE_A); }
	public static float FontW() { return FontSize(SIZE_W); }
	public static float UISize() { return _mUISize; }
	/**
	 * UI text size is floored at 9 like fonts.
	 */
	public static void SetUISize(float inUISize) { _mUISize = Math.max(SIZE_C, inUISize); }

	public static void InitTextViewA(TextView inTextView, String inText) {
		inTextView.setTextColor(Color.WHITE);
		inTextView.setText(inText);
		inTextView.setTextSize(FontA());
		inTextView.setSingleLine(true); 
	}

	public static void InitButton(Button inBN) {
		inBN.setTextSize(UISize());
	}

	public static Button FindButton(View inView, int inId) {
		Button ret = (Button)inView.findViewById(inId);
		if (ret != null)
			InitButton(ret);
		return ret;
	}
	
	public static int DisWidth() {
		return DIS_WIDTH;
	}
	public static int DisHeight() {
		return DIS_HEIGHT;
	}
	
	//對話框寬度為螢幕寬度扣除左右各10%
	public static int DialogWidth() {
		// Integer division: width 1080 gives 108, so the dialog is 1080 - 216 = 864 pixels.
		int ret = DIS_WIDTH / 10;
		ret = DIS_WIDTH - ret * 2;
		return ret;
	}
	
	//依螢幕密度換算實際像素大小
	public static float DipToPixel(float inDip) {
		return DENSITY * inDip;
	}

	public static float GetIconBase() {
		return IMG_SIZE;
	}
	
	public static void SetIconBase(float inSize) {
		// The icon base never goes below 30 dip.
		IMG_SIZE = Math.max(30.0f, inSize); 
	}

	//圖示大小
	public static int ImgSize() {
		// Truncates: 30 dip at density 2.75 is 82.5, giving 82 pixels.
		return (int)DipToPixel(IMG_SIZE);
	}
	
	public static int LayoutBackColor() {
		return _mLayoutBackColor;
	}
}
