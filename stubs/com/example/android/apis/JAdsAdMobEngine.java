package com.example.android.apis;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * STAND-IN for the AdMob ads engine (an outside ad service, not rebuilt here). It shows an empty
 * banner area of the requested size in the container and shows or hides it; it loads no ads.
 */
public class JAdsAdMobEngine extends JAdsEngine {
	private final Activity _mActivity;
	private View _mBanner = null;

	public JAdsAdMobEngine(Activity inActivity, boolean inIsTest, String inAppKey, String inKeyB, String inKeyI, String[] inTestDevices) {
		_mActivity = inActivity;
	}

	@Override
	public void BCreate(ViewGroup inContainer, String inKey, int inType, int inCount, int inSeconds) {
		final float dp = _mActivity.getResources().getDisplayMetrics().density;
		_mBanner = new View(_mActivity);
		_mBanner.setBackgroundColor(Color.DKGRAY);
		inContainer.addView(_mBanner, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) ((inType == 1 ? 90 : 50) * dp)));
	}

	@Override
	public void BShow(boolean inIsShow) {
		if (_mBanner != null) _mBanner.setVisibility(inIsShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void OnResume() {}

	@Override
	public void OnPause() {}

	@Override
	public void OnDestroy() {}
}
