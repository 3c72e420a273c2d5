/*
 * Receives the result of loading a layer image through Universal Image Loader for BannerLoadTask.
 * On success it turns the bitmap by -90 degrees, stores its pixels as the application's layer data
 * and signals the popup activity's handler with message 0. On failure it sends message 2 instead.
 */
package kr.co.galnetra.camera;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.Logger;

class BannerLoadListener extends SimpleImageLoadingListener {

	final BannerLoadTask owner;
	
	BannerLoadListener(BannerLoadTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Logger.debugLog(CameraChoicePopupActivity.TAG, "banner onLoadingComplete : "+ DateUtil.getDateTime());
		// The same -90 degree turn is applied to the mask in MaskLoadListener, so the layer and
		// mask pixel arrays share one orientation.
		loadedImage = ImageUtil.rotateBitmap(loadedImage, -90.0F);
		owner.activity.application.setLayerData(ImageUtil.getPixels(loadedImage));
		// The pixels are stored before the message is sent because PopupHandler handles message 0
		// by calling the activity's postHandlerTask.
		owner.activity.handler.sendEmptyMessage(0);				
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// PopupHandler handles message 2 by falling back to the normal camera and clearing both
		// the layer and the mask data.
		owner.activity.handler.sendEmptyMessage(2);
	}

}
