/*
 * A dimmed full-screen popup where the user chooses a camera mode. The camera, GIF and video
 * buttons each hand a target activity name, a numeric code and a "prev_type" extra to
 * WaitingDialog, then finish; the camera and GIF paths first switch on system auto-rotate if it is
 * off. The parody path checks a network flag taken once in onCreate, downloads a layer list and
 * shows a LayerChoiceDialog. A pick posts a BannerLoadTask to a PopupHandler behind a spinner. It
 * then ends in goParodyEndCamera, which adds an is_parody extra, or in fallbackToNormalCamera,
 * which reuses goCamera.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.dialog.LayerChoiceDialog;
import kr.co.galnetra.listener.ItemSelectListener;
import kr.co.galnetra.model.CommonResponse;
import kr.co.galnetra.model.LayerBean;
import kr.co.galnetra.parser.JsonParser;
import kr.co.galnetra.parser.LayerParser;
import kr.co.galnetra.parser.ParserFactory;
import kr.co.galnetra.task.JsonDownloadTask;
import kr.co.galnetra.util.AppUtil;
import kr.co.galnetra.util.NetworkHelper;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;
import kr.co.galnetra.util.ToastUtil;
import kr.co.galnetra.util.WaitingDialog;

/**
 * 카메라 선택 화면.
 */
public class CameraChoicePopupActivity extends Activity implements ItemSelectListener {
    static final String TAG = CameraChoicePopupActivity.class.getSimpleName();
    private final int LAYOUT_XML = R.layout.custom_dialog_camera_choice;

    /**
     * Static, yet replaced with a new SessionController on every onCreate, so any instance of this
     * popup sees the latest one.
     */
    public static SessionController layerCache;

    GomsFXCameraApplication application;

    private CameraChoicePopupActivity self;

    private Uri mImageCaptureUri;
    private String  mCameraMainPhotoFilePath;

    private LayerChoiceDialog mLayerDialog;

    NetworkHelper connectionChecker ;

    List<LayerBean> layerList ;

    ProgressDialog mSpinnerDialog;
    LayerBean selectedLayer;

