/*
 * Closes the dialog on the first touch event the view gets, usually the press.
 */
package kr.co.galnetra.dialog;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

	final MaskChoiceDialog dialog;

	DismissTouchListener(MaskChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		dialog.dismiss();
		// Returning false leaves the event to the view's own handling, so its click listener still
		// runs.
		return false;
	}
}
