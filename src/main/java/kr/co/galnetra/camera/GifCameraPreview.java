package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.ImageFormat;
import android.hardware.Camera;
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

@SuppressWarnings("deprecation")
public class GifCameraPreview implements PreviewCallback, SurfaceHolder.Callback {
	private static final String TAG = "CameraPreview";

	public Parameters parameters; // 카메라 파라메터 클래스

	/**
	 * Static, so every instance and GifFrameProcessor share one preview size; the last constructed
	 * instance wins.
	 */
	public static int previewWidth, previewHeight; // preview 크기 저장변수
	/**
	 * Stays 0 until surfaceChanged reads the preview format, so onPreviewFrame ignores every frame
	 * that arrives before then.
	 */
	private int imageFormat;

	public static int rotationMode; // Rotation Mode 2이면 추가로 -90도 회전
	public Camera camera = null;

	ImageView previewImageView = null;

	Bitmap mBitmap = null;
	Bitmap mRotateBitmap = null;

	private Bitmap mResultBitmap = null;

	/**
	 * One int per preview pixel, e.g. 640x480 gives 307200 entries; the native calls write into it
	 * in place.
	 */
	int[] pixels = null; // 변환된 프레임 해당 버퍼에 저장

	byte[] frameData = null; // buffer to receive data from the camera
								// 카메라에서부터 preview Frame 을 전달받을 byte단위 저장배열
	public boolean processing = false; // 프레임 처리에 대한 제어변수 ( Bitmap 처리간 Frame 입력처리 방지)

	public boolean frozen = false;

	int effectType = 1; // 현재 선택된 특수효과 타입 ( for change effect)

	int bright = 50;

	int contrast = 10; // 기본 Contrast속성 값

	boolean isFlipH = false; //좌우 플립상태인지 여부를 저장
	boolean isFlipV = false; //상하 플립상태인지 여부를 저장
	
	boolean isTime = false; //시간을 Layer상에 입력할 것인지 여부
	boolean isTitle = false; //제목을 Layer상에 입력할 것 인지 여부
	
	/**
	 * Frames are posted through this handler so GifFrameProcessor runs on the main thread and may
	 * update the ImageView.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	Handler handler = new Handler();
	/**
	 * One Runnable is reused for every frame. It reads frameData when it runs, not when it is
	 * posted.
	 */
	private Runnable doImageProcessing = new GifFrameProcessor(this);
	String mImageTitle; //특수효과에 표시할 제목
	GomsFXCameraApplication app;
	GifCameraMainActivity activity;

