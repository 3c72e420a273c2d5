package kr.co.galnetra.gallery;

import android.view.View;

import kr.co.galnetra.util.FileUtil;

/**
 * Deletes the shown photo file, then leaves the screen with RESULT_OK.
 */
class DeleteClickListener implements View.OnClickListener {
    final AdAlbumViewActivity activity;
    private final String photoPath;

    DeleteClickListener(AdAlbumViewActivity adAlbumViewActivity, String string) {
        this.activity = adAlbumViewActivity;
        photoPath = string;
    }

    @Override
    public void onClick(View v) {
        FileUtil.deleteFile(photoPath);
        // -1 is Activity.RESULT_OK, so the caller can tell that a file was removed.
        this.activity.setResult(-1);
        this.activity.onBackPressed();
    }
}
