/*
 * Routes messages to its PhotoPreview: what 0 calls savedFilterPhoto, and every other code is
 * ignored. It is built without a Looper argument, so it runs on the thread that created it.
 */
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
     * 0: the renderer has written the filtered photo (GlFilterRenderer.savedHandler).
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                preview.savedFilterPhoto();
                break;
            default:
                break;
        }
    }
}
