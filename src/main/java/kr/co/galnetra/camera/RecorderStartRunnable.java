package kr.co.galnetra.camera;

class RecorderStartRunnable implements Runnable{
	final VideoRecordClickListener parent;
	RecorderStartRunnable(VideoRecordClickListener parent){
		this.parent = parent;
	}
	
	
	@Override
	public void run() {
		// Failures of start() are swallowed, so the UI still shows recording.
		try {
			parent.activity.mediaRecorder.start();
		} catch (Exception e) {

		}
		
	}
}
