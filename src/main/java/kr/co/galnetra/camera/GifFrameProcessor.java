/*
 * Converts the latest NV21 preview frame of a GifCameraPreview into a rotated Bitmap and shows it
 * in the owner's ImageView. GifCameraPreview.onPreviewFrame stores the frame in frameData and
 * posts this runnable to the main looper. run reads the effect settings, has the native code fill
 * owner.pixels, copies those into mBitmap, rotates the result into mRotateBitmap and displays it.
 * The processing flag is shared with onPreviewFrame, which drops incoming frames while it is true.
 */
package kr.co.galnetra.camera;

import android.content.res.Configuration;

import kr.co.galnetra.util.ImageUtil;

class GifFrameProcessor implements Runnable {
		final GifCameraPreview owner;

		GifFrameProcessor(GifCameraPreview owner) {
			this.owner = owner;
		}

		public void run() { // Frame 처리과정!!
			
			// Blocks onPreviewFrame from replacing frameData while this frame is being converted.
			owner.processing = true;
			//특수효과로 관련변수 Update
			owner.effectType = GifCameraMainActivity.effectType;
			owner.contrast = CameraMainActivity.contrast;
			owner.isFlipH = CameraMainActivity.isFlipH;
			owner.isFlipV = CameraMainActivity.isFlipV;
			owner.isTime = owner.activity.settingsStore.isDateVisible();
			owner.isTitle = owner.activity.settingsStore.isTitleVisible();
			
			// Front camera frames are always flipped both ways, overriding the flip values just
			// read from the activity.
			if(owner.activity.isFrontCamera==true){
				owner.isFlipV = true;
				owner.isFlipH = true;
			}
		
			// Effect 19 needs layer data from the application. Without it, no native call runs for
			// this frame, so pixels keep the previous frame's content, and the static mode falls
			// back to 0 so the next frame takes the base path.
			if (owner.effectType == 19) {
				if (owner.app.getLayerData() != null) {
					owner.activity.gomsNative.applyLayer(
							GifCameraPreview.previewWidth,
							GifCameraPreview.previewHeight,
							owner.frameData, owner.pixels, owner.effectType,
							owner.bright, owner.contrast, owner.isFlipH,
							owner.isFlipV, owner.isTime,owner.isTitle,
							owner.mImageTitle, owner.app.getLayerData(),
							owner.app.getLayerMaskData());
				}else{
					GifCameraMainActivity.effectType=0;
				}
			} else{
				owner.activity.gomsNative.BaseUmzzal(
						GifCameraPreview.previewWidth,
						GifCameraPreview.previewHeight, owner.frameData,
						owner.pixels, owner.isFlipH, owner.isFlipV);
			}
			// 변환된 pixels 를 Bitmap 에 저장
			owner.mBitmap.setPixels(owner.pixels, 0, GifCameraPreview.previewWidth, 0, 0,
					GifCameraPreview.previewWidth, GifCameraPreview.previewHeight);

			
			// Back camera frames turn 90 degrees and front camera frames turn -90, so in landscape
			// a front frame ends at -180 overall.
			if (owner.activity.isFrontCamera == true) {
				owner.mRotateBitmap = ImageUtil.rotateBitmap(owner.mBitmap, -90);
			} else {
				owner.mRotateBitmap = ImageUtil.rotateBitmap(owner.mBitmap, 90);
			}
			
			// Landscape adds a further -90, so a back camera ends at 0 degrees overall.
			if(GifCameraPreview.rotationMode == Configuration.ORIENTATION_LANDSCAPE){
				owner.mRotateBitmap = ImageUtil.rotateBitmap(owner.mRotateBitmap, -90);
			}

			owner.previewImageView.setImageBitmap(owner.mRotateBitmap);
			owner.processing = false;
			
		}
	}
