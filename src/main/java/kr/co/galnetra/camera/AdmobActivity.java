/*
 * Shows a dimmed, title-less, full-screen dialog-style window that holds a banner ad, with one
 * button that closes it and one that restarts the app through MainActivity and then finishes. The
 * ad view is loaded in onCreate, then paused, resumed and destroyed alongside the activity's own
 * lifecycle callbacks.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobActivity extends Activity {

	private static final String TAG = AdmobActivity.class.getSimpleName();

	private final int XML_LAYOUT = R.layout.custom_dialog_close;

	AdmobActivity self;

	private AdView mAdView =null;

	public void goClose(View v) {
		// Goes through onBackPressed, so closing behaves exactly like the back key.
		onBackPressed();
	}

	public void goFinish(View v) {
	    MainActivity.getSharedActivity().restartApp();

        finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Window features must be requested before setContentView, or Android throws, so this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutParams lpWindow = new LayoutParams();
		lpWindow.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 1.0f;
		lpWindow.gravity = Gravity.CENTER;
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		setContentView(XML_LAYOUT);

        self =this;

		// The pause, resume and destroy callbacks below all use this view, so the layout must
		// contain R.id.adView.
		mAdView = (AdView)findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		mAdView.destroy();
		super.onDestroy();
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		mAdView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		mAdView.resume();
	}
}
