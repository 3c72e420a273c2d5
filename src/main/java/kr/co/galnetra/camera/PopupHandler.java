/*
 * Handler that turns the image loaders' messages into popup activity actions: 0 after the layer
 * image loads, 1 after the mask loads, and 2 when either load fails.
 */
package kr.co.galnetra.camera;

import android.os.Handler;
import android.os.Message;

class PopupHandler extends Handler {
	
	final CameraChoicePopupActivity activity;
	
	PopupHandler(CameraChoicePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.postHandlerTask();
			break;
		case 1:
			// The parody camera is started before the spinner is dismissed.
			activity.goParodyEndCamera();
			activity.mSpinnerDialog.dismiss();
			break;
		case 2:
			activity.fallbackToNormalCamera();
			// Clearing the layer data means that, if the layer effect is selected,
			// EffectProcessTask finds no data and resets the effect type to 0.
			activity.application.setLayerData(null);
			activity.application.setLayerMaskData(null);
			activity.mSpinnerDialog.dismiss();
			break;
		}
	}

}
