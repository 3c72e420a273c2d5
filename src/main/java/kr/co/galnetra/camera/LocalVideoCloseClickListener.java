/*
 * Closes the local video viewer when clicked: it logs the call under the activity's tag and then
 * acts as the back button.
 */
package kr.co.galnetra.camera;

import android.view.View;

import kr.co.galnetra.util.Logger;

/**
 * 비디오 보기 창 닫기
 */
class LocalVideoCloseClickListener implements View.OnClickListener {

    final LocalVideoViewActivity activity;

    LocalVideoCloseClickListener(LocalVideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debugLog(LocalVideoViewActivity.TAG, "mclose()");
        activity.onBackPressed();
    }
}
