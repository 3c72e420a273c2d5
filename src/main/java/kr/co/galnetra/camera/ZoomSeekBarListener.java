/*
 * Applies the zoom seek bar's value to the preview camera's zoom, clamped to 0..99, but only when
 * the camera reports that it supports zoom.
 */
package kr.co.galnetra.camera;

import android.widget.SeekBar;

import kr.co.galnetra.util.Logger;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	final VideoMainActivity activity;
	ZoomSeekBarListener(VideoMainActivity activity)	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					progress = (progress <= 0) ? 0 : progress;
					// A value of 100 or more becomes 99. Values are passed as raw zoom indexes and
					// are not scaled to the camera's maximum zoom.
					progress = (progress >= 100) ? 99 : progress;
					if (activity.mPreview.camera.getParameters().isZoomSupported()) {
						activity.mPreview.cameraParameters.setZoom(progress);
						try {
							// A RuntimeException from setParameters is swallowed. The camera keeps
							// its old zoom, while cameraParameters already holds the new value.
							activity.mPreview.camera.setParameters(activity.mPreview.cameraParameters);
						} catch (RuntimeException re) {}
					} else {
						Logger.debugLog(activity.TAG, "isZoom false");
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					Logger.debugLog(activity.TAG, "onStartTrackingTouch");
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					Logger.debugLog(activity.TAG, "onStartTrackingTouch");
				}
}
