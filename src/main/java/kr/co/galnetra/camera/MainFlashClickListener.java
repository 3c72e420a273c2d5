/*
 * Click listener for the main camera's flash toggle. It saves the checked state to the activity's
 * settings and restarts the camera rather than the whole activity.
 */
package kr.co.galnetra.camera;

import android.view.View;

class MainFlashClickListener implements View.OnClickListener {

	final CameraMainActivity activity;

	MainFlashClickListener(CameraMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.flashToggle.isChecked()) {
			activity.settings.setFlashEnabled(true);
			activity.flashToggle.setChecked(true);
		} else {
			activity.settings.setFlashEnabled(false);
			activity.flashToggle.setChecked(false);
		}
		// Runs after the setting is saved, so the restarted camera can read the new value.
		activity.restartCamera();
	}
}