    /**
     * Set once in onCreate and never refreshed, so a network change after the popup opens is not
     * seen by showLayerDialog.
     */
    Boolean  networkAvailable  = false;
    /**
     * 레어어를 가져온다.
     */
    private void showLayerDialog() {

        if( !networkAvailable ) {
            ToastUtil.showToast(this, "Failed to get information from the server. \nPlz! Check Networks!!");
            return;
        }

        // The base URL comes from a string resource, and the query always asks for all display
        // types in category 107.
        String layerListUrl = StringUtil.getString(self,R.string.request_layer_list_url) + "?displayType=all&requestType=layer&categoryNum=107";
        // The list is handled in handleResult once the download ends, so the UI thread does not wait for it.
        JsonDownloadTask task = new JsonDownloadTask(self) {
            @Override
            protected void handleResult(JSONObject result) {
                // The download can finish after the popup has begun closing; returning here keeps
                // a dialog from opening on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                try {
                    JsonParser<?> parser = (new ParserFactory()).create("common", "Layer");
                    parser.parse(result);
                    CommonResponse commonResponse = (CommonResponse) parser.getResult();
                    // The server's result field is compared, ignoring case, with the string form
                    // of 200; any other value leaves layerList unchanged and shows the error
                    // toast.
                    if (StringUtil.integerToString(Integer.valueOf(200)).equalsIgnoreCase(commonResponse.getResult())) {
                        layerList = (new LayerParser()).parseLayers(commonResponse.getArray());
                    } else {
                        ToastUtil.showToast(self, "[Error] Category Data request error!!");
                        return;
                    }
                } catch(NullPointerException e){
                    ToastUtil.showToast(self, "Failed to get information from the server. \nPlz! Check Networks!!");
                    return;
                }

                // Shown only after a list came; a failed request ends above with its toast.
                mLayerDialog = new LayerChoiceDialog (self, StringUtil.getString(self, R.string.dialog_layer_title), layerList);
                mLayerDialog.setListener(self);
                mLayerDialog.show();
            }
        };
        task.execute(layerListUrl);
    }

    private void showSpinnerDialog(){
        mSpinnerDialog = new ProgressDialog(self, R.style.progressDialog);
        mSpinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mSpinnerDialog.setIcon(R.drawable.ic_launcher);
        mSpinnerDialog.setTitle(StringUtil.getString(self, R.string.share_photo_uploading_title));
        mSpinnerDialog.setMessage(StringUtil.getString(self, R.string.parody_camera_confirm_message));
        mSpinnerDialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot dismiss the spinner while the layer is being
        // applied.
        mSpinnerDialog.setCancelable(false);
        mSpinnerDialog.show();
    }

    /* Handler */
    PopupHandler handler;
    /**
     * The handler is only created in onItemSelected, so this must not be called before a layer has
     * been picked.
     */
    final void postHandlerTask(){
        handler.post(new MaskLoadTask(self));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void goCamera(View v) {
        Logger.debugLog(TAG, "goCamera");

        //자동회전이 꺼져있으면 켠다.
        if( Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0) == 0) {
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            ToastUtil.showToast(self, StringUtil.getString(self, R.string.setting_auto_rotate_on));
        }

        // 초기화.
        application.setLayerData(null);
        application.setLayerMaskData(null);
        application.setState(0);
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("prev_type","mMainActivity");

        // Each launcher passes its own code: 502 here, 503 GIF, 504 video, 505 parody. Finishing
        // right after the hand-off takes the popup off the back stack.
        WaitingDialog.showWaitingDialog(self, self,
            CameraMainActivity.class.getName(), 502, extras);
        finish();
    }


    public void goGifCamera(View v) {
        Logger.debugLog(TAG, "goGifCamera");

        //자동회전이 꺼져있으면 켠다.
        if( Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0) == 0) {
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            ToastUtil.showToast(self, StringUtil.getString(self, R.string.setting_auto_rotate_on));
        }

        // Unlike goCamera, this path leaves the application's layer data and state as they are.
        HashMap<String, String> extras = new HashMap<String, String>();
		 extras.put("prev_type","mMainActivity");
         WaitingDialog.showWaitingDialog(self, self,
					                GifCameraMainActivity.class.getName(), 503, extras);

        finish();
    }


    public void goVideoCamera(View v) {
        // The video path, unlike the camera and GIF paths, leaves the auto-rotate setting alone.
        Logger.debugLog(TAG, "goVideoCamera");

        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("prev_type","mMainActivity");
        WaitingDialog.showWaitingDialog(self, self, VideoMainActivity.class.getName(), 504, extras);

        finish();
    }

    public void goParodyCamera(View v) {
        Logger.debugLog(TAG, "goParodyCamera");

        showLayerDialog();
    }

    public void goAdtubeApp(View v) {
        // Launches the package if it is installed, otherwise opens its store listing.
        if(AppUtil.isPackageInstalled(self, "kr.co.adtube.app")) {
            AppUtil.launchApp(self, "kr.co.adtube.app");
        } else {
            AppUtil.openInMarket(self, "kr.co.adtube.app");
        }
    }

    public void goClose(View v) {
        Logger.debugLog(TAG,"goClose");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as in any activity that requests window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutParams lpWindow = new LayoutParams();
        lpWindow.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 1.0f;
        lpWindow.gravity = Gravity.CENTER;
        getWindow().setAttributes(lpWindow);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        setContentView(LAYOUT_XML);

        self = this;

        layerCache = new SessionController(self);

        application = (GomsFXCameraApplication) self.getApplicationContext();

        connectionChecker = new NetworkHelper( getApplicationContext() );
        // Snapshot used by showLayerDialog to refuse the parody path when there was no connection
        // at startup.
        networkAvailable = connectionChecker.isConnected();

    }

    @Override
    public void onItemSelected(LayerBean layerBean) {
        // The spinner goes up before the task is posted, so the user sees progress while the
        // banner loads.
        showSpinnerDialog();
        Logger.debugLog(TAG, "layerBean.getLayer_path() : "+ layerBean.getLayerPath());
        Logger.debugLog(TAG, "layerBean.getLayer_mask_path() : "+ layerBean.getLayerMaskPath());

        this.selectedLayer = layerBean;

        // Replaces goCamera's reset to 0 with 19 before the banner task runs.
        application.setState(19);
        // A new handler on each pick, which postHandlerTask then reuses for the mask task.
        handler = new PopupHandler(self);
        BannerLoadTask task = new BannerLoadTask(self, layerBean);
        // The task is posted to the handler rather than run inline inside this callback.
        handler.post(task);
    }


    /**
     * 패러디 카메라 끝..
     */
    public void goParodyEndCamera() {
        Logger.debugLog(TAG, "goParodyEndCamera");

        //자동회전이 꺼져있으면 켠다.
        if( Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0) == 0) {
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            ToastUtil.showToast(self, StringUtil.getString(self, R.string.setting_auto_rotate_on));
        }

        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("prev_type", "mMainActivity");
        // The flag is the string "true", and unlike goCamera the layer data is not cleared, so the
        // layer set during loading reaches CameraMainActivity.
        extras.put("is_parody", "true");

        WaitingDialog.showWaitingDialog(self, self,
                CameraMainActivity.class.getName(), 505, extras);
        finish();
    }

    /**
     * goCamera clears the application's layer data and state, so the plain camera opens.
     */
    public void fallbackToNormalCamera(){
        // goCamera never reads its View argument, so passing null is harmless here.
        ToastUtil.showToast(self, "이미지를 적용하지 못했습니다. 일반 카메라를 호출합니다.");

        goCamera(null);
    }
}
