/*
 * Opens a color picker, passing Color.RED, when the title swatch is clicked; TitleColorCallback
 * receives the pick and reaches the fragment through this listener.
 */
package kr.co.galnetra.fragment;

import android.graphics.Color;
import android.view.View;

import kr.co.galnetra.dialog.ColorPickerDialog;

class TitleColorClickListener implements View.OnClickListener {
	final SettingsFragment fragment;
	
	TitleColorClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		ColorPickerDialog d = new ColorPickerDialog(fragment.getActivity(), Color.RED, new TitleColorCallback(this));
		d.show();
	}
}
