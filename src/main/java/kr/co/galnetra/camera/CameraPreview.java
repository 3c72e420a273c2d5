/*
 * Connects a camera to a SurfaceHolder and draws each NV21 preview frame, after a native effect,
 * into an ImageView. surfaceCreated opens the front or default camera and registers this object as
 * the per-frame callback. surfaceChanged then applies preview size, flash, rotation and zoom,
 * records the preview format and starts the preview. onPreviewFrame keeps the frame buffer and
 * posts FrameProcessor to the main looper; FrameProcessor fills the shared pixels array, mBitmap
 * and mRotateBitmap and clears isProcessing at its end. saveBitmap writes the last rotated frame
 * as a JPEG, while release and surfaceDestroyed stop the preview and free the camera.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import kr.co.galnetra.util.ToastUtil;

public class CameraPreview implements Camera.PreviewCallback,
        SurfaceHolder.Callback {

    private static final boolean DEBUG = true;
    static final String TAG = CameraPreview.class.getSimpleName();
    private static final int NUM_FACES = 32;
    public Camera camera = null;
    public Camera.Parameters parameters;
    /**
     * Static, so every instance shares these sizes with FrameProcessor, and each new instance
     * overwrites them in its constructor; orientation is only read here and in FrameProcessor,
     * never assigned in this class.
     */
    public static int previewWidth ;
    public static  int previewHeight ;
    public static int orientation  ;

    ExternalCameraMainActivity activity;
    ImageView previewImageView = null;
    Bitmap mBitmap = null;
    Bitmap mRotateBitmap = null;
    /**
     * One ARGB int per preview pixel, row by row; a 640x480 preview gives 307200 entries, filled
     * by the native effect call and then copied into mBitmap.
     */
    int[] pixels = null;
    byte[] frameData = null;

    /**
     * FrameProcessor sets this for the whole time it runs, and onPreviewFrame skips any frame that
     * arrives while it is set.
     */
    public boolean isProcessing = false;
    public boolean isEnabled = false;
    int effectType = 1;
    int bright = 50;
    int contrast = 10;
    boolean isFlipH = false; // horizontalFlip
    boolean isFlipV = false; // verticalFlip
    boolean isTime = false; // timestamp
    boolean isTitle = false; // imageTitle
    String mImageTitle ;
    byte mByteTitle[] ;
    int zoomLevel = 1;
    int frameCount = 0;

    /**
     * Set in surfaceChanged before startPreview; onPreviewFrame only processes frames while this
     * equals ImageFormat.NV21.
     */
    private int imageFormat; // PreviewFormat.. defined by Camera
    private int[] filter_data;
    GomsFXCameraApplication app;

    public CameraPreview(int previewSizeWidth, int previewSizeHeight,
                         ImageView imageView) {
        // Errors are caught and shown as a toast, and the fields after the failing step stay
        // unset; if createBitmap runs out of memory, pixels and app remain null.
        try {
            activity = ExternalCameraMainActivity.getInstance();
            previewWidth = previewSizeWidth;
            previewHeight = previewSizeHeight;
            previewImageView = imageView;
            mBitmap = Bitmap.createBitmap(previewWidth, previewHeight,
                    Bitmap.Config.ARGB_8888);
            pixels = new int[previewWidth * previewHeight];
            app = (GomsFXCameraApplication)activity.getApplicationContext();

        } catch (OutOfMemoryError e) {
            ToastUtil.showToast(activity, "Preview Error! Device Out Of Memory Error!! Try again!!");
        } catch (NullPointerException e) {
            ToastUtil.showToast(activity, "Preview Error!!! Try again!!");
        }
    }

    // SuppressLint : API 레벨 관련 경고 숨김
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int findFrontCameraId() {
        // Scans ids in order and returns the first front-facing camera, or -1 when there is none.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    public void stopPreview() {
        if (camera != null)
            camera.stopPreview();
    }

    /**
     * 카메라 포커싱..
     *
     * @param cb 포커싱 완료 시 호출되는 콜백
     */
    public void autoFocus(Camera.AutoFocusCallback cb) {
        // Focus runs only in AUTO or MACRO focus mode; in any other mode cb is never passed to the
        // camera, and a RuntimeException from autoFocus is ignored.
        if (camera != null) {

            String focusMode = camera.getParameters().getFocusMode();
            camera.getParameters();
            if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                    || (camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
                try {
                    camera.autoFocus(cb);
                } catch (RuntimeException e) {
                }

            }
        }
    }

    /**
     * Finds setDisplayOrientation(int) by reflection and invokes it with angle; any lookup or
     * invocation failure is ignored.
     */
    protected void applyDisplayOrientation(android.hardware.Camera camera, int angle) {
        try {
            Method method = camera.getClass().getMethod("setDisplayOrientation",
                    new Class[]{Integer.TYPE});
            if (method != null) {
                method.invoke(camera, new Object[]{Integer.valueOf(angle)});
            }
        } catch (Exception e) {
        }

    }

    /**
     * Needs mRotateBitmap from at least one processed frame. It writes a JPEG at quality 100,
     * restarts the preview, and prints any exception.
     */
    public void saveBitmap(String fileName) {
        try {
            FileOutputStream out = new FileOutputStream(
                    fileName);
            mRotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    out);
            out.close();
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release Camera...
     */
    public void release() {
        try {
            // Order matters: the preview stops and the callback is cleared before release, then
            // the activity's holder drops the static ExternalCameraMainActivity.cameraPreview
            // callback and its reference is nulled.
            if (camera != null) {
                camera.stopPreview(); // 카메라 미리보기 중지
                // Remember, that once the camera has been released, it can no longer be used until mCamera.open() is called again.
                // 카메라 객체 - 카메라 리소스를 해제하는 것이 중요
                camera.setPreviewCallback(null); // 프레임별 실행되는 Callback 해제
                camera.release();
                camera = null;
                activity.previewHolder.removeCallback(ExternalCameraMainActivity.cameraPreview); // SurfaceView 의 Callback Holder 해제...
                activity.previewHolder = null;
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (imageFormat == ImageFormat.NV21) {
            // Frames that arrive while the previous one is still processing are dropped. frameData
            // keeps a reference to the camera's buffer rather than a copy.
            if (!isProcessing) { // 프레임 이미지 처리 중이 아니라면...
                frameData = data;
                // Posting to the main looper means the effect and the ImageView update both run on
                // the UI thread, one frame at a time.
                mainHandler.post(doImageProcessing);
            }
        }
    }


    @Override
    @SuppressLint("NewApi")
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Nothing to set up when surfaceCreated failed to open the camera.
        if (camera == null) return;
        // The surface's width and height are not used; the preview size always comes from the
        // constructor's values.
        parameters = camera.getParameters();
        parameters.set("orientation", "portrait");

        parameters.setPreviewSize(previewWidth, previewHeight);

        if (activity.flashEnabled) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        // Only the back camera gets the 90 degree display and JPEG rotation here; front frames are
        // turned by -90 in FrameProcessor instead.
        if (!activity.frontCamera) {
            camera.setDisplayOrientation(90);
            parameters.setRotation(90);
        }

        // Zoom is reset to 0 and the seek bar range follows the camera; a maximum zoom of 30 gives
        // a 0..30 bar.
        if (parameters.isZoomSupported()) {
            parameters.setZoom(0);
            activity.zoomSeekBar.setMax(parameters.getMaxZoom());
            activity.zoomSeekBar.setProgress(0);
        }

        imageFormat = parameters.getPreviewFormat();

        // Parameters are applied before startPreview so the preview size, flash and zoom hold from
        // the first frame.
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    @SuppressLint("NewApi")
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens only when no camera is held, so a repeated surfaceCreated keeps the current one.
        if (camera == null) {
        try {
            if (activity.frontCamera) {
                camera = Camera.open(findFrontCameraId());
            } else {
                camera = Camera.open(); // open camera...
                if (activity.flashEnabled) {
                    camera.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                // The back camera gets 90 degrees both through the reflective call and the direct
                // setDisplayOrientation call.
                applyDisplayOrientation(camera, 90);
                camera.setDisplayOrientation(90);
            }

            camera.setPreviewDisplay(holder); // 스크린 설정..
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            // A failed open or setup releases any camera that did open, so surfaceChanged then
            // sees null and returns early.
            ToastUtil.showToast(activity, "Device Camera failed to open : " + e.getLocalizedMessage());
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (IOException e) { // 오류 발생시 카메라 자원을 해제한다...
            // Reached only from setPreviewDisplay, after Camera.open has succeeded, so camera is
            // non-null here.
            camera.release();
            camera = null;
        }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping so no frame is delivered for a released
            // camera; unlike release, the activity's holder is left as it is.
            camera.setPreviewCallback(null); // 프레임별 실행되는 Callback 해제
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * mainHandler always targets the main looper; handler binds to the looper of the thread that
     * builds this object.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Handler handler = new Handler();
    // 비디오 Imaging 처리……
    private Runnable doImageProcessing = new FrameProcessor(this);
}
