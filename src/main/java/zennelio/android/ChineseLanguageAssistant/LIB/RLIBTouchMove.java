/*
 * Lets the user drag a view sideways between a minimum and a maximum x. The touch listener can sit
 * on the view or on a separate handle view. While moving, the view follows the finger using the
 * offset captured on down. On up or cancel it animates over 200 ms to whichever end its current x
 * is nearer, split at the midpoint. ToLeft and ToRight animate to the ends directly.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public class RLIBTouchMove {
	private final float _mMin;
	private final float _mMax;
	private final View _mView;
	private float _mEventX = 0;
	private float _mDX = 0;
	
	public RLIBTouchMove(View inView, float inMin, float inMax) {
		_mMin = inMin;
		_mMax = inMax;
		_mView = inView;
		mInitView(inView);
	}

	public RLIBTouchMove(View inView, View inTouchView, float inMin, float inMax) {
		_mMin = inMin;
		_mMax = inMax;
		_mView = inView;
		mInitView(inTouchView);
	}
	
	private void mInitView(View inView) {
		View.OnTouchListener listen = new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        return mOnTouch(v, event);
		    }
		};
		inView.setOnTouchListener(listen);		
	}

	private boolean mOnTouch(View v, MotionEvent event) {
    	switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	_mEventX = event.getRawX();
        	// Offset from finger to the view's x, so the view does not jump under the finger on
        	// the first move.
        	_mDX = _mView.getX() - event.getRawX();
            break;
        case MotionEvent.ACTION_MOVE:
        	SetPos(event.getRawX() + _mDX);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	mUP(event.getRawX() - _mEventX);
	   		break;
        // Other actions return false and are left unconsumed.
        default:
        	return false;
    	}
   		return true;		
	}
    	
	private void mUP(float inX) {
		// With min 0 and max 400, an x of 250 is past the midpoint 200 and snaps to 400; exactly
		// 200 snaps to 0.
		float half = (_mMin + _mMax) / 2;
		float pos = _mView.getX();
		if (pos > half) {
			SetPos(_mMax ,200);
		} else {
			SetPos(_mMin, 200);
		}
	}
		
	private void SetPos(float inTo, int inTime) {
		float x = inTo;
		// Clamps to the range first; duration 0, used while dragging, moves the view at once.
		if (x < _mMin) x = _mMin;
		if (x > _mMax) x = _mMax;
		_mView.animate().x(x).setDuration(inTime);
	}

	private void SetPos(float inTo) {
		SetPos(inTo, 0);
	}

	public void ToRight() {
		SetPos(_mMax, 200);
	}
	
	public void ToLeft() {
		SetPos(_mMin, 200);
	}
}
