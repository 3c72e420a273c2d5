package kr.co.galnetra.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.ui.VerticalSeekBarZoom;
import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.ViewUtil;

/**
 * Video 녹화 Activity
 */
public class VideoMainActivity extends Activity {

	/**
	 * VideoMainActivity ojbect declaration
	 */
	private VideoMainActivity mVideoMainActivity;

	final String TAG = VideoMainActivity.class.getSimpleName();

	public SessionController session;

	private Camera mCamera;
	private LinearLayout previewLayout;
	Context myContext;
	private boolean cameraFront = false;
	LinearLayout mLltOption;
	TextView mDuration;

	CameraPreviewView mPreview;

	String videoPath;
	/**
	 * Static, so it is shared by all instances and kept across recreation. It is set only in
	 * onConfigurationChanged and starts at 0, which is neither landscape nor portrait, so the
	 * portrait branches are taken until then.
	 */
	public static int screenOrientation;
	ImageView thumbnailView;
	VerticalSeekBarZoom zoomSeekBar;
	MediaRecorder mediaRecorder;
	ToggleButton capture;
	long recordStartTime;
	Handler timerHandler = new Handler();
	long elapsedTime = 0;
	
	/**
	 * switch between front and back camera
	 */
	View.OnClickListener cameraSwitchListener = new VideoCameraSwitchListener(
			this);

