package kr.co.galnetra.camera;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

class VideoRecordClickListener implements View.OnClickListener {

	final VideoMainActivity activity;

	VideoRecordClickListener(VideoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		if (activity.isRecording) {
			// stop recording
			activity.unlockOrientation();
			// Stops the duration updates before stopping the recorder.
			activity.timerHandler.removeCallbacks(activity.updateTimerThread);

			try {
				// If stop throws IllegalStateException, the recorder is released and the screen
				// ends.
				activity.mediaRecorder.stop(); // stop the recording
				activity.releaseRecorder(); // release the MediaRecorder object
				Toast.makeText(activity, "Video Save!",
						Toast.LENGTH_LONG).show();

				activity.mLltOption.setVisibility(View.GONE);
				activity.mDuration.setVisibility(View.GONE);

				// inform the user that recording has stopped
				activity.isRecording = false;
				activity.capture
						.setBackgroundResource(R.drawable.icon_video_play_default);
				// update thumbnail
				activity.updateThumbnail();
				// Reloads the album; the 2 is passed through unchanged.
				MainActivity.reloadAlbum(2);
			} catch (IllegalStateException e) {
				activity.releaseRecorder();
				activity.isRecording = false;
				activity.finish();
			}

		} else {

			// The orientation stays locked while recording and is released on stop.
			activity.lockToCurrentOrientation();
			// initialize video camera
			if(!activity.prepareRecorder()){
				Toast.makeText(
						activity,
						"Fail in prepareMediaRecorder()!\n - Ended -",
						Toast.LENGTH_LONG).show();
				activity.finish();
				return;
			}

			activity.capture
					.setBackgroundResource(R.drawable.icon_video_stop_default);
			activity.mLltOption.setVisibility(View.VISIBLE);

			activity.mDuration.setVisibility(View.VISIBLE);
			// This handler runs on the UI thread, so start() runs at once; a failed start
			// releases the recorder and ends the screen.
			activity.runOnUiThread(new RecorderStartRunnable(this));
			if (activity.mediaRecorder == null) {
				return;
			}
			// TimerUpdateRunnable reads this start time.
			activity.recordStartTime = SystemClock.uptimeMillis();
			activity.timerHandler.postDelayed(activity.updateTimerThread, 0);
			activity.isRecording = true;
		}

	}
}
