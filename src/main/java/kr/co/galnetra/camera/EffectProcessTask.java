/*
 * Runnable that CameraPreviewController posts to the main looper for each accepted preview frame.
 * It copies the current effect settings from CameraMainActivity and its settings into the
 * controller. It then picks a native effect by effect type, which writes the processed frame from
 * frameData into the controller's pixels. Finally it copies those pixels into mBitmap, turns the
 * bitmap and shows it. isProcessing stays true during the run, so onPreviewFrame skips frames
 * meanwhile.
 */
package kr.co.galnetra.camera;

import static android.graphics.Color.blue;
import static android.graphics.Color.green;
import static android.graphics.Color.red;
import static kr.co.galnetra.util.ImageUtil.rotateBitmap;

import android.content.res.Configuration;

import java.io.UnsupportedEncodingException;

import kr.co.galnetra.util.Logger;

class EffectProcessTask implements Runnable {

	final CameraPreviewController owner;
	
	EffectProcessTask(CameraPreviewController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		// Set first, so frames that arrive during this run are dropped.
		owner.isProcessing = true;
		
		// Effect settings come from the photo camera's statics.
		owner.effectType = CameraMainActivity.effectType;
		owner.contrast = CameraMainActivity.contrast;
		owner.isFlipH =  CameraMainActivity.isFlipH;
		owner.isFlipV = CameraMainActivity.isFlipV;
		// Date and title visibility and the title text are read from the settings on every frame,
		// so a change shows on the next frame.
		owner.isTime = owner.activity.settings.isDateVisible();
		owner.isTitle = owner.activity.settings.isTitleVisible();
		owner.mImageTitle = owner.activity.settings.getTitleText();
		try {
			// On an unsupported charset the exception is only printed, and mByteTitle keeps its
			// earlier bytes.
			owner.mByteTitle = owner.mImageTitle.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The front camera always mirrors in both directions.
		if(owner.activity.frontCamera) {
			// With the front camera, both flips are forced on whatever the user chose.
			owner.isFlipV = true;
			owner.isFlipH = true;
		}

		// These are ARGB ints, split into 0 to 255 red, green and blue values for the native
		// calls; for example, 0xFFFF0000 gives 255, 0, 0.
		int titleTextColor = owner.activity.settings.getTitleColor();
		int timeTextColor = owner.activity.settings.getDateColor();

		// Effect type 13 calls applySketchbookEffect, 14 applySketchColorEffect, 17
		// applyCartoonEffect, 16 applyFilterEffect, 19 applyLayer, and any other value the generic
		// ImageProcessing.
		if (owner.effectType == 13) { // sketch
			owner.activity.nativeLib.applySketchbookEffect(
					owner.previewWidth, 
					owner.previewHeight, 
					owner.frameData, 
					owner.pixels, 
					owner.effectType, 
					owner.bright, 
					owner.contrast, 
					owner.isFlipH, 
					owner.isFlipV, 
					owner.isTime, 
					owner.isTitle, 
					owner.mImageTitle, 
					owner.orientation, 
					red(titleTextColor), 
					green(titleTextColor), 
					blue(titleTextColor), 
					red(timeTextColor), 
					green(timeTextColor), 
					blue(timeTextColor));

		} else if (owner.effectType == 14) { // colorsketch
			owner.activity.nativeLib.applySketchColorEffect(
					owner.previewWidth, 
					owner.previewHeight, 
					owner.frameData, 
					owner.pixels, 
					owner.effectType, 
					owner.bright, 
					owner.contrast, 
					owner.isFlipH, 
					owner.isFlipV, 
					owner.isTime, 
					owner.isTitle, 
					owner.mImageTitle, 
					owner.orientation, 
					red(titleTextColor), 
					green(titleTextColor), 
					blue(titleTextColor), 
					red(timeTextColor), 
					green(timeTextColor), 
					blue(timeTextColor));

		} else if (owner.effectType == 17) {
			owner.activity.nativeLib.applyCartoonEffect(
					owner.previewWidth, 
					owner.previewHeight, 
					owner.frameData, 
					owner.pixels, 
					owner.effectType, 
					owner.bright, 
					owner.contrast, 
					owner.isFlipH, 
					owner.isFlipV, 
					owner.isTime, 
					owner.isTitle, 
					owner.mImageTitle, 
					owner.orientation, 
					red(titleTextColor), 
					green(titleTextColor), 
					blue(titleTextColor), 
					red(timeTextColor), 
					green(timeTextColor), 
					blue(timeTextColor));

		} else if (owner.effectType == 16) {
			// Only this branch also passes the activity's maskPixels.
			owner.activity.nativeLib.applyFilterEffect(
					owner.previewWidth, 
					owner.previewHeight, 
					owner.frameData, 
					owner.pixels, 
					owner.effectType, 
					owner.bright, 
					owner.contrast, 
					owner.isFlipH, 
					owner.isFlipV, 
					owner.isTime, 
					owner.isTitle, 
					owner.mImageTitle, 
					owner.activity.maskPixels, 
					owner.orientation, 
					red(titleTextColor), 
					green(titleTextColor), 
					blue(titleTextColor), 
					red(timeTextColor), 
					green(timeTextColor), 
					blue(timeTextColor));

		} else if (owner.effectType == 19) {

			// Layer data comes from the popup's image loaders. Without it, the shared effect type
			// is reset to 0 so later frames take the generic path, and this frame shows the pixels
			// left from the previous frame.
			if(owner.application.getLayerData() != null) {

				// applyLayer takes the layer and mask pixel arrays but gets no orientation or text
				// colors.
				owner.activity.nativeLib.applyLayer(
						owner.previewWidth, 
						owner.previewHeight, 
						owner.frameData, 
						owner.pixels, 
						owner.effectType, 
						owner.bright, 
						owner.contrast, 
						owner.isFlipH, 
						owner.isFlipV,
						owner.isTime, 
						owner.isTitle, 
						owner.mImageTitle, 
						owner.application.getLayerData(), 
						owner.application.getLayerMaskData());

			} else {
				CameraMainActivity.effectType = 0;
			}

		} else {

			Logger.debugLog("CameraPreview","orientation : " + owner.orientation);
			owner.activity.nativeLib.ImageProcessing(
					owner.previewWidth, 
					owner.previewHeight, 
					owner.frameData, 
					owner.pixels, 
					owner.effectType, 
					owner.bright, 
					owner.contrast, 
					owner.isFlipH, 
					owner.isFlipV, 
					owner.isTime, 
					owner.isTitle, 
					owner.mImageTitle, 
					owner.orientation, 
					red(titleTextColor), 
					green(titleTextColor), 
					blue(titleTextColor), 
					red(timeTextColor), 
					green(timeTextColor), 
					blue(timeTextColor));
		}

		// The stride is previewWidth because pixels stores one full row after another.
		owner.mBitmap.setPixels(owner.pixels, 0, owner.previewWidth, 0, 0, owner.previewWidth, owner.previewHeight);
		
		// The front camera turns -90 degrees and the back camera 90. Landscape adds another -90,
		// so the back camera nets 0 and the front camera nets -180.
		if(owner.activity.frontCamera) {
			owner.mRotateBitmap = rotateBitmap(owner.mBitmap, -90);
		} else {
			owner.mRotateBitmap = rotateBitmap(owner.mBitmap, 90);	
		}
		// In landscape the frame is turned a further -90 degrees.
		if(owner.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			owner.mRotateBitmap = rotateBitmap(owner.mRotateBitmap, -90);
		}
		owner.previewImageView.setImageBitmap(owner.mRotateBitmap);
		
		// Cleared last, so onPreviewFrame accepts the next frame only after the view is updated.
		owner.isProcessing = false;
		
	}

}
