package kr.co.galnetra.gallery;

/**
 * Loads the promotion URL; it runs on the UI thread as WebView requires.
 */
class ReloadPromotionRunnable implements Runnable {
    final GalleryWebViewActivity activity;

    ReloadPromotionRunnable(GalleryWebViewActivity galleryWebViewActivity) {
        this.activity = galleryWebViewActivity;
    }

    @Override
    public void run() {
        // 1 is View.LAYER_TYPE_SOFTWARE, which turns off hardware rendering for this view.
        activity.mWebView.setLayerType(1, null);
        activity.mWebView.loadUrl(activity.mPromotionUrl);
    }
}
