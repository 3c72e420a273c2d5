/*
 * Self-timer countdown for the main camera. Each tick shows the whole seconds left in the
 * activity's timer text, and on finish it takes a photo and then dismisses the tip dialog.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;

import kr.co.galnetra.util.StringUtil;

class MainTimerCountDown extends CountDownTimer {

	final CameraMainActivity activity;
	private final Dialog tipDialog;

	MainTimerCountDown(CameraMainActivity activity, long millisInFuture, long countDownInterval, Dialog tipDialog) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.tipDialog = tipDialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		activity.takePhoto();
		tipDialog.dismiss();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates; for example, 4,500 ms left shows 4.
		int leftSeconds = (int) (millisUntilFinished / 1000);
		activity.mTimerText.setText(StringUtil.integerToString(leftSeconds));
	}
}
