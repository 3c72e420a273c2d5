/*
 * Lists video files as rows showing name, duration text, formatted size, date and thumbnail, with
 * three taps per row. The thumbnail opens the video, the delete label removes the file, and the
 * upload label goes to VideoUploadListener. The listeners read the activity field to start the
 * player and show the toast. Child views are found again on every bind, and the count follows the
 * list's current size.
 */
package kr.co.galnetra.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.MediaFileItem;
import kr.co.galnetra.util.FileUtil;

public class VideoListAdapter extends BaseAdapter {

	List<MediaFileItem> items;

	Activity activity;

	LayoutInflater inflater;

	public VideoListAdapter(Activity activity, Context context, List<MediaFileItem> items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their views, and every text, the thumbnail and all three listeners
		// are replaced below for the new item.
		View v = convertView;

		if (v == null)
			v = inflater.inflate(R.layout.item_search_video, null);

		MediaFileItem videoItem = items.get(position);
		TextView tvName = (TextView) v.findViewById(R.id.tv_video_name);
		tvName.setText(videoItem.getFileName());

		TextView tvDuration = (TextView) v.findViewById(R.id.tv_video_duration);
		tvDuration.setText(videoItem.getFileDurationText());

		TextView tvSize = (TextView) v.findViewById(R.id.tv_video_size);
		tvSize.setText(FileUtil.formatFileSize(videoItem.getFileSize()));

		TextView tvDate = (TextView) v.findViewById(R.id.tv_video_date);
		tvDate.setText(videoItem.getFileDate());

		ImageView imgThumb = (ImageView) v.findViewById(R.id.iv_video_thumb);

		Bitmap img = videoItem.getThumbImage();

		// A null thumbnail clears whatever image a recycled row already had.
		imgThumb.setImageBitmap(img);

		// Listeners are recreated on each bind, so taps on a recycled row act on the video it now
		// shows.
		imgThumb.setOnClickListener(new VideoOpenListener(this, videoItem));

		TextView tvDel = (TextView) v.findViewById(R.id.tv_video_del);
		tvDel.setOnClickListener(new VideoDeleteListener(this, videoItem));

		TextView tvUpload = (TextView) v.findViewById(R.id.tv_video_upload);
		tvUpload.setOnClickListener(new VideoUploadListener(this));

		return v;
	}

}
