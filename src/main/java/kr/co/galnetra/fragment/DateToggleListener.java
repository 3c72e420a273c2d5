/*
 * Saves the date toggle's state to the preference store on each click.
 */
package kr.co.galnetra.fragment;

import android.view.View;
import android.widget.ToggleButton;

import kr.co.galnetra.camera.MainActivity;

class DateToggleListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final ToggleButton dateToggle;

	DateToggleListener(SettingsFragment fragment, ToggleButton dateToggle) {
		this.fragment = fragment;
		this.dateToggle = dateToggle;
	}
	
	@Override
	public void onClick(View v) {
		// ToggleButton flips its checked state before click listeners run, so isChecked is already
		// the new value, e.g. true right after turning it on.
		if (dateToggle.isChecked()) { 
			MainActivity.prefStore.setDateVisible(true);
		} else { 
			MainActivity.prefStore.setDateVisible(false);
		}
	}
}
