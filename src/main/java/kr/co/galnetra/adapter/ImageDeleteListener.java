/*
 * Deletes the tapped image's file by its full path, then has MainActivity reload the album with
 * the value 0. The boolean result of delete is ignored, so the reload happens even when nothing
 * was removed.
 */
package kr.co.galnetra.adapter;

import android.view.View;

import java.io.File;

import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.model.FileItem;

class ImageDeleteListener implements View.OnClickListener {
    private final FileItem imageBean;
    final ImageListAdapter adapter;

    ImageDeleteListener(final ImageListAdapter adapter, final FileItem imageBean) {
        this.adapter = adapter;
        this.imageBean = imageBean;
    }

    @Override
    public void onClick(View view) {
        File file = new File(imageBean.getFullPath());
        file.delete();

        MainActivity.reloadAlbum(0);
    }
}
