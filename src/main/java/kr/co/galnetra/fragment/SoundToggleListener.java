package kr.co.galnetra.fragment;

import android.view.View;
import android.widget.ToggleButton;

import kr.co.galnetra.camera.MainActivity;

/**
 * Writes the sound flag, which the screen's initial sound state is loaded from.
 */
class SoundToggleListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final ToggleButton soundToggle;

	SoundToggleListener(SettingsFragment fragment, ToggleButton soundToggle) {
		this.fragment = fragment;
		this.soundToggle = soundToggle;
	}
	
	@Override
	public void onClick(View v) {
		// The sound setting is set to the button's checked state on every click.
		if (soundToggle.isChecked()) { 
			MainActivity.prefStore.setSoundEnabled(true);
		} else { 
			MainActivity.prefStore.setSoundEnabled(false);
		}
	}
}
