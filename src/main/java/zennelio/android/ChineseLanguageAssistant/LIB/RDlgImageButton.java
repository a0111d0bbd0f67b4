/*
 * Vertical view showing an image above a thin white bar, whose opacity marks a checked or
 * unchecked state.
 */
package zennelio.android.ChineseLanguageAssistant.LIB;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RDlgImageButton extends LinearLayout {
	private final ImageView _mDlgImage;
	private final View _mDlgButton;

	public RDlgImageButton(Activity inActivity, int inResId, int inWidth) {
		super(inActivity);
		setOrientation(LinearLayout.VERTICAL);
		// The bar is inWidth pixels wide and 2 pixels high.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(inWidth, 2);
		_mDlgImage = new ImageView(inActivity);
		_mDlgImage.setImageResource(inResId);
		_mDlgButton = new View(inActivity);
		_mDlgButton.setBackgroundColor(Color.WHITE);
		LayoutTransition lt = new LayoutTransition();
		setLayoutTransition(lt);
		addView(_mDlgImage);
		addView(_mDlgButton, lp);
	}

	public void SetCheck(boolean isCheck) {
		if (isCheck) {
			_mDlgImage.animate().alpha(1.0f);
			_mDlgButton.animate().alpha(1.0f);
		}
		else {
			// Unchecked fades the image to half and the bar to 0.1, nearly hiding the bar, and
			// animate runs each change over time.
			_mDlgImage.animate().alpha(0.5f);
			_mDlgButton.animate().alpha(0.1f);
		}
	}
}
