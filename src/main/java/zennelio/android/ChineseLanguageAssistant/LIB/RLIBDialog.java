/*
 * Static helpers for building dialog layouts: ready-made layout params, divider views, delayed
 * scrolling, and preset text views, edit texts, buttons and images. Sizes come from RLIBTextSize
 * wherever a helper does not take one.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class RLIBDialog {
	/**
	 * Opaque grey, in ARGB form with full alpha.
	 */
	public static final int LINE_COLOR = 0xffa0a0a0;
	public static final int AlertDialogTheme = AlertDialog.THEME_HOLO_LIGHT;

	static public void LayoutAnimate(ViewGroup inLayout) {
		LayoutTransition lt = new LayoutTransition();
		inLayout.setLayoutTransition(lt);
	}

	/**
	 * Square params whose side is RLIBTextSize.ImgSize, so images share one size.
	 */
	static public ViewGroup.LayoutParams ImageLayoutParams() {
		final int size = RLIBTextSize.ImgSize();
		return new ViewGroup.LayoutParams(size, size);
	}

	static public ViewGroup.LayoutParams LayoutParamsMatchMatch() { return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); }
	static public ViewGroup.LayoutParams LayoutParamsMatchWrap() { return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); }
	static public ViewGroup.LayoutParams LayoutParamsWrapWrap() { return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); }
	/**
	 * Fixed width with full parent height, as AddLineViewW uses for vertical lines; LayoutParamsH
	 * is the horizontal counterpart.
	 */
	static public ViewGroup.LayoutParams LayoutParamsW(int w) { return new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT); }
	static public ViewGroup.LayoutParams LayoutParamsH(int h) { return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h); }

	/**
	 * Sized to the whole default display in pixels, read from its current metrics.
	 */
	static public ViewGroup.LayoutParams LayoutParamsDisplaySize(Activity inActivity) {
		DisplayMetrics display = new DisplayMetrics();
		inActivity.getWindowManager().getDefaultDisplay().getMetrics(display);
		return new ViewGroup.LayoutParams(display.widthPixels, display.heightPixels);
	}

	/**
	 * Adds a plain View with no background and returns it, so the caller can colour it as a line.
	 */
	static public View AddLineViewH(ViewGroup inRoot, int inHeight) {
		View view = new View(inRoot.getContext());
		inRoot.addView(view, LayoutParamsH(inHeight));
		return view;
	}

	static public View AddLineViewW(ViewGroup inRoot, int inWidth) {
		View view = new View(inRoot.getContext());
		inRoot.addView(view, LayoutParamsW(inWidth));
		return view;
	}

	static public void ScrollToRight(final HorizontalScrollView inScroll) {
		// The 100 ms delay lets pending layout finish first, so fullScroll reaches the true right
		// edge of newly added content.
		inScroll.postDelayed(new Runnable() { @Override public void run() { inScroll.fullScroll(View.FOCUS_RIGHT); }}, 100);
	}

	/**
	 * Unlike the other scroll helpers, this runs at once with no delay and animates the move.
	 */
	static public void ScrollToTop(ScrollView inScroll) {
		// Scrolls the content back to its top.
		inScroll.smoothScrollTo(0, 0);
	}

	static public void ScrollTo(final ScrollView inScroll, final View inToView) {
		// Delayed by 100 ms like ScrollToRight, so a new child has its place; then the content is
		// scrolled down to the child's top, taken in the scroll view's content coordinates.
		inScroll.postDelayed(new Runnable() { @Override public void run() {
			Rect rt = new Rect();
			// getDrawingRect gives the child's bounds in its own coordinates, which the next line
			// shifts into the scroll view's; x stays 0, so only the vertical position changes.
			inToView.getDrawingRect(rt);
			inScroll.offsetDescendantRectToMyCoords(inToView, rt);
			inScroll.smoothScrollTo(0, rt.top);
		}}, 100);
	}

	/**
	 * The size is in sp, as setTextSize(float) uses, and the view keeps to one line.
	 */
	static public TextView NewTextView(Context inActivity, String inText, float inTextSize, int inColor) {
		final TextView tv = new TextView(inActivity);
		tv.setText(inText);
	    tv.setTextColor(inColor);
	    tv.setTextSize(inTextSize);
	    tv.setSingleLine(true);
	    return tv;
	}

	static public EditText NewEditText(Context inActivity, String inText, float inTextSize) {
		EditText et = new EditText(inActivity);
		et.setText(inText);
		et.setTextSize(inTextSize);
		return et;
	}
	/**
	 * Text size comes from RLIBTextSize.UISize and the id from inId, so one listener can tell
	 * buttons apart by getId.
	 */
	static public Button NewButton(Context inActivity, int inId, String inText, View.OnClickListener inOnClickListener) {
		final Button bn = new Button(inActivity);
		bn.setText(inText);
		bn.setId(inId);
		bn.setTextSize(RLIBTextSize.UISize());
		bn.setOnClickListener(inOnClickListener);
		bn.setSingleLine(true);
		return bn;
	}

	/**
	 * The drawable resource id doubles as the view id, and the listener is attached only when it
	 * is not null.
	 */
	static public ImageView NewImage(Context inActivity, int inId, View.OnClickListener inOnClickListener) {
		ImageView iv = new ImageView(inActivity);
		iv.setImageResource(inId);
		iv.setId(inId);
		if (inOnClickListener!=null) iv.setOnClickListener(inOnClickListener);
		return iv;
	}
}
