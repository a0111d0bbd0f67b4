/*
 * Lays out children as horizontal bands stacked upward from its bottom edge, with each band at
 * least the configured minimum height and the last child taking whatever height is left at the
 * top. SetMinHeight sets that minimum before layout, and onMeasure takes the full sizes the parent
 * offers and measures every child with the same specs.
 */
package com.example.android.apis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class JAdsBottomLayout 
	extends ViewGroup
{
	private int _mMinHeight = 0;
	private View _mBottomView = null;
	
	public JAdsBottomLayout(Context inContext) {
		super( inContext );
	}	
	
	public void SetMinHeight(
			int inMinHeight,
			View inBottomView
			) {
		_mMinHeight = inMinHeight;
		_mBottomView = inBottomView;
	}
	
	@Override
	protected void onMeasure(
			int widthMeasureSpec,
			int heightMeasureSpec
			) {
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );

		final int widthSize = MeasureSpec.getSize( widthMeasureSpec );
		final int heightSize = MeasureSpec.getSize( heightMeasureSpec);

		measureChildren( widthMeasureSpec, heightMeasureSpec );

		this.setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onLayout(
			boolean isChanged,
			int inLeft,
			int inTop,
			int inRight,
			int inBottom
			) {
		// The bounds come in the parent's coordinates; children are laid out in this view's own.
		inRight -= inLeft;
		inBottom -= inTop;
		inLeft = 0;
		inTop = 0;
		final int count = this.getChildCount() - 1;

		int nextBottom = inBottom;
		
		// Children are stacked upwards from the bottom; the last child fills the remaining space at the top.
		for ( int i = 0; i <= count; i++ ) {
			final View child = this.getChildAt( i );
			// Each band is the larger of the minimum and the child's measured height. For example,
			// in an 800-pixel view with a minimum of 100, children measured 50 and 150 get 700 to
			// 800 and 550 to 700, and a third, last child gets 0 to 550.
			final int minHeight = Math.max( _mMinHeight, child.getMeasuredHeight() ); 
			
			if ( i == count ) {
				final LayoutParams param = child.getLayoutParams();
				
				if ( param != null ) {
					param.height = nextBottom - inTop;
				}
				
				child.layout(
						inLeft,
						inTop,
						inRight,
						nextBottom 
						);
				break;
			}
			else {
				nextBottom = Math.max( inTop, nextBottom - minHeight );
				
				child.layout(
						inLeft,
						nextBottom,
						inRight,
						nextBottom + minHeight
						);
				
				// Once a band is clamped at the top, the loop stops and any later children are not
				// laid out at all.
				if ( nextBottom <= inTop ) {
					break;
				}
			}
		}
	}
}
