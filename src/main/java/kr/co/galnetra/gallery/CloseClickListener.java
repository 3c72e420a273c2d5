/*
 * Closes the photo view when its close button is tapped: it logs the click and calls the
 * activity's onBackPressed, which also plays the slide-right exit animation.
 */
package kr.co.galnetra.gallery;

import android.view.View;

import kr.co.galnetra.util.Logger;

class CloseClickListener implements View.OnClickListener {
    final AdAlbumViewActivity activity;

    CloseClickListener(AdAlbumViewActivity adAlbumViewActivity) {
        this.activity = adAlbumViewActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.debugLog(AdAlbumViewActivity.TAG, "mclose()");
        this.activity.onBackPressed();
    }
}
