/*
 * Saves the title toggle's state to the preference store on each click.
 */
package kr.co.galnetra.fragment;

import android.view.View;
import android.widget.ToggleButton;

import kr.co.galnetra.camera.MainActivity;

class TitleToggleListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final ToggleButton titleToggle;

	TitleToggleListener(SettingsFragment fragment, ToggleButton titleToggle) {
		this.fragment = fragment;
		this.titleToggle = titleToggle;
	}
	
	@Override
	public void onClick(View v) {
		// ToggleButton flips its checked state before click listeners run, so isChecked already
		// holds the new value, e.g. false right after switching the title off.
		if (titleToggle.isChecked()) { 
			MainActivity.prefStore.setTitleVisible(true);
		} else { 
			MainActivity.prefStore.setTitleVisible(false);
		}
	}
}
