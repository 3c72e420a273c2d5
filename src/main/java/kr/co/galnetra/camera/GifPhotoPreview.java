/*
 * Shows a generated GIF in a WebView, with a progress bar visible from page start to page finish.
 * onCreate reads the path and other-app flags from the extras that
 * GifCameraMainActivity.openPhotoPreview sends and sets up the header. It then runs
 * PreviewLoadRunnable; because onCreate is already on the UI thread, runOnUiThread runs it at
 * once. The back label goes to GifDeleteClickListener, while moveNextActivity reloads the main
 * album and closes. The static instance is set in onCreate and cleared in onDestroy.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.navigation.HeaderPhotoPreview;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;
import kr.co.galnetra.util.ViewUtil;

public class GifPhotoPreview extends Activity implements View.OnTouchListener
{

    final String TAG = GifPhotoPreview.class.getSimpleName();

    private static final int LAYOUT_XML = R.layout.activity_gif_photo_preview;
    String filePath;
    private String mGalleryType;

    private String mShareText;

    public static GifPhotoPreview instance;
    SessionController settingsStore;
    CameraMainActivity cameraMainActivity;
    private ProgressDialog mProgressDialog;

  
    
    private boolean mIsOtherAppText = false;
    private boolean mIsOtherAppPhoto = false;
    WebView mWebView;
    ProgressBar mProgressBar;

    
    /**
     * Reloads MainActivity's album with argument 1, then finish returns to the activity below this
     * one.
     */
    public void moveNextActivity(View v)
    {
          
    	MainActivity.reloadAlbum(1);
    	finish();

    }

    /**
     * onBackPressed finishes this activity; the transition override must follow it to replace the
     * default animation.
     */
    public void movePreviousActivity(View v)
    {
        onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Results are ignored; only the return animation is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_XML);
        instance = this;
        cameraMainActivity = CameraMainActivity.getInstance();

        HeaderPhotoPreview viewHeader = (HeaderPhotoPreview) findViewById(R.id.header);

        TextView tvPre = (TextView) viewHeader.findViewById(R.id.tv_header_prev);
        TextView tvNext = (TextView) viewHeader.findViewById(R.id.tv_header_next);
        
        
        tvPre.setText(StringUtil.getString(instance, R.string.preview_back));
        tvNext.setText(StringUtil.getString(instance, R.string.preview_save));
        tvNext.setVisibility(View.VISIBLE);

        settingsStore = new SessionController(this);
        filePath = getIntent().getStringExtra("fileName");
        // Missing boolean extras default to false.
        mIsOtherAppPhoto = getIntent().getBooleanExtra("isOtherAppPhoto", false);
        mIsOtherAppText = getIntent().getBooleanExtra("is_other_text", false);
        mShareText = getIntent().getStringExtra("other_text");
        mGalleryType = getIntent().getStringExtra("gallery_type");

        Logger.debugLog(TAG, "mImageURI : " + filePath);
        
        mProgressBar = (ProgressBar)findViewById(R.id.pb_webview);
        mWebView = (WebView)findViewById(R.id.wv_gif_preview);
        configureWebView(mWebView);
        mWebView.setWebChromeClient(new ProgressChromeClient(this));
        // The progress callbacks call super first, so AlcoholManiaWebViewClient's in-view
        // navigation still applies.
        mWebView.setWebViewClient(new AlcoholManiaWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
      
        
        tvPre.setOnClickListener(new GifDeleteClickListener(this));
        runOnUiThread(new PreviewLoadRunnable(this));

    }
    
    @SuppressLint("NewApi")
	private void configureWebView(WebView webView) {
        // JavaScript is on, and a wide viewport with overview mode fits the page to the screen
        // width. Pinch zoom works, but the on-screen zoom buttons are hidden from API 11. From API
        // 19, content debugging is turned off for every WebView in the process, since that setting
        // is static.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

    }

    // Keeps every navigated page inside this WebView.
    class AlcoholManiaWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the host handled the URL, which here means loading
            // it in the same view.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Drawables are unbound before super.onDestroy; System.gc is only a hint to the runtime.
        ViewUtil.unbindDrawables(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning true consumes every touch event wherever this listener is registered.
        return true;
    }

}
