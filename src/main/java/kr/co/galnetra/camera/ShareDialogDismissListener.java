/*
 * Closes the preview's share dialog on click, so mShareDialog must already be set.
 */
package kr.co.galnetra.camera;

import android.view.View;

/**
 * Share Dialog Dismiss
 */
class ShareDialogDismissListener implements View.OnClickListener {

	final PhotoPreview preview;

	ShareDialogDismissListener(PhotoPreview preview) {

		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
		this.preview.mShareDialog.dismiss();
	}
}
