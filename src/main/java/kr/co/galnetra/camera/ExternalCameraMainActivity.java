/*
 * An Activity that another app opens to take a single photo. It shows a live preview through a
 * CameraPreview attached to the SurfaceView. The user can pick a filter, a mask, timer seconds,
 * flash, and front or back camera. On shutter it plays the chosen sound, writes a JPEG, registers
 * it in the media store, and returns its file URI as the result before finishing. onCreate wires
 * the parts in a fixed order: preview callbacks, stored settings, sounds, timer, sensor, flash,
 * then menus. Accelerometer movement triggers autofocus while the activity is resumed. Static
 * fields such as activityInstance, cameraPreview and layerData, plus CameraMainActivity's
 * effectType, filterNames and maskPixels, are how other classes share this screen's state.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.cache.SoundPlayer;
import kr.co.galnetra.dialog.FilterDialog;
import kr.co.galnetra.dialog.MaskChoiceDialog;
import kr.co.galnetra.dialog.FilterSelectListener;
import kr.co.galnetra.gallery.AdAlbumViewActivity;
import kr.co.galnetra.jni.GomsNative;
import kr.co.galnetra.listener.AmountListener;
import kr.co.galnetra.listener.PhotoMenuView;
import kr.co.galnetra.listener.SecondsDialog;
import kr.co.galnetra.listener.TimerMenuView;
import kr.co.galnetra.listener.ToggleListener;
import kr.co.galnetra.model.LayerData;
import kr.co.galnetra.model.MaskBean;
import kr.co.galnetra.ui.VerticalSeekBarZoom;
import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.FileUtil;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.NetworkHelper;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;
import kr.co.galnetra.view.TimerPopup;

/**
 * 외부 카메라 메인 Activity.
 */