	/**
	 * returns whether the device has a camera
	 */
	private boolean isCameraSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * return the id of the front camera
	 */
	private int findFrontCamera() {
		// Returns -1 when no front camera exists. cameraFront changes only on a match.
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				cameraFront = true;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * return the id of the back camera
	 */
	private int findBackCamera() {
		// Returns -1 when no back camera exists. cameraFront changes only on a match.
		int cameraId = -1;
		// Search for the back facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				cameraFront = false;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Recording duration timer.
	 */
	Runnable updateTimerThread = new TimerUpdateRunnable(this);
	/**
	 * While true, the camera switch listener ignores clicks.
	 */
	boolean isRecording = false; // Record Video Button State.
	// Record Video onClickListener.
	View.OnClickListener recordClickListener = new VideoRecordClickListener(
			this);

	/**
	 * Order matters: reset and release the recorder before lock(), because prepareRecorder
	 * unlocked the camera for MediaRecorder. Expects mCamera to be non-null here.
	 */
	final void releaseRecorder() {
		if (mediaRecorder != null) {
			// clear recorder configuration
			mediaRecorder.reset();
			// release the recorder object
			mediaRecorder.release();
			mediaRecorder = null;
			// Lock camera for later use i.e taking it back from MediaRecorder
			mCamera.lock();
		}
	}

	@SuppressWarnings("static-access")
	final boolean prepareRecorder() {

		// The name becomes goms_photo_video_ plus a compact date-time plus .mp4, stored under
		// VIDEO_DIR.
		String videoFileName = "goms_photo_video_" + DateUtil.getCompactDateTime()
				+ ".mp4";

		videoPath = AppConstants.VIDEO_DIR + "/" + videoFileName;

		File videoFile = new File(videoPath);

		mediaRecorder = new MediaRecorder();

		// Step 1: Unlock and set camera to MediaRecorder
		mCamera.unlock();
		mediaRecorder.setCamera(mCamera);

		// Step 2: Set sources
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		// Step 3: Set a CamcorderProfile
		mediaRecorder.setProfile(CamcorderProfile
				.get(CamcorderProfile.QUALITY_HIGH));

		// Step 4: Set output file
		mediaRecorder.setOutputFile(videoFile.toString());

		// Step 5: Set the preview output
		mediaRecorder.setMaxDuration(200000);
		mediaRecorder.setMaxFileSize(50000000);
		mediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());

		// Step 6 : Set Orientation
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			mediaRecorder.setOrientationHint(0);
		} else {
			mediaRecorder.setOrientationHint(90);
		}
		// Step 7: Prepare configured MediaRecorder
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			releaseRecorder();
			return false;
		} catch (IOException e) {
			releaseRecorder();
			return false;
		}
		// The media entry is inserted only once the recorder is prepared.
		ImageUtil.insertVideo(this.mVideoMainActivity, videoPath, videoFileName,
				videoFileName, DateUtil.getTimeMillis(), "video/mp4");
		return true;
	}

	/**
	 * Release Camera
	 */
	final void releaseCamera() {
		// Nulling the field makes repeated calls do nothing.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Video Thumbnail View
	 */
	final void updateThumbnail() {
		 // Uses the videoPath set by the last prepareRecorder call.
		 Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath,
		 MediaStore.Images.Thumbnails.MINI_KIND);
		 thumbnailView = (ImageView) findViewById(R.id.iv_video_thumb);
		 thumbnailView.setImageBitmap(thumb);
	}

	/*
	 * Lock screen to current orientation
	 */
	final void lockToCurrentOrientation() {
		Configuration config = getResources().getConfiguration();
		switch (config.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	/*
	 * Release current screen orientation
	 */
	final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * initialize Views
	 */
	public void initViews() {

		previewLayout = (LinearLayout) findViewById(R.id.llt_camera_preview);
		mLltOption = (LinearLayout) findViewById(R.id.llt_top_option);
		mDuration = (TextView) findViewById(R.id.tv_video_duration);
		
		// Create Camera Preview(SurfaceView).
		mPreview = new CameraPreviewView(this.mVideoMainActivity, myContext, mCamera);
		 previewLayout.addView(mPreview);

		// Video Record Button.
		capture = (ToggleButton) findViewById(R.id.tb_video_take);
		capture.setOnClickListener(recordClickListener);
		findViewById(R.id.ib_video_switch).setOnClickListener(cameraSwitchListener);

		// Camera Zoom SeekBar
		zoomSeekBar = (VerticalSeekBarZoom) this.findViewById(R.id.sb_zoom);
		zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
	}

	/**
	 * Switching between front and back camera
	 */
	public void switchCamera() {

		// The caller must release the old camera first. If the wanted camera is not found, nothing
		// is opened.
		if (cameraFront) {

			int cameraId = findBackCamera();

			if (cameraId >= 0) {

				mCamera = Camera.open(cameraId);
				mPreview.startPreview(mCamera);
			}

		} else {

			int cameraId = findFrontCamera();

			if (cameraId >= 0) {

				mCamera = Camera.open(cameraId);
				mPreview.startPreview(mCamera);
			}
		}
	}

	/**
	 * onClick's
	 */
	public void closeClick(View view) {
		this.mVideoMainActivity.finish();
	}

	public void homeClick(View view) {
		Intent intent = new Intent(this.mVideoMainActivity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 500. CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity.
		startActivityForResult(intent, 500);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
	}

	/**
	 * Will be called by system when current orientation change.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Other orientation values leave screenOrientation unchanged.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenOrientation = Configuration.ORIENTATION_PORTRAIT;
		}

	}

	/**
	 * onCreate method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Both fields must be set before initViews, which passes them to the preview.
		myContext = this;
		mVideoMainActivity = this;
		session = new SessionController(this);

		initViews();
	}

	/**
	 * Called on destroy
	 */
	@Override
	protected void onDestroy() {
		ViewUtil.unbindDrawables(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A recording is stopped and saved as by the stop button, before its camera goes.
		if (isRecording) {
			capture.performClick();
		}
		// when on Pause, release camera in order to be used from other
		// applications
		releaseCamera();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The video is taken with the back camera; without one the screen ends.
		if (!isCameraSupported(myContext) || findBackCamera() < 0) {
			Toast.makeText(myContext,
					"Sorry, your phone does not have a camera!",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The camera opens only on first start or after onPause released it.
		if (mCamera == null) {
			// if the front facing camera does not exist
			if (findFrontCamera() < 0) {
				Toast.makeText(this, "No front facing camera found.",
						Toast.LENGTH_LONG).show();
			}
			// findBackCamera resets cameraFront to false after findFrontCamera may have set it to
			// true.
			mCamera = Camera.open(findBackCamera());
			// Display orientation is 0 for landscape and 90 otherwise, matching the recorder hint.
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				Logger.debugLog(TAG, "onResume : " + screenOrientation);
				mCamera.setDisplayOrientation(0);
			} else {
				mCamera.setDisplayOrientation(90);
			}

			mPreview.startPreview(mCamera);
		}
	}
}
