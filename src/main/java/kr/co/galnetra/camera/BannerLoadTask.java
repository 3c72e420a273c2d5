/*
 * Runnable that starts an asynchronous load of one layer's image from its layer path.
 * BannerLoadListener receives the result and reports it to the popup activity.
 */
package kr.co.galnetra.camera;

import com.nostra13.universalimageloader.core.ImageLoader;

import kr.co.galnetra.model.LayerBean;

class BannerLoadTask implements Runnable {

	/**
	 * Package-visible so the listener can reach the activity's application and handler.
	 */
	final CameraChoicePopupActivity activity;
	private final LayerBean layerBean;
	
	BannerLoadTask(CameraChoicePopupActivity activity, LayerBean bean) {
		this.activity = activity;
		this.layerBean = bean;
	}

	@Override
	public void run() {
		ImageLoader.getInstance().loadImage(layerBean.getLayerPath(), new BannerLoadListener(this));
	}
}
