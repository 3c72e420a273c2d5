/*
 * Deletes the GIF preview's file when clicked, showing a non-cancelable progress dialog, and then
 * leaves the preview screen.
 */
package kr.co.galnetra.camera;

import android.app.ProgressDialog;
import android.view.View;

import java.io.File;

import kr.co.galnetra.util.StringUtil;

/**
 * Photo 삭제 Handle
 */
class GifDeleteClickListener implements View.OnClickListener {

	final GifPhotoPreview preview;

	GifDeleteClickListener(GifPhotoPreview preview) {

		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
	
		ProgressDialog saveProgress = new ProgressDialog(GifPhotoPreview.instance);
    	saveProgress.setMessage("Delete Photo Data ...");
    	saveProgress.setIndeterminate(true);
    	saveProgress.setCancelable(false);
    	saveProgress.show();
    	
    	try {
			StringUtil.substringAfterLast(preview.filePath, "/");
			File file = new File(preview.filePath);
			// File.delete() returns false instead of throwing when the file is missing, so that
			// case still reaches onBackPressed.
			file.delete();
			preview.onBackPressed();
			
		} catch (Exception e) {
			// Any exception, such as a null filePath passed to the File constructor, also returns
			// to the previous screen.
			preview.onBackPressed();
		}
    	finally {
    		// The dialog is dismissed last, whichever branch ran.
    		saveProgress.dismiss();
    	}

	}
}
