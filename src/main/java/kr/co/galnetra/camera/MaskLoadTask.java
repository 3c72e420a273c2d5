/*
 * Runnable that loads the mask image of the popup activity's selected layer, with MaskLoadListener
 * receiving the result. The mask path is read when run executes.
 */
package kr.co.galnetra.camera;

import com.nostra13.universalimageloader.core.ImageLoader;

class MaskLoadTask implements Runnable {

	final CameraChoicePopupActivity activity;
	
	MaskLoadTask(CameraChoicePopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ImageLoader.getInstance().loadImage(activity.selectedLayer.getLayerMaskPath(), new MaskLoadListener(this));
	}
}
