/*
 * Shows the page named by the "url_link" extra in a WebView, with a progress line and a common
 * header. onCreate configures the WebView and attaches GalleryChromeClient for progress and an
 * inner client that shows the bar on page start, hides it on finish and keeps links in this view.
 * The load runs in ReloadPromotionRunnable, which reads mWebView and mPromotionUrl, so both are
 * set before it is posted.
 */
package kr.co.galnetra.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.navigation.HeaderCommon;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;
import kr.co.galnetra.util.ViewUtil;

public class GalleryWebViewActivity extends Activity {

    private static final String TAG = GalleryWebViewActivity.class.getSimpleName();

    /**
     * Set to this in onCreate; closeActivity calls finish through it.
     */
    public static GalleryWebViewActivity instance;
    private final int XML_LAYOUT = R.layout.activity_gallery_webview;
    /**
     * Read by ReloadPromotionRunnable; null when the intent has no "url_link" extra.
     */
    String mPromotionUrl;
    private int mIntPromotionUrl = 0;
    ProgressBar mProgressBar;
    WebView mWebView;

    //웹뷰 설정
    @SuppressLint("NewApi")
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays a page out at its own width and zooms out to fit
        // the screen; built-in zoom adds pinch zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(true);

        // setDisplayZoomControls exists only from API 11, hence the version check; pinch zoom
        // stays on without the on-screen buttons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // view zoom컨트롤러 안뜨게 처리
            webSettings.setDisplayZoomControls(false);

        //4.4이상 chrome remote debug 설정 (debuggable build only)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote content debugging is turned on only for debuggable builds on API 19 and
            // later; the setting is static and covers every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }

    //액티비티 종료
    public void closeActivity(View view){
        instance.finish();
    }

    /* 뒤로가기시 액티비티 이동방향 */
    public void movePreviousActivity(View header) {
        onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* --------------Activity 기본 설정-------------- */
        // Activity xml 설정
        setContentView(XML_LAYOUT);

        /* --------------전역변수 설정-------------- */
        instance = this;

        /* --------------Activity 달기-------------- */
        //프로모션 URL값 받아옴
        mPromotionUrl = getIntent().getStringExtra("url_link");
        getIntent().getStringExtra("category_num");
        StringUtil.isEmpty(getIntent().getStringExtra("gallery_name"));

        //헤더 타이틀 설정
        HeaderCommon header = (HeaderCommon) findViewById(R.id.header); //common header
        TextView prevView =  (TextView) header.findViewById(R.id.tv_header_prev);
        prevView.setText("메인");

        //progressbar 라인
        mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
        //broad 사이트 연결
        mWebView = (WebView) findViewById(R.id.wv_promotion_site);
        configureWebView(mWebView);
        mWebView.setWebChromeClient(new GalleryChromeClient(this));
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

        // onCreate runs on the UI thread, so runOnUiThread executes the load at once, after both
        // clients are attached, so the first page's start, progress and finish callbacks reach
        // them.
        runOnUiThread(new ReloadPromotionRunnable(this));
    }
    
    @Override
    protected void onDestroy() {
        Logger.debugLog(TAG, TAG+" onDestroy()");

        // ViewUtil gets the window's root decor view so it can reach every view before
        // super.onDestroy runs.
        ViewUtil.unbindDrawables(getWindow().getDecorView());
        System.gc();
    	super.onDestroy();
    }

    @Override
    public void onResume() {
  	  Logger.debugLog(TAG, TAG+" onResume()");
  	  super.onResume();
    }

    // 모든 URL을 현재 웹뷰에서 연다
    class AlcoholManiaWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
