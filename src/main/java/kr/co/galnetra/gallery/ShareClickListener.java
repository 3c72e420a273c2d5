/*
 * Opens the system share chooser for the photo shown in AdAlbumViewActivity. The content Uri is
 * fixed when the listener is built. Each click wraps it as EXTRA_STREAM in an ACTION_SEND intent
 * typed image/jpeg, and shows a chooser titled with the dialog_share string.
 */
package kr.co.galnetra.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;

class ShareClickListener implements View.OnClickListener {
    final AdAlbumViewActivity activity;
    private final Uri uriToImage;

    ShareClickListener(AdAlbumViewActivity adAlbumViewActivity, Uri uri) {
        this.activity = adAlbumViewActivity;
        this.uriToImage = uri;
    }

    @Override
    public void onClick(View v) {
        Logger.debugLog(AdAlbumViewActivity.TAG, "mBtnShare()");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, this.uriToImage);
        shareIntent.setType("image/jpeg");
        this.activity.startActivity(Intent.createChooser(shareIntent, StringUtil.getString(this.activity.mAdAlbumViewActivity, R.string.dialog_share)));
    }
}
