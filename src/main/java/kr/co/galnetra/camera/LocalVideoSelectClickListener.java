/*
 * On click, deletes the file at the given video path, sets the viewer's result to RESULT_OK and
 * closes it. The result is set before onBackPressed so that the caller receives it.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.view.View;

import kr.co.galnetra.util.FileUtil;

/**
 * 비디오 보기 창 닫기
 */
class LocalVideoSelectClickListener implements View.OnClickListener {

	private final String videoPath;
	final LocalVideoViewActivity activity;

	LocalVideoSelectClickListener(LocalVideoViewActivity activity, String videoPath) {
		this.activity = activity;
		this.videoPath = videoPath;
	}

	@Override
	public void onClick(View v) {
		FileUtil.deleteFile(videoPath);
		activity.setResult(Activity.RESULT_OK);
		activity.onBackPressed();
	}
}
