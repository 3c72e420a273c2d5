/*
 * Runs the GIF camera screen. onCreate binds the preview surface to a GifCameraPreview, reads
 * saved choices from SessionController and builds the sounds, timer, flash toggle, menus and
 * dialogs; loadSettings must run before initFlashToggle reads flashOn, and instance must be set
 * before initMenus builds the dialogs. Turning the shutter toggle on with the timer off starts a
 * java.util.Timer that runs CaptureTimerTask at once and then every gifSecondsDelay seconds, all
 * under one timestamp. savePhoto names, saves and registers each frame, and startUpload shows a
 * spinner while GifBuilder runs on its own thread. Static fields share state with the dialogs and
 * helper classes.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.cache.SoundPlayer;
import kr.co.galnetra.gallery.AdAlbumViewActivity;
import kr.co.galnetra.jni.GomsNative;
import kr.co.galnetra.listener.GifAmountDialog;
import kr.co.galnetra.listener.GifSecondsDialog;
import kr.co.galnetra.listener.PhotoMenuView;
import kr.co.galnetra.listener.SettingCallback;
import kr.co.galnetra.listener.TimerMenuView;
import kr.co.galnetra.listener.ToggleListener;
import kr.co.galnetra.model.LayerData;
import kr.co.galnetra.ui.VerticalSeekBarZoom;
import kr.co.galnetra.util.AppUtil;
import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.FileUtil;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.NetworkHelper;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;
import kr.co.galnetra.view.CameraTouchView;

public class GifCameraMainActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SettingCallback, ToggleListener
{

    final String TAG = GifCameraMainActivity.class.getSimpleName();
    private static final int LAYOUT_XML = R.layout.activity_camera_gif;
    private static final int LAYOUT_FILTER_ID = R.id.camera_main_filter_setting_layout;
    
    /**
     * Static, and replaced by a fresh LayerData on every onCreate.
     */
    public static LayerData m_gomsLib;

    /**
     * Static; initCameraPreview replaces it on each onCreate, onPause stops its preview, and
     * restartCamera releases its camera before the activity is relaunched.
     */
    public static GifCameraPreview cameraController = null;
    SurfaceView cameraSurface = null;
    SurfaceHolder surfaceHolder;
    private ImageView previewImageView = null;
    int frameCounter = 0;
    int captureCount = 0;
    int retryCount = 0;

    /**
     * Equal to Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE, the two values that
     * GifCameraPreview.rotationMode is set to in this class.
     */
    public int orientationPortrait = 1;
    public int orientationLandscape = 2;

    private String mOtherText;

    private List<Address> m_Addresses;
    private String m_CountryCode;
    private boolean m_AutoFocus = true;

    /**
     * Points at the most recently created activity and is set in onCreate; dialogs, intents and
     * getInstance use it in place of this.
     */
    public static GifCameraMainActivity instance;
    public boolean hasFlash;
    /**
     * Loaded from settings in loadSettings, then forced to false, and saved as false, when the
     * device reports no camera flash.
     */
    public boolean flashOn;
    public ToggleButton flashToggle;
    public ProgressDialog progressDialog;
    GomsNative gomsNative;
    VerticalSeekBarZoom zoomSeekBar;
    
    
    private TextView mTimerText;
    /**
     * One more than the selected timer entry: an entry of "5" gives 6.
     */
    private int mTimerCount;
    private CountDownTimer mTimer;

    public SessionController settingsStore;
    public SoundPlayer soundPlayer;
    public int clickSoundId;
    public int laserSoundId;
    public int explosionSoundId;
    public int pickupSoundId;
    public int catSoundId;
    public int barkSoundId;
    public int cowSoundId;

    /**
     * soundList and timerList wrap these arrays through Arrays.asList, so they are fixed-size
     * views indexed by the stored sound and timer positions.
     */
    public String[] soundArrays;
    public List<String> soundList;

    public String[] timerArrays;
    public List<String> timerList;

    private SensorManager mSensorManager;
    private Sensor mAccel;
    private boolean mInitialized = false;
    private float mLastX = 0, mLastY = 0, mLastZ = 0;

    private Rect rec = new Rect();
    private boolean mInvalidate = false;
    private String mSavePhotoName;
    String mSavePhotoBaseName;
    public boolean isFrontCamera = false;
    Boolean isTimerOn = false;
    public boolean timerEnabled = false;
    private PhotoMenuView mCustomPhotoMenu;
    private GifAmountDialog mCustomGifAmountDialog;
    private GifSecondsDialog mCustomGifSecondsDialog;
    private TimerMenuView mCustomTime;
    private Uri mImageCaptureUri;
    private Bitmap mImageDropBitmap;
    private boolean mIsOtherAppPhoto = false;
    private boolean mIsOtherAppText = false;
    private String mCameraMainPhotoFilePath;
    RelativeLayout filterSettingLayout;
    private TextView mTvAmounts;
    private TextView mTvSeconds;
    private String mLayerName;
    /**
     * Static; onCreate copies it from the application's state, and a successful result for request
     * 5002 sets it to 19.
     */
    public static int effectType = 0;
    private CameraTouchView m_TouchView;
    private int mOrientType;
    int frameCount = 0;
    public static int defaultTimerSeconds = 10;
    public static int defaultAmount = 50;
    /**
     * Both start from AppConstants values and are replaced by onSettingChanged; gifSecondsDelay is
     * in seconds, and onToggled turns it into the capture period in milliseconds.
     */
    public static double gifAmount = AppConstants.pageCount;
    public static double gifSecondsDelay = AppConstants.zoomStep;
    public static boolean photoTaken = false;
    public static boolean amountMode = false;
    public static boolean secondsMode = false;
    public static boolean shutterEnabled = false;
    public static boolean previewing = false;
    public static Context appContext;
    /**
     * Inside savePhoto the parameter of the same name shadows this static field.
     */
    public static int captureIndex = 0;
    /**
     * Sent to GifPhotoPreview as the "layer_idx" extra.
     */
    public static String layerIndexText;
    ProgressDialog mSpinnerDialog;
    String mUmzzalPhotoFilePath;
    NetworkHelper networkHelper;
    Handler confirmHandler = new ResultHandler(this);

    /**
     * get instance
     * 
     * @return {@link #instance}
     */
    public static GifCameraMainActivity getInstance()
    {
        // Null until the first onCreate assigns it.
        return instance;
    }

    /**
     * Must run after setContentView, since it looks up both views in the inflated layout. The
     * 640x480 GifCameraPreview is registered as the SurfaceHolder callback, so it receives the
     * surface created, changed and destroyed events; it is also given previewImageView.
     */
    private void initCameraPreview()
    {
        try {
        	cameraSurface = (SurfaceView) findViewById(R.id.gifCameraView);
        	previewImageView = (ImageView) findViewById(R.id.gifOpencvImageView);

            cameraController = new GifCameraPreview(640, 480, previewImageView);

            surfaceHolder = cameraSurface.getHolder();
            surfaceHolder.addCallback(cameraController);
            // Needed for a camera preview surface on platforms before Honeycomb; later versions
            // ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            
        } catch (NullPointerException ne) {
            ne.getStackTrace();
        }
    }

    /**
     * timer settings init
     */
    private void initTimerSettings()
    {
        timerArrays = getResources().getStringArray(R.array.timer_arrays);
        timerList = new ArrayList<String>();
        timerList = Arrays.asList(timerArrays);
        timerEnabled = settingsStore.isTimerEnabled();
        // getTimerIdx() must be a valid index into timer_arrays, or get throws
        // IndexOutOfBoundsException.
        mTimerCount = StringUtil.parseIntSafe(timerList.get(settingsStore.getTimerIdx()));
        mTimerCount += 1;
    }

    /**
     * sound settings init
     */
    private void initSoundSettings()
    {
        soundArrays = getResources().getStringArray(R.array.sound_arrays);
        soundList = new ArrayList<String>();
        soundList = Arrays.asList(soundArrays);
        soundPlayer = new SoundPlayer(getApplicationContext());
        // Lets the hardware volume keys control the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Each loadSound returns the id that savePhoto later passes to playSound.
        clickSoundId = soundPlayer.loadSound(R.raw.camera_click);
        laserSoundId = soundPlayer.loadSound(R.raw.laser);
        explosionSoundId = soundPlayer.loadSound(R.raw.explosion);
        pickupSoundId = soundPlayer.loadSound(R.raw.pickup);
        catSoundId = soundPlayer.loadSound(R.raw.cat);
        barkSoundId = soundPlayer.loadSound(R.raw.barkloud);
        cowSoundId = soundPlayer.loadSound(R.raw.cow);

    }

    private void loadSettings()
    {
        // Must run before initFlashToggle, which reads flashOn; onCreate calls them in that order.
        isFrontCamera = settingsStore.isFrontCamera();
        flashOn = settingsStore.isFlashEnabled();
    }

    private void initSensors()
    {
        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without an accelerometer, so mAccel may be
        // null.
        mAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void initMenus()
    {
        filterSettingLayout = (RelativeLayout) findViewById(LAYOUT_FILTER_ID);
        mTvAmounts = (TextView) findViewById(R.id.tv_gifcamera_sheets);
        mTvSeconds = (TextView) findViewById(R.id.tv_gifcamera_seconds);

        mCustomPhotoMenu = new PhotoMenuView(getApplicationContext(), this, 100, 100);
        filterSettingLayout.addView(mCustomPhotoMenu);

        // Both dialogs take instance, so onCreate assigns it before calling initMenus.
        mCustomGifAmountDialog = new GifAmountDialog(instance, this);
        mCustomGifSecondsDialog = new GifSecondsDialog(instance, this);

    }

    private void initFlashToggle()
    {
        flashToggle = (ToggleButton) findViewById(R.id.tb_flashon);
        // Without a flash, the stored setting is cleared too so later reads agree, and the toggle
        // is hidden with no click listener; with a flash, the toggle mirrors flashOn.
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            flashOn = false;
            settingsStore.setFlashEnabled(false);
            flashToggle.setVisibility(View.GONE);
        } else {
            if (flashOn) {
                flashToggle.setChecked(true);
            } else {
                flashToggle.setChecked(false);
            }
            flashToggle.setOnClickListener(new ToggleClickListener(this));
        }
    }

    private void initProgressDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Sends the file path, the other-app flags and text, layerIndexText and the current
     * rotationMode to GifPhotoPreview. The rotation is put in the extras before it is reset to
     * portrait; swapping those two steps would always send portrait. onActivityResult has no
     * branch for request 519, so returning only plays the slide transition.
     */
    final void openPhotoPreview()
    {
        mIsOtherAppPhoto = true;
        Intent previewIntent = new Intent(instance, GifPhotoPreview.class);
        previewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        previewIntent.putExtra("fileName", mUmzzalPhotoFilePath);
        previewIntent.putExtra("isOtherAppPhoto", mIsOtherAppPhoto);
        previewIntent.putExtra("is_other_text", mIsOtherAppText);
        previewIntent.putExtra("other_text", mOtherText);
        previewIntent.putExtra("layer_idx", layerIndexText);
        previewIntent.putExtra("orientation", GifCameraPreview.rotationMode);
        previewIntent.putExtra("gallery_type", StringUtil.integerToString(2));
        GifCameraPreview.rotationMode = Configuration.ORIENTATION_PORTRAIT;
        instance.startActivityForResult(previewIntent, 519);
        instance.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    private void showSpinnerDialog()
    {
        // A new non-cancelable spinner is made on each call and kept in mSpinnerDialog; show needs
        // the UI thread, so startUpload must be called from it.
        mSpinnerDialog = new ProgressDialog(instance, R.style.progressDialog);
        mSpinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mSpinnerDialog.setIcon(R.drawable.ic_launcher);
        mSpinnerDialog.setTitle(StringUtil.getString(instance,
                R.string.share_photo_uploading_title));
        mSpinnerDialog.setMessage(StringUtil.getString(instance,
                R.string.gif_camera_confirm_message));
        mSpinnerDialog.setIndeterminate(true);
        mSpinnerDialog.setCancelable(false);
        mSpinnerDialog.show();
    }

    /**
     * Plays the selected shutter sound and saves the current frame.
     * 
     * @param captureIndex
     * @param curTime
     */
    public void savePhoto(int captureIndex, String curTime)
    {
    	
    	// At most one sound plays. The entry at getSoundIdx() is compared with seven distinct
    	// names, so "laser" plays laserSoundId, "dog" plays barkSoundId, and a name outside the
    	// list plays nothing.
    	if (settingsStore.isSoundEnabled()) {
            if ("original".equalsIgnoreCase(soundList.get(settingsStore.getSoundIdx()))) {
                soundPlayer.playSound(clickSoundId);
            }
            if ("laser".equalsIgnoreCase(soundList.get(settingsStore.getSoundIdx()))) {
                soundPlayer.playSound(laserSoundId);
            }
            if ("explode".equalsIgnoreCase(soundList.get(settingsStore.getSoundIdx()))) {
                soundPlayer.playSound(explosionSoundId);
            }
            if ("pickup".equalsIgnoreCase(soundList.get(settingsStore.getSoundIdx()))) {
                soundPlayer.playSound(pickupSoundId);
            }
            if ("cat".equalsIgnoreCase(soundList.get(settingsStore.getSoundIdx()))) {
                soundPlayer.playSound(catSoundId);
            }
            if ("dog".equalsIgnoreCase(soundList.get(settingsStore.getSoundIdx()))) {
                soundPlayer.playSound(barkSoundId);
            }
            if ("cow".equalsIgnoreCase(soundList.get(settingsStore.getSoundIdx()))) {
                soundPlayer.playSound(cowSoundId);
            }
        }
        // For curTime T and captureIndex 3 this yields goms_photo_T_3.jpg under
        // AppConstants.GIF_DIR, with base name goms_photo_T; frames given the same curTime differ
        // only by index.
        mSavePhotoBaseName = "goms_photo_" + curTime;
        mSavePhotoName = "goms_photo_" + curTime + "_" + captureIndex + ".jpg";
        mCameraMainPhotoFilePath = AppConstants.GIF_DIR + "/" + mSavePhotoName;
       
         cameraController.saveBitmap(mCameraMainPhotoFilePath);   

        // The media entry is tagged 90 degrees when GifCameraPreview reports landscape and 0
        // otherwise.
        int orientation = 0;
        if (GifCameraPreview.rotationMode == Configuration.ORIENTATION_LANDSCAPE) {
           orientation = 90;
        }
        ImageUtil.insertImage(instance, mCameraMainPhotoFilePath, mSavePhotoName, "/GomsCamera/Gif",
                DateUtil.getTimeMillis(), orientation);
    }

    // Builds the GIF on a worker thread while a spinner is shown.
    public void startUpload(String curTime){
        // Blocks the calling thread for 500 ms before the spinner appears; GifBuilder then runs
        // off the UI thread and receives this activity and curTime.
        AppUtil.sleep(500);
    	showSpinnerDialog();
   	    new Thread(new GifBuilder(this, curTime)).start();
        
    }

    @Override
    public void onToggled(boolean on, int id)
    {
        switch (id) {
            case R.id.tb_photo_take:
                if (on) {
                    PhotoMenuView.setResetButton((ToggleButton) findViewById(id));
                    if (!timerEnabled) {
                        frameCount = 0;
                        // One timestamp for the whole burst, handed to the capture task.
                        String curTime = DateUtil.getCompactDateTime();                     
                    	Timer buttonTimer = new Timer();
                    	CaptureTimerTask captureTask = new CaptureTimerTask(this, curTime);
                    	Logger.debugLog(TAG, "viewGifSecond : " + this.gifSecondsDelay); 
                        // Seconds to milliseconds, truncated: 0.5 gives 500 ms. A delay under 1 ms
                        // truncates to 0, which Timer.schedule rejects with
                        // IllegalArgumentException.
                        long photoDelay = (long) (this.gifSecondsDelay *  1000);
                        Logger.debugLog(TAG, "photoDelay : " + photoDelay); 
                    	// The first run has no delay, then the task repeats every photoDelay ms on
                    	// the Timer's own thread, not the UI thread.
                    	buttonTimer.schedule(captureTask, 0, photoDelay);
                    }
                }
                break;

            default:
                break;

        }
    }
    
    
    /**
     * Releases the camera before finish so the relaunched activity, started with the same intent
     * and extras, can open it; the rotation is reset to portrait for the new instance.
     */
    public void restartCamera(){
    	
    	cameraController.releaseCamera();
    	GifCameraPreview.rotationMode = Configuration.ORIENTATION_PORTRAIT;
    	finish();
    	startActivity(getIntent());
    }
    
    @Override
    public void onSettingChanged(int position, String selected)
    {
        if (position == AppConstants.retryCount) {
            mTvAmounts.setText(selected);
            this.gifAmount = StringUtil.parseDouble(selected);
            
    	} else if( position == AppConstants.defaultTab){
    		mTvSeconds.setText(selected);
    		this.gifSecondsDelay = StringUtil.parseDouble(selected);
    		
    	}
   
    }

    @Override
    public void onClick(View view)
    {
    }

    public void closeClick(View view)
    {
        instance.finish();
    }

    /**
     * if click gallery button
     * 
     * @param view
     */
    public void galleryClick(View view)
    {
        // The viewer shows the newest GIF, the last one made; with none it is not opened.
        String gifPath = FileUtil.newestFile(AppConstants.GIF_DIR);
        if (gifPath == null) {
            return;
        }
        Intent galleryIntent = new Intent(instance, AdAlbumViewActivity.class);
        galleryIntent.putExtra("photo_path", gifPath);
        // Request 500 has no branch in onActivityResult; only the return transition runs.
        startActivityForResult(galleryIntent, 500);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    public void goGifAmountClick(View v)
    {
        // Anchors the dialog to the bottom centre, 240 px above the bottom edge, before showing
        // it; goGifSecondClick does the same for the seconds dialog.
        WindowManager.LayoutParams wmlp = mCustomGifAmountDialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.y = 240;
        mCustomGifAmountDialog.getWindow().setAttributes(wmlp);
        mCustomGifAmountDialog.show();
             
    
    }
    
    
    public void goGifSecondClick(View v)
    {
        WindowManager.LayoutParams wmlp = mCustomGifSecondsDialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.y = 240;
        mCustomGifSecondsDialog.getWindow().setAttributes(wmlp);
        mCustomGifSecondsDialog.show();
             
    
    }
    
	
    

    public void homeClick(View view)
    {
        Intent gomsAppHomeIntent = new Intent(instance, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it, this one included, are finished.
        gomsAppHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(gomsAppHomeIntent, 500);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data)
    {
        // Only RESULT_OK is handled, but the slide transition at the end runs for every result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5001) {
                if (data != null) {
                    data.getStringExtra("isRefrash");
                }
            } else if (requestCode == 5002) {
                effectType = 19;
            } else if (requestCode == 607) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Request 607 expects a bitmap in the "data" extra; it is written to
                    // GomsCamera/Temp on external storage under a timestamped name before the
                    // preview opens.
                    mImageDropBitmap = extras.getParcelable("data");
                    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/GomsCamera/Temp";
                    String fileName = "tmp_cameragallery_" + DateUtil.getCompactDateTime() + ".jpg";
                    mCameraMainPhotoFilePath = ImageUtil.saveBitmap(mImageDropBitmap, savePath, fileName);
                    mIsOtherAppPhoto = true;
                    openPhotoPreview();
                }
            }
        }
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    /**
     * rotate orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // This keeps GifCameraPreview's rotation in sync (landscape 2, portrait 1). Any other
        // orientation leaves the previous mode in place.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GifCameraPreview.rotationMode = Configuration.ORIENTATION_LANDSCAPE;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GifCameraPreview.rotationMode = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(LAYOUT_XML);

        // Set before any init step, since initMenus and the dialogs use instance.
        instance = this;
        appContext = this;
        settingsStore = new SessionController(this);
        gomsNative = new GomsNative();
        m_gomsLib = new LayerData();
        m_TouchView = (CameraTouchView) findViewById(R.id.left_top_view);
        networkHelper = new NetworkHelper(getApplicationContext());
        // The cast requires GomsFXCameraApplication to be the application class in the manifest,
        // or it throws ClassCastException.
        GomsFXCameraApplication myApp = (GomsFXCameraApplication) this.getApplicationContext();
        effectType = myApp.getState();

        mLayerName = myApp.getLayerName();
        mOtherText = getIntent().getStringExtra("other_text");
        // is_other_text arrives as a string here and is turned into a boolean by
        // StringUtil.isTrue.
        mIsOtherAppText = StringUtil.isTrue(getIntent().getStringExtra("is_other_text"));

        zoomSeekBar = (VerticalSeekBarZoom) findViewById(R.id.sb_zoom);

        // settingsStore, created above, is read by loadSettings, initTimerSettings and
        // initFlashToggle; savePhoto relies on initSoundSettings having loaded every sound id.
        initCameraPreview();
        loadSettings();
        initSoundSettings();
        initTimerSettings();
        initSensors();
        initFlashToggle();
        initMenus();
        initProgressDialog();
     
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
        // Lock the requested orientation according to the current display rotation.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // getOrientation returns the display rotation: 90 locks landscape, 180 locks portrait, and
        // 0 or 270 leave the orientation unlocked.
        int orientation = display.getOrientation();
         switch(orientation){
			case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
			case Surface.ROTATION_180:
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						
					break;
				}
        
        
        zoomSeekBar.setOnSeekBarChangeListener(new GifZoomSeekBarListener(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * This method is called if a status of activity is pause.
     */
    @Override
    protected void onPause()
    {
        // cameraController may still be null if initCameraPreview stopped early.
        if (cameraController != null) {
            cameraController.stopPreview();
        }
        super.onPause();
    }

    /**
     * This method is called if a status of activity is resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
    
    public void switchCameraClick(View view){
    	
    	// Flips the stored camera choice; restartCamera then relaunches the activity, and
    	// loadSettings in the new instance reads the new value.
    	if(instance.isFrontCamera){
    		settingsStore.setFrontCamera(false);
    	} else {
    		settingsStore.setFrontCamera(true);
    	}
		restartCamera();
    }
    
    
    

}
