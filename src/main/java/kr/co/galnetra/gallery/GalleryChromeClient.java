/*
 * Forwards the WebView's loading progress, 0 to 100, to GalleryWebViewActivity's package-visible
 * progress bar, so the bar fills while a page loads.
 */
package kr.co.galnetra.gallery;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GalleryChromeClient extends WebChromeClient {
    final GalleryWebViewActivity activity;

    GalleryChromeClient(GalleryWebViewActivity galleryWebViewActivity) {
        this.activity = galleryWebViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        this.activity.mProgressBar.setProgress(progress);
    }
}
