/*
 * Deletes the tapped video's file by its full path, then calls MainActivity to reload the album
 * with the value 2. Since the result of delete is not checked, the reload runs even when the file
 * remains.
 */
package kr.co.galnetra.adapter;

import android.view.View;

import java.io.File;

import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.model.MediaFileItem;

class VideoDeleteListener implements View.OnClickListener {
    private final MediaFileItem videoBean;
    final VideoListAdapter adapter;

    VideoDeleteListener(final VideoListAdapter adapter, final MediaFileItem videoBean) {
        this.adapter = adapter;
        this.videoBean = videoBean;
    }

    @Override
    public void onClick(View view) {
        File file = new File(videoBean.getFullPath());
        file.delete();

        MainActivity.reloadAlbum(2);
    }
}
