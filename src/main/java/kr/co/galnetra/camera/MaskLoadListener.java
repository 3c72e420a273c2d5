/*
 * Receives the result of loading the selected layer's mask image through Universal Image Loader
 * for MaskLoadTask. On success it turns the bitmap by -90 degrees, stores its pixels as the
 * application's layer mask data, and sends message 1 to the popup activity's handler. On failure
 * it sends message 2.
 */
package kr.co.galnetra.camera;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.Logger;

class MaskLoadListener extends SimpleImageLoadingListener {

	final MaskLoadTask owner;
	
	MaskLoadListener(MaskLoadTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Logger.debugLog(CameraChoicePopupActivity.TAG, "layer mask onLoadingComplete : "+ DateUtil.getDateTime());
		// Uses the same -90 degree turn as the layer image in BannerLoadListener, so the mask
		// pixels line up with the layer pixels.
		loadedImage = ImageUtil.rotateBitmap(loadedImage, -90.0F);
		owner.activity.application.setLayerMaskData(ImageUtil.getPixels(loadedImage));
		// PopupHandler handles message 1 by starting the parody camera and dismissing the spinner
		// dialog.
		owner.activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Message 2 makes PopupHandler fall back to the normal camera and clear both layer arrays.
		owner.activity.handler.sendEmptyMessage(2);
	}

}
