/*
 * Maps the external camera's zoom seek bar to a camera zoom index through the activity's static
 * cameraPreview. It writes the index into that preview's shared parameters object and applies the
 * object when the camera supports zoom; otherwise it only logs.
 */
package kr.co.galnetra.camera;

import android.widget.SeekBar;

import kr.co.galnetra.util.Logger;

class ExternalZoomSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ExternalCameraMainActivity activity;
	
	ExternalZoomSeekListener(ExternalCameraMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

		// Clamps progress to the range 0 to 99; for example, 150 and 100 both become 99, and
		// negative values become 0.
		if (progress <= 0) {
			progress = 0;
		}
		if (progress >= 100) {
			progress = 99;
		}

		if (ExternalCameraMainActivity.cameraPreview.camera.getParameters().isZoomSupported()) {

			Logger.debugLog(activity.TAG, "isZoom True");
			Logger.debugLog(activity.TAG, "progress:" + progress);
			// Edits the shared parameters object in place, so later setParameters calls on it also
			// carry this zoom.
			ExternalCameraMainActivity.cameraPreview.parameters.setZoom(progress);

			try {
				// A RuntimeException is swallowed; the camera then keeps its old zoom while the
				// shared parameters hold the new value.
				ExternalCameraMainActivity.cameraPreview.camera.setParameters(ExternalCameraMainActivity.cameraPreview.parameters);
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
