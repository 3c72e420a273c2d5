package kr.co.galnetra.camera;

import android.os.SystemClock;

/**
 * Computes the recording time, writes it as mm:ss to the duration view, and reposts itself with no
 * delay, so it keeps running until its callbacks are removed.
 */
class TimerUpdateRunnable implements Runnable{
	final VideoMainActivity activity;
	
	TimerUpdateRunnable(VideoMainActivity activity)	{
		this.activity = activity;
	}

	@Override
	public void run() {
		// The value is one second less than the uptime since the start. For example, after 66500
		// ms it is 65500, which is 65 seconds and shows as 01:05; after 500 ms it is -500, which
		// is 0 seconds and shows as 00:00.
		activity.elapsedTime = SystemClock.uptimeMillis() - activity.recordStartTime
				- 1000;
		int seconds = (int) (activity.elapsedTime / 1000);

		int minutes = seconds / 60;
		seconds = seconds % 60;
	
		activity.mDuration.setText(String.format("%02d",
				minutes) + ":"
				+ String.format("%02d", seconds));
		activity.timerHandler.postDelayed(this, 0);
	}
}
