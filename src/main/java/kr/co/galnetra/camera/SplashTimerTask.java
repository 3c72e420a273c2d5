/*
 * Runs on the Timer's background thread: it finishes the splash screen and then starts
 * MainActivity, using the splash activity as context.
 */
package kr.co.galnetra.camera;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Splash 이후 MainActivity로 화면 전환 
 */
class SplashTimerTask extends TimerTask {

	final SplashActivity activity;

	SplashTimerTask(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// MainActivity로 전환
		activity.finish();
		Intent intent = new Intent().setClass(activity, MainActivity.class);
		activity.startActivity(intent);
	}
}
