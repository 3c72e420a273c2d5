package kr.co.galnetra.camera;

import android.widget.Toast;

class RecorderStartRunnable implements Runnable{
	final VideoRecordClickListener parent;
	RecorderStartRunnable(VideoRecordClickListener parent){
		this.parent = parent;
	}
	
	
	@Override
	public void run() {
		// A failed start() ends the screen, as a failed prepare does.
		try {
			parent.activity.mediaRecorder.start();
		} catch (Exception e) {
			parent.activity.releaseRecorder();
			Toast.makeText(parent.activity, "Fail in MediaRecorder start()!\n - Ended -",
					Toast.LENGTH_LONG).show();
			parent.activity.finish();
		}
		
	}
}
