/*
 * Forwards WebView load progress, from 0 to 100, to the progress bar of the given GifPhotoPreview
 * on each change.
 */
package kr.co.galnetra.camera;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final GifPhotoPreview preview;

	ProgressChromeClient(GifPhotoPreview preview) {
		super();
		this.preview = preview;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		preview.mProgressBar.setProgress(progress);
	}
}
