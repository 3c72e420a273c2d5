/*
 * Answers an upload tap only by showing a fixed toast through the adapter's activity. No video is
 * passed to this listener.
 */
package kr.co.galnetra.adapter;

import android.view.View;

import kr.co.galnetra.util.ToastUtil;

class VideoUploadListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    VideoUploadListener(final VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.showToast(adapter.activity, "준비중입니다");
    }
}
