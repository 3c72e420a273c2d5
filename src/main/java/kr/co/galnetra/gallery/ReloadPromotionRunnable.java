/*
 * Starts the page load for GalleryWebViewActivity: it switches the WebView to a software layer,
 * then loads the activity's mPromotionUrl, which onCreate sets before posting this.
 */
package kr.co.galnetra.gallery;

import android.view.View;

class ReloadPromotionRunnable implements Runnable {
    final GalleryWebViewActivity activity;

    ReloadPromotionRunnable(GalleryWebViewActivity galleryWebViewActivity) {
        this.activity = galleryWebViewActivity;
    }

    @Override
    public void run() {
        // View.LAYER_TYPE_SOFTWARE turns off hardware rendering for this view.
        activity.mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        activity.mWebView.loadUrl(activity.mPromotionUrl);
    }
}
