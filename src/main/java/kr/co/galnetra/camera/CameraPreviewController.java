/*
 * Owns the Camera that draws into CameraMainActivity's surface. As a SurfaceHolder callback it
 * opens the front or back camera on create, configures and starts the preview on change, and
 * releases the camera on destroy. Each NV21 preview frame that arrives while no frame is being
 * processed is kept in frameData, and EffectProcessTask is posted to the main looper. That task
 * reads this object's fields, renders into pixels and mBitmap, and sets mRotateBitmap, which
 * saveBitmap writes out as a JPEG. The preview size and orientation are static, so they are shared
 * with the task.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import kr.co.galnetra.util.ToastUtil;

public class CameraPreviewController implements PreviewCallback, SurfaceHolder.Callback {

	private static final boolean DEBUG = true; 
	private static final String TAG = "CameraPreview";

	CameraMainActivity activity;
	GomsFXCameraApplication application;

	public Camera camera = null;
	public Parameters cameraParameters;

	/**
	 * Holds the preview format read in surfaceChanged; until then it is 0, which is not NV21, so
	 * onPreviewFrame drops every frame.
	 */
	private int imageFormat;

	private static final int NUM_FACES = 32;

	/**
	 * Static, so it holds the size given to the most recent constructor; surfaceChanged requests
	 * this preview size.
	 */
	public static int previewWidth;
	public static int previewHeight;
	/**
	 * Passed to the native effects, and checked by EffectProcessTask for the extra landscape turn.
	 */
	public static int orientation;

	ImageView previewImageView = null;

	/**
	 * ARGB_8888 bitmap of previewWidth by previewHeight that receives the processed pixels.
	 * mRotateBitmap is its turned copy, which is shown in the view and saved by saveBitmap.
	 */
	Bitmap mBitmap = null;
	Bitmap mRotateBitmap = null;

	private int[] filter_data;

	/**
	 * One int per preview pixel; for example, 640x480 gives 307,200 entries. The native effect
	 * calls fill it.
	 */
	int[] pixels = null;

	/**
	 * Holds the latest frame by reference; the camera's array is not copied before
	 * EffectProcessTask reads it.
	 */
	byte[] frameData = null;

	/**
	 * EffectProcessTask sets this for the length of its run; while it is true, onPreviewFrame
	 * ignores incoming frames instead of posting more work.
	 */
	public boolean isProcessing = false;
	public boolean isPaused = false;

	/**
	 * effectType and contrast are overwritten from CameraMainActivity on each processed frame;
	 * bright keeps the value set here.
	 */
	int effectType = 1;
	int bright = 50;
	int contrast = 10;

	boolean isFlipH = false;
	boolean isFlipV = false;
	boolean isTime = false;
	boolean isTitle = false;

	String mImageTitle;
	byte[] mByteTitle;

	int frameSkip = 1;
	int frameCounter = 0;

	private float mDist = 1;

	/**
	 * mainHandler always posts to the main thread; handler binds to the looper of the thread that
	 * constructs this object.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	Handler handler = new Handler();

	private Runnable doImageProcessing = new EffectProcessTask(this);

	/**
	 * Returns the index of the first front-facing camera, or -1 when none is found.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int findFrontCameraId() {
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Takes the activity singleton and its application and allocates the frame buffers. An
	 * OutOfMemoryError or NullPointerException is shown as a toast, and the fields after the
	 * failing step stay unset.
	 */
	public CameraPreviewController(int w, int h, ImageView view) {
		try {
			activity = CameraMainActivity.getInstance(); 

			previewWidth = w;
			previewHeight = h;

			previewImageView = view;

			mBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
			pixels = new int[previewWidth * previewHeight];

			application = (GomsFXCameraApplication) activity.getApplicationContext();

		} catch(OutOfMemoryError e) {
			ToastUtil.showToast(activity, "Preview Error! Device Out Of Memory Error!! Try again!!");
		} catch (NullPointerException e) {
			ToastUtil.showToast(activity, "Preview Error!!! Try again!!");
		}
	}

	public void stopPreview() {
		if(camera != null)
			camera.stopPreview();
	}

	@SuppressWarnings("deprecation")
	public void autoFocus(AutoFocusCallback af) {

		if (camera != null) {
			String focusMode = camera.getParameters().getFocusMode();
			camera.getParameters();
			// Autofocus is only triggered in auto or macro focus mode; a RuntimeException from
			// autoFocus is swallowed, so the callback then never fires.
			if (focusMode.equals(Parameters.FOCUS_MODE_AUTO) || camera.getParameters().getFocusMode().equals(camera.getParameters().FOCUS_MODE_MACRO)) {
				try {
					camera.autoFocus(af);	
				} catch (RuntimeException e) {}
			}
		}
	}

	/**
	 * Calls setDisplayOrientation through reflection; any failure to find or invoke it is silently
	 * ignored.
	 */
	protected void setDisplayOrientationCompat(Camera camera, int rotation) {
		try {
			Method m = camera.getClass().getMethod("setDisplayOrientation", new Class[] { Integer.TYPE });
			if (m != null)
				m.invoke(camera, rotation);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the last turned frame as a JPEG at quality 100, then restarts the preview. Any
	 * exception is printed, and the steps after it, including the restart, are skipped.
	 */
	public void saveBitmap(String filePath) {
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			mRotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the preview callback before release so no frame reaches a released camera. It then
	 * detaches the activity's static preview from the surface holder and clears the holder.
	 */
	public void releaseCamera() {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
				activity.surfaceHolder.removeCallback(CameraMainActivity.cameraPreview);
				activity.surfaceHolder = null;
			}
		} catch (IllegalStateException e) {
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are taken only when the preview format is NV21 and no earlier frame is still
		// being processed.
		if (imageFormat == ImageFormat.NV21 && isProcessing == false) {	

			frameData = data;
			// The processing runs on the main thread through mainHandler.
			mainHandler.post(doImageProcessing);

		}

	}

	@Override
	@SuppressLint("NewApi")
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Nothing to set up when surfaceCreated failed to open the camera.
		if (camera == null) return;
		cameraParameters = camera.getParameters();
		cameraParameters.set("orientation", "portrait");
		cameraParameters.setPreviewSize(previewWidth, previewHeight);

		// The flash follows the activity's flashOn: torch when it is set, off otherwise.
		if (activity.flashOn) {
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);	
		} else {
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		}

		// The front camera's orientation is not set here.
		if(!activity.frontCamera) {
			camera.setDisplayOrientation(90);
			cameraParameters.setRotation(90);
		}

		// Zoom restarts at 0 and the seek bar maximum becomes the camera's maximum zoom, so seek
		// bar progress maps straight to a zoom index.
		if (cameraParameters.isZoomSupported()) {
			cameraParameters.setZoom(0);
			activity.zoomSeekBar.setMax(cameraParameters.getMaxZoom());
			activity.zoomSeekBar.setProgress(0);
		}

		// Read before setParameters so onPreviewFrame can compare each frame against it.
		imageFormat = cameraParameters.getPreviewFormat();

		camera.setParameters(cameraParameters);

		camera.startPreview();

	}

	@Override
	@SuppressLint("NewApi")
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens a camera only when none is held; the back camera is turned to 90 degrees both
		// through reflection and by a direct call.
		if (camera == null) {
			try {
				if (activity.frontCamera) {
					camera =  Camera.open(findFrontCameraId());
				} else {
					camera =  Camera.open();
					if (activity.flashOn) {
						camera.getParameters().setFlashMode(Parameters.FLASH_MODE_TORCH);
					}
					setDisplayOrientationCompat(camera, 90); 
					camera.setDisplayOrientation(90); 
				}
				camera.setPreviewDisplay(holder);
				camera.setPreviewCallback(this);

			} catch (final RuntimeException t) {
				ToastUtil.showToast(activity, "Device Camera failed to open : " + t.getLocalizedMessage());
				if(camera != null) {
					camera.release();
					camera = null;
				}
			} catch (IOException e) {
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The callback is cleared and the preview stopped before release, and the field is nulled
		// so surfaceCreated can open a camera again.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

}
