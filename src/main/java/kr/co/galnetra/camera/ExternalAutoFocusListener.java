/*
 * Autofocus callback that sets the external camera activity's m_AutoFocus flag when focusing
 * finishes, whether or not it succeeded.
 */
package kr.co.galnetra.camera;

import android.hardware.Camera;

class ExternalAutoFocusListener implements Camera.AutoFocusCallback {

	final ExternalCameraMainActivity activity;
	
	ExternalAutoFocusListener(ExternalCameraMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.m_AutoFocus = true;
	}

}