public class ExternalCameraMainActivity extends Activity implements SensorEventListener, View.OnClickListener,
		ToggleListener, AmountListener, FilterSelectListener {

	@SuppressWarnings("unused")
	final String TAG = ExternalCameraMainActivity.class.getSimpleName();
	/**
	 * Set to the newest instance in onCreate and returned by getInstance; the menus and dialogs
	 * are built with it, so it must be assigned before initFilterMenu runs.
	 */
	public static ExternalCameraMainActivity activityInstance = null;
	public static Context appContext;
	
	public static String[] filterNames;
	/**
	 * Built with Arrays.asList, so it is a fixed-size view over filterNames: elements can be
	 * replaced but not added or removed.
	 */
	public static List<String> filterNameList;

	RelativeLayout filterSettingLayout;
	
	private static final int LAYOUT_XML = R.layout.activity_camera;
	private static final int LAYOUT_FILTER_ID = R.id.camera_main_filter_setting_layout;

	VerticalSeekBarZoom zoomSeekBar;
	public static LayerData layerData;
	GomsNative nativeLib;

	SurfaceView cameraView = null;
	private ImageView previewImageView = null;
	public static CameraPreview cameraPreview;
	SurfaceHolder previewHolder;

	// Sensor 관련 변수
	private SensorManager mSensorManager;
	private Sensor mAccel; // 가속 센서
	int pendingCount = 0;
	int lastIndex = 0;
	int frameCount = 0;
	public int facingFront = 1;
	public int facingBack = 2;
	/**
	 * Gates autofocus requests: onSensorChanged clears it before each request, so no further
	 * request is made until it becomes true again.
	 */
	boolean m_AutoFocus = true;

	/**
	 * False until the first accelerometer reading, which seeds mLastX/Y/Z so that the first deltas
	 * are zero and cannot trigger focus.
	 */
	private boolean mInitialized = false;

	private float mLastX = 0;
	private float mLastY = 0;
	private float mLastZ = 0;
	private Rect rec = new Rect();

	// 전면 카메라
	public boolean frontCamera = false;
	Boolean autoFocusEnabled = false;

	public static int timerMode = AppConstants.defaultMode;

	// 타이머
	public boolean timerEnabled = false;

	public static int cameraState = 0;

	public static int zoomStep = 10;
	public static int zoomDefault = 50;

	public static boolean autoShutter = false;

	public static boolean shutterSound = false;

	public static boolean gridVisible = false;

	public static boolean faceDetect = false;

	public static boolean geoTagged = false;

	public static int orientationLock = 0;

	public ToggleButton flashToggle;
	public boolean hasFlash; // 플래시 존재 여부를 나타낸다.
	/**
	 * Loaded from settingsStore in loadSettings and forced to false, and persisted as false, by
	 * initFlashButton when the device has no flash.
	 */
	public boolean flashEnabled;
	private boolean mIsOtherAppPhoto = false;// 다른 앱에서 사진촬영인지 아닌지 유무
	private boolean mIsOtherAppText = false;// 전달받은 텍스트가 있는지 없는지 유무
	boolean stateFlag = false;

	public SessionController settingsStore;

	TextView mTimerText;
	/**
	 * Countdown length in seconds, always one more than the chosen value: a stored timer entry of
	 * "5" gives 6, which showTimerDialog turns into 6000 ms.
	 */
	private int mTimerCount;
	private CountDownTimer mTimer;

	public String[] timerNames;
	public List<String> timerNameList;

	public String[] soundNames;
	public List<String> soundNameList;
	public SoundPlayer soundPlayer;
	/**
	 * Sound ids returned by soundPlayer.loadSound; savePhoto plays one of them, matched against
	 * the name picked from sound_arrays.
	 */
	public int clickSoundId;
	public int laserSoundId;
	public int explosionSoundId;
	public int pickupSoundId;
	public int catSoundId;
	public int dogSoundId;
	public int cowSoundId;

	private String mSavePhotoName;

	/**
	 * Rebuilt with a fresh timestamp in both onResume and savePhoto, so every shot gets its own
	 * file name.
	 */
	private String mCameraMainPhotoFilePath;

	private String m_CountryCode;

	private FilterDialog mCustomCameraFilterDialog;

	private MaskChoiceDialog mCustomCameraMaskDialog;

	public static List<MaskBean> effectList = null;

	private SecondsDialog mCustomSecondsDialog;
	private PhotoMenuView mCustomPhotoMenu;
	private TimerMenuView mCustomTime;

	private Uri mImageCaptureUri;
	private Bitmap mImageDropBitmap;
	
	private TextView mTvSeconds;
	private List<Address> m_Addresses;
	private int mOrientType;
	Location location;

	public static int[] dotCircleIds;
	NetworkHelper networkHelper;

	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private MediaRecorder mMediaRecorder;
	public ProgressDialog progressDialog;
	private String mShareYoutubeLink;
	private String mLayerName;

	/**
	 * Read from the "is_parody" extra; when true, onCreate hides the filter bar.
	 */
	private boolean mIsParodyCamera = false;

	private String mOtherText;

	public static ExternalCameraMainActivity getInstance() {
		return activityInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake while the preview is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(LAYOUT_XML);

		// Assigned before initFilterMenu builds its dialogs with activityInstance; if these steps
		// were moved after it, those dialogs would get a stale or null owner.
		activityInstance = this;
		appContext = this;

		settingsStore = new SessionController(this);

		nativeLib = new GomsNative();
		layerData = new LayerData();
		networkHelper = new NetworkHelper(getApplicationContext());

		// The application object supplies the effect type that the preview side reads from
		// CameraMainActivity, and the layer name.
		GomsFXCameraApplication globalVariable = (GomsFXCameraApplication) getApplicationContext();
		CameraMainActivity.effectType = globalVariable.getState();
		mLayerName = globalVariable.getLayerName();
		// The "is_other_text" and "is_parody" extras arrive as strings and are converted with
		// StringUtil.isTrue.
		mOtherText = getIntent().getStringExtra("other_text");
		mIsOtherAppText = StringUtil.isTrue(getIntent().getStringExtra("is_other_text"));
		mShareYoutubeLink = getIntent().getStringExtra("youtube_link");
		mIsParodyCamera = StringUtil.isTrue(getIntent().getStringExtra("is_parody"));

		Logger.debugLog(TAG, "mShareYoutubeLink : " + mShareYoutubeLink);

		filterNames = getResources().getStringArray(R.array.camera_filter_arrays);
		filterNameList = new ArrayList<>();
		filterNameList = Arrays.asList(filterNames);

		zoomSeekBar = (VerticalSeekBarZoom) findViewById(R.id.sb_zoom);

		// loadSettings must run before initFlashButton, which reads flashEnabled; every init step
		// depends on settingsStore, created above.
		initCameraPreview();
		loadSettings();
		initSounds();
		initTimer();
		initSensor();
		initFlashButton();
		initFilterMenu();
		initProgressDialog();

		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// getOrientation returns the display rotation. Rotation 90 locks landscape and 180 locks
		// portrait; 0 and 270 leave the requested orientation unchanged.
		int orientationInit = wm.getDefaultDisplay().getOrientation();
		switch (orientationInit) {
		case Surface.ROTATION_90:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case Surface.ROTATION_180:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
	    
	    // Zoom changes are routed to ExternalZoomSeekListener, which receives this activity.
	    zoomSeekBar
		.setOnSeekBarChangeListener(new ExternalZoomSeekListener(this));
		
		mMediaRecorder = new MediaRecorder();
		
		CameraMainActivity.maskPixels = ImageUtil.getResourcePixels(activityInstance, facingFront, R.drawable.dot_circles);
		
		// In parody mode the filter bar is hidden so no filter can be picked.
		if(mIsParodyCamera) {
			LinearLayout filterBar = (LinearLayout) findViewById(R.id.llt_camera_filter);
			filterBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates a 640x480 CameraPreview that draws into previewImageView and registers it as the
	 * SurfaceHolder callback, so the preview follows the surface's create, change and destroy
	 * events. onPause and onSensorChanged check cameraPreview for null before using it.
	 */
	private void initCameraPreview() {
		try {
			cameraView = (SurfaceView) findViewById(R.id.cameraView);
			previewImageView = (ImageView) findViewById(R.id.opencvImageView);

			cameraPreview = new CameraPreview(640, 480, previewImageView);

			previewHolder = cameraView.getHolder();
			previewHolder.addCallback(cameraPreview);
			previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		} catch (NullPointerException ex) {
			ex.getStackTrace();
		}
	}

	/**
	 * Reads the stored timer index into timer_arrays and adds one to the parsed seconds, matching
	 * the amount + 1 rule in onAmountChanged.
	 */
	private void initTimer() {
		timerNames = getResources().getStringArray(R.array.timer_arrays);
		timerNameList = new ArrayList<>();
		timerNameList = Arrays.asList(timerNames);

		timerEnabled = settingsStore.isTimerEnabled();

		mTimerCount = StringUtil.parseIntSafe(timerNameList.get(settingsStore.getTimerIdx()));
		mTimerCount++;
	}

	private void initSounds() {
		soundNames = getResources().getStringArray(R.array.sound_arrays);
		soundNameList = new ArrayList<>();
		soundNameList = Arrays.asList(soundNames);

		// load shutter sound effects
		soundPlayer = new SoundPlayer(this.getApplicationContext());
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		clickSoundId = soundPlayer.loadSound(R.raw.camera_click);
		laserSoundId = soundPlayer.loadSound(R.raw.laser);
		explosionSoundId = soundPlayer.loadSound(R.raw.explosion);
		pickupSoundId = soundPlayer.loadSound(R.raw.pickup);
		catSoundId = soundPlayer.loadSound(R.raw.cat);
		dogSoundId = soundPlayer.loadSound(R.raw.barkloud);
		cowSoundId = soundPlayer.loadSound(R.raw.cow);
	}

	private void loadSettings() {
		frontCamera = settingsStore.isFrontCamera();
		flashEnabled = settingsStore.isFlashEnabled();
	}

	/**
	 * Only looks up the accelerometer; the listener is registered in onResume and removed in
	 * onPause.
	 */
	private void initSensor() {
		// 센서 매니저 객체를 얻어옴
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// 센서 매니저로 부터 특정 타입의 센서를 얻어옴
		mAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	// 필터 추가
	private void initFilterMenu() {
		// The photo menu is added to the filter settings layout. The menu reports toggles to
		// onToggled, and the seconds dialog reports picks to onAmountChanged, because both are
		// given this activity as their listener.
		filterSettingLayout = (RelativeLayout) findViewById(LAYOUT_FILTER_ID);
		mTvSeconds = (TextView) findViewById(R.id.tv_camera_seconds);
		mCustomSecondsDialog = new SecondsDialog(activityInstance, this);
		mCustomPhotoMenu = new PhotoMenuView(getApplicationContext(), this, 100, 100);
		filterSettingLayout.addView(mCustomPhotoMenu);
		// The effect dialog lists CameraMainActivity.filterNames.
		CameraMainActivity.filterNames = filterNames;
		mCustomCameraFilterDialog = new FilterDialog(activityInstance, this);
		mCustomCameraMaskDialog = new MaskChoiceDialog(activityInstance);
	}

	/**
	 * Without a flash, the toggle is hidden and the stored setting is forced off. Otherwise the
	 * toggle mirrors flashEnabled, and clicks go to ExternalFlashClickListener.
	 */
	private void initFlashButton() {
		flashToggle = (ToggleButton) findViewById(R.id.tb_flashon);
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		// 플래시가 존재하지 않으면
		if (!hasFlash) {
			flashEnabled = false;
			settingsStore.setFlashEnabled(false);
			flashToggle.setVisibility(View.GONE);
		} else {
			if (flashEnabled)
				flashToggle.setChecked(true);
			else
				flashToggle.setChecked(false);

			flashToggle.setOnClickListener(new ExternalFlashClickListener(this));
		}
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	/**
	 * Shows a fullscreen translucent dialog with the countdown text. dimAmount 0 with
	 * FLAG_DIM_BEHIND leaves the preview undimmed behind it. ExternalTimerCountDown gets a total
	 * of mTimerCount * 1000 ms with a tick every 1000 ms; for example, 4 gives four one-second
	 * ticks. It also gets the dialog and this activity.
	 */
	public void showTimerDialog() {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialoglayout = inflater.inflate(R.layout.dialog_timer, null);
		TimerPopup popup = (TimerPopup) dialoglayout.findViewById(R.id.timerPopup);
		popup.setVisibility(View.VISIBLE);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.dimAmount = 0f;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView((dialoglayout));
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		mTimerText = (TextView) popup.findViewById(R.id.tv_timer);
		mTimerText.setVisibility(View.VISIBLE);
		mTimer = new ExternalTimerCountDown(this, mTimerCount * 1000, 1000L, dialog);
		mTimer.start();

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onAmountChanged(int amount) {
		// The displayed value is the raw amount, while the countdown uses one more: picking 3
		// shows "3" and sets mTimerCount to 4, which is 4000 ms.
		mTimerCount = (amount + 1);
		// Whether the timer is enabled follows the static timerMode the seconds dialog writes
		// (CameraMainActivity's), not the picked amount, so an amount of 0 still enables the timer
		// when timerMode is positive.
		if (CameraMainActivity.timerMode > 0)
			timerEnabled = true;
		else
			timerEnabled = false;

		mTvSeconds.setText(StringUtil.integerToString(amount));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onToggled(boolean isToggledOn, int viewId) {

		switch (viewId) {
		case R.id.tb_photo_take: {
			if (isToggledOn) {

				PhotoMenuView.setResetButton((ToggleButton) findViewById(viewId));
				
				if (timerEnabled) {
					showTimerDialog();

				} else {
					savePhoto();
				}

			}
			break;
		}
		}
	}

	/**
	 * Releases the camera first so that the new instance can open it, and resets the stored
	 * orientation to portrait. Restarting with getIntent() keeps the caller's extras, so the new
	 * instance still returns its result to the same caller.
	 */
	public void restartActivity() {
		cameraPreview.release();
		CameraPreview.orientation = Configuration.ORIENTATION_PORTRAIT;
		finish();
		startActivity(getIntent());
	}

	public void closeClick(View v) {
		activityInstance.finish();
	}

	/**
	 * The sound name at the stored index is compared case-insensitively against each known name;
	 * all the names differ, so at most one sound plays per shot.
	 */
	public void savePhoto() {
		if (settingsStore.isSoundEnabled()) {
			if ("original".equalsIgnoreCase(soundNameList.get(settingsStore.getSoundIdx()))) {
				soundPlayer.playSound(clickSoundId);
			}
			if ("laser".equalsIgnoreCase(soundNameList.get(settingsStore.getSoundIdx()))) {
				soundPlayer.playSound(laserSoundId);
			}
			if ("explode".equalsIgnoreCase(soundNameList.get(settingsStore.getSoundIdx()))) {
				soundPlayer.playSound(explosionSoundId);
			}
			if ("pickup".equalsIgnoreCase(soundNameList.get(settingsStore.getSoundIdx()))) {
				soundPlayer.playSound(pickupSoundId);
			}
			if ("cat".equalsIgnoreCase(soundNameList.get(settingsStore.getSoundIdx()))) {
				soundPlayer.playSound(catSoundId);
			}
			if ("dog".equalsIgnoreCase(soundNameList.get(settingsStore.getSoundIdx()))) {
				soundPlayer.playSound(dogSoundId);
			}
			if ("cow".equalsIgnoreCase(soundNameList.get(settingsStore.getSoundIdx()))) {
				soundPlayer.playSound(cowSoundId);
			}
		}
		
		mSavePhotoName = "goms_photo_" + DateUtil.getCompactDateTime() + ".jpg";
		mCameraMainPhotoFilePath = AppConstants.PHOTO_DIR + "/" + mSavePhotoName;

		// Another app may ask for a photo before this app's first run has made the folder.
		ImageUtil.createDirectory("/GomsCamera/Photo");
		// Writes the current preview frame as a JPEG to the new path before it is registered in
		// the media store.
		cameraPreview.saveBitmap(mCameraMainPhotoFilePath);
		// getLastKnownLocation can return null. The insert below then throws NullPointerException,
		// and the catch registers the photo without coordinates.
		location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		try {
			StringUtil.doubleToString(location.getLatitude());
		} catch (NullPointerException e) {
		}
		try {
			StringUtil.doubleToString(location.getLongitude());
		} catch (NullPointerException e) {
		}

		try {
			if (m_CountryCode == null)
				m_CountryCode = "";

		} catch (NullPointerException e) {
			m_CountryCode = "";
		}

		// Tags the image as rotated 90 degrees only when the last recorded configuration was
		// landscape; portrait and unknown orientations give 0.
		int orientation = 0;
		if (CameraPreview.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = 90;
		}

		try {
			ImageUtil.insertImageWithLocation(activityInstance, mCameraMainPhotoFilePath, mSavePhotoName, "GomsCamera", location.getLatitude(),
					location.getLongitude(), DateUtil.getTimeMillis(), orientation);

		} catch (NullPointerException e) {
			ImageUtil.insertImage(activityInstance, mCameraMainPhotoFilePath, mSavePhotoName, "GomsCamera", DateUtil.getTimeMillis(), orientation);

		}

		Uri uriToImage = ImageUtil.getImageUriFromPath(activityInstance, mCameraMainPhotoFilePath);

		Logger.debugLog(TAG, "mCameraMainPhotoFilePath : " + mCameraMainPhotoFilePath);
		Logger.debugLog(TAG, "uriToImage : " + uriToImage);

		// The result carries a file URI to the saved JPEG, typed as one. The read grant flag lets
		// the calling app open it.
		Uri fileUri = Uri.fromFile(new File(mCameraMainPhotoFilePath));
		Logger.debugLog(TAG, "fileUri" + fileUri);

		// The RESULT_OK intent is what the calling app receives; finish() returns control to it
		// immediately after each save.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setType("image/*");
		intent.setDataAndType(fileUri, "image/jpeg");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Opens the album viewer on the newest file in PHOTO_DIR with request code 500; if there are
	 * no photos it returns without doing anything.
	 */
	public void galleryClick(View v) {
		// The viewer shows the newest photo, the last shot; with none it is not opened.
		String photoPath = FileUtil.newestFile(AppConstants.PHOTO_DIR);
		if (photoPath == null) {
			return;
		}
		Intent intent = new Intent(activityInstance, AdAlbumViewActivity.class);
		intent.putExtra("photo_path", photoPath);
		startActivityForResult(intent, 500);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
	}

	/**
	 * Anchors the filter dialog to the bottom-left corner, offset 15 px from the left and 240 px
	 * up, so it sits above the bottom controls.
	 */
	public void goCameraFilter(View v) {

		WindowManager.LayoutParams params = mCustomCameraFilterDialog.getWindow().getAttributes();

		params.x = 15;
		params.y = 240;

		params.gravity = Gravity.BOTTOM | Gravity.LEFT;

		mCustomCameraFilterDialog.getWindow().setAttributes(params);

		mCustomCameraFilterDialog.show();

	}

	public void goMaskClick(View v) {
		WindowManager.LayoutParams params = mCustomCameraMaskDialog.getWindow().getAttributes();

		params.x = 15;
		params.y = 240;

		params.gravity = Gravity.BOTTOM | Gravity.LEFT;

		mCustomCameraMaskDialog.getWindow().setAttributes(params);

		mCustomCameraMaskDialog.show();
	}

	/**
	 * Centers the seconds dialog horizontally, 240 px up from the bottom edge.
	 */
	public void goSecondClick(View v) {
		WindowManager.LayoutParams params = mCustomSecondsDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		params.y = 240;
		mCustomSecondsDialog.getWindow().setAttributes(params);
		mCustomSecondsDialog.show();
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and finishes the
	 * activities above it, including this one.
	 */
	public void homeClick(View v) {
		Intent homeIntent = new Intent(activityInstance, MainActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(homeIntent, 500);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
	}

	@Override
	protected void onDestroy() {
		mMediaRecorder.release();
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Request code 5002 sets the effect to 19.
		if (resultCode == RESULT_OK) {
			if (requestCode == 5001) {
				if (data != null) {
					data.getStringExtra("isRefrash");
				}
			} else if (requestCode == 5002) {
				CameraMainActivity.effectType = 19;
			}
		}

		// Plays the reverse of the slide used when the album viewer or the home screen was opened.
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			CameraPreview.orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			CameraPreview.orientation = Configuration.ORIENTATION_PORTRAIT;
		}
	}

	@Override
	protected void onPause() {
		// Stops the preview before the activity pauses. Unregistering the sensor then stops
		// autofocus triggers while the activity is in the background.
		if (cameraPreview != null) {
			cameraPreview.stopPreview();

		}
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		 // Readings arrive at the UI rate and drive autofocus through onSensorChanged.
		 mSensorManager.registerListener(this, mAccel, SensorManager.SENSOR_DELAY_UI);

		mSavePhotoName = "goms_photo_" + DateUtil.getCompactDateTime() + ".jpg";
		mCameraMainPhotoFilePath = AppConstants.PHOTO_DIR + "/" + mSavePhotoName;

		Logger.debugLog(TAG, "onResume()");
		Logger.debugLog(TAG, "mCameraMainPhotoFilePath : " + mCameraMainPhotoFilePath);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (cameraPreview != null) {

			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			if (!mInitialized) {
				mLastX = x;
				mLastY = y;
				mLastZ = z;
				mInitialized = true;

			}
			float deltaX = Math.abs(mLastX - x);
			float deltaY = Math.abs(mLastY - y);
			float deltaZ = Math.abs(mLastZ - z);

			if (deltaX > 0.5 && m_AutoFocus) {
				m_AutoFocus = false;
				cameraPreview.autoFocus(myAutoFocusCallback);
			}
			if (deltaY > 0.5 && m_AutoFocus) {
				m_AutoFocus = false;
				cameraPreview.autoFocus(myAutoFocusCallback);
			}
			if (deltaZ > 0.5 && m_AutoFocus) {
				m_AutoFocus = false;
				cameraPreview.autoFocus(myAutoFocusCallback);
			}

			mLastX = x;
			mLastY = y;
			mLastZ = z;
		}
	}

	/**
	 * Created during field initialization with this activity, before onCreate runs, and passed to
	 * every autofocus request.
	 */
	private Camera.AutoFocusCallback myAutoFocusCallback = new ExternalAutoFocusListener(this);

	/**
	 * Flips the stored front-camera choice based on the value loadSettings read, then restarts so
	 * that the new instance reads it again.
	 */
	public void switchCameraClick(View v) {
		if (activityInstance.frontCamera)
			settingsStore.setFrontCamera(false);
		else
			settingsStore.setFrontCamera(true);
		restartActivity();
	}

	private float oldDist = 1f;
	private PointF mid = new PointF();
	private int mode = 0;
	private boolean down = false;
}
