/*
 * Lists GIF files as rows showing name, formatted size, date and thumbnail, and wires two taps per
 * row. The thumbnail opens the file through GifOpenListener, and the delete label removes it
 * through GifDeleteListener. Every child view is looked up again on each bind, and the count
 * follows the list's current size. GifOpenListener reads the activity field to start the viewer.
 */
package kr.co.galnetra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.FileItem;
import kr.co.galnetra.util.FileUtil;

public class GifListAdapter extends BaseAdapter {

	List<FileItem> items;

	MainActivity activity;

	LayoutInflater inflater;

	public GifListAdapter(MainActivity activity, Context context,
			List<FileItem> items) {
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
	public View getView(int position, View v, ViewGroup parent) {
		// A recycled row is reused as is. Every text, the thumbnail and both listeners are
		// overwritten below for the new item.
		if (v == null)
			v = inflater.inflate(R.layout.item_search_image, null);

		FileItem imageItem = items.get(position);
		TextView tvName = (TextView) v.findViewById(R.id.tv_image_name);
		tvName.setText(imageItem.getFileName());

		TextView tvSize = (TextView) v.findViewById(R.id.tv_image_size);
		tvSize.setText(FileUtil.formatFileSize(imageItem.getFileSize()));

		TextView tvDate = (TextView) v.findViewById(R.id.tv_image_date);
		tvDate.setText(imageItem.getFileDate());

		ImageView imgThumb = (ImageView) v.findViewById(R.id.iv_image_thumb);

		Bitmap img = imageItem.getThumbImage();

		// A null thumbnail clears the previous image of a recycled row.
		imgThumb.setImageBitmap(img);

		// Fresh listeners on each bind tie the taps to this item rather than to the one the
		// recycled row showed last.
		imgThumb.setOnClickListener(new GifOpenListener(this, imageItem));

		TextView tvDel = (TextView) v.findViewById(R.id.tv_image_del);
		tvDel.setOnClickListener(new GifDeleteListener(this, imageItem));

		return v;
	}

}
