/*
 * Passes zoom seek bar moves to the GIF activity's static cameraController. Progress is clamped to
 * 0..99, set on the controller's stored parameters, and applied with setParameters when the camera
 * reports zoom support. The touch callbacks only log.
 */
package kr.co.galnetra.camera;

import android.widget.SeekBar;

import kr.co.galnetra.util.Logger;

class GifZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final GifCameraMainActivity activity;

    GifZoomSeekBarListener(GifCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Clamps the value: -5 becomes 0 and 120 becomes 99.
        if (progress <= 0) {
            progress = 0;
        }
        if (progress >= 100) {
            progress = 99;
        }
        if (GifCameraMainActivity.cameraController.camera.getParameters().isZoomSupported()) {
            Logger.debugLog(activity.TAG, "isZoom True");
            Logger.debugLog(activity.TAG, "progress:" + progress);
            // The whole stored parameter set is applied again, not only the zoom value; a
            // RuntimeException from setParameters is ignored.
            GifCameraMainActivity.cameraController.parameters.setZoom(progress);
            try {
                GifCameraMainActivity.cameraController.camera.setParameters(GifCameraMainActivity.cameraController.parameters);
            } catch (RuntimeException e) {
            }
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
