/*
 * Shows a photo through an OpenGL filter renderer and lets the user pick a filter from a
 * horizontal list before saving. Input comes either from another app's ACTION_SEND, as an image
 * URI turned into a path or as shared text that is forwarded straight to CameraMainActivity, or
 * from this app's own extras. Filter choice travels through static fields of GlFilterRenderer:
 * accept sets the selected index, and moveNextActivity, for a positive index, sets a target path
 * and confirmHandler so the renderer writes the frame and savedFilterPhoto registers it and
 * closes. With no filter the original file is kept and the screen closes at once.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.galnetra.adapter.FilterAdapter;
import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.g.IntCallback;
import kr.co.galnetra.dialog.CategoryChoiceDialog;
import kr.co.galnetra.filter.GlFilterRenderer;
import kr.co.galnetra.model.FilterBean;
import kr.co.galnetra.navigation.HeaderPhotoPreview;
import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;
import kr.co.galnetra.util.ToastUtil;
import kr.co.galnetra.util.ViewUtil;
import kr.co.galnetra.util.WaitingDialog;
import kr.co.galnetra.util.YoutubeLinkUtil;
import kr.co.galnetra.view.HorizontalListView;
import kr.co.galnetra.view.MyLayerTouchView;

public class PhotoPreview extends Activity

        implements IntCallback {

    private final String TAG = PhotoPreview.class.getSimpleName();

    // final
    private static final int LAYOUT_XML = R.layout.activity_photo_preview;
    /**
     * Set in onCreate; used as the context for toasts, path lookups and the waiting dialog.
     */
    public static PhotoPreview instance;
    MyLayerTouchView layerTouchView;
    CameraMainActivity cameraActivity;
    String filePath;
    SessionController prefStore;
    CategoryChoiceDialog mShareDialog;
    boolean filterEnabled = false;
    private Bitmap mBitmap;
    private String mLayerIdx;
    private int mOrientation;
    private ProgressDialog mProgressDialog;
    private GlFilterRenderer mFilterRenderer;
    private HorizontalListView mFilterListView;
    private List<FilterBean> mFilterList;
    private int mCurrFilterIdx;
    private String[] mFilterArray;
    private GLSurfaceView mGlView;
    private String mShareText;
    private boolean mIsOtherAppText = false;
    private boolean mIsOtherAppPhoto = false;
    private String mShareYoutubeLink;
    View.OnClickListener nextClickListener = new ShareDialogDismissListener(this);
    private Handler confirmHandler = new PhotoPreviewHandler(this);

    @Override
    public void accept(int position) {

        // position is the row in mFilterList, which follows the resource array order; the renderer
        // gets the idx parsed from the resource, so an entry "3^Name" at row 0 selects filter 3.
        FilterBean currFilterBean = mFilterList.get(position);
        GlFilterRenderer.selectedFilterIdx = currFilterBean.getIdx();

        ToastUtil.showToast(instance, currFilterBean.getName());
    }

    public void moveNextActivity(View v) {

        Logger.debugLog(TAG, "moveNextActivity : mShareYoutubeLink" + mShareYoutubeLink);

        Map<String, String> params = new HashMap<String, String>();
        params.put("external_photo_path", filePath);
        params.put("is_other_photo", StringUtil.booleanToString(mIsOtherAppPhoto));
        params.put("is_other_text", StringUtil.booleanToString(mIsOtherAppText));
        params.put("share_text", mShareText);
        params.put("youtube_link", mShareYoutubeLink);

        // An index of 0 or below means no filter, so the original path is passed on instead of a
        // new file.
        if (GlFilterRenderer.selectedFilterIdx > 0) {

            // The target is PhotoStudio on external storage with a compact timestamp in the name,
            // like studio_photo_filter__<datetime>.jpg.
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/" + "PhotoStudio";
            String fileName = "studio_photo_filter__" + DateUtil.getCompactDateTime() + ".jpg";
            ImageUtil.createDirectory("/PhotoStudio");
            String imagePath = ImageUtil.createFile(dirPath, fileName);

            // The renderer reads these static fields to write the filtered frame to this path with
            // its next frame, then tells confirmHandler, which calls savedFilterPhoto.
            GlFilterRenderer.savedPhotoPath = imagePath;
            GlFilterRenderer.savedHandler = confirmHandler;
            GlFilterRenderer.filterApplied = true;

            // This path names a file that exists only after the renderer has written the filtered
            // frame.
            params.put("photo_path", imagePath);
        } else {
            params.put("photo_path", filePath);

            // No new file is written on this branch, so the album reloads and the screen closes
            // right away.
            MainActivity.reloadAlbum(0);
            finish();
        }
    }

    /**
     * The renderer has written the filtered photo: it is registered, the album reloaded and this
     * screen closed.
     */
    void savedFilterPhoto() {
        // Reads back the path moveNextActivity stored; the display name is the text after the last
        // "/", so ".../PhotoStudio/a.jpg" becomes "a.jpg".
        String imagePath = GlFilterRenderer.savedPhotoPath;
        ImageUtil.insertImage(this, imagePath, StringUtil.substringAfterLast(imagePath, "/"), "PhotoStudio",
                DateUtil.getTimeMillis(), 0);

        MainActivity.reloadAlbum(0);
        finish();
    }

    public void movePreviousActivity(View v) {
        onBackPressed();
        // Called after onBackPressed so it replaces the exit animation of the finishing screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning child gets the top-to-bottom slide; request and result codes are
        // ignored.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_XML);

        instance = this;
        cameraActivity = CameraMainActivity.getInstance();

        HeaderPhotoPreview headerView = (HeaderPhotoPreview) findViewById(R.id.header);
        TextView tvHeaderPrev = (TextView) headerView.findViewById(R.id.tv_header_prev);
        TextView tvHeaderNext = (TextView) headerView.findViewById(R.id.tv_header_next);

        tvHeaderPrev.setText(StringUtil.getString(this, R.string.preview_back));
        tvHeaderNext.setText(StringUtil.getString(this, R.string.preview_save));
        tvHeaderNext.setVisibility(View.VISIBLE);

        layerTouchView = (MyLayerTouchView) findViewById(R.id.iv_preview);

        prefStore = new SessionController(this);

        // Added for CameraFilter.
        mGlView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
        // GLSurfaceView needs the ES 2.0 context version set before setRenderer is called below.
        mGlView.setEGLContextClientVersion(2);
        mFilterListView = (HorizontalListView) findViewById(R.id.filter_list);

        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Added for send external app photo
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            if (type.startsWith("image/")) {
                Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // With no stream extra, filePath stays null while the photo is still flagged as
                // coming from another app.
                if (imageUri != null) {
                    filePath = ImageUtil.getPathFromUri(instance, imageUri);
                }

                mIsOtherAppPhoto = true;
            } else if ("text/plain".equals(type)) {

                mShareText = intent.getStringExtra(Intent.EXTRA_TEXT);
                Logger.debugLog(TAG, "text/plain : mShareText" + mShareText);
                // Text containing a YouTube link is cut down to just the link; otherwise the link
                // field is an empty string rather than null.
                if (YoutubeLinkUtil.isYoutubeLink(mShareText)) {
                    mShareText = YoutubeLinkUtil.extractYoutubeLink(mShareText);
                    mShareYoutubeLink = mShareText;
                } else {
                    mShareYoutubeLink = "";
                }

                Logger.debugLog(TAG, "text/plain : mShareYoutubeLink" + mShareYoutubeLink);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("prev_type", "mPhotoPreview");
                params.put("other_text", mShareText);
                params.put("is_other_text", "true");
                params.put("youtube_link", mShareYoutubeLink);

                // Shared text never shows the preview: control passes to CameraMainActivity with
                // request 502 and this screen finishes, though the rest of onCreate still runs and
                // builds the renderer.
                WaitingDialog.showWaitingDialog(instance, instance, CameraMainActivity.class.getName(), 502, params);
                finish();
            }
        } else {

            // Launched from inside the app, the extras carry the photo path, the share flags and
            // text, and the layer index.
            filePath = getIntent().getStringExtra("fileName");
            mIsOtherAppPhoto = getIntent().getBooleanExtra("isOtherAppPhoto", false);
            mIsOtherAppText = getIntent().getBooleanExtra("is_other_text", false);
            mShareText = getIntent().getStringExtra("other_text");
            mShareYoutubeLink = getIntent().getStringExtra("youtube_link");
            mLayerIdx = getIntent().getStringExtra("layer_idx");

            Logger.debugLog(TAG, "else : mShareYoutubeLink" + mShareYoutubeLink);
        }

        try {
            // Blocks the UI thread for 500 ms before the renderer is created.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mFilterRenderer = new GlFilterRenderer(getApplicationContext(), filePath);
        // Eight bits for each of RGBA with a 16-bit depth buffer and no stencil; the alpha channel
        // goes with the translucent surface format set below.
        mGlView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGlView.setRenderer(mFilterRenderer);
        // Continuous mode redraws every frame, so a changed filter index or save request in the
        // static fields is taken up on a following frame without requestRender.
        mGlView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // CameraFilter translucent
        mGlView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        mFilterList = new ArrayList<FilterBean>();
        mFilterArray = getResources().getStringArray(R.array.image_filter_arrays);
        for (String filter : mFilterArray) {

            FilterBean filterBean = new FilterBean();

            // Each resource entry has the form "idx^name"; for example "2^Name" gives idx 2 and
            // name "Name".
            String[] filterBeanArray = StringUtil.split(filter, "^");
            filterBean.setIdx(StringUtil.parseIntSafe(filterBeanArray[0]));

            filterBean.setName(filterBeanArray[1]);
            mFilterList.add(filterBean);
        }

        // This screen is passed as the IntCallback, so a tap on a list row arrives in
        // accept(position).
        FilterAdapter filterAdapter = new FilterAdapter(this, mFilterList, this);
        mFilterListView.setAdapter(filterAdapter);

        tvHeaderPrev.setOnClickListener(new PhotoDeleteClickListener(this));
    }

    @Override
    protected void onDestroy() {

        // Drops drawable references across the whole view tree before the activity is destroyed.
        ViewUtil.unbindDrawables(getWindow().getDecorView());
        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView must be told about pause and resume so it stops and restarts its render
        // thread and EGL context.
        mGlView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGlView.onResume();
    }

}
