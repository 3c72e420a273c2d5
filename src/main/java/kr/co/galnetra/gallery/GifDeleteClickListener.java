/*
 * Handles the GIF view's delete button: it deletes the file named by the activity's mUmzzalPath,
 * read at click time rather than at construction, sets RESULT_OK, then exits through
 * onBackPressed.
 */
package kr.co.galnetra.gallery;

import android.app.Activity;
import android.view.View;

import kr.co.galnetra.util.FileUtil;

class GifDeleteClickListener implements View.OnClickListener {
    final GifViewActivity activity;

    GifDeleteClickListener(GifViewActivity gifViewActivity) {
        this.activity = gifViewActivity;
    }

    @Override
    public void onClick(View v) {
        FileUtil.deleteFile(activity.mUmzzalPath);
        // RESULT_OK lets the caller tell that a file was removed.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.onBackPressed();
    }
}
