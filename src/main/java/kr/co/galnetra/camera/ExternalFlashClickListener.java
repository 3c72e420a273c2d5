/*
 * Click listener for the external camera's flash toggle. It saves the toggle's checked state to
 * the settings store, sets the toggle to that same state, and restarts the activity.
 */
package kr.co.galnetra.camera;

import android.view.View;

class ExternalFlashClickListener implements View.OnClickListener {

	final ExternalCameraMainActivity activity;

	ExternalFlashClickListener(ExternalCameraMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.flashToggle.isChecked()) {
			activity.settingsStore.setFlashEnabled(true);
			activity.flashToggle.setChecked(true);
		} else {
			activity.settingsStore.setFlashEnabled(false);
			activity.flashToggle.setChecked(false);
		}
		// The restart runs after the setting is saved.
		activity.restartActivity();
	}
}
