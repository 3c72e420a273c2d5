package kr.co.galnetra.camera;

import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

class VideoCameraSwitchListener implements View.OnClickListener{
	
	final VideoMainActivity activity;
	VideoCameraSwitchListener(VideoMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
    	// Clicks are ignored while recording.
    	if (activity.isRecording == false) {
	    	// check for more than 1 camera
	        if (Camera.getNumberOfCameras() >= 2) {
	        	// release the old camera instance
	        	// switch camera, from the front and the back and vice versa
	        	activity.releaseCamera();
	        	activity.switchCamera();
	        } else {
	        	
	        	Toast.makeText(activity.myContext, "Sorry, your phone has only one camera!", Toast.LENGTH_LONG).show();
	        }
    	}
    }
}
