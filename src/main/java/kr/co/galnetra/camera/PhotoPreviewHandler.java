package kr.co.galnetra.camera;

import android.os.Handler;
import android.os.Message;

/**
 * Photo Preview Handler
 */
class PhotoPreviewHandler extends Handler {
    final PhotoPreview preview;

    PhotoPreviewHandler(PhotoPreview preview) {
        this.preview = preview;

    }

    /**
     * No message codes are handled, so every message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }
}