	// Constructor
	public GifCameraPreview(int previewSizeWidth, int previewSizeHeight,
			ImageView imageView) {
		// On OutOfMemoryError or a null activity the fields stay null and the object is still
		// returned, so later frame processing would fail.
		try {
			activity = GifCameraMainActivity.getInstance();
			previewWidth = previewSizeWidth;
			previewHeight = previewSizeHeight;
			previewImageView = imageView;
			mBitmap = Bitmap.createBitmap(previewWidth, previewHeight,Config.ARGB_8888);
			pixels = new int[previewWidth * previewHeight]; // pixels 크기할당.
			app = (GomsFXCameraApplication) activity.getApplicationContext();
		} catch (OutOfMemoryError e) {
			ToastUtil.showToast(activity, "Preview Error! Device Out Of Memory Error!! Try again!!");
		}catch (NullPointerException e) {
			ToastUtil.showToast(activity, "Preview Error!!! Try again!!");
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int findFrontCameraId() {
		// Stays -1 when no front-facing camera exists.
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		// The first front-facing camera in index order is chosen.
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
	 * Does nothing while no camera is open. Unlike releaseCamera, it leaves the callback
	 * registered and the camera held.
	 */
	public void stopPreview() {
		if (camera != null)
			camera.stopPreview();
	}

	protected void setDisplayOrientationCompat(Camera camera, int degree) {
		// Reflection 을 통해서 setDisplayOrientation 호출
		try {
			// The method is looked up by name at runtime; any failure, including its absence, is
			// silently ignored.
			Method method = camera.getClass().getMethod(
					"setDisplayOrientation", int.class);
			if (method != null) {
				method.invoke(camera, degree);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Writes the last displayed frame as a JPEG at quality 100 to the given path. Any failure is
	 * printed and swallowed.
	 */
	public void saveBitmap(String bitmapName) {
		try {
			FileOutputStream out = new FileOutputStream(bitmapName);
			// Requires at least one processed frame, since mRotateBitmap is null until then.
			mRotateBitmap.compress(CompressFormat.JPEG, 100, out);
			out.close();
			// Preview is restarted after saving.
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the preview before dropping the callback and releasing the camera. Only
	 * IllegalStateException is caught.
	 */
	public void releaseCamera() {
		try {
			if (camera != null) {
				camera.stopPreview(); // preview 정지
				camera.setPreviewCallback(null); // callback 삭제
				camera.release(); // 카메라 release
				camera = null;
				// Also clears the activity's holder, so a later surfaceCreated must come from a
				// new holder.
				activity.surfaceHolder.removeCallback(GifCameraMainActivity.cameraController); // remove Callback
				activity.surfaceHolder = null;
			}
		} catch (IllegalStateException e) {

		}
	}

	/**
	 * Frames that arrive while processing is true are dropped, not queued.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) { // 현재 Callback 받는 쓰레드
														   // 비디오 프레임 새로들어왔을 때 실행되는 쓰레드

		if (imageFormat == ImageFormat.NV21 && !processing) {
			// The buffer is kept by reference, not copied; the camera may reuse it before the
			// posted task reads it.
			frameData = data;
			mainHandler.post(doImageProcessing);
		}
	}

	/**
	 * Runs after surfaceCreated and again on every size change. Each call resets zoom to 0 and
	 * restarts the preview.
	 */
	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
		// Nothing to set up when surfaceCreated failed to open the camera.
		if (camera == null) return;
		parameters = camera.getParameters(); // 파라미터 값 할당

		parameters.set("orientation", "portrait");
		parameters.setPreviewSize(previewWidth, previewHeight); // 프리뷰 사이즈 설정

		
		
		if (activity.flashOn == true) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}

		// Only the back camera is turned to portrait here; the front image is turned in
		// GifFrameProcessor instead.
		if (activity.isFrontCamera == false) {
			camera.setDisplayOrientation(90);
			parameters.setRotation(90);
		}

		if (parameters.isZoomSupported()) {
			parameters.setZoom(0);
			// The seek bar range follows this camera's maximum zoom step.
			activity.zoomSeekBar.setMax(parameters.getMaxZoom());
			activity.zoomSeekBar.setProgress(0);
		}

		// Read after configuring so onPreviewFrame gates on the format the camera actually
		// delivers.
		imageFormat = parameters.getPreviewFormat();
		camera.setParameters(parameters);
		camera.startPreview();

	}

	/**
	 * The camera is opened only once. If a camera is already open, a new surface is not attached
	 * to it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (camera == null) {
			try {
				if (activity.isFrontCamera == true) {
					// If no front camera exists this passes -1, and the resulting RuntimeException
					// is caught below.
					camera = Camera.open(findFrontCameraId());
				} else {
					camera = Camera.open();
					if (activity.flashOn == true) {
						// This local Parameters object is never applied to the camera, so the
						// torch is actually set in surfaceChanged.
						Parameters parameters = camera.getParameters();
						parameters
								.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}

					setDisplayOrientationCompat(camera, 90);
					camera.setDisplayOrientation(90);
				}

				// The preview itself is started in surfaceChanged, not here.
				camera.setPreviewDisplay(surfaceHolder);
				camera.setPreviewCallback(this);

			} catch (RuntimeException e) {
				ToastUtil.showToast(activity, "Device Camera failed to open : " + e.getLocalizedMessage());
				// Camera.open may already have succeeded before a later step threw, so the device
				// is released to free it.
				if (camera != null) {
					camera.release();
					camera = null;
				}

			} catch (IOException e) {
				// 에러 발생시 대응
				camera.release();
				camera = null;
			}

		}

	}

	/**
	 * Clears the callback before stopping, the reverse of releaseCamera's order. The holder
	 * callback stays registered.
	 */
	@SuppressLint("NewApi")
    @Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (camera != null) {
			camera.setPreviewCallback(null); // callback 삭제
			camera.stopPreview(); // preview 정지
			camera.release(); // 카메라
			camera = null;
		}
	}
}
