/*
 * Opens the tapped video in LocalVideoViewActivity, passing its file name under "video_filename"
 * and its full path under "video_path". It starts the viewer for a result with request code 508,
 * which the adapter's activity receives. The slide transition is set right after the start call,
 * so it applies to this launch.
 */
package kr.co.galnetra.adapter;

import android.content.Intent;
import android.view.View;

import kr.co.galnetra.camera.LocalVideoViewActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.MediaFileItem;

class VideoOpenListener implements View.OnClickListener {
    private final MediaFileItem videoBean;
    final VideoListAdapter adapter;

    VideoOpenListener(final VideoListAdapter adapter, final MediaFileItem videoBean) {
        this.adapter = adapter;
        this.videoBean = videoBean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, LocalVideoViewActivity.class);
        intent.putExtra("video_filename", videoBean.getFileName());
        intent.putExtra("video_path", videoBean.getFullPath());
        adapter.activity.startActivityForResult(intent, 508);
        adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
