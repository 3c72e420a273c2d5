/*
 * Opens the tapped image in AdAlbumViewActivity with its full path under "photo_path", starting it
 * for a result with request code 506. The GIF and video open listeners use 507 and 508. The slide
 * transition follows the start call, so it applies to this launch.
 */
package kr.co.galnetra.adapter;

import android.content.Intent;
import android.view.View;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.gallery.AdAlbumViewActivity;
import kr.co.galnetra.model.FileItem;

class ImageOpenListener implements View.OnClickListener {
    private final FileItem imageBean;
    final ImageListAdapter adapter;

    ImageOpenListener(final ImageListAdapter adapter, final FileItem imageBean) {
        this.adapter = adapter;
        this.imageBean = imageBean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, AdAlbumViewActivity.class);
        intent.putExtra("photo_path", imageBean.getFullPath());
        adapter.activity.startActivityForResult(intent, 506);
        adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
