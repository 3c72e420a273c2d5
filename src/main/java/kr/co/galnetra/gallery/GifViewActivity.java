/*
 * Hosts a WebView for the path given in the "umzzal_path" extra, with a progress line, an ad
 * banner and delete and close buttons. onCreate stores the path and widgets in package-visible
 * fields and configures the WebView. It attaches GifChromeClient and an inner client that toggles
 * the progress bar, posts GifLoadRunnable, wires the delete and close listeners, then loads the
 * banner. Those helper classes read mUmzzalPath, mProgressBar and TAG from this activity directly,
 * and both listeners leave through onBackPressed and its slide-right transition.
 */
package kr.co.galnetra.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.ViewUtil;

public class GifViewActivity extends Activity implements OnTouchListener {

    /**
     * An instance field here, unlike AdAlbumViewActivity's static TAG; GifCloseClickListener reads
     * it through its activity reference.
     */
    final String TAG = GifViewActivity.class.getSimpleName();
    /**
     * Set to this in onCreate and handed to GifChromeClient and GifLoadRunnable; it holds the most
     * recently created instance.
     */
    public static GifViewActivity instance;
    /**
     * LAYOUT XML
     */
    private final static int LAYOUT_XML = R.layout.activity_gif_view;
    SessionController mSession;
    /**
     * Null when the intent has no "umzzal_path" extra; GifDeleteClickListener reads it when
     * clicked.
     */
    String mUmzzalPath;
    ProgressBar mProgressBar;
    WebView mWebView;
    private ProgressDialog mProgressDialog;
    private ImageButton mBtnDelete;// view화면의 삭제버튼
    private ImageButton mBtnClose;// view화면의 닫기버튼
    private AdView mAdView = null;

    //웹뷰 설정
    @SuppressLint("NewApi")
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // view zoom컨트롤러 안뜨게 처리
            webSettings.setDisplayZoomControls(false);
        //4.4이상 chrome remote debug 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote content debugging is switched off on API 19 and later; the call is static and
            // applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    /* 뒤로가기시 액티비티 이동방향 */
    public void movePreviousActivity(View header) {
        // Delegates to the overridden onBackPressed, so the slide-right transition is applied
        // there once.
        onBackPressed();
    }

    /* 뒤로가기시 액티비티 이동방향 */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* --------------Activity 기본 설정-------------- */
        // Activity xml 설정
        setContentView(LAYOUT_XML);
        // Banner 생성
        AdRequest adRequest = new AdRequest.Builder().build();
        /* --------------전역변수 설정-------------- */
        instance = this;
        mSession = new SessionController(GifViewActivity.this);

        /* --------------Activity xml 객체 설정-------------- */
        // 배너 생성
        mAdView = (AdView) findViewById(R.id.adView);
        // 삭제버튼
        mBtnDelete = (ImageButton) findViewById(R.id.ib_myalbum_view_delete);
        // 닫기버튼
        mBtnClose = (ImageButton) findViewById(R.id.ib_myalbum_view_close);
        // 움짤 경로 받아옴
        mUmzzalPath = getIntent().getStringExtra("umzzal_path");
        //progressbar 라인
        mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
        //gif 사이트 연결
        mWebView = (WebView) findViewById(R.id.wv_gif_preview);
        configureWebView(mWebView);
        mWebView.setWebChromeClient(new GifChromeClient(instance));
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

        // Because onCreate runs on the UI thread, this runs at once, after both WebView clients
        // are attached but before the button listeners are wired.
        runOnUiThread(new GifLoadRunnable(instance));
        /* --------------listener-------------- */
        // 삭제버튼
        mBtnDelete.setOnClickListener(new GifDeleteClickListener(GifViewActivity.this));
        // 닫기버튼
        mBtnClose.setOnClickListener(new GifCloseClickListener(GifViewActivity.this));

        /* --------------Banner load-------------- */
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {
        // ViewUtil gets the window's root decor view so it can reach every view before
        // super.onDestroy runs.
        ViewUtil.unbindDrawables(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch event this listener receives as consumed.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // 모든 URL을 현재 웹뷰에서 연다
    class AlcoholManiaWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
