package kr.co.galnetra.camera;

import android.net.Uri;

import java.io.File;

/**
 * Loads the built gif (the fileName extra) into the preview's WebView; it runs on the UI thread as
 * WebView requires.
 */
class PreviewLoadRunnable implements Runnable {
    final GifPhotoPreview activity;

    PreviewLoadRunnable(GifPhotoPreview gifPhotoPreview) {
        this.activity = gifPhotoPreview;
    }

    @Override
    public void run() {
        // Uri.fromFile makes the path absolute and gives a file-scheme URI for loadUrl.
        activity.mWebView.loadUrl(Uri.fromFile(new File(activity.filePath)).toString());
    }
}
