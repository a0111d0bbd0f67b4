/*
 * Measures and places the visible children in rows. Each child is measured at its natural size and
 * put after the previous one. When it would pass the right edge, it starts a new row below the
 * tallest child of the current row. onMeasure and onLayout repeat the same wrapping walk, so
 * changing one without the other makes the measured height disagree with where children land.
 */
package com.example.android.apis.JLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and starts a new line when the width is used up.
 */
public class JPredicateLayout extends ViewGroup {
	public JPredicateLayout(Context inContext) {
		super(inContext);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width nothing wraps: all children share one row and the reported
		// width is their summed width, maxX.
		final boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		final int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0, y = 0, lineHeight = 0, maxX = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			child.measure(childSpec, childSpec);
			// The x > 0 test keeps a child wider than the row on its own row rather than leaving
			// an empty row before it; with width 100 and children 60 and 50 wide, the second
			// starts a new row at y equal to the first one's height.
			if (bounded && x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			maxX = Math.max(maxX, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(bounded ? width : maxX, resolveSize(y + lineHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			final int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Wraps against the final width r - l, which matches onMeasure only when the measured
			// width was kept.
			if (x > 0 && x + w > width) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
