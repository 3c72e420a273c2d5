/*
 * Runs the main camera screen. onCreate sets up the layout, a CameraPreviewController on the
 * preview surface, stored settings, shutter sounds, the timer, flash, the accelerometer and the
 * floating filter, mask and seconds dialogs. A press on the shutter toggle reaches onToggled,
 * which either shows a countdown dialog or calls takePhoto at once. takePhoto plays the chosen
 * sound, has the preview save a timestamped JPEG, registers it with or without coordinates, and
 * may open PhotoPreview. Between onResume and onPause, accelerometer movement triggers autofocus,
 * and many static fields let other classes reach this screen and its state through instance.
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
import kr.co.galnetra.listener.ToggleListener;
import kr.co.galnetra.listener.TimerMenuView;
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
 * Serves as the sensor, click, toggle, amount and filter-select listener, so the menu view and
 * dialogs built here report back to this activity.
 */
public class CameraMainActivity extends Activity implements SensorEventListener,

View.OnClickListener,

ToggleListener,
AmountListener,

FilterSelectListener{
	final String TAG = CameraMainActivity.class.getSimpleName();
	/**
	 * Set in onCreate to the newest activity. Dialogs, intents and closeClick go through it, so
	 * after restartCamera relaunches, it points at the new instance.
	 */
	public static CameraMainActivity instance;
	public static Context appContext;

	/**
	 * Static and created in initCamera at 640x480 with the overlay image view, so onPause and
	 * onSensorChanged null-check it before use.
	 */
	public static CameraPreviewController cameraPreview;
	NetworkHelper networkHelper;
	Location currentLocation;
	private String m_CountryCode;
	private List<Address> m_Addresses;
 
	SurfaceView cameraView = null;
	private ImageView previewImageView = null;

	int pendingCount = 0;

	int tempMode = 0;
	int currentMode = 0;

	public int backCameraId = 1;
	public int frontCameraId = 2;
	SurfaceHolder surfaceHolder;

	public ProgressDialog progressDialog;
	/**
	 * Lets one autofocus request run at a time. onSensorChanged sets it false before each request,
	 * so further movement is ignored until it becomes true again.
	 */
	boolean m_AutoFocus = true;

	private SensorManager mSensorManager;
	private Sensor mAccel;
	private boolean mInitialized = false;
	/**
	 * Readings from the previous accelerometer event; onSensorChanged measures movement against
	 * them and then overwrites them.
	 */
	private float mLastX = 0;
	private float mLastY = 0;
	private float mLastZ = 0;

	private Rect rec = new Rect();

	public static int timerMode = AppConstants.defaultMode;
	/**
	 * Static effect choice, read from the application object in onCreate and set to 19 when
	 * request 5002 returns OK.
	 */
	public static int effectType = 0;
	public static int contrast = 10;
	public static int maxZoom = 50;
	public static boolean isFlipH = false;
	public static boolean isFlipV = false;
	public static boolean isBeepOn = false;
	public static boolean isAutoSave = false;
	public static boolean isShowFps = false;
	public static int lastOrientation = 0;
	public static String layerIndex;
	public static List<MaskBean> photoItems = null;
	public static int[] maskPixels;
	private TextView mTvSeconds;
	public static LayerData layerData;
	 
	public static String[] filterNames;
	public static List<String> filterNameList;
	public String[] soundNames;
	public List<String> soundNameList;
	public String[] timerArrays;
	public List<String> timerLabels;

	public GomsNative nativeLib;
	private Uri mImageCaptureUri;
	private Bitmap mImageDropBitmap;
	public SessionController settings;
	public ToggleButton flashToggle;
	public boolean frontCamera = false;
	VerticalSeekBarZoom zoomSeekBar ;
	Boolean timerAuto = false;
	public boolean timerEnabled = false;
	public boolean flashOn;
	public boolean hasFlash;
	/**
	 * Countdown length plus one. It is the chosen label's number plus 1, so label 3 gives 4, and
	 * showTimerDialog multiplies it by 1000 into a 4000 ms countdown with 1000 ms ticks.
	 */
	private int mTimerCount;
	private CountDownTimer mTimer;
	TextView mTimerText;
	private String mCameraMainPhotoFilePath;
	private TimerMenuView mCustomTime;
	 
	private SecondsDialog mCustomSecondsDialog;
	private PhotoMenuView mCustomPhotoMenu;
	private FilterDialog mCustomCameraFilterDialog;
	private MaskChoiceDialog mCustomCameraMaskDialog;
	RelativeLayout filterSettingLayout;
 
	private String mLayerName;
	private String mOtherText;
	private boolean mIsOtherAppPhoto = false;
	private boolean mIsOtherAppText = false;
	private String mShareYoutubeLink;

	private String mSavePhotoName = null;  
	private MediaRecorder mMediaRecorder;

	private int mOrientType;

	// sound related code
	public SoundPlayer soundPlayer;
	/**
	 * Sample ids returned by SoundPlayer.loadSound in initSounds; takePhoto plays the one whose
	 * name matches the stored sound index.
	 */
	public int clickSoundId, laserSoundId, explodeSoundId, pickupSoundId, catSoundId;
	public int dogSoundId, cowSoundId;
	boolean busy = false;

	private static final int LAYOUT_XML = R.layout.activity_camera;
	private static final int LAYOUT_FILTER_ID = R.id.camera_main_filter_setting_layout;
    private float oldDist = 1f;
    private PointF mid = new PointF();
    private int mode = 0;
    private boolean down = false;
	/**
	 * Taken from the is_parody intent extra; when true, onCreate hides the effects strip.
	 */
	private boolean mIsParodyCamera = false;

	 
	public static CameraMainActivity getInstance() {
		return instance;
	}

 
    /**
     * Registers the controller as the surface holder callback, so it receives the surface
     * lifecycle events, and sets the push-buffer type used for camera preview. A null view raises
     * a NullPointerException, which is caught and ignored.
     */
    private void initCamera() {
 
        try {
            cameraView = (SurfaceView) findViewById(R.id.cameraView);
            previewImageView = (ImageView) findViewById(R.id.opencvImageView);

            cameraPreview = new CameraPreviewController(640, 480, previewImageView);
            surfaceHolder = cameraView.getHolder();
            surfaceHolder.addCallback(cameraPreview);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch (NullPointerException e) {
            e.getStackTrace();
        }
    }

    /**
     * Needs settings, so it runs after onCreate creates them. It looks up the label at the stored
     * timer index, parses it and adds one, as described for mTimerCount.
     */
    private void initTimer() {
        timerArrays = getResources().getStringArray(R.array.timer_arrays);

        timerLabels = new ArrayList<String>();
        timerLabels = Arrays.asList(timerArrays);
        timerEnabled = settings.isTimerEnabled();
        mTimerCount = StringUtil.parseIntSafe(timerLabels.get(settings.getTimerIdx()));
        mTimerCount = mTimerCount + 1;
    }

    /**
     * Loads every shutter sample once, up front, so takePhoto only plays by id. The volume keys
     * then adjust the music stream while this screen is shown.
     */
    private void initSounds() {
        soundNames = getResources().getStringArray(R.array.sound_arrays);

        soundNameList = new ArrayList<String>();
        soundNameList = Arrays.asList(soundNames);
        soundPlayer = new SoundPlayer(getApplicationContext());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        clickSoundId = soundPlayer.loadSound(R.raw.camera_click);
        laserSoundId = soundPlayer.loadSound(R.raw.laser);
        explodeSoundId = soundPlayer.loadSound(R.raw.explosion);
        pickupSoundId = soundPlayer.loadSound(R.raw.pickup);
        catSoundId = soundPlayer.loadSound(R.raw.cat);
        dogSoundId = soundPlayer.loadSound(R.raw.barkloud);
        cowSoundId = soundPlayer.loadSound(R.raw.cow);
    }

    /**
     * Must run before initFlash, which reads flashOn, and before switchCameraClick, which flips
     * frontCamera.
     */
    private void loadSettings() {
        frontCamera = settings.isFrontCamera();
        flashOn = settings.isFlashEnabled();
    }

    private void initSensors() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Uses instance, so it must run after onCreate sets it. The photo menu is added inline to the
     * filter layout, while the three dialogs are built once here and reshown by goCameraFilter,
     * goMaskClick and goSecondClick.
     */
    private void initFilterViews() {
        filterSettingLayout = (RelativeLayout) findViewById(R.id.camera_main_filter_setting_layout);
        mTvSeconds = (TextView) findViewById(R.id.tv_camera_seconds);
        mCustomSecondsDialog = new SecondsDialog(instance, this);
        mCustomPhotoMenu = new PhotoMenuView(getApplicationContext(), this, 100, 100);
        filterSettingLayout.addView(mCustomPhotoMenu);
        mCustomCameraFilterDialog = new FilterDialog(instance, this);
        mCustomCameraMaskDialog = new MaskChoiceDialog(instance);
    }

    /**
     * On a device without a flash unit, the stored preference is forced off and saved, and the
     * toggle is hidden. Otherwise the toggle mirrors flashOn and gets its click listener.
     */
    private void initFlash() {
        flashToggle = (ToggleButton) findViewById(R.id.tb_flashon);
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            flashOn = false;
            settings.setFlashEnabled(false);
            flashToggle.setVisibility(View.GONE);
        } else {
            if (flashOn)
                flashToggle.setChecked(true);
            else
                flashToggle.setChecked(false);
            flashToggle.setOnClickListener(new MainFlashClickListener(this));
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

	/**
	 * Sends the saved file path and the sharing extras to PhotoPreview. The shared orientation is
	 * copied into the intent before being reset to portrait, so the preview gets the orientation
	 * at capture time. Request 519 matches neither 5001 nor 5002 in onActivityResult, so only the
	 * closing animation runs there.
	 */
	private void goPhotoPreview() {
		Logger.debugLog(TAG, "goPhotoPreview() mShareYoutubeLink : " + mShareYoutubeLink);
		mIsOtherAppPhoto = true;

		Intent i = new Intent(CameraMainActivity.instance, PhotoPreview.class);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("fileName", mCameraMainPhotoFilePath);
		i.putExtra("isOtherAppPhoto", mIsOtherAppPhoto);
		i.putExtra("is_other_text", mIsOtherAppText);
		i.putExtra("other_text", mOtherText);
		i.putExtra("youtube_link", mShareYoutubeLink);
		i.putExtra("layer_idx", layerIndex);
		i.putExtra("orientation", CameraPreviewController.orientation);

		CameraPreviewController.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		CameraMainActivity.instance.startActivityForResult(i, 519);
		CameraMainActivity.instance.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
	}
 
	/**
	 * Shows a full-screen translucent popup with dimAmount 0, so nothing behind it is darkened
	 * despite FLAG_DIM_BEHIND, and a tap outside cancels it. mTimerText is looked up before
	 * MainTimerCountDown is built with this activity, the dialog, mTimerCount*1000 ms in total and
	 * 1000 ms ticks.
	 */
	public void showTimerDialog(){
		final Dialog dialog = new Dialog(this,  android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);;
    	View view = LayoutInflater.from(this).inflate(R.layout.dialog_timer , null);
    	TimerPopup popup = (TimerPopup) view.findViewById(R.id.timerPopup);
        popup.setVisibility(View.VISIBLE);
        
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
        lp.dimAmount=0.0f; 
        lp.gravity=Gravity.CENTER; 
        dialog.getWindow().setAttributes(lp); 
    	dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
        dialog.setContentView(view); 
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        
        mTimerText= (TextView) popup.findViewById(R.id.tv_timer);
		mTimerText.setVisibility(View.VISIBLE);
		mTimer = new MainTimerCountDown(this, mTimerCount * 1000, 1000L, dialog);
		mTimer.start();
    }
	@Override
	public void onAmountChanged(int amount) {
		mTimerCount = amount + 1;
		if (timerMode > 0) {
			timerEnabled = true;
		} else {
			timerEnabled = false;
		}
		mTvSeconds.setText(StringUtil.integerToString(amount));

	}	
	@Override
	public void onToggled(boolean isButtonChecked, int resourceId) {
		switch (resourceId) {
		case R.id.tb_photo_take:
			if (isButtonChecked) {
				PhotoMenuView.setResetButton((ToggleButton)findViewById(resourceId));
				if (timerEnabled) {
					showTimerDialog();
				} else {
	    			takePhoto();
				}
			}
			break;
		}
	}	

	
	/**
	 * Releases the camera before finishing, so the instance relaunched from the same intent starts
	 * with the camera free and the orientation back at portrait.
	 */
	public void restartCamera() {
		cameraPreview.releaseCamera();
		CameraPreviewController.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		finish();
		startActivity(getIntent());
	}

	 

	public void closeClick(View v){
		  CameraMainActivity.instance.finish();
	}

	/**
	 * Compares the name at the stored sound index case-insensitively against each known sound; a
	 * name matching none of them plays nothing.
	 */
	public void takePhoto() {
		if (settings.isSoundEnabled()) {
			if ("original".equalsIgnoreCase(soundNameList.get(settings.getSoundIdx())))
				soundPlayer.playSound(clickSoundId);
			if ("laser".equalsIgnoreCase(soundNameList.get(settings.getSoundIdx())))
				soundPlayer.playSound(laserSoundId);
			if ("explode".equalsIgnoreCase(soundNameList.get(settings.getSoundIdx())))
				soundPlayer.playSound(explodeSoundId);
			if ("pickup".equalsIgnoreCase(soundNameList.get(settings.getSoundIdx())))
				soundPlayer.playSound(pickupSoundId);
			if ("cat".equalsIgnoreCase(soundNameList.get(settings.getSoundIdx())))
				soundPlayer.playSound(catSoundId);
			if ("dog".equalsIgnoreCase(soundNameList.get(settings.getSoundIdx())))
				soundPlayer.playSound(dogSoundId);
			if ("cow".equalsIgnoreCase(soundNameList.get(settings.getSoundIdx())))
				soundPlayer.playSound(cowSoundId);
		} 
		// Each shot gets its own name, replacing the one prepared in onResume, in the form
		// goms_photo_ plus a compact timestamp plus .jpg under PHOTO_DIR.
		mSavePhotoName = "goms_photo_" + DateUtil.getCompactDateTime() + ".jpg";
		mCameraMainPhotoFilePath = AppConstants.PHOTO_DIR + "/" + mSavePhotoName;
		cameraPreview.saveBitmap(mCameraMainPhotoFilePath);
		// Last network-provider fix, which is null when no fix exists; the try blocks below catch
		// the resulting NullPointerException.
		currentLocation = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		try {
			StringUtil.doubleToString(currentLocation.getLatitude());
		} catch (NullPointerException e) {
		}
		try {
			StringUtil.doubleToString(currentLocation.getLongitude());
		} catch (NullPointerException e) {
		}

		try {
			if (m_CountryCode == null) m_CountryCode = "";
		} catch (NullPointerException e) {
			m_CountryCode = "";
		}


		// A landscape orientation at capture is stored as 90 degrees in the media record; any
		// other value stores 0.
		int orient = 0;
		if (CameraPreviewController.orientation == Configuration.ORIENTATION_LANDSCAPE) orient = 90;
		// without a known location the photo is registered without coordinates
		try {
			ImageUtil.insertImageWithLocation(CameraMainActivity.instance, mCameraMainPhotoFilePath,
					mSavePhotoName, "GomsCamera", currentLocation.getLatitude(), currentLocation.getLongitude(),
					DateUtil.getTimeMillis(), orient);
		} catch (NullPointerException e) {
			ImageUtil.insertImage(CameraMainActivity.instance, mCameraMainPhotoFilePath,
					mSavePhotoName, "GomsCamera", DateUtil.getTimeMillis(), orient);
		}

		// PhotoPreview opens only when the preview setting is on; otherwise the shot is saved and
		// the camera stays on screen.
		if (settings.isPreview()) {
			goPhotoPreview();
		}
	}

	public void switchCameraClick(View v) {
		// frontCamera holds the stored flag (see loadSettings), so this flips the
		// camera side and then relaunches so the change takes effect.
		if (CameraMainActivity.instance.frontCamera) {
			settings.setFrontCamera(false);
		} else {
			settings.setFrontCamera(true);
		}
		restartCamera();
	}
 
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request 5002 switches effectType to 19. The closing animation runs for every result,
			// including a cancel.
			if(requestCode == 5001) {
				if (data != null) {
					data.getStringExtra("isRefrash");
				}
			} else if (requestCode == 5002) {
				effectType = 19;
			}
		}
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			CameraPreviewController.orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				CameraPreviewController.orientation = Configuration.ORIENTATION_PORTRAIT;
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(LAYOUT_XML);

		instance = this;
		appContext = this;
		settings = new SessionController(this);
		nativeLib = new GomsNative();
		layerData = new LayerData();
		networkHelper = new NetworkHelper(getApplicationContext());
		// The effect type and layer name come from the application object, so they carry over
		// across activities.
		GomsFXCameraApplication globalVariable = (GomsFXCameraApplication)getApplicationContext();
		effectType = globalVariable.getState();
		mLayerName = globalVariable.getLayerName();
		mOtherText = getIntent().getStringExtra("other_text");
		// These extras arrive as strings, and StringUtil.isTrue turns them into flags.
		mIsOtherAppText = StringUtil.isTrue(getIntent().getStringExtra("is_other_text"));
		mShareYoutubeLink = getIntent().getStringExtra("youtube_link");
		mIsParodyCamera = StringUtil.isTrue(getIntent().getStringExtra("is_parody"));
		Logger.debugLog(TAG, "mShareYoutubeLink : " + mShareYoutubeLink);

		filterNames = getResources().getStringArray(R.array.camera_filter_arrays);
		filterNameList = new ArrayList<String>();
		filterNameList = Arrays.asList(filterNames);

		zoomSeekBar = (VerticalSeekBarZoom) findViewById(R.id.sb_zoom);

		initCamera();
		loadSettings();
		initSounds();
		initTimer();
		initSensors(); 
		initFlash();
		initFilterViews();
		initProgressDialog();

		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Locks the requested orientation from the display rotation at launch: 90 gives landscape
		// and 180 gives portrait, while 0 and 270 leave the default.
		int rotation = wm.getDefaultDisplay().getOrientation();
		switch (rotation) {
			case Surface.ROTATION_90:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_180:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
		}

		zoomSeekBar.setOnSeekBarChangeListener(new MainZoomSeekListener(this));

		mMediaRecorder = new MediaRecorder();

		// Loads the mask drawable's pixels once into a static array shared with other classes.
		maskPixels = ImageUtil.getResourcePixels(CameraMainActivity.instance, backCameraId, R.drawable.dot_circles);

		if (mIsParodyCamera) {
			LinearLayout effects = (LinearLayout) findViewById(R.id.llt_camera_filter);
			effects.setVisibility(View.GONE);
		}
	}
 
	@Override
	protected void onDestroy() {
		mMediaRecorder.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (cameraPreview != null)cameraPreview.stopPreview();
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
			if ((deltaX > 0.5) && m_AutoFocus) {
				m_AutoFocus = false;
				cameraPreview.autoFocus(myAutoFocusCallback);
			}
			if ((deltaY > 0.5) && m_AutoFocus) {
				m_AutoFocus = false;
				cameraPreview.autoFocus(myAutoFocusCallback);
			}
			if ((deltaZ > 0.5) && m_AutoFocus) {
				m_AutoFocus = false;
				cameraPreview.autoFocus(myAutoFocusCallback);
			}
			mLastX = x;
			mLastY = y;
			mLastZ = z;
		}
	}
	/**
	 * Built at field initialisation with this activity, which gives the callback access to the
	 * activity's state when focusing finishes.
	 */
	private Camera.AutoFocusCallback myAutoFocusCallback = new MainAutoFocusListener(this);
	
	public void galleryClick(View v) {
		// The viewer shows the newest photo, the last shot; with none it is not opened.
		String photoPath = FileUtil.newestFile(AppConstants.PHOTO_DIR);
		if (photoPath == null) {
			return;
		}
		Intent albumIntent;
		albumIntent = new Intent(CameraMainActivity.instance, AdAlbumViewActivity.class);
		albumIntent.putExtra("photo_path", photoPath);
		// Request 500 matches neither branch in onActivityResult, so the return only plays the
		// closing animation.
		startActivityForResult(albumIntent, 500);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
	}
	
	/**
	 * Anchors the reused filter dialog at the bottom left, offset 15 px from the left edge and 240
	 * px from the bottom.
	 */
	public void goCameraFilter(View v) {
		WindowManager.LayoutParams wl = mCustomCameraFilterDialog.getWindow().getAttributes();
		wl.x = 15;
		wl.y = 240;
		wl.gravity = Gravity.LEFT | Gravity.BOTTOM;
		mCustomCameraFilterDialog.getWindow().setAttributes(wl);
		mCustomCameraFilterDialog.show();
	}
	
	/**
	 * Places the mask dialog exactly like the filter dialog, bottom left at offsets 15 and 240.
	 */
	public void goMaskClick(View v) {
		WindowManager.LayoutParams wl = mCustomCameraMaskDialog.getWindow().getAttributes();
		wl.x = 15;
		wl.y = 240;
		wl.gravity = Gravity.LEFT | Gravity.BOTTOM;
		mCustomCameraMaskDialog.getWindow().setAttributes(wl);
		mCustomCameraMaskDialog.show();
	}
	
	/**
	 * Centres the seconds dialog horizontally, 240 px above the bottom edge.
	 */
	public void goSecondClick(View v) {
	    WindowManager.LayoutParams wl = mCustomSecondsDialog.getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		wl.y = 240;
		mCustomSecondsDialog.getWindow().setAttributes(wl);
		mCustomSecondsDialog.show();
	}

	/**
	 * If MainActivity is already in the task, CLEAR_TOP finishes the activities above it, this one
	 * included, and SINGLE_TOP reuses the existing MainActivity.
	 */
	public void homeClick(View v){
		Intent homeIntent;
		homeIntent = new Intent(CameraMainActivity.instance, MainActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(homeIntent, 500);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
	}

}
