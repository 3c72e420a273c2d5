/*
 * Shows one stored photo full screen, with an ad banner and buttons to delete, close or share it.
 * onCreate reads the "photo_path" extra and decodes that file, scaled toward the screen size, into
 * the zoomable view. It turns the same path into a content Uri and gives the path, the Uri and
 * this activity to the three click listeners of this package. Delete and close both end in
 * onBackPressed, so they leave with the slide-right transition set here.
 */
package kr.co.galnetra.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.parser.ParserFactory;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.NetworkHelper;
import kr.co.galnetra.view.MyLayerTouchView;

/**
 * TAG and mAdAlbumViewActivity are package-visible because CloseClickListener and
 * ShareClickListener read them directly.
 */
public class AdAlbumViewActivity extends Activity {

    /**
     * LOG TAG
     */
    final static String TAG = AdAlbumViewActivity.class.getSimpleName();
    /**
     * LAYOUT XML
     */
    private final static int LAYOUT_XML = R.layout.activity_adalbum_view;
    /**
     * Set to this in onCreate; ShareClickListener uses it as the Context for the chooser title.
     */
    AdAlbumViewActivity mAdAlbumViewActivity;

    private Boolean isInternetPresent = false; // 네트워크 상태
    private String mRequestUrl = null;
    private boolean isAlbumViewReload = true;
    private String mBannerPath;
    private ImageButton mBtnShare;// view화면의 공유버튼
    private ImageButton mBtnDelete;// view화면의 삭제버튼
    private ImageButton mBtnClose;// view화면의 닫기버튼
    private SessionController mSession;
    private NetworkHelper connectionDetector;
    private ParserFactory mJsonParserFactory;
    private AdView mAdView = null;


    /* 뒤로가기시 액티비티 이동방향 */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set right after super.onBackPressed() so it applies to the finish that
        // call starts.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays null when the intent has no "photo_path" extra, and is then passed on unchanged to
        // decoding, the Uri lookup and the delete listener.
        String photoPath = null;
    	
        /* --------------Activity 기본 설정-------------- */
        // Activity xml 설정
        setContentView(LAYOUT_XML);
                
        // Banner 생성
        AdRequest adRequest = new AdRequest.Builder().build();
    	

    	
        /* --------------전역변수 설정-------------- */
        mAdAlbumViewActivity = this;
        // 세션 객체 생성
        mSession = new SessionController(AdAlbumViewActivity.this);
        connectionDetector = new NetworkHelper(getApplicationContext());
        // Connectivity is sampled once here and is not refreshed later.
        isInternetPresent = connectionDetector.isConnected();
        
        /* --------------Activity xml 객체 설정-------------- */
    	// 배너 생성
        mAdView = (AdView) findViewById(R.id.adView);
        // 삭제버튼
        mBtnDelete = (ImageButton) findViewById(R.id.ib_myalbum_view_delete);
        // 닫기버튼
        mBtnClose = (ImageButton) findViewById(R.id.ib_myalbum_view_close);
        // 공유하기버튼
        mBtnShare = (ImageButton) findViewById(R.id.ib_myalbum_view_share);
        // 앨범보기 이미지
        MyLayerTouchView zoomImage = (MyLayerTouchView) findViewById(R.id.iv_myalbum_fullsize_photo);
        
        /* --------------Activity 달기-------------- */
        photoPath = getIntent().getStringExtra("photo_path");
        // Decoded at about the screen's size: at full size a 4000x3000 photo would need about 48
        // MB.
        DisplayMetrics screen = getResources().getDisplayMetrics();
		// The display's pixel height and width serve as the target size for sampling.
		Bitmap image = ImageUtil.decodeSampledBitmap(photoPath, screen.heightPixels, screen.widthPixels);
        zoomImage.setImageBitmap(image);

        // filePath
		Uri uriToImage = ImageUtil.getImageUriFromPath(mAdAlbumViewActivity, photoPath);
        
        /* --------------listener-------------- */
		// 삭제버튼
		mBtnDelete.setOnClickListener(new DeleteClickListener(AdAlbumViewActivity.this, photoPath));
		// 닫기버튼
		mBtnClose.setOnClickListener(new CloseClickListener(AdAlbumViewActivity.this));
        // 공유하기버튼
		mBtnShare.setOnClickListener(new ShareClickListener(AdAlbumViewActivity.this, uriToImage));

        /* --------------Banner load-------------- */
        mAdView.loadAd(adRequest);
        
    }

    /**
     * Results from started activities are ignored; this and the lifecycle overrides below keep
     * only the default behaviour.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
