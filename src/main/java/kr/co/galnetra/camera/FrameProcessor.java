/*
 * Renders one preview frame. It copies effect settings from CameraMainActivity statics and the
 * activity's settings store into the CameraPreview fields, runs one native effect chosen by
 * effectType over frameData into pixels, and copies pixels into mBitmap. It then rotates the
 * bitmap for camera facing and screen orientation and shows it. isProcessing is set when run
 * starts and cleared at its end, so onPreviewFrame drops frames meanwhile; since the task is
 * posted to the main looper, frames are handled one after another on the UI thread.
 */
package kr.co.galnetra.camera;

import android.content.res.Configuration;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;

import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.Logger;

class FrameProcessor implements Runnable {
    final CameraPreview preview;

    FrameProcessor(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        preview.isProcessing = true;
        // Effect type, contrast and both flips come from CameraMainActivity statics.
        preview.effectType = CameraMainActivity.effectType;
        preview.contrast = CameraMainActivity.contrast;
        preview.isFlipH = CameraMainActivity.isFlipH;
        preview.isFlipV = CameraMainActivity.isFlipV;
        preview.isTime = preview.activity.settingsStore.isDateVisible();
        preview.isTitle = preview.activity.settingsStore.isTitleVisible();
        preview.mImageTitle = preview.activity.settingsStore.getTitleText();
        try {
            // If the charset is not supported, mByteTitle keeps its previous value.
            preview.mByteTitle = preview.mImageTitle.getBytes("KSC5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // front camera preview mode is flipped both horizontally and vertically
        if (preview.activity.frontCamera) {
            preview.isFlipV = true;
            preview.isFlipH = true;
        }
        // Each color is later split into separate red, green and blue ints; 0xFFFF0000 gives 255,
        // 0, 0.
        int titleTextColor = preview.activity.settingsStore.getTitleColor(); // 타이틀 String 컬러 정보
        int timeTextColor = preview.activity.settingsStore.getDateColor(); // 날짜 String 컬러 정보

        // Process by C code
        if (preview.effectType == 13) { // Sketch Book 효과일 경우
            preview.activity.nativeLib.applySketchbookEffect(CameraPreview.previewWidth, CameraPreview.previewHeight, preview.frameData, preview.pixels,
                    preview.effectType, preview.bright, preview.contrast, preview.isFlipH, preview.isFlipV, preview.isTime, preview.isTitle, preview.mImageTitle, CameraPreview.orientation,
                    Color.red(titleTextColor), Color.green(titleTextColor), Color.blue(titleTextColor),
                    Color.red(timeTextColor), Color.green(timeTextColor), Color.blue(timeTextColor)
            );
        } else if (preview.effectType == 14) { // Sketch Color 효과일 경우
            preview.activity.nativeLib.applySketchColorEffect(CameraPreview.previewWidth, CameraPreview.previewHeight, preview.frameData, preview.pixels,
                    preview.effectType, preview.bright, preview.contrast, preview.isFlipH, preview.isFlipV, preview.isTime, preview.isTitle, preview.mImageTitle, CameraPreview.orientation,
                    Color.red(titleTextColor), Color.green(titleTextColor), Color.blue(titleTextColor),
                    Color.red(timeTextColor), Color.green(timeTextColor), Color.blue(timeTextColor)
            );
        } else if (preview.effectType == 17) { // 카툰 효과일 경우
            preview.activity.nativeLib.applyCartoonEffect(CameraPreview.previewWidth, CameraPreview.previewHeight, preview.frameData, preview.pixels,
                    preview.effectType, preview.bright, preview.contrast, preview.isFlipH, preview.isFlipV, preview.isTime, preview.isTitle, preview.mImageTitle, CameraPreview.orientation,
                    Color.red(titleTextColor), Color.green(titleTextColor), Color.blue(titleTextColor),
                    Color.red(timeTextColor), Color.green(timeTextColor), Color.blue(timeTextColor)
            );
        } else if (preview.effectType == 16) { // 필터 효과일 경우
            // The filter call also takes CameraMainActivity.maskPixels, with orientation moved
            // after it in the argument list.
            preview.activity.nativeLib.applyFilterEffect(CameraPreview.previewWidth, CameraPreview.previewHeight, preview.frameData, preview.pixels,
                    preview.effectType, preview.bright, preview.contrast, preview.isFlipH, preview.isFlipV, preview.isTime, preview.isTitle, preview.mImageTitle, CameraMainActivity.maskPixels,
                    CameraPreview.orientation, Color.red(titleTextColor), Color.green(titleTextColor), Color.blue(titleTextColor),
                    Color.red(timeTextColor), Color.green(timeTextColor), Color.blue(timeTextColor)
            );
        } else if (preview.effectType == 19) { // 레이어를 사용하는 경우
            // Without layer data, no native call runs and the effect is reset to 0. The pixels
            // from the previous frame are still drawn below.
            if (preview.app.getLayerData() != null) {
                // The layer call takes neither orientation nor text colors; layer and mask data
                // come from the application object.
                preview.activity.nativeLib.applyLayer(CameraPreview.previewWidth, CameraPreview.previewHeight, preview.frameData, preview.pixels,
                        preview.effectType, preview.bright, preview.contrast, preview.isFlipH, preview.isFlipV, preview.isTime, preview.isTitle, preview.mImageTitle,
                        preview.app.getLayerData(), preview.app.getLayerMaskData());
            } else {
                // Resetting the shared static makes the next frame take the general
                // ImageProcessing path with effect 0.
                CameraMainActivity.effectType = 0;
            }
        } else { // 나머지 효과일 경우 전부...
            Logger.debugLog(CameraPreview.TAG, "orientation : " + CameraPreview.orientation);
            preview.activity.nativeLib.ImageProcessing(CameraPreview.previewWidth, CameraPreview.previewHeight, preview.frameData, preview.pixels,
                    preview.effectType, preview.bright, preview.contrast, preview.isFlipH, preview.isFlipV, preview.isTime, preview.isTitle, preview.mImageTitle, CameraPreview.orientation,
                    Color.red(titleTextColor), Color.green(titleTextColor), Color.blue(titleTextColor),
                    Color.red(timeTextColor), Color.green(timeTextColor), Color.blue(timeTextColor)
            );
        }
        // 이미지 처리 후 프리뷰 비트맵에 픽셀 정보를 넣어줌...
        preview.mBitmap.setPixels(preview.pixels, 0, CameraPreview.previewWidth, 0, 0, CameraPreview.previewWidth, CameraPreview.previewHeight);

        // Net turns: back portrait 90, back landscape 0, front portrait -90, front landscape -180.
        if (preview.activity.frontCamera) {
            preview.mRotateBitmap = ImageUtil.rotateBitmap(preview.mBitmap, -90);
        } else {
            preview.mRotateBitmap = ImageUtil.rotateBitmap(preview.mBitmap, 90);
        }

        // Landscape gets a further -90. For the back camera that makes a net 0.
        if (CameraPreview.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            preview.mRotateBitmap = ImageUtil.rotateBitmap(preview.mRotateBitmap, -90);
        }
        // draw the result...
        preview.previewImageView.setImageBitmap(preview.mRotateBitmap);
        // Cleared last, after the bitmap is shown, so the next frame cannot overwrite frameData or
        // pixels while this one is in use.
        preview.isProcessing = false;
    }
}
