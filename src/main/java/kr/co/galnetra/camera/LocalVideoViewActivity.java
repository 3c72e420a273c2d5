/*
 * Plays one local video whose path arrives in the launching intent, with a media controller, and
 * wires the delete and close buttons to listener classes that receive this screen and, for delete,
 * the same path. A MediaMetadataRetriever is opened on that path in onCreate and released in
 * onDestroy. Playback is suspended in onPause and resumed in onResume. Leaving by button or back
 * key uses a left-to-right slide.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.IOException;

public class LocalVideoViewActivity extends Activity {

	static final String TAG = LocalVideoViewActivity.class.getSimpleName();
    private LocalVideoViewActivity mLocalVideoViewActivity;
	private ImageButton mBtnDelete, mBtnClose;
	private VideoView mVideoView;
	private MediaController mController;
	private ImageView mAdView;
	MediaMetadataRetriever metadataRetriever;

    /**
     * Click handler referenced from the layout; it goes through onBackPressed so the exit
     * animation matches the back key.
     */
    public void movePreviousActivity(View v) {
        onBackPressed();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Must come after super.onBackPressed(), which finishes the screen; the call then replaces
        // the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_view);
        mLocalVideoViewActivity = this;
		
		// Intent Data Receipt
		String fileName = getIntent().getStringExtra("video_filename");
		String videoPath = getIntent().getStringExtra("video_path");
		
		// Init
		mBtnDelete = (ImageButton) findViewById(R.id.ib_myalbum_view_delete);
		mBtnClose = (ImageButton) findViewById(R.id.ib_myalbum_view_close);
        mVideoView = (VideoView) findViewById(R.id.vv_myvideo);
        mAdView = (ImageView) findViewById(R.id.iv_ad);

        metadataRetriever = new MediaMetadataRetriever();
        // The retriever and the VideoView below both read the same path from the intent.
        metadataRetriever.setDataSource(videoPath);
        Uri videoUri = Uri.parse(videoPath);
        mVideoView.setVideoURI(videoUri);
        // The second argument false builds a controller without fast-forward and rewind buttons.
        mController = new MediaController(mLocalVideoViewActivity, false);
        mVideoView.setMediaController(mController);
        mVideoView.requestFocus();
        mVideoView.start();
		
		// Button listeners
		mBtnDelete.setOnClickListener(new LocalVideoSelectClickListener(this, videoPath));
		mBtnClose.setOnClickListener(new LocalVideoCloseClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Playback is stopped before the retriever is released and the activity torn down.
		mVideoView.stopPlayback();
		try {
			metadataRetriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

    @Override
	protected void onPause() {
		// suspend releases the player while the screen is hidden; onResume reopens the same video
		// with resume().
		mVideoView.suspend();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mVideoView.resume();
		super.onResume();
	}

}
