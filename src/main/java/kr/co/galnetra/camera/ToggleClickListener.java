/*
 * Click listener for the flash toggle: it stores the toggle's checked state as the flash setting,
 * then calls restartCamera.
 */
package kr.co.galnetra.camera;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final GifCameraMainActivity activity;

    ToggleClickListener(GifCameraMainActivity activity) {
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
        // Runs after the setting is stored, whichever branch was taken.
        activity.restartCamera();
    }
}
