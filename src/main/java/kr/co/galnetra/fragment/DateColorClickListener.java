/*
 * Opens a color picker, passing Color.RED rather than the stored date color, when the date swatch
 * is clicked; DateColorCallback reaches the fragment through this listener.
 */
package kr.co.galnetra.fragment;

import android.graphics.Color;
import android.view.View;

import kr.co.galnetra.dialog.ColorPickerDialog;

class DateColorClickListener implements View.OnClickListener {
	final SettingsFragment fragment;
	
	DateColorClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		ColorPickerDialog d = new ColorPickerDialog(fragment.getActivity(), Color.RED, new DateColorCallback(this));
		d.show();
	}
}
