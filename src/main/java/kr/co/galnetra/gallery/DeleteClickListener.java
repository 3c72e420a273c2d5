/*
 * Handles the photo view's delete button: it removes the file at the path captured at
 * construction, sets RESULT_OK, then leaves through onBackPressed. The result is set before the
 * finish so that the caller receives it.
 */
package kr.co.galnetra.gallery;

import android.app.Activity;
import android.view.View;

import kr.co.galnetra.util.FileUtil;

class DeleteClickListener implements View.OnClickListener {
    final AdAlbumViewActivity activity;
    private final String photoPath;

    DeleteClickListener(AdAlbumViewActivity adAlbumViewActivity, String photoPath) {
        this.activity = adAlbumViewActivity;
        this.photoPath = photoPath;
    }

    @Override
    public void onClick(View v) {
        FileUtil.deleteFile(photoPath);
        // RESULT_OK lets the caller tell that a file was removed.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.onBackPressed();
    }
}
