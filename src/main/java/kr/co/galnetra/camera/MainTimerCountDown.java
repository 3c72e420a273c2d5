package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;

import kr.co.galnetra.util.StringUtil;

/**
 * Counts down on screen, then takes a photo and closes the tip dialog.
 */
class MainTimerCountDown extends CountDownTimer {

	final CameraMainActivity activity;
	private final Dialog tipDialog;

	MainTimerCountDown(CameraMainActivity activity, long millisInFuture, long countDownInterval, Dialog d) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		tipDialog = d;
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		activity.takePhoto();
		tipDialog.dismiss();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds are left, e.g. 2500 ms shows 2.
		int leftTimeInMillSeconds = (int) (millisUntilFinished / 1000);
		activity.mTimerText.setText(StringUtil.integerToString(leftTimeInMillSeconds));
	}
}
