/*
 * Handles result messages carrying "result" and "currDate". Result 0, sent by CaptureTimerTask
 * after the last frame, starts the upload for that date. Result 1, sent by GifBuilder after the
 * GIF is saved, deletes the per-frame JPEGs and opens the photo preview if the setting allows it.
 * Any other result value does nothing.
 */
package kr.co.galnetra.camera;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class ResultHandler extends Handler {

    final GifCameraMainActivity activity;

    ResultHandler(GifCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int res = msg.getData().getInt("result");
        String currDate = msg.getData().getString("currDate");
        switch (res) {
            case 0:
                activity.startUpload(currDate);
                break;
            case 1:
                for (int i = 1; i <= GifCameraMainActivity.gifAmount; i++) {
                    // Names use the fixed prefix, currDate and index 1..gifAmount; the delete
                    // result is not checked, so files that are absent are passed over.
                    String filename = "goms_photo_" + currDate + "_" + i + ".jpg";
                    StringBuilder pathBuilder = new StringBuilder();
                    pathBuilder.append(Environment.getExternalStorageDirectory().getPath());
                    pathBuilder.append("/");
                    pathBuilder.append("/GomsCamera/Gif");
                    pathBuilder.append("/");
                    pathBuilder.append(filename);
                    String savePath = pathBuilder.toString();
                    File f = new File(savePath);
                    f.delete();
                }
                // The preview opens only when the stored setting allows it.
                if (activity.settingsStore.isPreview()) {
                    activity.openPhotoPreview();
                }
                break;
        }
    }
}
