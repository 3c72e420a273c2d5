/*
 * Deletes the tapped GIF's file by its full path, then asks MainActivity to reload the album with
 * the value 1. The reload runs even if the delete fails, since its boolean result is not checked.
 */
package kr.co.galnetra.adapter;

import android.view.View;

import java.io.File;

import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.model.FileItem;

class GifDeleteListener implements View.OnClickListener {
    private final FileItem imageBean;
    final GifListAdapter adapter;

    GifDeleteListener(final GifListAdapter adapter, final FileItem imageBean) {
        this.adapter = adapter;
        this.imageBean = imageBean;
    }

    @Override
    public void onClick(View view) {
        File file = new File(imageBean.getFullPath());
        file.delete();

        MainActivity.reloadAlbum(1);
    }
}
