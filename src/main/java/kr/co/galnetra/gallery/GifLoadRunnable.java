package kr.co.galnetra.gallery;

import android.net.Uri;

import java.io.File;

/**
 * Loads the gif at umzzal_path into the WebView; it runs on the UI thread as WebView requires.
 */
class GifLoadRunnable implements Runnable {
    final GifViewActivity activity;

    GifLoadRunnable(GifViewActivity gifViewActivity) {
        this.activity = gifViewActivity;
    }

    @Override
    public void run() {
        activity.mWebView.loadUrl(Uri.fromFile(new File(activity.mUmzzalPath)).toString());
    }
}
