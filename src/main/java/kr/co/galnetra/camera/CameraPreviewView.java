/*
 * SurfaceView that shows a Camera preview for VideoMainActivity. The camera passed in is drawn
 * onto this view's holder, and surfaceCreated attaches it and starts it. Each surfaceChanged runs
 * startPreview, which stops the preview, applies portrait and zero-zoom parameters, turns the
 * display to 0 or 90 degrees by the activity's screen orientation, and restarts. surfaceDestroyed
 * does nothing to the camera.
 */
package kr.co.galnetra.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

	private final String TAG = CameraPreviewView.class.getSimpleName();
	
	VideoMainActivity activity;
	public Parameters cameraParameters;
	public Camera camera;

	private SurfaceHolder mHolder;
 
	@SuppressWarnings("deprecation")
    public CameraPreviewView(VideoMainActivity activity, Context context, Camera camera) {
		super(context);

		this.activity = activity;
		this.camera = camera;

		mHolder = getHolder();
		mHolder.addCallback(this);
		
		// Push buffers are the surface type the camera preview needed on older Android versions;
		// later versions set it automatically.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	/**
	 * Returns early with no surface. Otherwise it stops the held camera, then swaps in the
	 * argument, so the new camera is the one configured and started.
	 */
	public void startPreview(Camera camera) {

		// Make sure to stop the preview before resizing or reformatting it.

		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			// Errors from stopping are ignored, for example when no preview is running.
			this.camera.stopPreview();
		} catch (Exception e) {

		}

		setCamera(camera);

		cameraParameters = this.camera.getParameters();
		cameraParameters.set("orientation", "portrait");

		// Zoom restarts at 0 and the seek bar maximum follows the camera's maximum zoom.
		if (cameraParameters.isZoomSupported()) {
			cameraParameters.setZoom(0);
			activity.zoomSeekBar.setMax(cameraParameters.getMaxZoom());
			activity.zoomSeekBar.setProgress(0);
		}

		// Landscape screens use 0 degrees and every other orientation uses 90.
		if (VideoMainActivity.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.camera.setDisplayOrientation(0);
		} else {
			this.camera.setDisplayOrientation(90);
		}

		try {

			this.camera.setParameters(cameraParameters);
			this.camera.setPreviewDisplay(mHolder);
			this.camera.startPreview();

		} catch (Exception e) {
			Log.d("View", "Error starting camera preview: " + e.getMessage());
		}
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		startPreview(camera);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The Surface has been created, now tell the camera where to draw the preview.

		try {

			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}

		} catch (IOException e) {
			Log.d("View", "Error setting camera preview: " + e.getMessage());
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
