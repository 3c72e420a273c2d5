/*
 * Self-timer countdown for the external camera. Each tick shows the whole seconds left in the
 * activity's timer text, and on finish it saves a photo and then dismisses the tip dialog.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;

import kr.co.galnetra.util.StringUtil;

class ExternalTimerCountDown extends CountDownTimer {

	final ExternalCameraMainActivity activity;
	private final Dialog tipDialog;

	ExternalTimerCountDown(ExternalCameraMainActivity activity, long millisInFuture, long countDownInterval, Dialog tipDialog) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.tipDialog = tipDialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		activity.savePhoto();
		tipDialog.dismiss();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates; for example, 2,999 ms left shows 2.
		int leftSeconds = (int) (millisUntilFinished / 1000);
		activity.mTimerText.setText(StringUtil.integerToString(leftSeconds));
	}
}
