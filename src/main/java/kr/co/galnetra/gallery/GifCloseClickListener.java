/*
 * Closes the GIF view when its close button is tapped: it logs with the activity's TAG and calls
 * onBackPressed, which adds the slide-right exit animation.
 */
package kr.co.galnetra.gallery;

import android.view.View;

import kr.co.galnetra.util.Logger;

class GifCloseClickListener implements View.OnClickListener {
    final GifViewActivity activity;

    GifCloseClickListener(GifViewActivity gifViewActivity) {
        this.activity = gifViewActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.debugLog(activity.TAG, "mclose()");
        this.activity.onBackPressed();
    }
}
