/*
 * Opens the tapped GIF in GifViewActivity, passing its full path under "umzzal_path" and starting
 * it for a result with request code 507, which the adapter's activity receives. The slide
 * transition is set right after the start call, so it covers this launch.
 */
package kr.co.galnetra.adapter;

import android.content.Intent;
import android.view.View;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.gallery.GifViewActivity;
import kr.co.galnetra.model.FileItem;

class GifOpenListener implements View.OnClickListener {
    private final FileItem imageBean;
    final GifListAdapter adapter;

    GifOpenListener(final GifListAdapter adapter, final FileItem imageBean) {
        this.adapter = adapter;
        this.imageBean = imageBean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, GifViewActivity.class);
        intent.putExtra("umzzal_path", imageBean.getFullPath());
        adapter.activity.startActivityForResult(intent, 507);
        adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
