/*
 * Forwards the WebView's loading progress, 0 to 100, to GifViewActivity's package-visible progress
 * bar while its WebView loads.
 */
package kr.co.galnetra.gallery;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GifChromeClient extends WebChromeClient {
    final GifViewActivity activity;

    GifChromeClient(GifViewActivity gifViewActivity) {
        this.activity = gifViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.mProgressBar.setProgress(progress);
    }
}
