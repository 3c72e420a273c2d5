/*
 * Maps the main camera's zoom seek bar to a camera zoom index through CameraMainActivity's static
 * cameraPreview. It edits that preview's cameraParameters in place and applies them when the
 * camera supports zoom; otherwise it only logs.
 */
package kr.co.galnetra.camera;

import android.widget.SeekBar;

import kr.co.galnetra.util.Logger;

class MainZoomSeekListener implements SeekBar.OnSeekBarChangeListener {

	final CameraMainActivity activity;

	MainZoomSeekListener(CameraMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

		// Clamps progress to the range 0 to 99; for example, 120 becomes 99 and -3 becomes 0.
		if (progress <= 0) {
			progress = 0;
		}
		if (progress >= 100) {
			progress = 99;
		}

		if (CameraMainActivity.cameraPreview.camera.getParameters().isZoomSupported()) {

			Logger.debugLog(activity.TAG, "isZoom True");
			Logger.debugLog(activity.TAG, "progress:" + progress);
			// cameraParameters is the shared object that the preview keeps, so this zoom stays in
			// later setParameters calls made with it.
			CameraMainActivity.cameraPreview.cameraParameters.setZoom(progress);

			try {
				// A RuntimeException is swallowed, leaving the camera at its previous zoom.
				CameraMainActivity.cameraPreview.camera.setParameters(CameraMainActivity.cameraPreview.cameraParameters);
			} catch (RuntimeException e) {
			}

		} else {
			Logger.debugLog(activity.TAG, "isZoom false");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		Logger.debugLog(activity.TAG, "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Logger.debugLog(activity.TAG, "onStartTrackingTouch");
	}
}
